package com.sap.maf.uicontrols;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class helps to convert from the stylesheet format to the Java Based format which is used by the framework.
 */
@Deprecated
public class MAFColorPalette {

    /**
     * Image property groups keyed by name. Each value is the inner map object the caller passed
     * in, not a copy, so later changes made by the caller show up here.
     */
    private HashMap<String, HashMap<String, String>> imageList = new HashMap<String, HashMap<String, String>>();

    // store the image key-value pairs
    private void processImageProperties(HashMap<String, HashMap<String, String>> imageProperties) {
        // A key that is already present is replaced, so the last call for a given name wins. An
        // empty argument leaves imageList unchanged.
        for (String key : imageProperties.keySet()) {
            HashMap<String, String> imageProps = imageProperties.get(key);
            imageList.put(key, imageProps);
        }
    }

    /**
     * Applies list view colours and sizes for one view. Outer keys are state names and inner keys
     * are property names, and both are matched case-insensitively. Unknown states and properties
     * are skipped without error.
     */
    private void processListViewProperties(String name, HashMap<String, HashMap<String, String>> listViewProperties) {
        String[] alarmParts = getParts(name);
        String viewID = alarmParts[1];
        // A null second part means the name carries no view ID, so the values are stored under the
        // shared key "Default".
        if (null == viewID) { //index 1 contains just the name of the listview
            viewID = "Default";
        }
        //evaluate the different states
        for (String state : listViewProperties.keySet()) {
            HashMap<String, String> stateProps = listViewProperties.get(state);
            // Inner keys are compared ignoring case, so "Foreground" and "foreground" in the same
            // state would both match. HashMap order is unspecified, so which of them is applied
            // last is not fixed.
            Iterator<String> iter = stateProps.keySet().iterator();
            // Loop through all the color properties and retrieve values
            if (state.equalsIgnoreCase("pressed")) {
                while (iter.hasNext()) {
                    String propertyKey = iter.next();
                    if (propertyKey.equalsIgnoreCase("foreground")) {
                        setListView_TextColor_Pressed(viewID, stateProps.get(propertyKey));
                    } else if (propertyKey.equalsIgnoreCase("background")) {
                        setListView_Color_Pressed(viewID, stateProps.get(propertyKey));
                    }
                }
            } else if (state.equalsIgnoreCase("selected")) {
                while (iter.hasNext()) {
                    String propertyKey = iter.next();
                    if (propertyKey.equalsIgnoreCase("foreground")) {
                        setListView_TextColor_Selected(viewID, stateProps.get(propertyKey));
                    } else if (propertyKey.equalsIgnoreCase("background")) {
                        setListView_Color_Selected(viewID, stateProps.get(propertyKey));
                    }
                }
            } else if (state.equalsIgnoreCase("focused_enabled")) {
                while (iter.hasNext()) {
                    String propertyKey = iter.next();
                    if (propertyKey.equalsIgnoreCase("foreground")) {
                        // The focused_enabled value is applied to both the focused and the
                        // window-focused state. No separate state name is read for window focus.
                        setListView_TextColor_Focused(viewID, stateProps.get(propertyKey));
                        setListView_TextColor_WindowFocused(viewID, stateProps.get(propertyKey));
                    } else if (propertyKey.equalsIgnoreCase("background")) {
                        setListView_Color_Focused(viewID, stateProps.get(propertyKey));
                        setListView_Color_WindowFocused(viewID, stateProps.get(propertyKey));
                    }
                }
            } else if (state.equalsIgnoreCase("independent")) {
                while (iter.hasNext()) {
                    String propertyKey = iter.next();
                    if (propertyKey.equalsIgnoreCase("foreground")) {
                        setListView_TextColor_Default(viewID, stateProps.get(propertyKey));
                    } else if (propertyKey.equalsIgnoreCase("background")) {
                        setListView_Color_Default(viewID, stateProps.get(propertyKey));
                    } else if (propertyKey.equalsIgnoreCase("separator")) {
                        setListView_DividerColor(viewID, stateProps.get(propertyKey));
                    } else if (propertyKey.equalsIgnoreCase("border")) {
                        // new Integer(String) parses a decimal integer. A non-numeric or null
                        // value throws NumberFormatException, which stops this call, including any
                        // states not yet visited.
                        setListView_DividerHeight(viewID, new Integer(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("sectioncolor")) {
                        setListView_SectionColor(viewID, stateProps.get(propertyKey));
                    } else if (propertyKey.equalsIgnoreCase("sectiontextcolor")) {
                        setListView_SectionTextColor(viewID, stateProps.get(propertyKey));
                    } else if (propertyKey.equalsIgnoreCase("sectiontextsize")) { // Section text size
                        // new Float(String) throws NumberFormatException for text that is not a
                        // number and NullPointerException for null.
                        setListView_SectionTextSize(viewID, new Float(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("segmentedsectioncolor")) { // Segmented Style section properties
                        setListView_SegmentedSectionColor(viewID, stateProps.get(propertyKey));
                    } else if (propertyKey.equalsIgnoreCase("segmentedsectionlinecolor")) {
                        setListView_SegmentedSectionLineColor(viewID, stateProps.get(propertyKey));
                    } else if (propertyKey.equalsIgnoreCase("segmentedsectionlinethickness")) {
                        // This follows the same parsing rule as border: "2" gives 2, while "2.5"
                        // throws NumberFormatException.
                        setListView_SegmentedSectionLineThickness(viewID, Integer.valueOf(Integer.parseInt(stateProps.get(propertyKey))));
                    } else if (propertyKey.equalsIgnoreCase("segmentedsectiontextcolor")) {
                        setListView_SegmentedSectionTextColor(viewID, stateProps.get(propertyKey));
                    }
                }
            }
        }
    }

    /**
     * Only the "independent" state is read for number pickers. Every other state name is ignored.
     */
    private void processNumberPickerProperties(String name, HashMap<String, HashMap<String, String>> numberPickerProperties) {
        String[] alarmParts = getParts(name);
        String viewID = alarmParts[1];
        if (null == viewID) { //index 1 contains just the name of the number picker
            viewID = "Default";
        }
        //evaluate the different states
        for (String state : numberPickerProperties.keySet()) {
            if (state.equalsIgnoreCase("independent")) {
                HashMap<String, String> stateProps = numberPickerProperties.get(state);
                Iterator<String> iter = stateProps.keySet().iterator();
                // Loop through all the color properties and retrieve values
                while (iter.hasNext()) {
                    String propertyKey = iter.next();
                    if (propertyKey.equalsIgnoreCase("foreground")) {
                        setNumberPicker_CurrentTextColor(viewID, stateProps.get(propertyKey));
                    }
                    // This is a plain if rather than else-if, so each key is tested against every
                    // name. A key can match at most one name, so the outcome is the same.
                    if (propertyKey.equalsIgnoreCase("hintcolor")) {
                        setNumberPicker_NotCurrentTextColor(viewID, stateProps.get(propertyKey));
                    }
                    if (propertyKey.equalsIgnoreCase("fontstyle")) { // All font styles
                        // A null style value throws NullPointerException here. Any style other
                        // than bold, italic or underlined, including an empty string, is stored as
                        // "normal".
                        if (stateProps.get(propertyKey).equalsIgnoreCase("bold")) {
                            setNumberPicker_FontStyle(viewID, "bold");
                        } else if (stateProps.get(propertyKey).equalsIgnoreCase("italic")) {
                            setNumberPicker_FontStyle(viewID, "italic");
                        } else if (stateProps.get(propertyKey).equalsIgnoreCase("underlined")) {
                            setNumberPicker_FontStyle(viewID, "underlined");
                        } else {
                            setNumberPicker_FontStyle(viewID, "normal");
                        }
                    } else if (propertyKey.equalsIgnoreCase("fonttype")) { // Font type
                        // The property value is passed as the family name. A Typeface is set only
                        // when it is non-null, so a null result leaves any font type set earlier
                        // for this view in place.
                        Typeface tf = Typeface.create(stateProps.get(propertyKey), Typeface.NORMAL);
                        if (tf != null) {
                            setNumberPicker_FontType(viewID, tf);
                        }
                    } else if (propertyKey.equalsIgnoreCase("fontsize")) { // Font size
                        // A null from getFloat skips the size, so a size set earlier for this view
                        // stays in place.
                        Float value = this.getFloat(stateProps.get(propertyKey));
                        if (value != null) {
                            setNumberPicker_FontSize(viewID, value.floatValue());
                        }
                    }
                }
            }
        }
    }


    // EditText colors and fonts, keyed by view name
    private Map<String, Integer> mEditTextColor_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_TextColor_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_HintTextColor_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_TextColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_HintTextColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderWidth_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_TextColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_HintTextColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_TextColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_HintTextColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditTextBorderColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_TextColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mEditText_HintTextColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Float> mEditText_FontSize = new HashMap<String, Float>();
    private Map<String, Typeface> mEditText_FontType = new HashMap<String, Typeface>();
    private Map<String, String> mEditText_FontStyle = new HashMap<String, String>(); //normal, bold, italic or underlined


    /**
     * Stores EditText state colours, converted by parseColor, into the per-state maps above, keyed
     * by view ID or "Default". A later call for the same ID overwrites earlier values key by key.
     * State and property names are matched ignoring case.
     */
    private void processEditTextProperties(String name, HashMap<String, HashMap<String, String>> editTextProperties) {
        String[] alarmParts = getParts(name);
        String buttonID = alarmParts[1];
        if (null == buttonID) { //index 1 contains just the name of the edit text
            buttonID = "Default";
        }
//evaluate the different states
        for (String state : editTextProperties.keySet()) {
            HashMap<String, String> stateProps = editTextProperties.get(state);
            Iterator<String> iter = stateProps.keySet().iterator();
// Loop through all the color properties and retrieve values
            if (state.equalsIgnoreCase("focused_enabled")) {
                while (iter.hasNext()) {
                    String propertyKey = iter.next();
                    if (propertyKey.equalsIgnoreCase("background")) {//Background
                        mEditTextColor_focused_enabled.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("border")) { //Border color
                        mEditTextBorderColor_focused_enabled.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("foreground")) { // Text color
                        mEditText_TextColor_focused_enabled.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("hintcolor")) { // Hint color
                        mEditText_HintTextColor_focused_enabled.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    }
                }
            } else if (state.equalsIgnoreCase("focused_notenabled")) {
                while (iter.hasNext()) {
                    String propertyKey = iter.next();
                    if (propertyKey.equalsIgnoreCase("background")) {//Background
                        mEditTextColor_focused_notenabled.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("border")) { //Border
                        mEditTextBorderColor_focused_notenabled.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("foreground")) { // Text
                        mEditText_TextColor_focused_notenabled.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("hintcolor")) { // Hint color
                        mEditText_HintTextColor_focused_notenabled.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    }
                }
            } else if (state.equalsIgnoreCase("notfocused_enabled")) { // border is not evaluated in this state
                while (iter.hasNext()) {
                    String propertyKey = iter.next();
                    if (propertyKey.equalsIgnoreCase("background")) {//Background
                        mEditTextColor_notfocused_enabled.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("foreground")) { // Text color
                        mEditText_TextColor_notfocused_enabled.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("hintcolor")) { // Hint color
                        mEditText_HintTextColor_notfocused_enabled.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    }
                }
            } else if (state.equalsIgnoreCase("notfocused_notenabled")) { // border is not evaluated in this state
                while (iter.hasNext()) {
                    String propertyKey = iter.next();
                    if (propertyKey.equalsIgnoreCase("background")) {//Background
                        mEditTextColor_notfocused_notenabled.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("foreground")) { // Text color
                        mEditText_TextColor_notfocused_notenabled.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("hintcolor")) { // Hint color
                        mEditText_HintTextColor_notfocused_notenabled.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    }
                }
            } else if (state.equalsIgnoreCase("pressed")) { // pressed state
                while (iter.hasNext()) {
                    String propertyKey = iter.next();
                    if (propertyKey.equalsIgnoreCase("background")) {//Background
                        mEditTextBorderWidth_pressed.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("border")) { //Border color
                        mEditTextBorderColor_pressed.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("foreground")) { // Text color
                        mEditText_TextColor_pressed.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("hintcolor")) { // Hint color
                        mEditText_HintTextColor_pressed.put(buttonID, parseColor(stateProps.get(propertyKey)));
                    }
                }
            } else if (state.equalsIgnoreCase("independent")) { // Other properties
                while (iter.hasNext()) {
                    String propertyKey = iter.next();
                    // This uses the same style rule as the number picker: a null value throws, and
                    // anything other than bold, italic or underlined becomes "normal".
                    if (propertyKey.equalsIgnoreCase("fontstyle")) { // All font styles
                        if (stateProps.get(propertyKey).equalsIgnoreCase("bold")) {
                            mEditText_FontStyle.put(buttonID, "bold");
                        } else if (stateProps.get(propertyKey).equalsIgnoreCase("italic")) {
                            mEditText_FontStyle.put(buttonID, "italic");
                        } else if (stateProps.get(propertyKey).equalsIgnoreCase("underlined")) {
                            mEditText_FontStyle.put(buttonID, "underlined");
                        } else {
                            mEditText_FontStyle.put(buttonID, "normal");
                        }
                    } else if (propertyKey.equalsIgnoreCase("fonttype")) { //Font type
                        // Only a non-null Typeface is stored, so a failed lookup keeps any earlier
                        // font type for this ID.
                        Typeface tf = Typeface.create(stateProps.get(propertyKey), Typeface.NORMAL);
                        if (tf != null) {
                            mEditText_FontType.put(buttonID, tf);
                        }
                    } else if (propertyKey.equalsIgnoreCase("fontsize")) { //Font size
                        // A null from getFloat leaves any size stored earlier for this ID
                        // unchanged.
                        Float value = this.getFloat(stateProps.get(propertyKey));
                        if (value != null) {
                            mEditText_FontSize.put(buttonID, value.floatValue());
                        }
                    }
                }
            }
        }
    }


    /**
     * Spinner colours keyed by spinner ID or "Default", filled only by processDropDownProperties.
     * The notfocused states have no FillColor map because border is read only in the focused and
     * pressed states.
     */
    private Map<String, Integer> mSpinnerColor_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTriangleColor_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTextColor_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTriangleColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerFillColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTextColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTriangleColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerFillColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTextColor_pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTriangleColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTextColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTriangleColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerFillColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTextColor_focused_notenabled = new HashMap<String, Integer>();

    /**
     * Applies drop-down colours for one spinner. In every state, "solidcolor" feeds the Triangle
     * maps and "foreground" feeds the Text maps. Where it is read, "border" feeds the FillColor
     * maps. Values are stored as returned by parseColor.
     */
    private void processDropDownProperties(String name, HashMap<String, HashMap<String, String>> dropDownProperties) {
        // This walks the states with an explicit iterator instead of for-each. The traversal is
        // the same, and HashMap order is still unspecified.
        Iterator<String> iter0 = dropDownProperties.keySet().iterator();
        String[] alarmParts = getParts(name);
        String spinnerID = alarmParts[1];
        // Without a second name part, spinner values share the "Default" key, so two unnamed
        // spinners overwrite each other.
        if (null == spinnerID) { //index 1 contains just the name of the spinner
            spinnerID = "Default";
        }
//evaluate the different states
        while (iter0.hasNext()) {
            String state = iter0.next();
            HashMap<String, String> stateProps = dropDownProperties.get(state);
            Iterator<String> iter = stateProps.keySet().iterator();
// Loop through all the color properties and retrieve values
            if (state.equalsIgnoreCase("focused_enabled")) {
                while (iter.hasNext()) {
                    String propertyKey = iter.next();
                    if (propertyKey.equalsIgnoreCase("background")) {//Background
                        mSpinnerColor_focused_enabled.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("border")) { //Border
                        mSpinnerFillColor_focused_enabled.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("solidcolor")) { //Triangle
                        mSpinnerTriangleColor_focused_enabled.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("foreground")) { // Text
                        mSpinnerTextColor_focused_enabled.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    }
                }
            } else if (state.equalsIgnoreCase("focused_notenabled")) {
                while (iter.hasNext()) {
                    String propertyKey = iter.next();
                    if (propertyKey.equalsIgnoreCase("background")) {//Background
                        mSpinnerColor_focused_notenabled.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("border")) { //Border
                        mSpinnerFillColor_focused_notenabled.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("solidcolor")) { //Triangle
                        mSpinnerTriangleColor_focused_notenabled.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("foreground")) { // Text
                        mSpinnerTextColor_focused_notenabled.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    }
                }
            } else if (state.equalsIgnoreCase("notfocused_enabled")) { // border is not evaluated in this state
                while (iter.hasNext()) {
                    String propertyKey = iter.next();
                    if (propertyKey.equalsIgnoreCase("background")) {//Background
                        mSpinnerColor_notfocused_enabled.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("solidcolor")) { //Triangle
                        mSpinnerTriangleColor_notfocused_enabled.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("foreground")) { // Text color
                        mSpinnerTextColor_notfocused_enabled.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    }
                }
            } else if (state.equalsIgnoreCase("notfocused_notenabled")) { // border is not evaluated in this state
                while (iter.hasNext()) {
                    String propertyKey = iter.next();
                    if (propertyKey.equalsIgnoreCase("background")) {//Background
                        mSpinnerColor_notfocused_notenabled.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("solidcolor")) { //Triangle
                        mSpinnerTriangleColor_notfocused_notenabled.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("foreground")) { // Text color
                        mSpinnerTextColor_notfocused_notenabled.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    }
                }
            } else if (state.equalsIgnoreCase("pressed")) { // pressed state
                while (iter.hasNext()) {
                    String propertyKey = iter.next();
                    if (propertyKey.equalsIgnoreCase("background")) {//Background
                        mSpinnerColor_pressed.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("border")) { //Border color
                        mSpinnerFillColor_pressed.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("solidcolor")) { //Triangle
                        mSpinnerTriangleColor_pressed.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    } else if (propertyKey.equalsIgnoreCase("foreground")) { // Text color
                        mSpinnerTextColor_pressed.put(spinnerID, parseColor(stateProps.get(propertyKey)));
                    }
                }
            }
        }
    }

}
