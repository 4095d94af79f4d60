// Stand-in for the Google Play Billing Library: no Play Store, the user never pays. Connection is OK,
// asked-for products are listed, every purchase flow is cancelled by the user, and the only purchases
// are those a test records. Every listener callback is posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    private static final List<Purchase> testPurchases = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // Unlike the Play Billing Library, this accepts a missing listener or a skipped
            // enablePendingPurchases instead of throwing.
            return new BillingClient(listener);
        }
    }

    /** Only tests may call this: records a purchase of sku, then listed by queryPurchases as PURCHASED and acknowledged. */
    public static synchronized void recordTestPurchase(String sku) {
        int n = testPurchases.size() + 1;
        testPurchases.add(new Purchase(sku, "TEST.ORDER-" + n, System.currentTimeMillis(), "test-token-" + n));
    }

    /** Only tests may call this: forgets every recorded purchase (static state outlives a Robolectric test). */
    public static synchronized void clearTestPurchases() {
        testPurchases.clear();
    }

    private static synchronized List<Purchase> recordedPurchases() {
        return new ArrayList<>(testPurchases);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        if (SkuType.INAPP.equals(params.type)) {
            for (String sku : params.skus) {
                details.add(new SkuDetails(sku));
            }
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(
                new BillingResult(BillingResponseCode.OK), details));
    }

    /** The flow "opens" (OK) and ends with the user cancelling, or ITEM_ALREADY_OWNED for a recorded sku. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = BillingResponseCode.USER_CANCELED;
        for (Purchase purchase : recordedPurchases()) {
            if (params.skuDetails != null && purchase.getSku().equals(params.skuDetails.sku)) {
                code = BillingResponseCode.ITEM_ALREADY_OWNED;
            }
        }
        final BillingResult result = new BillingResult(code);
        if (listener != null) {
            mainHandler.post(() -> listener.onPurchasesUpdated(result, null));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = SkuType.INAPP.equals(skuType) ? recordedPurchases() : new ArrayList<>();
        return new Purchase.PurchasesResult(purchases);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        // Unlike the real library, consuming leaves the purchase recorded, so queryPurchases still
        // lists it.
        mainHandler.post(() -> responseListener.onConsumeResponse(
                new BillingResult(BillingResponseCode.OK), params.purchaseToken));
    }
}
