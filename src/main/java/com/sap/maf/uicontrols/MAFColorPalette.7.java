package com.sap.maf.uicontrols;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Every map in this class is keyed by theme id, and each combination of control, state and
 * property gets its own map. Storing a value again for the same theme id replaces the earlier one.
 */
@Deprecated
public class MAFColorPalette {
    /**
     * The option menu characteristics for each of the below option menu states.
     */
    private Map<String, Integer> mOptionMenuColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mOptionMenuColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mOptionMenuColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mOptionMenuColor_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mOptionMenuColor_notfocused_notenabled = new HashMap<String, Integer>();
    /**
     * Filled only from the "foreground" property of the "independent" state. The other option menu
     * states supply background colors only.
     */
    private Map<String, Integer> mOptionMenu_TextColor = new HashMap<String, Integer>();

    /**
     * A radio button's characteristics for each of the below combinations of radio button states.
     */
    private Map<String, Integer> mRadioButton_BaseColor_pressed_checked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_pressed_checked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_pressed_checked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_pressed_checked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_pressed_checked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_BaseColor_pressed_notchecked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_pressed_notchecked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_pressed_notchecked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_pressed_notchecked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_pressed_notchecked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_BaseColor_checked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_checked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_checked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_checked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_checked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_BaseColor_checked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_checked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_checked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_checked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_checked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_BaseColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_BaseColor_notchecked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_notchecked_focused_enabled = new HashMap<String, Integer>();
    /**
     * For the "notchecked_notfocused_enabled" state only the background color is read. For
     * "notchecked_focused_enabled" only background and border are read.
     */
    private Map<String, Integer> mRadioButton_BaseColor_notchecked_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_BaseColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_BaseColor_checked_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_checked_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_checked_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_checked_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_checked_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_BaseColor_checked_notfocused_notenabled = new HashMap<String, Integer>();


    /**
     * Stores the option menu colors of a theme, per option menu state.
     *
     * @param theme The key whose second part is the theme id.
     */
    private void processOptionMenuProperties(final String theme,
                                             final HashMap<String, HashMap<String, String>> optionmenu) {
        // HashMap iteration order is unspecified. If two state names differ only in case, such as
        // "Pressed" and "pressed", it cannot be predicted which one ends up stored.
        final Iterator<String> optionmenuKeys = optionmenu.keySet().iterator();
        // Index 1 is the theme id. A null there falls back to "Default", so all entries without
        // their own theme id share one key.
        String themeId = MAFColorPalette.getParts(theme)[1];
        if(themeId == null) {
            themeId = "Default";
        }
        while (optionmenuKeys.hasNext()) {
            final String state = optionmenuKeys.next();
            // Every state must map to a non-null property map. It is dereferenced on the next line
            // before the state name is checked, so even states that are skipped below need one.
            final HashMap<String, String> optionmenuProperty = optionmenu.get(state);
            final Iterator<String> optionmenuPropertyKeys = optionmenuProperty
                    .keySet().iterator();
            // State and property names are compared ignoring case. States and properties not
            // listed here are skipped without error.
            if (state.equalsIgnoreCase("focused_enabled")) {
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("background")) {
                        mOptionMenuColor_focused_enabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    }
                }
            } else if (state.equalsIgnoreCase("focused_notenabled")) {
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("background")) {
                        mOptionMenuColor_focused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    }
                }
            } else if (state.equalsIgnoreCase("notfocused_enabled")) {
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("background")) {
                        mOptionMenuColor_notfocused_enabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    }
                }
            } else if (state.equalsIgnoreCase("notfocused_notenabled")) {
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("background")) {
                        mOptionMenuColor_notfocused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    }
                }
            } else if (state.equalsIgnoreCase("pressed")) {
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("background")) {
                        mOptionMenuColor_pressed.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    }
                }
            } else if (state.equalsIgnoreCase("independent")) {
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    // Only "foreground" is read for the "independent" state, and it becomes the
                    // option menu text color.
                    if (keyProperty.equalsIgnoreCase("foreground")) {
                        mOptionMenu_TextColor.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    }
                }
            }
        }
    }

    /**
     * Sets the progress bar's background, progress and secondary progress colors of a theme.
     *
     * @param theme The key whose second part is the theme id.
     */
    private void processProgressBarProperties(final String theme,
                                              final HashMap<String, HashMap<String, String>> optionmenu) {
        // Unlike the other two methods, this one fetches a property map only for the "independent"
        // state. Other states may therefore map to null here.
        final Iterator<String> optionmenuKeys = optionmenu.keySet().iterator();
        String themeId = MAFColorPalette.getParts(theme)[1];
        if(themeId == null) {
            themeId = "Default";
        }

        while (optionmenuKeys.hasNext()) {
            final String state = optionmenuKeys.next();
            // Every other state is ignored, so the progress bar has no per-state colors.
            if (state.equalsIgnoreCase("independent")) {
                final HashMap<String, String> optionmenuProperty = optionmenu.get(state);
                final Iterator<String> optionmenuPropertyKeys = optionmenuProperty
                        .keySet().iterator();
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("background")) {
                        // The raw string is passed to the setter as is. The maps filled by the
                        // other methods store the result of parseColor instead.
                        setProgressBar_BackgroundColor(themeId, optionmenuProperty.get(keyProperty));
                    }
                    // These are separate ifs, not else-if. A key can equal only one of the three
                    // names, so at most one setter runs per property.
                    if (keyProperty.equalsIgnoreCase("foreground")) {
                        setProgressBar_ProgressColor(themeId, optionmenuProperty.get(keyProperty));
                    }
                    if (keyProperty.equalsIgnoreCase("solidcolor")) {
                        setProgressBar_SecondaryProgressColor(themeId, optionmenuProperty.get(keyProperty));
                    }
                }
            }
        }
    }

    /**
     * Stores the radio button colors and font settings of a theme, per radio button state.
     *
     * @param theme The key whose second part is the theme id.
     */
    private void processRadioButtonProperties(final String theme,
                                              final HashMap<String, HashMap<String, String>> optionmenu) {
        // Same layout as processOptionMenuProperties: every state needs a non-null property map,
        // and names are matched ignoring case.
        final Iterator<String> optionmenuKeys = optionmenu.keySet().iterator();
        String themeId = MAFColorPalette.getParts(theme)[1];
        if(themeId == null) {
            themeId = "Default";
        }
        while (optionmenuKeys.hasNext()) {
            final String state = optionmenuKeys.next();
            final HashMap<String, String> optionmenuProperty = optionmenu.get(state);
            final Iterator<String> optionmenuPropertyKeys = optionmenuProperty
                    .keySet().iterator();
            // For the states that read all five properties, the mapping is: background to
            // BaseColor, border to FocusColor, hintcolor to CenterColor, solidcolor to
            // CenterBorderColor and bg_top_shadow to CenterHighlight.
            if (state.equalsIgnoreCase("checked_focused_enabled")) {
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("background")) {
                        mRadioButton_BaseColor_checked_focused_enabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("border")) {
                        mRadioButton_FocusColor_checked_focused_enabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("hintcolor")) {
                        mRadioButton_CenterColor_checked_focused_enabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("solidcolor")) {
                        mRadioButton_CenterBorderColor_checked_focused_enabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("bg_top_shadow")) {
                        mRadioButton_CenterHighlight_checked_focused_enabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    }
                }
            } else if (state.equalsIgnoreCase("notchecked_focused_enabled")) {
                // Only background and border are read for this state. The other properties are
                // ignored.
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("background")) {
                        mRadioButton_BaseColor_notchecked_focused_enabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("border")) {
                        mRadioButton_FocusColor_notchecked_focused_enabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    }
                }
            } else if (state.equalsIgnoreCase("checked_focused_notenabled")) {
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("background")) {
                        mRadioButton_BaseColor_checked_focused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("border")) {
                        mRadioButton_FocusColor_checked_focused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("hintcolor")) {
                        mRadioButton_CenterColor_checked_focused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("solidcolor")) {
                        mRadioButton_CenterBorderColor_checked_focused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("bg_top_shadow")) {
                        mRadioButton_CenterHighlight_checked_focused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    }
                }
            } else if (state.equalsIgnoreCase("notchecked_focused_notenabled")) {
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("background")) {
                        mRadioButton_BaseColor_notchecked_focused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("border")) {
                        mRadioButton_FocusColor_notchecked_focused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("hintcolor")) {
                        mRadioButton_CenterColor_notchecked_focused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("solidcolor")) {
                        mRadioButton_CenterBorderColor_notchecked_focused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("bg_top_shadow")) {
                        mRadioButton_CenterHighlight_notchecked_focused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    }
                }
            } else if (state.equalsIgnoreCase("checked_notfocused_enabled")) {
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("background")) {
                        mRadioButton_BaseColor_checked_notfocused_enabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("border")) {
                        mRadioButton_FocusColor_checked_notfocused_enabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("hintcolor")) {
                        mRadioButton_CenterColor_checked_notfocused_enabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("solidcolor")) {
                        mRadioButton_CenterBorderColor_checked_notfocused_enabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("bg_top_shadow")) {
                        mRadioButton_CenterHighlight_checked_notfocused_enabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    }
                }
            } else if (state.equalsIgnoreCase("checked_notfocused_notenabled")) {
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("background")) {
                        mRadioButton_BaseColor_checked_notfocused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("border")) {
                        mRadioButton_FocusColor_checked_notfocused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("hintcolor")) {
                        mRadioButton_CenterColor_checked_notfocused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("solidcolor")) {
                        mRadioButton_CenterBorderColor_checked_notfocused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("bg_top_shadow")) {
                        mRadioButton_CenterHighlight_checked_notfocused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    }
                }
            } else if (state.equalsIgnoreCase("notchecked_notfocused_enabled")) {
                // Only background is read for this state.
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("background")) {
                        mRadioButton_BaseColor_notchecked_notfocused_enabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    }
                }
            } else if (state.equalsIgnoreCase("notchecked_notfocused_notenabled")) {
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("background")) {
                        mRadioButton_BaseColor_notchecked_notfocused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("border")) {
                        mRadioButton_FocusColor_notchecked_notfocused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("hintcolor")) {
                        mRadioButton_CenterColor_notchecked_notfocused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("solidcolor")) {
                        mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("bg_top_shadow")) {
                        mRadioButton_CenterHighlight_notchecked_notfocused_notenabled.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    }
                }
            } else if (state.equalsIgnoreCase("checked_pressed")) {
                // Stored in the "_pressed_checked" maps, although the state name puts "checked"
                // first.
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("background")) {
                        mRadioButton_BaseColor_pressed_checked.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("border")) {
                        mRadioButton_FocusColor_pressed_checked.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("hintcolor")) {
                        mRadioButton_CenterColor_pressed_checked.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("solidcolor")) {
                        mRadioButton_CenterBorderColor_pressed_checked.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("bg_top_shadow")) {
                        mRadioButton_CenterHighlight_pressed_checked.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    }
                }
            } else if (state.equalsIgnoreCase("notchecked_pressed")) {
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("background")) {
                        mRadioButton_BaseColor_pressed_notchecked.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("border")) {
                        mRadioButton_FocusColor_pressed_notchecked.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("hintcolor")) {
                        mRadioButton_CenterColor_pressed_notchecked.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("solidcolor")) {
                        mRadioButton_CenterBorderColor_pressed_notchecked.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("bg_top_shadow")) {
                        mRadioButton_CenterHighlight_pressed_notchecked.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    }
                }
            }  else if (state.equalsIgnoreCase("independent")) {
                // Font settings do not depend on the radio button state and come only from
                // "independent".
                while (optionmenuPropertyKeys.hasNext()) {
                    String keyProperty = optionmenuPropertyKeys.next();
                    if (keyProperty.equalsIgnoreCase("fontstyle")) {
                        // The fontstyle value must be non-null because it is dereferenced
                        // directly. The stored style is always one of the lower-case values
                        // "bold", "italic", "underlined" or "normal".
                        if (optionmenuProperty.get(keyProperty).equalsIgnoreCase("bold")) {
                            mRadioButton_FontStyle.put(themeId, "bold");
                        } else if (optionmenuProperty.get(keyProperty).equalsIgnoreCase("italic")) {
                            mRadioButton_FontStyle.put(themeId, "italic");
                        } else if (optionmenuProperty.get(keyProperty).equalsIgnoreCase("underlined")) {
                            mRadioButton_FontStyle.put(themeId, "underlined");
                        } else {
                            // Any unrecognised value is stored as "normal" rather than rejected,
                            // and it replaces an earlier style for this theme.
                            mRadioButton_FontStyle.put(themeId, "normal");
                        }
                    } else if (keyProperty.equalsIgnoreCase("fonttype")) {
                        // The family name is passed as given, always with the NORMAL style. The
                        // fontstyle setting is kept separately and is not applied to this
                        // Typeface.
                        Typeface typeFace = Typeface.create(optionmenuProperty.get(keyProperty), Typeface.NORMAL);
                        // A null result leaves any earlier typeface for this theme in place.
                        if (typeFace != null) {
                            mRadioButton_FontType.put(themeId, typeFace);
                        }
                    } else if (keyProperty.equalsIgnoreCase("foreground")) {
                        // The text color comes from "foreground", as it does for the option menu.
                        mRadioButton_FontColor.put(themeId, parseColor(optionmenuProperty.get(keyProperty)));
                    } else if (keyProperty.equalsIgnoreCase("fontsize")) {
                        // A null result from getFloat leaves any earlier size for this theme
                        // unchanged instead of clearing it.
                        Float fontSize = getFloat(optionmenuProperty.get(keyProperty));
                        if (fontSize != null) {
                            mRadioButton_FontSize.put(themeId, fontSize);
                        }
                    }
                }
            }

        }
    }

}
