/*
 * Implements Facebook login for the login manager. The SDK login flow obtains an access token,
 * which is then checked with the UG server through UserApi.platformLogin, and the outcome is
 * reported to UGLoginManager under the Facebook login type. init creates the callback manager and
 * registers one callback with the SDK's LoginManager. login retries init if needed, attaches an
 * activity listener and starts the read-permission request through the activity's dispatch
 * fragment. The SDK callback leads to verify, which needs the activity held weakly from the last
 * login call; every failure path ends in UGLoginManager.onLoginFailed, except when verify finds
 * the activity gone.
 */
package com.ug.sdk.service.login.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ug.sdk.api.ApiRequest;
import com.ug.sdk.api.IApiListener;
import com.ug.sdk.api.impl.UserApi;
import com.ug.sdk.common.constants.Constants;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.DeviceUtils;
import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.data.UGUser;
import com.ug.sdk.service.login.ILoginComponent;
import com.ug.sdk.service.login.UGLoginManager;
import com.ug.sdk.ui.base.BaseFragmentActivity;
import com.ug.sdk.ui.base.DefaultActivityListener;
import com.ug.sdk.ui.base.IActivityListener;

import java.lang.ref.WeakReference;
import java.util.Arrays;

public class FacebookLogin implements ILoginComponent {

    /**
     * Set only after the SDK callback is registered; it stays false after a failed init so that
     * login can retry.
     */
    private volatile boolean inited = false;

    /**
     * Held weakly so a pending login does not keep the activity alive; verify reads it after the
     * SDK reports back.
     */
    private WeakReference<BaseFragmentActivity> activityRef;

    /**
     * Shared by init, login, logout and activityListener; both are null until init succeeds.
     */
    CallbackManager callbackManager;
    LoginManager loginManager;

    /**
     * Registered on the login activity; onDestroy unregisters the SDK callback from LoginManager,
     * so results no longer reach this callbackManager after the activity is destroyed.
     */
    private IActivityListener activityListener = new DefaultActivityListener() {

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Log.d("UGSDK", "onActivityResult called in facebook login.requestCode:" + requestCode);

        }

        @Override
        public void onDestroy() {
            if (loginManager != null) {
                loginManager.unregisterCallback(callbackManager);
            }
        }
    };

    @Override
    public void init(Context context) {
        try {
            // Repeated init calls return early, so the SDK callback is registered only once.
            if (inited) {
                Log.w("UGSDK", "FacebookLogin init already. just ignore.");
                return;
            }

            callbackManager = CallbackManager.Factory.create();
            loginManager = LoginManager.getInstance();

            // The callback is registered on the LoginManager singleton, so results of any login
            // started with this callbackManager arrive here.
            loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.d("UGSDK", "facebook login success. facebook user id:"
                            + loginResult.getAccessToken().getUserId());

                    verify(loginResult);
                }

                @Override
                public void onCancel() {
                    Log.d("UGSDK", "facebook login failed. user cancel");
                    // Cancellation is reported as a failure with Constants.UGErrorCode.FAIL, while
                    // SDK errors use -1.
                    UGLoginManager.getInstance().onLoginFailed(
                            Constants.LoginType.Facebook,
                            Constants.UGErrorCode.FAIL,
                            "Facebook login canceled."
                    );
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.e("UGSDK", "facebook login failed with exception:" + exception.getMessage());
                    exception.printStackTrace();
                    UGLoginManager.getInstance().onLoginFailed(
                            Constants.LoginType.Facebook,
                            -1,
                            "Facebook login failed."
                    );
                }
            });
            inited = true;
        } catch (Exception e) {
            Log.e("UGSDK", "GoogleLogin init failed with exception.", e);
            inited = false;
            e.printStackTrace();

            // Init failure is reported as a Facebook login failure, which the manager drops unless
            // the current login type is Facebook, as when init runs from UGLoginManager.init
            // before any login.
            UGLoginManager.getInstance().onLoginFailed(
                    Constants.LoginType.Facebook,
                    -1,
                    "Facebook login failed with exception:" + e.getMessage()
            );
        }

    }

    @Override
    public void login(BaseFragmentActivity activity) {
        try {
            Log.d("UGSDK", "Facebook login called.");

            // A failed or skipped init is retried with the activity as context before giving up.
            if (!inited) {
                Log.d("UGSDK", "Facebook not inited. just call init to retry");
                init(activity);
            }

            if (!inited) {
                Log.e("UGSDK", "Facebook login init failed.");

                UGLoginManager.getInstance().onLoginFailed(
                        Constants.LoginType.Facebook,
                        -1,
                        "Facebook login init failed."
                );
                return;
            }

            // The reference and listener are set on every call, and addListener runs on each
            // login.
            activityRef = new WeakReference<>(activity);
            activity.getListeners().addListener(activityListener);

            AccessToken.getCurrentAccessToken();
            // An already active token is logged out first, so the SDK runs a fresh login and
            // issues a new token.
            if (AccessToken.isCurrentAccessTokenActive()) {
                Log.d("UGSDK", "facebook account is now active. logout first.");
                loginManager.logOut();
            }

            // Requests only the email read permission; the result goes to the callback registered
            // with callbackManager.
            loginManager.logInWithReadPermissions(
                    activity.getDispatchFragment(),
                    callbackManager,
                    Arrays.asList("email")
            );

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("UGSDK", "Facebook login failed with exception:" + e.getMessage());
            UGLoginManager.getInstance().onLoginFailed(
                    Constants.LoginType.Facebook,
                    -1,
                    "Facebook login init failed with exception:" + e.getMessage()
            );
        }
    }

    @Override
    public void logout(Activity activity) {
        // Requires a successful init, since loginManager is set only there.
        loginManager.logOut();
    }

    /**
     * If the activity is gone or finishing, the result is dropped without notifying the manager,
     * so its pending state stays set until a later login passes the throttle.
     */
    private void verify(LoginResult loginResult) {
        BaseFragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            Log.e("UGSDK", "Facebook verify failed. activity is null");
            return;
        }

        activity.showLoading();

        // Sends the Facebook user id, an empty name and the access token string, together with the
        // device id.
        UserApi.platformLogin(
                Constants.LoginType.Facebook,
                loginResult.getAccessToken().getUserId(),
                "",
                loginResult.getAccessToken().getToken(),
                DeviceUtils.getDeviceID(activity),
                new IApiListener<UGUser>() {
                    @Override
                    public void onSuccess(UGUser data) {

                        // Results are posted to the UI thread before the loading view is touched
                        // and the manager is notified.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.hideLoading();
                                UGLoginManager.getInstance().onLoginSuccess(
                                        Constants.LoginType.Facebook,
                                        data
                                );
                            }
                        });

                    }

                    @Override
                    public void onFailed(int code, String msg) {

                        Log.e("UGSDK", "Facebook login failed. code:" + code + "; msg:" + msg);

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.hideLoading();
                                // ApiRequest.R_CODE_FAIL responses show the server's message; any
                                // other code shows a generic tip.
                                if (code == ApiRequest.R_CODE_FAIL) {
                                    ResourceUtils.showTip(activity, msg);
                                } else {
                                    ResourceUtils.showTip(activity, "R.string.ug_login_failed");
                                }

                                // Whatever the API code, the manager receives UGErrorCode.FAIL
                                // with the server message.
                                UGLoginManager.getInstance().onLoginFailed(
                                        Constants.LoginType.Facebook,
                                        Constants.UGErrorCode.FAIL,
                                        msg
                                );
                            }
                        });

                    }
                }
        );
    }
}
