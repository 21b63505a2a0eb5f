package com.sap.maf.uicontrols;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds styling values per theme: each map is keyed by a theme string and holds one value per
 * theme. The one-argument deprecated setters write under the key "Default", so they and a theme
 * setter called with "Default" share one entry, and whichever runs last wins. Setting a key again
 * replaces the earlier value. HashMap accepts a null key, so a null theme is stored under null
 * like any other key.
 */
@Deprecated
public class MAFColorPalette {
	/**
	 * The spinner maps hold one color per theme for each focused/enabled combination. They are set
	 * through the string setters below, so the values are parsed colors.
	 */
	private Map<String, Integer> mSpinnerColor_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerColor_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mSpinnerColor_focused_notenabled = new HashMap<String, Integer>();

	
	/**
	 * Pressed states are split only by checked or not checked, not by focus or enable. Each
	 * pressed group has four maps: focus color, center color, center highlight and a fill flag.
	 */
	private Map<String, Integer> mRadioButton_FocusColor_pressed_checked = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterColor_pressed_checked = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_pressed_checked = new HashMap<String, Integer>();
	/**
	 * The fill flags are stored as boxed Boolean values. A theme that was never set has no entry
	 * at all, which is distinct from an entry holding false.
	 */
	private Map<String, Boolean> mRadioButton_FocusFilled_pressed_checked = new HashMap<String, Boolean>();

	private Map<String, Integer> mRadioButton_FocusColor_pressed_notchecked = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterColor_pressed_notchecked = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_pressed_notchecked = new HashMap<String, Integer>();
	private Map<String, Boolean> mRadioButton_FocusFilled_pressed_notchecked = new HashMap<String, Boolean>();

	private Map<String, Integer> mRadioButton_FocusColor_checked_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_checked_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Boolean> mRadioButton_FocusFilled_checked_focused_enabled = new HashMap<String, Boolean>();

	private Map<String, Integer> mRadioButton_FocusColor_checked_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_checked_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Boolean> mRadioButton_FocusFilled_checked_focused_notenabled = new HashMap<String, Boolean>();

	private Map<String, Integer> mRadioButton_FocusColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_focused_notenabled = new HashMap<String, Boolean>();

	private Map<String, Integer> mRadioButton_FocusColor_notchecked_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterColor_notchecked_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_focused_enabled = new HashMap<String, Boolean>();

	private Map<String, Integer> mRadioButton_FocusColor_notchecked_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterColor_notchecked_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_notfocused_enabled = new HashMap<String, Boolean>();

	private Map<String, Integer> mRadioButton_FocusColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_notfocused_notenabled = new HashMap<String, Boolean>();

	private Map<String, Integer> mRadioButton_FocusColor_checked_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_checked_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Boolean> mRadioButton_FocusFilled_checked_notfocused_enabled = new HashMap<String, Boolean>();

	/**
	 * This is the only checked, non-pressed group that also stores a center color, alongside the
	 * focus color, highlight and fill flag.
	 */
	private Map<String, Integer> mRadioButton_FocusColor_checked_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterColor_checked_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mRadioButton_CenterHighlight_checked_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Boolean> mRadioButton_FocusFilled_checked_notfocused_notenabled = new HashMap<String, Boolean>();

	/**
	 * The font settings are per theme only and are not split by checked, focused or enabled state.
	 * The same font values apply whatever state the radio button is in.
	 */
	private Map<String, Integer> mRadioButton_FontColor = new HashMap<String, Integer>();
	/**
	 * The map keeps the Typeface reference passed in. A null font is accepted as a value, because
	 * HashMap allows null values.
	 */
	private Map<String, Typeface> mRadioButton_FontType = new HashMap<String, Typeface>();
	/**
	 * The font style is kept as the raw string passed in. It is not parsed or checked when set.
	 */
	private Map<String, String> mRadioButton_FontStyle = new HashMap<String, String>();
	/**
	 * The font size is stored as the float given. No range or sign check happens here, so zero or
	 * negative sizes are kept as well.
	 */
	private Map<String, Float> mRadioButton_FontSize = new HashMap<String, Float>();
	
	/**
	 * Every string color setter calls parseColor before put. The map therefore holds an already
	 * parsed Integer, and parsing runs once at set time. If parseColor throws, put is never
	 * reached, and the earlier value for that theme stays unchanged.
	 */
	public void setRadioButton_CenterColor_checked_notfocused_notenabled(String theme, String color) {
		mRadioButton_CenterColor_checked_notfocused_notenabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_CenterColor_notchecked_focused_enabled(String theme, String color) {
		mRadioButton_CenterColor_notchecked_focused_enabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_CenterColor_notchecked_focused_notenabled(String theme, String color) {
		mRadioButton_CenterColor_notchecked_focused_notenabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_CenterColor_notchecked_notfocused_enabled(String theme, String color) {
		mRadioButton_CenterColor_notchecked_notfocused_enabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_CenterColor_notchecked_notfocused_notenabled(String theme, String color) {
		mRadioButton_CenterColor_notchecked_notfocused_notenabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_CenterColor_pressed_checked(String theme, String color) {
		mRadioButton_CenterColor_pressed_checked.put(theme, parseColor(color));
	}
	
	public void setRadioButton_CenterColor_pressed_notchecked(String theme, String color) {
		mRadioButton_CenterColor_pressed_notchecked.put(theme, parseColor(color));
	}
	
	/**
	 * The highlight setters cover all eight checked/focused/enabled combinations plus both pressed
	 * states. That is the full set, unlike the center color maps.
	 */
	public void setRadioButton_CenterHighlight_checked_focused_enabled(String theme, String color) {
		mRadioButton_CenterHighlight_checked_focused_enabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_CenterHighlight_checked_focused_notenabled(String theme, String color) {
		mRadioButton_CenterHighlight_checked_focused_notenabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_CenterHighlight_checked_notfocused_enabled(String theme, String color) {
		mRadioButton_CenterHighlight_checked_notfocused_enabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_CenterHighlight_checked_notfocused_notenabled(String theme, String color) {
		mRadioButton_CenterHighlight_checked_notfocused_notenabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_CenterHighlight_notchecked_focused_enabled(String theme, String color) {
		mRadioButton_CenterHighlight_notchecked_focused_enabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_CenterHighlight_notchecked_focused_notenabled(String theme, String color) {
		mRadioButton_CenterHighlight_notchecked_focused_notenabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_CenterHighlight_notchecked_notfocused_enabled(String theme, String color) {
		mRadioButton_CenterHighlight_notchecked_notfocused_enabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_CenterHighlight_notchecked_notfocused_notenabled(String theme, String color) {
		mRadioButton_CenterHighlight_notchecked_notfocused_notenabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_CenterHighlight_pressed_checked(String theme, String color) {
		mRadioButton_CenterHighlight_pressed_checked.put(theme, parseColor(color));
	}
	
	public void setRadioButton_CenterHighlight_pressed_notchecked(String theme, String color) {
		mRadioButton_CenterHighlight_pressed_notchecked.put(theme, parseColor(color));
	}
	
	/**
	 * The focus color setters differ only in the target map. Each writes the parsed color for one
	 * checked/focused/enabled combination.
	 */
	public void setRadioButton_FocusColor_checked_focused_enabled(String theme, String color) {
		mRadioButton_FocusColor_checked_focused_enabled.put(theme, parseColor(color));
	}
	
	/**
	 * A disabled state has its own focus color entry. Nothing in these setters copies a value from
	 * the enabled state.
	 */
	public void setRadioButton_FocusColor_checked_focused_notenabled(String theme, String color) {
		mRadioButton_FocusColor_checked_focused_notenabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_FocusColor_checked_notfocused_enabled(String theme, String color) {
		mRadioButton_FocusColor_checked_notfocused_enabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_FocusColor_checked_notfocused_notenabled(String theme, String color) {
		mRadioButton_FocusColor_checked_notfocused_notenabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_FocusColor_notchecked_focused_enabled(String theme, String color) {
		mRadioButton_FocusColor_notchecked_focused_enabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_FocusColor_notchecked_focused_notenabled(String theme, String color) {
		mRadioButton_FocusColor_notchecked_focused_notenabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_FocusColor_notchecked_notfocused_enabled(String theme, String color) {
		mRadioButton_FocusColor_notchecked_notfocused_enabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_FocusColor_notchecked_notfocused_notenabled(String theme, String color) {
		mRadioButton_FocusColor_notchecked_notfocused_notenabled.put(theme, parseColor(color));
	}
	
	public void setRadioButton_FocusColor_pressed_checked(String theme, String color) {
		mRadioButton_FocusColor_pressed_checked.put(theme, parseColor(color));
	}
	
	public void setRadioButton_FocusColor_pressed_notchecked(String theme, String color) {
		mRadioButton_FocusColor_pressed_notchecked.put(theme, parseColor(color));
	}
	
	/**
	 * The boolean argument is autoboxed on put. The last call for a theme decides the stored flag.
	 */
	public void setRadioButton_FocusFilled_checked_focused_enabled(String theme, boolean flag) {
		mRadioButton_FocusFilled_checked_focused_enabled.put(theme, flag);
	}
	
	public void setRadioButton_FocusFilled_checked_focused_notenabled(String theme, boolean flag) {
		mRadioButton_FocusFilled_checked_focused_notenabled.put(theme, flag);
	}
	
	public void setRadioButton_FocusFilled_checked_notfocused_enabled(String theme, boolean flag) {
		mRadioButton_FocusFilled_checked_notfocused_enabled.put(theme, flag);
	}
	
	public void setRadioButton_FocusFilled_checked_notfocused_notenabled(String theme, boolean flag) {
		mRadioButton_FocusFilled_checked_notfocused_notenabled.put(theme, flag);
	}
	
	public void setRadioButton_FocusFilled_notchecked_focused_enabled(String theme, boolean flag) {
		mRadioButton_FocusFilled_notchecked_focused_enabled.put(theme, flag);
	}
	
	public void setRadioButton_FocusFilled_notchecked_focused_notenabled(String theme, boolean flag) {
		mRadioButton_FocusFilled_notchecked_focused_notenabled.put(theme, flag);
	}
	
	public void setRadioButton_FocusFilled_notchecked_notfocused_enabled(String theme, boolean flag) {
		mRadioButton_FocusFilled_notchecked_notfocused_enabled.put(theme, flag);
	}
	
	public void setRadioButton_FocusFilled_notchecked_notfocused_notenabled(String theme, boolean flag) {
		mRadioButton_FocusFilled_notchecked_notfocused_notenabled.put(theme, flag);
	}
	
	public void setRadioButton_FocusFilled_pressed_checked(String theme, boolean flag) {
		mRadioButton_FocusFilled_pressed_checked.put(theme, flag);
	}
	
	public void setRadioButton_FocusFilled_pressed_notchecked(String theme, boolean flag) {
		mRadioButton_FocusFilled_pressed_notchecked.put(theme, flag);
	}
	
	/**
	 * The font color is parsed like the state colors, but there is one entry per theme for all
	 * states.
	 */
	public void setRadioButton_FontColor(String theme, String color) {
		mRadioButton_FontColor.put(theme, parseColor(color));
	}
	
	/**
	 * The size is autoboxed to Float and replaces any earlier size for the theme.
	 */
	public void setRadioButton_FontSize(String theme, float size) {
		mRadioButton_FontSize.put(theme, size);
	}
	
	/**
	 * The style string is stored unchanged. A null or empty style is kept as given.
	 */
	public void setRadioButton_FontStyle(String theme, String style) {
		mRadioButton_FontStyle.put(theme, style);
	}
	
	/**
	 * The Typeface object is stored by reference, so the entry shares that instance with the
	 * caller.
	 */
	public void setRadioButton_FontType(String theme, Typeface font) {
		mRadioButton_FontType.put(theme, font);
	}
	
	/**
	 * The spinner setters follow the same pattern as the radio button ones: parse the string, then
	 * put it under the theme key. A repeated theme replaces the earlier color.
	 */
	public void setSpinnerColor_focused_enabled(String theme, String color) {
		this.mSpinnerColor_focused_enabled.put(theme, parseColor(color));
	}

	public void setSpinnerColor_focused_notenabled(String theme, String color) {
		this.mSpinnerColor_focused_notenabled.put(theme, parseColor(color));
	}

	public void setSpinnerColor_notfocused_enabled(String theme, String color) {
		this.mSpinnerColor_notfocused_enabled.put(theme, parseColor(color));
	}

	public void setSpinnerColor_notfocused_notenabled(String theme, String color) {
		this.mSpinnerColor_notfocused_notenabled.put(theme, parseColor(color));
	}

	/**
	 * The pressed state has a single color per theme. It is not split by focus or enable, unlike
	 * the four focused/enabled spinner setters.
	 */
	public void setSpinnerColor_pressed(String theme, String color) {
		this.mSpinnerColor_pressed.put(theme, parseColor(color));
	}

	/**
	 * Fill colors use the same four focused/enabled states plus pressed that the spinner color
	 * uses, each with its own map.
	 */
	public void setSpinnerFillColor_focused_enabled(String theme, String color) {
		this.mSpinnerFillColor_focused_enabled.put(theme, parseColor(color));
	}

	public void setSpinnerFillColor_focused_notenabled(String theme, String color) {
		this.mSpinnerFillColor_focused_notenabled.put(theme, parseColor(color));
	}

	public void setSpinnerFillColor_notfocused_enabled(String theme, String color) {
		this.mSpinnerFillColor_notfocused_enabled.put(theme, parseColor(color));
	}

	public void setSpinnerFillColor_notfocused_notenabled(String theme, String color) {
		this.mSpinnerFillColor_notfocused_notenabled.put(theme, parseColor(color));
	}

	public void setSpinnerFillColor_pressed(String theme, String color) {
		this.mSpinnerFillColor_pressed.put(theme, parseColor(color));
	}

	/**
	 * Text colors follow the same five states as fill colors, each stored separately per theme.
	 */
	public void setSpinnerTextColor_focused_enabled(String theme, String color) {
		this.mSpinnerTextColor_focused_enabled.put(theme, parseColor(color));
	}

	public void setSpinnerTextColor_focused_notenabled(String theme, String color) {
		this.mSpinnerTextColor_focused_notenabled.put(theme, parseColor(color));
	}

	public void setSpinnerTextColor_notfocused_enabled(String theme, String color) {
		this.mSpinnerTextColor_notfocused_enabled.put(theme, parseColor(color));
	}

	public void setSpinnerTextColor_notfocused_notenabled(String theme, String color) {
		this.mSpinnerTextColor_notfocused_notenabled.put(theme, parseColor(color));
	}

	public void setSpinnerTextColor_pressed(String theme, String color) {
		this.mSpinnerTextColor_pressed.put(theme, parseColor(color));
	}

	/**
	 * Triangle colors also follow the five spinner states. They are set independently of the text
	 * and fill colors, so a theme may define one group without the others.
	 */
	public void setSpinnerTriangleColor_focused_enabled(String theme, String color) {
		this.mSpinnerTriangleColor_focused_enabled.put(theme, parseColor(color));
	}

	public void setSpinnerTriangleColor_focused_notenabled(String theme, String color) {
		this.mSpinnerTriangleColor_focused_notenabled.put(theme, parseColor(color));
	}

	public void setSpinnerTriangleColor_notfocused_enabled(String theme, String color) {
		this.mSpinnerTriangleColor_notfocused_enabled.put(theme, parseColor(color));
	}

	public void setSpinnerTriangleColor_notfocused_notenabled(String theme, String color) {
		this.mSpinnerTriangleColor_notfocused_notenabled.put(theme, parseColor(color));
	}

	public void setSpinnerTriangleColor_pressed(String theme, String color) {
		this.mSpinnerTriangleColor_pressed.put(theme, parseColor(color));
	}
	
	/**
	 * @deprecated
	 * use {@link #setTab_BackgroundColor_default(String, String) setTab_BackgroundColor_default} with theme instead.
	 * @param color
	 */
	@Deprecated
	public void setTab_BackgroundColor_default(String color) {this.mTab_BackgroundColor_default.put("Default", parseColor(color));}
	/**
	 * Set theme - tab - BackgroundColor - default state
	 * @param theme
	 * @param color
	 */
	public void setTab_BackgroundColor_default(String theme, String color) {this.mTab_BackgroundColor_default.put(theme, parseColor(color));}
	
	/**
	 * @deprecated
	 * use {@link #setTab_BackgroundColor_focused(String, String) setTab_BackgroundColor_focused} with theme instead.
	 * @param color
	 */
	@Deprecated
	public void setTab_BackgroundColor_focused(String color) {this.mTab_BackgroundColor_focused.put("Default", parseColor(color));}
	/**
	 * Set theme - tab - BackgroundColor - focused state
	 * @param theme
	 * @param color
	 */
	public void setTab_BackgroundColor_focused(String theme, String color) {this.mTab_BackgroundColor_focused.put(theme, parseColor(color));}
	
	/**
	 * @deprecated
	 * use {@link #setTab_FontSize(String, float) setTab_FontSize} with theme instead.
	 * @param size
	 */
	@Deprecated
	public void setTab_FontSize(float size) {this.mTab_FontSize.put("Default", size);}
	/**
	 * Set theme - tab - FontSize
	 * @param theme
	 * @param size
	 */
	public void setTab_FontSize(String theme, float size) {this.mTab_FontSize.put(theme, size);}
	
	/**
	 * @deprecated
	 * use {@link #setTab_FontStyle(String, String) setTab_FontStyle} with theme instead.
	 * @param style
	 */
	@Deprecated
	public void setTab_FontStyle(String style) {this.mTab_FontStyle.put("Default", style);}
	/**
	 * Set theme - tab - FontStyle
	 * @param theme
	 * @param style
	 */
	public void setTab_FontStyle(String theme, String style) {this.mTab_FontStyle.put(theme, style);}
	
	/**
	 * @deprecated
	 * use {@link #setTab_FontType(String, Typeface) setTab_FontType} with theme instead.
	 * @param type
	 */
	@Deprecated
	public void setTab_FontType(Typeface type) {this.mTab_FontType.put("Default", type);}
	/**
	 * Set theme - tab - FontType
	 * @param theme
	 * @param type
	 */
	public void setTab_FontType(String theme, Typeface type) {this.mTab_FontType.put(theme, type);}
	
	/**
	 * @deprecated
	 * use {@link #setTab_IndicatorColor(String, String) setTab_IndicatorColor} with theme instead.
	 * @param color
	 */
	@Deprecated
	public void setTab_IndicatorColor(String color) {this.mTab_IndicatorColor.put("Default", parseColor(color));}
	/**
	 * Set theme - tab - IndicatorColor
	 * @param theme
	 * @param color
	 */
	public void setTab_IndicatorColor(String theme, String color) {this.mTab_IndicatorColor.put(theme, parseColor(color));}
	
	/**
	 * @deprecated
	 * use {@link #setTab_SeparatorColor(String, String) setTab_SeparatorColor} with theme instead.
	 * @param color
	 */
	@Deprecated
	public void setTab_SeparatorColor(String color) {this.mTab_SeparatorColor.put("Default", parseColor(color));}
	/**
	 * Set theme - tab - SeparatorColor
	 * @param theme
	 * @param color
	 */
	public void setTab_SeparatorColor(String theme, String color) {this.mTab_SeparatorColor.put(theme, parseColor(color));}
	
	/**
	 * @deprecated
	 * use {@link #setTab_TextColor_default(String, String) setTab_TextColor_default} with theme instead.
	 * @param color
	 */
	@Deprecated
	public void setTab_TextColor_default(String color) {this.mTab_TextColor_default.put("Default", parseColor(color));}
	/**
	 * Set theme - tab - TextColor - default state
	 * @param theme
	 * @param color
	 */
	public void setTab_TextColor_default(String theme, String color) {this.mTab_TextColor_default.put(theme, parseColor(color));}
	
	/**
	 * @deprecated
	 * use {@link #setTab_TextColor_pressed(String, String) setTab_TextColor_pressed} with theme instead.
	 * @param color
	 */
	@Deprecated
	public void setTab_TextColor_pressed(String color) {this.mTab_TextColor_pressed.put("Default", parseColor(color));}
	/**
	 * Set theme - tab - TextColor - pressed state
	 * @param theme
	 * @param color
	 */
	public void setTab_TextColor_pressed(String theme, String color) {this.mTab_TextColor_pressed.put(theme, parseColor(color));}
	
	/**
	 * Set theme - TextView - BackgroundColor
	 * @param theme
	 * @param color
	 */
	public void setTextView_BackgroundColor(String theme, int color) {
		// This setter takes an int color and stores it as given, without going through parseColor
		// like the string color setters. A caller holding a color string has to resolve it first,
		// and no theme-level check is made on the int.
		mTextView_BackgroundColor.put(theme, color);
	}
	
	/**Sets the text color to be used by a {@link com.sap.maf.uicontrols.MAFTextView MAFTextView} instance.
	 * @param theme theme string
     * @param color The text color of the {@link com.sap.maf.uicontrols.MAFTextView MAFTextView} 
     */
	public void setTextView_FontColor(String theme, String color) {mTextView_FontColor.put(theme, parseColor(color));}
	
	/**
     * Sets the font size to be used by a {@link com.sap.maf.uicontrols.MAFTextView MAFTextView} instance.
     * @param theme theme string
     * @param size The font size to be applied to the {@link com.sap.maf.uicontrols.MAFTextView MAFTextView} text
     */
	public void setTextView_FontSize(String theme, float size) {mTextView_FontSize.put(theme, size);}

	/**
     * Sets the font style to be used by a {@link com.sap.maf.uicontrols.MAFTextView MAFTextView} instance.
     * @param theme theme string
     * @param style The font style to be applied to the {@link com.sap.maf.uicontrols.MAFTextView MAFTextView} text
     */
	public void setTextView_FontStyle(String theme, String style) {mTextView_FontStyle.put(theme, style);}

	/**
     * Sets the font type to be used by a {@link com.sap.maf.uicontrols.MAFTextView MAFTextView} instance.
     * @param theme theme string
     * @param type The font type to be applied to the {@link com.sap.maf.uicontrols.MAFTextView MAFTextView} text
     */
	public void setTextView_FontType(String theme, Typeface type) {mTextView_FontType.put(theme, type);}
	
	/**
	 * Set theme - TextView - HorizontalAlignment
	 * @param theme
	 * @param alignment
	 */
	public void setTextView_HorizontalAlignment(String theme, int alignment) {mTextView_TextHorizontalAlignment.put(theme, alignment);}
	/**
	 * Set theme - TextView - VerticalAlignment
	 * @param theme
	 * @param alignment
	 */
	public void setTextView_VerticalAlignment(String theme, int alignment) {mTextView_TextVerticalAlignment.put(theme, alignment);}
	
    /**Sets the text color to be used by a  titlebar.
     * @param color The text color of the titlebar.
     * @deprecated{@link #setTitleBar_FontColor(java.lang.String, String) } setTitleBar_FontColor} should be used instead
     */
	@Deprecated
    public void setTitleBar_FontColor(String color) {mTitleBar_FontColor.put("Default", parseColor(color));}
    /**Sets the text color to be used by a  titlebar
     * @param theme the theme string
     * @param color The text color of the titlebar.
     */
    public void setTitleBar_FontColor(String theme, String color) {mTitleBar_FontColor.put(theme, parseColor(color));}
    
    /**Sets the font size to be used by a titlebar.
     * @param size The font size to be applied to the titlebar text
     * @deprecated{@link #setTitleBar_FontSize(java.lang.String, Float) } setTitleBar_FontSize} should be used instead
     */
	@Deprecated
	public void setTitleBar_FontSize(float size) {mTitleBar_FontSize.put("Default", size);}
	/**Sets the font size to be used by a titlebar
	 * @param theme the theme string
     * @param size The font size to be applied to the titlebar text
     */
	public void setTitleBar_FontSize(String theme, Float size) {mTitleBar_FontSize.put(theme, size);}
    
    /**Sets the font type to be used by a  titlebar.
     * @param font The font type to be applied to the titlebar text
     * @deprecated{@link #setTitleBar_FontType(java.lang.String, Typeface) } setTitleBar_FontType} should be used instead
     */
	@Deprecated
	public void setTitleBar_FontType(Typeface font) {mTitleBar_FontType.put("Default", font);}
	/**Sets the font type to be used by a titlebar
	 * @param theme the theme string
     * @param font The font type to be applied to the titlebar text
     */
	public void setTitleBar_FontType(String theme, Typeface font) {mTitleBar_FontType.put(theme, font);}
    
    /**Sets the background color to be used by a  titlebar.
     * @param color String representing the background color
     * @deprecated{@link #setTitleBar_backgroundColor(java.lang.String, String)  setTitleBar_backgroundColor} should be used instead
     */
	@Deprecated
	public void setTitleBar_backgroundColor(String color) {mTitleBar_backgroundColor.put("Default", parseColor(color));}
	/**Sets the background color to be used by a titlebar
	 * @param theme the theme string
     * @param color String representing the background color
     */
	public void setTitleBar_backgroundColor(String theme, String color) {mTitleBar_backgroundColor.put(theme, parseColor(color));}
	
	/**
	 * @deprecated
	 * use {@link #setToast_BackgroundColor(String, String) setToast_BackgroundColor} with theme instead.
	 */
	@Deprecated
	public void setToast_BackgroundColor(String color){mToast_BackgroundColor.put("Default", parseColor(color));}
	/**
     * Set theme - Toast - BackgroundColor
     * @param theme
     * @param color The background color of the toast panel
     */
    public void setToast_BackgroundColor(String theme, String color){mToast_BackgroundColor.put(theme, parseColor(color));}
	
	/**
	 * @deprecated
	 * use {@link #setToast_BorderColor(String, String) setToast_BorderColor} with theme instead.
	 */
    @Deprecated
	public void setToast_BorderColor(String color){mToast_BorderColor.put("Default", parseColor(color));}
    /**
     * Set theme - Toast - BorderColor
     * @param theme
     * @param color The border color of the toast panel
     */
    public void setToast_BorderColor(String theme, String color) {mToast_BorderColor.put(theme, parseColor(color));}
    
    /**
     * @deprecated
     * use {@link #setToast_FontSize(String, float) setToast_FontSize} with theme instead.
     */
    @Deprecated
    public void setToast_FontSize(float size) {mToast_FontSize.put("Default", size);}
    /**
     * Set theme - Toast - FontSize
     * @param theme
     * @param size The text size of the toast
     */
    public void setToast_FontSize(String theme, float size) {mToast_FontSize.put(theme, size);}
    
    /**
     * @deprecated
     * use {@link #setToast_FontStyle(String, String) setToast_FontStyle} with theme instead.
     */
    @Deprecated
    public void setToast_FontStyle(String style) {mToast_FontStyle.put("Default", style);}
    /**
     * Set theme - Toast - FontStyle
     * @param theme
     * @param style The text style of the toast
     */
    public void setToast_FontStyle(String theme, String style) {mToast_FontStyle.put(theme, style);}
    
    /**
     * @deprecated
     * use {@link #setToast_FontType(String, Typeface) setToast_FontType} with theme instead.
     */
    @Deprecated
    public void setToast_FontType(Typeface type) {mToast_FontType.put("Default", type);}
    /**
     * Set theme - Toast - FontType
     * @param theme
     * @param type The type of the text to be printed into the toast panel
     */
    public void setToast_FontType(String theme, Typeface type) {mToast_FontType.put(theme, type);}
    
    /**
     * @deprecated
     * use {@link #setToast_TextColor(String, String) setToast_TextColor} with theme instead.
     */
    @Deprecated
    public void setToast_TextColor(String color) {mToast_TextColor.put("Default", parseColor(color));}
    /**
     * Set theme - Toast - TextColor
     * @param theme
     * @param color The text color of the toast panel
     */
    public void setToast_TextColor(String theme, String color) {mToast_TextColor.put(theme, parseColor(color));}
}
