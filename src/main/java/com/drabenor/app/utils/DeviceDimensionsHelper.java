package com.drabenor.app.utils;

import android.content.Context;

/**
 * Size of the display in pixels, for sizing dialogs and split panes.
 */
public class DeviceDimensionsHelper {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
