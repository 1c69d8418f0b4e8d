/*
 * Tests the rate prompt that RatingStars.app_launched may show. It needs three launches and three
 * full days since the first launch, whose time is kept as date_first_launch in the "rate_app"
 * preferences. Rate Now opens a store view intent and ends the prompt for good, the neutral button
 * shows it again on the next launch, and the negative button stops it. The button labels follow
 * the "Language" preference. In the first test the three launches come from three back presses on
 * the menu.
 */
package com.jalvoza.alphabetslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RatingStarsTest {
    /**
     * Three days in milliseconds: 3 × 86,400,000 = 259,200,000.
     */
    private static final long DAYS_3 = 3 * 24 * 60 * 60 * 1000L;
    private Activity activity;

    @Before
    public void setUp() {
        Sounds.register();
        // A plain activity is enough context for direct app_launched calls.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void promptComesAfterThreeExitDialogsAndThreeDaysAndRateNowStopsItForGood() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.onBackPressed();
        menu.onBackPressed();
        // Backdated after the earlier calls, so the first-launch time in effect on the third press
        // is three days old.
        firstLaunchWasAgo(DAYS_3);
        menu.onBackPressed();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(R.mipmap.ic_launcher, shadowOf(prompt).getIconId());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posts before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.jalvoza.alphabetslider", store.getDataString());

        // After Rate Now, the next back press must not show the prompt; isPrompt tells the prompt
        // apart by its message.
        menu.onBackPressed();
        assertFalse(isPrompt(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void promptNeedsTheThirdLaunchLaterKeepsItAndNoThanksStopsIt() {
        RatingStars.app_launched(activity);
        firstLaunchWasAgo(DAYS_3);
        RatingStars.app_launched(activity);
        // Three days have passed but only two launches happened, so no dialog may show yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        RatingStars.app_launched(activity);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // With no language saved, the neutral button carries the default Thai label.
        assertEquals("ไว้ก่อน", prompt.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(prompt.isShowing());

        RatingStars.app_launched(activity);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // After the neutral choice the next launch builds a new, showing prompt.
        assertTrue(again != prompt && again.isShowing());
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        RatingStars.app_launched(activity);
        // After the negative choice no new dialog is made, so the latest one is still the earlier
        // prompt.
        assertEquals(again, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void promptWaitsFullThreeDaysAndSpeaksTheChosenLanguage() {
        activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putBoolean("Language", false).commit();
        for (int i = 0; i < 3; i++) {
            RatingStars.app_launched(activity);
        }
        // Four launches but one minute short of three days gives no prompt, so the day check has
        // no rounding slack.
        firstLaunchWasAgo(DAYS_3 - 60_000);
        RatingStars.app_launched(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        firstLaunchWasAgo(DAYS_3);
        RatingStars.app_launched(activity);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Now", prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("No, Thanks", prompt.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    /** RatingStars keeps the first launch's wall-clock time, which Robolectric's clock does not move. */
    private void firstLaunchWasAgo(long millis) {
        activity.getSharedPreferences("rate_app", Context.MODE_PRIVATE).edit()
                .putLong("date_first_launch", System.currentTimeMillis() - millis).commit();
    }

    private static boolean isPrompt(AlertDialog dialog) {
        // The prompt has a message and the exit dialog has none.
        return !TextUtils.isEmpty(shadowOf(dialog).getMessage());
    }
}
