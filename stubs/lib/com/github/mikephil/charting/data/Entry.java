// Stand-in for MPAndroidChart's Entry (2.1-era API), written for this project from its callers.
package com.github.mikephil.charting.data;

/** One value of a chart, at an x-index (for a pie chart: one slice). */
public class Entry {

    private final float val;
    private final int xIndex;

    public Entry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }
}
