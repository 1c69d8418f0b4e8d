// Stand-in for the Google Mobile Ads SDK: no network, loads answer "no ad" unless a test switches them (see MobileAds).
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp: the given width, and the height of a standard banner. */
public class AdSize {
    final int width;
    final int height = 50;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
