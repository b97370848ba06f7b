// Stand-in for MPAndroidChart's ValueFormatter (2.1-era API), written for this project from its callers.
package com.github.mikephil.charting.formatter;

/** Turns a value drawn on the chart into its text. */
public interface ValueFormatter {

    String getFormattedValue(float value);
}
