/*
 * Forwards SDK lifecycle and purchase milestones to Adjust as events, each identified by a fixed
 * event token. init reads the app token, the environment and an optional main process name from
 * the plugin params. It then configures and starts Adjust and hooks activity pause and resume into
 * Adjust. Every milestone callback except onPurchase and onCompleteTutorial goes through
 * onCustomEvent, which sends a bare event for the given token. onPurchase builds its own event
 * carrying revenue and an order id.
 */
package com.ug.sdk.plugin.adjust;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.ug.sdk.app.ApplicationHolder;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.DeviceUtils;
import com.ug.sdk.data.UGOrder;
import com.ug.sdk.data.UGParams;
import com.ug.sdk.data.UGRoleData;
import com.ug.sdk.plugin.UGPlugins;
import com.ug.sdk.plugin.analytics.IAnalytics;
import com.ug.sdk.ui.base.DefaultActivityListener;

import java.util.Map;

public class UGAdjust implements IAnalytics {
    public static final String TAG = "UGSDK";

    private static final String SDK_KEY_INIT_BEGIN = "m6m500";
    private static final String SDK_KEY_PAY_BEGIN = "i3imts";
    private static final String SDK_KEY_PAY_SUC = "cxop6i";
    private static final String SDK_KEY_INIT_SUC = "wqbrcm";
    /**
     * Holds the same token as SDK_KEY_INIT_BEGIN, so init-begin and login-begin arrive in Adjust
     * as the same event.
     */
    private static final String SDK_KEY_LOGIN_BEGIN = "m6m500";
    private static final String SDK_KEY_LOGIN_SUC = "xexesj";
    private static final String SDK_KEY_ROLE_CREATE = "xx4ae6";
    private static final String SDK_KEY_ENTER_GAME = "6l5sox";
    private static final String SDK_KEY_REGISTER_SUC = "atkrbn";
    private static final String SDK_KEY_LEVEL_UP = "190atw";

    @Override
    public void init(Context context, UGParams params) {
        String adjustToken = params.getString("app.token");
        String adjustEvn = params.getString("app.environment");
        String mainProcess = params.getString("app.main.process");

        Log.d(TAG, "adjust init begin app token:" + adjustToken + ";env:" + adjustEvn);
        // Production is the default. Only a case-insensitive match with the sandbox constant
        // switches environments, so an empty or unrecognized value still reports to production.
        String env = AdjustConfig.ENVIRONMENT_PRODUCTION;
        if (!TextUtils.isEmpty(adjustEvn)) {
            if (AdjustConfig.ENVIRONMENT_SANDBOX.equalsIgnoreCase(adjustEvn)) { // 测试环境
                env = AdjustConfig.ENVIRONMENT_SANDBOX;
            }
        }
        // The config is built from the application held by ApplicationHolder, not from the passed
        // context. The context is used only for the device id below.
        AdjustConfig config = new AdjustConfig(ApplicationHolder.getCurrApplication(), adjustToken, env);
        config.setLogLevel(LogLevel.DEBUG);
        // When the param is empty, the process name is left unset and Adjust keeps its default
        // process handling.
        if (!TextUtils.isEmpty(mainProcess)) {
            config.setProcessName(mainProcess);
        }
        // The id from DeviceUtils is attached as the external device id, so Adjust records can be
        // matched to it.
        config.setExternalDeviceId(DeviceUtils.getDeviceID(context));
        config.needsCost = true;

        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
            }
        });

        // The tracking listeners below only log. Success or failure does not flow back to callers
        // of the event methods.
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                Log.d(TAG, "adjust onFinishedEventTrackingSucceeded");
            }
        });

        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                Log.e(TAG, "adjust onFinishedEventTrackingFailed:" +
                        (eventFailureResponseData != null ? eventFailureResponseData.message : ""));
            }
        });

        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess response) {
                Log.d(TAG, "adjust onFinishedSessionTrackingSucceeded");
            }
        });

        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure response) {
                Log.e(TAG, "adjust onFinishedSessionTrackingFailed:" +
                        (response != null ? response.message : ""));
            }
        });

        // 初始化sdk
        Adjust.onCreate(config);

        // Pause and resume of the app's activities are forwarded to Adjust. Each init call adds
        // another listener.
        UGPlugins.getInstance().getActivityListeners().addListener(new DefaultActivityListener() {
            @Override
            public void onPause() {
                Log.d(TAG, "onPause called in adjust");
                Adjust.onPause();
            }

            @Override
            public void onResume() {
                Log.d(TAG, "onResume called in adjust");
                Adjust.onResume();
            }
        });

        Log.d(TAG, "adjust init end");
    }

    @Override
    public void onInitBegin() {
        onCustomEvent(SDK_KEY_INIT_BEGIN, null);
    }

    @Override
    public void onInitSuc() {
        onCustomEvent(SDK_KEY_INIT_SUC, null);
    }

    @Override
    public void onLoginBegin() {
        onCustomEvent(SDK_KEY_LOGIN_BEGIN, null);
    }

    @Override
    public void onLogin() {
        onCustomEvent(SDK_KEY_LOGIN_SUC, null);
    }

    @Override
    public void onRegister(int loginType) {
        onCustomEvent(SDK_KEY_REGISTER_SUC, null);
    }

    @Override
    public void onPurchaseBegin(UGOrder payInfo) {
        onCustomEvent(SDK_KEY_PAY_BEGIN, null);
    }

    @Override
    public void onPurchase(UGOrder payInfo) {
        // Revenue is the price's int value divided by 100 as a float. For example, a price of 599
        // gives 5.99 in the order's currency. Any fractional part of the price is dropped by
        // intValue first.
        Log.d(TAG, "onPurchase called in UGAdjust. price:" + (payInfo.getPrice().intValue() / 100f) + ";currency:" + payInfo.getCurrency());
        AdjustEvent adjustEvent = new AdjustEvent(SDK_KEY_PAY_SUC);
        adjustEvent.setRevenue(payInfo.getPrice().intValue() / 100f, payInfo.getCurrency());
        // The order id is read from the order result, which must already be set when a purchase is
        // reported.
        adjustEvent.setOrderId(payInfo.getOrderResult().getOrderID());
        Adjust.trackEvent(adjustEvent);
    }

    @Override
    public void onCreateRole(UGRoleData gameData) {
        onCustomEvent(SDK_KEY_ROLE_CREATE, null);
    }

    @Override
    public void onEnterGame(UGRoleData gameData) {
        onCustomEvent(SDK_KEY_ENTER_GAME, null);
    }

    @Override
    public void onLevelup(UGRoleData gameData) {
        onCustomEvent(SDK_KEY_LEVEL_UP, null);
    }

    @Override
    public void onCustomEvent(String eventId, Map<String, Object> params) {
        Log.d(TAG, "onCustomEvent called in adjust, eventName:" + eventId);
        Adjust.trackEvent(new AdjustEvent(eventId));
    }

    /**
     * Tutorial completion is not reported to Adjust.
     */
    @Override
    public void onCompleteTutorial(int percentage, String tutorialId) {
        //DO nothing
    }
}
