/*
 * Styles the list's divider color and height from MAFColorPalette, using the activity's flavor,
 * once creation finishes.
 */
package com.sap.maf.uicontrols.view;

import android.app.ListActivity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * Inherits the {@link android.app.ListActivity} and introduces style -
 * divider's color and height.
 * 
 */
@Deprecated
public class MAFListActivity extends ListActivity {

    private void applyStyleSetting(String flavor) {
        super.getListView().setDivider(new ColorDrawable(MAFColorPalette.getInstance().getListView_DividerColor(flavor)));
        super.getListView().setDividerHeight(MAFColorPalette.getInstance().getListView_DividerHeight(flavor));
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after super.onPostCreate, so setFlavor takes effect only when called before this
        // point, for example in onCreate. Later calls just store the value.
        applyStyleSetting(flavor);
    }
    
    public void setFlavor(String flavorIn) {
    	this.flavor = flavorIn;
    }
    
    private String flavor = "Default";
}
