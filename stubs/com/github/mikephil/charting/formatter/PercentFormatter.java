/* Stand-in for MPAndroidChart (not served): only the members the framework's GraphFragment calls. */
package com.github.mikephil.charting.formatter;

/** The percent format GraphFragment hands to its pie data; the stand-in draws no value labels. */
public class PercentFormatter {
}
