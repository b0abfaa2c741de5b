// Stand-in for Google Sign-In (play-services-auth), which cannot be had here. The sign-in intent
// goes nowhere; a test answers in Google's place by building the result Intent with
// signedInResult / failedResult (12501: cancelled) and handing it back as the activity result.
// getSignedInAccountFromIntent reads that answer and returns a completed Task.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    static final String TAG = "GoogleSignIn";
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_CLIENT_ID = "standin.clientId";
    private static final String EXTRA_STATUS = "standin.status";
    private static final String EXTRA_ID = "standin.id";
    private static final String EXTRA_NAME = "standin.name";
    private static final String EXTRA_EMAIL = "standin.email";
    private static final String EXTRA_ID_TOKEN = "standin.idToken";

    /** Status codes of the answers: success, sign-in cancelled, sign-in failed, no answer. */
    public static final int SUCCESS = 0;
    public static final int SIGN_IN_CANCELLED = 12501;
    public static final int SIGN_IN_FAILED = 12500;
    public static final int INTERNAL_ERROR = 8;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        int status = data == null ? INTERNAL_ERROR : data.getIntExtra(EXTRA_STATUS, INTERNAL_ERROR);
        if (status != SUCCESS) {
            Log.i(TAG, "sign-in answered with status " + status);
            return Task.forException(new ApiException(status, "sign-in not completed"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_ID_TOKEN));
        Log.i(TAG, "signed in: " + account.getId() + " " + account.getDisplayName());
        return Task.forResult(account);
    }

    /** Test hook: the activity-result data of a sign-in that succeeded with this account. */
    public static Intent signedInResult(String id, String displayName, String email, String idToken) {
        return new Intent().putExtra(EXTRA_STATUS, SUCCESS).putExtra(EXTRA_ID, id)
                .putExtra(EXTRA_NAME, displayName).putExtra(EXTRA_EMAIL, email)
                .putExtra(EXTRA_ID_TOKEN, idToken);
    }

    /** Test hook: the activity-result data of a sign-in that failed with this status code. */
    public static Intent failedResult(int statusCode) {
        return new Intent().putExtra(EXTRA_STATUS, statusCode);
    }
}
