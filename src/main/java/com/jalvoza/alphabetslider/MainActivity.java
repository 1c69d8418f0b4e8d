/*
 * Runs the main menu. It reads the saved language flag and picks Thai or English images for the
 * title and both menu buttons. It loops background music and keeps a chicken frame animation and
 * repeating button bounces going. The read and game buttons open their activities, and the animal
 * images play one short sound at a time. The language toggle saves the flag and restarts the menu
 * so every image is chosen again, while lifecycle callbacks pause, resume and release the music,
 * and Back shows an exit dialog with the rating prompt.
 */
package com.jalvoza.alphabetslider;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.jalvoza.alphabetslider.data.AlphabetActivity;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {
    AnimationDrawable chickenAnimation;
    private MediaPlayer mediaPlayer, mdPlayer;
    private AlertDialog alertDialog;
    private ToggleButton menu_Language, menu_toggleBtn_Sound;
    private ImageView image_Read, image_Game;
    /**
     * RatingStars reads the same file and key, so both agree on the language.
     */
    private static final String PREF_NAME = "config", LANGUAGE_NAME = "Language";
    private SharedPreferences.Editor editor;
    public SharedPreferences sharedPreferences;
    /**
     * True selects the Thai images and is the default when the preference has never been written.
     */
    public static boolean CHECK_LANGUAGE = true;
    public static int COUNT_ADM;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_menu);

        // Initialize Mobile Ads SDK
        MobileAds.initialize(this, initializationStatus -> {
        });

        // Retrieve shared preferences
        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        CHECK_LANGUAGE = sharedPreferences.getBoolean(LANGUAGE_NAME, true);

        // Initialize views
        menu_Language = findViewById(R.id.menu_Language);
        image_Read = findViewById(R.id.menu_imageButton_play);
        image_Game = findViewById(R.id.menu_imageButton_Game);
        ImageView image_Chicken = findViewById(R.id.imageView_Anim);

        // Setup chicken animation
        image_Chicken.setBackgroundResource(R.drawable.anim_chicken);
        chickenAnimation = (AnimationDrawable) image_Chicken.getBackground();

        // Setup button animation
        final Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        // Amplitude 0.2 and frequency 20 give a fast bounce that overshoots to about 1.46 before
        // settling; the toggle listeners below reuse this same instance.
        final BounceInterpolator_Show interpolator_show = new BounceInterpolator_Show(0.2, 20);
        bounce.setInterpolator(interpolator_show);
        image_Read.startAnimation(bounce);
        animateButton();

        // Setup language and initial UI
        ImageView menu_Title = findViewById(R.id.menu_Title);
        // This runs before the toggle listeners are attached below, so this initial setChecked
        // does not trigger a save and restart.
        if (CHECK_LANGUAGE) {
            menu_Language.setChecked(true);
            menu_Title.setBackgroundResource(R.drawable.menu_title_thai);
            image_Read.setBackgroundResource(R.drawable.menu_button1t);
            image_Game.setBackgroundResource(R.drawable.menu_button2t);
        } else {
            menu_Language.setChecked(false);
            menu_Title.setBackgroundResource(R.drawable.menu_title_eng);
            image_Read.setBackgroundResource(R.drawable.menu_button1e);
            image_Game.setBackgroundResource(R.drawable.menu_button2e);
        }

        // Setup media player for background music
        mediaPlayer = MediaPlayer.create(this, R.raw.song_karkai2);
        // Looping keeps the menu music going until it is paused or released.
        mediaPlayer.setLooping(true);
        mediaPlayer.start();

        // Sound button listener
        menu_toggleBtn_Sound = findViewById(R.id.menu_Sound);
        // Toggling only pauses or resumes the same player; onResume checks this button so a muted
        // menu stays silent on return.
        menu_toggleBtn_Sound.setOnCheckedChangeListener((buttonView, isChecked) -> {
            final Animation bounce1 = AnimationUtils.loadAnimation(this, R.anim.bounce);
            bounce1.setInterpolator(interpolator_show);
            menu_toggleBtn_Sound.startAnimation(bounce1);
            if (isChecked) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        });

        // Language button listener
        menu_Language.setOnCheckedChangeListener((buttonView, isChecked) -> {
            final Animation bounce1 = AnimationUtils.loadAnimation(this, R.anim.bounce);
            bounce1.setInterpolator(interpolator_show);
            menu_Language.startAnimation(bounce1);

            // Saves the flag, then finishes and restarts this activity so onCreate chooses every
            // drawable again for the new language.
            CHECK_LANGUAGE = isChecked;
            sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
            editor = sharedPreferences.edit();
            editor.putBoolean(LANGUAGE_NAME, isChecked);
            editor.apply();
            finish();

            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
        });

        image_Read.setOnClickListener(v -> {
            image_Read.startAnimation(bounce);
            startActivity(new Intent(this, AlphabetActivity.class));
        });
        // Game button listener
        image_Game.setOnClickListener(v -> {
            image_Game.startAnimation(bounce);
            startActivity(new Intent(this, GameAlphabetActivity.class));
        });

        // Animal sound listeners
        findViewById(R.id.menu_Hen).setOnClickListener(v -> playSound(this, R.raw.bantam));
        // Each of these taps goes through playSound, which stops a clip still playing first, so
        // only one animal sound plays at once.
        findViewById(R.id.menu_Hen2).setOnClickListener(v -> playSound(this, R.raw.bantam));
        findViewById(R.id.menu_chicken1).setOnClickListener(v -> playSound(this, R.raw.chicken));
        findViewById(R.id.menu_chicken2).setOnClickListener(v -> playSound(this, R.raw.chicken));
        findViewById(R.id.menu_chicken3).setOnClickListener(v -> playSound(this, R.raw.chicken));
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change; start() leaves an already running AnimationDrawable as it
        // is, so regaining focus does not reset the frames.
        chickenAnimation.start();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Check if the bundle size exceeds the limit
        if (getBundleSize(outState) > MAX_BUNDLE_SIZE * 1024) { // limit to 300 KB
            outState.clear();
        }
        // The bundle is emptied whatever its size, so a recreated menu restores no saved view
        // state.
        outState.clear();
    }

    /**
     * Measures a bundle by writing it into a pooled Parcel and reading its byte count; recycle in
     * finally returns the Parcel even if writing throws.
     */
    private long getBundleSize(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            return parcel.dataSize();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Multiplied by 1024 before comparing, so the threshold is 307200 bytes.
     */
    public final int MAX_BUNDLE_SIZE = 300;  // Max bundle size in KB

    // Bounces the menu buttons in a repeating cycle
    void animateButton() {
        // Each call builds a fresh Animation; it bounces image_Read at once and again after 1 s,
        // then image_Game after 4 s.
        final Animation bounce = AnimationUtils.loadAnimation(this, R.anim.bounce);
        final BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
        bounce.setInterpolator(interpolator);
        image_Read.startAnimation(bounce);

        new Handler().postDelayed(() -> {
            image_Read.startAnimation(bounce);
        }, 1 * 1000);

        new Handler().postDelayed(() -> {
            image_Game.startAnimation(bounce);
            // The listener goes on the Animation just started on image_Game; when it ends,
            // animateButton runs again and schedules a new cycle, so the bouncing keeps repeating.
            bounce.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animateButton(); // Run again
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }, 4 * 1000);
    }

    public void playSound(Context context, int soundResource) {
        // Stops and releases a previous clip that is still playing before the next one is created.
        stopIfPlaying();
        try {
            // MediaPlayer.create returns null when the resource cannot be prepared; the exception
            // on start is swallowed, so the tap plays nothing.
            mdPlayer = MediaPlayer.create(context, soundResource);
            mdPlayer.start();
            mdPlayer.setOnCompletionListener(MediaPlayer::release);
        } catch (Exception ignored) {
        }
    }

    public void stopIfPlaying() {
        try {
            // A clip that already finished was released by its completion listener; isPlaying on
            // it throws IllegalStateException, which is caught here.
            if (mdPlayer != null && mdPlayer.isPlaying()) {
                mdPlayer.stop();
                mdPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Resume the media player if it exists and is paused
            if (mediaPlayer != null && !mediaPlayer.isPlaying() && menu_toggleBtn_Sound.isChecked()) {
                // Resumes only when the sound toggle is on, so music the user muted stays off
                // after returning to the menu.
                mediaPlayer.start();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Pause the media player if it exists and is playing
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            // Dismiss the alert dialog if it is showing
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null; // Remove references to the destroyed context
            }

            // Stops and frees the looping player; any exception, including one from a null player,
            // is ignored so teardown still finishes.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds the exit dialog each time Back reaches it, styling frame and buttons by language; Yes
     * finishes the menu and No only dismisses.
     */
    @SuppressLint({"UseCompatLoadingForDrawables", "InflateParams"})
    private void exitDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        final View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_exit,
                findViewById(R.id.linearLayout22_Exit)
        );
        builder.setView(view);

        final LinearLayout linearLayout = view.findViewById(R.id.linearLayout22_Exit);
        final ImageButton exit_No = view.findViewById(R.id.exit_No);
        final ImageButton exit_Yes = view.findViewById(R.id.exit_Yes);

        // Kept in the field so the No button and onDestroy can dismiss it.
        alertDialog = builder.create();

        if (CHECK_LANGUAGE) {
            linearLayout.setBackgroundResource(R.drawable.frame_exit_thai);
            exit_No.setBackgroundResource(R.drawable.exit_no_thai);
            exit_Yes.setBackgroundResource(R.drawable.exit_yes_thai);
        } else {
            linearLayout.setBackgroundResource(R.drawable.frame_exit_eng);
            exit_No.setBackgroundResource(R.drawable.exit_no_eng);
            exit_Yes.setBackgroundResource(R.drawable.exit_yes_eng);
        }

        view.findViewById(R.id.exit_Yes).setOnClickListener(v -> finish());
        view.findViewById(R.id.exit_No).setOnClickListener(v -> alertDialog.dismiss());

        if (alertDialog.getWindow() != null) {
            // Color 0 is fully transparent, so only the language frame drawable shows instead of
            // the default dialog box.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        alertDialog.show();

    }

    @Override
    public void onBackPressed() {
        // Asks the fragment in the menu container first; one that implements IOnBackPressed and
        // returns true gets the back stack popped instead.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.menu_main);
        //IOnBackPressed is your interface
        if (!(fragment instanceof IOnBackPressed) || !((IOnBackPressed) fragment).onBackPressed()) {
            // Otherwise the exit dialog opens and RatingStars counts this back press as a launch,
            // possibly showing its rating dialog as well.
            exitDialog();
            RatingStars.app_launched(this);
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }
}
