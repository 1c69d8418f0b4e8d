/*
 * Runs a slideshow of 44 letter pages, each shown as a fragment in one container, with a sound
 * clip for each letter. A banner ad is added at the bottom. The page number, the active clip list
 * and the single MediaPlayer are static, so they are shared by every instance and reachable from
 * other classes. The Next and Prev buttons first show a transition fragment. One second later a
 * posted task moves the page number with wraparound, shows the name fragment again and plays that
 * page's clip. Leaving the screen can first open an ad screen, depending on a counter kept in
 * MainActivity.
 */
package com.jalvoza.alphabetslider.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.jalvoza.alphabetslider.BounceInterpolator_Show;
import com.jalvoza.alphabetslider.MainActivity;
import com.jalvoza.alphabetslider.R;
import com.jalvoza.alphabetslider.fragment.Alphabet_ImagePagerNameFragment;
import com.jalvoza.alphabetslider.fragment.Alphabet_ImagePagerNextFragment;
import com.jalvoza.alphabetslider.fragment.Alphabet_ImagePagerPrevFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

public class AlphabetActivity extends AppCompatActivity {

    /**
     * Index of the letter shown, from 0 to PAGES - 1; it indexes PLAY_SOUND directly, so any value
     * outside that range makes the next playback throw.
     */
    public static int currentPosition;
    /**
     * Must equal the length of both clip arrays below, each of which holds 44 entries, or the
     * wraparound in Next and Prev would index past an array.
     */
    protected static final int PAGES = 44;
    public static SharedPreferences sharedPreferences;
    public static boolean CHECK_STATUS = true;
    /**
     * The one player for every instance; playSound and stopIfPlaying always release the old one
     * before this reference is replaced or cleared.
     */
    private static MediaPlayer mdPlayer;
    private static final String PREF_NAME = "config";
    public static int CHECK_PLAY;
    private static final String CONFIG_PLAY = "play";
    private static final String LANGUAGE_NAME = "Language";
    public static boolean CHECK_LANG;

    public static final int[] PLAY_SOUND_THAI = {R.raw.thaialphabet_01, R.raw.thaialphabet_02, R.raw.thaialphabet_03,
            R.raw.thaialphabet_04, R.raw.thaialphabet_05, R.raw.thaialphabet_06, R.raw.thaialphabet_07,
            R.raw.thaialphabet_08, R.raw.thaialphabet_09, R.raw.thaialphabet_10, R.raw.thaialphabet_11,
            R.raw.thaialphabet_12, R.raw.thaialphabet_13, R.raw.thaialphabet_14, R.raw.thaialphabet_15,
            R.raw.thaialphabet_16, R.raw.thaialphabet_17, R.raw.thaialphabet_18, R.raw.thaialphabet_19,
            R.raw.thaialphabet_20, R.raw.thaialphabet_21, R.raw.thaialphabet_22, R.raw.thaialphabet_23,
            R.raw.thaialphabet_24, R.raw.thaialphabet_25, R.raw.thaialphabet_26, R.raw.thaialphabet_27,
            R.raw.thaialphabet_28, R.raw.thaialphabet_29, R.raw.thaialphabet_30, R.raw.thaialphabet_31,
            R.raw.thaialphabet_32, R.raw.thaialphabet_33, R.raw.thaialphabet_34, R.raw.thaialphabet_35,
            R.raw.thaialphabet_36, R.raw.thaialphabet_37, R.raw.thaialphabet_38, R.raw.thaialphabet_39,
            R.raw.thaialphabet_40, R.raw.thaialphabet_41, R.raw.thaialphabet_42, R.raw.thaialphabet_43,
            R.raw.thaialphabet_44};

    public static final int[] PLAY_SOUND_ENG = {R.raw.thaialphabet_short_01, R.raw.thaialphabet_short_02, R.raw.thaialphabet_short_03,
            R.raw.thaialphabet_short_04, R.raw.thaialphabet_short_05, R.raw.thaialphabet_short_06,
            R.raw.thaialphabet_short_07, R.raw.thaialphabet_short_08, R.raw.thaialphabet_short_09,
            R.raw.thaialphabet_short_10, R.raw.thaialphabet_short_11, R.raw.thaialphabet_short_12,
            R.raw.thaialphabet_short_13, R.raw.thaialphabet_short_14, R.raw.thaialphabet_short_15,
            R.raw.thaialphabet_short_16, R.raw.thaialphabet_short_17, R.raw.thaialphabet_short_18,
            R.raw.thaialphabet_short_19, R.raw.thaialphabet_short_20, R.raw.thaialphabet_short_21,
            R.raw.thaialphabet_short_22, R.raw.thaialphabet_short_23, R.raw.thaialphabet_short_24,
            R.raw.thaialphabet_short_25, R.raw.thaialphabet_short_26, R.raw.thaialphabet_short_27,
            R.raw.thaialphabet_short_28, R.raw.thaialphabet_short_29, R.raw.thaialphabet_short_30,
            R.raw.thaialphabet_short_31, R.raw.thaialphabet_short_32, R.raw.thaialphabet_short_33,
            R.raw.thaialphabet_short_34, R.raw.thaialphabet_short_35, R.raw.thaialphabet_short_36,
            R.raw.thaialphabet_short_37, R.raw.thaialphabet_short_38, R.raw.thaialphabet_short_39,
            R.raw.thaialphabet_short_40, R.raw.thaialphabet_short_41, R.raw.thaialphabet_short_42,
            R.raw.thaialphabet_short_43, R.raw.thaialphabet_short_44};

    /**
     * Points at one of the two arrays above, picked in onCreate from the stored language flag; it
     * is not copied.
     */
    public static int[] PLAY_SOUND;
    /**
     * Set in onCreate to 1000 for the Thai list and to 1200 for the other list.
     */
    protected static int COUNT_PLAY = 1000;
    private static final String KEY_CURRENT_POSITION = "CURRENT_POSITION";
    private FragmentManager fragmentManager;
    private ImageButton imageButton_Menu, imageButton_Next, imageButton_Prev, imageButton_Play;

    private AdView adView;
    /**
     * Created on the thread that builds the activity, so the posted page changes and playbacks run
     * on the UI thread in the order they were posted.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        //Banner
        FrameLayout adContainerView = findViewById(R.id.ad_view_container);
        // Posting loadBanner runs it on a later pass of the main loop, after onCreate has returned
        // and the ad view has been added to its container.
        adView = new AdView(AlphabetActivity.this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        adContainerView.post(this::loadBanner);
        //Banner

        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // A missing key defaults to 1 for play and to true for language, so a fresh install starts
        // with the Thai clips.
        CHECK_PLAY = sharedPreferences.getInt(CONFIG_PLAY, 1);
        CHECK_LANG = sharedPreferences.getBoolean(LANGUAGE_NAME, true);
        if (CHECK_LANG) {
            PLAY_SOUND = PLAY_SOUND_THAI;
            COUNT_PLAY = 1000;
        } else {
            PLAY_SOUND = PLAY_SOUND_ENG;
            COUNT_PLAY = 1200;
        }
        CHECK_STATUS = true;
        // Counts each opening of this screen; on exit, a count of 2 or more resets it and opens
        // the ad screen, so every second opening ends on that screen.
        MainActivity.COUNT_ADM++;

        // Restores the page after recreation, such as a rotation, because onSaveInstanceState
        // stores it under KEY_CURRENT_POSITION; a fresh start begins at page 0.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(KEY_CURRENT_POSITION, 0);
            savedInstanceState.clear();
        } else {
            currentPosition = 0;
        }

        // Waits one second before speaking the first letter, so the sound starts after the page
        // has appeared.
        handler.postDelayed(() -> playSound(AlphabetActivity.this, PLAY_SOUND[currentPosition]), 1000);

        fragmentManager = getSupportFragmentManager();

        // Each transaction in this class is skipped once the manager is destroyed, because
        // committing to a destroyed manager throws.
        if (!fragmentManager.isDestroyed()) {
            fragmentManager.beginTransaction()
                    .setReorderingAllowed(true)
                    .replace(R.id.fragment_container, new Alphabet_ImagePagerNameFragment(), "Alphabet_ImagePagerNameFragment")
                    .addToBackStack(null)
                    .commit();
        }
        imageButton_Menu = findViewById(R.id.iButton_Menu);
        imageButton_Play = findViewById(R.id.iButton_sound);
        imageButton_Next = findViewById(R.id.iButton_Next);
        imageButton_Prev = findViewById(R.id.iButton_Prev);

        imageButton_Menu.setOnClickListener(v -> {
            Animation animation = AnimationUtils.loadAnimation(AlphabetActivity.this, R.anim.bounce);
            BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
            animation.setInterpolator(interpolator);
            imageButton_Menu.startAnimation(animation);

            // Away from the first page, Menu jumps back to page 0 and replays its clip after a
            // second; on page 0 it leaves the screen instead, the same way as onBackPressed.
            if (currentPosition != 0) {
                currentPosition = 0;
                if (!fragmentManager.isDestroyed()) {
                    fragmentManager.beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(R.id.fragment_container, new Alphabet_ImagePagerNameFragment(), "Alphabet_ImagePagerNameFragment")
                            .commit();
                }
                stopIfPlaying();

                handler.postDelayed(() -> {
                    playSound(AlphabetActivity.this, PLAY_SOUND[currentPosition]);
                }, 1000);
            } else {
                stopIfPlaying();
                if (MainActivity.COUNT_ADM >= 2) {
                    MainActivity.COUNT_ADM = 0;
                    Intent intent = new Intent(AlphabetActivity.this, AdModActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        imageButton_Play.setOnClickListener(v -> {
            Animation animation = AnimationUtils.loadAnimation(AlphabetActivity.this, R.anim.bounce);
            BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
            animation.setInterpolator(interpolator);
            imageButton_Play.startAnimation(animation);

            // Replay replaces the name fragment for the current page and restarts its clip at
            // once, without moving the page.
            if (!fragmentManager.isDestroyed()) {
                fragmentManager.beginTransaction()
                        .setReorderingAllowed(true)
                        .replace(R.id.fragment_container, new Alphabet_ImagePagerNameFragment(), "Alphabet_ImagePagerNameFragment")
                        .commit();
            }
            stopIfPlaying();
            playSound(AlphabetActivity.this, PLAY_SOUND[currentPosition]);

        });

        imageButton_Next.setOnClickListener(v -> {
            Animation animation = AnimationUtils.loadAnimation(AlphabetActivity.this, R.anim.bounce_show);
            BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
            animation.setInterpolator(interpolator);
            imageButton_Next.startAnimation(animation);

            if (!fragmentManager.isDestroyed()) {
                fragmentManager.beginTransaction()
                        .setReorderingAllowed(true)
                        .replace(R.id.fragment_container, new Alphabet_ImagePagerNextFragment(), "Alphabet_ImagePagerNextFragment")
                        .commit();
            }
            // Each tap posts its own increment, so two taps within one second advance two pages.
            // Example: from page 43 the increment gives 44, which is not below PAGES, so the page
            // wraps to 0.
            handler.postDelayed(() -> {
                currentPosition++;
                if (currentPosition >= PAGES) {
                    currentPosition = 0;
                }
                // This runs a second after the tap, possibly after the activity has saved its
                // state, where a plain commit would throw; commitAllowingStateLoss accepts that
                // state may be lost.
                if (!fragmentManager.isDestroyed()) {
                    fragmentManager.beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(R.id.fragment_container, new Alphabet_ImagePagerNameFragment(), "Alphabet_ImagePagerNameFragment")
                            .commitAllowingStateLoss();
                }
            }, 1000);
            stopIfPlaying();
            // Posted after the page change with the same delay, so it runs after that change and
            // plays the clip of the new page.
            handler.postDelayed(() -> {
                playSound(AlphabetActivity.this, PLAY_SOUND[currentPosition]);
            }, 1000);

        });
        imageButton_Prev.setOnClickListener(v -> {

            Animation animation = AnimationUtils.loadAnimation(AlphabetActivity.this, R.anim.bounce);
            BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
            animation.setInterpolator(interpolator);
            imageButton_Prev.startAnimation(animation);

            if (!fragmentManager.isDestroyed()) {
                fragmentManager.beginTransaction()
                        .setReorderingAllowed(true)
                        .replace(R.id.fragment_container, new Alphabet_ImagePagerPrevFragment(), "Alphabet_ImagePagerPrevFragment")
                        .commit();
            }
            // Mirrors Next. Example: from page 0 the decrement gives -1, which wraps to PAGES - 1
            // = 43.
            handler.postDelayed(() -> {
                currentPosition--;
                if (currentPosition <= -1) {
                    currentPosition = PAGES - 1;
                }
                if (!fragmentManager.isDestroyed()) {
                    fragmentManager.beginTransaction()
                            .setReorderingAllowed(true)
                            .replace(R.id.fragment_container, new Alphabet_ImagePagerNameFragment(), "Alphabet_ImagePagerNameFragment")
                            .commitAllowingStateLoss();
                }
            }, 1000);
            stopIfPlaying();
            // Again posted after the decrement, so the clip belongs to the page just shown.
            handler.postDelayed(() -> {
                playSound(AlphabetActivity.this, PLAY_SOUND[currentPosition]);
            }, 1000);
        });
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Because currentPosition is static, this bundle entry is what carries the page into
        // onCreate when the process is recreated.
        outState.putInt(KEY_CURRENT_POSITION, currentPosition);
    }

    //Banner
    public void onPause() {
        // Pausing and resuming the ad view follow the activity lifecycle, so the banner does no
        // work while the screen is hidden.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Nor does a closed screen still change letter or speak.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadBanner() {
        // Marks every request as child directed with a G content rating; this changes the global
        // MobileAds settings, not only this banner.
        RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G).build();
        MobileAds.setRequestConfiguration(requestConfiguration);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The size has to be set on the view before loadAd is called.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        //Banner listener
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                // The banner area turns white only once an ad has arrived; a failed load leaves
                // its background as the layout set it.
                LinearLayout linearLayout = findViewById(R.id.linearLayout_banner);
                linearLayout.setBackgroundResource(R.color.white);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Density is pixels per density-independent pixel, so dividing converts the screen width
        // from pixels to dp.
        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;
        // The cast truncates. Example: 1080 px at density 2.75 gives 392.7, so the width passed on
        // is 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The page value comes from PLAY_SOUND and is a raw resource id. Any earlier clip is released
     * first, so only one clip sounds at a time.
     */
    public static void playSound(Context context, int id) {
        stopIfPlaying();
        mdPlayer = MediaPlayer.create(context, id);
        // Any exception during start is ignored, so a clip that cannot play leaves the screen
        // silent rather than stopping it.
        try {
            if (mdPlayer.isPlaying()) {
                mdPlayer.stop();
                mdPlayer.release();
                mdPlayer = MediaPlayer.create(context, id);

            }
            mdPlayer.start();
        } catch (Exception e) {
        }
        // The player frees itself when the clip ends; stopIfPlaying still releases and clears the
        // reference on the next call.
        mdPlayer.setOnCompletionListener(MediaPlayer::release);
    }


    /**
     * Called before each new clip and when leaving the screen. Clearing the reference lets the
     * null check skip players that were already released here.
     */
    public static void stopIfPlaying() {
        try {
            if (mdPlayer != null) {
                mdPlayer.release();
                mdPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back leaves the screen at once, from any page, instead of stepping back through fragments;
     * it stops sound and may first open the ad screen.
     */
    @Override
    public void onBackPressed() {
        stopIfPlaying();
        if (MainActivity.COUNT_ADM >= 2) {
            MainActivity.COUNT_ADM = 0;
            Intent intent = new Intent(AlphabetActivity.this, AdModActivity.class);
            startActivity(intent);
        }
        finish();
    }
}
