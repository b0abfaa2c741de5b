// Stand-in for Google Play Billing (com.android.billingclient): only what the pay plugin calls.
// The "device" keeps owned (unconsumed) purchases until consumeAsync consumes them. Left alone it
// answers unpaid: a billing flow ends with USER_CANCELED and no purchase. Tests set a purchase with
// setNextPurchase or addOwnedPurchase. Callbacks run on the main looper, as the real library's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<>());
    private static final Random random = new Random();
    private static int orderSeq;
    private static String nextPurchase;

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the next billing flow for productId is paid (OK with a purchase) instead of canceled. */
    public static synchronized void setNextPurchase(String productId) {
        nextPurchase = productId;
    }

    /** Test hook: a purchase paid earlier and left unconsumed on the device. */
    public static Purchase addOwnedPurchase(String productId, String obfuscatedAccountId) {
        Purchase purchase = newPurchase(productId, obfuscatedAccountId);
        owned.add(purchase);
        return purchase;
    }

    /** Test hook: the purchases owned (not yet consumed) on the device. */
    public static List<Purchase> getOwnedPurchases() {
        synchronized (owned) {
            return new ArrayList<>(owned);
        }
    }

    /** Test hook: forget owned purchases and any purchase set for the next flow. */
    public static synchronized void reset() {
        owned.clear();
        nextPurchase = null;
    }

    private static synchronized Purchase newPurchase(String productId, String obfuscatedAccountId) {
        String orderId = String.format("GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                random.nextInt(10000), random.nextInt(10000), ++orderSeq);
        return new Purchase(orderId, UUID.randomUUID().toString(), productId, obfuscatedAccountId);
    }

    private static synchronized boolean takeNextPurchase(String productId) {
        boolean paid = productId.equals(nextPurchase);
        nextPurchase = null;
        return paid;
    }

    private static boolean owns(String productId) {
        for (Purchase purchase : getOwnedPurchases()) {
            if (purchase.getProducts().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void log(String msg) {
        System.out.println("billing: " + msg);
    }

    /**
     * The context is ignored here.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        log("startConnection");
        // Setup always succeeds and ready turns true at once in this stub, while Google Play
        // Billing reports readiness only after binding to the Play Store service, and that can
        // fail.
        ready = true;
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        log("endConnection");
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            log("queryProductDetails " + product.productId + " (" + product.productType + ")");
            // Every queried id gets details here, while Google Play lists only products set up for
            // the app.
            details.add(new ProductDetails(product.productId, product.productType));
        }
        post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetails.productId;
        log("launchBillingFlow " + productId + " account=" + params.obfuscatedAccountId);
        final BillingResult result;
        final List<Purchase> purchases;
        // No purchase screen is shown in this stub: the outcome comes from the owned list and
        // setNextPurchase, and the returned result is OK in every case.
        if (owns(productId)) {
            takeNextPurchase(productId);
            result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.");
            purchases = null;
        } else if (takeNextPurchase(productId)) {
            Purchase purchase = newPurchase(productId, params.obfuscatedAccountId);
            owned.add(purchase);
            log("purchased " + productId + " orderId=" + purchase.getOrderId());
            result = new BillingResult(BillingResponseCode.OK, "");
            purchases = Collections.singletonList(purchase);
        } else {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled.");
            purchases = null;
        }
        post(() -> listener.onPurchasesUpdated(result, purchases));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = getOwnedPurchases();
        log("queryPurchases " + params.productType + ": " + purchases.size() + " owned");
        post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean consumed = false;
        synchronized (owned) {
            for (Purchase purchase : owned) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    consumed = owned.remove(purchase);
                    break;
                }
            }
        }
        log("consume " + params.purchaseToken + (consumed ? ": consumed" : ": not owned"));
        BillingResult result = consumed ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned.");
        post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
