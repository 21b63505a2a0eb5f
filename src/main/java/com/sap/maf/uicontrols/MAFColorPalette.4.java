package com.sap.maf.uicontrols;

import android.graphics.Color;
import android.graphics.Typeface;

import com.sap.maf.utilities.logger.MAFLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class provides the ability to get the style properties and to set a color
 * palette for the mobile application framework user interface.
 */
@Deprecated
public class MAFColorPalette {
	private static MAFColorPalette mInstance = null;

	/**
	 * Each style map is keyed by the element qualifier after the dot. The "Default" entry is the
	 * fallback for qualifiers that have no entry of their own.
	 */
	private Map<String, Integer> mButton_Color_notfocused_enabled_start = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_notfocused_enabled_end = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_TextColor_notfocused_enabled = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_notfocused_notenabled_start = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_notfocused_notenabled_end = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_TextColor_notfocused_notenabled = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_pressed_start = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_pressed_end = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_pressed_border = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_TextColor_pressed = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_focused_enabled_start = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_enabled_end = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_enabled_border = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_TextColor_focused_enabled = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_focused_notenabled_start = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_notenabled_end = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_notenabled_border = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_TextColor_focused_notenabled = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_notfocused_enabled_tShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_notfocused_enabled_bShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_notfocused_enabled_dbShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_notfocused_notenabled_tShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_notfocused_notenabled_bShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_notfocused_notenabled_dbShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_pressed_tShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_pressed_bShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_pressed_dbShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_enabled_tShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_enabled_bShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_enabled_dbShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_notenabled_tShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_notenabled_bShadow = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_focused_notenabled_dbShadow = new HashMap<String, Integer>();

	private Map<String, Float> mButton_FontSize = new HashMap<String, Float>();
	private Map<String, Typeface> mButton_FontType = new HashMap<String, Typeface>();
	private Map<String, String> mButton_FontStyle = new HashMap<String, String>();

	private Map<String, Integer> mButton_Light_notchecked_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Light_checked_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Light_notchecked_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Light_checked_notenabled = new HashMap<String, Integer>();

	private Map<String, Integer> mGroupButton_separator_color = new HashMap<String, Integer>();

	private Float getFloat(final String value) {
		Float number = null;
		try {
			// A null value makes Float.parseFloat throw NullPointerException, which this catch
			// does not handle.
			number = Float.parseFloat(value);
		} catch (NumberFormatException ex) {
			MAFLogger.e("MAColorPalette", value + " couldn't be converted!", ex);
		}
		return number;
	}

	private float getFloatValueOrDefault(final Map<String, Float> map, final String key) {
		final Float value = map.get(key);
		// Same rule as the int variant: a missing key with no "Default" entry throws
		// NullPointerException when unboxed to float.
		return (value == null ? map.get("Default") : value);
	}

	/**
	 * @return Returns the global instance of the class MAFColorPalette.
	 */
	public static MAFColorPalette getInstance() {
		// Created on the first call. Every caller then shares this one instance and its maps.
		if (mInstance == null) {
			mInstance = new MAFColorPalette();
		}
		return mInstance;
	}

	private static String[] getParts(final String fullname) {
		final String eParts[] = new String[2];
		// Splits at the first dot only: "Button.Primary" gives {"Button", "Primary"}, and "A.B.C"
		// gives {"A", "B.C"}. A leading dot at position 0 counts as no dot, which leaves the
		// second part null.
		final int pos = fullname.indexOf(".");
		if (pos > 0) {
			eParts[0] = fullname.substring(0, pos);
			eParts[1] = fullname.substring(pos + 1);
		} else {
			/*
			 * Then there is only element part, means that the given style
			 * needs to be set to the default element.
			 */
			eParts[0] = fullname;
		}
		return eParts;
	}

	private Typeface getTypefaceValueOrDefault(final Map<String, Typeface> map, final String key) {
		final Typeface value = map.get(key);
		// Unlike the int and float variants, this can return null when neither the key nor
		// "Default" is present.
		return (value == null ? map.get("Default") : value);
	}

	private static <T> T getValueFromHashMap(final Map<String, T> map, final String key, final String alternative) {
		final T value = map.get(key);
		// Returns null when neither key is mapped, so callers that unbox the result must check for
		// it.
		return (value == null ? map.get(alternative) : value);
	}

	private int getValueOrDefault(final Map<String, Integer> map, final String key) {
		final Integer value = map.get(key);
		// If neither the key nor "Default" is present, unboxing the null result into int throws
		// NullPointerException, so a "Default" entry must be stored before any lookup of an
		// unknown qualifier.
		return (value == null ? map.get("Default") : value);
	}

	/**
	 * Parses the given RGB or ARGB color string; "0" or an unparsable value yields 0.
	 */
	private int parseColor(final String value) {
		// Null or blank input is rejected before the try block, so this IllegalArgumentException
		// reaches the caller instead of becoming 0.
		if (value == null || value.trim().length() == 0) {
			throw new IllegalArgumentException();
		}
		int c;
		try {
			// "0" is handled apart so it yields 0 without going through Color.parseColor; as an
			// ARGB value, 0 has zero alpha.
			if (value.equalsIgnoreCase("0")) {
				c = 0;
			} else {
				// Color.parseColor accepts #RRGGBB or #AARRGGBB; for example "#FF0000" gives
				// 0xFFFF0000, with full alpha filled in for the six-digit form.
				c = Color.parseColor(value);
			}
		} catch (IllegalArgumentException iae) {
			c = 0;
		}
		return c;
	}

	private void processActionBarProperties(final String element,
			final HashMap<String, HashMap<String, String>> subgroups) {
		final String eParts[] = getParts(element);
		String elementKey = eParts[1];
		// An element without a qualifier writes the "Default" entries that the getters fall back
		// to.
		if (elementKey == null) {
			elementKey = "Default";
		}

		// Subgroup and property names match case-insensitively. Unknown names are ignored without
		// error.
		for (String key : subgroups.keySet()) {
			final HashMap<String, String> value = subgroups.get(key);
			final Iterator<String> iter = value.keySet().iterator();
			if (key.equalsIgnoreCase("independent")) {
				while (iter.hasNext()) {
					final String property = iter.next();
					if (property.equalsIgnoreCase("background")) {
						this.setActionBar_BackgroundColor(elementKey, value.get(property));
					} else if (property.equalsIgnoreCase("bg_top_shadow")) {
						this.setActionBar_BackgroundShadowColor_Ctx(elementKey, value.get(property));
					} else if (property.equalsIgnoreCase("bg_bottom_shadow")) {
						this.setActionBar_BackgroundShadowColor_Def(elementKey, value.get(property));
					} else if (property.equalsIgnoreCase("separator")) {
						this.setActionBar_SeparatorColor(elementKey, value.get(property));
					} else if (property.equalsIgnoreCase("foreground")) {
						this.setActionBar_TextColor(elementKey, value.get(property));
					} else if (property.equalsIgnoreCase("fonttype")) {
						// Typeface.create takes a family name. The null check keeps any earlier
						// typeface if none is returned.
						final Typeface tf = Typeface.create(value.get(property), Typeface.NORMAL);
						if (tf != null) {
							this.setActionBarFontType(elementKey, tf);
						}
					} else if (property.equalsIgnoreCase("fontsize")) {
						// Float.valueOf throws NumberFormatException on a malformed size, which
						// ends processing of the remaining properties. The button path uses
						// getFloat and skips the value instead.
						this.setActionBar_FontSize(elementKey, Float.valueOf(value.get(property)));
					}
				}
			} else if (key.equalsIgnoreCase("pressed")) {
				while (iter.hasNext()) {
					final String property = iter.next();
					if (property.equalsIgnoreCase("background")) {
						this.setActionBar_BackgroundColor_Pressed(elementKey, value.get(property));
					}
				}
			}
		}
	}

	private void processButtonProperties(final String element, final HashMap<String, HashMap<String, String>> subgroups) {
		final String eParts[] = getParts(element);
		String elementKey = eParts[1];
		// As for the action bar, an unqualified element fills the "Default" entries.
		if (elementKey == null) {
			elementKey = "Default";
		}

		for (String key : subgroups.keySet()) {
			final HashMap<String, String> value = subgroups.get(key);
			final Iterator<String> iter = value.keySet().iterator();
			if (key.equalsIgnoreCase("focused_enabled")) {
				while (iter.hasNext()) {
					final String property = iter.next();
					if (property.equalsIgnoreCase("background")) {
						// A single background color is stored in both the start and end maps, so
						// the two ends always match.
						mButton_Color_focused_enabled_start.put(elementKey, parseColor(value.get(property)));
						mButton_Color_focused_enabled_end.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("border")) {
						mButton_Color_focused_enabled_border.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("bg_top_shadow")) {
						mButton_Color_focused_enabled_tShadow.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("bg_bottom_shadow")) {
						mButton_Color_focused_enabled_bShadow.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("bg_dark_bottom_shadow")) {
						mButton_Color_focused_enabled_dbShadow.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("foreground")) {
						mButton_TextColor_focused_enabled.put(elementKey, parseColor(value.get(property)));
					}
				}
			} else if (key.equalsIgnoreCase("focused_notenabled")) {
				while (iter.hasNext()) {
					final String property = iter.next();
					if (property.equalsIgnoreCase("background")) {
						mButton_Color_focused_notenabled_start.put(elementKey, parseColor(value.get(property)));
						mButton_Color_focused_notenabled_end.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("border")) {
						mButton_Color_focused_notenabled_border.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("bg_top_shadow")) {
						mButton_Color_focused_notenabled_tShadow.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("bg_bottom_shadow")) {
						mButton_Color_focused_notenabled_bShadow.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("bg_dark_bottom_shadow")) {
						mButton_Color_focused_notenabled_dbShadow.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("foreground")) {
						mButton_TextColor_focused_notenabled.put(elementKey, parseColor(value.get(property)));
					}
				}
			} else if (key.equalsIgnoreCase("notfocused_enabled")) {
				// The not-focused states have no "border" property, so such an entry is ignored
				// here.
				while (iter.hasNext()) {
					final String property = iter.next();
					if (property.equalsIgnoreCase("background")) {
						mButton_Color_notfocused_enabled_start.put(elementKey, parseColor(value.get(property)));
						mButton_Color_notfocused_enabled_end.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("bg_top_shadow")) {
						mButton_Color_notfocused_enabled_tShadow.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("bg_bottom_shadow")) {
						mButton_Color_notfocused_enabled_bShadow.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("bg_dark_bottom_shadow")) {
						mButton_Color_notfocused_enabled_dbShadow.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("foreground")) {
						mButton_TextColor_notfocused_enabled.put(elementKey, parseColor(value.get(property)));
					}
				}
			} else if (key.equalsIgnoreCase("notfocused_notenabled")) {
				while (iter.hasNext()) {
					final String property = iter.next();
					if (property.equalsIgnoreCase("background")) {
						mButton_Color_notfocused_notenabled_start.put(elementKey, parseColor(value.get(property)));
						mButton_Color_notfocused_notenabled_end.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("bg_top_shadow")) {
						mButton_Color_notfocused_notenabled_tShadow.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("bg_bottom_shadow")) {
						mButton_Color_notfocused_notenabled_bShadow.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("bg_dark_bottom_shadow")) {
						mButton_Color_notfocused_notenabled_dbShadow.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("foreground")) {
						mButton_TextColor_notfocused_notenabled.put(elementKey, parseColor(value.get(property)));
					}
				}
			} else if (key.equalsIgnoreCase("pressed")) {
				while (iter.hasNext()) {
					final String property = iter.next();
					if (property.equalsIgnoreCase("background")) {
						mButton_Color_pressed_start.put(elementKey, parseColor(value.get(property)));
						mButton_Color_pressed_end.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("border")) {
						mButton_Color_pressed_border.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("bg_top_shadow")) {
						mButton_Color_pressed_tShadow.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("bg_bottom_shadow")) {
						mButton_Color_pressed_bShadow.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("bg_dark_bottom_shadow")) {
						mButton_Color_pressed_dbShadow.put(elementKey, parseColor(value.get(property)));
					} else if (property.equalsIgnoreCase("foreground")) {
						mButton_TextColor_pressed.put(elementKey, parseColor(value.get(property)));
					}
				}
			} else if (key.equalsIgnoreCase("independent")) {
				while (iter.hasNext()) {
					String property = iter.next();
					if (property.equalsIgnoreCase("fontstyle")) {
						// Every value must be non-null, because equalsIgnoreCase here and
						// parseColor elsewhere throw on null. Any style other than bold, italic or
						// underlined is stored as "normal".
						if (value.get(property).equalsIgnoreCase("bold")) {
							mButton_FontStyle.put(elementKey, "bold");
						} else if (value.get(property).equalsIgnoreCase("italic")) {
							mButton_FontStyle.put(elementKey, "italic");
						} else if (value.get(property).equalsIgnoreCase("underlined")) {
							mButton_FontStyle.put(elementKey, "underlined");
						} else {
							mButton_FontStyle.put(elementKey, "normal");
						}
					} else if (property.equalsIgnoreCase("fonttype")) {
						final Typeface tf = Typeface.create(value.get(property), Typeface.NORMAL);
						if (tf != null) {
							mButton_FontType.put(elementKey, tf);
						}
					} else if (property.equalsIgnoreCase("fontsize")) {
						// getFloat logs and returns null for a malformed size, so any earlier
						// entry for this element is kept.
						final Float fontsize = getFloat(value.get(property));
						if (fontsize != null) {
							mButton_FontSize.put(elementKey, fontsize);
						}
					} else if (property.equalsIgnoreCase("solidcolor")) {
						// In the independent subgroup, "solidcolor" sets the group-button
						// separator color, not a light color.
						mGroupButton_separator_color.put(elementKey, parseColor(value.get(property)));
					}
				}
			} else if (key.equalsIgnoreCase("checked_notfocused_enabled")) {
				while (iter.hasNext()) {
					String property = iter.next();
					if (property.equalsIgnoreCase("solidcolor")) {
						mButton_Light_checked_enabled.put(elementKey, parseColor(value.get(property)));
					}
				}
			} else if (key.equalsIgnoreCase("notchecked_notfocused_enabled")) {
				while (iter.hasNext()) {
					String property = iter.next();
					if (property.equalsIgnoreCase("solidcolor")) {
						mButton_Light_notchecked_enabled.put(elementKey, parseColor(value.get(property)));
					}
				}
			} else if (key.equalsIgnoreCase("checked_notfocused_notenabled")) {
				while (iter.hasNext()) {
					String property = iter.next();
					if (property.equalsIgnoreCase("solidcolor")) {
						mButton_Light_checked_notenabled.put(elementKey, parseColor(value.get(property)));
					}
				}
			} else if (key.equalsIgnoreCase("notchecked_notfocused_notenabled")) {
				while (iter.hasNext()) {
					String property = iter.next();
					if (property.equalsIgnoreCase("solidcolor")) {
						mButton_Light_notchecked_notenabled.put(elementKey, parseColor(value.get(property)));
					}
				}
			} else if (key.equalsIgnoreCase("checked_focused_notenabled")) {
				// The focused and pressed checked states write into the same maps as the
				// not-focused ones. If several of these subgroups are present, the one iterated
				// last wins, and HashMap iteration order is not defined.
				while (iter.hasNext()) {
					final String property = iter.next();
					if (property.equalsIgnoreCase("solidcolor")) {
						mButton_Light_checked_notenabled.put(elementKey, parseColor(value.get(property)));
					}
				}
			} else if (key.equalsIgnoreCase("notchecked_focused_notenabled")) {
				while (iter.hasNext()) {
					final String property = iter.next();
					if (property.equalsIgnoreCase("solidcolor")) {
						mButton_Light_notchecked_notenabled.put(elementKey, parseColor(value.get(property)));
					}
				}
			} else if (key.equalsIgnoreCase("checked_focused_enabled")) {
				while (iter.hasNext()) {
					final String property = iter.next();
					if (property.equalsIgnoreCase("solidcolor")) {
						mButton_Light_checked_enabled.put(elementKey, parseColor(value.get(property)));
					}
				}
			} else if (key.equalsIgnoreCase("notchecked_focused_enabled")) {
				while (iter.hasNext()) {
					final String property = iter.next();
					if (property.equalsIgnoreCase("solidcolor")) {
						mButton_Light_notchecked_enabled.put(elementKey, parseColor(value.get(property)));
					}
				}
			} else if (key.equalsIgnoreCase("checked_pressed")) {
				while (iter.hasNext()) {
					final String property = iter.next();
					if (property.equalsIgnoreCase("solidcolor")) {
						mButton_Light_checked_enabled.put(elementKey, parseColor(value.get(property)));
					}
				}
			} else if (key.equalsIgnoreCase("notchecked_pressed")) {
				while (iter.hasNext()) {
					final String property = iter.next();
					if (property.equalsIgnoreCase("solidcolor")) {
						mButton_Light_notchecked_enabled.put(elementKey, parseColor(value.get(property)));
					}
				}
			}
		}
	}


}
