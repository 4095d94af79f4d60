// Stand-in for the Google Play Billing Library: callback interface; the stand-in BillingClient posts it to the main looper.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
