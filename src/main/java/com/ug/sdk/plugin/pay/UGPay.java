/*
 * Coordinates one payment at a time between the game, the order server and the registered IPay
 * plugin. registerPlugin stores the plugin and its params. pay refuses a new request while the
 * plugin is paying or an order is being created, stamps the plugin's pay type on the order, and
 * creates the order on the server. On success it hands the order, with its result, to the plugin
 * on the UI thread. Failures at any stage reach SDKManager.onPayFailed as FAIL. Failed-order
 * rechecks start only once onEnterGame sets the ready flag; onResume repeats them, and onDestroy
 * clears the flag and tears the plugin down.
 */
package com.ug.sdk.plugin.pay;

import android.app.Activity;
import android.content.Context;

import com.ug.sdk.api.ApiRequest;
import com.ug.sdk.api.IApiListener;
import com.ug.sdk.api.impl.OrderApi;
import com.ug.sdk.common.constants.Constants;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.DeviceUtils;
import com.ug.sdk.common.utils.ResourceUtils;
import com.ug.sdk.data.UGOrder;
import com.ug.sdk.data.UGOrderResult;
import com.ug.sdk.data.UGParams;
import com.ug.sdk.data.UGUser;
import com.ug.sdk.plugin.PluginInfo;
import com.ug.sdk.plugin.analytics.UGAnalytics;
import com.ug.sdk.service.SDKManager;

public class UGPay {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static UGPay instance = null;

    /**
     * Null until registerPlugin succeeds. A later successful registration replaces it.
     */
    private IPay currPayComponent = null;
    private UGParams payParams;
    /**
     * Set true before the server call and cleared on each outcome. Together with isPaying it
     * refuses duplicate payments. It is written from both the UI thread and the API callback,
     * hence volatile.
     */
    private volatile boolean orderCreating;
    /**
     * Gates the rechecks in onResume; set by onEnterGame and cleared by onDestroy.
     */
    private volatile boolean payReady;

    private UGPay() {

    }

    public static UGPay getInstance() {
        if (instance == null) {
            instance = new UGPay();
        }
        return instance;
    }

    public void registerPlugin(PluginInfo pluginInfo) {
        if (pluginInfo == null || pluginInfo.getPlugin() == null) {
            Log.w("UGSDK", "registerPlugin in UGPay failed. plugin is null");
            return;
        }
        // A plugin that does not implement IPay is refused, and any previously registered plugin
        // stays in place.
        if (!(pluginInfo.getPlugin() instanceof IPay)) {
            Log.w("UGSDK", "registerPlugin in UGPay failed. plugin is not implement IPay");
            return;
        }
        currPayComponent = (IPay) pluginInfo.getPlugin();
        payParams = pluginInfo.getParams();
    }

    public void pay(final Activity activity, final UGOrder order, final UGUser user) {
        try {
            if(currPayComponent == null){
                Log.e("UGSDK", "currPayComponent is null. do you call the init method ? ");
                return;
            }
            if (currPayComponent.isPaying() || orderCreating) {
                Log.w("UGSDK", "curr is paying or creating order, just ignore this payment for productID:"
                        + order.getProductID());
                ResourceUtils.showTip(activity, "R.string.ug_paying_tip");
                return;
            }
            // The pay type is stamped before the order goes to createOrder, so the order carries
            // it.
            order.setPayType(currPayComponent.getPayType());
            // Set before the request, so a second pay call during the server round trip is refused
            // by the check above.
            orderCreating = true;
            UGAnalytics.getInstance().onPurchaseBegin(order);
            //create order
            OrderApi.createOrder(order, user.getUid(), DeviceUtils.getDeviceID(activity), new IApiListener<UGOrderResult>() {
                @Override
                public void onSuccess(final UGOrderResult orderResult) {
                    // The plugin's pay runs on the UI thread. orderCreating is cleared only after
                    // that call returns.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(currPayComponent == null){
                                Log.e("UGSDK", "curr pay component is null. internal error.");
                                orderCreating = false;
                                SDKManager.getInstance().onPayFailed(Constants.UGErrorCode.FAIL, "curr pay component is null. internal error.");
                                return;
                            }
                            order.setOrderResult(orderResult);
                            //goto pay
                            currPayComponent.pay(activity, order);
                            orderCreating = false;
                        }
                    });
                }

                @Override
                public void onFailed(final int code, final String msg) {
                    Log.e("UGSDK", "pay failed. createOrder failed. code:"
                            + code
                            + ";msg:"
                            + msg);
                    // Cleared before switching threads, so a new payment can be started even
                    // before the tip is shown.
                    orderCreating = false;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A refusal by the server shows its message to the user as is; other
                            // codes show a generic tip.
                            if (code == ApiRequest.R_CODE_FAIL) {
                                ResourceUtils.showTip(activity, msg);
                            } else {
                                ResourceUtils.showTip(activity, "R.string.ug_create_order_failed");
                            }
                            // Every failure is passed on as FAIL, whatever the server returned.
                            SDKManager.getInstance().onPayFailed(Constants.UGErrorCode.FAIL, msg);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while starting the request land here. Errors inside the
            // callbacks run later and are not caught by this block.
            orderCreating = false;
            Log.e("UGSDK", "pay failed. createOrder failed with exception. msg:"
                    + e.getMessage());
            e.printStackTrace();
            SDKManager.getInstance().onPayFailed(Constants.UGErrorCode.FAIL, "pay failed with exception:" + e.getMessage());
        }
    }

    public void onEnterGame(Activity activity){
        Log.d("UGSDK", "begin to query purchases on enter game");
        try{
            // Set before the first check so that later onResume calls also recheck.
            payReady = true;
            checkFailedOrders(activity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void onResume(Activity activity) {
        if(!payReady){
            Log.d("UGSDK", "pay component now not ready. just ignore check in onResume");
            return;
        }
        checkFailedOrders(activity);
    }

    public void checkFailedOrders(Activity activity){
        try{
            // Any exception from the plugin, including the one when no plugin is registered, is
            // printed rather than thrown.
            currPayComponent.checkFailedOrder(activity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onDestroy(Context context){
        // Cleared first, so onResume no longer rechecks even if destroy throws.
        payReady = false;
        try{
            currPayComponent.destroy(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The order must already carry its order result; pay sets it before handing the order to the
     * plugin.
     */
    public void onPaySuccess(final UGOrder order) {
        Log.d("UGSDK", "UGPayManager:sdk pay success."
                + "orderID:"
                + order.getOrderResult().getOrderID());
        SDKManager.getInstance().onPaySuccess(order);
    }

    public void onPayFailed(int code, String msg) {
        Log.e("UGSDK", "UGPayManager:sdk pay failed. code:"
                + code
                + "; msg:"
                + msg);
        // The incoming code is dropped and FAIL is passed on instead.
        SDKManager.getInstance().onPayFailed(Constants.UGErrorCode.FAIL, msg);
    }

}
