/*
 * A state-based background with fixed colors for pressed, selected, focused and window-focused
 * rows.
 */
package com.sap.maf.uicontrols.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;

@Deprecated
public class MAFListBackgroundDrawable extends StateListDrawable {
    public MAFListBackgroundDrawable() {
        super();
        applyStyle();
    }

    /**
     * The first added matching state wins, so pressed beats selected and focused. With no empty
     * catch-all set, a row in none of these states gets no drawable.
     */
    private void applyStyle() {
        addState(new int[] { android.R.attr.state_pressed },
                generateDrawable("#ff0062a9"));

        addState(new int[] { android.R.attr.state_selected },
                generateDrawable("#B2E3F3"));

        addState(new int[] { android.R.attr.state_focused },
                generateDrawable("#8000a3d7"));

        addState(
                new int[] { android.R.attr.state_window_focused },
                generateDrawable("#FFFFFF"));
    }

    private ColorDrawable generateDrawable(String hexColor) {
        return new ColorDrawable(Color.parseColor(hexColor));
    }

}
