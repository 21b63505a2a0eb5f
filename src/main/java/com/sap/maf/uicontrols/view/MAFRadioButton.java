/*
 * Draws a radio button in the palette colors of one flavor, taken from a constructor argument or
 * the XML flavor attribute, else "Default". applyStyleSettings sets the button drawable built by
 * getButtonDrawable, then the text color, size and font. getButtonDrawable asks the palette for
 * ten groups of colors, one per state combination, and wraps each group in a RingDrawable; the
 * StateListDrawable shows the first group whose states match the view's. RingDrawable works out
 * every size from its bounds and the screen density at draw time, so one drawable fits any bounds.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * A RadioButton whose ring, focus mark and center dot are drawn in the MAFColorPalette colors of
 * its flavor, for each pressed, checked, focused and enabled state.
 */
@Deprecated
public class MAFRadioButton extends RadioButton {

	/* Device Capability */
	private final float density = getResources().getDisplayMetrics().density;

	/* Size of the button in dp */
	private static final int BUTTON_SIZE = 32;

	/**
	 * Set from a non-empty argument or attribute before applyStyleSettings reads it.
	 */
	private String flavor = "Default";

	public MAFRadioButton(Context context) {
		// The cast selects the String constructor over the AttributeSet one.
		this(context, (String) null);
	}

	public MAFRadioButton(Context context, String controlFlavor) {
		super(context);
		if (controlFlavor != null && controlFlavor.length() > 0) {
			flavor = controlFlavor;
		}
		applyStyleSettings();
	}

	public MAFRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		String value = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (value != null && value.length() > 0) {
			flavor = value;
		}
		applyStyleSettings();
	}

	private void applyStyleSettings() {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		// The field flavor is passed on, so the drawable uses the same palette entries as the
		// text.
		setButtonDrawable(getButtonDrawable(flavor));
		setTextColor(cp.getRadioButton_FontColor(flavor));
		setTextSize(TypedValue.COMPLEX_UNIT_SP, cp.getRadioButton_FontSize(flavor));
		MAFTextView.applyFontStyle(this, cp.getRadioButton_FontType(flavor), cp.getRadioButton_FontStyle(flavor));
	}

	/**
	 * Builds the button drawable for each state from the palette entries of the given flavor.
	 * 
	 * @param flavor
	 *            the palette flavor; an unknown one uses the "Default" entries
	 * @return a StateListDrawable, most specific state first
	 */
	public StateListDrawable getButtonDrawable(String flavor) {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		StateListDrawable d = new StateListDrawable();
		// Order matters because the first matching entry wins: pressed states come first, then
		// checked ones from most to least specific, then unchecked ones. An entry without
		// state_enabled listed after one with it serves the not enabled case; for example, checked
		// and focused but not enabled falls through to the second checked entry. The last argument
		// is true only for checked entries, so only they draw the center dot.
		d.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_checked }, new RingDrawable(cp.getRadioButton_BaseColor_pressed_checked(flavor),
				cp.getRadioButton_FocusColor_pressed_checked(flavor), cp.isRadioButton_FocusFilled_pressed_checked(flavor),
				cp.getRadioButton_CenterColor_pressed_checked(flavor), cp.getRadioButton_CenterBorderColor_pressed_checked(flavor),
				cp.getRadioButton_CenterHighlight_pressed_checked(flavor), true));
		d.addState(new int[] { android.R.attr.state_pressed }, new RingDrawable(cp.getRadioButton_BaseColor_pressed_notchecked(flavor),
				cp.getRadioButton_FocusColor_pressed_notchecked(flavor), cp.isRadioButton_FocusFilled_pressed_notchecked(flavor),
				cp.getRadioButton_CenterColor_pressed_notchecked(flavor), cp.getRadioButton_CenterBorderColor_pressed_notchecked(flavor),
				cp.getRadioButton_CenterHighlight_pressed_notchecked(flavor), false));
		d.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_focused, android.R.attr.state_enabled }, new RingDrawable(cp.getRadioButton_BaseColor_checked_focused_enabled(flavor),
				cp.getRadioButton_FocusColor_checked_focused_enabled(flavor), cp.isRadioButton_FocusFilled_checked_focused_enabled(flavor),
				cp.getRadioButton_CenterColor_checked_focused_enabled(flavor), cp.getRadioButton_CenterBorderColor_checked_focused_enabled(flavor),
				cp.getRadioButton_CenterHighlight_checked_focused_enabled(flavor), true));
		d.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_focused }, new RingDrawable(cp.getRadioButton_BaseColor_checked_focused_notenabled(flavor),
				cp.getRadioButton_FocusColor_checked_focused_notenabled(flavor), cp.isRadioButton_FocusFilled_checked_focused_notenabled(flavor),
				cp.getRadioButton_CenterColor_checked_focused_notenabled(flavor), cp.getRadioButton_CenterBorderColor_checked_focused_notenabled(flavor),
				cp.getRadioButton_CenterHighlight_checked_focused_notenabled(flavor), true));
		d.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_enabled }, new RingDrawable(cp.getRadioButton_BaseColor_checked_notfocused_enabled(flavor),
				cp.getRadioButton_FocusColor_checked_notfocused_enabled(flavor), cp.isRadioButton_FocusFilled_checked_notfocused_enabled(flavor),
				cp.getRadioButton_CenterColor_checked_notfocused_enabled(flavor), cp.getRadioButton_CenterBorderColor_checked_notfocused_enabled(flavor),
				cp.getRadioButton_CenterHighlight_checked_notfocused_enabled(flavor), true));
		d.addState(new int[] { android.R.attr.state_checked }, new RingDrawable(cp.getRadioButton_BaseColor_checked_notfocused_notenabled(flavor),
				cp.getRadioButton_FocusColor_checked_notfocused_notenabled(flavor), cp.isRadioButton_FocusFilled_checked_notfocused_notenabled(flavor),
				cp.getRadioButton_CenterColor_checked_notfocused_notenabled(flavor), cp.getRadioButton_CenterBorderColor_checked_notfocused_notenabled(flavor),
				cp.getRadioButton_CenterHighlight_checked_notfocused_notenabled(flavor), true));
		d.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled }, new RingDrawable(cp.getRadioButton_BaseColor_notchecked_focused_enabled(flavor),
				cp.getRadioButton_FocusColor_notchecked_focused_enabled(flavor), cp.isRadioButton_FocusFilled_notchecked_focused_enabled(flavor),
				cp.getRadioButton_CenterColor_notchecked_focused_enabled(flavor), cp.getRadioButton_CenterBorderColor_notchecked_focused_enabled(flavor),
				cp.getRadioButton_CenterHighlight_notchecked_focused_enabled(flavor), false));
		d.addState(new int[] { android.R.attr.state_focused }, new RingDrawable(cp.getRadioButton_BaseColor_notchecked_focused_notenabled(flavor),
				cp.getRadioButton_FocusColor_notchecked_focused_notenabled(flavor), cp.isRadioButton_FocusFilled_notchecked_focused_notenabled(flavor),
				cp.getRadioButton_CenterColor_notchecked_focused_notenabled(flavor), cp.getRadioButton_CenterBorderColor_notchecked_focused_notenabled(flavor),
				cp.getRadioButton_CenterHighlight_notchecked_focused_notenabled(flavor), false));
		d.addState(new int[] { android.R.attr.state_enabled }, new RingDrawable(cp.getRadioButton_BaseColor_notchecked_notfocused_enabled(flavor),
				cp.getRadioButton_FocusColor_notchecked_notfocused_enabled(flavor), cp.isRadioButton_FocusFilled_notchecked_notfocused_enabled(flavor),
				cp.getRadioButton_CenterColor_notchecked_notfocused_enabled(flavor), cp.getRadioButton_CenterBorderColor_notchecked_notfocused_enabled(flavor),
				cp.getRadioButton_CenterHighlight_notchecked_notfocused_enabled(flavor), false));
		// The empty set matches what is left: not pressed, not checked, not focused, not enabled.
		d.addState(new int[] {}, new RingDrawable(cp.getRadioButton_BaseColor_notchecked_notfocused_notenabled(flavor),
				cp.getRadioButton_FocusColor_notchecked_notfocused_notenabled(flavor), cp.isRadioButton_FocusFilled_notchecked_notfocused_notenabled(flavor),
				cp.getRadioButton_CenterColor_notchecked_notfocused_notenabled(flavor), cp.getRadioButton_CenterBorderColor_notchecked_notfocused_notenabled(flavor),
				cp.getRadioButton_CenterHighlight_notchecked_notfocused_notenabled(flavor), false));
		return d;
	}

	/**
	 * A circle: the base ring, a focus ring (stroked, or filled when focusFilled) and, when checked,
	 * a center dot with its border and a highlight toward the top left. A color of 0 draws nothing.
	 */
	private class RingDrawable extends Drawable {
		/**
		 * Colors as ARGB ints from the palette; draw tests focus, centerBorder and highlight
		 * against 0 to skip their part, while base and center are used whatever their value.
		 */
		private final int base, focus, center, centerBorder, highlight;
		private final boolean focusFilled, checked;
		/**
		 * One paint is reused for every part, so draw sets style, width, color or shader again
		 * before each circle.
		 */
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		RingDrawable(int base, int focus, boolean focusFilled, int center, int centerBorder, int highlight,
				boolean checked) {
			this.base = base;
			this.focus = focus;
			this.focusFilled = focusFilled;
			this.center = center;
			this.centerBorder = centerBorder;
			this.highlight = highlight;
			this.checked = checked;
		}

		@Override
		public void draw(Canvas canvas) {
			float cx = getBounds().exactCenterX();
			float cy = getBounds().exactCenterY();
			// Half the shorter side, so non-square bounds still give a circle inside them. Example
			// at density 2 with 64 by 64 bounds: radius 32 and stroke 4 px.
			float radius = Math.min(getBounds().width(), getBounds().height()) / 2f;
			float stroke = 2 * density;
			if (focus != 0) {
				paint.setStyle(focusFilled ? Paint.Style.FILL : Paint.Style.STROKE);
				paint.setStrokeWidth(stroke);
				paint.setColor(focus);
				// Inset by half the stroke so the stroked ring stays inside the bounds, at radius
				// 30 in the example; with focusFilled it is a disc of that radius instead.
				canvas.drawCircle(cx, cy, radius - stroke / 2, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(stroke);
			paint.setColor(base);
			// The base ring sits inside the focus ring: at radius 24 in the example it spans 22 to
			// 26 px, leaving a 2 px gap below a stroked focus ring spanning 28 to 32 px.
			canvas.drawCircle(cx, cy, radius - 2 * stroke, paint);
			if (checked) {
				// Dot radius 32 / 2.5 = 12.8 px in the example.
				float r = radius / 2.5f;
				paint.setStyle(Paint.Style.FILL);
				if (highlight != 0) {
					// The gradient starts in the highlight color at a point r/3 up and left of the
					// center, about 4.3 px in the example, and reaches the center color at radius
					// r.
					paint.setShader(new RadialGradient(cx - r / 3, cy - r / 3, r, highlight, center,
							Shader.TileMode.CLAMP));
				} else {
					paint.setColor(center);
				}
				canvas.drawCircle(cx, cy, r, paint);
				// Cleared so the border below, and the next draw with this paint, use a plain
				// color instead of the gradient.
				paint.setShader(null);
				if (centerBorder != 0) {
					paint.setStyle(Paint.Style.STROKE);
					// A border one dp wide, drawn on the edge of the dot.
					paint.setStrokeWidth(density);
					paint.setColor(centerBorder);
					canvas.drawCircle(cx, cy, r, paint);
				}
			}
		}

		@Override
		public int getIntrinsicWidth() {
			// 32 dp rounded to pixels, 64 at density 2 or 48 at density 1.5; RadioButton sizes its
			// button from this.
			return (int) (BUTTON_SIZE * density + 0.5f);
		}

		@Override
		public int getIntrinsicHeight() {
			return (int) (BUTTON_SIZE * density + 0.5f);
		}

		@Override
		public void setAlpha(int alpha) {
			// Applies to the shared paint, hence to every part drawn afterwards.
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			// Translucent because the circles leave transparent corners and the colors may carry
			// alpha.
			return PixelFormat.TRANSLUCENT;
		}
	}
}
