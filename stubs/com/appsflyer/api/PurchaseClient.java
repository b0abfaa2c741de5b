// Stand-in for the AppsFlyer purchase connector (com.appsflyer:purchase-connector), which cannot be
// had here: logs its settings and that it observes transactions. AppsFlyer's validation server is
// absent; a test answers in its place with answerValidation, which calls the listener of the
// client last started.
package com.appsflyer.api;

import android.content.Context;
import android.util.Log;

import com.appsflyer.internal.models.InAppPurchaseValidationResult;

import java.util.Map;

public class PurchaseClient {

    private static final String TAG = "AppsFlyerPurchase";
    private static volatile PurchaseClient observing;

    public interface InAppPurchaseValidationResultListener {
        void onResponse(Map<String, ? extends InAppPurchaseValidationResult> result);

        void onFailure(String error, Throwable throwable);
    }

    public static class Builder {
        private final Store store;
        private boolean logSubscriptions;
        private boolean autoLogInApps;
        private boolean sandbox;
        private InAppPurchaseValidationResultListener listener;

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

        public Builder setInAppValidationResultListener(InAppPurchaseValidationResultListener listener) {
            this.listener = listener;
            return this;
        }

        public PurchaseClient build() {
            Log.i(TAG, "build store=" + store + " logSubscriptions=" + logSubscriptions
                    + " autoLogInApps=" + autoLogInApps + " sandbox=" + sandbox);
            return new PurchaseClient(listener);
        }
    }

    private final InAppPurchaseValidationResultListener listener;

    private PurchaseClient(InAppPurchaseValidationResultListener listener) {
        this.listener = listener;
    }

    public void startObservingTransactions() {
        Log.i(TAG, "startObservingTransactions");
        observing = this;
    }

    /** Test hook: AppsFlyer's answer for validated in-app purchases, keyed by purchase token. */
    public static void answerValidation(Map<String, InAppPurchaseValidationResult> results) {
        observing.listener.onResponse(results);
    }
}
