package com.sap.maf.uicontrols;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds, per palette name, the color, font and style settings for the
 * palette's widgets and dialogs.
 */
@Deprecated
public class MAFColorPalette {

    static {
        // Runs once per class loader when the class is first initialized, so the build-info
        // logging happens before the first instance is built, even if no palette is ever filled.
        BuildInfoLogger.logBuildInfoOnce();
    }

    /**
     * Map {Palette,Typeface} that stores the TypeFace of the text in Editbox
     * cells for each color palette
     */
    private Map<String, Typeface> mEditText_FontType = new HashMap<String, Typeface>();
    /**
     * Map {Palette,String} that stores the style of the font of the text in
     * Editbox cells for each color palette
     */
    private Map<String, String> mEditText_FontStyle = new HashMap<String, String>();

    /**
     * private Map of the titlebar color using palette name as key
     */
    private Map<String, Integer> mTitleBar_backgroundColor = new HashMap<String, Integer>();

    /**
     * private Map of the titlebar font color using palette name as key
     */
    private Map<String, Integer> mTitleBar_FontColor = new HashMap<String, Integer>();

    /**
     * private Map of the titlebar font size using palette name as key
     */

    private Map<String, Float> mTitleBar_FontSize = new HashMap<String, Float>();
    /**
     * private Map of the titlebar font type using palette name as key
     */

    private Map<String, Typeface> mTitleBar_FontType = new HashMap<String, Typeface>();
    /**
     * private Map of the Popup color using palette name as key
     */
    private Map<String, Integer> mOptionMenuColor_pressed = new HashMap<String, Integer>();
    /**
     * Option menu colors cover five states: pressed, which has no focus or enabled split, plus the
     * four focused and enabled combinations. The text color map after them is shared by all five
     * states.
     */
    private Map<String, Integer> mOptionMenuColor_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mOptionMenuColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mOptionMenuColor_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mOptionMenuColor_notfocused_notenabled = new HashMap<String, Integer>();
    /**
     * These HashMaps are not synchronized, so filling them from several threads at once needs
     * outside locking. Palette names match by String.equals, so "Default" and "default" are
     * separate keys.
     */
    private Map<String, Integer> mOptionMenu_TextColor = new HashMap<String, Integer>();

    /**
     * Unlike the fields around it, this is one String for the whole object, not a map keyed by
     * palette name. Every palette therefore shares the same flavor, which starts as "Default".
     */
    private String mOptionMenu_flavor = "Default";
    /**
     * private Map of the SpinnerItem color using palette name as key
     */
    private Map<String, Integer> mSpinnerColor_notfocused_enabled = new HashMap<String, Integer>();
    /**
     * Spinner settings come in five states: pressed, plus the four focused and enabled
     * combinations. Each state has four parallel maps (Color, TriangleColor, FillColor and
     * TextColor), twenty maps in all. A palette missing from one of them gives null for that part
     * only.
     */
    private Map<String, Integer> mSpinnerTriangleColor_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerFillColor_notfocused_enabled = new HashMap<String, Integer>();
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
    private Map<String, Integer> mSpinnerFillColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTextColor_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTriangleColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerFillColor_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mSpinnerTextColor_focused_notenabled = new HashMap<String, Integer>();

    /**
     * private Map of the RadioButtonColor using palette name as key
     */
    private Map<String, Integer> mRadioButton_BaseColor_pressed_checked = new HashMap<String, Integer>();
    /**
     * Radio button colors are split into ten groups of six maps. Two pressed groups ignore focus
     * and enabled, and the other eight cover every checked, focused and enabled combination (2 x 2
     * x 2 = 8). Each group holds five colors and one FocusFilled flag, so a palette is fully
     * described only when its name is a key in all sixty maps.
     */
    private Map<String, Integer> mRadioButton_FocusColor_pressed_checked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_pressed_checked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_pressed_checked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_pressed_checked = new HashMap<String, Integer>();
    /**
     * In this Boolean map, a palette with no entry gives null rather than false. A caller that
     * unboxes the result needs its own default first, or it gets a NullPointerException. The same
     * holds for every other FocusFilled map below.
     */
    private Map<String, Boolean> mRadioButton_FocusFilled_pressed_checked = new HashMap<String, Boolean>();

    private Map<String, Integer> mRadioButton_BaseColor_pressed_notchecked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_pressed_notchecked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_pressed_notchecked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_pressed_notchecked = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_pressed_notchecked = new HashMap<String, Integer>();
    private Map<String, Boolean> mRadioButton_FocusFilled_pressed_notchecked = new HashMap<String, Boolean>();

    private Map<String, Integer> mRadioButton_BaseColor_checked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_checked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_checked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_checked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_checked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Boolean> mRadioButton_FocusFilled_checked_focused_enabled = new HashMap<String, Boolean>();

    private Map<String, Integer> mRadioButton_BaseColor_checked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_checked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_checked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_checked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_checked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Boolean> mRadioButton_FocusFilled_checked_focused_notenabled = new HashMap<String, Boolean>();

    private Map<String, Integer> mRadioButton_BaseColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_focused_notenabled = new HashMap<String, Integer>();
    private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_focused_notenabled = new HashMap<String, Boolean>();

    private Map<String, Integer> mRadioButton_BaseColor_notchecked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_notchecked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_notchecked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_focused_enabled = new HashMap<String, Integer>();
    private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_focused_enabled = new HashMap<String, Boolean>();


    private Map<String, Integer> mRadioButton_BaseColor_notchecked_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_notchecked_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_notchecked_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_notfocused_enabled = new HashMap<String, Boolean>();


    private Map<String, Integer> mRadioButton_BaseColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_notchecked_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Boolean> mRadioButton_FocusFilled_notchecked_notfocused_notenabled = new HashMap<String, Boolean>();

    private Map<String, Integer> mRadioButton_BaseColor_checked_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_checked_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_checked_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_checked_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_checked_notfocused_enabled = new HashMap<String, Integer>();
    private Map<String, Boolean> mRadioButton_FocusFilled_checked_notfocused_enabled = new HashMap<String, Boolean>();

    private Map<String, Integer> mRadioButton_BaseColor_checked_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_FocusColor_checked_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterColor_checked_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterBorderColor_checked_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Integer> mRadioButton_CenterHighlight_checked_notfocused_notenabled = new HashMap<String, Integer>();
    private Map<String, Boolean> mRadioButton_FocusFilled_checked_notfocused_notenabled = new HashMap<String, Boolean>();

    /**
     * The font settings apply to radio buttons in every state. Only the colors and the FocusFilled
     * flag vary by state.
     */
    private Map<String, Integer> mRadioButton_FontColor = new HashMap<String, Integer>();
    private Map<String, Typeface> mRadioButton_FontType = new HashMap<String, Typeface>();
    private Map<String, String> mRadioButton_FontStyle = new HashMap<String, String>();
    private Map<String, Float> mRadioButton_FontSize = new HashMap<String, Float>();


    /**
     * private Map of the Dialog color using palette name as key
     */
    private Map<String, Integer> mDialog_BackgroundColor = new HashMap<String, Integer>();
    /**
     * Only the dialog title has type and size maps. The content text has a color alone.
     */
    private Map<String, Integer> mDialog_TitleTextColor = new HashMap<String, Integer>();
    private Map<String, Typeface> mDialog_TitleTextType = new HashMap<String, Typeface>();
    private Map<String, Float> mDialog_TitleTextSize = new HashMap<String, Float>();
    private Map<String, Integer> mDialog_ContentTextColor = new HashMap<String, Integer>();
    private Map<String, Integer> mDialog_SeparatorLineColor = new HashMap<String, Integer>();
    private Map<String, Integer> mDialog_ButtonSeparatorLineColor = new HashMap<String, Integer>();

    /**
     * private Map of the background color using palette name as key
     */
    private Map<String, Integer> mBackground_Color = new HashMap<String, Integer>();

    /**
     * private Map of the TextView Label color using palette name as key
     */
    private Map<String, Integer> mTextView_FontColor = new HashMap<String, Integer>();
    /**
     * private Map of the TextView Label TYPE using palette name as key
     */
    private Map<String, Typeface> mTextView_FontType = new HashMap<String, Typeface>();
    /**
     * private Map of the TextView Label SIZE using palette name as key
     */
    private Map<String, Float> mTextView_FontSize = new HashMap<String, Float>();
    /**
     * private Map of the TextView Label font style using palette name as key
     */
    private Map<String, String> mTextView_FontStyle = new HashMap<String, String>();

    /**
     * This is the label's own background, kept apart from the palette-wide background color above.
     */
    private Map<String, Integer> mTextView_BackgroundColor = new HashMap<String, Integer>();

    /**
     * Alignment is held as an Integer per palette, separate from the font maps, so text can be
     * restyled without changing its placement.
     */
    private Map<String, Integer> mTextView_TextHorizontalAlignment = new HashMap<String, Integer>();
    private Map<String, Integer> mTextView_TextVerticalAlignment = new HashMap<String, Integer>();

    /**
     * private Map <String, Integer> of the Color for Toasts
     */
    private Map<String, Integer> mToast_BackgroundColor = new HashMap<String, Integer>();
    /**
     * Toast text color, font type, style and size sit beside the background and border colors, so
     * one palette name selects every setting a toast uses.
     */
    private Map<String, Integer> mToast_TextColor = new HashMap<String, Integer>();
    private Map<String, Integer> mToast_BorderColor = new HashMap<String, Integer>();
    private Map<String, Typeface> mToast_FontType = new HashMap<String , Typeface>();;
    private Map<String,String> mToast_FontStyle = new HashMap<String, String>();
    private Map<String, Float> mToast_FontSize = new HashMap<String, Float>();


    /**
     * private Map <String, Integer> of the Color for ProgressBar
     */
    private Map<String, Integer> mProgressBar_BackgroundColor = new HashMap<String, Integer>();
    /**
     * Three colors per palette: the bar background, the progress and the secondary progress.
     */
    private Map<String, Integer> mProgressBar_ProgressColor = new HashMap<String, Integer>();
    private Map<String, Integer> mProgressBar_SecondaryProgressColor = new HashMap<String, Integer>();

    /**
     * private Map <String, Integer> of the Color for Tabs
     */
    private Map<String, Integer> mTab_BackgroundColor_default = new HashMap<String, Integer>();
    /**
     * Tab background and text colors switch on different states: focused for the background,
     * pressed for the text.
     */
    private Map<String, Integer> mTab_BackgroundColor_focused = new HashMap<String, Integer>();
    private Map<String, Integer> mTab_IndicatorColor = new HashMap<String, Integer>();
    private Map<String, Integer> mTab_SeparatorColor = new HashMap<String, Integer>();
    /**
     * Text has a default and a pressed color, while the font type, style and size below stay the
     * same in every state.
     */
    private Map<String, Integer> mTab_TextColor_default = new HashMap<String, Integer>();
    private Map<String, Integer> mTab_TextColor_pressed = new HashMap<String, Integer>();

    /**
     * private Map <String, Typeface> of the Font type for Tabs
     */
    private Map<String, Typeface>  mTab_FontType =  new HashMap<String , Typeface>();

    /**
     * private Map <String, String> of the Font style for Tabs
     */
    private Map<String, String> mTab_FontStyle = new HashMap<String, String>();


    /**
     * private Map <String, Float> of the Font size for Tabs
     */
    private Map<String, Float> mTab_FontSize = new HashMap<String, Float>();


    /**
     * private Map <String, Integer> of the Color for ListView
     */
    private Map<String, Integer> mListView_Color_Pressed = new HashMap<String, Integer>();
    /**
     * These five states match the five TextColor maps below one for one. A state added or dropped
     * on one side should be matched on the other.
     */
    private Map<String, Integer> mListView_Color_Selected = new HashMap<String, Integer>();
    private Map<String, Integer> mListView_Color_Focused = new HashMap<String, Integer>();
    private Map<String, Integer> mListView_Color_WindowFocused = new HashMap<String, Integer>();
    private Map<String, Integer> mListView_Color_Default = new HashMap<String, Integer>();

    private Map<String, Integer> mListView_TextColor_Pressed = new HashMap<String, Integer>();
    private Map<String, Integer> mListView_TextColor_Selected = new HashMap<String, Integer>();
    private Map<String, Integer> mListView_TextColor_Focused = new HashMap<String, Integer>();
    private Map<String, Integer> mListView_TextColor_WindowFocused = new HashMap<String, Integer>();
    private Map<String, Integer> mListView_TextColor_Default = new HashMap<String, Integer>();

    private Map<String, Integer> mListView_DividerColor = new HashMap<String, Integer>();
    /**
     * Heights and thicknesses are kept as Integer, while font sizes elsewhere are Float, so the
     * two kinds of value cannot share a map.
     */
    private Map<String, Integer> mListView_DividerHeight = new HashMap<String, Integer>();

    private Map<String, Integer> mListView_SectionColor = new HashMap<String, Integer>();
    private Map<String, Integer> mListView_SectionTextColor = new HashMap<String, Integer>();

    /**
     * Section text size is kept as a Float per palette, the same type as the other font sizes in
     * this class.
     */
    private Map<String, Float> mListView_SectionTextSize = new HashMap<String, Float>();

    private Map<String, Integer> mListView_SegmentedSectionColor = new HashMap<String, Integer>();
    private Map<String, Integer> mListView_SegmentedSectionTextColor = new HashMap<String, Integer>();
    private Map<String, Integer> mListView_SegmentedSectionLineColor = new HashMap<String, Integer>();
    /**
     * Line thickness is an Integer like the divider height, unlike the Float section text size.
     */
    private Map<String, Integer> mListView_SegmentedSectionLineThickness = new HashMap<String, Integer>();


    /**
     * private Map<String, Integer> of the colors for ActionBar in different palettes
     */
    private Map<String, Integer> mActionBar_BackgroundColor = new HashMap<String, Integer>();
    private Map<String, Integer> mActionBar_BackgroundColor_Pressed = new HashMap<String, Integer>();
    /**
     * Def and Ctx hold two separate shadow colors per palette. A lookup in one map never falls
     * back to the other.
     */
    private Map<String, Integer> mActionBar_BackgroundShadowColor_Def = new HashMap<String, Integer>();
    private Map<String, Integer> mActionBar_BackgroundShadowColor_Ctx = new HashMap<String, Integer>();
    private Map<String, Integer> mActionBar_SeparatorColor = new HashMap<String, Integer>();
    private Map<String, Integer> mActionBar_TextColor = new HashMap<String, Integer>();

    /**
     * private Map <String,Float> of font sizes for the ActionBar in different palettes
     */
    private Map<String, Float> mActionBar_FontSize = new HashMap<String , Float>();
    /**
     * Action bar font size and type sit beside its colors; it has no font style map.
     */
    private Map<String , Typeface> mActionBar_FontType = new HashMap<String, Typeface>();

    /**
     * NumberPicker color maps
     */

    private Map<String, Integer> mNumberPicker_NotCurrentTextColor = new HashMap<String, Integer>();
    /**
     * One color for the current value and one for every other value shown.
     */
    private Map<String, Integer> mNumberPicker_CurrentTextColor = new HashMap<String, Integer>();
    private Map<String, Float> mNumberPicker_FontSize = new HashMap<String, Float>();
    private Map<String, Typeface> mNumberPicker_FontType = new HashMap<String, Typeface>();
    private Map<String, String> mNumberPicker_FontStyle = new HashMap<String, String>();

    /*
     * DateTimeField color maps
     */

    private Map<String, Integer> mDateTimeField_Title_FontColor = new HashMap<String, Integer>();
    /**
     * Only the title of a date-time field has entries here; its color, size, type and style are
     * each kept per palette.
     */
    private Map<String, Float> mDateTimeField_Title_FontSize = new HashMap<String, Float>();
    private Map<String, Typeface> mDateTimeField_Title_FontType = new HashMap<String, Typeface>();
    private Map<String, String> mDateTimeField_Title_FontStyle = new HashMap<String, String>();

    /*
     * Image references
     */

    private HashMap<String, HashMap<String, String>> imageList = new HashMap<String, HashMap<String, String>>();

    /*
     * CalendarView map colors 
     */
    private Map<String, Integer> mCalendar_DayView_Panel_Background = new HashMap<String, Integer>();
    /**
     * The calendar maps fall into three groups: day view, list view and month view. Each group is
     * keyed by palette name like every other map here.
     */
    private Map<String, Integer> mCalendar_DayView_Header_Background = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_DayView_Week_Label_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_DayView_Day_Label_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_DayView_Month_Label_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_DayView_DOW_Label_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_DayView_Appo_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_DayView_Appo_Bg_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_DayView_Panel_Line_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_DayView_Panel_Text_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_DayView_Current_Time_Line_Color = new HashMap<String, Integer>();

    private Map<String, Integer> mCalendar_ListView_Header_Background = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_ListView_Header_Day_Label_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_ListView_Header_Date_Label_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_ListView_Header_Expander_Color = new HashMap<String, Integer>();
    /**
     * The current-day header has the same four entries as the regular header above. Both headers
     * should carry the same palette keys.
     */
    private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Background = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Day_Label_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Date_Label_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Expander_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_ListView_Cell_Background = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_ListView_Cell_Selection = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_ListView_Cell_Hour_Label_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_ListView_Cell_Period_Label_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_ListView_Cell_Title_Label_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_ListView_Cell_Location_Label_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_ListView_Fading_Color = new HashMap<String, Integer>();
    
    private Map<String, Integer> mCalendar_MonthView_Navigation_Background = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_MonthView_Navigation_Month_Label_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_MonthView_Navigation_Arrow_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_MonthView_DayTile_Background = new HashMap<String, Integer>();
    /**
     * Selected variants sit beside their plain counterparts. A palette that sets one should set
     * both, since a lookup in one never falls back to the other.
     */
    private Map<String, Integer> mCalendar_MonthView_DayTile_Background_Selected = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_MonthView_DayTileExtra_Background = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_MonthView_DayTile_DayWApp_Label_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_MonthView_DayTile_Day_Label_Color = new HashMap<String, Integer>();
    /**
     * These are the selected forms of the two day label colors above. One covers days marked
     * DayWApp and the other plain days, so four maps in all.
     */
    private Map<String, Integer> mCalendar_MonthView_DayTile_DayWApp_Label_Color_Selected = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_MonthView_DayTile_Day_Label_Color_Selected = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_MonthView_WeekDayHeader_Label_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_MonthView_WeekDayHeader_Label_Background = new HashMap<String, Integer>();
    /**
     * These are the selected forms of the week day header label color and background just above.
     */
    private Map<String, Integer> mCalendar_MonthView_WeekDayHeader_Label_Color_Selected = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_MonthView_WeekDayHeader_Label_Background_Selected = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_MonthView_WeekNumber_Label_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_MonthView_Separator_Color = new HashMap<String, Integer>();
    private Map<String, Integer> mCalendar_MonthView_Background = new HashMap<String, Integer>();

}
