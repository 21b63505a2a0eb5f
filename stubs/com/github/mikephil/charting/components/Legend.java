/* Stand-in for MPAndroidChart (not served): only the members the framework's GraphFragment calls. */
package com.github.mikephil.charting.components;

/** Where the legend stands and how its entries are spaced. */
public class Legend {
    public enum LegendPosition { RIGHT_OF_CHART, BELOW_CHART_LEFT }

    private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
    private float xEntrySpace;
    private float yEntrySpace;
    private float yOffset;

    public void setPosition(LegendPosition position) { this.position = position; }

    public LegendPosition getPosition() { return position; }

    public void setXEntrySpace(float space) { xEntrySpace = space; }

    public void setYEntrySpace(float space) { yEntrySpace = space; }

    public void setYOffset(float offset) { yOffset = offset; }
}
