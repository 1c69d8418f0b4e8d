package com.jalvoza.alphabetslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BounceInterpolator_ShowTest {
    @Test
    public void startsAtZeroOvershootsAndSettlesTowardsOne() {
        BounceInterpolator_Show interpolator = new BounceInterpolator_Show(0.2, 20);
        assertEquals(0f, interpolator.getInterpolation(0f), 1e-6f);
        // 1 - e^(-t/0.2)·cos(20t): past 1 at the first swing (20t = π), within e^-5 of 1 at t = 1.
        assertTrue(interpolator.getInterpolation((float) Math.PI / 20) > 1.2f);
        assertEquals(1f, interpolator.getInterpolation(1f), 0.007f);
    }
}
