// Stand-in for the Google Mobile Ads SDK: no network, loads answer "no ad" unless a test switches them (see MobileAds).
package com.google.android.gms.ads;

/** The answer to a load when there is no ad, which is always unless a test switches it. */
public class LoadAdError extends AdError {
    public LoadAdError() {
        super("No ad available (stand-in for the Google Mobile Ads SDK, no network).");
    }
}
