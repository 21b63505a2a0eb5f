package com.sap.maf.uicontrols;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * MAFColorPalette provides a way to dynamically change the looks of the MAF UI controls. This class is used as a way to
 * standardize the customization of the basic UI controls like switches and spinners, without having to edit the UI
 * control themselves. <br/>
 * <br/>
 * Every value is looked up by a key; when no value is stored for the given key, the value stored under "Default" is
 * returned.
 */

@Deprecated
public class MAFColorPalette {

    /**
     * Each map holds one radio-button value per brand key, with the fallback value stored under
     * the key "Default". The field name gives the part drawn and the state combination it applies
     * to.
     */
    private Map<String, Integer> mRadioButton_BaseColor_pressed_checked = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterColor_pressed_checked = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_pressed_checked = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterHighlight_pressed_checked = new HashMap<>();
    private Map<String, Integer> mRadioButton_BaseColor_pressed_notchecked = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterColor_pressed_notchecked = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_pressed_notchecked = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterHighlight_pressed_notchecked = new HashMap<>();
    /**
     * For the base, center, center border and center highlight parts, the maps cover all eight
     * combinations of checked, focused and enabled. The pressed maps above split only on checked.
     */
    private Map<String, Integer> mRadioButton_BaseColor_checked_focused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_FocusColor_checked_focused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterColor_checked_focused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_checked_focused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterHighlight_checked_focused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_BaseColor_checked_focused_notenabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_FocusColor_checked_focused_notenabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterColor_checked_focused_notenabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_checked_focused_notenabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterHighlight_checked_focused_notenabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_BaseColor_notchecked_focused_notenabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterColor_notchecked_focused_notenabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_focused_notenabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_focused_notenabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_BaseColor_notchecked_focused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterColor_notchecked_focused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_focused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_focused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_BaseColor_notchecked_notfocused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterColor_notchecked_notfocused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_notfocused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_notfocused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_BaseColor_notchecked_notfocused_notenabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterColor_notchecked_notfocused_notenabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_notfocused_notenabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_BaseColor_checked_notfocused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterColor_checked_notfocused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_checked_notfocused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterHighlight_checked_notfocused_enabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_BaseColor_checked_notfocused_notenabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterColor_checked_notfocused_notenabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_checked_notfocused_notenabled = new HashMap<>();
    private Map<String, Integer> mRadioButton_CenterHighlight_checked_notfocused_notenabled = new HashMap<>();
    /**
     * Font color has no state in its name, so this one map serves every state combination.
     */
    private Map<String, Integer> mRadioButton_FontColor = new HashMap<>();

    /**
     * Keyed first by UI element key, and the inner maps are handed to callers as they stand.
     * Unlike the color maps, this field has no initializer and stays null until it is assigned.
     */
    private HashMap<String, HashMap<String, HashMap<String, String>>> mCustomUIElements;

    /**
     * Returns the property maps stored for one UI element key. Returns null both when no custom
     * elements have been set and when the key has no entry, so callers must check for null before
     * reading it.
     */
    public HashMap<String, HashMap<String, String>> getPropertiesForCustomUIElement(final String pUIElementKey) {

        // Needed because the field starts out null. Calling get on it directly would throw
        // NullPointerException.
        if (mCustomUIElements == null) {
            return null;
        }

        return (mCustomUIElements.get(pUIElementKey));
    }

    /**
     * Looks up the brand key first and falls back to "Default" only when that lookup yields null.
     * A brand entry of 0 is therefore returned as 0, not replaced. Example: with brand "A" stored
     * as 0xFF0000FF and "Default" as 0xFF000000, key "A" gives 0xFF0000FF and key "B" gives
     * 0xFF000000.
     */
    public int getRadioButton_BaseColor_checked_focused_enabled(final String pSelectedBrandKey) {
        // HashMap accepts a null key. A null brand key is looked up like any other and, unless a
        // null key was stored, ends at the "Default" entry.
        Integer color = mRadioButton_BaseColor_checked_focused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            // The fallback key is matched exactly and by case, so an entry stored as "default" is
            // never used here.
            color = mRadioButton_BaseColor_checked_focused_enabled.get("Default");
        }
        // Unboxing to int throws NullPointerException when neither the brand key nor "Default" has
        // a value. This is always the case while the map is still empty.
        return color;
    }

    /**
     * Same brand-then-"Default" lookup for the checked, focused, disabled base color. It throws
     * NullPointerException when both entries are missing.
     */
    public int getRadioButton_BaseColor_checked_focused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_BaseColor_checked_focused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_BaseColor_checked_focused_notenabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_BaseColor_checked_notfocused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_BaseColor_checked_notfocused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_BaseColor_checked_notfocused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_BaseColor_checked_notfocused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_BaseColor_checked_notfocused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_BaseColor_checked_notfocused_notenabled.get("Default");
        }
        return color;
    }

    /**
     * Unchecked counterpart of the focused, enabled base color. A value stored for one checked
     * state never stands in for the other.
     */
    public int getRadioButton_BaseColor_notchecked_focused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_BaseColor_notchecked_focused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_BaseColor_notchecked_focused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_BaseColor_notchecked_focused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_BaseColor_notchecked_focused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_BaseColor_notchecked_focused_notenabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_BaseColor_notchecked_notfocused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_BaseColor_notchecked_notfocused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_BaseColor_notchecked_notfocused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_BaseColor_notchecked_notfocused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_BaseColor_notchecked_notfocused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_BaseColor_notchecked_notfocused_notenabled.get("Default");
        }
        return color;
    }

    /**
     * Pressed variants are keyed only by checked state, so focus and enabled state play no part in
     * choosing them.
     */
    public int getRadioButton_BaseColor_pressed_checked(final String pSelectedBrandKey) {
        Integer color = mRadioButton_BaseColor_pressed_checked.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_BaseColor_pressed_checked.get("Default");
        }
        return color;
    }

    /**
     * Falls back to "Default" only for this pressed, unchecked map. It never borrows a value from
     * the pressed, checked map.
     */
    public int getRadioButton_BaseColor_pressed_notchecked(final String pSelectedBrandKey) {
        Integer color = mRadioButton_BaseColor_pressed_notchecked.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_BaseColor_pressed_notchecked.get("Default");
        }
        return color;
    }

    /**
     * Center border colors use the same two-step lookup, and each state combination keeps its own
     * "Default" entry. Setting "Default" in one map does not cover the others.
     */
    public int getRadioButton_CenterBorderColor_checked_focused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterBorderColor_checked_focused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterBorderColor_checked_focused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterBorderColor_checked_focused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterBorderColor_checked_focused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterBorderColor_checked_focused_notenabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterBorderColor_checked_notfocused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterBorderColor_checked_notfocused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterBorderColor_checked_notfocused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterBorderColor_checked_notfocused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterBorderColor_checked_notfocused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterBorderColor_checked_notfocused_notenabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterBorderColor_notchecked_focused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterBorderColor_notchecked_focused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterBorderColor_notchecked_focused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterBorderColor_notchecked_focused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterBorderColor_notchecked_focused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterBorderColor_notchecked_focused_notenabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterBorderColor_notchecked_notfocused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterBorderColor_notchecked_notfocused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterBorderColor_notchecked_notfocused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterBorderColor_notchecked_notfocused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled.get("Default");
        }
        return color;
    }

    /**
     * Pressed, checked center border color. Throws NullPointerException if neither the brand key
     * nor "Default" is present.
     */
    public int getRadioButton_CenterBorderColor_pressed_checked(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterBorderColor_pressed_checked.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterBorderColor_pressed_checked.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterBorderColor_pressed_notchecked(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterBorderColor_pressed_notchecked.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterBorderColor_pressed_notchecked.get("Default");
        }
        return color;
    }

    /**
     * Center colors follow the same rule. A brand that sets only some states gets "Default" values
     * for the rest, one map at a time.
     */
    public int getRadioButton_CenterColor_checked_focused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterColor_checked_focused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterColor_checked_focused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterColor_checked_focused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterColor_checked_focused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterColor_checked_focused_notenabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterColor_checked_notfocused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterColor_checked_notfocused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterColor_checked_notfocused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterColor_checked_notfocused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterColor_checked_notfocused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterColor_checked_notfocused_notenabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterColor_notchecked_focused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterColor_notchecked_focused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterColor_notchecked_focused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterColor_notchecked_focused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterColor_notchecked_focused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterColor_notchecked_focused_notenabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterColor_notchecked_notfocused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterColor_notchecked_notfocused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterColor_notchecked_notfocused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterColor_notchecked_notfocused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterColor_notchecked_notfocused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterColor_notchecked_notfocused_notenabled.get("Default");
        }
        return color;
    }

    /**
     * Pressed, checked center color. Brand first, then "Default".
     */
    public int getRadioButton_CenterColor_pressed_checked(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterColor_pressed_checked.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterColor_pressed_checked.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterColor_pressed_notchecked(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterColor_pressed_notchecked.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterColor_pressed_notchecked.get("Default");
        }
        return color;
    }

    /**
     * Center highlight colors use the same brand-then-"Default" lookup. A missing pair of entries
     * ends in NullPointerException through unboxing.
     */
    public int getRadioButton_CenterHighlight_checked_focused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterHighlight_checked_focused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterHighlight_checked_focused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterHighlight_checked_focused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterHighlight_checked_focused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterHighlight_checked_focused_notenabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterHighlight_checked_notfocused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterHighlight_checked_notfocused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterHighlight_checked_notfocused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterHighlight_checked_notfocused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterHighlight_checked_notfocused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterHighlight_checked_notfocused_notenabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterHighlight_notchecked_focused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterHighlight_notchecked_focused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterHighlight_notchecked_focused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterHighlight_notchecked_focused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterHighlight_notchecked_focused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterHighlight_notchecked_focused_notenabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterHighlight_notchecked_notfocused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterHighlight_notchecked_notfocused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterHighlight_notchecked_notfocused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterHighlight_notchecked_notfocused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterHighlight_notchecked_notfocused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterHighlight_notchecked_notfocused_notenabled.get("Default");
        }
        return color;
    }

    /**
     * Pressed, checked center highlight. Independent of the focused and enabled highlight maps.
     */
    public int getRadioButton_CenterHighlight_pressed_checked(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterHighlight_pressed_checked.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterHighlight_pressed_checked.get("Default");
        }
        return color;
    }

    public int getRadioButton_CenterHighlight_pressed_notchecked(final String pSelectedBrandKey) {
        Integer color = mRadioButton_CenterHighlight_pressed_notchecked.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_CenterHighlight_pressed_notchecked.get("Default");
        }
        return color;
    }

    /**
     * Focus colors are looked up the same way. A value of 0 under the brand key is kept rather
     * than falling back.
     */
    public int getRadioButton_FocusColor_checked_focused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_FocusColor_checked_focused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_FocusColor_checked_focused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_FocusColor_checked_focused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_FocusColor_checked_focused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_FocusColor_checked_focused_notenabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_FocusColor_checked_notfocused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_FocusColor_checked_notfocused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_FocusColor_checked_notfocused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_FocusColor_checked_notfocused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_FocusColor_checked_notfocused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_FocusColor_checked_notfocused_notenabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_FocusColor_notchecked_focused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_FocusColor_notchecked_focused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_FocusColor_notchecked_focused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_FocusColor_notchecked_focused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_FocusColor_notchecked_focused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_FocusColor_notchecked_focused_notenabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_FocusColor_notchecked_notfocused_enabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_FocusColor_notchecked_notfocused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_FocusColor_notchecked_notfocused_enabled.get("Default");
        }
        return color;
    }

    public int getRadioButton_FocusColor_notchecked_notfocused_notenabled(final String pSelectedBrandKey) {
        Integer color = mRadioButton_FocusColor_notchecked_notfocused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_FocusColor_notchecked_notfocused_notenabled.get("Default");
        }
        return color;
    }

    /**
     * Pressed, checked focus color, with the brand key first and "Default" second.
     */
    public int getRadioButton_FocusColor_pressed_checked(final String pSelectedBrandKey) {
        Integer color = mRadioButton_FocusColor_pressed_checked.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_FocusColor_pressed_checked.get("Default");
        }
        return color;
    }

    public int getRadioButton_FocusColor_pressed_notchecked(final String pSelectedBrandKey) {
        Integer color = mRadioButton_FocusColor_pressed_notchecked.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_FocusColor_pressed_notchecked.get("Default");
        }
        return color;
    }

    /**
     * One font color for all states. Brand entry first, then "Default", and unboxing throws
     * NullPointerException when both are absent.
     */
    public int getRadioButton_FontColor(final String pSelectedBrandKey) {
        Integer color = mRadioButton_FontColor.get(pSelectedBrandKey);
        if (color == null) {
            color = mRadioButton_FontColor.get("Default");
        }
        return color;
    }

    /**
     * Unboxing a Float behaves like the int getters: a missing brand and "Default" pair throws
     * NullPointerException. Example: brand "A" at 14.5 and "Default" at 12 give 14.5 for "A" and
     * 12 for any other key.
     */
    public float getRadioButton_FontSize(final String pSelectedBrandKey) {
        Float size = mRadioButton_FontSize.get(pSelectedBrandKey);
        if (size == null) {
            size = mRadioButton_FontSize.get("Default");
        }
        return size;
    }

    /**
     * No unboxing happens here, so this getter returns null instead of throwing when neither the
     * brand key nor "Default" has a style.
     */
    public String getRadioButton_FontStyle(final String pSelectedBrandKey) {
        String style = mRadioButton_FontStyle.get(pSelectedBrandKey);
        if (style == null) {
            style = mRadioButton_FontStyle.get("Default");
        }
        return style;
    }

    /**
     * May return null when neither key has a typeface. Choosing a typeface in that case is left to
     * the caller.
     */
    public Typeface getRadioButton_FontType(final String pSelectedBrandKey) {
        Typeface type = mRadioButton_FontType.get(pSelectedBrandKey);
        if (type == null) {
            type = mRadioButton_FontType.get("Default");
        }
        return type;
    }

    /**
     * Spinner colors depend only on focused and enabled state, with no checked state. They use the
     * same brand-then-"Default" lookup.
     */
    public int getSpinnerColor_focused_enabled(final String pSelectedBrandKey) {
        Integer color = mSpinnerColor_focused_enabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mSpinnerColor_focused_enabled.get("Default");
        }
        return color;
    }

    /**
     * Focused but disabled spinner color. Unboxing throws NullPointerException when both the brand
     * and "Default" entries are missing.
     */
    public int getSpinnerColor_focused_notenabled(final String pSelectedBrandKey) {
        Integer color = mSpinnerColor_focused_notenabled.get(pSelectedBrandKey);
        if (color == null) {
            color = mSpinnerColor_focused_notenabled.get("Default");
        }
        return color;
    }

}
