package org.cocos2dx.javascript.service;

import android.app.Activity;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;

/**
 * AppLovin MAX ads: starts the SDK, then owns the rewarded video ad.
 */
public class AdMax {
    private static AdMax instance;
    /**
     * Set true only in the init callback and never reset.
     */
    public boolean bAdMaxInit = false;
    private AdsRewarded mAdsRewarded;

    public static AdMax getInstance() {
        if (instance == null) {
            instance = new AdMax();
        }
        return instance;
    }

    /**
     * Starts the SDK; once it is up, the rewarded video ad is created and starts loading.
     * param: GameSDK.initAd passes 750 and says nothing of what it means, so it is not used.
     */
    public void init(final Activity activity, int param) {
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
        sdk.setMediationProvider("max");
        // mAdsRewarded exists only once this callback has run. Before then IsAdReady is false and
        // showRewardVideoAd logs and returns. Calling init again replaces it with a new
        // AdsRewarded when its callback runs.
        sdk.initializeSdk(configuration -> {
            Log.d("ADMax", "AppLovin SDK initialized");
            bAdMaxInit = true;
            mAdsRewarded = new AdsRewarded();
            mAdsRewarded.init(activity);
            mAdsRewarded.initVideoAd();
        });
    }

    public boolean IsAdReady() {
        return mAdsRewarded != null && mAdsRewarded.isReady();
    }

    /**
     * This is static and always acts on the shared instance.
     */
    public static void showRewardVideoAd() {
        AdsRewarded ads = getInstance().mAdsRewarded;
        if (ads == null) {
            Log.d("ADMax", "showRewardVideoAd before the SDK was initialized");
            return;
        }
        ads.showRewardVideoAd();
    }
}
