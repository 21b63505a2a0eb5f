package com.sap.maf.uicontrols.settingscreen;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.MAFUIFactory;

/**
 * Styles the settings screen built from the MAF preferences with the MAFColorPalette entries of the
 * "Default" flavor: the preference list, each preference row and the preference dialogs.
 */
@Deprecated
public final class MAFPreferenceStyleHelper {

	private static final String FLAVOR = "Default";

	private MAFPreferenceStyleHelper() {
	}

	/**
	 * Gives the list that holds the preference rows the palette's window background and list
	 * divider. Any other parent is left as it is.
	 */
	public static void stylePrefScreen(ViewGroup parent) {
		if (parent instanceof ListView) {
			MAFColorPalette cp = MAFColorPalette.getInstance();
			ListView list = (ListView) parent;
			list.setBackgroundColor(cp.getBackground_Color(FLAVOR));
			list.setCacheColorHint(cp.getBackground_Color(FLAVOR));
			list.setDivider(new ColorDrawable(cp.getListView_DividerColor(FLAVOR)));
			list.setDividerHeight(cp.getListView_DividerHeight(FLAVOR));
		}
	}

	/**
	 * Gives a preference row the palette's list item backgrounds and text colors.
	 * 
	 * @return the row itself
	 */
	public static View getView(ViewGroup row) {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		StateListDrawable background = new StateListDrawable();
		// First match wins, and the empty state set must stay last.
		background.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(cp.getListView_Color_Pressed(FLAVOR)));
		background.addState(new int[] { android.R.attr.state_selected },
				new ColorDrawable(cp.getListView_Color_Selected(FLAVOR)));
		background.addState(new int[] { android.R.attr.state_focused },
				new ColorDrawable(cp.getListView_Color_Focused(FLAVOR)));
		background.addState(new int[] {}, new ColorDrawable(cp.getListView_Color_Default(FLAVOR)));
		row.setBackgroundDrawable(background);
		colorTexts(row, cp.getListView_TextColor_Default(FLAVOR));
		return row;
	}

	/**
	 * Styles a preference dialog: its background in the dialog color, its texts in the dialog
	 * content color, and its edit fields and buttons as MAF controls.
	 */
	public static void colorize(ViewGroup root, Context context) {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		root.setBackgroundColor(cp.getDialog_BackgroundColor(FLAVOR));
		colorizeChildren(root, cp);
	}

	private static void colorizeChildren(ViewGroup group, MAFColorPalette cp) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View v = group.getChildAt(i);
			if (v instanceof EditText) {
				MAFUIFactory.getInstance().customizeEditText((EditText) v);
			} else if (v.getClass() == Button.class) {
				MAFUIFactory.getInstance().customizeButton((Button) v);
			} else if (v instanceof TextView && !(v instanceof CheckBox)) {
				((TextView) v).setTextColor(cp.getDialog_ContentTextColor(FLAVOR));
			} else if (v instanceof ViewGroup) {
				colorizeChildren((ViewGroup) v, cp);
			}
		}
	}

	private static void colorTexts(View v, int color) {
		if (v instanceof TextView && !(v instanceof EditText) && !(v instanceof CheckBox)) {
			((TextView) v).setTextColor(color);
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				colorTexts(g.getChildAt(i), color);
			}
		}
	}
}
