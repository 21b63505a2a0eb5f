/* Stand-in for MPAndroidChart (not served): only the members the framework's GraphFragment calls. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The slices' values, a label, and the colours used in turn. */
public class PieDataSet {
    private final List<Entry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<Integer>();
    private float sliceSpace;
    private float selectionShift;

    public PieDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getYVals() { return entries; }

    public void setColors(List<Integer> colors) { this.colors = colors; }

    /** The colour of slice i; colours repeat when there are more slices than colours. */
    public int getColor(int i) { return colors.isEmpty() ? 0xFF33B5E5 : colors.get(i % colors.size()); }

    public void setSliceSpace(float space) { sliceSpace = space; }

    public void setSelectionShift(float shift) { selectionShift = shift; }
}
