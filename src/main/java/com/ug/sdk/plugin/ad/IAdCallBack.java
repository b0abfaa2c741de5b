package com.ug.sdk.plugin.ad;

import android.view.View;

/**
 * Event sink for one playAd request; which callbacks fire, and in what order, depends on the
 * plugin and the ad type.
 */
public interface IAdCallBack {

    /**
     * 广告错误回调
     * @param errorCode
     * @param errorMsg
     */
    public void onError(int errorCode, String errorMsg);

    /**
     * 广告加载完成
     * @param view 广告视图
     */
    public void onAdLoaded(View view);

    /**
     * 广告展示
     */
    public void onAdShowed();

    /**
     * 广告关闭
     */
    public void onAdDismissed();

    /**
     * 广告点击
     */
    public void onAdClicked();

    /**
     * 广告奖励回调
     */
    public void onAdReward();
}
