/*
 * Damped oscillation interpolator that overshoots 1, then settles there.
 */
package com.jalvoza.alphabetslider;

import android.view.animation.Interpolator;

public class BounceInterpolator_Show implements Interpolator {
    private double mAmplitude;
    private double mFrequency;
    public BounceInterpolator_Show(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    /**
     * Computes 1 - e^(-t/amplitude) * cos(frequency * t); with 0.2 and 20, t=0 gives 0 and t≈0.157
     * gives about 1.46.
     */
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                Math.cos(mFrequency * time) + 1);
    }
}
