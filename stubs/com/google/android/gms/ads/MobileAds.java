// Stand-in for the Google Mobile Ads SDK: no network, loads answer "no ad" unless a test switches them (see MobileAds).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Holds the process-wide request configuration and the test switch that decides how loads answer.
 */
public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    private static boolean answerWithAd;

    private MobileAds() {
    }

    /** Calls the listener back at once; there is nothing to initialize. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /** For tests only: true makes later loads answer onAdLoaded instead of onAdFailedToLoad. */
    public static void setAnswerWithAd(boolean answer) {
        answerWithAd = answer;
    }

    /** Read by the stand-in's loads (AdView, InterstitialAd) when they answer. */
    public static boolean answersWithAd() {
        return answerWithAd;
    }
}
