// Stand-in for Google Play Billing (com.android.billingclient): only what the pay plugin calls.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
