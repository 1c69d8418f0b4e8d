// Stand-in for the Google Mobile Ads SDK: no network, loads answer "no ad" unless a test switches them (see MobileAds).
package com.google.android.gms.ads;

/** Banner events; the stand-in only ever calls onAdLoaded or onAdFailedToLoad. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
