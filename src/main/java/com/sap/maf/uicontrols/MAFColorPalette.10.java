package com.sap.maf.uicontrols;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Deprecated palette that stores style values per flavor. Each attribute has its own map keyed by
 * flavor name. The entry under "Default" is the one most getters fall back to when the requested
 * flavor has no entry.
 */
@Deprecated
public class MAFColorPalette {

	/**
	 * The key is the flavor name. The "Default" entry is the fallback for getters that use the
	 * conditional lookup, so it should be filled for each map.
	 */
	private Map<String, Integer> mGroupButton_separator_color = new HashMap<String, Integer>();
	private Map<String, Integer> mCheckBox_FocusColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Typeface> mCheckBox_FontType = new HashMap<String, Typeface>();
	private Map<String, Float> mCheckBox_FontSize = new HashMap<String, Float>();
	private Map<String, Integer> mCheckBox_FontColor = new HashMap<String, Integer>();
	private Map<String, String> mCheckBox_FontStyle = new HashMap<String, String>();
	private Map<String, Integer> mCheckBox_FontColor_notenabled = new HashMap<String, Integer>();

	private Map<String, Integer> mEditTextColor_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderColor_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderWidth_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_TextColor_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_HintTextColor_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderWidth_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_TextColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_HintTextColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextColor_pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderColor_pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderWidth_pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_TextColor_pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_HintTextColor_pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextColor_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderColor_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderWidth_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_TextColor_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_HintTextColor_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextColor_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderColor_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditTextBorderWidth_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_TextColor_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mEditText_HintTextColor_focused_notenabled = new HashMap<String, Integer>();
	private Map<String, Float> mEditText_FontSize = new HashMap<String, Float>();
	private Map<String, Typeface> mEditText_FontType = new HashMap<String, Typeface>();
	private Map<String, String> mEditText_FontStyle = new HashMap<String, String>();




	/**
	 * This starts as "Default", the same key the flavor getters fall back to.
	 */
	private String mOptionMenu_flavor = "Default";

	private Map<String, Integer> mDialog_BackgroundColor = new HashMap<String, Integer>();
	private Map<String, Integer> mDialog_TitleTextColor = new HashMap<String, Integer>();
	private Map<String, Typeface> mDialog_TitleTextType = new HashMap<String, Typeface>();
	private Map<String, Float> mDialog_TitleTextSize = new HashMap<String, Float>();
	private Map<String, Integer> mDialog_ContentTextColor = new HashMap<String, Integer>();
	private Map<String, Integer> mDialog_SeparatorLineColor = new HashMap<String, Integer>();
	private Map<String, Integer> mDialog_ButtonSeparatorLineColor = new HashMap<String, Integer>();

	private Map<String, Integer> mListView_Color_Pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_Color_Selected = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_Color_Focused = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_Color_WindowFocused = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_Color_Default = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_DividerColor = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_DividerHeight = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_SectionColor = new HashMap<String, Integer>();
	private Map<String, Integer> mListView_SectionTextColor = new HashMap<String, Integer>();
	
	private Map<String, Integer> mDateTimeField_Title_FontColor = new HashMap<String, Integer>();
	private Map<String, Float> mDateTimeField_Title_FontSize = new HashMap<String, Float>();
	private Map<String, Typeface> mDateTimeField_Title_FontType = new HashMap<String, Typeface>();
	/**
	 * This map is read by its getter without any "Default" fallback.
	 */
	private Map<String, String> mDateTimeField_Title_FontStyle = new HashMap<String, String>();
	// Hashmap for image
	private HashMap<String, HashMap<String, String>> imageList = new HashMap<String, HashMap<String, String>>();


	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer color of the CheckBox_FocusColor_pressed_enabled attribute from the palette
	 */
	public int getCheckBox_FocusColor_pressed_enabled(String flavor)
	{
		Integer CheckBox_FocusColor_pressed_enabled = mCheckBox_FocusColor_focused_enabled.get(flavor);
        return CheckBox_FocusColor_pressed_enabled == null ? mCheckBox_FocusColor_focused_enabled.get("Default") : CheckBox_FocusColor_pressed_enabled;
	}


	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer color of the CheckBox_FontColor attribute from the palette
	 */
	public int getCheckBox_FontColor(String flavor)
	{
		Integer CheckBox_FontColor = mCheckBox_FontColor.get(flavor);
        // When neither the flavor nor "Default" has an entry, the conditional yields null.
        // Unboxing that null into the int return type throws NullPointerException, so every map
        // read this way needs a "Default" entry before it is queried.
        return CheckBox_FontColor == null ? mCheckBox_FontColor.get("Default") : CheckBox_FontColor;
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer color of the CheckBox_FontColor_notenabled attribute from the palette
	 */
	public int getCheckBox_FontColor_notenabled(String flavor)
	{
		Integer CheckBox_FontColor_notenabled = mCheckBox_FontColor_notenabled.get(flavor);
        // A flavor key that is stored with a null value also falls back to "Default", because
        // HashMap.get returns null both for a missing key and for a null value. A null flavor
        // finds nothing unless a null key was stored, so it falls back to "Default" too.
        return CheckBox_FontColor_notenabled == null ? mCheckBox_FontColor_notenabled.get("Default") : CheckBox_FontColor_notenabled;
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the float value of the CheckBox_FontSize attribute from the palette
	 */
	public float getCheckBox_FontSize(String flavor)
	{
		Float CheckBox_FontSize = mCheckBox_FontSize.get(flavor);
        // For example, if the map holds {"Default" -> 16f, "Large" -> 20f}, then "Large" returns
        // 20f and "Small" returns 16f. If "Default" is absent as well, unboxing into float throws
        // NullPointerException.
        return CheckBox_FontSize == null ? mCheckBox_FontSize.get("Default") : CheckBox_FontSize;
	}


	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return a String which determines the font style of the CheckBox attribute from the palette
	 */
	public String getCheckBox_FontStyle(String flavor)
	{
		String CheckBox_FontStyle = mCheckBox_FontStyle.get(flavor);
        // A String return does not unbox, so when neither the flavor nor "Default" has an entry
        // the result is null rather than an exception.
        return CheckBox_FontStyle == null ? mCheckBox_FontStyle.get("Default") : CheckBox_FontStyle;
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the Typeface of the CheckBox_FontType attribute from the flavor from the palette
	 */
	public Typeface getCheckBox_FontType(String flavor)
	{
		Typeface CheckBox_FontType = mCheckBox_FontType.get(flavor);
        // A flavor without its own Typeface falls back to the "Default" Typeface. The result is
        // null only when both entries are missing.
        return CheckBox_FontType == null ? mCheckBox_FontType.get("Default") : CheckBox_FontType;
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer color of the DateTimeField_Title_FontColor attribute from the palette
	 */
	public int getDateTimeField_Title_FontColor(String flavor){
		return getValueOrDefault(mDateTimeField_Title_FontColor,flavor);
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the float value of the DateTimeField_Title_FontSize attribute from the palette
	 */
	public float getDateTimeField_Title_FontSize(String flavor){
		return getFloatValueOrDefault(mDateTimeField_Title_FontSize,flavor);
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return a String which determines the font style of the DateTimeField_Title_FontStyle attribute from the palette
	 */
	public String getDateTimeField_Title_FontStyle(String flavor){
		// This reads the requested flavor only and never falls back to "Default", unlike the
		// CheckBox and EditText font style getters. A flavor with no entry yields null, even when
		// a "Default" style exists.
		return mDateTimeField_Title_FontStyle.get(flavor);
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the Typeface of the DateTimeField_Title_FontType attribute from the palette
	 */
	public Typeface getDateTimeField_Title_FontType(String flavor){
		return getTypefaceValueOrDefault(mDateTimeField_Title_FontType,flavor);
	}

	/**
	 * @return the integer color of the Dialog_BackgroundColor attribute from the default palette
	 */
	@Deprecated

	public int getDialog_BackgroundColor()
	{
		// The deprecated no-argument overloads pin the flavor to "Default" and offer no way to
		// choose another. The overload that takes a flavor reads from the same map.
		return getValueOrDefault(mDialog_BackgroundColor,"Default");
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer color of the Dialog_BackgroundColor attribute from the palette
	 */
	public int getDialog_BackgroundColor(String flavor)
	{
		return getValueOrDefault(mDialog_BackgroundColor,flavor);
	}

	/**
	 * @return the integer color of the Dialog_ButtonSeparatorLineColor attribute from the default palette
	 */
	@Deprecated

	public int  getDialog_ButtonSeparatorLineColor()
	{
		return getValueOrDefault(mDialog_ButtonSeparatorLineColor,"Default");
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer color of the Dialog_ButtonSeparatorLineColor attribute from the palette
	 */
	public int getDialog_ButtonSeparatorLineColor(String flavor)
	{
		return getValueOrDefault(mDialog_ButtonSeparatorLineColor,flavor);
	}

	/**
	 * @return the integer color of the Dialog_ContentTextColor attribute from the default palette
	 */
	@Deprecated
	public int getDialog_ContentTextColor()
	{
		return getValueOrDefault(mDialog_ContentTextColor,"Default");
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer color of the Dialog_ContentTextColor attribute from the palette
	 */
	public int getDialog_ContentTextColor(String flavor)
	{
		return getValueOrDefault(mDialog_ContentTextColor,flavor);
	}

	/**
	 * @return the integer color of the Dialog_SeparatorLineColor attribute from the default palette
	 */
	@Deprecated
	public int getDialog_SeparatorLineColor()
	{
		return getValueOrDefault(mDialog_SeparatorLineColor,"Default");
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer color of the Dialog_SeparatorLineColor attribute from the palette
	 */
	public int getDialog_SeparatorLineColor(String flavor)
	{
		return getValueOrDefault(mDialog_SeparatorLineColor,flavor);
	}

	/**
	 * @return an integer representing the color of the Dialog_TitleTextColor attribute from the default palette
	 */
	@Deprecated
	public int getDialog_TitleTextColor()
	{
		return getValueOrDefault(mDialog_TitleTextColor,"Default");
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return an integer representing the color of the Dialog_TitleTextColor  attribute from the palette
	 */
	public int getDialog_TitleTextColor(String flavor)
	{
		return getValueOrDefault(mDialog_TitleTextColor,flavor);
	}

	/**
	 * @return the Float value of the Dialog_TitleTextSize attribute from the default palette
	 */
	@Deprecated
	public Float getDialog_TitleTextSize()
	{
		// The flavor is fixed to "Default", and the boxed Float return means a missing "Default"
		// entry comes back as null.
		return mDialog_TitleTextSize.get("Default");
	}

	/**
	 * @param flavor name of the flavor from which to retrieve the value of Dialog_TitleTextSize
	 * @return the Float value of the Dialog_TitleTextSize attribute from the palette
	 */
	public Float getDialog_TitleTextSize(String flavor)
	{
		Float dialog_TitleTextSize = mDialog_TitleTextSize.get(flavor);
        // The return type is the boxed Float, so when neither the flavor nor "Default" has an
        // entry this returns null instead of throwing. Callers must check before unboxing.
        return dialog_TitleTextSize == null ? mDialog_TitleTextSize.get("Default") : dialog_TitleTextSize;
	}

	/**
	 * @return a Typeface object representing the value of the Dialog_TitleTextType attribute from the default palette
	 */
	@Deprecated
	public Typeface getDialog_TitleTextType()
	{
		// The flavor is fixed to "Default". If "Default" has no Typeface entry, this returns null.
		return mDialog_TitleTextType.get("Default");
	}

	/**
	 * @param flavor name of the flavor from which to retrieve the value of Dialog_TitleTextType
	 * @return the Typeface specified by the palette's Dialog_TitleTextType attribute
	 */
	public Typeface getDialog_TitleTextType(String flavor)
	{
		Typeface dialog_TitleTextType = mDialog_TitleTextType.get(flavor);
        // If neither the flavor nor "Default" has a Typeface entry, this returns null, and the
        // caller must decide what font to use.
        return dialog_TitleTextType == null ? mDialog_TitleTextType.get("Default") : dialog_TitleTextType;
	}

	/**
	 * @param flavor name of the flavor from which to retrieve the value of EditTextBorderColor_focused_enabled
	 * @return an int representing the color of the palette's EditTextBorderColor_focused_enabled attribute
	 */

	public int getEditTextBorderColor_focused_enabled(String flavor)
	{
		Integer EditTextBorderColor_focused_enabled = mEditTextBorderColor_focused_enabled.get(flavor);
        return EditTextBorderColor_focused_enabled == null ? mEditTextBorderColor_focused_enabled.get("Default") : EditTextBorderColor_focused_enabled;
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the int value of the EditTextBorderColor_focused_notenabled attribute
	 */
	public int getEditTextBorderColor_focused_notenabled(String flavor)
	{
        Integer EditTextBorderColor_focused_notenabled = mEditTextBorderColor_focused_notenabled.get(flavor);
        return EditTextBorderColor_focused_notenabled == null ? mEditTextBorderColor_focused_notenabled.get("Default") : EditTextBorderColor_focused_notenabled;
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the int value of EditTextBorderColor_notfocused_enabled attribute
	 */
	public int getEditTextBorderColor_notfocused_enabled(String flavor)
	{
		Integer EditTextBorderColor_notfocused_enabled = mEditTextBorderColor_notfocused_enabled.get(flavor);
        return EditTextBorderColor_notfocused_enabled == null ? mEditTextBorderColor_notfocused_enabled.get("Default"):EditTextBorderColor_notfocused_enabled;
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the int value of EditTextBorderColor_notfocused_notenabled attribute
	 */
	public int getEditTextBorderColor_notfocused_notenabled(String flavor)
	{
		Integer EditTextBorderColor_notfocused_notenabled = mEditTextBorderColor_notfocused_notenabled.get(flavor);
        return EditTextBorderColor_notfocused_notenabled == null ? mEditTextBorderColor_notfocused_notenabled.get("Default") : EditTextBorderColor_notfocused_notenabled;
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditTextBorderColor_pressed attribute
	 */
	public int getEditTextBorderColor_pressed(String flavor)
	{
		Integer EditTextBorderColor_pressed = mEditTextBorderColor_pressed.get(flavor);
        return EditTextBorderColor_pressed == null ? mEditTextBorderColor_pressed.get("Default"):EditTextBorderColor_pressed;
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditTextBorderWidth_focused_enabled attribute from the palette
	 */
	public int getEditTextBorderWidth_focused_enabled(String flavor)
	{
		Integer EditTextBorderWidth_focused_enabled = mEditTextBorderWidth_focused_enabled.get(flavor);
        // For example, with {"Default" -> 1, "Thick" -> 3}, "Thick" returns 3 and any other flavor
        // returns 1. With neither entry present, unboxing into int throws NullPointerException.
        return EditTextBorderWidth_focused_enabled == null ? mEditTextBorderWidth_focused_enabled.get("Default") : EditTextBorderWidth_focused_enabled;		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditTextBorderWidth_focused_notenabled attribute from the palette
	 */
	public int getEditTextBorderWidth_focused_notenabled(String flavor)
	{
		Integer EditTextBorderWidth_focused_notenabled = mEditTextBorderWidth_focused_notenabled.get(flavor);
        return EditTextBorderWidth_focused_notenabled == null ? mEditTextBorderWidth_focused_notenabled.get("Default") : EditTextBorderWidth_focused_notenabled;		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditTextBorderWidth_notfocused_enabled attribute from the palette
	 */
	public int getEditTextBorderWidth_notfocused_enabled(String flavor)
	{
		Integer EditTextBorderWidth_notfocused_enabled = mEditTextBorderWidth_notfocused_enabled.get(flavor);
        return EditTextBorderWidth_notfocused_enabled == null ? mEditTextBorderWidth_notfocused_enabled.get("Default") : EditTextBorderWidth_notfocused_enabled;		
	}
	
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditTextBorderWidth_notfocused_notenabled attribute from the palette
	 */
	public int getEditTextBorderWidth_notfocused_notenabled(String flavor)
	{
		Integer EditTextBorderWidth_notfocused_notenabled = mEditTextBorderWidth_notfocused_notenabled.get(flavor);
        return EditTextBorderWidth_notfocused_notenabled == null ? mEditTextBorderWidth_notfocused_notenabled.get("Default") : EditTextBorderWidth_notfocused_notenabled;		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditTextBorderWidth_pressed attribute from the palette
	 */
	public int getEditTextBorderWidth_pressed(String flavor)
	{
		Integer EditTextBorderWidth_pressed = mEditTextBorderWidth_pressed.get(flavor);
        return EditTextBorderWidth_pressed == null ? mEditTextBorderWidth_pressed.get("Default") : EditTextBorderWidth_pressed;		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditTextColor_focused_enabled attribute from the palette
	 */
	public int getEditTextColor_focused_enabled(String flavor)
	{
		Integer EditTextColor_focused_enabled = mEditTextColor_focused_enabled.get(flavor);
        // The fill color for a flavor is looked up separately from its border color and width. A
        // flavor that sets only some of them gets "Default" for the rest, attribute by attribute.
        return EditTextColor_focused_enabled == null ? mEditTextColor_focused_enabled.get("Default") : EditTextColor_focused_enabled;		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditTextColor_focused_notenabled attribute from the palette
	 */
	public int getEditTextColor_focused_notenabled(String flavor)
	{
		Integer EditTextColor_focused_notenabled = mEditTextColor_focused_notenabled.get(flavor);
        return EditTextColor_focused_notenabled == null ? mEditTextColor_focused_notenabled.get("Default") : EditTextColor_focused_notenabled;		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditTextColor_notfocused_enabled attribute from the palette
	 */
	public int getEditTextColor_notfocused_enabled(String flavor)
	{
		Integer EditTextColor_notfocused_enabled = mEditTextColor_notfocused_enabled.get(flavor);
        return EditTextColor_notfocused_enabled == null ? mEditTextColor_notfocused_enabled.get("Default") : EditTextColor_notfocused_enabled;		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditTextColor_notfocused_notenabled attribute from the palette
	 */
	public int getEditTextColor_notfocused_notenabled(String flavor)
	{		
		Integer EditTextColor_notfocused_notenabled = mEditTextColor_notfocused_notenabled.get(flavor);
        // Each enabled/focused combination is its own map. A flavor set only for the enabled
        // states still falls back to "Default" for the not-enabled states.
        return EditTextColor_notfocused_notenabled == null ? mEditTextColor_notfocused_notenabled.get("Default") : EditTextColor_notfocused_notenabled;
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditTextColor_pressed attribute from the palette
	 */
	public int getEditTextColor_pressed(String flavor)
	{
		Integer EditTextColor_pressed = mEditTextColor_pressed.get(flavor);
        return EditTextColor_pressed == null ? mEditTextColor_pressed.get("Default") : EditTextColor_pressed;
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the float value of EditText_FontSize attribute from the palette
	 */
	public float getEditText_FontSize(String flavor)
	{
		Float EditText_FontSize = mEditText_FontSize.get(flavor);
        // Unboxing into float throws NullPointerException if neither the flavor nor "Default" has
        // a size entry.
        return EditText_FontSize == null ? mEditText_FontSize.get("Default") : EditText_FontSize;
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the String value of EditText_FontStyle attribute from the palette
	 */
	public String getEditText_FontStyle(String flavor)
	{
		String EditText_FontStyle = mEditText_FontStyle.get(flavor);
        // This returns null, not an exception, when neither the flavor nor "Default" has a style
        // entry.
        return EditText_FontStyle == null ? mEditText_FontStyle.get("Default") : EditText_FontStyle;
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the Typeface value of EditText_FontType attribute from the palette
	 */
	public Typeface getEditText_FontType(String flavor)
	{
		Typeface EditText_FontType = mEditText_FontType.get(flavor);
        // The result is null when neither the flavor nor "Default" holds a Typeface.
        return EditText_FontType == null ? mEditText_FontType.get("Default") : EditText_FontType;
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditText_HintTextColor_focused_enabled attribute from the palette
	 */
	public int getEditText_HintTextColor_focused_enabled(String flavor)
	{
		Integer EditText_HintTextColor_focused_enabled = mEditText_HintTextColor_focused_enabled.get(flavor);
        return EditText_HintTextColor_focused_enabled == null ? mEditText_HintTextColor_focused_enabled.get("Default") : EditText_HintTextColor_focused_enabled;		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditText_HintTextColor_focused_notenabled attribute from the palette
	 */
	public int getEditText_HintTextColor_focused_notenabled(String flavor)
	{
		Integer EditText_HintTextColor_focused_notenabled = mEditText_HintTextColor_focused_notenabled.get(flavor);
        return EditText_HintTextColor_focused_notenabled == null ? mEditText_HintTextColor_focused_notenabled.get("Default") : EditText_HintTextColor_focused_notenabled;		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditText_HintTextColor_notfocused_enabled attribute from the palette
	 */
	public int getEditText_HintTextColor_notfocused_enabled(String flavor)
	{
		Integer EditText_HintTextColor_notfocused_enabled = mEditText_HintTextColor_notfocused_enabled.get(flavor);
        return EditText_HintTextColor_notfocused_enabled == null ? mEditText_HintTextColor_notfocused_enabled.get("Default") : EditText_HintTextColor_notfocused_enabled;		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditText_HintTextColor_notfocused_notenabled attribute from the palette
	 */
	public int getEditText_HintTextColor_notfocused_notenabled(String flavor)
	{
		Integer EditText_HintTextColor_notfocused_notenabled = mEditText_HintTextColor_notfocused_notenabled.get(flavor);
        return EditText_HintTextColor_notfocused_notenabled == null ? mEditText_HintTextColor_notfocused_notenabled.get("Default") : EditText_HintTextColor_notfocused_notenabled;		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditText_HintTextColor_pressed attribute from the palette
	 */
	public int getEditText_HintTextColor_pressed(String flavor)
	{
		Integer EditText_HintTextColor_pressed = mEditText_HintTextColor_pressed.get(flavor);
        return EditText_HintTextColor_pressed == null ? mEditText_HintTextColor_pressed.get("Default") : EditText_HintTextColor_pressed;		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditText_TextColor_focused_enabled attribute from the palette
	 */
	public int getEditText_TextColor_focused_enabled(String flavor)
	{
		Integer EditText_TextColor_focused_enabled = mEditText_TextColor_focused_enabled.get(flavor);
        return EditText_TextColor_focused_enabled == null ? mEditText_TextColor_focused_enabled.get("Default") : EditText_TextColor_focused_enabled;		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditText_TextColor_focused_notenabled attribute from the palette
	 */
	public int getEditText_TextColor_focused_notenabled(String flavor)
	{
		Integer EditText_TextColor_focused_notenabled = mEditText_TextColor_focused_notenabled.get(flavor);
        return EditText_TextColor_focused_notenabled == null?mEditText_TextColor_focused_notenabled.get("Default") : EditText_TextColor_focused_notenabled;		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditText_TextColor_notfocused_enabled attribute from the palette
	 */
	public int getEditText_TextColor_notfocused_enabled(String flavor)
	{
		Integer EditText_TextColor_notfocused_enabled = mEditText_TextColor_notfocused_enabled.get(flavor);
        return EditText_TextColor_notfocused_enabled == null? mEditText_TextColor_notfocused_enabled.get("Default") : EditText_TextColor_notfocused_enabled;		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditText_TextColor_notfocused_notenabled attribute from the palette
	 */
	
	public int getEditText_TextColor_notfocused_notenabled(String flavor)
	{
		Integer EditText_TextColor_notfocused_notenabled = mEditText_TextColor_notfocused_notenabled.get(flavor);
        return EditText_TextColor_notfocused_notenabled == null ? mEditText_TextColor_notfocused_notenabled.get("Default") : EditText_TextColor_notfocused_notenabled;		
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of EditText_TextColor_pressed attribute from the palette
	 */
	public int getEditText_TextColor_pressed(String flavor)
	{
		Integer EditText_TextColor_pressed = mEditText_TextColor_pressed.get(flavor);
        return EditText_TextColor_pressed == null ? mEditText_TextColor_pressed.get("Default") : EditText_TextColor_pressed;		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of GroupButton_separator_color attribute from the palette
	 */
	public int getGroupButton_separator_color(String flavor)
	{
		Integer GroupButton_separator_color = mGroupButton_separator_color.get(flavor);
        // This uses the same flavor-then-"Default" lookup. If both are missing, unboxing into int
        // throws NullPointerException.
        return GroupButton_separator_color == null ? mGroupButton_separator_color.get("Default") : GroupButton_separator_color;		
	}

	/**
	 * @param imageName name of the image whose properties are retrieved
	 * @return a HashMap containing the properties of the image, or null if none are stored
	 */
	public HashMap<String, String> getImageProperties(String imageName) {
		// HashMap.get returns the stored inner map itself, so changes the caller makes to it show
		// up in later calls for the same image name.
		return imageList.get(imageName);
	}


	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of ListView_Color_Default attribute from the palette
	 */
	public int getListView_Color_Default(String flavor)
	{
		return getValueOrDefault(mListView_Color_Default,flavor);
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of ListView_Color_Focused attribute from the palette
	 */
	public int getListView_Color_Focused(String flavor)
	{
		return getValueOrDefault(mListView_Color_Focused,flavor);		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of ListView_Color_Pressed attribute from the palette
	 */
	public int getListView_Color_Pressed(String flavor)
	{
		return getValueOrDefault(mListView_Color_Pressed,flavor);		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of ListView_Color_Selected attribute from the palette
	 */
	public int getListView_Color_Selected(String flavor)
	{
		return getValueOrDefault(mListView_Color_Selected,flavor);		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of ListView_Color_WindowFocused attribute from the palette
	 */
	public int getListView_Color_WindowFocused(String flavor)
	{
		return getValueOrDefault(mListView_Color_WindowFocused,flavor);		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of ListView_DividerColor attribute from the palette
	 */
	public int getListView_DividerColor(String flavor)
	{
		return getValueOrDefault(mListView_DividerColor,flavor);		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of ListView_DividerHeight attribute from the palette
	 */
	public int getListView_DividerHeight(String flavor)
	{
		return getValueOrDefault(mListView_DividerHeight,flavor);
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of ListView_SectionColor attribute from the palette
	 */
	public int getListView_SectionColor(String flavor)
	{
		return getValueOrDefault(mListView_SectionColor,flavor);
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of ListView_SectionTextColor attribute from the palette
	 */
	public int getListView_SectionTextColor(String flavor)
	{
		return getValueOrDefault(mListView_SectionTextColor,flavor);
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the float value of ListView_SectionTextSize attribute from the palette
	 */
	public float getListView_SectionTextSize(String flavor)
	{
		Float listView_SectionTextSize = mListView_SectionTextSize.get(flavor);
	    // The flavor is looked up first, then "Default". Unboxing a null from both lookups into
	    // float throws NullPointerException.
	    return listView_SectionTextSize == null ? mListView_SectionTextSize.get("Default") : listView_SectionTextSize;
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the int value of ListView_SegmentedSectionColor attribute from the palette
	 */
	public int getListView_SegmentedSectionColor(String flavor)
	{
		return getValueOrDefault(mListView_SegmentedSectionColor,flavor);
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the int value of ListView_SegmentedSectionLineColor attribute from the palette
	 */
	public int getListView_SegmentedSectionLineColor(String flavor)
	{
		return getValueOrDefault(mListView_SegmentedSectionLineColor,flavor);
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the int value of ListView_SegmentedSectionLineThickness attribute from the palette
	 */
	public int getListView_SegmentedSectionLineThickness(String flavor)
	{
		return getValueOrDefault(mListView_SegmentedSectionLineThickness,flavor);
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the int value of ListView_SegmentedSectionTextColor attribute from the palette
	 */
	public int getListView_SegmentedSectionTextColor(String flavor)
	{
		return getValueOrDefault(mListView_SegmentedSectionTextColor,flavor);
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of ListView_TextColor_Default attribute from the palette
	 */
	public int getListView_TextColor_Default(String flavor)
	{
		return getValueOrDefault(mListView_TextColor_Default,flavor);		
	}
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of ListView_TextColor_Focused attribute from the palette
	 */
	public int getListView_TextColor_Focused(String flavor)
	{
		return getValueOrDefault(mListView_TextColor_Focused,flavor);		
	}
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of ListView_TextColor_Pressed attribute from the palette
	 */
	public int getListView_TextColor_Pressed(String flavor)
	{
		return getValueOrDefault(mListView_TextColor_Pressed,flavor);		
	}
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of ListView_TextColor_Selected attribute from the palette
	 */
	public int getListView_TextColor_Selected(String flavor)
	{
		return getValueOrDefault(mListView_TextColor_Selected,flavor);		
	}
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of ListView_TextColor_WindowFocused attribute from the palette
	 */
	public int getListView_TextColor_WindowFocused(String flavor)
	{
		return getValueOrDefault(mListView_TextColor_WindowFocused,flavor);		
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of NumberPicker_CurrentTextColor attribute from the palette
	 */
	public int getNumberPicker_CurrentTextColor(String flavor)
	{
		return getValueOrDefault(mNumberPicker_CurrentTextColor,flavor);
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the float value of NumberPicker_FontSize attribute from the palette
	 */
	public float getNumberPicker_FontSize(String flavor)
	{
		return getFloatValueOrDefault(mNumberPicker_FontSize,flavor);
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the String value of NumberPicker_FontStyle attribute from the palette
	 */
	public String getNumberPicker_FontStyle(String flavor)
	{
		// This reads the requested flavor only, with no "Default" fallback, so a flavor with no
		// entry returns null. Callers that pass a flavor must handle null here.
		return mNumberPicker_FontStyle.get(flavor);
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the Typeface value of NumberPicker_FontType attribute from the palette
	 */
	public Typeface getNumberPicker_FontType(String flavor)
	{
		return getTypefaceValueOrDefault(mNumberPicker_FontType,flavor);
	}
	
	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of NumberPicker_NotCurrentTextColor attribute from the palette
	 */	
	public int getNumberPicker_NotCurrentTextColor(String flavor)
	{
		return getValueOrDefault(mNumberPicker_NotCurrentTextColor,flavor);
	}
	
	/**
	 * @return the integer value of OptionMenuColor_focused_enabled attribute
	 */
	@Deprecated
	public int getOptionMenuColor_focused_enabled()
	{
		// Same map as the flavor overload below; only the key is fixed to "Default".
		return getValueOrDefault(mOptionMenuColor_focused_enabled,"Default");
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of OptionMenuColor_focused_enabled attribute
	 */
	public int getOptionMenuColor_focused_enabled(String flavor)
	{
		return getValueOrDefault(mOptionMenuColor_focused_enabled,flavor);
	}

	/**
	 * @return the integer value of OptionMenuColor_focused_notenabled attribute
	 */
	@Deprecated
	public int getOptionMenuColor_focused_notenabled()
	{
		return getValueOrDefault(mOptionMenuColor_focused_notenabled,"Default");
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of OptionMenuColor_focused_notenabled attribute
	 */
	public int getOptionMenuColor_focused_notenabled(String flavor)
	{
		return getValueOrDefault(mOptionMenuColor_focused_notenabled,flavor);
	}

	/**
	 * @return the integer value of OptionMenuColor_notfocused_enabled attribute
	 */
	@Deprecated
	public int getOptionMenuColor_notfocused_enabled()
	{
		return getValueOrDefault(mOptionMenuColor_notfocused_enabled,"Default");
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of OptionMenuColor_notfocused_enabled attribute
	 */
	public int getOptionMenuColor_notfocused_enabled(String flavor)
	{
		return getValueOrDefault(mOptionMenuColor_notfocused_enabled,flavor);
	}

	/**
	 * @return the integer value of OptionMenuColor_notfocused_notenabled attribute
	 */
	@Deprecated
	public int getOptionMenuColor_notfocused_notenabled()
	{
		return getValueOrDefault(mOptionMenuColor_notfocused_notenabled,"Default");
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of OptionMenuColor_notfocused_notenabled attribute
	 */
	public int getOptionMenuColor_notfocused_notenabled(String flavor)
	{
		return getValueOrDefault(mOptionMenuColor_notfocused_notenabled,flavor);
	}

	/**
	 * @return the integer value of OptionMenuColor_pressed_enabled attribute
	 */
	@Deprecated
	public int getOptionMenuColor_pressed_enabled()
	{
		// Reads the same pressed map as the flavor overload below, with the key fixed to
		// "Default".
		return getValueOrDefault(mOptionMenuColor_pressed,"Default");
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of OptionMenuColor_pressed_enabled attribute
	 */	
	public int getOptionMenuColor_pressed_enabled(String flavor)
	{
		return getValueOrDefault(mOptionMenuColor_pressed,flavor);
	}

	/**
	 * @return the integer value of OptionMenu_TextColor attribute
	 */
	@Deprecated
	public int getOptionMenu_TextColor()
	{
		return getValueOrDefault(mOptionMenu_TextColor,"Default");
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer value of OptionMenu_TextColor attribute
	 */
	public int getOptionMenu_TextColor(String flavor)
	{
		return getValueOrDefault(mOptionMenu_TextColor,flavor);
	}

	/**
	 * @return a String representing the flavor of OptionMenu
	 */
	public String getOptionMenu_flavor()
	{
		// Unless the field has been reassigned, this returns "Default".
		return mOptionMenu_flavor;
	}

	/**
	 * @return a String representing the name of this palette object
	 */
	public String getPalette_name() {
		return palette_name;
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the int color of the ProgressBar_BackgroundColor attribute from the palette
	 */
	public int getProgressBar_BackgroundColor(String flavor) {
		Integer progressBar_BackgroundColor = mProgressBar_BackgroundColor
				.get(flavor);
        // The flavor is looked up first, then "Default". If both are missing, unboxing into int
        // throws NullPointerException.
        return progressBar_BackgroundColor == null ? mProgressBar_BackgroundColor.get("Default") : progressBar_BackgroundColor;
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the int color of the ProgressBar_ProgressColor attribute from the palette
	 */
	public int getProgressBar_ProgressColor(String flavor) {
		Integer progressBar_ProgressColor = mProgressBar_ProgressColor
				.get(flavor);
        // This uses the same fallback order as the background color. The progress color and
        // background color are looked up independently, so one can come from the flavor while the
        // other comes from "Default".
        return progressBar_ProgressColor == null ? mProgressBar_ProgressColor.get("Default") : progressBar_ProgressColor;
	}

	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the int color of the ProgressBar_SecondaryProgressColor attribute from the palette
	 */
	public int getProgressBar_SecondaryProgressColor(String flavor) {
		Integer progressBar_SecondaryProgressColor = mProgressBar_SecondaryProgressColor
				.get(flavor);
        // This uses the same fallback and the same NullPointerException when both entries are
        // missing.
        return progressBar_SecondaryProgressColor == null ? mProgressBar_SecondaryProgressColor.get("Default") :progressBar_SecondaryProgressColor;
	}
}
