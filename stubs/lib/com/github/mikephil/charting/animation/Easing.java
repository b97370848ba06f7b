// Stand-in for MPAndroidChart's Easing (2.1-era API), written for this project from its callers.
package com.github.mikephil.charting.animation;

/** Easing curves for chart animations. */
public class Easing {

    public enum EasingOption {
        /** Slow start, fast middle, slow end. */
        EaseInOutQuad;

        /** The eased fraction (0..1) for a linear fraction t (0..1). */
        public float ease(float t) {
            return t < 0.5f ? 2 * t * t : 1 - 2 * (1 - t) * (1 - t);
        }
    }
}
