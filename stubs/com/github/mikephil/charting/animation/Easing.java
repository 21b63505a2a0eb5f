/* Stand-in for MPAndroidChart (not served): only the members the framework's GraphFragment calls. */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { Linear, EaseInOutQuad }
}
