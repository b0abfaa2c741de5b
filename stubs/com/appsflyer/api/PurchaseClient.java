// Stand-in for the AppsFlyer purchase connector (com.appsflyer:purchase-connector), which cannot be
// had here: logs its settings and that it observes transactions. AppsFlyer's validation server is
// absent, so the validation listener is kept but never called.
package com.appsflyer.api;

import android.content.Context;
import android.util.Log;

import com.appsflyer.internal.models.InAppPurchaseValidationResult;

import java.util.Map;

public class PurchaseClient {

    private static final String TAG = "AppsFlyerPurchase";

    public interface InAppPurchaseValidationResultListener {
        void onResponse(Map<String, ? extends InAppPurchaseValidationResult> result);

        void onFailure(String error, Throwable throwable);
    }

    public static class Builder {
        private final Store store;
        private boolean logSubscriptions;
        private boolean autoLogInApps;
        private boolean sandbox;

        public Builder(Context context, Store store) {
            this.store = store;
        }

        public Builder logSubscriptions(boolean logSubscriptions) {
            this.logSubscriptions = logSubscriptions;
            return this;
        }

        public Builder autoLogInApps(boolean autoLogInApps) {
            this.autoLogInApps = autoLogInApps;
            return this;
        }

        public Builder setSandbox(boolean sandbox) {
            this.sandbox = sandbox;
            return this;
        }

        /**
         * The listener is dropped here, so it is never called; the real connector calls it with
         * AppsFlyer's validation results.
         */
        public Builder setInAppValidationResultListener(InAppPurchaseValidationResultListener listener) {
            return this;
        }

        public PurchaseClient build() {
            Log.i(TAG, "build store=" + store + " logSubscriptions=" + logSubscriptions
                    + " autoLogInApps=" + autoLogInApps + " sandbox=" + sandbox);
            return new PurchaseClient();
        }
    }

    /**
     * Only logs; the real client starts watching Play Billing purchases.
     */
    public void startObservingTransactions() {
        Log.i(TAG, "startObservingTransactions");
    }
}
