// Stand-in for the Google Mobile Ads SDK: no network, loads answer "no ad" unless a test switches them (see MobileAds).
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size; only its width in dp is kept. */
public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
