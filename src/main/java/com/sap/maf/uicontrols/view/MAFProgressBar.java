package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * A ProgressBar in the MAFColorPalette colors of the "Default" flavor. A horizontal bar gets a
 * progress drawable of the palette's background, secondary progress and progress colors; an
 * indeterminate one is tinted with the progress color.
 */
@Deprecated
public class MAFProgressBar extends ProgressBar {

	private final String flavor = "Default";

	/**
	 * @param defStyle
	 *            the style attribute of the bar, for example android.R.attr.progressBarStyle or
	 *            android.R.attr.progressBarStyleHorizontal
	 */
	public MAFProgressBar(Context context, int defStyle) {
		super(context, null, defStyle);
		applyStyleSettings();
	}

	private void applyStyleSettings() {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		if (isIndeterminate()) {
			Drawable d = getIndeterminateDrawable();
			if (d != null) {
				d.setColorFilter(getColorFilter());
			}
		} else {
			float radius = 2 * getResources().getDisplayMetrics().density;
			GradientDrawable background = new GradientDrawable();
			background.setColor(cp.getProgressBar_BackgroundColor(flavor));
			background.setCornerRadius(radius);
			GradientDrawable secondary = new GradientDrawable();
			secondary.setColor(cp.getProgressBar_SecondaryProgressColor(flavor));
			secondary.setCornerRadius(radius);
			GradientDrawable progress = new GradientDrawable();
			progress.setColor(cp.getProgressBar_ProgressColor(flavor));
			progress.setCornerRadius(radius);
			LayerDrawable layers = new LayerDrawable(new Drawable[] { background,
					new ClipDrawable(secondary, Gravity.LEFT, ClipDrawable.HORIZONTAL),
					new ClipDrawable(progress, Gravity.LEFT, ClipDrawable.HORIZONTAL) });
			// ProgressBar finds its layers by these ids when the level changes.
			layers.setId(0, android.R.id.background);
			layers.setId(1, android.R.id.secondaryProgress);
			layers.setId(2, android.R.id.progress);
			setProgressDrawable(layers);
		}
	}

	/**
	 * @return a filter that paints a drawable in the palette's progress color
	 */
	public ColorFilter getColorFilter() {
		return new PorterDuffColorFilter(MAFColorPalette.getInstance().getProgressBar_ProgressColor(flavor),
				PorterDuff.Mode.SRC_ATOP);
	}
}
