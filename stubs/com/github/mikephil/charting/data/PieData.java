/* Stand-in for MPAndroidChart (not served): only the members the framework's GraphFragment calls. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

/** The x labels and one data set of a pie. */
public class PieData {
    private final List<String> xVals;
    private final PieDataSet dataSet;
    private PercentFormatter formatter;
    private float valueTextSize;
    private int valueTextColor;

    public PieData(List<String> xVals, PieDataSet dataSet) {
        this.xVals = xVals;
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() { return dataSet; }

    /** The sum of all slice values. */
    public float getYValueSum() {
        float sum = 0;
        for (Entry e : dataSet.getYVals()) sum += e.getVal();
        return sum;
    }

    public void setValueFormatter(PercentFormatter formatter) { this.formatter = formatter; }

    public void setValueTextSize(float size) { valueTextSize = size; }

    public void setValueTextColor(int color) { valueTextColor = color; }
}
