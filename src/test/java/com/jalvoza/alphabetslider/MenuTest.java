/*
 * Covers the splash and the main menu under Robolectric: the splash delay, the animals' sounds and
 * the running animation, and the looping song against the sound toggle and pause/resume. It also
 * covers the language toggle saved in the "config" preferences with the English resources it
 * brings, and the exit dialog's Thai images and its No and Yes buttons. resourceOf reads the
 * resource id a view's background was created from.
 */
package com.jalvoza.alphabetslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.jalvoza.alphabetslider.data.AlphabetActivity;
import com.jalvoza.alphabetslider.fragment.ImageName;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Before
    public void setUp() {
        Sounds.register();
    }

    @Test
    public void splashOpensMenuAfterTwoAndAHalfSecondsAndFinishes() {
        // Only created; the splash's delayed start still runs as the looper clock is advanced.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).create().get();
        // 2499 ms and then 1 ms pin the start to exactly 2500 ms: nothing before it, and after it
        // the splash is finishing and has started MainActivity.
        ShadowLooper.idleMainLooper(2499, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void animalsPlayTheirSoundsAndTheChickenRuns() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity menu = controller.get();
        // Window focus is given before the animation is checked for running.
        controller.windowFocusChanged(true);
        assertTrue(((AnimationDrawable) menu.findViewById(R.id.imageView_Anim).getBackground()).isRunning());
        menu.findViewById(R.id.menu_Hen).performClick();
        assertEquals(Sounds.of(R.raw.bantam), Sounds.last());
        menu.findViewById(R.id.menu_chicken2).performClick();
        assertEquals(Sounds.of(R.raw.chicken), Sounds.last());
    }

    @Test
    public void songLoopsAndFollowsTheSoundToggleAndTheScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The MediaPlayer created for the menu song, whose state is then followed through each
        // toggle and lifecycle step.
        MediaPlayer song = Sounds.player(R.raw.song_karkai2);
        assertTrue(song.isPlaying());
        assertTrue(song.isLooping());
        ToggleButton sound = controller.get().findViewById(R.id.menu_Sound);
        sound.performClick();
        assertFalse(song.isPlaying());
        // A pause/resume while the toggle is off must not restart the song; with the toggle on,
        // pause stops it and resume starts it again.
        controller.pause().resume();
        assertFalse(song.isPlaying());
        sound.performClick();
        assertTrue(song.isPlaying());
        controller.pause();
        assertFalse(song.isPlaying());
        controller.resume();
        assertTrue(song.isPlaying());
    }

    @Test
    public void languageToggleIsSavedAndTheMenuReadingAndExitComeBackInEnglish() {
        MainActivity thai = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click saves false under "Language" and finishes this menu; the next menu is built
        // from the intent it started.
        thai.findViewById(R.id.menu_Language).performClick();
        assertFalse(thai.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("Language", true));
        assertTrue(thai.isFinishing());

        MainActivity menu = Robolectric.buildActivity(MainActivity.class,
                shadowOf(thai).getNextStartedActivity()).setup().get();
        // The new menu shows the toggle unchecked and the English title and button images.
        assertFalse(((ToggleButton) menu.findViewById(R.id.menu_Language)).isChecked());
        assertEquals(R.drawable.menu_title_eng, resourceOf(menu.findViewById(R.id.menu_Title)));
        assertEquals(R.drawable.menu_button1e, resourceOf(menu.findViewById(R.id.menu_imageButton_play)));
        assertEquals(R.drawable.menu_button2e, resourceOf(menu.findViewById(R.id.menu_imageButton_Game)));

        menu.findViewById(R.id.menu_imageButton_play).performClick();
        AlphabetActivity reading = Robolectric.buildActivity(AlphabetActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // Pending posts are run before the reading screen's first title is read.
        ShadowLooper.idleMainLooper();
        assertEquals(ImageName.TITLE_NAME_ENG[0],
                ((TextView) reading.findViewById(R.id.title_textView)).getText().toString());

        // The exit dialog follows the saved language and uses the English frame and button images.
        menu.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(R.drawable.frame_exit_eng, resourceOf(exit.findViewById(R.id.linearLayout22_Exit)));
        assertEquals(R.drawable.exit_no_eng, resourceOf(exit.findViewById(R.id.exit_No)));
        assertEquals(R.drawable.exit_yes_eng, resourceOf(exit.findViewById(R.id.exit_Yes)));
    }

    @Test
    public void backOpensTheThaiExitDialogWhoseNoClosesItAndYesClosesTheApp() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals(R.drawable.frame_exit_thai, resourceOf(exit.findViewById(R.id.linearLayout22_Exit)));
        assertEquals(R.drawable.exit_no_thai, resourceOf(exit.findViewById(R.id.exit_No)));
        assertEquals(R.drawable.exit_yes_thai, resourceOf(exit.findViewById(R.id.exit_Yes)));

        // No only closes the dialog; Yes, from a fresh dialog, finishes the menu.
        exit.findViewById(R.id.exit_No).performClick();
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exit_Yes).performClick();
        assertTrue(menu.isFinishing());
    }

    static int resourceOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
