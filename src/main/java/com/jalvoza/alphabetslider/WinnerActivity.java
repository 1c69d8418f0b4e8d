/*
 * Shows a result screen of star and title images for a game. It reads a language flag and a count
 * from the "config" preferences, then picks the button art by language and the star, title and
 * sound by count, and pulses the star image. An interstitial ad starts loading in onCreate and is
 * shown 3 seconds later if it has loaded by then. Home and Back close the screen and click
 * GameAlphabetActivity's static menu button. Next closes it and, half a second later, clicks that
 * activity's static sound button. One MediaPlayer field is replaced on each playSound call.
 */
package com.jalvoza.alphabetslider;

import static android.content.ContentValues.TAG;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class WinnerActivity extends AppCompatActivity {

    /**
     * Public and static so other classes can reach the same preferences; it is reassigned on every
     * onCreate.
     */
    public static SharedPreferences sharedPreferences;

    public static boolean CHECK_LANGUAGE = true;

    private static final String PREF_NAME = "config";
    private static final String LANGUAGE_NAME = "Language";
    private static final String WINNER_NAME = "Winner";
    /**
     * Only SHOW_COUNT is set in this class, from the "Winner" preference; the other two are not
     * touched here.
     */
    public static int CHECK_GAMES, GAME1_COUNT, SHOW_COUNT ;

    private ImageButton imageButton_Home, imageButton_Next;

    private MediaPlayer mdPlayer;
    private final Handler handler = new Handler();

    /**
     * Indexed by the count band chosen in onCreate: entries 0 and 1 name the same clip, and entry
     * 2 names a different one.
     */
    private static final int[] PLAY_NAME = new int[] {
            R.raw.game_good, R.raw.game_good, R.raw.game_varygood
    };

    /**
     * Static, so an ad loaded by one instance outlives it and can be shown by a later one; the
     * full-screen callbacks reset it to null once the ad is dismissed or fails to show.
     */
    private static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winner);

        // Loading starts before the delayed show is posted, which gives the request 3 seconds; if
        // no ad has arrived by then, showInterstitial only starts another load, and that ad stays
        // in the static field for a later show.
        loadInterstitial();
        handler.postDelayed(this::showInterstitial, 3000);

        sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Missing keys default to true and 0, so a first run gets the first button set and the
        // lowest count band.
        CHECK_LANGUAGE = sharedPreferences.getBoolean(LANGUAGE_NAME, true);
        SHOW_COUNT = sharedPreferences.getInt(WINNER_NAME, 0);

        imageButton_Home = findViewById(R.id.iButton_Game_Home);
        imageButton_Next = findViewById(R.id.iButton_Game_Next);

        if (CHECK_LANGUAGE){
            imageButton_Home.setBackgroundResource(R.drawable.game_homet);
            imageButton_Next.setBackgroundResource(R.drawable.game_nextt);
        } else {
            imageButton_Home.setBackgroundResource(R.drawable.game_homee);
            imageButton_Next.setBackgroundResource(R.drawable.game_nexte);
        }

        ImageView imageView = findViewById(R.id.iView_game_winner);
        ImageView imageView_Title = findViewById(R.id.iView_game_title);

        // The saved count falls into three bands. 4 or less (including negatives) gives game_star3
        // with game_title2, 5 to 9 gives game_star2 with game_title2, and 10 or more gives
        // game_star1 with game_title1; for example, a count of 7 fails the first test and takes
        // the second branch.
        if (SHOW_COUNT <= 4){
            playSound(this, PLAY_NAME[0]);
            imageView.setBackgroundResource(R.drawable.game_star3);
            imageView_Title.setBackgroundResource(R.drawable.game_title2);
        } else if (SHOW_COUNT <= 9){
            playSound(this, PLAY_NAME[1]);
            imageView.setBackgroundResource(R.drawable.game_star2);
            imageView_Title.setBackgroundResource(R.drawable.game_title2);
        } else {
            playSound(this, PLAY_NAME[2]);
            imageView.setBackgroundResource(R.drawable.game_star1);
            imageView_Title.setBackgroundResource(R.drawable.game_title1);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.2f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.2f);
        animatorSet.playTogether( scaleX, scaleY );
        // CycleInterpolator(2) maps time t to sin(4πt), a value from -1 to 1, so the scale swings
        // between 0.8 and 1.2 twice over 1800 ms and ends back at 1.
        animatorSet.setInterpolator(new CycleInterpolator(2));
        animatorSet.setDuration(1800);
        animatorSet.start();

        imageButton_Home.setOnClickListener(v -> {

            final Animation animation = AnimationUtils.loadAnimation( this, R.anim.bounce);
            final double amplitude = 0.2;
            final double frequency = 20;
            animation.setInterpolator(new BounceInterpolator_Show(amplitude, frequency));
            imageButton_Home.startAnimation(animation);

            playSound(this, R.raw.game_click);

            // finish() only schedules the close, so the click below still runs in this same
            // listener call.
            finish();
            GameAlphabetActivity.imageButton_Menu.callOnClick();
        });

        imageButton_Next.setOnClickListener(v -> {

            final Animation animation = AnimationUtils.loadAnimation( this, R.anim.bounce);
            final double amplitude = 0.2;
            final double frequency = 20;
            animation.setInterpolator(new BounceInterpolator_Show(amplitude, frequency));
            imageButton_Next.startAnimation(animation);

            // Unlike Home, Next plays no click sound before closing.
            finish();
            // A new Handler is used rather than the field, so onDestroy does not cancel this task;
            // any exception thrown while clicking GameAlphabetActivity's static sound button is
            // swallowed.
            new Handler().postDelayed(() -> {
                try {
                    GameAlphabetActivity.imageButton_Sound.callOnClick();
                } catch (Exception ignored){}

            }, 500);

        });
    }

    /**
     * Any player still playing is stopped and released before a new one is created. The completion
     * listener releases a finished player, also after this screen has closed.
     */
    public void playSound(Context context, int resource) {
        stopIfPlaying();

        mdPlayer = MediaPlayer.create(context, resource);
        mdPlayer.start();
        mdPlayer.setOnCompletionListener(player -> {
            player.release();
            // The identity check stops an older player's completion from clearing a newer player
            // that a later playSound call created.
            if (mdPlayer == player) {
                mdPlayer = null;
            }
        });
    }

    public void stopIfPlaying() {
        try {
            // Only a playing player is stopped and freed here; a finished one has already been
            // released and nulled by its completion listener.
            if (mdPlayer != null && mdPlayer.isPlaying()) {
                mdPlayer.stop();
                mdPlayer.reset();
                mdPlayer.release();
                mdPlayer = null;
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException from a player in the wrong state is printed, and mdPlayer
            // keeps its value.
            e.printStackTrace();
        }
    }

    private void loadInterstitial() {

        // The Mobile Ads request configuration is process-wide, so child-directed treatment and
        // the G content rating apply to this request and every later one.
        RequestConfiguration configuration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                .build();
        MobileAds.setRequestConfiguration(configuration);

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Stored in the static field that all instances share.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");

                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Clearing the field on dismissal or on a failure to show means
                                // each loaded ad is shown at most once.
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
        // Shows the ad only when a load has completed; otherwise it falls back to requesting one.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(WinnerActivity.this);
        } else {
            loadInterstitialIfNone();
        }
    }

    /**
     * Only reloads when no ad is held.
     */
    private void loadInterstitialIfNone() {
        if (mInterstitialAd == null) {
            loadInterstitial();
        }
    }

    @Override
    public void onBackPressed() {
        // Does the same as Home, without the bounce animation or click sound.
        finish();
        GameAlphabetActivity.imageButton_Menu.callOnClick();
    }

    @Override
    protected void onDestroy() {
        // A closed screen shows no interstitial; Next's own delayed click still runs.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
