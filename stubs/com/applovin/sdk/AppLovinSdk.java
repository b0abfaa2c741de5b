// Stand-in for AppLovin's SDK (ad service; cannot be had here): initialisation always completes,
// later on the main thread, as the real service's does.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AppLovinSdk {
    private static final AppLovinSdk sInstance = new AppLovinSdk();

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        return sInstance;
    }

    public void setMediationProvider(String provider) {
        System.out.println("applovin: mediation provider " + provider);
    }

    public void initializeSdk(SdkInitializationListener listener) {
        System.out.println("applovin: initializeSdk");
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }
}
