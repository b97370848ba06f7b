// Stand-in for MPAndroidChart's PieDataSet (2.1-era API), written for this project from its callers.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The slices of a pie chart: their entries, colours, the gap between slices and the shift of a selected slice. */
public class PieDataSet {

    private final List<Entry> yVals;
    private final String label;
    private List<Integer> colors = new ArrayList<Integer>();
    private float sliceSpace;
    private float selectionShift;

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<Entry>() : yVals;
        this.label = label;
    }

    public void setSliceSpace(float degrees) {
        sliceSpace = degrees;
    }

    public void setSelectionShift(float dp) {
        selectionShift = dp;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors == null ? new ArrayList<Integer>() : colors;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    /** Colours repeat when there are fewer colours than entries; grey when none was given. */
    public int getColor(int index) {
        return colors.isEmpty() ? 0xFF9E9E9E : colors.get(index % colors.size());
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    /** The sum of the entries' values, the whole of the pie. */
    public float getYValueSum() {
        float sum = 0;
        for (Entry e : yVals) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }
}
