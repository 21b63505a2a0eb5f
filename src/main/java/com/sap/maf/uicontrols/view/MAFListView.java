/*
 * A ListView whose background, cache color hint and divider come from MAFColorPalette for a
 * flavor, and whose fading edges use a settable solid color.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * Inherits the {@link android.widget.ListView} and adds style and fading color.
 * 
 * 
 */
@Deprecated
public class MAFListView extends ListView {
    public MAFListView(Context context) {
        super(context);
        // The flavor field's "Default" initializer has already run here, since field initializers
        // execute right after super(), so every constructor styles with "Default".
        applyStyleSetting(flavor);
    }

    public MAFListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyStyleSetting(flavor);
    }

    public MAFListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyleSetting(flavor);
    }

    private void applyStyleSetting(String flavor) {
        setBackgroundColor(MAFColorPalette.getInstance()
                .getListView_Color_Default(flavor));
        // The cache color hint matches the background color, so drawing during scrolling uses that
        // same color.
        setCacheColorHint(MAFColorPalette.getInstance()
                .getListView_Color_Default(flavor));
        setDivider(new ColorDrawable(MAFColorPalette.getInstance()
                .getListView_DividerColor(flavor)));
        setDividerHeight(MAFColorPalette.getInstance().getListView_DividerHeight(flavor));
    }

    public int getFadeColor() {
        return mFadeColor;
    }

    public void setFadeColor(int color) {
        mFadeColor = color;
    }

    private int mFadeColor = Color.BLACK;

    /**
     * View uses this non-zero solid color when drawing the fading edges, so they fade into
     * mFadeColor, which is black unless setFadeColor changed it.
     */
    @Override
    public int getSolidColor() {
        return mFadeColor;
    }
    
    public void setFlavor(String name) {
    	// Stores the flavor and re-applies the style at once, unlike MAFListActivity, whose flavor
    	// is applied only at onPostCreate.
    	this.flavor = name;
    	applyStyleSetting(name);
    }

    private String flavor = "Default";
}
