/*
 * Logs a player in as a visitor: login reads a temporary UID for the device, and verify sends it
 * with the device ID to UserApi as a Visitor platform login. A loading indicator covers the
 * request. The server's answer is moved to the UI thread, where the indicator is hidden and the
 * result goes to UGLoginManager. Init does nothing, and logout only logs a warning, so a visitor
 * session has no logout here.
 */
package com.ug.sdk.service.login.visitor;

import android.app.Activity;
import android.content.Context;

import com.ug.sdk.api.ApiRequest;
import com.ug.sdk.api.IApiListener;
import com.ug.sdk.api.impl.UserApi;
import com.ug.sdk.common.constants.Constants;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.DeviceUtils;
import com.ug.sdk.common.utils.GUtils;
import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.data.UGUser;
import com.ug.sdk.service.login.ILoginComponent;
import com.ug.sdk.service.login.UGLoginManager;
import com.ug.sdk.ui.base.BaseFragmentActivity;

public class VisitorLogin implements ILoginComponent{
    @Override
    public void init(Context activity) {
        
    }

    @Override
    public void login(final BaseFragmentActivity activity) {
        // Only exceptions thrown before the request is handed off are caught here, for example
        // while reading the UID. They are reported as a Visitor login failure with code -1.
        try {
            String uid = GUtils.getTempUID(activity);
            Log.d("UGSDK", "VisitorLogin uid:" + uid);
            verify(activity, uid);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UGSDK", "Visitor login failed with exception:" + e.getMessage());

            UGLoginManager.getInstance().onLoginFailed(Constants.LoginType.Visitor, -1, "visitor login failed with exception:" + e.getMessage());
        }
    }

    @Override
    public void logout(Activity activity) {
        //visitor login cannot logout
        Log.w("UGSDK", "VisitorLogin doesn't support logout");
    }

    private void verify(final BaseFragmentActivity activity, String uid) {
        activity.showLoading();
        UserApi.platformLogin(Constants.LoginType.Visitor, uid, null, null, DeviceUtils.getDeviceID(activity), new IApiListener<UGUser>() {
            @Override
            public void onSuccess(UGUser user) {
                final UGUser data = user;
                // The listener may be called off the main thread, so hiding the loading view and
                // notifying the manager are posted with runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideLoading();
                        UGLoginManager.getInstance().onLoginSuccess(Constants.LoginType.Visitor, data);
                    }
                });
            }

            @Override
            public void onFailed(final int code, final String msg) {
                Log.e("UGSDK", "visitor login failed. code:" + code + "; msg:" + msg);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideLoading();
                        // Here code is the server result code. With R_CODE_FAIL the server's own
                        // message is shown, and any other code gets the generic login-failed tip.
                        if (code == ApiRequest.R_CODE_FAIL) {
                            ResourceUtils.showTip(activity, msg);
                        } else {
                            ResourceUtils.showTip(activity, "R.string.ug_login_failed");
                        }
                        // The failure is reported with UGErrorCode.FAIL whatever the server code
                        // was, and the raw server message is passed on with it.
                        UGLoginManager.getInstance().onLoginFailed(Constants.LoginType.Visitor, Constants.UGErrorCode.FAIL, msg);
                    }
                });
            }
        });
    }
}
