/*
 * Plays the game through Robolectric with exact clock steps. openGame clicks the menu's Game
 * button and builds the game from the intent it started. idle advances the main looper by the
 * given milliseconds, so the 1000 ms first sound and the 1500 ms step after each right answer are
 * checked on both sides of their edges. picture finds a right or wrong slot by comparing each
 * ImageView's source resource with the asked letter's drawable. The Sounds helper reports which
 * sound resources were created and which came last.
 */
package com.jalvoza.alphabetslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvoza.alphabetslider.data.AlphabetActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * Picture ids in the same order as the game's imageViews.
     */
    private static final int[] PICTURES = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4};
    private MainActivity menu;
    /**
     * Uptime taken just before the game is built, so the first-sound check can subtract the time
     * already spent.
     */
    private long opened;

    @Before
    public void setUp() {
        Sounds.register();
        ShadowChoreographer.setPaused(true); // frames on the looper's clock, not jumping it ahead
        // Makes playLetter use the Thai table, which the assertions index with CURRENT_POSITION.
        MainActivity.CHECK_LANGUAGE = true;
        // The static buttons are cleared so nothing from an earlier test's activity stays
        // reachable; each new game sets them again.
        GameAlphabetActivity.imageButton_Menu = null;
        GameAlphabetActivity.imageButton_Sound = null;
    }

    @Test
    public void gameCountsTapsShowsTheLetterAndAfterTenStoresTheWrongTaps() {
        GameAlphabetActivity game = openGame();
        // Stops one millisecond short of the 1000 ms delay. Example: if 16 ms passed since opened,
        // this idles 983 ms, and idle(1) then reaches the post.
        idle(999 - (SystemClock.uptimeMillis() - opened));
        assertTrue(Sounds.created().isEmpty());
        idle(1);
        assertEquals(Sounds.of(AlphabetActivity.PLAY_SOUND_THAI[GameAlphabetActivity.CURRENT_POSITION]), Sounds.last());

        int asked = GameAlphabetActivity.CURRENT_POSITION;
        // A wrong tap gives counts 0/1/1 and leaves the asked letter in place.
        game.findViewById(picture(game, false)).performClick();
        assertCounts(game, 0, 1, 1);
        assertEquals(Sounds.of(R.raw.sound_wrong), Sounds.last());
        assertEquals(asked, GameAlphabetActivity.CURRENT_POSITION);

        int right = picture(game, true);
        game.findViewById(right).performClick();
        assertCounts(game, 1, 1, 2);
        assertEquals(Sounds.of(R.raw.sound_effect), Sounds.last());
        // commit() only schedules the fragment transaction; idling zero milliseconds runs it so
        // the fragment can be found.
        idle(0);
        Fragment shown = game.getSupportFragmentManager().findFragmentById(R.id.fragment_container_show);
        assertTrue(shown instanceof DialogFragment);
        assertEquals(GameAlphabetActivity.IMAGE_NAME_SHOW[asked],
                resId(shown.requireView().findViewById(R.id.imageView_Show).getBackground()));

        // Taps during the wait, on the right picture or a wrong one, change neither the counts nor
        // the number of created sounds.
        int sounds = Sounds.created().size();
        game.findViewById(right).performClick();
        game.findViewById(picture(game, false)).performClick();
        assertCounts(game, 1, 1, 2);
        assertEquals(sounds, Sounds.created().size());

        // After 1500 ms the fragment is gone and the new letter has been spoken.
        idle(1500);
        assertNull(game.getSupportFragmentManager().findFragmentById(R.id.fragment_container_show));
        assertEquals(Sounds.of(AlphabetActivity.PLAY_SOUND_THAI[GameAlphabetActivity.CURRENT_POSITION]), Sounds.last());

        // Eight more right answers bring wins to 9, and no result screen may start in between; the
        // tenth follows below and ends at 10/1/11.
        for (int found = 1; found < 9; found++) {
            game.findViewById(picture(game, true)).performClick();
            idle(1500);
            assertNull(shadowOf(game).getNextStartedActivity());
        }
        game.findViewById(picture(game, true)).performClick();
        idle(1499);
        assertNull(shadowOf(game).getNextStartedActivity());
        idle(1);
        assertCounts(game, 10, 1, 11);
        assertEquals(WinnerActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // The single wrong tap from earlier is the stored count.
        assertEquals(1, prefs().getInt("Winner", -1));
        // The game stays open beneath the result screen.
        assertFalse(game.isFinishing());
    }

    @Test
    public void resultShowsTheCountAndNextStartsANewRoundAndHomeGoesToTheMenu() {
        GameAlphabetActivity game = openGame();
        // Ten right taps with no wrong ones finish a round; the stored count is then replaced with
        // 2 before WinnerActivity reads it.
        for (int found = 0; found < 10; found++) {
            game.findViewById(picture(game, true)).performClick();
            idle(1500);
        }
        Intent result = shadowOf(game).getNextStartedActivity();
        prefs().edit().putInt("Winner", 2).commit();
        // A stored count of 2 must give the three-star picture, the second title and the game_good
        // sound.
        WinnerActivity winner = live(WinnerActivity.class, result).get();
        assertEquals(R.drawable.game_star3, resId(winner.findViewById(R.id.iView_game_winner).getBackground()));
        assertEquals(R.drawable.game_title2, resId(winner.findViewById(R.id.iView_game_title).getBackground()));
        assertEquals(Sounds.of(R.raw.game_good), Sounds.last());
        MediaPlayer good = Sounds.player(R.raw.game_good);
        // Finishing the sound must release the player, leaving it in the END state.
        shadowOf(good).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(good).getState());

        // Next finishes the result screen, and the game's counts reset 500 ms after the click:
        // still 10 wins at 499 ms, then 0/0/0 with a new letter spoken.
        winner.findViewById(R.id.iButton_Game_Next).performClick();
        assertTrue(winner.isFinishing());
        idle(499);
        assertEquals("10", text(game, R.id.textView_Game_Win));
        idle(1);
        assertCounts(game, 0, 0, 0);
        assertEquals(Sounds.of(AlphabetActivity.PLAY_SOUND_THAI[GameAlphabetActivity.CURRENT_POSITION]), Sounds.last());

        // A second result screen is built from the same intent to test Home, which must finish
        // both it and the game but leave the menu open.
        winner = live(WinnerActivity.class, result).get();
        winner.findViewById(R.id.iButton_Game_Home).performClick();
        assertTrue(winner.isFinishing());
        assertTrue(game.isFinishing());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void resultTiersAtTheirEdges() {
        // Counts on each side of the tier edges. 4 and 5 differ only in stars (3 and 2), while 9
        // and 10 differ in stars, title and sound.
        int[] counts = {4, 5, 9, 10};
        int[] stars = {R.drawable.game_star3, R.drawable.game_star2, R.drawable.game_star2, R.drawable.game_star1};
        int[] titles = {R.drawable.game_title2, R.drawable.game_title2, R.drawable.game_title2, R.drawable.game_title1};
        int[] sounds = {R.raw.game_good, R.raw.game_good, R.raw.game_good, R.raw.game_varygood};
        for (int i = 0; i < counts.length; i++) {
            prefs().edit().putInt("Winner", counts[i]).commit();
            // Only create is run, so the tier, title and sound are all checked from onCreate
            // alone.
            WinnerActivity winner = Robolectric.buildActivity(WinnerActivity.class).create().get();
            String at = "Winner " + counts[i];
            assertEquals(at, stars[i], resId(winner.findViewById(R.id.iView_game_winner).getBackground()));
            assertEquals(at, titles[i], resId(winner.findViewById(R.id.iView_game_title).getBackground()));
            assertEquals(at, Sounds.of(sounds[i]), Sounds.last());
        }
    }

    /** The menu, its Game button, and the game it starts. */
    private GameAlphabetActivity openGame() {
        ActivityController<MainActivity> controller = live(MainActivity.class, null);
        menu = controller.get();
        menu.findViewById(R.id.menu_imageButton_Game).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameAlphabetActivity.class.getName(), intent.getComponent().getClassName());
        // Sounds are registered again after the menu is set up, so the game's created list starts
        // empty, which the first assertion in the counting test needs.
        controller.pause().stop(); // the game covers the menu
        Sounds.register();
        opened = SystemClock.uptimeMillis();
        return live(GameAlphabetActivity.class, intent).get();
    }

    /** Created and resumed; no window is drawn, so delayed posts are not held behind frames. */
    private static <T extends android.app.Activity> ActivityController<T> live(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
    }

    /** The id of a picture showing the asked letter (right) or another one. */
    private static int picture(GameAlphabetActivity game, boolean right) {
        int asked = GameAlphabetActivity.IMAGE_NAME_SHOW[GameAlphabetActivity.CURRENT_POSITION];
        for (int id : PICTURES) {
            // Takes the first slot whose match with the asked letter equals the wanted flag.
            // Because the four letters are distinct, a wrong slot always exists, and a right one
            // exists while a question is shown.
            if ((resId(((ImageView) game.findViewById(id)).getDrawable()) == asked) == right) {
                return id;
            }
        }
        throw new AssertionError("no " + (right ? "right" : "wrong") + " picture");
    }

    private static void assertCounts(GameAlphabetActivity game, int win, int lose, int total) {
        // Both sides are joined as win/lose/total, so one failure message shows all three numbers.
        assertEquals(win + "/" + lose + "/" + total, text(game, R.id.textView_Game_Win) + "/"
                + text(game, R.id.textView_Game_Lose) + "/" + text(game, R.id.textView_Game_Total));
    }

    private static String text(GameAlphabetActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static int resId(Drawable drawable) {
        // Robolectric records which resource id a drawable was loaded from, which lets pictures be
        // compared by resource.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static android.content.SharedPreferences prefs() {
        // The same file name as the game's PREF_NAME.
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
