// Stand-in for the Google Play Billing Library: callback interface; the stand-in BillingClient posts it to the main looper.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
