/*
 * Exercises the letter reading screen and the AdModActivity interstitial under Robolectric. It
 * checks letter one's picture, title and sound after 1000 ms, Prev and Next wrapping around, and
 * replay by button or picture tap. It also checks the Menu button's two-step exit with an
 * interstitial on every second visit, the letter kept across stop and rotation, and the banner
 * strip. setUp resets the static language and COUNT_ADM before each test, and tearDown turns
 * setAnswerWithAd back off.
 */
package com.jalvoza.alphabetslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jalvoza.alphabetslider.data.AdModActivity;
import com.jalvoza.alphabetslider.data.AlphabetActivity;
import com.jalvoza.alphabetslider.fragment.ImageName;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {
    @Before
    public void setUp() {
        Sounds.register();
        MainActivity.CHECK_LANGUAGE = true;
        // Counting from zero makes the first visit in a test leave with no interstitial and the
        // second start AdModActivity.
        MainActivity.COUNT_ADM = 0;
    }

    @After
    public void tearDown() {
        MobileAds.setAnswerWithAd(false);
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Opens the reading screen without showing its window: views animate only while drawn (see
     * Sounds.register), and a shown window's animations would move the clock past the delays.
     */
    private static ActivityController<AlphabetActivity> open(Intent intent) {
        return Robolectric.buildActivity(AlphabetActivity.class, intent).create().start().resume();
    }

    /** The reading screen with letter 1 spoken. */
    private static ActivityController<AlphabetActivity> reading() {
        // Advances past the 1000 ms delay, so letter one has been spoken before the test begins.
        ActivityController<AlphabetActivity> controller = open(null);
        idle(1000);
        return controller;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posts before the test checks anything.
        ShadowLooper.idleMainLooper();
    }

    private static int picture(Activity activity) {
        // The frame's background resource shows which letter, and which orientation, is on screen.
        return shadowOf(activity.findViewById(R.id.imageView_Frame).getBackground()).getCreatedFromResId();
    }

    @Test
    public void readOpensOnLetterOneAndSpeaksItAfterOneSecond() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        click(menu, R.id.menu_imageButton_play);
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(AlphabetActivity.class.getName(), started.getComponent().getClassName());

        // Uptime before the screen is built, so the check can stop exactly at 999 ms after it.
        long start = SystemClock.uptimeMillis();
        AlphabetActivity reading = open(started).get();
        idle(start + 999 - SystemClock.uptimeMillis());
        assertEquals(R.drawable.ic_alphabel01, picture(reading));
        assertEquals(ImageName.TITLE_NAME_THAI[0],
                ((TextView) reading.findViewById(R.id.title_textView)).getText().toString());
        // Before the delay, the only sound created is the menu's song.
        assertEquals(Collections.singletonList(Sounds.of(R.raw.song_karkai2)), Sounds.created());
        idle(1);
        assertEquals(Sounds.of(R.raw.thaialphabet_01), Sounds.last());
    }

    @Test
    public void prevOnFirstLetterGoesToLastAndNextOnLastBackToFirst() {
        AlphabetActivity reading = reading().get();
        // Prev on letter 1 goes to letter 44. At 999 ms the pager is in place and the last sound
        // is still letter 1; at 1000 ms the picture and sound are letter 44.
        click(reading, R.id.iButton_Prev);
        idle(999);
        assertTrue(((ViewGroup) reading.findViewById(R.id.fragment_container)).getChildAt(0) instanceof ViewPager);
        assertEquals(Sounds.of(R.raw.thaialphabet_01), Sounds.last());
        idle(1);
        assertEquals(R.drawable.ic_alphabel44, picture(reading));
        assertEquals(Sounds.of(R.raw.thaialphabet_44), Sounds.last());

        // Next on letter 44 goes back to letter 1, so the index wraps both ways over the 44
        // letters.
        click(reading, R.id.iButton_Next);
        idle(1000);
        assertEquals(R.drawable.ic_alphabel01, picture(reading));
        assertEquals(Sounds.of(R.raw.thaialphabet_01), Sounds.last());
    }

    @Test
    public void playAndATapOnThePictureSpeakTheCurrentLetterAgain() {
        AlphabetActivity reading = reading().get();
        click(reading, R.id.iButton_Next);
        idle(1000);
        // The list is cleared so each replay must create exactly one sound, letter 2's.
        Sounds.created().clear();
        click(reading, R.id.iButton_sound);
        assertEquals(Collections.singletonList(Sounds.of(R.raw.thaialphabet_02)), Sounds.created());
        Sounds.created().clear();
        click(reading, R.id.imageView_Frame);
        assertEquals(Collections.singletonList(Sounds.of(R.raw.thaialphabet_02)), Sounds.created());
    }

    @Test
    public void menuGoesBackToLetterOneThenLeavesAndEverySecondVisitShowsTheInterstitial() {
        AlphabetActivity first = reading().get();
        click(first, R.id.iButton_Next);
        idle(1000);
        // The first Menu tap returns to letter 1 and keeps the screen; the second leaves, with no
        // interstitial on this first visit.
        click(first, R.id.iButton_Menu);
        assertFalse(first.isFinishing());
        assertEquals(R.drawable.ic_alphabel01, picture(first));
        click(first, R.id.iButton_Menu);
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        // On the second visit, leaving starts AdModActivity, which finishes itself exactly 3000 ms
        // after it resumes.
        AlphabetActivity second = reading().get();
        click(second, R.id.iButton_Menu);
        assertTrue(second.isFinishing());
        Intent ad = shadowOf(second).getNextStartedActivity();
        assertEquals(AdModActivity.class.getName(), ad.getComponent().getClassName());
        // Its onCreate moves the clock by one frame before it posts the delay: time it from there.
        ActivityController<AdModActivity> adMod = Robolectric.buildActivity(AdModActivity.class, ad).create();
        long start = SystemClock.uptimeMillis();
        adMod.start().resume();
        idle(start + 2999 - SystemClock.uptimeMillis());
        assertFalse(adMod.get().isFinishing());
        idle(1);
        assertTrue(adMod.get().isFinishing());
    }

    @Test
    public void nextThenLeavingTheAppWithinTheSecondKeepsTheNewLetter() {
        ActivityController<AlphabetActivity> controller = reading();
        click(controller.get(), R.id.iButton_Next);
        // The screen is stopped and saved within the 1000 ms after Next; when it returns it must
        // still show letter 2.
        controller.pause().stop().saveInstanceState(new Bundle());
        idle(1000);
        controller.start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_alphabel02, picture(controller.get()));
    }

    @Test
    public void interstitialScreenLeftBeforeThreeSecondsShowsNoAd() {
        // With ads answering, leaving and destroying the interstitial before 3000 ms means nothing
        // is logged under "TAG" once that time has passed.
        MobileAds.setAnswerWithAd(true);
        ActivityController<AdModActivity> adMod = Robolectric.buildActivity(AdModActivity.class).create().start().resume();
        ShadowLooper.idleMainLooper();
        adMod.get().onBackPressed();
        adMod.pause().stop().destroy();
        idle(3000);
        assertTrue(ShadowLog.getLogsForTag("TAG").isEmpty());
    }

    @Test
    public void rotationKeepsTheLetterAndLandscapeShowsTheLandscapePicture() {
        ActivityController<AlphabetActivity> controller = reading();
        click(controller.get(), R.id.iButton_Next);
        idle(1000);
        // Recreating keeps currentPosition 1 and letter 2's picture. The "+land" qualifier adds
        // landscape, so the next recreate shows the landscape drawable.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, AlphabetActivity.currentPosition);
        assertEquals(R.drawable.ic_alphabel02, picture(controller.get()));

        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_landscape02, picture(controller.get()));
    }

    @Test
    public void bannerGoesInItsContainerAndTheStripTurnsWhiteOnlyWhenAnAdLoads() {
        // Without an ad the container holds one AdView and the strip has no background; with ads
        // answering, the strip turns white.
        AlphabetActivity noAd = Robolectric.buildActivity(AlphabetActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup container = noAd.findViewById(R.id.ad_view_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertNull(noAd.findViewById(R.id.linearLayout_banner).getBackground());

        MobileAds.setAnswerWithAd(true);
        AlphabetActivity withAd = Robolectric.buildActivity(AlphabetActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(R.color.white,
                shadowOf(withAd.findViewById(R.id.linearLayout_banner).getBackground()).getCreatedFromResId());
    }
}
