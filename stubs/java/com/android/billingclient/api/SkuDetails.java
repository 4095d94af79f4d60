// Stand-in for the Google Play Billing Library: a listed product, known only by its id.
package com.android.billingclient.api;

public class SkuDetails {

    final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
