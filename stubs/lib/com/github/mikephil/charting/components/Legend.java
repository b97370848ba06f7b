// Stand-in for MPAndroidChart's Legend (2.1-era API), written for this project from its callers.
package com.github.mikephil.charting.components;

/** Where and how a chart lists its labels with their colours. */
public class Legend {

    public enum LegendPosition {
        RIGHT_OF_CHART
    }

    private LegendPosition position = LegendPosition.RIGHT_OF_CHART;
    private float xEntrySpace = 6f;
    private float yEntrySpace;
    private float yOffset;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    /** Space in dp between an entry's colour box and its text. */
    public void setXEntrySpace(float dp) {
        xEntrySpace = dp;
    }

    /** Extra space in dp between entries, one below the other. */
    public void setYEntrySpace(float dp) {
        yEntrySpace = dp;
    }

    /** Shift in dp of the legend from the vertical centre of the chart. */
    public void setYOffset(float dp) {
        yOffset = dp;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public float getXEntrySpace() {
        return xEntrySpace;
    }

    public float getYEntrySpace() {
        return yEntrySpace;
    }

    public float getYOffset() {
        return yOffset;
    }
}
