// Stand-in for MPAndroidChart's ColorTemplate (2.1-era API), written for this project from its callers.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

/** Ready-made colour sets for chart data. */
public class ColorTemplate {

    /** Soft colours: green, blue, orange, purple, yellow. */
    public static final int[] PASTEL_COLORS = {
            Color.rgb(119, 221, 119), Color.rgb(174, 198, 207), Color.rgb(255, 179, 71),
            Color.rgb(179, 158, 181), Color.rgb(253, 253, 150)
    };
}
