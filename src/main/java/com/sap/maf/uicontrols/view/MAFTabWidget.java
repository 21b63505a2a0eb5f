package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * A TabWidget whose tabs take the MAFColorPalette's tab colors and font of its flavor: the
 * selected tab is marked by the indicator color along its bottom edge, tabs are divided by the
 * separator color. {@link #customize(TabWidget)} applies the same look to another TabWidget.
 */
@Deprecated
public class MAFTabWidget extends TabWidget {

	/* Device Capability */
	private final float density = getResources().getDisplayMetrics().density;

	/* Height of the selection indicator in dp */
	private static final int INDICATOR_HEIGHT = 4;

	private String flavor = "Default";

	public MAFTabWidget(Context context, String controlFlavor) {
		super(context);
		if (controlFlavor != null && controlFlavor.length() > 0) {
			flavor = controlFlavor;
		}
		setStripEnabled(false);
		setDividerDrawable(new ColorDrawable(MAFColorPalette.getInstance().getTab_SeparatorColor(flavor)));
	}

	public MAFTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		String value = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (value != null && value.length() > 0) {
			flavor = value;
		}
		setStripEnabled(false);
		setDividerDrawable(new ColorDrawable(MAFColorPalette.getInstance().getTab_SeparatorColor(flavor)));
	}

	/**
	 * Styles every tab that the given widget holds now, and its dividers.
	 */
	public void customize(TabWidget tabWidget) {
		tabWidget.setDividerDrawable(new ColorDrawable(MAFColorPalette.getInstance().getTab_SeparatorColor(flavor)));
		for (int i = 0; i < tabWidget.getTabCount(); i++) {
			styleTab(tabWidget.getChildTabViewAt(i));
		}
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		styleTab(child);
	}

	private void styleTab(View tab) {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		StateListDrawable background = new StateListDrawable();
		ColorDrawable focused = new ColorDrawable(cp.getTab_BackgroundColor_focused(flavor));
		background.addState(new int[] { android.R.attr.state_pressed }, focused);
		background.addState(new int[] { android.R.attr.state_selected }, selectedDrawable(cp));
		background.addState(new int[] { android.R.attr.state_focused }, focused);
		background.addState(new int[] {}, new ColorDrawable(cp.getTab_BackgroundColor_default(flavor)));
		tab.setBackgroundDrawable(background);
		styleTexts(tab, cp);
	}

	/**
	 * The default tab color with the indicator color in a strip along the bottom.
	 */
	private Drawable selectedDrawable(MAFColorPalette cp) {
		return new IndicatorLayer(new ColorDrawable(cp.getTab_BackgroundColor_default(flavor)),
				new ColorDrawable(cp.getTab_IndicatorColor(flavor)), (int) (INDICATOR_HEIGHT * density + 0.5f));
	}

	private void styleTexts(View v, MAFColorPalette cp) {
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			int pressed = cp.getTab_TextColor_pressed(flavor);
			tv.setTextColor(new ColorStateList(
					new int[][] { new int[] { android.R.attr.state_pressed }, new int[] { android.R.attr.state_selected },
							new int[] {} },
					new int[] { pressed, pressed, cp.getTab_TextColor_default(flavor) }));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, cp.getTab_FontSize(flavor));
			MAFTextView.applyFontStyle(tv, cp.getTab_FontType(flavor), cp.getTab_FontStyle(flavor));
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				styleTexts(g.getChildAt(i), cp);
			}
		}
	}

	/**
	 * A two-layer drawable whose second layer covers only the bottom height pixels.
	 */
	private static class IndicatorLayer extends LayerDrawable {
		private final int height;

		IndicatorLayer(Drawable background, Drawable indicator, int height) {
			super(new Drawable[] { background, indicator });
			this.height = height;
		}

		@Override
		protected void onBoundsChange(android.graphics.Rect bounds) {
			// The inset from the top leaves the indicator the lower height pixels.
			setLayerInset(1, 0, Math.max(0, bounds.height() - height), 0, 0);
			super.onBoundsChange(bounds);
		}
	}
}
