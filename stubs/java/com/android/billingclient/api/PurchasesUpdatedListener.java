// Stand-in for the Google Play Billing Library: callback interface; the stand-in BillingClient posts it to the main looper.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
