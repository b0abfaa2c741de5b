// Stand-in for the Play Games Services SDK (play-services-games-v2), which cannot be had here.
package com.google.android.gms.games;

import android.content.Context;
import android.util.Log;

public final class PlayGamesSdk {

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        Log.i(PlayGames.TAG, "PlayGamesSdk initialized");
    }
}
