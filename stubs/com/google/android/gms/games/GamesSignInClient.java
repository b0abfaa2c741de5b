// Stand-in for Play Games Services' GamesSignInClient (play-services-games-v2), which cannot be had here.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GamesSignInClient {

    GamesSignInClient() {
    }

    public Task<AuthenticationResult> isAuthenticated() {
        boolean authenticated = PlayGames.signedInPlayer != null;
        Log.i(PlayGames.TAG, "isAuthenticated: " + authenticated);
        return Task.forResult(new AuthenticationResult(authenticated));
    }
}
