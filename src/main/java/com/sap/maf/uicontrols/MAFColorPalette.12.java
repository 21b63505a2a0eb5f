package com.sap.maf.uicontrols;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds styling values for several controls, one HashMap per property, keyed by theme or style
 * name. Getters try the exact key first and then the "Default" entry; there is no further
 * fallback. Keys match case-sensitively, so "default" is not the fallback key. The maps have no
 * locking, so callers that set and read from different threads must order those calls themselves.
 */
@Deprecated
public class MAFColorPalette {

	// TitleBar Properties
	private Map<String, Integer> mTitleBar_backgroundColor = new HashMap<String, Integer>();
	/**
	 * Every map in this class is read with "Default" as the fallback key. Getters for int, float
	 * and boolean unbox the result and throw NullPointerException when neither key exists. Getters
	 * for Typeface and String return null in that case.
	 */
	private Map<String, Integer> mTitleBar_FontColor = new HashMap<String, Integer>();
	private Map<String, Float> mTitleBar_FontSize = new HashMap<String, Float>();
	private Map<String, Typeface> mTitleBar_FontType = new HashMap<String, Typeface>();

	// Spinner Properties
	private Map<String, Integer> mSpinnerColor_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerTriangleColor_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerFillColor_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerTextColor_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerTriangleColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerFillColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerTextColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerColor_pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerTriangleColor_pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerFillColor_pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerTextColor_pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerColor_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerTriangleColor_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerFillColor_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerTextColor_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerTriangleColor_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerFillColor_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerTextColor_focused_notenabled = new HashMap<String, Integer>();

	// Radio Button Properties
	private Map<String, Boolean> mRadioButton_FocusFilled_pressed_checked = new HashMap<String, Boolean>();
	private Map<String, Boolean> mRadioButton_FocusFilled_pressed_notchecked = new HashMap<String, Boolean>();
	private Map<String, Boolean> mRadioButton_FocusFilled_checked_focused_enabled = new HashMap<String, Boolean>();
	private Map<String, Boolean> mRadioButton_FocusFilled_checked_focused_notenabled = new HashMap<String, Boolean>();
	private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_focused_notenabled = new HashMap<String, Boolean>();
	private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_focused_enabled = new HashMap<String, Boolean>();
	private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_notfocused_enabled = new HashMap<String, Boolean>();
	private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_notfocused_notenabled = new HashMap<String, Boolean>();
	private Map<String, Boolean> mRadioButton_FocusFilled_checked_notfocused_enabled = new HashMap<String, Boolean>();
	private Map<String, Boolean> mRadioButton_FocusFilled_checked_notfocused_notenabled = new HashMap<String, Boolean>();

	// TextView Properties
	private Map<String, Integer> mTextView_FontColor = new HashMap<String, Integer>();
	private Map<String, Typeface> mTextView_FontType = new HashMap<String, Typeface>();
	private Map<String, Float> mTextView_FontSize = new HashMap<String, Float>();
	private Map<String, String> mTextView_FontStyle = new HashMap<String, String>();
	private Map<String, Integer> mTextView_BackgroundColor = new HashMap<String, Integer>();
	private Map<String, Integer> mTextView_TextHorizontalAlignment = new HashMap<String, Integer>();
	private Map<String, Integer> mTextView_TextVerticalAlignment = new HashMap<String, Integer>();

	// Toast Properties
	private Map<String, Integer> mToast_BackgroundColor = new HashMap<String, Integer>();
	private Map<String, Integer> mToast_TextColor = new HashMap<String, Integer>();
	private Map<String, Integer> mToast_BorderColor = new HashMap<String, Integer>();
	private Map<String, Typeface> mToast_FontType = new HashMap<String, Typeface>();
	private Map<String, String> mToast_FontStyle = new HashMap<String, String>();
	private Map<String, Float> mToast_FontSize = new HashMap<String, Float>();

	// Tab Properties
	private Map<String, Integer> mTab_BackgroundColor_default = new HashMap<String, Integer>();
	private Map<String, Integer> mTab_BackgroundColor_focused = new HashMap<String, Integer>();
	private Map<String, Integer> mTab_IndicatorColor = new HashMap<String, Integer>();
	private Map<String, Integer> mTab_SeparatorColor = new HashMap<String, Integer>();
	private Map<String, Integer> mTab_TextColor_default = new HashMap<String, Integer>();
	private Map<String, Integer> mTab_TextColor_pressed = new HashMap<String, Integer>();
	private Map<String, Typeface> mTab_FontType = new HashMap<String, Typeface>();
	private Map<String, String> mTab_FontStyle = new HashMap<String, String>();
	private Map<String, Float> mTab_FontSize = new HashMap<String, Float>();

	public int getSpinnerColor_notfocused_enabled(String spinnerStyle) {
		// A null style is a legal HashMap key. It finds a value only if one was stored under null;
		// otherwise the lookup falls through to "Default".
		Integer selectedSpinnerValue = mSpinnerColor_notfocused_enabled.get(spinnerStyle);
		// A theme stored with a null value also reads as null here, so it is treated like a
		// missing entry and falls back to "Default".
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerColor_notfocused_enabled.get("Default");
		}
		// Unboxing to int throws NullPointerException when neither the given style nor "Default"
		// has an entry, so every spinner map needs a "Default" value before any of these getters
		// is called.
		return selectedSpinnerValue;
	}

	public int getSpinnerColor_notfocused_notenabled(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerColor_notfocused_notenabled.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerColor_notfocused_notenabled.get("Default");
		}
		return selectedSpinnerValue;
	}

	public int getSpinnerColor_pressed(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerColor_pressed.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerColor_pressed.get("Default");
		}
		return selectedSpinnerValue;
	}

	public int getSpinnerFillColor_focused_enabled(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerFillColor_focused_enabled.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerFillColor_focused_enabled.get("Default");
		}
		return selectedSpinnerValue;
	}

	public int getSpinnerFillColor_focused_notenabled(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerFillColor_focused_notenabled.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerFillColor_focused_notenabled.get("Default");
		}
		return selectedSpinnerValue;
	}

	public int getSpinnerFillColor_notfocused_enabled(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerFillColor_notfocused_enabled.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerFillColor_notfocused_enabled.get("Default");
		}
		return selectedSpinnerValue;
	}

	public int getSpinnerFillColor_notfocused_notenabled(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerFillColor_notfocused_notenabled.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerFillColor_notfocused_notenabled.get("Default");
		}
		return selectedSpinnerValue;
	}

	public int getSpinnerFillColor_pressed(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerFillColor_pressed.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerFillColor_pressed.get("Default");
		}
		return selectedSpinnerValue;
	}

	public int getSpinnerTextColor_focused_enabled(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerTextColor_focused_enabled.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerTextColor_focused_enabled.get("Default");
		}
		return selectedSpinnerValue;
	}

	public int getSpinnerTextColor_focused_notenabled(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerTextColor_focused_notenabled.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerTextColor_focused_notenabled.get("Default");
		}
		return selectedSpinnerValue;
	}

	public int getSpinnerTextColor_notfocused_enabled(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerTextColor_notfocused_enabled.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerTextColor_notfocused_enabled.get("Default");
		}
		return selectedSpinnerValue;
	}

	public int getSpinnerTextColor_notfocused_notenabled(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerTextColor_notfocused_notenabled.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerTextColor_notfocused_notenabled.get("Default");
		}
		return selectedSpinnerValue;
	}

	public int getSpinnerTextColor_pressed(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerTextColor_pressed.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerTextColor_pressed.get("Default");
		}
		return selectedSpinnerValue;
	}

	public int getSpinnerTriangleColor_focused_enabled(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerTriangleColor_focused_enabled.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerTriangleColor_focused_enabled.get("Default");
		}
		return selectedSpinnerValue;
	}

	public int getSpinnerTriangleColor_focused_notenabled(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerTriangleColor_focused_notenabled.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerTriangleColor_focused_notenabled.get("Default");
		}
		return selectedSpinnerValue;
	}

	public int getSpinnerTriangleColor_notfocused_enabled(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerTriangleColor_notfocused_enabled.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerTriangleColor_notfocused_enabled.get("Default");
		}
		return selectedSpinnerValue;
	}

	public int getSpinnerTriangleColor_notfocused_notenabled(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerTriangleColor_notfocused_notenabled.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerTriangleColor_notfocused_notenabled.get("Default");
		}
		return selectedSpinnerValue;
	}

	public int getSpinnerTriangleColor_pressed(String spinnerStyle) {
		Integer selectedSpinnerValue = mSpinnerTriangleColor_pressed.get(spinnerStyle);
		if (selectedSpinnerValue == null) {
			selectedSpinnerValue = mSpinnerTriangleColor_pressed.get("Default");
		}
		return selectedSpinnerValue;
	}

	/**
	 * 
	 * @deprecated use instead {@link #getTab_BackgroundColor_default(String theme)}
	 */
	@Deprecated
	public int getTab_BackgroundColor_default() {
		// This form reads only the "Default" entry and ignores per-theme values. If "Default" is
		// absent, unboxing to int throws NullPointerException.
		return mTab_BackgroundColor_default.get("Default");
	}

	public int getTab_BackgroundColor_default(String theme) {
		return getValueOrDefault(mTab_BackgroundColor_default, theme);
	}

	/**
	 * 
	 * @deprecated use instead {@link #getTab_BackgroundColor_focused(String theme)}
	 */
	@Deprecated
	public int getTab_BackgroundColor_focused() {
		return mTab_BackgroundColor_focused.get("Default");
	}

	public int getTab_BackgroundColor_focused(String theme) {
		return getValueOrDefault(mTab_BackgroundColor_focused, theme);
	}

	/**
	 * 
	 * @deprecated use instead {@link #getTab_FontSize(String theme)}
	 */
	@Deprecated
	public float getTab_FontSize() {
		return mTab_FontSize.get("Default");
	}

	public float getTab_FontSize(String theme) {
		Float val = mTab_FontSize.get(theme);
		if (val == null) {
			val = mTab_FontSize.get("Default");
		}
		// floatValue() on a null Float throws NullPointerException, so a missing "Default" font
		// size fails here rather than returning 0.
		return val.floatValue();
	}

	/**
	 * 
	 * @deprecated use instead {@link #getTab_FontStyle(String theme)}
	 */
	@Deprecated
	public String getTab_FontStyle() {
		return mTab_FontStyle.get("Default");
	}

	public String getTab_FontStyle(String theme) {
		String val = mTab_FontStyle.get(theme);
		if (val == null) {
			val = mTab_FontStyle.get("Default");
		}
		// Unlike the numeric getters, a missing theme together with a missing "Default" yields
		// null rather than an exception, so callers must handle null.
		return val;
	}

	/**
	 * 
	 * @deprecated use instead {@link #getTab_FontType(String theme)}
	 */
	@Deprecated
	public Typeface getTab_FontType() {
		return mTab_FontType.get("Default");
	}

	public Typeface getTab_FontType(String theme) {
		// A Typeface stored as null for a theme counts as absent, and the "Default" typeface is
		// returned instead.
		Typeface val = mTab_FontType.get(theme);
		if (val == null) {
			val = mTab_FontType.get("Default");
		}
		// This may be null when neither key is present; nothing here replaces it with a system
		// typeface.
		return val;
	}

	/**
	 * 
	 * @deprecated use instead {@link #getTab_IndicatorColor(String theme)}
	 */
	@Deprecated
	public int getTab_IndicatorColor() {
		return mTab_IndicatorColor.get("Default");
	}

	public int getTab_IndicatorColor(String theme) {
		return getValueOrDefault(mTab_IndicatorColor, theme);
	}

	/**
	 * 
	 * @deprecated use instead {@link #getTab_SeparatorColor(String theme)}
	 */
	@Deprecated
	public int getTab_SeparatorColor() {
		return mTab_SeparatorColor.get("Default");
	}

	public int getTab_SeparatorColor(String theme) {
		return getValueOrDefault(mTab_SeparatorColor, theme);
	}

	/**
	 * 
	 * @deprecated use instead {@link #getTab_TextColor_default(String theme)}
	 */
	@Deprecated
	public int getTab_TextColor_default() {
		return mTab_TextColor_default.get("Default");
	}

	public int getTab_TextColor_default(String theme) {
		return getValueOrDefault(mTab_TextColor_default, theme);
	}

	/**
	 * 
	 * @deprecated use instead {@link #getTab_TextColor_pressed(String theme)}
	 */
	@Deprecated
	public int getTab_TextColor_pressed() {
		return mTab_TextColor_pressed.get("Default");
	}

	public int getTab_TextColor_pressed(String theme) {
		return getValueOrDefault(mTab_TextColor_pressed, theme);
	}

	public int getTextView_BackgroundColor(String theme) {
		Integer value = mTextView_BackgroundColor.get(theme);
		if (value == null) {
			value = mTextView_BackgroundColor.get("Default");
		}
		// Throws NullPointerException on unboxing when the TextView map has neither this theme nor
		// "Default".
		return value;
	}

	public int getTextView_FontColor(String theme) {
		Integer value = mTextView_FontColor.get(theme);
		if (value == null) {
			value = mTextView_FontColor.get("Default");
		}
		return value;
	}

	public float getTextView_FontSize(String theme) {
		Float value = mTextView_FontSize.get(theme);
		if (value == null) {
			value = mTextView_FontSize.get("Default");
		}
		// A Float is auto-unboxed here. A missing "Default" size throws NullPointerException, the
		// same as the explicit floatValue() calls elsewhere.
		return value;
	}

	public String getTextView_FontStyle(String theme) {
		String value = mTextView_FontStyle.get(theme);
		if (value == null) {
			value = mTextView_FontStyle.get("Default");
		}
		// This returns null rather than throwing when neither key has a style string.
		return value;
	}

	public Typeface getTextView_FontType(String theme) {
		Typeface value = mTextView_FontType.get(theme);
		if (value == null) {
			value = mTextView_FontType.get("Default");
		}
		// This returns null rather than throwing when neither key has a typeface.
		return value;
	}

	public int getTextView_HorizontalAlignment(String theme) {
		Integer value = mTextView_TextHorizontalAlignment.get(theme);
		if (value == null) {
			value = mTextView_TextHorizontalAlignment.get("Default");
		}
		// Alignment is returned as a raw int taken from the map, and nothing checks its range. It
		// throws when both keys are missing.
		return value;
	}

	public int getTextView_VerticalAlignment(String theme) {
		Integer value = mTextView_TextVerticalAlignment.get(theme);
		if (value == null) {
			value = mTextView_TextVerticalAlignment.get("Default");
		}
		return value;
	}

	/**
	 * 
	 * @deprecated get not always the value for a specific theme use instead {@link #getTitleBar_FontColor(String theme)}
	 */
	@Deprecated
	public int getTitleBar_FontColor() {
		// Passes "Default" as the theme, so the result comes only from the "Default" key.
		// Per-theme entries set for other themes are never consulted.
		return getValueOrDefault(mTitleBar_FontColor, "Default");
	}

	public int getTitleBar_FontColor(String theme) {
		return getValueOrDefault(mTitleBar_FontColor, theme);
	}

	/**
	 * 
	 * @deprecated use instead {@link #getTitleBar_FontSize(String theme)}
	 */
	@Deprecated
	public float getTitleBar_FontSize() {
		// Reads only "Default". A missing entry throws NullPointerException on unboxing to float.
		return mTitleBar_FontSize.get("Default");
	}

	public float getTitleBar_FontSize(String theme) {
		Float val = mTitleBar_FontSize.get(theme);
		if (val == null) {
			val = mTitleBar_FontSize.get("Default");
		}
		return val.floatValue();
	}

	/**
	 * 
	 * @deprecated use instead {@link #getTitleBar_FontType(String theme)}
	 */
	@Deprecated
	public Typeface getTitleBar_FontType() {
		// Reads only "Default". It returns null if that key was never set, with no exception.
		return mTitleBar_FontType.get("Default");
	}

	public Typeface getTitleBar_FontType(String theme) {
		Typeface val = mTitleBar_FontType.get(theme);
		if (val == null) {
			val = mTitleBar_FontType.get("Default");
		}
		return val;
	}

	/**
	 * 
	 * @deprecated get not always the value for a specific theme use instead {@link #getTitleBar_backgroundColor(String theme)}
	 */
	@Deprecated
	public int getTitleBar_backgroundColor() {
		// Like the other deprecated TitleBar color getter, this looks up "Default" through the
		// same helper as the themed form.
		return getValueOrDefault(mTitleBar_backgroundColor, "Default");
	}

	public int getTitleBar_backgroundColor(String theme) {
		return getValueOrDefault(mTitleBar_backgroundColor, theme);
	}

	/**
	 * 
	 * @deprecated use instead {@link #getToast_BackgroundColor(String theme)}
	 */
	@Deprecated
	public int getToast_BackgroundColor() {
		// Reads only "Default". If it is absent, unboxing to int throws NullPointerException.
		return mToast_BackgroundColor.get("Default");
	}

	public int getToast_BackgroundColor(String theme) {
		return getValueOrDefault(mToast_BackgroundColor, theme);
	}

	/**
	 * 
	 * @deprecated use instead {@link #getToast_BorderColor(String theme)}
	 */
	@Deprecated
	public int getToast_BorderColor() {
		return mToast_BorderColor.get("Default");
	}

	public int getToast_BorderColor(String theme) {
		return getValueOrDefault(mToast_BorderColor, theme);
	}

	/**
	 * 
	 * @deprecated use instead {@link #getToast_FontSize(String theme)}
	 */
	@Deprecated
	public float getToast_FontSize() {
		// Reads only "Default". A missing entry throws NullPointerException on unboxing to float.
		return mToast_FontSize.get("Default");
	}

	public float getToast_FontSize(String theme) {
		Float val = mToast_FontSize.get(theme);
		if (val == null) {
			val = mToast_FontSize.get("Default");
		}
		return val.floatValue();
	}

	/**
	 * 
	 * @deprecated use instead {@link #getToast_FontStyle(String theme)}
	 */
	@Deprecated
	public String getToast_FontStyle() {
		// Reads only "Default". It returns null if that key was never set.
		return mToast_FontStyle.get("Default");
	}

	public String getToast_FontStyle(String theme) {
		String val = mToast_FontStyle.get(theme);
		if (val == null) {
			val = mToast_FontStyle.get("Default");
		}
		return val;
	}

	/**
	 * 
	 * @deprecated use instead {@link #getToast_FontType(String theme)}
	 */
	@Deprecated
	public Typeface getToast_FontType() {
		return mToast_FontType.get("Default");
	}

	public Typeface getToast_FontType(String theme) {
		Typeface val = mToast_FontType.get(theme);
		if (val == null) {
			val = mToast_FontType.get("Default");
		}
		return val;
	}

	/**
	 * 
	 * @deprecated use instead {@link #getToast_TextColor(String theme)}
	 */
	@Deprecated
	public int getToast_TextColor() {
		return mToast_TextColor.get("Default");
	}

	public int getToast_TextColor(String theme) {
		return getValueOrDefault(mToast_TextColor, theme);
	}

	public boolean isRadioButton_FocusFilled_checked_focused_enabled(String radioButtonStyle) {
		Boolean value = mRadioButton_FocusFilled_checked_focused_enabled.get(radioButtonStyle);
		if (value == null) {
			value = mRadioButton_FocusFilled_checked_focused_enabled.get("Default");
		}
		// Boolean unboxing throws NullPointerException when neither the style nor "Default" has a
		// flag. A missing flag is never read as false.
		return value;
	}

	public boolean isRadioButton_FocusFilled_checked_focused_notenabled(String radioButtonStyle) {
		Boolean value = mRadioButton_FocusFilled_checked_focused_notenabled.get(radioButtonStyle);
		if (value == null) {
			value = mRadioButton_FocusFilled_checked_focused_notenabled.get("Default");
		}
		return value;
	}

	public boolean isRadioButton_FocusFilled_checked_notfocused_enabled(String radioButtonStyle) {
		Boolean value = mRadioButton_FocusFilled_checked_notfocused_enabled.get(radioButtonStyle);
		if (value == null) {
			value = mRadioButton_FocusFilled_checked_notfocused_enabled.get("Default");
		}
		return value;
	}

	public boolean isRadioButton_FocusFilled_checked_notfocused_notenabled(String radioButtonStyle) {
		Boolean value = mRadioButton_FocusFilled_checked_notfocused_notenabled.get(radioButtonStyle);
		if (value == null) {
			value = mRadioButton_FocusFilled_checked_notfocused_notenabled.get("Default");
		}
		return value;
	}

	public boolean isRadioButton_FocusFilled_notchecked_focused_enabled(String radioButtonStyle) {
		Boolean value = mRadioButton_FocusFilled_notchecked_focused_enabled.get(radioButtonStyle);
		if (value == null) {
			value = mRadioButton_FocusFilled_notchecked_focused_enabled.get("Default");
		}
		return value;
	}

	public boolean isRadioButton_FocusFilled_notchecked_focused_notenabled(String radioButtonStyle) {
		Boolean value = mRadioButton_FocusFilled_notchecked_focused_notenabled.get(radioButtonStyle);
		if (value == null) {
			value = mRadioButton_FocusFilled_notchecked_focused_notenabled.get("Default");
		}
		return value;
	}

	public boolean isRadioButton_FocusFilled_notchecked_notfocused_enabled(String radioButtonStyle) {
		Boolean value = mRadioButton_FocusFilled_notchecked_notfocused_enabled.get(radioButtonStyle);
		if (value == null) {
			value = mRadioButton_FocusFilled_notchecked_notfocused_enabled.get("Default");
		}
		return value;
	}

	public boolean isRadioButton_FocusFilled_notchecked_notfocused_notenabled(String radioButtonStyle) {
		Boolean value = mRadioButton_FocusFilled_notchecked_notfocused_notenabled.get(radioButtonStyle);
		if (value == null) {
			value = mRadioButton_FocusFilled_notchecked_notfocused_notenabled.get("Default");
		}
		return value;
	}

	/**
	 * The pressed flags are keyed only by checked state, not by focus or enabled state. The same
	 * style-then-"Default" fallback applies.
	 */
	public boolean isRadioButton_FocusFilled_pressed_checked(String radioButtonStyle) {
		Boolean value = mRadioButton_FocusFilled_pressed_checked.get(radioButtonStyle);
		if (value == null) {
			value = mRadioButton_FocusFilled_pressed_checked.get("Default");
		}
		return value;
	}

	public boolean isRadioButton_FocusFilled_pressed_notchecked(String radioButtonStyle) {
		Boolean value = mRadioButton_FocusFilled_pressed_notchecked.get(radioButtonStyle);
		if (value == null) {
			value = mRadioButton_FocusFilled_pressed_notchecked.get("Default");
		}
		return value;
	}

	/**
	 * The typeface is stored as given. A later call for the same theme replaces it, and the last
	 * call wins.
	 */
	public void setActionBarFontType(String theme, Typeface type) {
		mActionBar_FontType.put(theme, type);
	}

	public void setActionBar_BackgroundColor(String theme, String hexColorString) {
		// The string is converted before the map is touched. If parseColor throws, the earlier
		// value for this theme stays in place.
		int background_color = parseColor(hexColorString);
		// put replaces any earlier color for the same theme key. A null theme is stored under the
		// null key.
		mActionBar_BackgroundColor.put(theme, background_color);
	}

	public void setActionBar_BackgroundColor_Pressed(String theme, String hexColorString) {
		int color = parseColor(hexColorString);
		mActionBar_BackgroundColor_Pressed.put(theme, color);
	}

	public void setActionBar_BackgroundShadowColor_Ctx(String theme, String hexColorString) {
		int color = parseColor(hexColorString);
		mActionBar_BackgroundShadowColor_Ctx.put(theme, color);
	}

	public void setActionBar_BackgroundShadowColor_Def(String theme, String hexColorString) {
		int color = parseColor(hexColorString);
		mActionBar_BackgroundShadowColor_Def.put(theme, color);
	}

	/**
	 * The size is stored without any range check. Zero or negative values are kept as passed.
	 */
	public void setActionBar_FontSize(String theme, float font_size) {
		mActionBar_FontSize.put(theme, font_size);
	}

	public void setActionBar_SeparatorColor(String theme, String hexColorString) {
		int color = parseColor(hexColorString);
		mActionBar_SeparatorColor.put(theme, color);
	}

	public void setActionBar_TextColor(String theme, String hexColorString) {
		int color = parseColor(hexColorString);
		mActionBar_TextColor.put(theme, color);
	}

	/**
	 * 
	 * @deprecated as setter has no explicit theme set {@link #setBackground_Color(String theme, String backgroundColor)}
	 */
	@Deprecated
	public void setBackground_Color(String backgroundColor) {
		// Writes under the fixed key "Default", the same slot that the two-argument form fills for
		// theme "Default". Whichever call runs last decides the value.
		mBackground_Color.put("Default", parseColor(backgroundColor));
	}

	/**
	 * Passing "Default" as the theme changes the fallback value for every theme that has no entry
	 * of its own.
	 */
	public void setBackground_Color(String theme, String backgroundColor) {
		mBackground_Color.put(theme, parseColor(backgroundColor));
	}

	public void setButtonColor_focused_enabled_border(String theme, String color) {
		// Each button color slot is parsed and stored on its own. Setting a start color does not
		// set the matching end or border color for the theme.
		int border_Color = parseColor(color);
		mButton_Color_focused_enabled_border.put(theme, border_Color);
	}

	public void setButtonColor_focused_enabled_end(String theme, String color) {
		int end_Color = parseColor(color);
		mButton_Color_focused_enabled_end.put(theme, end_Color);
	}

	public void setButtonColor_focused_enabled_start(String theme, String color) {
		int start_color = parseColor(color);
		mButton_Color_focused_enabled_start.put(theme, start_color);

	}

	public void setButtonColor_focused_notenabled_border(String theme, String color) {
		int border_Color = parseColor(color);
		mButton_Color_focused_notenabled_border.put(theme, border_Color);
	}

	public void setButtonColor_focused_notenabled_end(String theme, String color) {
		int end_Color = parseColor(color);
		mButton_Color_focused_notenabled_end.put(theme, end_Color);
	}

	public void setButtonColor_focused_notenabled_start(String theme, String color) {
		int start_color = parseColor(color);
		mButton_Color_focused_notenabled_start.put(theme, start_color);
	}

	public void setButtonColor_notfocused_enabled_end(String theme, String color) {
		int end_Color = parseColor(color);
		mButton_Color_notfocused_enabled_end.put(theme, end_Color);
	}

	public void setButtonColor_notfocused_enabled_start(String theme, String color) {
		int start_color = parseColor(color);
		mButton_Color_notfocused_enabled_start.put(theme, start_color);
	}

	public void setButtonColor_notfocused_notenabled_end(String theme, String color) {
		int end_Color = parseColor(color);
		mButton_Color_notfocused_notenabled_end.put(theme, end_Color);
	}

}
