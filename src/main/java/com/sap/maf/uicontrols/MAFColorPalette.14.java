package com.sap.maf.uicontrols;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Deprecated holder of per-key style values. Every setter writes to a HashMap keyed by its first
 * String argument. The deprecated one-argument overloads write under the fixed key "Default". A
 * repeated key replaces the earlier entry, and nothing here ever removes one.
 */
@Deprecated
public class MAFColorPalette {

    /**
     * Single name for the whole palette, not keyed like the maps below. It stays null until
     * setPalette_name is called.
     */
    private String palette_name;




    /**
     * Each map covers one style attribute, and the setter's first argument picks the entry. Colour
     * maps hold the Integer returned by parseColor, not the original string. If parseColor throws,
     * the put is never reached and the map keeps its previous entry for that key. None of these
     * HashMaps is synchronized, so writes from more than one thread need outside locking.
     */
    private Map<String,Integer> mGroupButton_separator_color = new HashMap<String,Integer>();
    private Map<String,Integer> mEditTextColor_notfocused_enabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditTextBorderColor_notfocused_enabled = new HashMap<String,Integer>();
    /**
     * The border width maps take the int exactly as passed. Unlike the colour maps, the value goes
     * through no parsing or range check.
     */
    private Map<String,Integer> mEditTextBorderWidth_notfocused_enabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditText_TextColor_notfocused_enabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditText_HintTextColor_notfocused_enabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditTextColor_focused_enabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditTextBorderColor_focused_enabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditTextBorderWidth_focused_enabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditText_TextColor_focused_enabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditText_HintTextColor_focused_enabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditTextColor_pressed = new HashMap<String,Integer>();
    private Map<String,Integer> mEditTextBorderColor_pressed = new HashMap<String,Integer>();
    private Map<String,Integer> mEditTextBorderWidth_pressed = new HashMap<String,Integer>();
    private Map<String,Integer> mEditText_TextColor_pressed = new HashMap<String,Integer>();
    private Map<String,Integer> mEditText_HintTextColor_pressed = new HashMap<String,Integer>();
    private Map<String,Integer> mEditTextColor_notfocused_notenabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditTextBorderColor_notfocused_notenabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditTextBorderWidth_notfocused_notenabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditText_TextColor_notfocused_notenabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditText_HintTextColor_notfocused_notenabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditTextColor_focused_notenabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditTextBorderColor_focused_notenabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditTextBorderWidth_focused_notenabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditText_TextColor_focused_notenabled = new HashMap<String,Integer>();
    private Map<String,Integer> mEditText_HintTextColor_focused_notenabled = new HashMap<String,Integer>();
    /**
     * The font maps hold caller objects as given: a Float size, a Typeface and a free-form style
     * string. A null value is stored as null, and no default is filled in.
     */
    private Map<String,Float> mEditText_FontSize = new HashMap<>();
    private Map<String,Typeface> mEditText_FontType = new HashMap<>();
    private Map<String,String> mEditText_FontStyle = new HashMap<>();
    private Map<String,Integer> mDialog_BackgroundColor = new HashMap<String,Integer>();
    private Map<String,Integer> mDialog_TitleTextColor = new HashMap<String,Integer>();
    private Map<String,Typeface> mDialog_TitleTextType = new HashMap<String,Typeface>();
    private Map<String,Float> mDialog_TitleTextSize = new HashMap<String,Float>();
    private Map<String,Integer> mDialog_ContentTextColor = new HashMap<String,Integer>();
    private Map<String,Integer> mDialog_SeparatorLineColor = new HashMap<String,Integer>();
    private Map<String,Integer> mDialog_ButtonSeparatorLineColor = new HashMap<String,Integer>();
    private Map<String,Integer> mListView_Color_Pressed = new HashMap<String,Integer>();
    private Map<String,Integer> mListView_Color_Selected = new HashMap<String,Integer>();
    private Map<String,Integer> mListView_Color_Focused = new HashMap<String,Integer>();
    private Map<String,Integer> mListView_Color_WindowFocused = new HashMap<String,Integer>();
    private Map<String,Integer> mListView_Color_Default = new HashMap<String,Integer>();
    private Map<String,Integer> mListView_TextColor_Pressed = new HashMap<String,Integer>();
    private Map<String,Integer> mListView_TextColor_Selected = new HashMap<String,Integer>();
    private Map<String,Integer> mListView_TextColor_Focused = new HashMap<String,Integer>();
    private Map<String,Integer> mListView_TextColor_WindowFocused = new HashMap<String,Integer>();
    private Map<String,Integer> mListView_TextColor_Default = new HashMap<String,Integer>();
    private Map<String,Integer> mListView_DividerColor = new HashMap<String,Integer>();
    /**
     * Same Integer value type as the colour maps, but setListView_DividerHeight stores the height
     * unparsed. Values here are not colours.
     */
    private Map<String,Integer> mListView_DividerHeight = new HashMap<String,Integer>();
    private Map<String,Integer> mListView_SectionColor = new HashMap<String,Integer>();
    private Map<String,Integer> mListView_SectionTextColor = new HashMap<String,Integer>();
    private Map<String,Float> mListView_SectionTextSize = new HashMap<String,Float>();
    private Map<String,Integer>mListView_SegmentedSectionColor = new HashMap<String,Integer>();
    private Map<String,Integer>mListView_SegmentedSectionTextColor = new HashMap<String,Integer>();
    private Map<String,Integer>mListView_SegmentedSectionLineColor = new HashMap<String,Integer>();
    /**
     * This map is written by two overloads of setListView_SegmentedSectionLineThickness. Whichever
     * call ran last for a key decides what is stored.
     */
    private Map<String,Integer>mListView_SegmentedSectionLineThickness = new HashMap<String,Integer>();
    private Map<String,Typeface>mDateTimeField_Title_FontType = new HashMap<String,Typeface>();

    /**
     * Same keyed pattern as the other font maps. A null Typeface is stored under the key rather
     * than skipped.
     */
    public void setDateTimeField_Title_FontType(String value, Typeface FontType){
        this.mDateTimeField_Title_FontType.put(value,FontType);
    }


    /**
     * Writes the map directly under "Default" instead of calling the two-argument overload.
     * Changes made to that overload do not reach this path.
     */
    @Deprecated
    public void setDialog_BackgroundColor(String color) {
        mDialog_BackgroundColor.put("Default",parseColor(color));
    }
    /**
     * Keyed form. Calling it with "Default" has the same effect as the deprecated overload above.
     */
    public void setDialog_BackgroundColor(String value, String color) {
        this.mDialog_BackgroundColor.put(value,parseColor(color));
    }
    /**
     * Only a one-argument setter writes to this map, so "Default" is the only key it ever gets.
     */
    @Deprecated
    public void setDialog_ButtonSeparatorLineColor(String color) {
        this.mDialog_ButtonSeparatorLineColor.put("Default",parseColor(color));
    }
    @Deprecated
    public void setDialog_ContentTextColor(String color) {
        mDialog_ContentTextColor.put("Default",parseColor(color));
    }
    public void setDialog_ContentTextColor(String value, String color){
        mDialog_ContentTextColor.put(value,parseColor(color));
    }
    @Deprecated
    public void setDialog_SeparatorLineColor(String color) {
        this.mDialog_SeparatorLineColor.put("Default",parseColor(color));
    }
    public void setDialog_SeparatorLineColor(String value, String color) {
        this.mDialog_SeparatorLineColor.put(value,parseColor(color));
    }
    @Deprecated
    public void setDialog_TitleTextColor(String color) {
        mDialog_TitleTextColor.put("Default",parseColor(color));
    }
    public void setDialog_TitleTextColor(String value, String color) {
        this.mDialog_TitleTextColor.put(value,parseColor(color));
    }
    /**
     * Shares "Default" with the keyed overload. For example, setDialog_TitleTextSize(18f) followed
     * by setDialog_TitleTextSize("Default", 20f) leaves 20f stored, because the later put wins.
     */
    @Deprecated
    public void setDialog_TitleTextSize(Float titleTextSize) {
        mDialog_TitleTextSize.put("Default", titleTextSize);
    }


    /**
     * Stores the Float object as passed. A null size is kept under the key.
     */
    public void setDialog_TitleTextSize(String value, Float titleTextSize) {
        this.mDialog_TitleTextSize.put(value, titleTextSize);
    }
    @Deprecated
    public void setDialog_TitleTextType(Typeface typeface) {
        this.mDialog_TitleTextType.put("Default",typeface);
    }
    public void setDialog_TitleTextType(String value, Typeface typeface) {
        this.mDialog_TitleTextType.put(value,typeface);
    }





    /**
     * The edit text setters come in five states. Four are focused/notfocused crossed with
     * enabled/notenabled, and the fifth is pressed with no enabled split. Each state has its own
     * map, so setting one state leaves the others unchanged.
     */
    public void setEditTextBorderColor_focused_enabled(String value,String color) {
        mEditTextBorderColor_focused_enabled.put(value,parseColor(color));
    }

    public void setEditTextBorderColor_focused_notenabled(String value,String color) {
        mEditTextBorderColor_focused_notenabled.put(value,parseColor(color));
    }

    public void setEditTextBorderColor_notfocused_enabled(String value,String color) {
        mEditTextBorderColor_notfocused_enabled.put(value,parseColor(color));
    }
    public void setEditTextBorderColor_notfocused_notenabled(String value,String color) {
        mEditTextBorderColor_notfocused_notenabled.put(value,parseColor(color));
    }


    public void setEditTextBorderColor_pressed(String value, String color) {
        mEditTextBorderColor_pressed.put(value,parseColor(color));
    }

    /**
     * The width is autoboxed into the map. No minimum or maximum is enforced here.
     */
    public void setEditTextBorderWidth_focused_enabled(String value,int width) {
        mEditTextBorderWidth_focused_enabled.put(value,width);
    }
    public void setEditTextBorderWidth_focused_notenabled(String value,int width) {
        mEditTextBorderWidth_focused_notenabled.put(value,width);
    }
    public void setEditTextBorderWidth_notfocused_enabled(String value,int width) {
        mEditTextBorderWidth_notfocused_enabled.put(value,width);
    }
    public void setEditTextBorderWidth_notfocused_notenabled(String value,int width) {
        mEditTextBorderWidth_notfocused_notenabled.put(value,width);
    }
    public void setEditTextBorderWidth_pressed(String value,int width) {
        mEditTextBorderWidth_pressed.put(value,width);
    }



    public void setEditTextColor_focused_enabled(String value, String color) {
        mEditTextColor_focused_enabled.put(value,parseColor(color));
    }
    public void setEditTextColor_focused_notenabled(String value, String color) {
        mEditTextColor_focused_notenabled.put(value,parseColor(color));
    }
    public void setEditTextColor_notfocused_enabled(String value, String color) {
        mEditTextColor_notfocused_enabled.put(value,parseColor(color));
    }
    public void setEditTextColor_notfocused_notenabled(String value, String color) {
            mEditTextColor_notfocused_notenabled.put(value,parseColor(color));
    }


    public void setEditTextColor_pressed(String value, String color) {
        mEditTextColor_pressed.put(value,parseColor(color));
    }

    /**
     * A primitive float is boxed on put, so this setter cannot store null. The Float setters
     * elsewhere can.
     */
    public void setEditText_FontSize(String value,float size){
        mEditText_FontSize.put(value,size);
    }
    /**
     * The style string is stored verbatim. Case and spelling are not checked.
     */
    public void setEditText_FontStyle(String value,String FontStyle) {
        mEditText_FontStyle.put(value,FontStyle);
    }
    public void setEditText_FontType(String value,Typeface FontType){
        mEditText_FontType.put(value,FontType);
    }



    public void setEditText_HintTextColor_focused_enabled(String value, String color) {
        mEditText_HintTextColor_focused_enabled.put(value,parseColor(color));
    }

    public void setEditText_HintTextColor_focused_notenabled(String value, String hintTextColor_focused_notenabled) {
        mEditText_HintTextColor_focused_notenabled.put(value,parseColor(hintTextColor_focused_notenabled));
    }



    public void setEditText_HintTextColor_notfocused_enabled(String value, String hintTextColor_notfocused_enabled) {
        mEditText_HintTextColor_notfocused_enabled.put(value,parseColor(hintTextColor_notfocused_enabled));
    }




    public void setEditText_HintTextColor_notfocused_notenabled(String value, String hintTextColor_notfocused_notenabled) {
        mEditText_HintTextColor_notfocused_notenabled.put(value,parseColor(hintTextColor_notfocused_notenabled));
    }


    public void setEditText_HintTextColor_pressed(String value, String hintTextColor_pressed) {
        mEditText_HintTextColor_pressed.put(value,parseColor(hintTextColor_pressed));
    }

    public void setEditText_TextColor_focused_enabled(String value, String color) {
        mEditText_TextColor_focused_enabled.put(value,parseColor(color));
    }
    public void setEditText_TextColor_focused_notenabled(String value, String textColor_focused_notenabled) {
        mEditText_TextColor_focused_notenabled.put(value,parseColor(textColor_focused_notenabled));
    }

    public void setEditText_TextColor_notfocused_enabled(String value, String textColor_notfocused_enabled) {
        mEditText_TextColor_notfocused_enabled.put(value,parseColor(textColor_notfocused_enabled));
    }




    public void setEditText_TextColor_notfocused_notenabled(String value, String textColor_notfocused_notenabled) {
        mEditText_TextColor_notfocused_notenabled.put(value,parseColor(textColor_notfocused_notenabled));
    }



    public void setEditText_TextColor_pressed(String value, String textColor_pressed) {
        mEditText_TextColor_pressed.put(value,parseColor(textColor_pressed));
    }














    /**
     * Keyed like the rest. A key that was never set simply has no entry in this map.
     */
    public void setGroupButton_separator_color(String value, String color) {
        mGroupButton_separator_color.put(value,parseColor(color));
    }

    public void setListView_Color_Default(String value, String color){
        mListView_Color_Default.put(value,parseColor(color));
    }
    public void setListView_Color_Focused(String value, String color){
        mListView_Color_Focused.put(value,parseColor(color));
    }
    public void setListView_Color_Pressed(String value, String color){
        mListView_Color_Pressed.put(value,parseColor(color));
    }
    public void setListView_Color_Selected(String value, String color){
        mListView_Color_Selected.put(value,parseColor(color));
    }
    public void setListView_Color_WindowFocused(String value, String color){
        mListView_Color_WindowFocused.put(value,parseColor(color));
    }


    public void setListView_TextColor_Pressed(String value,String color){
        mListView_TextColor_Pressed.put(value,parseColor(color));
    }
    public void setListView_TextColor_Selected(String value,String color){
        mListView_TextColor_Selected.put(value,parseColor(color));
    }
    public void setListView_TextColor_Focused(String value, String color){
        mListView_TextColor_Focused.put(value,parseColor(color));
    }
    public void setListView_TextColor_WindowFocused(String value, String color){
        mListView_TextColor_WindowFocused.put(value,parseColor(color));
    }
    public void setListView_TextColor_Default(String value, String color){
        mListView_TextColor_Default.put(value,parseColor(color));
    }


    public void setListView_DividerColor(String value,String color){
        mListView_DividerColor.put(value,parseColor(color));
    }

    /**
     * Takes a boxed Integer, so null is accepted and stored as the height for that key.
     */
    public void  setListView_DividerHeight(String value, Integer height){
        mListView_DividerHeight.put(value,height);
    }



    public void setListView_SectionColor(String value,String color) {
        mListView_SectionColor.put(value,parseColor(color));
    }
    public void setListView_SectionTextColor(String value,String color){
        mListView_SectionTextColor.put(value,parseColor(color));
    }
    /**
     * Boxed Float, unlike setEditText_FontSize. A null text size is stored as null.
     */
    public void setListView_SectionTextSize(String value,Float textSize){
        mListView_SectionTextSize.put(value,textSize);
    }

    public void setListView_SegmentedSectionColor(String value,String color) {
        mListView_SegmentedSectionColor.put(value,parseColor(color));
    }
    public void setListView_SegmentedSectionTextColor(String value,String color) {
        mListView_SegmentedSectionTextColor.put(value,parseColor(color));
    }
    public void setListView_SegmentedSectionLineColor(String value,String color) {
        mListView_SegmentedSectionLineColor.put(value,parseColor(color));
    }
    /**
     * Stores the thickness as an Integer without conversion. It shares its map with the deprecated
     * String overload below.
     */
    public void setListView_SegmentedSectionLineThickness(String value,Integer lineThickness){
        mListView_SegmentedSectionLineThickness.put(value, lineThickness);
    }
    /**
     * Routes the string through parseColor and puts the result into the thickness map. A later
     * call with the same key from either overload replaces this entry.
     */
    @Deprecated
    public void setListView_SegmentedSectionLineThickness(String value,String color) {
        mListView_SegmentedSectionLineThickness.put(value,parseColor(color));
    }



    public void setNumberPicker_CurrentTextColor(String value, String color) {
        mNumberPicker_CurrentTextColor.put(value,parseColor(color));
    }

    public void setNumberPicker_FontSize(String value,Float fontSize){
        mNumberPicker_FontSize.put(value,fontSize);
    }
    public void setNumberPicker_FontStyle(String value,String FontStyle) {
        mNumberPicker_FontStyle.put(value,FontStyle);
    }
    public void setNumberPicker_FontType(String value,Typeface FontType){
        mNumberPicker_FontType.put(value,FontType);
    }


    public void setNumberPicker_NotCurrentTextColor(String value, String color) {
        mNumberPicker_NotCurrentTextColor.put(value,parseColor(color));
    }
    /**
     * Delegates to the keyed overload with "Default". Any change to that overload also applies
     * here, unlike the dialog setters, which write the map directly.
     */
    @Deprecated
    public void setOptionMenuColor_focused_enabled(String color) {
        setOptionMenuColor_focused_enabled("Default", color);
    }

    public void setOptionMenuColor_focused_enabled(String value,String color) {
        mOptionMenuColor_focused_enabled.put(value,parseColor(color));
    }
    /**
     * Delegates with the "Default" key. It shares parsing and storage with the keyed form.
     */
    @Deprecated
    public void setOptionMenuColor_focused_notenabled(String color) {
        setOptionMenuColor_focused_notenabled("Default", color);
    }

    public void setOptionMenuColor_focused_notenabled(String value, String color) {
        mOptionMenuColor_focused_notenabled.put(value,parseColor(color));
    }
    @Deprecated
    public void setOptionMenuColor_notfocused_enabled(String color) {
        setOptionMenuColor_notfocused_enabled("Default", color);
    }

    public void setOptionMenuColor_notfocused_enabled(String value,String color) {
        mOptionMenuColor_notfocused_enabled.put(value,parseColor(color));
    }
    @Deprecated
    public void setOptionMenuColor_notfocused_notenabled(String color) {
        setOptionMenuColor_notfocused_notenabled("Default", color);
    }

    public void setOptionMenuColor_notfocused_notenabled(String value, String color) {
            mOptionMenuColor_notfocused_notenabled.put(value,parseColor(color));
    }
    @Deprecated
    public void setOptionMenuColor_pressed_enabled(String color) {
        setOptionMenuColor_pressed_enabled("Default", color);
    }

    /**
     * The pressed variant has a single map that is not split by focus. Only the key argument
     * separates its entries.
     */
    public void setOptionMenuColor_pressed_enabled(String value,String color) {
        mOptionMenuColor_pressed.put(value,parseColor(color));
    }
    /**
     * Delegates with "Default". The keyed overload below does the parsing and storing.
     */
    @Deprecated
    public void setOptionMenu_TextColor(String color){
        setOptionMenu_TextColor("Default", color);
    }
    public void setOptionMenu_TextColor(String value,String color){
        mOptionMenu_TextColor.put(value,parseColor(color));
    }




    /**
     * The flavor is one plain field, not a per-key map. Each call overwrites the previous flavor
     * for the whole palette.
     */
    public void setOptionMenu_flavor(String flavor){
        this.mOptionMenu_flavor = flavor;
    }



    /**
     * Overwrites the palette name with no check. Null and empty strings are stored as given.
     */
    public void setPalette_name(String name) {
        this.palette_name = name;
    }

    public void setProgressBar_BackgroundColor(String value,String color) {
        mProgressBar_BackgroundColor.put(value,parseColor(color));
    }
    public void setProgressBar_ProgressColor(String value,String color) {
        mProgressBar_ProgressColor.put(value,parseColor(color));
    }
    public void setProgressBar_SecondaryProgressColor(String value,String color) {
        mProgressBar_SecondaryProgressColor.put(value,parseColor(color));
    }


    /**
     * The radio button base colours cover eight checked/focused/enabled combinations plus two
     * pressed states split only by checked. Each combination is a separate map.
     */
    public void setRadioButton_BaseColor_checked_focused_enabled(String value,String color) {
        mRadioButton_BaseColor_checked_focused_enabled.put(value,parseColor(color));
    }
    public void setRadioButton_BaseColor_checked_focused_notenabled(String value,String color) {
        mRadioButton_BaseColor_checked_focused_notenabled.put(value,parseColor(color));
    }
    public void setRadioButton_BaseColor_checked_notfocused_enabled(String value,String color) {
        mRadioButton_BaseColor_checked_notfocused_enabled.put(value,parseColor(color));
    }
    public void setRadioButton_BaseColor_checked_notfocused_notenabled(String value,String color) {
        mRadioButton_BaseColor_checked_notfocused_notenabled.put(value,parseColor(color));
    }
    public void setRadioButton_BaseColor_notchecked_focused_enabled(String value,String color) {
        mRadioButton_BaseColor_notchecked_focused_enabled.put(value,parseColor(color));
    }
    public void setRadioButton_BaseColor_notchecked_focused_notenabled(String value,String color) {
        mRadioButton_BaseColor_notchecked_focused_notenabled.put(value,parseColor(color));
    }
    public void setRadioButton_BaseColor_notchecked_notfocused_enabled(String value,String color) {
        mRadioButton_BaseColor_notchecked_notfocused_enabled.put(value,parseColor(color));
    }
    public void setRadioButton_BaseColor_notchecked_notfocused_notenabled(String value,String color) {
        mRadioButton_BaseColor_notchecked_notfocused_notenabled.put(value,parseColor(color));
    }
    public void setRadioButton_BaseColor_pressed_checked(String value,String color) {
        mRadioButton_BaseColor_pressed_checked.put(value,parseColor(color));
    }
    public void setRadioButton_BaseColor_pressed_notchecked(String value,String color) {
        mRadioButton_BaseColor_pressed_notchecked.put(value,parseColor(color));
    }




    /**
     * Center border colours use the same ten states as the base colours, one map per state.
     */
    public void setRadioButton_CenterBorderColor_checked_focused_enabled(String value,String color) {
        mRadioButton_CenterBorderColor_checked_focused_enabled.put(value,parseColor(color));
    }
    public void setRadioButton_CenterBorderColor_checked_focused_notenabled(String value,String color) {
        mRadioButton_CenterBorderColor_checked_focused_notenabled.put(value,parseColor(color));
    }
    public void setRadioButton_CenterBorderColor_checked_notfocused_enabled(String value,String color) {
        mRadioButton_CenterBorderColor_checked_notfocused_enabled.put(value,parseColor(color));
    }
    public void setRadioButton_CenterBorderColor_checked_notfocused_notenabled(String value,String color) {
        mRadioButton_CenterBorderColor_checked_notfocused_notenabled.put(value,parseColor(color));
    }
    public void setRadioButton_CenterBorderColor_notchecked_focused_enabled(String value,String color) {
        mRadioButton_CenterBorderColor_notchecked_focused_enabled.put(value,parseColor(color));
    }
    public void setRadioButton_CenterBorderColor_notchecked_focused_notenabled(String value,String color) {
        mRadioButton_CenterBorderColor_notchecked_focused_notenabled.put(value,parseColor(color));
    }
    public void setRadioButton_CenterBorderColor_notchecked_notfocused_enabled(String value,String color) {
        mRadioButton_CenterBorderColor_notchecked_notfocused_enabled.put(value,parseColor(color));
    }
    public void setRadioButton_CenterBorderColor_notchecked_notfocused_notenabled(String value,String color) {
        mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled.put(value,parseColor(color));
    }
    public void setRadioButton_CenterBorderColor_pressed_checked(String value,String color) {
        mRadioButton_CenterBorderColor_pressed_checked.put(value,parseColor(color));
    }
    public void setRadioButton_CenterBorderColor_pressed_notchecked(String value,String color) {
        mRadioButton_CenterBorderColor_pressed_notchecked.put(value,parseColor(color));
    }



    /**
     * Center colours are keyed the same way. Only the checked states appear here.
     */
    public void setRadioButton_CenterColor_checked_focused_enabled(String value,String color) {
        mRadioButton_CenterColor_checked_focused_enabled.put(value,parseColor(color));
    }
    public void setRadioButton_CenterColor_checked_focused_notenabled(String value,String color) {
        mRadioButton_CenterColor_checked_focused_notenabled.put(value,parseColor(color));
    }
    public void setRadioButton_CenterColor_checked_notfocused_enabled(String value,String color) {
        mRadioButton_CenterColor_checked_notfocused_enabled.put(value,parseColor(color));
    }





}
