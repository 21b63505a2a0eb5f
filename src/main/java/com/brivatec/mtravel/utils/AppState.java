/*
 * Process-wide static state: selected and current values, the subscription collection name, and
 * pending update, refresh and reload flags that any class can read or set. Implementing
 * DownloadConstants brings downloadDir into scope.
 */
package com.brivatec.mtravel.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;

@SuppressLint("SimpleDateFormat")
public class AppState implements DownloadConstants {

    public static String selectedValue = "";
    public static String subscriptionCollection = "SubscriptionCollection";

    public static boolean updatePending=false;
    public static boolean refreshPending=false;
    public static boolean reloadPending=false;

    public  static String currentValue="";

    private static Typeface fontRegular = null;
    private static Typeface fontSemibold = null;

    /**
     * A null context leaves both fonts unchanged; they stay null until the first load.
     */
    public static void loadFonts(Context context) {
        // fonts
        if (context != null) {
            fontRegular = Typeface.createFromAsset(context.getAssets(), "fonts/segoeui_14.ttf");
            fontSemibold = Typeface.createFromAsset(context.getAssets(),"fonts/seguisb_14.ttf");

        }
    }
}
