/*
 * Starts the AppsFlyer purchase connector for the Google store and logs the outcome of each in-app
 * purchase validation it reports. A caller gets the shared instance from getInstance and calls
 * start with a context and a sandbox flag. start builds a PurchaseClient that logs in-app
 * purchases automatically but not subscriptions, attaches a listener that only writes results to
 * the log, and then begins observing transactions. Any exception during setup is caught and
 * logged, so start never throws to its caller.
 */
package com.ug.sdk.plugin.appsflyer;

import android.content.Context;

import com.appsflyer.api.PurchaseClient;
import com.appsflyer.api.Store;
import com.appsflyer.internal.models.InAppPurchaseValidationResult;
import com.ug.sdk.common.log.Log;

import java.util.Map;

public class GoogleBillingConnector {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static GoogleBillingConnector instance = null;

    private PurchaseClient purchaseClient;
    /**
     * Private, so instances come only from getInstance.
     */
    private GoogleBillingConnector() {

    }

    public static GoogleBillingConnector getInstance() {
        if (instance == null) {
            instance = new GoogleBillingConnector();
        }
        return instance;
    }

    public void start(Context context, boolean sandBox) {
        try {
            PurchaseClient.Builder purchaseClientBuilder = new PurchaseClient.Builder(context, Store.GOOGLE);
            purchaseClientBuilder.logSubscriptions(false);
            purchaseClientBuilder.autoLogInApps(true);
            purchaseClientBuilder.setSandbox(true);
            // This call comes after the fixed true, so the sandBox argument is the value that
            // takes effect.
            purchaseClientBuilder.setSandbox(sandBox);
            purchaseClientBuilder.setInAppValidationResultListener(new PurchaseClient.InAppPurchaseValidationResultListener() {
                @Override
                public void onResponse(Map<String, ? extends InAppPurchaseValidationResult> map) {
                    // A null map has nothing to report, so the listener just returns.
                    if(map == null){
                        return;
                    }
                    // Each key is a purchase token mapped to its validation result. Successes log
                    // the product purchase, and failures log the failure data at error level.
                    for (final String purchaseToken : map.keySet()) {
                        final InAppPurchaseValidationResult result = map.get(purchaseToken);
                        if (result.getSuccess()) {
                            //validation succeeded
                            Log.d(UGAppsflyer.TAG, "[PurchaseConnector]: Product with Purchase Token " +
                                    purchaseToken +
                                    " was validated successfully");
                            Log.d(UGAppsflyer.TAG, result.getProductPurchase().toString());
                        } else {
                            //validation failed
                            Log.d(UGAppsflyer.TAG, "[PurchaseConnector]: Subscription with Purchase Token " +
                                    purchaseToken +
                                    " wasn't validated successfully");
                            Log.e(UGAppsflyer.TAG, result.getFailureData().toString());
                        }
                    }
                }

                // Called when the validation request itself fails, not when a single purchase is
                // rejected. A stack trace is printed only when a throwable is supplied.
                @Override
                public void onFailure(String error, Throwable throwable) {
                    //communication failure
                    Log.d(UGAppsflyer.TAG, "[PurchaseConnector]: Validation fail: " +
                            error);
                    if (throwable != null) {
                        throwable.printStackTrace();
                    }
                }
            });
            // The client is built before observing starts. If build throws, purchaseClient keeps
            // its old value and observing is skipped.
            purchaseClient = purchaseClientBuilder.build();
            purchaseClient.startObservingTransactions();
        }catch (Exception e){
            Log.e(UGAppsflyer.TAG, "GoogleBillingConnector start failed.", e);
        }
    }
}
