package com.jalvoza.alphabetslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).create().get();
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
        controller.windowFocusChanged(true);
        assertTrue(((AnimationDrawable) menu.findViewById(R.id.imageView_Anim).getBackground()).isRunning());
        menu.findViewById(R.id.menu_Hen).performClick();
        assertEquals(Sounds.of(R.raw.bantam), Sounds.last());
        menu.findViewById(R.id.menu_chicken2).performClick();
        assertEquals(Sounds.of(R.raw.chicken), Sounds.last());
    }
}
