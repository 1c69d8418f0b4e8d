/*
 * Runs the letter-picking game. onCreate wires each of the four pictures to checkAnswer, asks the
 * first question at once and speaks it 1000 ms later through the shared handler. A right tap sets
 * waiting, shows a DialogFragment and posts one step 1500 ms later: the next question, or endRound
 * once wins reaches ROUND. endRound stores loses and sets roundOver, which turns the next
 * sound-button click into newRound instead of a replay. CURRENT_POSITION and both buttons are
 * static, so other screens read and click them, and onDestroy drops every pending post.
 */
package com.jalvoza.alphabetslider;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvoza.alphabetslider.data.AlphabetActivity;

import java.util.Random;

/**
 * Game screen: a letter is spoken and the child taps its picture among four. After 10 letters
 * found, the number of wrong taps is saved as "Winner" and WinnerActivity opens on top.
 */
public class GameAlphabetActivity extends AppCompatActivity {

    /**
     * Same letter order as ImageName and AlphabetActivity.PLAY_SOUND_*.
     */
    public static final int[] IMAGE_NAME_SHOW = {R.drawable.game_alphabet_01, R.drawable.game_alphabet_02,
            R.drawable.game_alphabet_03, R.drawable.game_alphabet_04, R.drawable.game_alphabet_05,
            R.drawable.game_alphabet_06, R.drawable.game_alphabet_07, R.drawable.game_alphabet_08,
            R.drawable.game_alphabet_09, R.drawable.game_alphabet_10, R.drawable.game_alphabet_11,
            R.drawable.game_alphabet_12, R.drawable.game_alphabet_13, R.drawable.game_alphabet_14,
            R.drawable.game_alphabet_15, R.drawable.game_alphabet_16, R.drawable.game_alphabet_17,
            R.drawable.game_alphabet_18, R.drawable.game_alphabet_19, R.drawable.game_alphabet_20,
            R.drawable.game_alphabet_21, R.drawable.game_alphabet_22, R.drawable.game_alphabet_23,
            R.drawable.game_alphabet_24, R.drawable.game_alphabet_25, R.drawable.game_alphabet_26,
            R.drawable.game_alphabet_27, R.drawable.game_alphabet_28, R.drawable.game_alphabet_29,
            R.drawable.game_alphabet_30, R.drawable.game_alphabet_31, R.drawable.game_alphabet_32,
            R.drawable.game_alphabet_33, R.drawable.game_alphabet_34, R.drawable.game_alphabet_35,
            R.drawable.game_alphabet_36, R.drawable.game_alphabet_37, R.drawable.game_alphabet_38,
            R.drawable.game_alphabet_39, R.drawable.game_alphabet_40, R.drawable.game_alphabet_41,
            R.drawable.game_alphabet_42, R.drawable.game_alphabet_43, R.drawable.game_alphabet_44};

    /**
     * The letter asked now; DialogFragment shows it.
     */
    public static int CURRENT_POSITION;
    /**
     * Clicked by WinnerActivity: Menu for Home and Back, Sound for Next.
     */
    public static ImageButton imageButton_Menu, imageButton_Sound;

    /**
     * Preference file and key that endRound writes the wrong-tap count to; GameTest reads the same
     * pair, and WinnerActivity picks its tier from that count.
     */
    private static final String PREF_NAME = "config";
    private static final String WINNER_NAME = "Winner";
    /**
     * Compared with >= just after wins is raised, so the tenth right tap ends the round once its
     * 1500 ms delay has run.
     */
    private static final int ROUND = 10;

    /**
     * One generator serves the asked letter, the three others and the slot of the right picture.
     */
    private final Random random = new Random();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread here, so the posted steps run there; onDestroy cancels them all through this one
     * handler.
     */
    private final Handler handler = new Handler();
    /**
     * Letter index shown in each picture, in the same order as imageViews; after askQuestion the
     * four are distinct and exactly one equals CURRENT_POSITION.
     */
    private final int[] showPosition = new int[4];
    private ImageView[] imageViews;
    private TextView textView_Game_Win, textView_Game_Lose, textView_Game_Total;
    /**
     * Every counted tap raises total and exactly one of wins or loses, so total stays wins +
     * loses; newRound zeroes all three.
     */
    private int wins, loses, total;
    // waiting: a right answer was found and the next question is pending; taps count for nothing.
    private boolean waiting, roundOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_game);

        // These static fields are overwritten by each new game instance, so they always point at
        // the latest game's buttons.
        imageButton_Menu = findViewById(R.id.imageButton_Menu);
        imageButton_Sound = findViewById(R.id.imageButton_sound);
        textView_Game_Win = findViewById(R.id.textView_Game_Win);
        textView_Game_Lose = findViewById(R.id.textView_Game_Lose);
        textView_Game_Total = findViewById(R.id.textView_Game_Total);
        imageViews = new ImageView[]{findViewById(R.id.imageView1), findViewById(R.id.imageView2),
                findViewById(R.id.imageView3), findViewById(R.id.imageView4)};

        for (int i = 0; i < imageViews.length; i++) {
            // The loop variable i is not effectively final and cannot be captured, so each
            // listener gets its own copy of its slot index.
            final int place = i;
            imageViews[i].setOnClickListener(v -> checkAnswer(place));
        }

        imageButton_Menu.setOnClickListener(v -> {
            bounce(imageButton_Menu);
            AlphabetActivity.stopIfPlaying();
            finish();
        });

        imageButton_Sound.setOnClickListener(v -> {
            bounce(imageButton_Sound);
            // After endRound this button starts a fresh round; at any other time it only repeats
            // the asked letter.
            if (roundOver) {
                newRound();
            } else {
                playLetter();
            }
        });

        // The question appears at once but is spoken only after 1000 ms; GameTest checks that no
        // sound exists at 999 ms.
        updateCounts();
        askQuestion();
        handler.postDelayed(this::playLetter, 1000);
    }

    /**
     * Unlike onCreate, this speaks the new letter straight away. It clears roundOver first, so a
     * second click only replays the letter.
     */
    private void newRound() {
        roundOver = false;
        wins = 0;
        loses = 0;
        total = 0;
        updateCounts();
        askQuestion();
        playLetter();
    }

    /**
     * Picks a random letter and three other distinct letters, and puts the right one at a
     * random place among the four pictures.
     */
    private void askQuestion() {
        // Lets taps count again. This also matters after endRound, which leaves waiting set until
        // this runs.
        waiting = false;
        // nextInt(44) gives an index from 0 to 43 into IMAGE_NAME_SHOW and the sound tables.
        CURRENT_POSITION = random.nextInt(IMAGE_NAME_SHOW.length);
        showPosition[0] = CURRENT_POSITION;
        // Rejection sampling: each candidate is checked against every slot filled so far, the
        // asked letter in slot 0 included, and redrawn on a match. This needs at least four
        // letters in the table to end.
        for (int i = 1; i < showPosition.length; i++) {
            int letter;
            boolean used;
            do {
                letter = random.nextInt(IMAGE_NAME_SHOW.length);
                used = false;
                for (int j = 0; j < i; j++) {
                    used |= showPosition[j] == letter;
                }
            } while (used);
            showPosition[i] = letter;
        }
        // Swaps the asked letter out of slot 0 into a random slot. Example: {7, 12, 30, 3} with
        // place 2 becomes {30, 12, 7, 3}; with place 0 both assignments write 7 back and nothing
        // moves.
        int place = random.nextInt(showPosition.length);
        showPosition[0] = showPosition[place];
        showPosition[place] = CURRENT_POSITION;

        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i].setImageResource(IMAGE_NAME_SHOW[showPosition[i]]);
        }
    }

    private void checkAnswer(int place) {
        // While the next question is pending, a tap does nothing at all: no bounce, no count and
        // no sound. GameTest checks that both the counts and the number of created sounds stay the
        // same.
        if (waiting) {
            return;
        }
        bounce(imageViews[place]);
        // Counted before the check, so right and wrong taps both raise total.
        total++;
        if (showPosition[place] == CURRENT_POSITION) {
            wins++;
            waiting = true;
            AlphabetActivity.playSound(this, R.raw.sound_effect);
            // The fragment is added to the back stack, so a back press pops it. GameTest finds it
            // in fragment_container_show once the posted transaction has run, showing the asked
            // letter's picture.
            getSupportFragmentManager().beginTransaction()
                    .setReorderingAllowed(true)
                    .add(R.id.fragment_container_show, new DialogFragment())
                    .addToBackStack(null)
                    .commit();
            // Example: the tenth right tap makes wins 10, so 1500 ms later endRound runs instead
            // of a new question; GameTest sees no started activity at 1499 ms and WinnerActivity
            // at 1500 ms.
            handler.postDelayed(() -> {
                if (wins >= ROUND) {
                    endRound();
                } else {
                    askQuestion();
                    playLetter();
                }
            }, 1500);
        } else {
            // A wrong tap leaves the question and waiting unchanged, so the child can keep trying
            // on the same letter.
            loses++;
            AlphabetActivity.playSound(this, R.raw.sound_wrong);
        }
        // Runs on both branches, so the counts show the tap before the delayed step.
        updateCounts();
    }

    // The game stays beneath WinnerActivity; its Next clicks imageButton_Sound for a new round.
    private void endRound() {
        // waiting stays true here, so picture taps stay ignored until newRound calls askQuestion.
        roundOver = true;
        // apply() writes in the background. Example: one wrong tap and then ten right ones store
        // 1, as GameTest checks.
        getSharedPreferences(PREF_NAME, MODE_PRIVATE).edit().putInt(WINNER_NAME, loses).apply();
        // The game is not finished, so it stays beneath the result screen for its Next button.
        startActivity(new Intent(this, WinnerActivity.class));
    }

    private void playLetter() {
        // CHECK_LANGUAGE true picks the Thai table and false the English one; both are indexed by
        // CURRENT_POSITION, so each must have an entry for all 44 letters.
        int[] sounds = MainActivity.CHECK_LANGUAGE ? AlphabetActivity.PLAY_SOUND_THAI : AlphabetActivity.PLAY_SOUND_ENG;
        AlphabetActivity.playSound(this, sounds[CURRENT_POSITION]);
    }

    private void updateCounts() {
        textView_Game_Win.setText(String.valueOf(wins));
        textView_Game_Lose.setText(String.valueOf(loses));
        textView_Game_Total.setText(String.valueOf(total));
    }

    private void bounce(View view) {
        // BounceInterpolator_ShowTest shows this curve, 1 − e^(−t/0.2)·cos(20t), swings past 1
        // near t = π/20 and settles within 0.007 of 1 at t = 1.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        animation.setInterpolator(new BounceInterpolator_Show(0.2, 20));
        view.startAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        // No letter or result screen after the game is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
