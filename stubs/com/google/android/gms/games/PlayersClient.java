// Stand-in for Play Games Services' PlayersClient (play-services-games-v2), which cannot be had here.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class PlayersClient {

    /** Status code of a call that needs a signed-in player. */
    private static final int SIGN_IN_REQUIRED = 4;

    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        Player player = PlayGames.signedInPlayer;
        return player != null ? Task.forResult(player)
                : Task.forException(new ApiException(SIGN_IN_REQUIRED, "no player signed in"));
    }
}
