// Stand-in for Google Play Billing (com.android.billingclient): only what the pay plugin calls.
package com.android.billingclient.api;

/** A product as the store stand-in lists it: every product id queried exists. */
public final class ProductDetails {
    final String productId;
    final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
