// Stand-in for the Google Mobile Ads SDK: initialization result with nothing in it (no adapters, no network).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
