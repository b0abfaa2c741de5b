/*
 * Game-facing facade where each method forwards its arguments unchanged to the SDKManager
 * singleton, so all login, payment, role-data, ad and lifecycle behaviour lives there. UGPlatform
 * keeps no state beyond its own lazily created instance. init is the only call that passes a
 * UGSDKListener, and playAd is the only one that takes its own callback.
 */
package com.ug.sdk;

import android.app.Activity;
import android.content.Context;

import com.ug.sdk.data.UGInitParams;
import com.ug.sdk.data.UGOrder;
import com.ug.sdk.data.UGRoleData;
import com.ug.sdk.plugin.ad.AdType;
import com.ug.sdk.plugin.ad.IAdCallBack;
import com.ug.sdk.service.SDKManager;

public class UGPlatform {

    private static UGPlatform instance;

    /**
     * Built on the first call; the object has no fields, so every instance forwards to the same
     * SDKManager.
     */
    public static UGPlatform getInstance() {
        if (instance == null) {
            instance = new UGPlatform();
        }
        return instance;
    }

    public void init(Activity activity, UGInitParams params, UGSDKListener listener) {
        SDKManager.getInstance().init(activity, params, listener);
    }

    public void login(Activity activity) {
        SDKManager.getInstance().login(activity);
    }

    public void upgrade(Activity activity) {
        SDKManager.getInstance().upgrade(activity);
    }

    public void logout(Activity activity) {
        SDKManager.getInstance().logout(activity);
    }

    public void pay(Activity activity, UGOrder order) {
        SDKManager.getInstance().pay(activity, order);
    }

    /**
     * Forwards under a different name, to SDKManager.submitGameData.
     */
    public void submit(Activity activity, UGRoleData roleData) {
        SDKManager.getInstance().submitGameData(activity, roleData);
    }

    public void initAd(Activity activity)
    {
        SDKManager.getInstance().initAd(activity);
    }

    public boolean IsAddInitSuccess()
    {
        return SDKManager.getInstance().getAdInitSuccess();
    }

    /**
     * All seven arguments reach SDKManager.playAd in the same order.
     */
    public void playAd(Activity activity, AdType adType, String adUnitId, String adExtra, int width, int height, IAdCallBack callBack)
    {
        SDKManager.getInstance().playAd(activity, adType, adUnitId, adExtra, width, height, callBack);
    }

    public void onResume(Activity activity) {
        SDKManager.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        SDKManager.getInstance().onPause(activity);
    }

    /**
     * Unlike onResume and onPause, this hook takes a Context instead of an Activity.
     */
    public void onDestroy(Context context) {
        SDKManager.getInstance().onDestroy(context);
    }
}
