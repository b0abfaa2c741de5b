/*
 * Holds the game's appId, appKey and orientation, set only through the constructor, with checks
 * for missing credentials and for landscape mode.
 */
package com.ug.sdk;

import android.text.TextUtils;

public class XConfig {

    /**
     * 竖屏
     */
    public static final int ORIENTATION_PORTRAIT = 0;

    /**
     * 横屏
     */
    public static final int ORIENTATION_LANDSCAPE = 1;

    /**
     * 游戏在UG平台注册的游戏ID
     */
    private String appId;

    /**
     * 游戏在UG平台注册的游戏appKey
     */
    private String appKey;

    /**
     * 游戏方向
     */
    private int orientation;

    public XConfig(String appId, String appKey, int orientation) {
        this.appId = appId;
        this.appKey = appKey;
        this.orientation = orientation;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * True when appId or appKey is null or empty; for example appId "123" with an empty appKey
     * gives true.
     */
    public boolean initFail() {
        if (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.appKey)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any value other than 1, including ones outside 0 and 1, counts as not landscape.
     */
    public boolean isLandscape() {
        return orientation == ORIENTATION_LANDSCAPE;
    }
}
