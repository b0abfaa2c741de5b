/*
 * Reports the SDK's lifecycle and game events to AppsFlyer through the IAnalytics callbacks. init
 * reads the dev key, purchase log type and environment from the plugin params, registers a
 * conversion listener that only logs attribution data, and starts the AppsFlyer SDK. The context
 * it stores is used by every later logEvent. The purchase log type picks the purchase path: "auto"
 * starts GoogleBillingConnector in onInitBegin and makes onPurchase skip its manual af_purchase
 * event, while any other value leaves the connector off and onPurchase sends the event. Init, role
 * and game-entry stages go out under custom event names, the rest under AppsFlyer standard names.
 */
package com.ug.sdk.plugin.appsflyer;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.ug.sdk.app.ApplicationHolder;
import com.ug.sdk.common.constants.Constants;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.data.UGOrder;
import com.ug.sdk.data.UGParams;
import com.ug.sdk.data.UGRoleData;
import com.ug.sdk.plugin.analytics.IAnalytics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Map;

public class UGAppsflyer implements IAnalytics {

    /**
     * Log tag shared with GoogleBillingConnector.
     */
    public static final String TAG = "UGSDK";

    /**
     * Custom event names for SDK stages; they are sent through onCustomEvent.
     */
    private static final String SDK_KEY_INIT_BEGIN = "ug_sdk_init_begin";
    private static final String SDK_KEY_INIT_SUC = "ug_sdk_init_success";
    private static final String SDK_KEY_LOGIN_BEGIN = "ug_sdk_login_begin";
    private static final String SDK_KEY_PAY_BEGIN = "ug_sdk_pay_begin";
    private static final String SDK_KEY_ENTER_GAME = "ug_sdk_game_enter";
    private static final String SDK_KEY_ROLE_CREATE = "ug_sdk_role_create";

    /**
     * Set by init and passed to every logEvent call, so events logged before init carry a null
     * context.
     */
    private Context context;
    /**
     * Compared with equalsIgnoreCase against "auto", so a missing value counts as not auto.
     */
    private String purchaseLogType;
    /**
     * Only "sandbox", in any case, puts the billing connector in sandbox mode. Any other value,
     * including a missing one, passes false.
     */
    private String env;
    @Override
    public void init(Context context, UGParams params) {
        this.context = context;
        String devKey = params.getString("dev.key");
        purchaseLogType = params.getString("dev.purchase.log.type");
        env = params.getString("dev.purchase.env");
        Log.d(TAG, "appsflyer purchase log type:" + purchaseLogType +"; env:" + env);
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d(TAG, "appsflyer onConversionDataSuccess. attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(TAG, "appsflyer onConversionDataFail. error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d(TAG, "appsflyer onAppOpenAttribution. attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "error onAttributionFailure : " + errorMessage);
            }
        };
        // The SDK is initialised with the application context before start is called with the
        // given context.
        AppsFlyerLib.getInstance().init(devKey, conversionListener, context.getApplicationContext());
        AppsFlyerLib.getInstance().start(context);
        Log.d(TAG, "appsflyer init end");
    }

    @Override
    public void onInitBegin() {
        onCustomEvent(SDK_KEY_INIT_BEGIN, null);
        // purchaseLogType is read here, so the connector can start only if init ran first. The
        // connector gets the current application, not the stored context.
        if("auto".equalsIgnoreCase(purchaseLogType)) {
            Log.d(TAG, "start appsflyer auto billing connector...");
            GoogleBillingConnector.getInstance().start(ApplicationHolder.getCurrApplication(),
                    "sandbox".equalsIgnoreCase(env));
        }
    }

    @Override
    public void onInitSuc() {
        onCustomEvent(SDK_KEY_INIT_SUC, null);
    }

    @Override
    public void onPurchaseBegin(UGOrder order) {

    }

    @Override
    public void onLoginBegin() {
        onCustomEvent(SDK_KEY_LOGIN_BEGIN, null);
    }

    @Override
    public void onLogin() {
        AppsFlyerLib.getInstance().logEvent(context, "af_login", null);
    }

    @Override
    public void onRegister(int type) {
        // Any type other than visitor, Google or Facebook is reported as "Email", unknown codes
        // included.
        String registerType = "Email";
        switch (type){
            case Constants.LoginType.Visitor:
                registerType = "Visitor";
                break;
            case Constants.LoginType.Google:
                registerType = "Google";
                break;
            case Constants.LoginType.Facebook:
                registerType = "Facebook";
                break;
                default:
                    break;
        }
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("af_registration_method", registerType);
        AppsFlyerLib.getInstance().logEvent(context, "af_complete_registration", eventValue);
    }

    @Override
    public void onPurchase(UGOrder order) {
        // In auto mode the billing connector already reports purchases, so this manual event is
        // skipped to avoid reporting the same purchase twice.
        if("auto".equalsIgnoreCase(purchaseLogType)){
            Log.w(TAG, "curr appsflyer send billing data automatically. ignored purchase event send");
            return;
        }
        // A fixed "0.00" pattern with '.' forced as the separator keeps revenue from using a
        // locale's comma.
        final DecimalFormat df = new DecimalFormat("0.00");
        DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
        formatSymbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(formatSymbols);
        Map<String, Object> eventValue = new HashMap<>();
        // The price is in minor units. For example, 1999 / 100f gives "19.99" and 500 gives
        // "5.00". intValue drops any fraction before the division.
        eventValue.put("af_revenue", df.format(order.getPrice().intValue() / 100f));
        eventValue.put("af_currency", order.getCurrency());
        eventValue.put("af_quantity", 1);
        eventValue.put("af_content_id", order.getProductID());
        // The same order ID is sent as order_id and af_receipt_id. This needs the order result to
        // be set already, as UGPay does before handing the order to the plugin.
        eventValue.put("order_id", order.getOrderResult().getOrderID());
        eventValue.put("af_receipt_id", order.getOrderResult().getOrderID());
        AppsFlyerLib.getInstance().logEvent(context, "af_purchase", eventValue);
    }

    @Override
    public void onCreateRole(UGRoleData roleData) {
        // onEnterGame sends these same four role fields under a different custom event name.
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("roleId", roleData.getRoleID());
        eventValue.put("roleName", roleData.getRoleName());
        eventValue.put("serverId", roleData.getServerID());
        eventValue.put("serverName", roleData.getServerName());
        onCustomEvent(SDK_KEY_ROLE_CREATE, eventValue);
    }

    @Override
    public void onEnterGame(UGRoleData roleData) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("roleId", roleData.getRoleID());
        eventValue.put("roleName", roleData.getRoleName());
        eventValue.put("serverId", roleData.getServerID());
        eventValue.put("serverName", roleData.getServerName());
        onCustomEvent(SDK_KEY_ENTER_GAME, eventValue);
    }

    @Override
    public void onLevelup(UGRoleData roleData) {
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put("roleId", roleData.getRoleID());
        eventValue.put("af_level", roleData.getRoleLevel());
        // The role data has no score, so 0 is always sent.
        eventValue.put("af_score", 0);
        AppsFlyerLib.getInstance().logEvent(context, "af_level_achieved", eventValue);
    }

    @Override
    public void onCompleteTutorial(int guideId, String description) {
        Map<String, Object> eventValue = new HashMap<>();
        // Only completions reach this method, so af_success is always true.
        eventValue.put("af_success", true);
        eventValue.put("af_tutorial_id", guideId);
        eventValue.put("af_content", description);
        AppsFlyerLib.getInstance().logEvent(context, "af_tutorial_completion", eventValue);
    }

    /**
     * The map is passed through unchanged. A null map is allowed, as the init and login events
     * use.
     */
    @Override
    public void onCustomEvent(String eventKey, Map<String, Object> eventValue) {
        AppsFlyerLib.getInstance().logEvent(context, eventKey, eventValue);
    }
}
