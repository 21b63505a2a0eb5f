/*
 * Styles the closed box of a spinner from the palette entries of one flavor, taken from a
 * constructor argument or the XML flavor attribute and else "Default". applyStyleSettings builds a
 * StateListDrawable of five SpinnerDrawables, one per state group, and sets padding so the
 * selected item stays clear of the triangle. Each SpinnerDrawable paints its fill, border and
 * triangle from its bounds and the density on every draw.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Spinner;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * A Spinner whose background (fill, border and drop-down triangle) comes from the MAFColorPalette
 * entries of its flavor. Its rows take their colors from the adapter set on it, such as a
 * MAFSpinnerArrayAdapter of the same flavor.
 */
@Deprecated
public class MAFSpinner extends Spinner {

	/* Device Capability */
	private final float density = getResources().getDisplayMetrics().density;

	/* Default padding in dp; the right side leaves room for the triangle */
	private static final int PADDING = 8;
	private static final int TRIANGLE_SPACE = 32;

	/**
	 * Replaced only by a non-empty argument or attribute, before applyStyleSettings reads it.
	 */
	private String flavor = "Default";

	public MAFSpinner(Context context) {
		this(context, (String) null);
	}

	public MAFSpinner(Context context, String controlFlavor) {
		super(context);
		if (controlFlavor != null && controlFlavor.length() > 0) {
			flavor = controlFlavor;
		}
		applyStyleSettings();
	}

	public MAFSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		String value = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (value != null && value.length() > 0) {
			flavor = value;
		}
		applyStyleSettings();
	}

	private void applyStyleSettings() {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		StateListDrawable d = new StateListDrawable();
		// First match wins: pressed, focused, then the not focused states.
		d.addState(new int[] { android.R.attr.state_pressed }, new SpinnerDrawable(cp.getSpinnerFillColor_pressed(flavor),
				cp.getSpinnerColor_pressed(flavor), cp.getSpinnerTriangleColor_pressed(flavor)));
		// Listed before the bare focused entry, so that one serves focused but not enabled;
		// likewise the enabled entry below serves not focused and enabled, and the empty set takes
		// the rest.
		d.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled },
				new SpinnerDrawable(cp.getSpinnerFillColor_focused_enabled(flavor),
						cp.getSpinnerColor_focused_enabled(flavor), cp.getSpinnerTriangleColor_focused_enabled(flavor)));
		d.addState(new int[] { android.R.attr.state_focused },
				new SpinnerDrawable(cp.getSpinnerFillColor_focused_notenabled(flavor),
						cp.getSpinnerColor_focused_notenabled(flavor),
						cp.getSpinnerTriangleColor_focused_notenabled(flavor)));
		d.addState(new int[] { android.R.attr.state_enabled },
				new SpinnerDrawable(cp.getSpinnerFillColor_notfocused_enabled(flavor),
						cp.getSpinnerColor_notfocused_enabled(flavor),
						cp.getSpinnerTriangleColor_notfocused_enabled(flavor)));
		d.addState(new int[] {}, new SpinnerDrawable(cp.getSpinnerFillColor_notfocused_notenabled(flavor),
				cp.getSpinnerColor_notfocused_notenabled(flavor), cp.getSpinnerTriangleColor_notfocused_notenabled(flavor)));
		setBackgroundDrawable(d);
		int p = (int) (PADDING * density + 0.5f);
		// Right padding of 32 dp keeps the text off the triangle, which ends 8 dp from the right
		// edge and is 8 dp wide: at density 2, 64 px of padding against a triangle spanning 16 to
		// 32 px from the edge.
		setPadding(p, p, (int) (TRIANGLE_SPACE * density + 0.5f), p);
	}

	/**
	 * A filled rectangle with a border and a downward triangle at its right end.
	 */
	private class SpinnerDrawable extends Drawable {
		private final int fill, border, triangle;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		SpinnerDrawable(int fill, int border, int triangle) {
			this.fill = fill;
			this.border = border;
			this.triangle = triangle;
		}

		@Override
		public void draw(Canvas canvas) {
			// Bounds are read on each draw, so the shape follows any resize.
			RectF r = new RectF(getBounds());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(fill);
			canvas.drawRect(r, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(density);
			paint.setColor(border);
			// A stroke is centered on its path, so insetting by half its width (density / 2) keeps
			// the whole one-dp border inside the bounds; the fill goes first so the border lies
			// over it.
			canvas.drawRect(r.left + density / 2, r.top + density / 2, r.right - density / 2, r.bottom - density / 2,
					paint);
			float size = 8 * density;
			float right = r.right - PADDING * density;
			Path path = new Path();
			// At density 2: size 16, the top edge runs from right - 16 to right at centerY - 5.3,
			// and the apex is at right - 8, centerY + 5.3, a triangle 16 px wide and about 10.7 px
			// tall.
			path.moveTo(right - size, r.centerY() - size / 3);
			path.lineTo(right, r.centerY() - size / 3);
			path.lineTo(right - size / 2, r.centerY() + size / 3);
			path.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(triangle);
			canvas.drawPath(path, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			// Translucent since the palette colors may carry alpha.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
