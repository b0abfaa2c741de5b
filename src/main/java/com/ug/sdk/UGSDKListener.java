/*
 * Callback set the game implements and passes to UGPlatform.init, which hands it on to
 * SDKManager.init. Failures carry a numeric state or code with a message; successes carry a UGUser
 * or UGOrder, or nothing for init, logout and exit.
 */
package com.ug.sdk;

import com.ug.sdk.data.UGOrder;
import com.ug.sdk.data.UGUser;

public interface UGSDKListener {

    /**
     * sdk初始化成功回调
     */
    void onInitSuccess();

    /**
     * sdk初始化失败回调
     */
    void onInitFailed(int state, String msg);

    /**
     * 登录成功回调
     */
    void onLoginSuccess(UGUser user);

    /**
     * 登录失败回调
     */
    void onLoginFailed(int state, String msg);

    /**
     * 游客账号升级回调
     */
    void onUpgradeSuccess(UGUser user);

    /**
     * 退出登录回调
     */
    void onLogout();

    /**
     * 支付成功回调
     */
    void onPaySuccess(UGOrder order);

    /**
     * 支付失败回调
     */
    void onPayFailed(int code, String msg);

    /**
     * 退出游戏对话框的确认回调
     */
    void onExitSuccess();
}
