// Stand-in for the Google Mobile Ads SDK: no network, loads answer "no ad" unless a test switches them (see MobileAds).
package com.google.android.gms.ads;

/** An ad request; it carries nothing. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
