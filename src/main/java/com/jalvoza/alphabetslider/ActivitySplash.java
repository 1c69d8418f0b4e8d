/*
 * Shows a full-screen splash image with a zoom-out animation, then after a fixed delay closes
 * itself and opens MainActivity. The delayed task is posted on a Handler kept in a field, so
 * onDestroy can cancel it before it runs.
 */
package com.jalvoza.alphabetslider;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

public class ActivitySplash extends AppCompatActivity {
    /**
     * Created along with the activity on the main thread, so the posted task runs on the UI
     * thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ImageView sp = findViewById(R.id.ivSplash);
        Animation customAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out_animation);
        sp.startAnimation(customAnimation);
        // Fires after 1000 * 2 + 500 = 2500 ms, unless onDestroy has removed it first.
        handler.postDelayed(() -> {
            finish(); // This will close the Activity that have splash screen
            startActivity(new Intent(this, MainActivity.class)); // Start another activity
        }, 1000 * 2 + 500);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empties the saved state so a recreated splash restores nothing.
        outState.clear();
    }

    @Override
    protected void onDestroy() {
        // Back during the splash leaves the app: the menu is not opened after all.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
