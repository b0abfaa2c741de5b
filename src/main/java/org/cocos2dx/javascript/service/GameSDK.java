/*
 * Connects the Cocos2d-x Lua game to the Android side: a UG platform SDK for login, account
 * upgrade, payment and role data, Bugly crash reporting, Firebase Analytics, Play in-app review,
 * an ad helper and device queries. init must run first, because it stores the AppActivity in the
 * static mActivity that nearly all static methods dereference. The static entry points mostly post
 * their work to the UI thread with runOnUiThread. SDK results travel back through evalString,
 * which moves to the GL thread and calls a Lua global with a JSON string. Static flags such as
 * bSdkInitSuc and bMemLow are set by callbacks and read back through getters.
 */
package org.cocos2dx.javascript.service;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.ump.FormError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.bugly.launch.AppLaunchProxy;
import com.tencent.bugly.library.Bugly;
import com.ug.sdk.UGPlatform;
import com.ug.sdk.UGSDKListener;
import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.data.UGInitParams;
import com.ug.sdk.data.UGOrder;
import com.ug.sdk.data.UGRoleData;
import com.ug.sdk.data.UGUser;
import com.ug.sdk.plugin.analytics.UGAnalytics;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance receives the activity lifecycle through the SDKClass overrides, while the rest of
 * the class works on static state that is filled in by that instance's init.
 */
public class GameSDK extends SDKClass {
    public static final String TAG = "GameSDK";
    public static String mVersionName = "";
    public static String mPackageName = "";
    /**
     * Set in init from the Context passed in; the cast assumes that Context is the AppActivity.
     * Static methods that use it before init has run throw NullPointerException.
     */
    public static AppActivity mActivity;
    public static Map<String, String> mMap;
    /**
     * Filled once in init from getPhoneIMEI and returned unchanged by JsGetPhoneIMEI.
     */
    public static String androidImeiId = "";
    /**
     * Reset to false at each init and set true only in onInitSuccess of the UG listener, so
     * getSDKInitSuc reads false until the SDK reports success.
     */
    private static boolean bSdkInitSuc = false;
    /**
     * Latched true by onMemoryLow and cleared only by resetMemState.
     */
    private static boolean bMemLow = false;
    /**
     * The engine's GL view, set through setGLSurfaceView; onRestart and onStop dereference it, so
     * it must be set before those lifecycle calls arrive.
     */
    GLSurfaceView mview = null;
    public static FirebaseAnalytics mFireBaseAnalytics;
    /**
     * Bottom-anchored container built in init; stopBannerAd empties it.
     */
    private static ViewGroup mExpressContainer;
    private static ReviewManager mReviewManager;
    /**
     * Filled asynchronously by the review request started in init; it stays null if that request
     * fails or has not finished, and GetReviewInfo then does nothing.
     */
    private static ReviewInfo mReviewInfoHelp;

    /**
     * Order matters here: mActivity must be set before packageHashKey and showSplash, which read
     * it, and packageHashKey must run before initBuglySDK so mVersionName already holds the app
     * version when Bugly is set up.
     */
    @Override
    public void init(Context ctx) {
        super.init(ctx);
        GameSDK.bSdkInitSuc = false;
        GameSDK.mActivity = (AppActivity) ctx;
        GameSDK.mMap = new HashMap<String, String>();
        GameSDK.androidImeiId = getPhoneIMEI(ctx);
        packageHashKey(ctx);
        initBuglySDK(ctx);
        showSplash();

        Log.d(TAG, "EEAConsentManager gatherConsent");
        // The UG SDK is started from inside this callback rather than directly, so it begins only
        // once the consent manager reports back; a form error is only logged and does not stop
        // initSDK from running.
        EEAConsentManager.getInstance(ctx).gatherConsent(GameSDK.mActivity, (FormError formError) -> {
            if (formError != null) {
                Log.d(TAG, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
            }
            Log.d(TAG, "EEAConsentManager gatherConsent 222222");
            initSDK();
        });

        // fireBaseDaDian and fireBaseValue return without logging while this instance is still
        // null.
        mFireBaseAnalytics = FirebaseAnalytics.getInstance(GameSDK.mActivity);

        // The argument 2 selects bottom placement; any value other than 1 does.
        mExpressContainer = generateBannerViewContainer(GameSDK.mActivity, 2);

        // The ReviewInfo is requested up front so that a later GetReviewInfo can launch the review
        // flow at once instead of waiting for this request.
        mReviewManager = ReviewManagerFactory.create(ctx);
        Task<ReviewInfo> request = mReviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    mReviewInfoHelp = task.getResult();
                } else {
                    Log.d(TAG, "  ReviewManagerFactory   ");
                }

            }
        });

        // Every uncaught exception on any thread is reported to Bugly, then handed on to the
        // handler that was there before, which ends the process as usual. The handler reports
        // Thread.currentThread() rather than the thread t it receives.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {
                Bugly.handleCatchException(Thread.currentThread(), e, "setDefaultUncaughtExceptionHandler", null, true);
                if (previousHandler != null) {
                    previousHandler.uncaughtException(t, e);
                }
         }
        });

    }

    /**
     * Adds an empty vertical LinearLayout, as wide as the screen and as tall as its content, to
     * the activity's content FrameLayout. It is pinned to the top when nWhatPos is 1 and to the
     * bottom for any other value, for example 2.
     */
    public static ViewGroup generateBannerViewContainer(Context ctx, int nWhatPos){
        FrameLayout flRoot = GameSDK.mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        LinearLayout expressContainer = new LinearLayout(ctx);
        expressContainer.setOrientation(LinearLayout.VERTICAL);
        expressContainer.setGravity(Gravity.FILL_HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        flRoot.addView(expressContainer, layoutParams);
        // FrameLayout converts the LinearLayout params into FrameLayout.LayoutParams during
        // addView, which is why this cast succeeds.
        if (nWhatPos == 1) {
            ((FrameLayout.LayoutParams)expressContainer.getLayoutParams()).gravity = Gravity.TOP  | Gravity.CENTER_HORIZONTAL;
        } else {
            ((FrameLayout.LayoutParams)expressContainer.getLayoutParams()).gravity = Gravity.BOTTOM  | Gravity.CENTER_HORIZONTAL;
        }
        // The gravity is changed after the view was inserted, so a new layout pass is requested
        // for it to take effect.
        expressContainer.requestLayout();

        return expressContainer;
    }

    /**
     * Besides storing the view, keeps the screen on for as long as the GL view is attached.
     */
    @Override
    public void setGLSurfaceView(GLSurfaceView view){
        Log.d(TAG, "sdk setGLSurfaceView.");
        mview  = view;
        mview.setKeepScreenOn(true);
    }

    /**
     * GL rendering is resumed on restart and paused on stop, while onResume and onPause are
     * forwarded to the UG SDK instead.
     */
    @Override
    public void onRestart(){
        super.onRestart();
        mview.onResume();
    }

    @Override
    public void onStop(){
        super.onStop();
        mview.onPause();
    }

    /**
     * Also tells the Bugly wrapper which activity is in front, by its simple class name.
     */
    @Override
    public void onResume(){
        UGPlatform.getInstance().onResume(GameSDK.mActivity);
        Log.d(TAG, "sdk onResume.");
        BuglyWrapper.getInstance().changeResumedActivity(GameSDK.mActivity.getClass().getSimpleName());
    }

    @Override
    public void onPause(){
        UGPlatform.getInstance().onPause(GameSDK.mActivity);
    }

    /**
     * Only records the event; the game finds out by polling isMemlow.
     */
    @Override
    public void onMemoryLow(){
        Log.d(TAG, "sdk onMemoryLow.");
        bMemLow = true;
    }

    public static String JsGetPhoneIMEI() {
        return androidImeiId;
    }

    /**
     * Returns the ANDROID_ID secure setting read through the application context, not a hardware
     * IMEI.
     */
    public static String getPhoneIMEI(Context context) {
        return Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Fills mPackageName and mVersionName, which GetVersionName, the store-link methods and
     * initBuglySDK rely on. For each signing certificate it hashes the certificate bytes with the
     * "SHA" digest (SHA-1 in Java) and logs the Base64 result under the tag "KeyHash:".
     * mPackageName is set before the lookup, so it is filled even when getPackageInfo throws;
     * mVersionName then keeps its previous value, an empty string on first start.
     */
    private void packageHashKey(Context ctx) {
        try {
            mPackageName = ctx.getPackageName();
            PackageInfo info = GameSDK.mActivity.getPackageManager().getPackageInfo(mPackageName, PackageManager.GET_SIGNATURES);
            mVersionName = info.versionName;
            Signature[] signs = info.signatures;
            for (Signature sign : signs) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(sign.toByteArray());
                String sign_to_string = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
                Log.d("KeyHash:", sign_to_string);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("KeyHash:", e.toString());
        } catch (NoSuchAlgorithmException e) {
            Log.d("KeyHash:", e.toString());
        }
    }


    @Override
    public void onDestroy(){
        UGPlatform.getInstance().onDestroy(GameSDK.mActivity);
    }

    /**
     * Full-screen image laid over the content during init; hideSplash and Login only set it to
     * GONE, and it stays in the view tree.
     */
    private static ImageView sSplashBgImageView;
    /**
     * Looks up the drawable by its resource name through ResourceUtils and stretches it with
     * FIT_XY over the whole screen. addContentView places it above the views already in the
     * content frame.
     */
    private static void showSplash()
    {
        sSplashBgImageView = new ImageView(GameSDK.mActivity);
        int nID = ResourceUtils.getResourceID(GameSDK.mActivity, "R.drawable.loginback");
        sSplashBgImageView.setImageResource(nID);
        sSplashBgImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GameSDK.mActivity.addContentView(sSplashBgImageView, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void hideSplash()
    {
        // Posting to the UI thread lets this be called from any thread, such as the GL thread.
        GameSDK.mActivity.runOnUiThread(new Runnable() {
                @Override
                 public void run() {
                    if (sSplashBgImageView!= null) {
                    sSplashBgImageView.setVisibility(View.GONE);
                   }

                }
            });
    }

    /**
     * Passes mVersionName, so it depends on packageHashKey having run first; nothing happens if
     * mActivity is null.
     */
    private void initBuglySDK(Context ctx) {
        if (GameSDK.mActivity != null) {
            BuglyWrapper.getInstance().initBugly(GameSDK.mActivity.getApplication(), mVersionName);
        }
    }

    /**
     * Runs from the consent callback. Reads the app id and key from string resources and starts
     * UGPlatform with a listener whose callbacks serialise their results to JSON and hand them to
     * a Lua global through evalString. The Bugly user-data keys such as initSDK1 to initSDK5,
     * login1 to login4 and pay1 to pay9 act as progress markers, so a crash report shows how far
     * each flow got. A throwable during setup is reported to Bugly and swallowed, which leaves
     * bSdkInitSuc false.
     */
    private void initSDK() {

        Bugly.putUserData(GameSDK.mActivity, "initSDK1", "1");
        AppLaunchProxy.getAppLaunch().addTag("initSDK");
        // The "initSDKBegin" span opened here is closed only in onInitSuccess.
        AppLaunchProxy.getAppLaunch().spanStart("initSDKBegin", null);
         try {
            final String UG_APP_ID = ResourceUtils.getString(GameSDK.mActivity, "R.string.ugsdk_app_id");
            final String UG_APP_KEY = ResourceUtils.getString(GameSDK.mActivity, "R.string.ugsdk_app_key");
            Log.d(TAG, UG_APP_ID);
            Bugly.putUserData(GameSDK.mActivity, "initSDK2", "2");
            UGPlatform.getInstance().init(GameSDK.mActivity, new UGInitParams(UG_APP_ID, UG_APP_KEY, 2), new UGSDKListener() {
                // The only place where bSdkInitSuc becomes true.
                @Override
                public void onInitSuccess() {
                    AppLaunchProxy.getAppLaunch().spanEnd("initSDKBegin");
                    Log.d(TAG, "sdk onInitSuccess success.");
                    Bugly.putUserData(GameSDK.mActivity, "initSDK4", "4");
                    bSdkInitSuc = true;
                }

                @Override
                public void onInitFailed(int errCode, String errMsg) {
                    Log.d(TAG, "sdk onInitFailed success.");
                    Log.d(TAG, errMsg);
                    Bugly.putUserData(GameSDK.mActivity, "initSDK3", "3");
                }

                // Closes the "LoginBegin" span opened by Login, reports the full app launch and
                // tags later Bugly reports with the user id. It then sends uid, token,
                // accountType, name and loginName as one JSON object to G_onLoginSuccess.
                @Override
                public void onLoginSuccess(UGUser data) {
                    Bugly.putUserData(GameSDK.mActivity, "login4", "4");
                    AppLaunchProxy.getAppLaunch().spanEnd("LoginBegin");
                    AppLaunchProxy.getAppLaunch().reportAppFullLaunch();
                    Log.d(TAG, "sdk onLoginSuccess." + data.getUid());
                    BuglyWrapper.getInstance().setUserID(GameSDK.mActivity, data.getUid());
                    Map<String, Object> user = new HashMap<String, Object>();
                    user.put("uid", data.getUid());
                    user.put("token", data.getToken());
                    user.put("accountType", data.getAccountType());
                    user.put("name", data.getName());
                    user.put("loginName", data.getLoginName());
                    JSONObject jsonInfo = new JSONObject(user);
                    evalString("G_onLoginSuccess", jsonInfo.toString());
                }

                // The toast is posted through runOnUiThread, and the game receives the error
                // through G_onLoginFailed. For example, errCode 3 and errMsg "x" give
                // {"code":3,"msg":"x"}, with the key order decided by the HashMap.
                @Override
                public void onLoginFailed(int errCode, String errMsg) {
                    Bugly.putUserData(GameSDK.mActivity, "login4", "5");
                    GameSDK.mActivity.runOnUiThread(() -> Toast.makeText(GameSDK.mActivity, "onLoginFailed", Toast.LENGTH_LONG).show());
                    Log.d(TAG, "sdk onLoginFailed." + errCode);
                    Map<String, Object> user = new HashMap<String, Object>();
                    user.put("code", errCode);
                    user.put("msg", errMsg);
                    evalString("G_onLoginFailed", new JSONObject(user).toString());
                }

                // Sends the same fields as onLoginSuccess to G_onUpgradeSuccess, but sets no Bugly
                // marker and closes no launch span.
                @Override
                public void onUpgradeSuccess(UGUser data) {
                    Log.d(TAG, "sdk onUpgradeSuccess." + data.getUid());
                    Map<String, Object> user = new HashMap<String, Object>();
                    user.put("uid", data.getUid());
                    user.put("token", data.getToken());
                    user.put("accountType", data.getAccountType());
                    user.put("name", data.getName());
                    user.put("loginName", data.getLoginName());
                    evalString("G_onUpgradeSuccess", new JSONObject(user).toString());
                }

                // G_onLogout is called with an empty string as its argument.
                @Override
                public void onLogout() {
                    Bugly.putUserData(GameSDK.mActivity, "initSDK5", "5");
                    Log.d(TAG, "sdk onLogout success.");
                    evalString("G_onLogout", "");
                }

                @Override
                public void onExitSuccess() {

                }

                // The game receives the order under the keys cpOrdID, price, currency, extra,
                // productID, roleID and serverID. The first key is spelled cpOrdID even though the
                // getter is getCpOrderID, so Lua code must read that exact name.
                @Override
                public void onPaySuccess(UGOrder data) {
                    Bugly.putUserData(GameSDK.mActivity, "pay4", "4");
                    Log.d(TAG, "Sdk pay success." + data.getCpOrderID());
                    Map<String, Object> order = new HashMap<String, Object>();
                    order.put("cpOrdID", data.getCpOrderID());
                    order.put("price", data.getPrice());
                    order.put("currency", data.getCurrency());
                    order.put("extra", data.getExtra());
                    order.put("productID", data.getProductID());
                    order.put("roleID", data.getRoleID());
                    order.put("serverID", data.getServerID());
                    JSONObject jsonInfo = new JSONObject(order);
                    Log.d(TAG, "sdk onPaySuccess." + jsonInfo.toString());
                    evalString("G_onPaySuccess", jsonInfo.toString());
                }

                // Sends the same {code, msg} shape as onLoginFailed, this time to G_onPayFailed.
                @Override
                public void onPayFailed(int errCode, String errMsg) {
                    Bugly.putUserData(GameSDK.mActivity, "pay5", "5");
                    Map<String, Object> order = new HashMap<String, Object>();
                    order.put("code", errCode);
                    order.put("msg", errMsg);
                    JSONObject jsonInfo = new JSONObject(order);
                    Log.d(TAG, "sdk G_onPayFailed." + jsonInfo.toString());
                    evalString("G_onPayFailed", jsonInfo.toString());
                }
            });

         } catch (final Throwable e) {
             Bugly.handleCatchException(Thread.currentThread(), e, "initSDK fail", null, true);

         }
    }

    //跨语言调用
    public static void evalString(final String fun, final String value) {
        // runOnGLThread queues the Lua call onto the engine's GL thread, so SDK callbacks arriving
        // on any thread reach the script there. A throwable from the Lua side is caught, logged
        // with the function name and value, and reported to Bugly instead of reaching the GL
        // thread.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
            try {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(fun, value);
            }catch (Throwable e){
                Log.e("GameSDK", "evalString2:"+fun+","+value);
                Bugly.handleCatchException(Thread.currentThread(), e, "evalStringCatchError", null, true);
            }
            }
            });
    }

    /**
     * Reads the same string resource that initSDK passes to the UG SDK as the app id.
     */
    public static String getAppID() {
        return ResourceUtils.getString(GameSDK.mActivity, "R.string.ugsdk_app_id");
    }

    /**
     * Opens the "LoginBegin" launch span that onLoginSuccess closes. The login call and the timer
     * both run on the UI thread, where new Handler() binds to the main Looper. The splash
     * therefore goes to GONE about 1000 ms after login starts, whether or not the login succeeds.
     */
    public static void Login() {
        AppLaunchProxy.getAppLaunch().spanStart("LoginBegin", null);
        Bugly.putUserData(GameSDK.mActivity, "login1", "1");
        GameSDK.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            try {
                if (GameSDK.mActivity != null) {
                    Log.d(TAG, "Sdk Login");
                    UGPlatform.getInstance().login(GameSDK.mActivity);
                }

                new Handler().postDelayed(new Runnable() { //延迟时间（毫秒）

                        @Override
                        public void run() {
                         Bugly.putUserData(GameSDK.mActivity, "login2", "2");
                         if (sSplashBgImageView!= null) {
                             sSplashBgImageView.setVisibility(View.GONE);
                         }
                        }

                        }, 1000);

            }catch (Throwable e){
                Bugly.handleCatchException(Thread.currentThread(), e, "LoginCatchError", null, true);
            }
            }
        });
    }

    /**
     * The outcome comes back through onUpgradeSuccess in the listener set up by initSDK.
     */
    public static void Upgrade() {
        GameSDK.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            try {
                if (GameSDK.mActivity != null) {
                    Log.d(TAG, "Sdk Upgrade");
                    UGPlatform.getInstance().upgrade(GameSDK.mActivity);
                }
            }catch (Throwable e){
                Bugly.handleCatchException(Thread.currentThread(), e, "UpgradeCatchError", null, true);
            }
            }
        });
    }

    /**
     * The outcome comes back through onLogout, which calls G_onLogout.
     */
    public static void Logout() {
        GameSDK.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (GameSDK.mActivity != null) {
                    UGPlatform.getInstance().logout(GameSDK.mActivity);
                }
            }
        });
    }

    /**
     * Every field arrives as a string, and only price is converted, with Integer.valueOf, so it
     * must be a whole number. "600" gives 600, while "6.00" or "" throws NumberFormatException;
     * the catch reports it to Bugly and no order is sent. A sent order is answered through
     * onPaySuccess or onPayFailed.
     */
    public static void Pay(
            final String id,
            final String name,
            final String desc,
            final String roleID,
            final String roleName,
            final String level,
            final String vip,
            final String serverId,
            final String serverName,
            final String price,
            final String cny,
            final String CpOrderID,
            final String extra,
            final String payNotifyUrl) {
        Bugly.putUserData(GameSDK.mActivity, "pay1", "1");
        GameSDK.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            try {
                Log.d(TAG, "run---------------------Pay----------------------------");
                Bugly.putUserData(GameSDK.mActivity, "pay2", "2");
                int prc = Integer.valueOf(price);
                Log.d(TAG, "Id:" + id);
                Log.d(TAG, "price:" + prc);
                Log.d(TAG, "roleId:" + roleID);

                if (GameSDK.mActivity != null) {
                    UGOrder order = new UGOrder();
                    order.setProductID(id);
                    order.setProductName(name);
                    order.setProductDesc(desc);
                    order.setRoleID(roleID);
                    order.setRoleName(roleName);
                    order.setRoleLevel(level);
                    order.setVip(vip);
                    order.setServerID(serverId);
                    order.setServerName(serverName);
                    order.setPrice(prc);
                    order.setCurrency(cny);
                    order.setCpOrderID(CpOrderID);
                    order.setExtra(extra);
                    order.setPayNotifyUrl(payNotifyUrl);
                    // Stores the product id under the "pay9" key just before the order is handed
                    // over, so a crash inside pay shows which product was involved.
                    Bugly.putUserData(GameSDK.mActivity, "pay9", id);
                    UGPlatform.getInstance().pay(GameSDK.mActivity, order);
                }
            }catch (Throwable e){
                Bugly.handleCatchException(Thread.currentThread(), e, "PayCatchError", null, true);
            }
            }

        });
    }

    /**
     * type is passed unchanged to UGRoleData.setType, and the remaining arguments are copied into
     * the role data as they are.
     */
    public static void submitGameData(final int type, final String serverId, final String serverName, final String roleId, final String roleName, final String roleLevel, final String vip) {
        GameSDK.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              try {
                  if (GameSDK.mActivity != null) {
                      UGRoleData roleData = new UGRoleData();
                      roleData.setType(type);
                      roleData.setServerID(serverId);
                      roleData.setServerName(serverName);
                      roleData.setRoleID(roleId);
                      roleData.setRoleName(roleName);
                      roleData.setRoleLevel(roleLevel);
                      roleData.setVip(vip);
                      // Uses epoch seconds, so 1,700,000,000,123 ms becomes 1,700,000,000. The
                      // level-up time is then set to that same value, so both fields carry the
                      // time of this submit.
                      roleData.setCreateTime(System.currentTimeMillis() / 1000);
                      roleData.setLastLevelUpTime(roleData.getCreateTime());
                      UGPlatform.getInstance().submit(GameSDK.mActivity, roleData);
                  }
              }catch (Throwable e){
                  Bugly.handleCatchException(Thread.currentThread(), e, "submitGameDataCatchError", null, true);
              }
            }
        });
    }

    /**
     * Parses value as a JSON object and copies each top-level key into the parameter map; nested
     * objects or arrays stay JSONObject or JSONArray values. For example, {"lv":5,"mode":"pvp"}
     * gives {lv=5, mode=pvp}. If value is not a JSON object, as with "abc", the JSONException
     * branch still sends the event with an empty map. Any other throwable is reported to Bugly.
     */
    public static void customEvent(final String eventName, final String value) {
        GameSDK.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (GameSDK.mActivity != null) {
                    try {
                        try {
                            Map<String, Object> paramMap = new HashMap<String, Object>();
                            JSONObject jsonMap = new JSONObject(value);
                            Iterator<String> iterator = jsonMap.keys();
                            while(iterator.hasNext()) {
                                String key = iterator.next();
                                Object paramValue = jsonMap.get(key);
                                paramMap.put(key, paramValue);
                                Log.d(TAG, "customEvent: " + key + ", " + paramValue);
                            }

                            UGAnalytics.getInstance().onCustomEvent(eventName, paramMap);
                        } catch (JSONException ex) {
                            Map<String, Object> paramMap = new HashMap<String, Object>();
                            UGAnalytics.getInstance().onCustomEvent(eventName, paramMap);
                        }
                    }catch (Throwable e){
                        Bugly.handleCatchException(Thread.currentThread(), e, "customEventCatchError", null, true);
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike playAd, and passes an empty Param together with the
     * given size to _playAd.
     */
    public static void playBannerAd(final int type, final String codeId, final int scX, final int scY) {
        Log.d(TAG, "playBannerAd：" + codeId + ",width:" + scX + ",height:" + scY);
        _playAd(type, codeId, "", scX, scY);
    }

    /**
     * Removes the child views on the UI thread; the container itself stays attached to the content
     * frame.
     */
    public static void stopBannerAd() {
        GameSDK.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (mExpressContainer != null) {
                mExpressContainer.removeAllViews();
              }
            }
        });
    }

    /**
     * Does nothing when init has not set mActivity; otherwise it runs _playAd on the UI thread
     * with a size of 0 by 0.
     */
    public static void playAd(final int type, final String codeId, final String Param) {
        if (GameSDK.mActivity != null) {
            GameSDK.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        _playAd(type, codeId, Param, 0, 0);
                    }catch (Throwable e){
                        Bugly.handleCatchException(Thread.currentThread(), e, "playAdCatchError", null, true);
                    }
                }
            });
        }
    }

    /**
     * Leaves a "_playAd1" marker in Bugly and logs type and codeId before calling
     * AdMax.showRewardVideoAd.
     */
    public static void _playAd(final int type, final String codeId, final String Param, final int scX, final int scY) {
        Bugly.putUserData(GameSDK.mActivity, "_playAd1", "1");
        Log.d(TAG, "playAd --> Param:" + type + "," + codeId);
        AdMax.showRewardVideoAd();
    }

    /**
     * Forwards to BuglyWrapper.postException under the "LuaError" label. A throwable from the
     * wrapper is caught and reported as well, so reporting cannot throw back into the caller.
     */
    public static void PostException(String name, String errorInfo) {
        try {
            BuglyWrapper.getInstance().postException(6, "LuaError", name, errorInfo);
        }catch (Throwable e){
            Bugly.handleCatchException(Thread.currentThread(), e, "PostExceptionCatchError", null, true);
        }
    }

    /**
     * Writes a debug log entry that uses name as its tag.
     */
    public static void Log(String name, String errorInfo) {
        Log.d(name, errorInfo);
    }

    public static String getBrand() {
        return android.os.Build.BRAND;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * Maps the system locale to the game's language codes. Chinese in TW, HK or MO gives "TC", and
     * any other Chinese gives "CN". Indonesian gives "ID", under its ISO code "id" or the legacy
     * "in" that Android may still report. Every language not listed falls back to "EN"; for
     * example, "fr" gives "EN".
     */
    public static String GetLocalLanguage(){
            String strLanguage = Locale.getDefault().getLanguage();
            Log.d(TAG, strLanguage);
            if (strLanguage.equals("zh")){
                String strCountry = Locale.getDefault().getCountry();
                if (strCountry != null) {
                    if (strCountry.equals("TW") ||strCountry.equals("HK") ||strCountry.equals("MO")) {
                        return "TC";
                    }
                }

                return "CN";
            }else if(strLanguage.equals("en")){
                return "EN";
            }else if(strLanguage.equals("th")){
                return "TH";
            }else if(strLanguage.equals("vi")){
                return "VI";
            }else if(strLanguage.equals("id") || strLanguage.equals("in")){
                return "ID";
            }
            return "EN";
    }

    public static String GetLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String GetCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Joins the three build fields with "~"; for example, MANUFACTURER "acme", DEVICE "a1" and
     * MODEL "A-100" give "acme~a1~A-100".
     */
    public static String getDeviceName() {
        return android.os.Build.MANUFACTURER+"~"+android.os.Build.DEVICE+"~"+android.os.Build.MODEL;
    }

    public static String getVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Loads a vendor utility class by name and calls its static hasNotchInScreen method; the
     * receiver passed to invoke is ignored for a static method. Where that class is missing,
     * loading throws, the throwable is reported to Bugly and false is returned.
     */
    public static boolean hasNotchInScreen(){
        boolean ret = false;
        try{
            Class HwNotchSizeUtil = GameSDK.mActivity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e){
            Bugly.handleCatchException(Thread.currentThread(), e, "hasNotchInScreenCatchError", null, true);
        }

        return ret;
    }

    /**
     * Returns true only when the package manager reports the named system feature; any throwable
     * is reported to Bugly and gives false.
     */
    public static boolean OppoHasNotchInScreen(){
        boolean ret = false;
        try{
            ret = GameSDK.mActivity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Throwable e){
            Bugly.handleCatchException(Thread.currentThread(), e, "OppoHasNotchInScreenCatchError", null, true);
        }

        return ret;
    }

    public static boolean VovoHasNotch(){
       return false;
    }

    /**
     * SystemProperties is a hidden framework class, so it is reached through reflection. The read
     * falls back to 0 when the property is unset, so only an explicit value of 1 gives true, and
     * any reflection failure gives false.
     */
    public static boolean XiMiHasNotch(){
        boolean ret = false;
        try{
            Class SystemProperties = GameSDK.mActivity.getClassLoader().loadClass("android.os.SystemProperties");
            //第一个参数是方法名，后面的参数是方法中的参数类型
            Method getInt = SystemProperties.getMethod("getInt",String.class,int.class);
            int xiMiNoch = 0;

            //ro.miui.notch 是否支持刘海屏 0 不支持 1 支持
            xiMiNoch = (int) getInt.invoke(SystemProperties,"ro.miui.notch",0);
            if(xiMiNoch == 1){
                ret  = true;
            }
            else
            {
                ret = false
                        ;
            }
        } catch (Throwable e){
            Bugly.handleCatchException(Thread.currentThread(), e, "XiMiHasNotchInScreenCatchError", null, true);
        }

        return ret;
    }

    /**
     * Stays empty until packageHashKey has filled it during init.
     */
    public static String GetVersionName(){
        return mVersionName;
    }

    /**
     * Opens this app's page in the Play Store app (package com.android.vending) and then ends the
     * process with System.exit(0) right after startActivity. The catch also exits, so the game
     * closes whether or not the store opened. It returns without exiting when mActivity is null or
     * the package name is empty.
     */
    public static void UpdateAppGoogle()
    {
        if (GameSDK.mActivity == null) {return;}
        GameSDK.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    GameSDK.Log("GameSDK", "UpdateAppGoogle++++++++11111");
                    String strPackageName = GameSDK.mPackageName;
                    if(TextUtils.isEmpty(strPackageName)){
                        return;
                    }
                    Uri uri = Uri.parse("market://details?id=" + strPackageName);

                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    String marketPackages = "com.android.vending";
                    if(!TextUtils.isEmpty(marketPackages)) {
                        intent.setPackage(marketPackages);
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    GameSDK.mActivity.startActivity(intent);
                    System.exit(0);
                }catch (Throwable e){
                    Bugly.handleCatchException(Thread.currentThread(), e, "LaunchAppDetailCatchError", null, true);
                    System.exit(0);
                }

            }
        });

    }

    public static void LaunchAppDetail(boolean bReview) {
        try {
            String strPackageName = GameSDK.mPackageName;
            if(TextUtils.isEmpty(strPackageName)){
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + strPackageName);
            if (bReview) {
                uri = Uri.parse("market://details?id=" + strPackageName + "&showAllReviews=true");
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            String marketPackages = "com.android.vending";
            if(!TextUtils.isEmpty(marketPackages)) {
                intent.setPackage(marketPackages);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GameSDK.mActivity.startActivity(intent);
        }catch (Throwable e){
            Bugly.handleCatchException(Thread.currentThread(), e, "LaunchAppDetailCatchError", null, true);
        }

    }


    /**
     * Returns true right away, before the copy has been tried, so the result does not say whether
     * the copy worked. The worker thread gets its own Looper so clipboard calls can run off the UI
     * thread; the Looper is told to quit, so the thread ends once its messages are handled.
     */
    public static boolean CopyStr(final String strOb) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                Log.d(TAG, "CopyStr+++++++111");
                Looper.prepare();
                    ClipboardManager clipboard = (ClipboardManager)GameSDK.mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", strOb);
                    clipboard.setPrimaryClip(clip);
                    Looper.myLooper().quitSafely();
                    Looper.loop();
                    }catch (Throwable e){
                        Bugly.handleCatchException(Thread.currentThread(), e, "CopyStrCatchError",null,true);
                }
            }
        }).start();

        return true;
    }

    /**
     * Launches the in-app review with the ReviewInfo fetched in init, and does nothing while that
     * fetch has not succeeded; the completion listener only writes a log line.
     */
    public static void GetReviewInfo() {
            if (mReviewInfoHelp != null && mReviewManager != null) {
                Task<Void> flow = mReviewManager.launchReviewFlow(GameSDK.mActivity, mReviewInfoHelp);
                flow.addOnCompleteListener(task -> {
                    Log.d(TAG, "GetReviewInfo:  OnComplete");
                    // The flow has finished.
                });
            }
     }


     //打点
    public static void  fireBaseDaDian(final String strName, final String strParam) {
       // Logs a Firebase event named strName with a single string parameter "dadianparam" that
       // holds strParam; it returns at once when init has not run.
       if (GameSDK.mActivity == null) return;
       GameSDK.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            try {
                if (mFireBaseAnalytics == null) return;
                Bundle params = new Bundle();
                params.putString("dadianparam", strParam);
                Log.d(TAG, "fireBaseDaDian  " + strName  + "  " + strParam);
                mFireBaseAnalytics.logEvent(strName, params);
            }catch (Throwable e){
                Bugly.handleCatchException(Thread.currentThread(), e, "fireBaseDaDianError",null, true);
            }

            }
        });

    }

    /**
     * Stays false until onInitSuccess, including when UG init failed or the consent callback has
     * not yet run.
     */
    public static boolean getSDKInitSuc() {
        Log.d(TAG, "  getSDKInitSuc  " + bSdkInitSuc);
        return bSdkInitSuc;
    }


    /**
     * Treats the device as low-end when it runs below API 31 (VERSION_CODES.S) or reports no
     * 64-bit ABI. For example, API 30 gives true, API 33 with arm64-v8a gives false, and API 33
     * with only 32-bit ABIs gives true.
     */
    public static boolean IsLowPhone() {
        String[] abis = Build.SUPPORTED_64_BIT_ABIS;


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || abis.length == 0) {
            Log.d(TAG, "  IsLowPhone  " +Build.VERSION.SDK_INT);
            return true;
        }

        return false;
    }

    /**
     * Returns true below API 29 (VERSION_CODES.Q); for example, API 28 gives true and API 29 gives
     * false.
     */
    public static boolean IsNoAniPhone() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Log.d(TAG, "  IsNoAniPhone  " +Build.VERSION.SDK_INT);
            return true;
        }

        return false;
    }

    /**
     * Reads the bAdMaxInit field of the AdMax singleton directly.
     */
    public static boolean isAdInitSuccess() {
        return AdMax.getInstance().bAdMaxInit;
    }

    public static boolean isAdReady() {
        return AdMax.getInstance().IsAdReady();
    }

    /**
     * Posts the AdMax setup to the UI thread with the activity and 750, and reports any throwable
     * to Bugly.
     */
    public static void initAd() {
        GameSDK.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   try {
                        AdMax.getInstance().init(GameSDK.mActivity, 750);
                    }catch (Throwable e){
                        Bugly.handleCatchException(Thread.currentThread(), e, "fireBaseDaDianError", null, true);
                    }

                 }
             });
    }

    /**
     * A single onMemoryLow keeps this true for every later poll until resetMemState is called.
     */
    public static boolean isMemlow() {


        return bMemLow;
    }

    public static void resetMemState() {
       bMemLow = false;
    }

    //arpu值
    public static void fireBaseValue(final String strName, final float fVal) {
       if (GameSDK.mActivity == null) return;
        GameSDK.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            try {
                if (mFireBaseAnalytics == null) return;
                // value and price carry the same float and the currency is fixed to "USD"; for
                // example, fVal 4.99 logs value 4.99, price 4.99 and currency USD under the event
                // strName.
                Bundle params = new Bundle();
                params.putFloat("value", fVal);
                params.putString("currency", "USD");
                params.putFloat("price", fVal);
                Log.d(TAG, "fireBaseValue  " + strName  + "  " + fVal);
                mFireBaseAnalytics.logEvent(strName, params);
            }catch (Throwable e){
                Bugly.handleCatchException(Thread.currentThread(), e, "fireBaseDaDianError",null, true);
            }

            }
        });

    }





}
