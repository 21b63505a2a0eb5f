/*
 * A Button that, when built with XML attributes, reads a font asset path from the first
 * TextViewPlus styleable attribute and applies it, keeping the default font if loading fails.
 */
package com.brivatec.mtravel.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.brivatec.mtravel.R;

public class ButtonPlus extends Button {

    /**
     * Takes no attributes, so no custom font is applied.
     */
    public ButtonPlus(Context context) {
        super(context);
    }

    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface(context, attrs);

    }

    public ButtonPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface(context, attrs);
    }

    private void initTypeface(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        String customfont = typedArray.getString(0);
        loadTypeface(context, customfont);
        // Hands the TypedArray back for reuse; it must not be read after this.
        typedArray.recycle();
    }

    public boolean loadTypeface(Context context, String customfont) {
        Typeface tf;
        try {
            // Any exception here, such as a path naming no asset, is logged and leaves the current
            // typeface.
            tf = Typeface.createFromAsset(context.getAssets(), customfont);
        } catch (Exception e) {
            Log.e("Button", "Could not get typeface: " + e.getMessage());
            return false;
        }
        setTypeface(tf);
        return true;
    }
}
