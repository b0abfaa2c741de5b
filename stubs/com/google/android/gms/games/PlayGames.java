// Stand-in for Play Games Services (play-services-games-v2), which cannot be had here. Left alone
// nobody is signed in to Play Games; a test sets a signed-in player with setSignedInPlayer.
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {

    static final String TAG = "PlayGames";

    static volatile Player signedInPlayer;

    private PlayGames() {
    }

    /** Test hook: the player signed in to Play Games on this device; a null id signs out. */
    public static void setSignedInPlayer(String playerId, String displayName) {
        signedInPlayer = playerId == null ? null : new Player(playerId, displayName);
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
