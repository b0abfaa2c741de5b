package com.ug.sdk.plugin.ad;

/**
 * Kinds of ad a plugin can be asked to show through IAd.playAd; the plugin decides how each is
 * rendered.
 */
public enum AdType {
    AD_INTERSTITIAL, //插屏广告
    AD_REWARD_VIDEO,//激励视频
    AD_BANNER//banner广告
}
