package com.ui.popup.util;

import android.content.Context;

public class StatusBarHelper {

    /** Height of the system status bar in pixels, 0 where the platform names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
