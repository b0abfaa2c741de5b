// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android), which cannot be had here: logs what
// it is given and keeps every tracked event in trackedEvents for tests. Nothing is sent anywhere,
// so the tracking listeners in the config are never called.
package com.adjust.sdk;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Adjust {

    static final String TAG = "Adjust";

    /** Every event passed to trackEvent, in order. Tests read and clear it. */
    public static final List<AdjustEvent> trackedEvents = new CopyOnWriteArrayList<>();

    /** The config passed to onCreate, or null. */
    public static volatile AdjustConfig config;

    private Adjust() {
    }

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "onCreate " + adjustConfig);
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void trackEvent(AdjustEvent event) {
        trackedEvents.add(event);
        Log.i(TAG, "trackEvent " + event);
    }
}
