/*
 * Wraps one AppLovin MAX rewarded ad for a Cocos2d-x Lua game. init stores the context and ad unit
 * id. initVideoAd builds the ad on the UI thread, attaches a listener and starts the first load.
 * showRewardVideoAd shows the ad once it has loaded. The ad, unit id and retry counter are static,
 * so every instance shares them. The listener reloads after a failed load, a failed display or a
 * hide, and calls the Lua global G_onAdReward on the GL thread when a reward is earned; init must
 * run before the other two methods, since both cast the stored context.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class AdsRewarded {
    
    private static  String  REWARDED_TYPE =  "8";
    /**
     * Must be an AppActivity, because initVideoAd and showRewardVideoAd cast it; a null or other
     * context makes those methods throw.
     */
    private Context mainActive = null;
    private static MaxRewardedAd mRewardedAd;
    private static String AD_VIDEO_ID;
    /**
     * Counts consecutive load failures to size the retry delay, and goes back to zero on a
     * successful load.
     */
    private static int retryAttempt;

    public void init(Context mainActive) {
        this.mainActive = mainActive;
        // Static, so the most recent init call sets the unit id for all instances.
        AD_VIDEO_ID = "YOUR_MAX_AD_UNIT_ID";
    }

    public boolean isReady(){
        // Stays false until initVideoAd has run and a load has completed.
        return  mRewardedAd != null && mRewardedAd.isReady() ;
    }

    public MaxRewardedAd getMRewardAd(){
        return  mRewardedAd;
    }

    public void initVideoAd(){
        final AppActivity mActivity = (AppActivity) mainActive;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built inside the UI-thread runnable, so mRewardedAd stays null for a short time
                // after initVideoAd returns.
                final  MaxRewardedAd rewardedAd = MaxRewardedAd.getInstance(AD_VIDEO_ID, mActivity);
                rewardedAd.setListener(new MaxRewardedAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        Log.d("ADMax","onAdLoaded" + ".(AdsRewarded)");
                        // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'
                        // Reset retry attempt
                        retryAttempt = 0;
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {

                        String msg = String.format( "code: %d, message: %s", error.getCode(), error.getMessage());
                        Log.d("ADMax", "AdsInterstitial Failed : " + msg);
                        // Rewarded ad failed to load
                        // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
                        retryAttempt++;
                        // The delay doubles per failure and is capped at 2^6 seconds: attempt 1
                        // waits 2000 ms, attempt 3 waits 8000 ms, and attempt 6 or later waits
                        // 64000 ms.
                        long delayMillis = TimeUnit.SECONDS.toMillis( ( long ) Math.pow( 2, Math.min( 6, retryAttempt ) ) );
                        // Reloads the shared static ad rather than the local reference; both point
                        // at the same object once initVideoAd's runnable has finished.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRewardedAd.loadAd();
                            }
                        }, delayMillis);
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        // Queues a fresh load, so a later show call has an ad available.
                        mRewardedAd.loadAd();
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                        // Rewarded ad is displayed
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {}

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        // Starts loading the next ad as soon as the current one closes, whether or
                        // not a reward was earned.
                        mRewardedAd.loadAd();
                        mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("ADMax", "AdsRewarded call onAdHidden");
                            }
                        });
                    }

                    @Override
                    public void onRewardedVideoStarted(MaxAd ad) {}

                    @Override
                    public void onRewardedVideoCompleted(MaxAd ad) {}

                    @Override
                    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                        // Rewarded ad was displayed and user should receive the reward
                        Log.d("ADMax", "The user earned the reward.");
                        Log.d("ADMax", "call before");
                        // Moves to the GL thread, where Cocos runs Lua, before calling into Lua.
                        mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // Lua hears of the reward only when it was earned, not on a hide
                                // after the user closed the ad early.
                                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("G_onAdReward", "");
                                Log.d("ADMax", "call Rewarded");
                            }
                        });
                    }
                });
                // Load the first rewarded ad
                mRewardedAd = rewardedAd;
                // Only the first load happens here; each later load comes from the listener
                // callbacks.
                mRewardedAd.loadAd();
            }
        });
    }

    public void showRewardVideoAd(){
        final AppActivity mActivity = (AppActivity) mainActive;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no ad is ready, this call only shows a toast and does not start a load,
                // because the listener already handles reloading.
                if (mRewardedAd != null && mRewardedAd.isReady()) {
                    mRewardedAd.showAd();
                } else {
                    Log.d("ADMax", "The rewarded ad wasn't ready yet.");
                    Toast.makeText(mActivity, "Ad did not load", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
