/*
 * Acts as the single entry point that games call for init, login, pay, logout, role reporting, ads
 * and activity lifecycle events, and that login and pay flows call back into. init stores the
 * parameters and runs doSDKInit. The server reply is put into GlobalConfig, and then the SDK
 * either runs a login that was queued during init or goes through the privacy-agreement dialog and
 * the update check. The inited, initing and loginAfterInit flags are shared by doSDKInit and
 * login, so a login made before init finishes waits for it or restarts a failed init. The on*
 * callbacks keep the current user in memory and in UserStore, and forward results to the game's
 * UGSDKListener and to analytics.
 */
package com.ug.sdk.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.ug.sdk.UGSDKListener;
import com.ug.sdk.api.IApiListener;
import com.ug.sdk.api.impl.RoleApi;
import com.ug.sdk.api.impl.UserApi;
import com.ug.sdk.app.ApplicationHolder;
import com.ug.sdk.app.GlobalConfig;
import com.ug.sdk.common.constants.Constants;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.ApkHelper;
import com.ug.sdk.common.utils.DeviceUtils;
import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.common.utils.StoreUtils;
import com.ug.sdk.config.UGConfig;
import com.ug.sdk.data.UGDevice;
import com.ug.sdk.data.UGInitParams;
import com.ug.sdk.data.UGOrder;
import com.ug.sdk.data.UGRoleData;
import com.ug.sdk.data.UGUser;
import com.ug.sdk.plugin.UGPlugins;
import com.ug.sdk.plugin.ad.AdType;
import com.ug.sdk.plugin.ad.IAdCallBack;
import com.ug.sdk.plugin.ad.UGAd;
import com.ug.sdk.plugin.analytics.UGAnalytics;
import com.ug.sdk.plugin.pay.UGPay;
import com.ug.sdk.service.login.UGLoginManager;
import com.ug.sdk.service.login.google.GooglePlayGameServiceLogin;
import com.ug.sdk.store.UserStore;
import com.ug.sdk.ui.activities.LoginActivity;
import com.ug.sdk.ui.activities.VisitorUpgradeActivity;
import com.ug.sdk.ui.widgets.AutoLoginDialog;
import com.ug.sdk.ui.widgets.ProtocolDialog;
import com.ug.sdk.ui.widgets.UpdateDialog;

/**
 * Holds process-wide SDK state. The Activity and listener passed to init are kept and reused by
 * later callbacks, so methods that call listener without a check, such as login and pay, need init
 * to have run first.
 */
public class SDKManager {

    /**
     * Set to true only after a successful server init, and never set back to false in this class.
     */
    private boolean inited = false;
    /**
     * True while a doSDKInit request is outstanding; it is cleared on success, on failure and on
     * exception.
     */
    private boolean initing = false;
    /**
     * Set when login is called before init has succeeded. The init outcome consumes it, either by
     * running login or by reporting a login failure.
     */
    private boolean loginAfterInit = false;

    /**
     * Activity from init. The init callbacks use it for UI-thread work, and the install referrer
     * client uses it too.
     */
    private Activity context;
    private static SDKManager instance;
    /**
     * Null before a login succeeds and after logout. upgrade, logout, pay and submitGameData check
     * it.
     */
    private UGUser currLoginedUser;
    private UGSDKListener listener;

    private SDKManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    public void init(Activity context, UGInitParams params, UGSDKListener listener) {
        // A missing listener or params, or an empty app ID or app key, is rejected with a
        // RuntimeException before any state changes.
        if (listener == null || params == null || TextUtils.isEmpty(params.getAppID()) || TextUtils.isEmpty(params.getAppKey())) {
            throw new RuntimeException("init params not valid.");
        }
        this.listener = listener;
        this.context = context;
        // The params are placed in GlobalConfig before doSDKInit starts the server request.
        GlobalConfig.getInstance().setInitParams(params);
        doSDKInit();
    }
    /**
     * 初始化广告
     */
    public void initAd(final Activity activity){
        // Initialisation is skipped once UGAd reports success, so repeat calls after a successful
        // init do nothing.
        Log.d("UGSDK", "initAd  beging");
        if (!UGAd.getInstance().isInitSuccess()) {
            UGAd.getInstance().initAd(activity);
            Log.d("UGSDK", "initAd  end");
        }
    }

    public boolean getAdInitSuccess() {
        return UGAd.getInstance().isInitSuccess();
    }

    /**
     * Sets initing first, so a login made during the request is queued instead of starting a
     * second init. The device fields come from DeviceUtils, using the Activity stored by init.
     */
    public void doSDKInit() {
        initing = true;
        Log.d("UGSDK", "doSDKInit  beging");
        UGAnalytics.getInstance().onInitBegin();
        try {
            UGDevice device = new UGDevice();
            device.setChannelID(0);
            device.setDeviceOS(1);
            device.setDeviceDpi(DeviceUtils.getScreenDpi(context));
            device.setDeviceID(DeviceUtils.getDeviceID(context));
            device.setDeviceType(DeviceUtils.getModel(context));
            device.setMac(DeviceUtils.getMacAddress(context));

            UserApi.init(device, new IApiListener<UGConfig>() {
                @Override
                public void onSuccess(UGConfig data) {
                    // The flags are updated before the listener runs, so a login called from
                    // onInitSuccess takes the inited path instead of being queued.
                    initing = false;
                    inited = true;
                    //注入init result返回的参数
                    GlobalConfig.getInstance().setConfig(data);
                    Log.d("UGSDK", "ug sdk init success.");
                    listener.onInitSuccess();
                    UGAnalytics.getInstance().onInitSuc();
                    Log.d("UGSDK", "ug sdk InitInstallReferrer");
                    // The install referrer lookup runs on its own thread, and its exceptions are
                    // only printed, so it never affects the init result.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                InitInstallReferrer();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    //init successful, registe google play service login result
                    GooglePlayGameServiceLogin.getInstance().registerLoginResult(context);
                    // A queued login takes the place of the protocol and update checks on this
                    // path. Both branches are posted to the UI thread because they show dialogs or
                    // start activities.
                    if (loginAfterInit) {
                        loginAfterInit = false;
                        context.runOnUiThread(() -> login(context));
                    } else {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkProtocol(context);
                            }
                        });
                    }

                }

                @Override
                public void onFailed(int code, String msg) {
                    // Only initing is cleared here, so inited stays false and the next login calls
                    // doSDKInit again.
                    initing = false;
                    Log.e("UGSDK", "ug sdk init failed. code:" + code + ";msg:" + msg);
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onInitFailed(Constants.UGErrorCode.FAIL, msg);
                            // A queued login is answered with a login failure after the init
                            // failure. The flag is cleared so that a later init does not replay
                            // the login.
                            if (loginAfterInit) {
                                loginAfterInit = false;
                                listener.onLoginFailed(Constants.UGErrorCode.FAIL, "sdk init failed:" + msg);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Like a refused init: the next login() retries it, and a queued login is failed.
            initing = false;
            // Unlike onFailed, these callbacks run on the calling thread rather than being posted
            // to the UI thread.
            listener.onInitFailed(Constants.UGErrorCode.FAIL, "sdk init failed with exception:" + e.getMessage());
            if (loginAfterInit) {
                loginAfterInit = false;
                listener.onLoginFailed(Constants.UGErrorCode.FAIL, "sdk init failed with exception:" + e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Connects to the Play install referrer service and logs the referrer when the response is OK.
     * It ends the connection after any setup response; failures are only printed.
     */
    private void InitInstallReferrer(){
        try {
            if(context != null) {
                final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
                referrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        Log.e("UGSDK", "onInstallReferrerServiceDisconnected");
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                // Connection established
                                try {
                                    Log.d("UGSDK", "getInstallReferrer:" + referrerClient.getInstallReferrer().getInstallReferrer());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                // API not available on the current Play Store app
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                // Connection couldn't be established
                                break;
                        }
                        referrerClient.endConnection();
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                        Log.e("UGSDK", "onInstallReferrerServiceDisconnected");
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the protocol dialog only when the console enables it and no agreement is stored. When
     * the dialog is skipped, the update check follows directly; otherwise it runs only after
     * onAgreed.
     */
    private void checkProtocol(final Activity context) {
        if (!GlobalConfig.getInstance().isProtocolOpen()) {
            Log.d("UGSDK", "privacy url is not open in manage console, just ignore privacy check");
            checkUpdate(context);
            return;
        }
        // Any non-zero stored value counts as agreed; 1 is the value that onAgreed writes.
        int isAgree = StoreUtils.getInt(context, "ug.agreement", 0);
        if (isAgree != 0) {
            Log.d("UGSDK", "curr device is already agree the privacy, just ignore privacy check");
            checkUpdate(context);
            return;
        }
        String privacyUrl = GlobalConfig.getInstance().getPrivacyProtocolUrl();
        String userUrl = GlobalConfig.getInstance().getUserProtocolUrl();
        Log.d("UGSDK", "privacy protocol url:" + privacyUrl + "; user protocol url:" + userUrl);
        ProtocolDialog.showDialog(context, privacyUrl, userUrl, new ProtocolDialog.IProtocolListener() {
            @Override
            public void onAgreed() {
                //agree protocol, and then save
                StoreUtils.putInt(context, "ug.agreement", 1);
                checkUpdate(context);
            }
        });
    }

    private void checkUpdate(final Activity context) {
        // When init returned no version info, the update check ends here.
        if (GlobalConfig.getInstance().getVersion() == null) {
            return;
        }
        long currVersion = GlobalConfig.getInstance().getVersion().getVersionCode();
        long localVersion = ApkHelper.getVersionCode(context, context.getPackageName());
        // The dialog appears only when the installed version code is strictly lower. For example,
        // server 12 with local 10 shows it, while local 12 or 13 does not.
        if (localVersion < currVersion) {
            UpdateDialog.show(context, GlobalConfig.getInstance().getVersion());
        }
    }

    /**
     * A login made before init succeeds is deferred. During an init it only sets loginAfterInit;
     * otherwise it also restarts doSDKInit, and the init outcome then runs or fails the login.
     */
    public void login(final Activity context) {
        if (initing) {
            loginAfterInit = true;
            Log.w("UGSDK", "sdk now is initing. login will be called after init");
            return;
        }
        if (!inited) {
            loginAfterInit = true;
            Log.w("UGSDK", "sdk now is not inited. retry and login after init.");
            doSDKInit();
            return;
        }
        // When login is closed, the tip and the failure are reported before any analytics login
        // event is sent.
        if (!GlobalConfig.getInstance().isLoginOpen()) {
            ResourceUtils.showTip(context, "R.string.ug_login_closed");
            listener.onLoginFailed(Constants.UGErrorCode.FAIL, "sdk login is closed");
            return;
        }

        // The normal panel is used when a Google account flag is stored or the console has Play
        // Games login turned off. Otherwise the Play Games result is reused, awaited, or bypassed
        // when no Play Games login is under way.
        UGAnalytics.getInstance().onLoginBegin();
        //to judge if need to call google service
        //judge conditions:
        // 1. current device has not google account
        // 2. current sdk setting has opened google play game service config
        if (StoreUtils.getBoolean(ApplicationHolder.getCurrApplication(), "google_account_exists", false)
                || !GlobalConfig.getInstance().isGooglePlayGameServiceOpen()) {
            //google play game service is not used, go to normal login
            doLogin(context);
            return;
        }

        //check if google play service login already be success.
        UGUser user = GooglePlayGameServiceLogin.getInstance().getLoginUser();
        // A Play Games user that was already obtained is reported through onLoginSuccess without
        // showing any UI.
        if (user != null) {
            //already login success, just return the data
            onLoginSuccess(user.getAccountType(), user);
            return;
        }
        //check if google play service login is in progress
        if (GooglePlayGameServiceLogin.getInstance().isInLoginProgress()) {
            // While a Play Games login is running, the listener defers the outcome: success goes
            // to onLoginSuccess, and failure falls back to the normal login panel.
            Log.w("UGSDK", "curr google play service login is in process. just wait for result.");
            GooglePlayGameServiceLogin.getInstance().setListener(new GooglePlayGameServiceLogin.GooglePlayGameServiceLoginResultListener() {
                @Override
                public void onLoginSuccess(UGUser user) {
                    Log.d("UGSDK", "google play service login success. trigger login result.");
                    SDKManager.this.onLoginSuccess(user.getAccountType(), user);
                }

                @Override
                public void onLoginFailed() {
                    Log.w("UGSDK", "curr google play service login is failed. show normal login panel.");
                    doLogin(context);
                }
            });
            return;
        }

        // to go the normal login
        doLogin(context);
    }

    /**
     * A stored user gets the auto-login dialog, whose change-account action opens LoginActivity.
     * With no stored user, LoginActivity opens directly.
     */
    private void doLogin(final Activity context) {
        UGUser user = UserStore.getInstance().getLoginedUser();
        if (user != null) {
            AutoLoginDialog dialog = new AutoLoginDialog(context, user);
            dialog.setChangeAccountListener(new AutoLoginDialog.ChangeAccountListener() {
                @Override
                public void onChangeAccount() {
                    //to normal login panel
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            });
            dialog.show();
        } else {
            //to normal login panel
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Only a current Visitor account can upgrade. Any other logged-in account gets a failure tip,
     * and with no user nothing happens.
     */
    public void upgrade(Activity context) {
        Log.d("UGSDK", "sdk upgrade called");
        UGUser user = currLoginedUser;
        if(user == null){
            return;
        }
        if (user.getAccountType() == Constants.LoginType.Visitor) {
            context.startActivity(new Intent(context, VisitorUpgradeActivity.class));
        } else {
            ResourceUtils.showTip(context, "R.string.ug_upgrade_failed");
        }
    }

    /**
     * Does nothing without a current user. Otherwise it signs out through UGLoginManager and
     * clears the in-memory user, the stored user and the Play Games cache before telling the game.
     */
    public void logout(Activity context) {
        Log.d("UGSDK", "sdk logout called");
        if(currLoginedUser == null){
            return;
        }
        UGLoginManager.getInstance().logout(context);
        currLoginedUser = null;
        UserStore.getInstance().deleteLoginedUser();
        //when logout, clear the google play cache if exists
        GooglePlayGameServiceLogin.getInstance().clear();
        if (listener != null) {
            listener.onLogout();
        }
    }

    public void pay(Activity context, UGOrder order) {
        // The not-logged-in case goes through onPayFailed, which checks listener for null, while
        // the closed-pay case calls listener directly.
        if (currLoginedUser == null) {
            Log.e("UGSDK", "pay failed. user not login");
            onPayFailed(Constants.UGErrorCode.FAIL, "sdk pay failed. user not login");
            return;
        }
        if(!GlobalConfig.getInstance().isPayOpen()){
            ResourceUtils.showTip(context, "R.string.ug_pay_closed");
            listener.onPayFailed(Constants.UGErrorCode.FAIL, "sdk pay is closed");
            return;
        }
        // The current user is passed to UGPay together with the order.
        UGPay.getInstance().pay(context, order, this.currLoginedUser);
    }

    /**
     * Type 2 also informs UGPay. Any other positive type sends no analytics event but is still
     * uploaded when the checks below pass. For example, type 5 with both IDs set is uploaded,
     * while type 0 is neither recorded nor uploaded.
     */
    public void submitGameData(Activity context,UGRoleData roleData) {
        // Analytics events are sent before the login and parameter checks, so they are recorded
        // even when the upload below is skipped; a null type sends none.
        switch (roleData.getType() == null ? 0 : roleData.getType()){
            case 1://创建角色
                UGAnalytics.getInstance().onCreateRole(roleData);
                break;
            case 2://开始游戏
                UGPay.getInstance().onEnterGame(context);
                UGAnalytics.getInstance().onEnterGame(roleData);
                break;
            case 3://角色升级
                UGAnalytics.getInstance().onLevelup(roleData);
                break;
        }
        try{
            UGUser loginedUser = currLoginedUser;//必须要登录成功之后（即有uid时）才能上传角色信息
            if(loginedUser == null || TextUtils.isEmpty(loginedUser.getUid())){
                Log.e("UGSDK", "submitGameData failed. currLoginedUser is null.");
                return;
            }
            // Type must be positive and serverID and roleID non empty.
            if(roleData.getType() == null || roleData.getType() <= 0 || TextUtils.isEmpty(roleData.getServerID())
                    || TextUtils.isEmpty(roleData.getRoleID())){
                Log.e("UGSDK", "submitGameData failed. invalid params.");
                return;
            }

            // The uid is copied from the current user onto the caller's roleData before the
            // upload. The upload result is only logged and never reported to the listener.
            roleData.setUid(currLoginedUser.getUid());
            RoleApi.upload(roleData, new IApiListener() {
                @Override
                public void onSuccess(Object data) {
                    Log.d("UGSDK", "submitGameData success");
                }

                @Override
                public void onFailed(int code, String msg) {
                    Log.e("UGSDK", "submitGameData failed. msg:" + msg);
                }
            });
        }catch (Exception e){
            Log.e("UGSDK", "submitGameData failed with exception. msg:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Resume goes to UGPay and to the plugin activity listeners, while pause reaches only the
     * plugin listeners.
     */
    public void onResume(Activity context) {
        Log.d("UGSDK", "onResume called in SDKManager");
        UGPay.getInstance().onResume(context);
        UGPlugins.getInstance().getActivityListeners().onResume();
    }

    public void onPause(Activity context) {
        Log.d("UGSDK", "onPause called in SDKManager");
        UGPlugins.getInstance().getActivityListeners().onPause();
    }

    /**
     * Accepts any Context and forwards destruction to pay, ads and the plugin listeners.
     */
    public void onDestroy(Context context) {
        UGPay.getInstance().onDestroy(context);
        UGAd.getInstance().onDestroy(context);
        UGPlugins.getInstance().getActivityListeners().onDestroy();
    }

    /**
     * Unlike logout, this needs no current user and neither calls UGLoginManager nor clears the
     * Play Games cache. It only drops the in-memory and stored user and notifies the game.
     */
    public void onLogout() {
        Log.d("UGSDK", "sdk on logout called");
        currLoginedUser = null;
        UserStore.getInstance().deleteLoginedUser();
        if (listener != null) {
            listener.onLogout();
        }
    }

    /**
     * Saves the user before notifying the game. Analytics records a registration only for new
     * accounts, and then a login event in every case.
     */
    public void onLoginSuccess(int loginType, UGUser result) {
        Log.d("UGSDK", "sdk login success. login type:" + loginType + ";login result:" + result.getUid());
        currLoginedUser = result;
        UserStore.getInstance().saveLoginedUser(currLoginedUser);
        if (listener != null) {
            listener.onLoginSuccess(currLoginedUser);
        }
        if(result.isNewAccount()){//新账号时才上报注册
            UGAnalytics.getInstance().onRegister(result.getAccountType());
        }
        UGAnalytics.getInstance().onLogin();
    }

    /**
     * The stored user is removed whatever the login type. The game always receives
     * UGErrorCode.FAIL; errorCode is neither logged nor forwarded.
     */
    public void onLoginFailed(int loginType, int errorCode, String errorMsg) {
        Log.e("UGSDK", "sdk login failed. login type:" + loginType + ";error msg:" + errorMsg);
        //no matter what login way, when login failed, just remove the record.
        UserStore.getInstance().deleteLoginedUser();
        if (listener != null) {
            listener.onLoginFailed(Constants.UGErrorCode.FAIL, errorMsg);
        }
    }

    /**
     * Replaces the current and stored user with the upgraded account. Unlike onLoginSuccess, it
     * sends no analytics.
     */
    public void onUpgradeSuccess(int loginType,UGUser result) {
        Log.d("UGSDK", "sdk visitor upgrade success. login type:" + loginType + ";login result:" + result.getUid());
        currLoginedUser = result;
        UserStore.getInstance().saveLoginedUser(currLoginedUser);
        if (listener != null) {
            listener.onUpgradeSuccess(currLoginedUser);
        }
    }

    /**
     * The game is told of the payment before analytics records the purchase.
     */
    public void onPaySuccess(UGOrder order) {
        Log.d("UGSDK", "sdk pay success");
        if (listener != null) {
            listener.onPaySuccess(order);
        }

        UGAnalytics.getInstance().onPurchase(order);
    }

    /**
     * errorCode is only logged; the game always receives UGErrorCode.FAIL.
     */
    public void onPayFailed(int errorCode, String errorMsg) {
        Log.d("UGSDK", "sdk pay failed. code:" + errorCode + ";msg:" + errorMsg);
        if (listener != null) {
            listener.onPayFailed(Constants.UGErrorCode.FAIL, errorMsg);
        }
    }

    public UGUser getLoginedUser() {
        return currLoginedUser;
    }

    /**
     * Forwards directly to UGAd; nothing here checks whether initAd has succeeded.
     */
    public void playAd(final Activity context, AdType adType, String adUnitId, String adExtra, int width, int height, IAdCallBack adCallBack) {
        UGAd.getInstance().playAd(context, adType, adUnitId, adExtra, width, height, adCallBack);
    }
}
