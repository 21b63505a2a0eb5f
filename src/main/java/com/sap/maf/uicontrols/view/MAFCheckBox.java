/*
 * Replaces the CheckBox's button image with a state list of boxes drawn in code, and its text
 * color with a two-entry color list, all looked up in MAFColorPalette under the flavor string.
 * Each constructor settles the flavor before it applies the styles, so every palette lookup sees
 * the chosen flavor. The inner drawable reads the view's density field, so every stroke, inset and
 * size scales from dp to pixels.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * A CheckBox whose box, check mark and text are drawn in the MAFColorPalette colors of its flavor.
 */
@Deprecated
public class MAFCheckBox extends CheckBox {

	/* Device Capability */
	private final float density = getResources().getDisplayMetrics().density;

	/* Size of the box in dp */
	private static final int BOX_SIZE = 32;

	/**
	 * Stays "Default" unless a constructor is given a non-empty flavor.
	 */
	private String flavor = "Default";

	/**
	 * The cast selects the flavor constructor, since a bare null would also match the AttributeSet
	 * one.
	 */
	public MAFCheckBox(Context context) {
		this(context, (String) null);
	}

	public MAFCheckBox(Context context, String controlFlavor) {
		super(context);
		if (controlFlavor != null && controlFlavor.length() > 0) {
			flavor = controlFlavor;
		}
		applyStyleSettings();
	}

	public MAFCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads the flavor attribute from the MAF namespace; a missing or empty value keeps
		// "Default".
		String value = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (value != null && value.length() > 0) {
			flavor = value;
		}
		applyStyleSettings();
	}

	/**
	 * Button drawable, text colors, text size in sp and then the font, all for the current flavor.
	 */
	private void applyStyleSettings() {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		setButtonDrawable(getCheckBoxDrawable(flavor));
		setTextColor(getTextColorStateList(flavor));
		setTextSize(TypedValue.COMPLEX_UNIT_SP, cp.getCheckBox_FontSize(flavor));
		MAFTextView.applyFontStyle(this, cp.getCheckBox_FontType(flavor), cp.getCheckBox_FontStyle(flavor));
	}

	/**
	 * Builds the box drawable for each state from the palette entries of the given flavor.
	 * 
	 * @param flavor
	 *            the palette flavor; an unknown one uses the "Default" entries
	 * @return a StateListDrawable for the pressed, checked, focused and enabled states
	 */
	public StateListDrawable getCheckBoxDrawable(String flavor) {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		// Two border and two focus colors, chosen by whether the box is enabled, are reused across
		// the state sets below.
		int borderEnabled = cp.getCheckBox_BorderColor_focused_enabled(flavor);
		int borderDisabled = cp.getCheckBox_BorderColor_focused_notenabled(flavor);
		int focusEnabled = cp.getCheckBox_FocusColor_focused_enabled(flavor);
		int focusDisabled = cp.getCheckBox_FocusColor_focused_notenabled(flavor);

		StateListDrawable d = new StateListDrawable();
		// First match wins, so the most specific state sets come first.
		d.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_checked },
				new BoxDrawable(borderEnabled, cp.getCheckBox_BaseColor_pressed_checked(flavor),
						cp.getCheckBox_FocusColor_pressed_enabled(flavor), cp.getCheckBox_CheckMarkColor_pressed_hi(flavor),
						cp.getCheckBox_CheckMarkColor_pressed_lo(flavor), cp.getCheckBox_CheckMarkShadowColor_pressed(flavor),
						true));
		// Pressed but not checked: fill and focus ring, with the mark colors at 0 and checked
		// false, so no mark is drawn.
		d.addState(new int[] { android.R.attr.state_pressed },
				new BoxDrawable(borderEnabled, cp.getCheckBox_BaseColor_pressed_checked(flavor),
						cp.getCheckBox_FocusColor_pressed_enabled(flavor), 0, 0, 0, false));
		d.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_enabled, android.R.attr.state_focused },
				new BoxDrawable(borderEnabled, 0, focusEnabled, cp.getCheckBox_CheckMarkColor_focused_enabled_hi(flavor),
						cp.getCheckBox_CheckMarkColor_focused_enabled_lo(flavor),
						cp.getCheckBox_CheckMarkShadowColor_enabled(flavor), true));
		// A box that is checked and enabled but neither pressed nor focused skips the sets above
		// and stops here: enabled border, no fill, no ring, enabled mark colors.
		d.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_enabled },
				new BoxDrawable(borderEnabled, 0, 0, cp.getCheckBox_CheckMarkColor_focused_enabled_hi(flavor),
						cp.getCheckBox_CheckMarkColor_focused_enabled_lo(flavor),
						cp.getCheckBox_CheckMarkShadowColor_enabled(flavor), true));
		// Checked without enabled falls through to the not-enabled border, focus and mark colors.
		d.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_focused },
				new BoxDrawable(borderDisabled, 0, focusDisabled, cp.getCheckBox_CheckMarkColor_focused_notenabled_hi(flavor),
						cp.getCheckBox_CheckMarkColor_focused_notenabled_lo(flavor),
						cp.getCheckBox_CheckMarkShadowColor_notenabled(flavor), true));
		d.addState(new int[] { android.R.attr.state_checked },
				new BoxDrawable(borderDisabled, 0, 0, cp.getCheckBox_CheckMarkColor_focused_notenabled_hi(flavor),
						cp.getCheckBox_CheckMarkColor_focused_notenabled_lo(flavor),
						cp.getCheckBox_CheckMarkShadowColor_notenabled(flavor), true));
		d.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused },
				new BoxDrawable(borderEnabled, 0, focusEnabled, 0, 0, 0, false));
		d.addState(new int[] { android.R.attr.state_enabled }, new BoxDrawable(borderEnabled, 0, 0, 0, 0, 0, false));
		d.addState(new int[] { android.R.attr.state_focused },
				new BoxDrawable(borderDisabled, 0, focusDisabled, 0, 0, 0, false));
		// The empty set matches any state, so it is the fallback for a box that is unchecked and
		// not enabled, focused or pressed.
		d.addState(new int[] {}, new BoxDrawable(borderDisabled, 0, 0, 0, 0, 0, false));
		return d;
	}

	/**
	 * @param flavor
	 *            the palette flavor; an unknown one uses the "Default" entries
	 * @return the font color, and the not-enabled font color for a disabled box
	 */
	public ColorStateList getTextColorStateList(String flavor) {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		// The minus sign matches when enabled is absent; the first row that matches wins, so a
		// disabled box takes the not-enabled color and every other state falls to the empty set.
		return new ColorStateList(new int[][] { new int[] { -android.R.attr.state_enabled }, new int[] {} },
				new int[] { cp.getCheckBox_FontColor_notenabled(flavor), cp.getCheckBox_FontColor(flavor) });
	}

	/**
	 * A square box: an optional focus ring, a border, a fill and, when checked, a check mark drawn
	 * with a shadow and a gradient from its high to its low color. A color of 0 draws nothing.
	 */
	private class BoxDrawable extends Drawable {
		private final int border, fill, focus, markHi, markLo, markShadow;
		private final boolean checked;
		/**
		 * A single paint is shared by every shape and by setAlpha and setColorFilter, so its
		 * style, width, color and shader are set again before each use.
		 */
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		BoxDrawable(int border, int fill, int focus, int markHi, int markLo, int markShadow, boolean checked) {
			this.border = border;
			this.fill = fill;
			this.focus = focus;
			this.markHi = markHi;
			this.markLo = markLo;
			this.markShadow = markShadow;
			this.checked = checked;
		}

		@Override
		public void draw(Canvas canvas) {
			// With density 2, stroke is 4px and inset 6px; 64px bounds give a box from 6 to 58,
			// 52px wide.
			RectF r = new RectF(getBounds());
			float stroke = 2 * density;
			float inset = 3 * density;
			if (focus != 0) {
				// The paint may still carry a shader, so it is cleared before drawing the ring.
				paint.setShader(null);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(stroke);
				paint.setColor(focus);
				// The ring is pulled in by half its stroke so the whole stroke lies inside the
				// bounds.
				canvas.drawRoundRect(new RectF(r.left + stroke / 2, r.top + stroke / 2, r.right - stroke / 2,
						r.bottom - stroke / 2), inset, inset, paint);
			}
			RectF box = new RectF(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset);
			if (fill != 0) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(fill);
				canvas.drawRect(box, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			// The border uses half the ring's stroke width.
			paint.setStrokeWidth(stroke / 2);
			paint.setColor(border);
			canvas.drawRect(box, paint);
			if (checked) {
				Path mark = new Path();
				// The mark's points are fractions of the box; in the 52px box at offset 6 they are
				// (16.4, 32), (27.84, 45) and (50.2, 16.4).
				mark.moveTo(box.left + box.width() * 0.2f, box.top + box.height() * 0.5f);
				mark.lineTo(box.left + box.width() * 0.42f, box.top + box.height() * 0.75f);
				mark.lineTo(box.left + box.width() * 0.85f, box.top + box.height() * 0.2f);
				// The style is still STROKE from the border, so the path is stroked, not filled.
				paint.setStrokeWidth(stroke * 1.5f);
				paint.setStrokeCap(Paint.Cap.ROUND);
				if (markShadow != 0) {
					// The shadow is the same path moved down one dp and drawn first, so the
					// gradient mark covers most of it.
					canvas.save();
					canvas.translate(0, density);
					paint.setColor(markShadow);
					canvas.drawPath(mark, paint);
					canvas.restore();
				}
				// The gradient runs vertically from the box top to its bottom; CLAMP keeps the end
				// colors beyond that range.
				paint.setShader(new LinearGradient(0, box.top, 0, box.bottom, markHi, markLo, Shader.TileMode.CLAMP));
				canvas.drawPath(mark, paint);
				// The shader is cleared here, otherwise the next draw would paint its fill and
				// border with the gradient.
				paint.setShader(null);
			}
		}

		@Override
		public int getIntrinsicWidth() {
			// 32dp rounded to the nearest pixel: at density 1.33, 42.56 + 0.5 gives 43.
			return (int) (BOX_SIZE * density + 0.5f);
		}

		@Override
		public int getIntrinsicHeight() {
			return (int) (BOX_SIZE * density + 0.5f);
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
			// The corners, the gaps inside the ring and any color of 0 leave pixels unpainted, so
			// the drawable is reported as translucent.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
