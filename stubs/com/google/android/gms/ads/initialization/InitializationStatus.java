// Stand-in for the Google Mobile Ads SDK: no network, loads answer "no ad" unless a test switches them (see MobileAds).
package com.google.android.gms.ads.initialization;

/** Passed to OnInitializationCompleteListener; it carries nothing. */
public interface InitializationStatus {
}
