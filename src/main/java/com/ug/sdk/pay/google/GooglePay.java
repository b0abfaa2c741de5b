/*
 * Google Play Billing pay plugin. pay looks up the store product by the server order's
 * realProductID and launches the billing flow tagged with the server orderID, and
 * onPurchasesUpdated then hands each purchase to complete. complete reports the purchase to the
 * server through OrderApi and consumes it once the server accepts it. checkFailedOrder sends
 * purchases that Play still holds unconsumed down the same path, with no order to report. The
 * fields currOrder, payActivity and paying describe the one payment in flight, and finish clears
 * them and reports to UGPay only for that order; every billing call goes through connect, which
 * builds and connects the client lazily.
 */
package com.ug.sdk.pay.google;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.ug.sdk.api.IApiListener;
import com.ug.sdk.api.impl.OrderApi;
import com.ug.sdk.common.constants.Constants;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.data.UGOrder;
import com.ug.sdk.data.UGOrderCompleteResult;
import com.ug.sdk.data.UGParams;
import com.ug.sdk.data.UGUser;
import com.ug.sdk.plugin.pay.IPay;
import com.ug.sdk.plugin.pay.UGPay;
import com.ug.sdk.service.SDKManager;

import java.util.Collections;
import java.util.List;

/**
 * Pay plugin over Google Play Billing. The server orderID goes with each purchase as its
 * obfuscated account id, so a purchase left unconsumed can later be completed against its order.
 */
public class GooglePay implements IPay, PurchasesUpdatedListener {
    public static final String TAG = "UGSDK";
    public static final int PAY_TYPE = 1;

    private Context context;
    private BillingClient billingClient;
    /**
     * volatile so that changes made in billing and server callbacks are seen by isPaying and
     * checkFailedOrder callers on other threads.
     */
    private volatile boolean paying;
    private Activity payActivity;
    /**
     * The payment in flight, and finish reports only an order that is this same object.
     */
    private UGOrder currOrder;

    @Override
    public void init(Context context, UGParams params) {
        // Keeps the application context, so the billing client built later in connect does not
        // hold an activity.
        this.context = context.getApplicationContext();
        Log.d(TAG, "google pay init");
    }

    @Override
    public void pay(final Activity activity, final UGOrder order) {
        // Set before any async work, so checkFailedOrder skips its scan while this payment runs.
        paying = true;
        payActivity = activity;
        currOrder = order;
        // The store is queried with the server's realProductID, not the game's productID.
        final String productID = order.getOrderResult().getRealProductID();
        Log.d(TAG, "google pay begin. orderID:" + order.getOrderResult().getOrderID() + ";product:" + productID);
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productID).setProductType(BillingClient.ProductType.INAPP).build()))
                .build();
        // If the client cannot connect, the payment fails through finish with the unavailable
        // message.
        connect(() -> billingClient.queryProductDetailsAsync(params, (result, details) -> {
            // An OK code with an empty list still fails, because there is then no product to buy.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null || details.isEmpty()) {
                finish(order, false, "query product failed:" + productID + ";" + result.getDebugMessage());
                return;
            }
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams
                            .newBuilder().setProductDetails(details.get(0)).build()))
                    .setObfuscatedAccountId(order.getOrderResult().getOrderID())
                    .build();
            BillingResult launch = billingClient.launchBillingFlow(activity, flowParams);
            // Only a failed launch is reported here, because a launched flow ends in
            // onPurchasesUpdated.
            if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                finish(order, false, "launch billing flow failed:" + launch.getDebugMessage());
            }
        }), () -> finish(order, false, "google billing unavailable"));
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Read once, so every check below works on the same order even if finish clears the field
        // meanwhile.
        UGOrder order = currOrder;
        if (order == null) {
            // Purchases finished outside a payment are completed by checkFailedOrder.
            Log.w(TAG, "google purchases updated while not paying. code:" + result.getResponseCode());
            return;
        }
        // Each purchase is completed against the same order, and only the first one to end is
        // reported, because finish then clears currOrder.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                complete(payActivity, purchase, order);
            }
        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            finish(order, false, "user canceled");
        } else {
            finish(order, false, "google pay failed. code:" + result.getResponseCode() + ";msg:" + result.getDebugMessage());
        }
    }

    @Override
    public void checkFailedOrder(final Activity activity) {
        // Skipped during a payment, so its purchase is not completed twice: once here with no
        // order and once through onPurchasesUpdated.
        if (paying) {
            return;
        }
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build();
        // Passes no onFailed, so a connection failure only logs in connect and the scan is
        // skipped.
        connect(() -> billingClient.queryPurchasesAsync(params, (result, purchases) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.e(TAG, "google query purchases failed:" + result.getDebugMessage());
                return;
            }
            for (Purchase purchase : purchases) {
                Log.d(TAG, "google purchase not consumed, complete it. orderId:" + purchase.getOrderId());
                // order is null, so finish reports nothing to UGPay, but the purchase is still
                // sent to the server and consumed.
                complete(activity, purchase, null);
            }
        }), null);
    }

    /**
     * Completes the purchase on the server and consumes it once the server has it; order is the
     * payment in progress, or null for a purchase left from before.
     */
    private void complete(final Activity activity, final Purchase purchase, final UGOrder order) {
        UGUser user = SDKManager.getInstance().getLoginedUser();
        // A pending purchase or no logged-in user fails the payment and leaves the purchase
        // unconsumed for a later checkFailedOrder.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED || user == null) {
            finish(order, false, "google purchase cannot be completed. state:" + purchase.getPurchaseState() + ";logged in:" + (user != null));
            return;
        }
        // The orderID that pay attached, or null when Play returned no account identifiers.
        String orderID = purchase.getAccountIdentifiers() == null ? null
                : purchase.getAccountIdentifiers().getObfuscatedAccountId();
        // Only the first product is sent, because pay buys one product per flow, and Play's own
        // order id and purchase token go with it.
        OrderApi.completeOrder(user.getUid(), orderID, purchase.getProducts().get(0), purchase.getOrderId(),
                purchase.getPurchaseToken(), new IApiListener<UGOrderCompleteResult>() {
                    @Override
                    public void onSuccess(final UGOrderCompleteResult data) {
                        // The outcome is handled on the activity's UI thread, the same place where
                        // the result is reported to UGPay.
                        activity.runOnUiThread(() -> {
                            int state = data.getCheckState();
                            // EXISTS also counts as success, so a purchase the server already
                            // recorded is consumed rather than re-sent on every checkFailedOrder.
                            if (state == Constants.OrderCheckResult.SUCCESS || state == Constants.OrderCheckResult.EXISTS) {
                                // Consumed only after the server accepts it, so any server failure
                                // keeps the purchase for checkFailedOrder to retry.
                                consume(purchase);
                                finish(order, true, null);
                            } else {
                                finish(order, false, "complete order failed. checkState:" + state);
                            }
                        });
                    }

                    @Override
                    public void onFailed(final int code, final String msg) {
                        Log.e(TAG, "google complete order failed. code:" + code + ";msg:" + msg);
                        // The server's message becomes the failure reason that UGPay receives.
                        activity.runOnUiThread(() -> finish(order, false, msg));
                    }
                });
    }

    private void consume(final Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        // The consume result is only logged, and a failed consume leaves the purchase for
        // checkFailedOrder to find again.
        connect(() -> billingClient.consumeAsync(params, (result, token) ->
                Log.d(TAG, "google consume " + purchase.getOrderId() + " code:" + result.getResponseCode())), null);
    }

    /**
     * Reports the payment result once; a null or finished order is not reported.
     */
    private void finish(UGOrder order, boolean success, String msg) {
        // Identity check, so a late callback for an earlier order, or a recovered purchase with a
        // null order, changes nothing.
        if (order == null || order != currOrder) {
            return;
        }
        // State is cleared before UGPay is called, so a new pay started from its callbacks is not
        // wiped afterwards.
        currOrder = null;
        payActivity = null;
        paying = false;
        if (success) {
            UGPay.getInstance().onPaySuccess(order);
        } else {
            // Every failure carries the generic FAIL code, with msg as the detail.
            UGPay.getInstance().onPayFailed(Constants.UGErrorCode.FAIL, msg);
        }
    }

    /**
     * Runs task once the billing client is connected, or onFailed (when given) if it cannot connect.
     */
    private void connect(final Runnable task, final Runnable onFailed) {
        if (billingClient == null) {
            // Built on first use, with this object as the purchases listener.
            billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        }
        // Already connected, so the task runs at once on the caller's thread.
        if (billingClient.isReady()) {
            task.run();
            return;
        }
        // Each call made while the client is not ready starts its own connection attempt.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    task.run();
                } else {
                    Log.e(TAG, "google billing setup failed. code:" + result.getResponseCode());
                    if (onFailed != null) {
                        onFailed.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged here, and a later connect call that finds the client not ready
                // starts a new connection.
                Log.w(TAG, "google billing service disconnected");
            }
        });
    }

    @Override
    public boolean isPaying() {
        return paying;
    }

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public void destroy(Context context) {
        // A closed client cannot be connected again, so the next call builds a new one.
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
}
