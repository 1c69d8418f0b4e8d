/*
 * Runs a short ad screen that needs no input. onCreate hides and disables its only button, starts
 * loading a child-directed, G-rated interstitial, and after 3 seconds shows the ad if it has
 * loaded, then finishes. The ad is held in an instance field that is cleared on dismissal or
 * failure, so a later show call starts a new load instead. Back closes the screen at once, and
 * onDestroy cancels the pending show-and-finish task.
 */
package com.jalvoza.alphabetslider.data;

import static android.content.ContentValues.TAG;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.jalvoza.alphabetslider.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdModActivity extends AppCompatActivity {
   /**
    * Null until a load succeeds and again after the ad is dismissed or fails to show; unlike
    * WinnerActivity's field, it belongs to this instance only.
    */
   private InterstitialAd mInterstitialAd;
   private Button mNextLevelButton;
   private final Handler mHandler = new Handler();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_ad_mob);

      mNextLevelButton = findViewById(R.id.level_button);
      // The second call wins, so the button ends up INVISIBLE, keeping its layout space, and it is
      // also disabled.
      mNextLevelButton.setVisibility(View.GONE);
      mNextLevelButton.setVisibility(View.INVISIBLE);
      mNextLevelButton.setEnabled(false);

      // A tap would show a loaded ad or start a new load.
      mNextLevelButton.setOnClickListener(v -> showInterstitial());

      loadInterstitial();
      // The ad is shown if present, and the activity finishes in the same step; if loading takes
      // longer than 3 seconds, the screen closes without an ad.
      mHandler.postDelayed(() -> {
         showInterstitial();
         finish();
      }, 3000);
   }

   @Override
   public void onSaveInstanceState(Bundle savedInstanceState) {
      super.onSaveInstanceState(savedInstanceState);
      // Emptying the bundle after the superclass has filled it means a recreated activity restores
      // no saved view or fragment state.
      savedInstanceState.clear();
   }

   private void loadInterstitial() {

      // The button is disabled again at the start of every load.
      mNextLevelButton.setEnabled(false);
      RequestConfiguration configuration = MobileAds.getRequestConfiguration()
              .toBuilder()
              .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
              .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
              .build();
      // This setting is process-wide and affects every later ad request in the app.
      MobileAds.setRequestConfiguration(configuration);

      AdRequest adRequest = new AdRequest.Builder().build();
      InterstitialAd.load(this,getString(R.string.interstitial_ad_unit_id), adRequest,
              new InterstitialAdLoadCallback() {
                 @Override
                 public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                    Log.i(TAG, "onAdLoaded");

                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                       @Override
                       public void onAdDismissedFullScreenContent() {
                          mInterstitialAd = null;
                          Log.d("TAG", "The ad was dismissed.");
                       }

                       @Override
                       public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                          mInterstitialAd = null;
                          Log.d("TAG", "The ad failed to show.");
                       }

                       @Override
                       public void onAdShowedFullScreenContent() {
                          Log.d("TAG", "The ad was shown.");
                       }
                    });
                 }

                 @Override
                 public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.i(TAG, loadAdError.getMessage());
                    mInterstitialAd = null;
                 }
              });
   }

   private void showInterstitial() {

      if (mInterstitialAd != null) {
         mInterstitialAd.show(AdModActivity.this);
      } else {
         loadInterstitialIfNone();
      }
   }

   private void loadInterstitialIfNone() {
      // The guard keeps a second load from replacing an ad that is already held.
      if (mInterstitialAd == null) {
         loadInterstitial();
      }
   }

   @Override
   public void onBackPressed() {
      // Finishing leaves the pending delayed task for onDestroy to cancel.
      finish();
   }

   @Override
   protected void onDestroy() {
      // A closed or recreated screen neither shows the ad nor finishes again.
      mHandler.removeCallbacksAndMessages(null);
      super.onDestroy();
   }
}
