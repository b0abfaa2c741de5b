// Stand-in for the AppsFlyer SDK (com.appsflyer:af-android-sdk), which cannot be had here: logs
// what it is given and keeps every logged event in loggedEvents for tests. Nothing is sent
// anywhere, so the conversion listener is kept but never called.
package com.appsflyer;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** Every event passed to logEvent, in order: (name, values; null when none). Tests read and clear it. */
    public static final List<Pair<String, Map<String, Object>>> loggedEvents = new CopyOnWriteArrayList<>();

    public volatile String devKey;
    public volatile AppsFlyerConversionListener conversionListener;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.devKey = devKey;
        this.conversionListener = conversionListener;
        Log.i(TAG, "init devKey=" + devKey);
        return this;
    }

    public void start(Context context) {
        Log.i(TAG, "start");
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> values = eventValues == null ? null : new HashMap<>(eventValues);
        loggedEvents.add(Pair.create(eventName, values));
        Log.i(TAG, "logEvent " + eventName + " " + values);
    }
}
