// Stand-in for Google Sign-In's GoogleSignInClient (play-services-auth), which cannot be had here.
// The sign-in intent is a plain Intent that no activity answers: the caller's activity result
// comes from a test (see GoogleSignIn's signedInResult / cancelledResult / failedResult).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        Log.i(GoogleSignIn.TAG, "sign-in requested, client id " + options.serverClientId + "; waiting for an answer");
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_CLIENT_ID, options.serverClientId);
    }

    public Task<Void> signOut() {
        Log.i(GoogleSignIn.TAG, "signOut");
        return Task.forResult(null);
    }
}
