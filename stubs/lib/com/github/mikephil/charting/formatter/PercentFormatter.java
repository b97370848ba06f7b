// Stand-in for MPAndroidChart's PercentFormatter (2.1-era API), written for this project from its callers.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Shows a value as a percentage with one decimal, e.g. "75.0 %". */
public class PercentFormatter implements ValueFormatter {

    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");

    @Override
    public String getFormattedValue(float value) {
        return format.format(value) + " %";
    }
}
