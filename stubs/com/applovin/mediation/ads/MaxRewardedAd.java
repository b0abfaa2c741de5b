// Stand-in for AppLovin MAX (ad service; cannot be had here): an ad always loads; showing it
// plays it through (displayed, video started and completed, user rewarded, hidden), unless a test
// has the user close it early (displayed, video started, hidden). Callbacks come later on the
// main thread, as the real service's do.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd {
    private final String mAdUnitId;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private MaxRewardedAdListener mListener;
    private MaxAd mLoadedAd;

    /** Test hook: the user closes the next ad shown before its end, so it earns no reward. */
    public static boolean closeNextEarly;

    private MaxRewardedAd(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    /**
     * Builds a new ad on every call, unlike AppLovin MAX, which shares one instance per ad unit
     * id.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        System.out.println("applovin: loadAd " + mAdUnitId);
        mMain.post(() -> {
            mLoadedAd = new MaxAd();
            System.out.println("applovin: ad loaded " + mAdUnitId);
            mListener.onAdLoaded(mLoadedAd);
        });
    }

    public boolean isReady() {
        return mLoadedAd != null;
    }

    public void showAd() {
        System.out.println("applovin: showAd " + mAdUnitId);
        final MaxAd ad = mLoadedAd;
        final boolean closedEarly = closeNextEarly;
        mLoadedAd = null;
        closeNextEarly = false;
        mMain.post(() -> {
            if (ad == null) {
                mListener.onAdDisplayFailed(null, new MaxError(-1, "no ad loaded"));
                return;
            }
            mListener.onAdDisplayed(ad);
            mListener.onRewardedVideoStarted(ad);
            if (!closedEarly) {
                mListener.onRewardedVideoCompleted(ad);
                System.out.println("applovin: user rewarded " + mAdUnitId);
                mListener.onUserRewarded(ad, new MaxReward());
            }
            mListener.onAdHidden(ad);
        });
    }
}
