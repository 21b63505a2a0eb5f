package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * A section header: a title in the MAFColorPalette's list section colors of its flavor, followed
 * by action items (as in the action bar) at its right end.
 */
@Deprecated
public class MAFSectionHeader extends LinearLayout {

	/**
	 * Where the title sits in the space left of the actions.
	 */
	public enum TEXT_ALIGNMENT {
		LEFT, CENTER, RIGHT
	}

	private final String flavor;

	public MAFSectionHeader(Context context, String title, TEXT_ALIGNMENT alignment, String flavor) {
		super(context);
		this.flavor = (flavor == null || flavor.length() == 0) ? "Default" : flavor;
		MAFColorPalette cp = MAFColorPalette.getInstance();
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(cp.getListView_SectionColor(this.flavor));

		TextView titleView = new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(cp.getListView_SectionTextColor(this.flavor));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, cp.getListView_SectionTextSize(this.flavor));
		int gravity = alignment == TEXT_ALIGNMENT.CENTER ? Gravity.CENTER_HORIZONTAL
				: alignment == TEXT_ALIGNMENT.RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		titleView.setGravity(gravity | Gravity.CENTER_VERTICAL);
		int pad = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
		titleView.setPadding(pad, pad, pad, pad);
		titleView.setFocusable(true);
		// The title takes all the width that the actions leave.
		addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
	}

	/**
	 * Adds the item after the title and the items added before it; a click on it runs its
	 * performAction.
	 */
	public void addAction(MAFActionBarItem item) {
		MAFActionBarItemView view = new MAFActionBarItemView(getContext(), item, flavor, false);
		view.setFocusable(true);
		if (item.hasText()) {
			view.setContentDescription(item.getText(getContext()));
		}
		addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
