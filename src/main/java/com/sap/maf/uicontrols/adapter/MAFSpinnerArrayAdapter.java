/*
 * Provides a spinner adapter that shows items with the platform simple_spinner_item layout,
 * coloring the closed spinner's text from MAFColorPalette for a flavor set at construction, which
 * is "Default" when none is given. Drop-down rows that are CheckedTextView are restyled through
 * MAFUIFactory. getView rebuilds the color list on every call and, on two platform versions only,
 * adds fixed padding.
 */
package com.sap.maf.uicontrols.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.MAFUIFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Deprecated
public class MAFSpinnerArrayAdapter<T> extends ArrayAdapter<T> {

	private String flavor = "Default";

	public MAFSpinnerArrayAdapter(Context context, List<T> objects) {
		super(context, android.R.layout.simple_spinner_item, objects);
	}

	public MAFSpinnerArrayAdapter(Context context, List<T> objects, String flavor) {
		super(context, android.R.layout.simple_spinner_item, objects);
		this.flavor = flavor;
	}

	public MAFSpinnerArrayAdapter(Context context, T[] objects) {
		super(context, android.R.layout.simple_spinner_item, objects);
	}

	public MAFSpinnerArrayAdapter(Context context, T[] objects, String flavor) {
		super(context, android.R.layout.simple_spinner_item, objects);
		this.flavor = flavor;
	}

	/*
	 * The drop down view follows the settings specified in
	 * android.widget.ArrayAdapter#setDropDownViewResource()
	 * @see android.widget.BaseAdapter#getDropDownView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = super.getDropDownView(position, convertView, parent);
		// Only CheckedTextView rows are restyled; rows from any other drop-down layout are
		// returned untouched.
		if (view instanceof CheckedTextView) {
			CheckedTextView checkedView = (CheckedTextView) view;
			MAFUIFactory.getInstance().customizeCheckedTextView(checkedView,
					flavor);
		}
		return view;
	}

	/**
	 * Holds the SDK_INT values for which getView pads the text; the static block fills it once.
	 */
	private static Set<Integer> versionsNeedPadding;
	static {
		versionsNeedPadding = new HashSet<Integer>();
		versionsNeedPadding.add(Build.VERSION_CODES.JELLY_BEAN_MR1);
		versionsNeedPadding.add(Build.VERSION_CODES.JELLY_BEAN_MR2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The cast relies on the row layout's root being a TextView, as simple_spinner_item is.
		TextView textView = (TextView) view;

		// Apply the flavor's text colors for each state.
		textView.setTextColor(setTextColorStates());

        // setPadding takes raw pixels, so these values are not scaled by screen density.
        if (versionsNeedPadding.contains(Build.VERSION.SDK_INT)) {
			// Right padding should be large enough to guarantee that the text
			// does not overlap with the spinner button icon / arrow, and 100
			// should be enough.
			textView.setPadding(25, 15, 100, 25);
		}
		return view;
	}

	ColorStateList setTextColorStates() {
		// ColorStateList uses the first row whose states all match, so order decides: a disabled
		// view gets the first color even while pressed, and an enabled, window-focused, pressed
		// view matches the third row. Selected and focused share one color, and the catch-all row
		// reuses the disabled color.
		int[][] states = { new int[] { -android.R.attr.state_enabled },
				new int[] { -android.R.attr.state_window_focused },
				new int[] { android.R.attr.state_pressed },
				new int[] { android.R.attr.state_selected },
				new int[] { android.R.attr.state_focused }, new int[] {} };
		MAFColorPalette appColor = MAFColorPalette.getInstance();
		int[] colors = new int[] {
				appColor.getSpinnerTextColor_notfocused_notenabled(flavor),
				appColor.getSpinnerTextColor_notfocused_enabled(flavor),
				appColor.getSpinnerTextColor_pressed(flavor),
				appColor.getSpinnerTextColor_focused_enabled(flavor),
				appColor.getSpinnerTextColor_focused_enabled(flavor),
				appColor.getSpinnerTextColor_notfocused_notenabled(flavor) };

		return new ColorStateList(states, colors);
	}

}
