// Stand-in for the Google Mobile Ads SDK: no network, draws a plain empty banner area (50dp high, light grey).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private static final int BANNER_HEIGHT_DP = 50;

    private String adUnitId;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Unlike the SDK, this needs no ad size or ad unit id.
     */
    public void loadAd(AdRequest request) {
        // No network: the banner area stays empty.
    }

    public void destroy() {
        // Nothing was loaded, so there is nothing to release.
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int bannerHeight = Math.round(BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(bannerHeight, heightMeasureSpec));
    }
}
