// Stand-in for the Google Mobile Ads SDK: no network, loads answer "no ad" unless a test switches them (see MobileAds).
package com.google.android.gms.ads;

/** An error with a message. */
public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
