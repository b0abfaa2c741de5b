// Stand-in for Google Play Billing (com.android.billingclient): only what the pay plugin calls.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
