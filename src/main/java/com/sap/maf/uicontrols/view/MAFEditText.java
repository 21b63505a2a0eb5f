/*
 * Styles a text field from one palette flavor, taken from a constructor argument or the flavor
 * attribute in XML, and falls back to "Default" when neither gives a non-empty value. Each
 * constructor sets the flavor first and then calls applyStyleSettings, which reads the palette
 * once and sets the background, the text and hint colors, the font and the padding.
 * generateDrawable builds the bordered rectangle for each state. The style is applied only during
 * construction, so the flavor must be known by then.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * An EditText styled from the MAFColorPalette entries of its flavor: a filled, bordered background
 * and text and hint colors for the pressed, focused/not focused and enabled/not enabled states.
 */
@Deprecated
public class MAFEditText extends EditText {

	/* Device Capability */
	protected final float density = getResources().getDisplayMetrics().density;

	/* Default padding in dp */
	private static final int PADDING_X = 8;
	private static final int PADDING_Y = 8;

	/**
	 * Replaced only by a non-empty argument or attribute, and read by applyStyleSettings, so it
	 * must be set before that call.
	 */
	private String flavor = "Default";

	public MAFEditText(Context context) {
		// The cast picks the String constructor; a bare null would match the AttributeSet one as
		// well and would not compile.
		this(context, (String) null);
	}

	public MAFEditText(Context context, String controlFlavor) {
		super(context);
		if (controlFlavor != null && controlFlavor.length() > 0) {
			flavor = controlFlavor;
		}
		applyStyleSettings();
	}

	public MAFEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		String value = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (value != null && value.length() > 0) {
			flavor = value;
		}
		applyStyleSettings();
	}

	private void applyStyleSettings() {
		MAFColorPalette cp = MAFColorPalette.getInstance();

		// First match wins: pressed, then focused, then the not focused states.
		StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_pressed },
				generateDrawable(cp.getEditTextColor_pressed(flavor), cp.getEditTextBorderColor_pressed(flavor),
						cp.getEditTextBorderWidth_pressed(flavor)));
		background.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled },
				generateDrawable(cp.getEditTextColor_focused_enabled(flavor),
						cp.getEditTextBorderColor_focused_enabled(flavor),
						cp.getEditTextBorderWidth_focused_enabled(flavor)));
		background.addState(new int[] { android.R.attr.state_focused, -android.R.attr.state_enabled },
				generateDrawable(cp.getEditTextColor_focused_notenabled(flavor),
						cp.getEditTextBorderColor_focused_notenabled(flavor),
						cp.getEditTextBorderWidth_focused_notenabled(flavor)));
		background.addState(new int[] { -android.R.attr.state_focused, -android.R.attr.state_enabled },
				generateDrawable(cp.getEditTextColor_notfocused_notenabled(flavor),
						cp.getEditTextBorderColor_notfocused_notenabled(flavor),
						cp.getEditTextBorderWidth_notfocused_notenabled(flavor)));
		// The empty set matches any state, so it must stay last; it serves the remaining case, not
		// focused and enabled. A focused field that is also pressed takes the pressed entry above.
		background.addState(new int[] {},
				generateDrawable(cp.getEditTextColor_notfocused_enabled(flavor),
						cp.getEditTextBorderColor_notfocused_enabled(flavor),
						cp.getEditTextBorderWidth_notfocused_enabled(flavor)));
		setBackgroundDrawable(background);

		// The rows of states line up with the color arrays below: the color at index i is used for
		// states[i], in the same first-match order as the background.
		int[][] states = new int[][] { new int[] { android.R.attr.state_pressed },
				new int[] { android.R.attr.state_focused, android.R.attr.state_enabled },
				new int[] { android.R.attr.state_focused, -android.R.attr.state_enabled },
				new int[] { -android.R.attr.state_focused, -android.R.attr.state_enabled }, new int[] {} };
		setTextColor(new ColorStateList(states, new int[] { cp.getEditText_TextColor_pressed(flavor),
				cp.getEditText_TextColor_focused_enabled(flavor), cp.getEditText_TextColor_focused_notenabled(flavor),
				cp.getEditText_TextColor_notfocused_notenabled(flavor),
				cp.getEditText_TextColor_notfocused_enabled(flavor) }));
		setHintTextColor(new ColorStateList(states, new int[] { cp.getEditText_HintTextColor_pressed(flavor),
				cp.getEditText_HintTextColor_focused_enabled(flavor),
				cp.getEditText_HintTextColor_focused_notenabled(flavor),
				cp.getEditText_HintTextColor_notfocused_notenabled(flavor),
				cp.getEditText_HintTextColor_notfocused_enabled(flavor) }));

		setTextSize(TypedValue.COMPLEX_UNIT_SP, cp.getEditText_FontSize(flavor));
		MAFTextView.applyFontStyle(this, cp.getEditText_FontType(flavor), cp.getEditText_FontStyle(flavor));

		// Dp to pixels with rounding: at density 2, 8 * 2 + 0.5 = 16.5 gives 16 px; at density
		// 1.5, 12.5 gives 12 px.
		int px = (int) (PADDING_X * density + 0.5f);
		int py = (int) (PADDING_Y * density + 0.5f);
		setPadding(px, py, px, py);
	}

	/**
	 * A rectangle filled with color, framed by a border of borderWidth dp in borderColor.
	 */
	private Drawable generateDrawable(int color, int borderColor, int borderWidth) {
		GradientDrawable d = new GradientDrawable();
		d.setShape(GradientDrawable.RECTANGLE);
		d.setColor(color);
		// A width of 0 or less leaves the rectangle without a border; 1 dp at density 2 gives 2.5,
		// so a 2 px stroke.
		if (borderWidth > 0) {
			d.setStroke((int) (borderWidth * density + 0.5f), borderColor);
		}
		return d;
	}

}
