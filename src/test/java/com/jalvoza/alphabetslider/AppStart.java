/*
 * Starts the app the way the Android launcher would, under Robolectric. It resolves the package's
 * launch intent, builds that activity and advances the main looper 2500 ms so the splash starts
 * its next screen. It then builds that screen, prints its class name and draws its window into
 * target/menu.png. Native graphics mode makes the drawn bitmap hold real pixels.
 */
package com.jalvoza.alphabetslider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: does the Android host's part, here under Robolectric. Runs with
 * `mvn -B test -Dtest=AppStart`; `mvn test` leaves it out (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Gives every media source a 500 ms duration and no preparation delay, so the sounds the
        // screens play have media info under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        // 2500 ms is the splash delay that MenuTest pins on both sides of its edge.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);

        Intent started = shadowOf(splash).getNextStartedActivity();
        Activity menu = Robolectric.buildActivity(activityClass(started), started).setup().get();
        System.out.println(menu.getClass().getName());

        View screen = menu.getWindow().getDecorView();
        // The window already has its laid-out size after setup(); a width or height of zero would
        // make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Reads the target class from the intent's explicit component, so the test follows
        // whatever the manifest and splash name.
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }
}
