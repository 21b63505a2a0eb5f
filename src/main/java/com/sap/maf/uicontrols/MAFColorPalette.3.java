package com.sap.maf.uicontrols;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one lookup table per control attribute, each keyed by a style name. This constructor fills
 * only the "Default" key, so any other style name has no entry in these maps until one is put
 * under that exact, case-sensitive key. Integer color values use the packed ARGB layout of
 * android.graphics.Color, which is why Color constants, parseColor results and raw int literals
 * can share one map. The class is deprecated, so every reference to it draws a compiler warning.
 */
@Deprecated
public class MAFColorPalette {

	/* Button Color Identifier */
	private Map<String, Integer> mButton_Color_notfocused_enabled_start;
	private Map<String, Integer> mButton_Color_notfocused_enabled_end;
	private Map<String, Integer> mButton_TextColor_notfocused_enabled;

	private Map<String, Integer> mButton_Color_notfocused_notenabled_start;
	private Map<String, Integer> mButton_Color_notfocused_notenabled_end;
	private Map<String, Integer> mButton_TextColor_notfocused_notenabled;

	private Map<String, Integer> mButton_Color_pressed_start;
	private Map<String, Integer> mButton_Color_pressed_end;
	private Map<String, Integer> mButton_Color_pressed_border;
	private Map<String, Integer> mButton_TextColor_pressed;

	private Map<String, Integer> mButton_Color_focused_enabled_start;
	private Map<String, Integer> mButton_Color_focused_enabled_end;
	private Map<String, Integer> mButton_Color_focused_enabled_border;
	private Map<String, Integer> mButton_TextColor_focused_enabled;

	private Map<String, Integer> mButton_Color_focused_notenabled_start;
	private Map<String, Integer> mButton_Color_focused_notenabled_end;
	private Map<String, Integer> mButton_Color_focused_notenabled_border;
	private Map<String, Integer> mButton_TextColor_focused_notenabled;

	/* Button 3D Color Identifier */
	private Map<String, Integer> mButton_Color_notfocused_enabled_tShadow;
	/**
	 * Each of the five button states has its own tShadow, bShadow and dbShadow entry. A style key
	 * added to one of these maps should be added to the other fourteen as well, so no state is
	 * left with only part of its set.
	 */
	private Map<String, Integer> mButton_Color_notfocused_enabled_bShadow;
	private Map<String, Integer> mButton_Color_notfocused_enabled_dbShadow;

	private Map<String, Integer> mButton_Color_notfocused_notenabled_tShadow;
	private Map<String, Integer> mButton_Color_notfocused_notenabled_bShadow;
	private Map<String, Integer> mButton_Color_notfocused_notenabled_dbShadow;

	private Map<String, Integer> mButton_Color_pressed_tShadow;
	private Map<String, Integer> mButton_Color_pressed_bShadow;
	private Map<String, Integer> mButton_Color_pressed_dbShadow;

	private Map<String, Integer> mButton_Color_focused_enabled_tShadow;
	private Map<String, Integer> mButton_Color_focused_enabled_bShadow;
	private Map<String, Integer> mButton_Color_focused_enabled_dbShadow;

	private Map<String, Integer> mButton_Color_focused_notenabled_tShadow;
	private Map<String, Integer> mButton_Color_focused_notenabled_bShadow;
	private Map<String, Integer> mButton_Color_focused_notenabled_dbShadow;

	/* Button Font Identifier */

	private Map<String, Float> mButton_FontSize;

	private Map<String, Typeface> mButton_FontType;

	/**
	 * These four maps form a grid of checked or not by enabled or not. A style key needs an entry
	 * in all four to cover every combination.
	 */
	private Map<String, Integer> mButton_Light_notchecked_enabled;
	private Map<String, Integer> mButton_Light_checked_enabled;
	private Map<String, Integer> mButton_Light_notchecked_notenabled;
	private Map<String, Integer> mButton_Light_checked_notenabled;

	/* Group Button Identifier */
	private Map<String, Integer> mGroupButton_separator_color;

	/* CheckBox Color Identifier */
	private Map<String, Integer> mCheckBox_BorderColor_focused_enabled;
	private Map<String, Integer> mCheckBox_BorderColor_focused_notenabled;
	private Map<String, Integer> mCheckBox_CheckMarkColor_focused_enabled_hi;
	private Map<String, Integer> mCheckBox_CheckMarkColor_focused_enabled_lo;
	private Map<String, Integer> mCheckBox_CheckMarkColor_focused_notenabled_hi;
	private Map<String, Integer> mCheckBox_CheckMarkColor_focused_notenabled_lo;
	private Map<String, Integer> mCheckBox_FocusColor_focused_enabled;
	private Map<String, Integer> mCheckBox_FocusColor_pressed_enabled;
	private Map<String, Integer> mCheckBox_FocusColor_focused_notenabled;
	// After click state
	private Map<String, Integer> mCheckBox_BaseColor_pressed_checked;
	// "checkmark" color.
	private Map<String, Integer> mCheckBox_CheckMarkColor_pressed_hi;

	// font attributes
	private Map<String, Typeface> mCheckBox_FontType;

	/**
	 * Private, so instances can be made only from inside this class. A map built here with new
	 * must be assigned before its put, and that assignment replaces whatever map the field held
	 * before. A map filled here without new must already be non-null when this body runs, or put
	 * throws NullPointerException. Field initializers run before the constructor body, so a map
	 * created at its declaration meets this rule.
	 */
	private MAFColorPalette() {

		/* Default Style */

		/* Button Color Identifier */

		mButton_Color_notfocused_enabled_start = new HashMap<String, Integer>();
		// The top byte of a packed color is alpha. An alpha of 0x80 or more sets the sign bit, so
		// opaque and mostly opaque colors show up as negative int literals. Colors below 0x80
		// alpha show up as positive ones.
		mButton_Color_notfocused_enabled_start.put(
				"Default", -2236963);
		// Start and end hold the same value as the line above, so this state has no difference
		// between its two ends. Change both to change the fill evenly.
		mButton_Color_notfocused_enabled_end = new HashMap<String, Integer>();
		mButton_Color_notfocused_enabled_end.put(
				"Default", -2236963);
		mButton_TextColor_notfocused_enabled = new HashMap<String, Integer>();
		mButton_TextColor_notfocused_enabled.put(
				"Default", -13421773);
		mButton_Color_notfocused_enabled_bShadow = new HashMap<String, Integer>();
		mButton_Color_notfocused_enabled_bShadow.put(
				"Default", -2132943395);
		mButton_Color_notfocused_enabled_dbShadow = new HashMap<String, Integer>();
		mButton_Color_notfocused_enabled_dbShadow.put(
				"Default", -6710887);
		mButton_Color_notfocused_enabled_tShadow = new HashMap<String, Integer>();
		mButton_Color_notfocused_enabled_tShadow.put(
				"Default", -1315861);

		mButton_Color_notfocused_notenabled_start = new HashMap<String, Integer>();
		mButton_Color_notfocused_notenabled_start.put(
				"Default", -2132943395);
		mButton_Color_notfocused_notenabled_end = new HashMap<String, Integer>();
		mButton_Color_notfocused_notenabled_end.put(
				"Default", -2132943395);
		mButton_TextColor_notfocused_notenabled = new HashMap<String, Integer>();
		// This value is positive, so its alpha byte is below 0x80. The text in this state is drawn
		// more than half transparent.
		mButton_TextColor_notfocused_notenabled.put(
				"Default", 858993459);
		mButton_Color_notfocused_notenabled_bShadow = new HashMap<String, Integer>();
		mButton_Color_notfocused_notenabled_bShadow.put(
				"Default", 635297245);
		mButton_Color_notfocused_notenabled_dbShadow = new HashMap<String, Integer>();
		mButton_Color_notfocused_notenabled_dbShadow.put(
				"Default", -2137417319);
		mButton_Color_notfocused_notenabled_tShadow = new HashMap<String, Integer>();
		mButton_Color_notfocused_notenabled_tShadow.put(
				"Default", -2132022293);

		mButton_Color_pressed_start = new HashMap<String, Integer>();
		mButton_Color_pressed_start.put("Default",
				-16735273);
		mButton_Color_pressed_end = new HashMap<String, Integer>();
		mButton_Color_pressed_end.put("Default",
				-16735273);
		mButton_Color_pressed_border = new HashMap<String, Integer>();
		mButton_Color_pressed_border.put("Default",
				-2147441705);
		mButton_TextColor_pressed = new HashMap<String, Integer>();
		// -1 has every bit set, so alpha, red, green and blue are all 0xFF. This is the same int
		// as Color.WHITE.
		mButton_TextColor_pressed.put("Default", -1);
		mButton_Color_pressed_bShadow = new HashMap<String, Integer>();
		mButton_Color_pressed_bShadow.put("Default",
				-2141406761);
		mButton_Color_pressed_dbShadow = new HashMap<String, Integer>();
		mButton_Color_pressed_dbShadow.put("Default",
				-16747367);
		mButton_Color_pressed_tShadow = new HashMap<String, Integer>();
		mButton_Color_pressed_tShadow.put("Default",
				-12667945);

		// The focused enabled state repeats the not-focused enabled values for start, end, text,
		// bShadow and dbShadow. It differs only in tShadow and in having a border, so focus shows
		// through those two entries.
		mButton_Color_focused_enabled_start = new HashMap<String, Integer>();
		mButton_Color_focused_enabled_start.put(
				"Default", -2236963);
		mButton_Color_focused_enabled_end = new HashMap<String, Integer>();
		mButton_Color_focused_enabled_end.put(
				"Default", -2236963);
		mButton_Color_focused_enabled_border = new HashMap<String, Integer>();
		mButton_Color_focused_enabled_border.put(
				"Default", -2147458391);
		mButton_TextColor_focused_enabled = new HashMap<String, Integer>();
		mButton_TextColor_focused_enabled.put(
				"Default", -13421773);
		mButton_Color_focused_enabled_bShadow = new HashMap<String, Integer>();
		mButton_Color_focused_enabled_bShadow.put(
				"Default", -2132943395);
		mButton_Color_focused_enabled_dbShadow = new HashMap<String, Integer>();
		mButton_Color_focused_enabled_dbShadow.put(
				"Default", -6710887);
		mButton_Color_focused_enabled_tShadow = new HashMap<String, Integer>();
		mButton_Color_focused_enabled_tShadow.put(
				"Default", -2236963);

		// Every focused not-enabled value except the border equals its not-focused not-enabled
		// counterpart above. A disabled button therefore looks the same with or without focus
		// apart from the border. Edit both groups together to keep it that way.
		mButton_Color_focused_notenabled_start = new HashMap<String, Integer>();
		mButton_Color_focused_notenabled_start.put(
				"Default", -2132943395);
		mButton_Color_focused_notenabled_end = new HashMap<String, Integer>();
		mButton_Color_focused_notenabled_end.put(
				"Default", -2132943395);
		mButton_Color_focused_notenabled_border = new HashMap<String, Integer>();
		mButton_Color_focused_notenabled_border.put(
				"Default", -2147441705);
		mButton_TextColor_focused_notenabled = new HashMap<String, Integer>();
		mButton_TextColor_focused_notenabled.put(
				"Default", 858993459);
		mButton_Color_focused_notenabled_bShadow = new HashMap<String, Integer>();
		mButton_Color_focused_notenabled_bShadow.put(
				"Default", 635297245);
		mButton_Color_focused_notenabled_dbShadow = new HashMap<String, Integer>();
		mButton_Color_focused_notenabled_dbShadow.put(
				"Default", -2137417319);
		mButton_Color_focused_notenabled_tShadow = new HashMap<String, Integer>();
		mButton_Color_focused_notenabled_tShadow.put(
				"Default", -2132022293);

		/* Button Identifier */

		mButton_FontSize = new HashMap<String, Float>();
		// The f suffix is required. Map<String, Float> only accepts a boxed Float, and a plain 14
		// would box to Integer and fail to compile.
		mButton_FontSize.put("Default", 14f);

		mButton_FontType = new HashMap<String, Typeface>();
		mButton_FontType.put("Default",
				Typeface.SANS_SERIF);

		/* Light Button Identifier */

		mButton_Light_notchecked_enabled = new HashMap<String, Integer>();
		mButton_Light_notchecked_enabled.put(
				"Default", -10066330);
		mButton_Light_checked_enabled = new HashMap<String, Integer>();
		// Same int as the pressed button fill, so the checked light and a pressed button share one
		// color.
		mButton_Light_checked_enabled.put("Default",
				-16735273);
		mButton_Light_notchecked_notenabled = new HashMap<String, Integer>();
		mButton_Light_notchecked_notenabled.put(
				"Default", -3487030);
		mButton_Light_checked_notenabled = new HashMap<String, Integer>();
		mButton_Light_checked_notenabled.put("Default",
				-5518882);

		/* Group Button Identifier */
		mGroupButton_separator_color = new HashMap<String, Integer>();
		// The string is hex digits after '#'. The eight-digit form puts alpha first, as in
		// #AARRGGBB, and the six-digit form gives no alpha digits.
		mGroupButton_separator_color.put("Default",
				parseColor("#ff999999"));

		/* Text View Identifier */
		mTextView_FontType.put("Default",
				Typeface.DEFAULT);
		mTextView_FontSize.put("Default", 18f);
		mTextView_FontColor.put("Default",
				parseColor("#333333"));
		mTextView_FontStyle.put("Default", "normal");
		mTextView_BackgroundColor.put("Default",
				Color.TRANSPARENT);
		// Gravity.LEFT and Gravity.TOP are separate int flags from android.view.Gravity. One goes
		// in the horizontal map and one in the vertical map.
		mTextView_TextHorizontalAlignment.put("Default",
				Gravity.LEFT);
		mTextView_TextVerticalAlignment.put("Default",
				Gravity.TOP);

		/* Edit Text Identifier */
		mEditTextColor_notfocused_enabled.put("Default",
				parseColor("#ff999999"));
		mEditTextBorderColor_notfocused_enabled.put(
				"Default", Color.TRANSPARENT);
		// Only the focused states, enabled or not, get a non-zero border width, at 5. Pressed and
		// not-focused states use 0.
		mEditTextBorderWidth_notfocused_enabled.put(
				"Default", 0);
		mEditText_TextColor_notfocused_enabled.put(
				"Default", parseColor("#333333"));
		mEditText_HintTextColor_notfocused_enabled.put(
				"Default", parseColor("#333333"));

		mEditTextColor_focused_enabled.put("Default",
				parseColor("#0062A9"));
		mEditTextBorderColor_focused_enabled.put(
				"Default", parseColor("#B2D0E5"));
		mEditTextBorderWidth_focused_enabled.put(
				"Default", 5);
		mEditText_TextColor_focused_enabled.put(
				"Default", parseColor("#333333"));
		mEditText_HintTextColor_focused_enabled.put(
				"Default", parseColor("#333333"));

		mEditTextColor_pressed.put("Default",
				parseColor("#0062A9"));
		mEditTextBorderColor_pressed.put("Default",
				Color.TRANSPARENT);
		mEditTextBorderWidth_pressed.put("Default",
				0);
		mEditText_TextColor_pressed.put("Default",
				parseColor("#333333"));
		mEditText_HintTextColor_pressed.put("Default",
				parseColor("#333333"));

		// #80000000 has alpha 0x80 and zero red, green and blue, so it is black at about half
		// opacity. The disabled edit text, spinner and radio button entries reuse it.
		mEditTextColor_notfocused_notenabled.put("Default",
				parseColor("#80000000"));
		mEditTextBorderColor_notfocused_notenabled.put(
				"Default", Color.TRANSPARENT);
		mEditTextBorderWidth_notfocused_notenabled.put(
				"Default", 0);
		mEditText_TextColor_notfocused_notenabled.put(
				"Default", parseColor("#33333333"));
		mEditText_HintTextColor_notfocused_notenabled.put(
				"Default", parseColor("#33333333"));

		mEditTextColor_focused_notenabled.put("Default",
				parseColor("#80000000"));
		mEditTextBorderColor_focused_notenabled.put(
				"Default", parseColor("#F0F0F0"));
		mEditTextBorderWidth_focused_notenabled.put(
				"Default", 5);
		mEditText_TextColor_focused_notenabled.put(
				"Default", parseColor("#33333333"));
		mEditText_HintTextColor_focused_notenabled.put(
				"Default", parseColor("#33333333"));

		mEditText_FontSize.put("Default", 14f);

		mEditText_FontType.put("Default",
				Typeface.DEFAULT);

		mTitleBar_backgroundColor
				.put("Default", Color.BLACK);

		mTitleBar_FontColor.put("Default",
				parseColor("#FDB919"));

		mTitleBar_FontSize.put("Default", 16f);

		mTitleBar_FontType.put("Default",
				Typeface.DEFAULT);

		mCheckBox_BorderColor_focused_enabled = new HashMap<String, Integer>();
		mCheckBox_BorderColor_focused_enabled.put(
				"Default", -6710887);
		mCheckBox_BorderColor_focused_notenabled = new HashMap<String, Integer>();
		mCheckBox_BorderColor_focused_notenabled.put(
				"Default", -2137417319);

		mCheckBox_CheckMarkColor_focused_notenabled_hi = new HashMap<String, Integer>();
		// 0x80000000 is a legal int literal because Java reads hex literals up to 0xFFFFFFFF as
		// int, and its value is Integer.MIN_VALUE. The decimal 2147483648 would not compile as an
		// int.
		mCheckBox_CheckMarkColor_focused_notenabled_hi.put(
				"Default", 0x80000000);
		mCheckBox_CheckMarkColor_focused_notenabled_lo = new HashMap<String, Integer>();
		mCheckBox_CheckMarkColor_focused_notenabled_lo.put(
				"Default", 0x80000000);

		mCheckBox_CheckMarkColor_focused_enabled_hi = new HashMap<String, Integer>();
		mCheckBox_CheckMarkColor_focused_enabled_hi.put(
				"Default", -16740139);
		mCheckBox_CheckMarkColor_focused_enabled_lo = new HashMap<String, Integer>();
		mCheckBox_CheckMarkColor_focused_enabled_lo.put(
				"Default", -16751959);

		mCheckBox_CheckMarkColor_pressed_hi = new HashMap<String, Integer>();
		mCheckBox_CheckMarkColor_pressed_hi.put(
				"Default", Color.BLACK);

		// The pressed "hi" map is created with new just above, but this "lo" map is not. It must
		// already exist when the constructor runs, as stated above the constructor.
		mCheckBox_CheckMarkColor_pressed_lo.put(
				"Default", Color.BLACK);

		mCheckBox_FocusColor_focused_enabled = new HashMap<String, Integer>();
		mCheckBox_FocusColor_focused_enabled.put(
				"Default", -2147458391);
		mCheckBox_FocusColor_pressed_enabled = new HashMap<String, Integer>();
		mCheckBox_FocusColor_pressed_enabled.put(
				"Default", -2147446571);
		mCheckBox_FocusColor_focused_notenabled = new HashMap<String, Integer>();
		mCheckBox_FocusColor_focused_notenabled.put(
				"Default", -2147458391);

		mCheckBox_CheckMarkShadowColor_enabled.put(
				"Default", -2147446571);
		// 0x25000000 is positive, so its alpha is well below 0x80. The not-enabled shadow is much
		// fainter than the 0x80000000 pressed shadow two lines down.
		mCheckBox_CheckMarkShadowColor_notenabled.put(
				"Default", 0x25000000);
		mCheckBox_CheckMarkShadowColor_pressed.put(
				"Default", 0x80000000);

		mCheckBox_BaseColor_pressed_checked = new HashMap<String, Integer>();
		mCheckBox_BaseColor_pressed_checked.put(
				"Default", -2147446571);

		mCheckBox_FontType = new HashMap<String, Typeface>();
		mCheckBox_FontType.put("Default",
				Typeface.DEFAULT);

		mCheckBox_FontSize.put("Default", 14f);

		mCheckBox_FontColor.put("Default", -13421773);

		mCheckBox_FontColor_notenabled.put("Default",
				0x80000000);

		/* Spinner Identifier */

		mSpinnerColor_notfocused_enabled.put("Default",
				parseColor("#ff999999"));
		mSpinnerTriangleColor_notfocused_enabled.put(
				"Default", parseColor("#ff666666"));
		// In these color maps 0 is the same int as Color.TRANSPARENT, so the fill draws nothing in
		// this state. The pressed state is the only spinner state with an opaque fill.
		mSpinnerFillColor_notfocused_enabled.put(
				"Default", 0);
		mSpinnerTextColor_notfocused_enabled.put(
				"Default", parseColor("#ff333333"));

		mSpinnerColor_focused_enabled.put("Default",
				parseColor("#ff0062a9"));
		mSpinnerTriangleColor_focused_enabled.put(
				"Default", parseColor("#ff0062a9"));
		mSpinnerFillColor_focused_enabled.put("Default",
				0);
		mSpinnerTextColor_focused_enabled.put("Default",
				parseColor("#ff333333"));

		mSpinnerColor_pressed.put("Default",
				parseColor("#ff0062a9"));
		mSpinnerTriangleColor_pressed.put("Default",
				parseColor("#FFFFFF"));
		mSpinnerFillColor_pressed.put("Default",
				parseColor("#ff0062a9"));
		mSpinnerTextColor_pressed.put("Default",
				parseColor("#ff333333"));

		mSpinnerColor_notfocused_notenabled.put(
				"Default", parseColor("#80000000"));
		mSpinnerTriangleColor_notfocused_notenabled.put(
				"Default", parseColor("#80000000"));
		mSpinnerFillColor_notfocused_notenabled.put(
				"Default", 0);
		mSpinnerTextColor_notfocused_notenabled.put(
				"Default", parseColor("#ff333333"));

		mSpinnerColor_focused_notenabled.put("Default",
				parseColor("#80000000"));
		mSpinnerTriangleColor_focused_notenabled.put(
				"Default", parseColor("#80000000"));
		mSpinnerFillColor_focused_notenabled.put(
				"Default", parseColor("#F0F0F0"));
		mSpinnerTextColor_focused_notenabled.put(
				"Default", parseColor("#33333333"));

		/* RadioButton Identifier */

		mRadioButton_BaseColor_pressed_checked.put(
				"Default", parseColor("#ff999999"));
		mRadioButton_FocusColor_pressed_checked.put(
				"Default", parseColor("#8000a3d7"));
		mRadioButton_CenterColor_pressed_checked.put(
				"Default", 0);
		mRadioButton_CenterBorderColor_pressed_checked.put(
				"Default", parseColor("#80000000"));
		mRadioButton_CenterHighlight_pressed_checked.put(
				"Default", parseColor("#ff000000"));
		// Holds a Boolean rather than a color. True appears only in the two pressed states, and
		// every focused or unfocused radio state uses false.
		mRadioButton_FocusFilled_pressed_checked.put(
				"Default", true);

		mRadioButton_BaseColor_pressed_notchecked.put(
				"Default", parseColor("#ff999999"));
		mRadioButton_FocusColor_pressed_notchecked.put(
				"Default", parseColor("#8000a3d7"));
		mRadioButton_CenterColor_pressed_notchecked.put(
				"Default", 0);
		mRadioButton_CenterBorderColor_pressed_notchecked.put(
				"Default", parseColor("#80000000"));
		mRadioButton_CenterHighlight_pressed_notchecked.put(
				"Default", parseColor("#ff000000"));
		mRadioButton_FocusFilled_pressed_notchecked.put(
				"Default", true);

		mRadioButton_BaseColor_checked_focused_enabled.put(
				"Default", parseColor("#ff999999"));
		mRadioButton_FocusColor_checked_focused_enabled.put(
				"Default", parseColor("#800062a9"));
		mRadioButton_CenterColor_checked_focused_enabled.put(
				"Default", parseColor("#ff0062a9"));
		mRadioButton_CenterBorderColor_checked_focused_enabled.put(
				"Default", parseColor("#8000a3d7"));
		mRadioButton_CenterHighlight_checked_focused_enabled.put(
				"Default", parseColor("#ff00a3d7"));
		mRadioButton_FocusFilled_checked_focused_enabled.put(
				"Default", false);

		mRadioButton_BaseColor_checked_focused_notenabled.put(
				"Default", parseColor("#80999999"));
		mRadioButton_FocusColor_checked_focused_notenabled.put(
				"Default", parseColor("#800062a9"));
		// Not-enabled radio states use 0, meaning fully transparent, for most parts. Only the base
		// color and, when checked, the center highlight stay visible, both with alpha 0x80.
		mRadioButton_CenterColor_checked_focused_notenabled.put(
				"Default", 0);
		mRadioButton_CenterBorderColor_checked_focused_notenabled.put(
				"Default", 0);
		mRadioButton_CenterHighlight_checked_focused_notenabled.put(
				"Default", parseColor("#80000000"));
		mRadioButton_FocusFilled_checked_focused_notenabled.put(
				"Default", false);

		mRadioButton_BaseColor_notchecked_focused_notenabled.put(
				"Default", parseColor("#80999999"));
		mRadioButton_FocusColor_notchecked_focused_notenabled.put(
				"Default", parseColor("#800062a9"));
		mRadioButton_CenterColor_notchecked_focused_notenabled.put(
				"Default", 0);
		mRadioButton_CenterBorderColor_notchecked_focused_notenabled.put(
				"Default", 0);
		mRadioButton_CenterHighlight_notchecked_focused_notenabled.put(
				"Default", 0);
		mRadioButton_FocusFilled_notchecked_focused_notenabled.put(
				"Default", false);

		mRadioButton_BaseColor_notchecked_focused_enabled.put(
				"Default", parseColor("#ff999999"));
		mRadioButton_FocusColor_notchecked_focused_enabled.put(
				"Default", parseColor("#800062a9"));
		mRadioButton_CenterColor_notchecked_focused_enabled.put(
				"Default", 0);
		mRadioButton_CenterBorderColor_notchecked_focused_enabled.put(
				"Default", 0);
		mRadioButton_CenterHighlight_notchecked_focused_enabled.put(
				"Default", 0);
		mRadioButton_FocusFilled_notchecked_focused_enabled.put(
				"Default", false);

		// Not-focused radio states use 0 for the focus color, so a focus color shows only in the
		// focused and pressed entries.
		mRadioButton_BaseColor_notchecked_notfocused_enabled.put(
				"Default", parseColor("#ff999999"));
		mRadioButton_FocusColor_notchecked_notfocused_enabled.put(
				"Default", 0);
		mRadioButton_CenterColor_notchecked_notfocused_enabled.put(
				"Default", 0);
		mRadioButton_CenterBorderColor_notchecked_notfocused_enabled.put(
				"Default", 0);
		mRadioButton_CenterHighlight_notchecked_notfocused_enabled.put(
				"Default", 0);
		mRadioButton_FocusFilled_notchecked_notfocused_enabled.put(
				"Default", false);

		mRadioButton_BaseColor_notchecked_notfocused_notenabled.put(
				"Default", parseColor("#80999999"));
		mRadioButton_FocusColor_notchecked_notfocused_notenabled.put(
				"Default", 0);
		mRadioButton_CenterColor_notchecked_notfocused_notenabled.put(
				"Default", 0);
		mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled.put(
				"Default", 0);
		mRadioButton_CenterHighlight_notchecked_notfocused_notenabled.put(
				"Default", 0);
		mRadioButton_FocusFilled_notchecked_notfocused_notenabled.put(
				"Default", false);

		mRadioButton_BaseColor_checked_notfocused_enabled.put(
				"Default", parseColor("#ff999999"));
		mRadioButton_FocusColor_checked_notfocused_enabled.put(
				"Default", 0);
		mRadioButton_CenterColor_checked_notfocused_enabled.put(
				"Default", parseColor("#ff0062a9"));
		mRadioButton_CenterBorderColor_checked_notfocused_enabled.put(
				"Default", parseColor("#8000a3d7"));
		mRadioButton_CenterHighlight_checked_notfocused_enabled.put(
				"Default", parseColor("#ff00a3d7"));
		mRadioButton_FocusFilled_checked_notfocused_enabled.put(
				"Default", false);

		mRadioButton_BaseColor_checked_notfocused_notenabled.put(
				"Default", parseColor("#80999999"));
		mRadioButton_FocusColor_checked_notfocused_notenabled.put(
				"Default", 0);
		mRadioButton_CenterColor_checked_notfocused_notenabled.put(
				"Default", 0);
		mRadioButton_CenterBorderColor_checked_notfocused_notenabled.put(
				"Default", 0);
		mRadioButton_CenterHighlight_checked_notfocused_notenabled.put(
				"Default", parseColor("#80000000"));
		mRadioButton_FocusFilled_checked_notfocused_notenabled.put(
				"Default", false);

		mRadioButton_FontColor.put("Default",
				parseColor("#333333"));
		mRadioButton_FontType.put("Default",
				Typeface.DEFAULT);
		mRadioButton_FontSize.put("Default", 14f);

		/* Progress Bar Identifier */

		mProgressBar_BackgroundColor.put("Default",
				parseColor("#80DDDDDD"));
		mProgressBar_ProgressColor.put("Default",
				parseColor("#ff0062a9"));
		mProgressBar_SecondaryProgressColor.put(
				"Default", parseColor("#8000a3d7"));

		/* Action Bar Identifier */

		mActionBar_BackgroundColor.put("Default",
				parseColor("#ff333333"));
		mActionBar_BackgroundColor_Pressed.put("Default",
				parseColor("#ff0075AA"));
		mActionBar_BackgroundShadowColor_Def.put("Default",
				parseColor("#ff999999"));
		mActionBar_BackgroundShadowColor_Ctx.put("Default",
				parseColor("#fff0ab00"));
		mActionBar_SeparatorColor.put("Default",
				parseColor("#fff0ab00"));
		mActionBar_TextColor.put("Default",
				parseColor("#fff0ab00"));
		mActionBar_FontSize.put("Default", 12f);
		mActionBar_FontType.put("Default",
				Typeface.SANS_SERIF);

		/* List View Identifier */

		mListView_Color_Pressed.put("Default",
				parseColor("#ff0062a9"));
		mListView_Color_Selected.put("Default",
				parseColor("#8000a3d7"));
		mListView_Color_Focused.put("Default",
				parseColor("#8000a3d7"));
		mListView_Color_WindowFocused.put("Default",
				parseColor("#FFFFFF"));
		mListView_Color_Default.put("Default",
				parseColor("#FFFFFF"));

		mListView_TextColor_Pressed.put("Default",
				parseColor("#FFFFFF"));
		mListView_TextColor_Selected.put("Default",
				parseColor("#000000"));
		mListView_TextColor_Focused.put("Default",
				parseColor("#000000"));
		mListView_TextColor_WindowFocused.put("Default",
				parseColor("#000000"));
		mListView_TextColor_Default.put("Default",
				parseColor("#000000"));

		mListView_DividerColor.put("Default",
				parseColor("#ffd9d9d9"));
		// Divider height and segmented line thickness are plain Integer sizes, not colors. A 0 in
		// those maps means no size, not transparency.
		mListView_DividerHeight.put("Default", 2);
		mListView_SectionColor.put("Default",
				parseColor("#ffebf3f8"));
		mListView_SectionTextColor.put("Default",
				parseColor("#ff0062a9"));
		mListView_SectionTextSize.put("Default", 14f);
		mListView_SegmentedSectionColor.put("Default",
				parseColor("#ffffffff"));
		mListView_SegmentedSectionTextColor.put("Default",
				parseColor("#ff0062a9"));
		mListView_SegmentedSectionLineColor.put("Default",
				parseColor("#ff0062a9"));
		mListView_SegmentedSectionLineThickness.put(
				"Default", 3);
		
		/* Tab Under Action Bar */
		// Backgroundcolor
		mTab_BackgroundColor_default.put("Default",
				parseColor("#000000"));
		mTab_BackgroundColor_focused.put("Default",
				parseColor("#000000"));
		// Indicator Color
		mTab_IndicatorColor.put("Default",
				parseColor("#FDB919"));
		// Separator Color
		mTab_SeparatorColor.put("Default",
				parseColor("#333333"));
		// Text Color
		mTab_TextColor_default.put("Default",
				parseColor("#FFFFFF"));
		mTab_TextColor_pressed.put("Default",
				parseColor("#000000"));
		mTab_FontType.put("Default",
				Typeface.DEFAULT);
		// Font style is stored as a String here, not as a Typeface style int. "normal" has to
		// match whatever text the reader of this map compares against.
		mTab_FontStyle.put("Default", "normal");
		mTab_FontSize.put("Default", 14f);

		/* Toast Identifier */
		mToast_BackgroundColor.put("Default",
				parseColor("#cc444444"));
		mToast_TextColor.put("Default",
				parseColor("#ddffffff"));
		mToast_BorderColor.put("Default",
				parseColor("#e1e1e1"));
		mToast_FontType.put("Default",
				Typeface.DEFAULT);
		mToast_FontStyle.put("Default", "normal");
		mToast_FontSize.put("Default", 14f);

		/* Dialog Identifier */
		mDialog_BackgroundColor.put("Default",
				parseColor("#FFFFFFFF"));
		mDialog_TitleTextColor.put("Default",
				parseColor("#FF333333"));
		mDialog_TitleTextType.put("Default",
				Typeface.SANS_SERIF);
		mDialog_TitleTextSize.put("Default", 22f);
		mDialog_ContentTextColor.put("Default",
				parseColor("#FF333333"));
		mDialog_SeparatorLineColor.put("Default",
				parseColor("#00A3D7"));
		mDialog_ButtonSeparatorLineColor.put("Default",
				parseColor("#ff333333"));

		/* Background Identifier */

		mBackground_Color.put("Default",
				parseColor("#FFFFFF"));

		/* Option Menu Identifier */
		mOptionMenuColor_pressed.put("Default",
				parseColor("#ff0062a9"));

		mOptionMenuColor_focused_enabled.put("Default",
				parseColor("#B2E3F3"));

		mOptionMenuColor_focused_notenabled.put(
				"Default", parseColor("#F0F0F0"));

		mOptionMenuColor_notfocused_enabled.put(
				"Default", parseColor("#FF1B1B1B"));

		mOptionMenu_TextColor.put("Default",
				parseColor("#FFA5A5A5"));

		mOptionMenuColor_notfocused_notenabled.put(
				"Default", parseColor("#F0F0F0"));

		/* NumberPicker Identifier */

		mNumberPicker_NotCurrentTextColor.put(
				"Default", parseColor("#80333333"));
		mNumberPicker_CurrentTextColor.put("Default",
				parseColor("#ff333333"));
		mNumberPicker_FontSize.put("Default", 18f);
		mNumberPicker_FontType.put("Default",
				Typeface.SANS_SERIF);

		/* DateTimeField Identifier */

		mDateTimeField_Title_FontColor.put("Default",
				parseColor("#80333333"));
		mDateTimeField_Title_FontSize
				.put("Default", 12f);
		mDateTimeField_Title_FontType.put("Default",
				Typeface.SANS_SERIF);

		/* Calendar DayView */

		// ColorControl Identifiers
		mCalendar_DayView_Panel_Background.put(
				"Default", parseColor("#ffffffff"));
		mCalendar_DayView_Header_Background.put(
				"Default", parseColor("#ffebf2f8"));
		mCalendar_DayView_Week_Label_Color.put(
				"Default", parseColor("#ff595959"));
		mCalendar_DayView_Day_Label_Color.put(
				"Default", parseColor("#ff0059a3"));
		mCalendar_DayView_Month_Label_Color.put(
				"Default", parseColor("#ff161210"));
		mCalendar_DayView_DOW_Label_Color.put(
				"Default", parseColor("#ff267cb7"));
		mCalendar_DayView_Appo_Color.put("Default",
				parseColor("#330000ff"));
		mCalendar_DayView_Appo_Bg_Color.put("Default",
				parseColor("#990000ff"));
		mCalendar_DayView_Panel_Line_Color.put(
				"Default", parseColor("#ff888888"));
		mCalendar_DayView_Panel_Text_Color.put(
				"Default", parseColor("#ff333333"));
		// Color.RED is a fixed Color constant. Unlike the parseColor entries around it, it gives
		// no hex string to edit.
		mCalendar_DayView_Current_Time_Line_Color.put(
				"Default", Color.RED);

		/* Calendar DayListView */
		// ColorControl Identifiers
		mCalendar_ListView_Header_Background.put(
				"Default", parseColor("#ffebf3f8"));
		mCalendar_ListView_Header_Day_Label_Color.put(
				"Default", parseColor("#ff0083CA"));
		mCalendar_ListView_Header_Date_Label_Color.put(
				"Default", parseColor("#ff333333"));
		mCalendar_ListView_Header_Expander_Color.put(
				"Default", parseColor("#ff808080"));
		mCalendar_ListView_HeaderCurrentDay_Background.put(
				"Default", parseColor("#ff0083CA"));
		mCalendar_ListView_HeaderCurrentDay_Day_Label_Color.put(
				"Default", parseColor("#ffffffff"));
		mCalendar_ListView_HeaderCurrentDay_Date_Label_Color.put(
				"Default", parseColor("#ffffffff"));
		mCalendar_ListView_HeaderCurrentDay_Expander_Color.put(
				"Default", parseColor("#ffffffff"));
		mCalendar_ListView_Cell_Background.put(
				"Default", parseColor("#ffffffff"));
		mCalendar_ListView_Cell_Hour_Label_Color.put(
				"Default", parseColor("#ff000000"));
		mCalendar_ListView_Cell_Period_Label_Color.put(
				"Default", parseColor("#ff999999"));
		mCalendar_ListView_Cell_Title_Label_Color.put(
				"Default", parseColor("#ff000000"));
		mCalendar_ListView_Cell_Location_Label_Color.put(
				"Default", parseColor("#ff888888"));
		mCalendar_ListView_Fading_Color.put("Default",
				parseColor("#ff000000"));

		/* Calendar MonthView */
		// ColorControl Identifiers
		mCalendar_MonthView_Navigation_Background.put(
				"Default", parseColor("#fff7f7f7"));
		mCalendar_MonthView_Navigation_Month_Label_Color.put(
				"Default", parseColor("#ff333333"));
		mCalendar_MonthView_Navigation_Arrow_Color.put(
				"Default", parseColor("#ffB8B8B9"));
		mCalendar_MonthView_DayTile_Background.put(
				"Default", parseColor("#ffffffff"));
		mCalendar_MonthView_DayTile_Background_Selected.put(
				"Default", parseColor("#ff0062A9"));
		mCalendar_MonthView_DayTileExtra_Background.put(
				"Default", parseColor("#fff2f2f2"));
		mCalendar_MonthView_DayTile_Day_Label_Color.put(
				"Default", parseColor("#ff000000"));
		mCalendar_MonthView_DayTile_Day_Label_Color_Selected.put(
				"Default", parseColor("#ffffffff"));
		mCalendar_MonthView_DayTile_DayWApp_Label_Color.put(
				"Default", parseColor("#ff000000"));
		mCalendar_MonthView_DayTile_DayWApp_Label_Color_Selected.put(
				"Default", parseColor("#ffffffff"));
		mCalendar_MonthView_WeekDayHeader_Label_Color.put(
				"Default", parseColor("#ff0084CA"));
		mCalendar_MonthView_WeekDayHeader_Label_Background.put(
				"Default", parseColor("#ffe9f3f8"));
		mCalendar_MonthView_WeekDayHeader_Label_Color_Selected.put(
				"Default", parseColor("#ffffffff"));
		mCalendar_MonthView_WeekDayHeader_Label_Background_Selected.put(
				"Default", parseColor("#ff0062A9"));
		mCalendar_MonthView_WeekNumber_Label_Color.put(
				"Default", parseColor("#ff000000"));
		mCalendar_MonthView_Separator_Color.put(
				"Default", parseColor("#ffB8B8B9"));
		mCalendar_MonthView_Background.put("Default",
				parseColor("#ffffffff"));

	}

}
