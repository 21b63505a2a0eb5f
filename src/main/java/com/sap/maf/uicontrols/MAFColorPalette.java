package com.sap.maf.uicontrols;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;

import com.sap.maf.utilities.logger.MAFLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds style key strings and hex color strings, plus maps of resolved values per key. Every map
 * field owns its own HashMap and starts empty.
 */
@Deprecated
public class MAFColorPalette {

	/*********************************************************************************************************
	 *                                      Constants
	 *********************************************************************************************************/

	public static final String COLOR_BASIC_GRAY = "#ff999999";

	/**
	 * Six digits carry no alpha and parse as fully opaque.
	 */
	public static final String COLOR_BORDER_BLUE_DARK = "#B2E3F3";

	/**
	 * Alpha 0x80 makes this about half opaque. The color part 00a3d7 matches
	 * COLOR_CENTER_BLUE_HIGHLIGHT, which has full alpha.
	 */
	public static final String COLOR_BORDER_BLUE_LIGHT = "#8000a3d7";

	public static final String COLOR_CENTER_BLUE = "#ff0062a9";

	public static final String COLOR_CENTER_BLUE_HIGHLIGHT = "#ff00a3d7";

	/**
	 * Eight hex digits put alpha first, in Android's #AARRGGBB order. 0x80 is 128 of 255, about
	 * 50% opaque, over the same DDDDDD as COLOR_CENTER_GRAY.
	 */
	public static final String COLOR_CENTER_DISABLED_GRAY = "#80DDDDDD";

	public static final String COLOR_CENTER_GRAY = "#DDDDDD";

	public static final String COLOR_DIALOG_BACKGROUND = "#FFFFFFFF";

	public static final String COLOR_DIALOG_CONTENT_TEXT = "#FF333333";

	public static final String COLOR_DIALOG_TITLE_SEPARATOR = "#00A3D7";

	public static final String COLOR_DIALOG_TITLE_TEXT = "#FF333333";

	/**
	 * Alpha 0x80 over black gives a half-transparent black.
	 */
	public static final String COLOR_DISABLED_GRAY = "#80000000";

	public static final String COLOR_DISABLED_SELECTION = "#F0F0F0";

	public static final String COLOR_ENABLED_SELECTION = "#B2D0E5";

	public static final String COLOR_GOLD = "#FDB919";

	public static final String COLOR_SINGLE_BLUE = "#0062A9";

	public static final String COLOR_WINDOW_BACKGROUND = "#FFFFFF";

	/**
	 * Joins an element name and a variant: "textview" + DOT + "large" equals
	 * UI_ELEMENT_TEXTVIEW_LARGE.
	 */
	private static final String DOT = ".";

	/**
	 * These four strings cover every checked/enabled pair. All have six digits and so are fully
	 * opaque.
	 */
	public static final String LIGHT_CHECKED_ENABLED = "#00A3D7";

	public static final String LIGHT_CHECKED_NOTENABLED = "#ABC9DE";

	public static final String LIGHT_NOTCHECKED_ENABLED = "#666666";

	public static final String LIGHT_NOTCHECKED_NOTENABLED = "#CACACA";

	/**
	 * Property keys are matched as exact strings with their mixed case, so "Def_Appo_Color" and
	 * "def_appo_color" would be different keys.
	 */
	static final String PROPERTY_APPOINTMENT_BG_COLOR = "Def_Appo_Bg_Color";

	static final String PROPERTY_APPOINTMENT_COLOR = "Def_Appo_Color";

	static final String PROPERTY_BACKGROUND = "background";

	/**
	 * The three shadow keys are private, unlike the other property keys, so only this class can
	 * use them.
	 */
	private static final String PROPERTY_BG_BOTTOM_SHADOW = "bg_bottom_shadow";

	private static final String PROPERTY_BG_DARK_BOTTOM_SHADOW = "bg_dark_bottom_shadow";

	private static final String PROPERTY_BG_TOP_SHADOW = "bg_top_shadow";

	static final String PROPERTY_BORDER = "border";

	static final String PROPERTY_CURRENT_TIME_LINE_COLOR = "Current_Time_Line_Color";

	static final String PROPERTY_DAY_LABEL_COLOR = "Day_Label_Color";

	static final String PROPERTY_DOW_LABEL_COLOR = "DOW_Label_Color";

	static final String PROPERTY_FONT_FAMILY = "fonttype";

	static final String PROPERTY_FONT_SIZE = "fontsize";

	static final String PROPERTY_FONT_STYLE = "fontstyle";

	/**
	 * Same string as PROPERTY_LISTVIEW_HEADER_BACKGROUND, so both constants reach the same entry
	 * in any map keyed by property name. Change both or neither.
	 */
	static final String PROPERTY_HEADER_BACKGROUND = "Header_Background";

	static final String PROPERTY_HINT_COLOR = "hintcolor";

	public static final String PROPERTY_IMAGE_HEIGHT = "height";

	public static final String PROPERTY_IMAGE_ID = "id";

	public static final String PROPERTY_IMAGE_PROXYHOST = "proxyhost";

	public static final String PROPERTY_IMAGE_PROXYPORT = "proxyport";

	public static final String PROPERTY_IMAGE_URL = "url";

	public static final String PROPERTY_IMAGE_WIDTH = "width";

	static final String PROPERTY_LISTSECTIONTEXT_COLOR = "sectiontextcolor";

	static final String PROPERTY_LISTSECTIONTEXT_SIZE = "sectiontextsize";

	static final String PROPERTY_LISTSECTION_COLOR = "sectioncolor";

	static final String PROPERTY_LISTVIEW_CELL_BACKGROUND = "Cell_Background";

	static final String PROPERTY_LISTVIEW_CELL_HOUR_LABEL_COLOR = "Cell_Hour_Label_Color";

	static final String PROPERTY_LISTVIEW_CELL_LOCATION_LABEL_COLOR = "Cell_Location_Label_Color";

	static final String PROPERTY_LISTVIEW_CELL_PERIOD_LABEL_COLOR = "Cell_Period_Label_Color";

	static final String PROPERTY_LISTVIEW_CELL_SELECTION = "Cell_Selection_Color";

	static final String PROPERTY_LISTVIEW_CELL_TITLE_LABEL_COLOR = "Cell_Title_Label_Color";

	static final String PROPERTY_LISTVIEW_FADING_COLOR = "Fading_Color";

	static final String PROPERTY_LISTVIEW_HEADERCURRENTDAY_BACKGROUND = "HeaderCurrentDay_Background";

	static final String PROPERTY_LISTVIEW_HEADERCURRENTDAY_DATE_LABEL_COLOR = "HeaderCurrentDay_Date_Label_Color";

	static final String PROPERTY_LISTVIEW_HEADERCURRENTDAY_DAY_LABEL_COLOR = "HeaderCurrentDay_Day_Label_Color";

	static final String PROPERTY_LISTVIEW_HEADERCURRENTDAY_EXPANDER_COLOR = "HeaderCurrentDay_Expander_Color";

	/**
	 * Equal to PROPERTY_HEADER_BACKGROUND ("Header_Background"). The two names are interchangeable
	 * as keys.
	 */
	static final String PROPERTY_LISTVIEW_HEADER_BACKGROUND = "Header_Background";

	static final String PROPERTY_LISTVIEW_HEADER_DATE_LABEL_COLOR = "Header_Date_Label_Color";

	static final String PROPERTY_LISTVIEW_HEADER_DAY_LABEL_COLOR = "Header_Day_Label_Color";

	static final String PROPERTY_LISTVIEW_HEADER_EXPANDER_COLOR = "Header_Expander_Color";

	/**
	 * Differs from PROPERTY_BACKGROUND only by case. String keys compare case-sensitively, so
	 * "Background" and "background" are separate entries.
	 */
	static final String PROPERTY_MONTHVIEW_BACKGROUND = "Background";

	static final String PROPERTY_MONTHVIEW_DAYTILE_DAYWAPP_LABEL_COLOR = "DayTile_DayWithApp_Label_Color";

	static final String PROPERTY_MONTHVIEW_DAYTILE_DAY_LABEL_BACKGROUND = "DayTile_Day_Label_Background";

	static final String PROPERTY_MONTHVIEW_DAYTILE_DAY_LABEL_COLOR = "DayTile_Day_Label_Color";

	static final String PROPERTY_MONTHVIEW_DAY_TILE_BACKGROUND = "DayTile_Background";

	static final String PROPERTY_MONTHVIEW_DAY_TILE_EXTRA_BACKGROUND = "DayTileExtra_Background";

	static final String PROPERTY_MONTHVIEW_NAVIGATION_ARROW_COLOR = "Navigation_Arrow_Color";

	static final String PROPERTY_MONTHVIEW_NAVIGATION_BACKGROUND = "Navigation_Background";

	static final String PROPERTY_MONTHVIEW_NAVIGATION_MONTH_LABEL_COLOR = "Navigation_Month_Label_Color";

	static final String PROPERTY_MONTHVIEW_SEPARATOR_COLOR = "Separator_Color";

	static final String PROPERTY_MONTHVIEW_WEEKDAYHEADER_LABEL_BACKGROUND = "WeekDayHeader_Label_Background";

	static final String PROPERTY_MONTHVIEW_WEEKDAYHEADER_LABEL_COLOR = "WeekDayHeader_Label_Color";

	static final String PROPERTY_MONTHVIEW_WEEKNUMBER_LABEL_COLOR = "WeekNumber_Label_Color";

	static final String PROPERTY_MONTH_LABEL_COLOR = "Month_Label_Color";

	static final String PROPERTY_PANEL_BACKGROUND = "Panel_Background";

	static final String PROPERTY_PANEL_LINE_COLOR = "Panel_Line_Color";

	static final String PROPERTY_PANEL_TEXT_COLOR = "Panel_Text_Color";

	static final String PROPERTY_SEGMENTEDSECTIONTEXT_COLOR = "segmentedsectiontextcolor";

	static final String PROPERTY_SEGMENTEDSECTION_COLOR = "segmentedsectioncolor";

	static final String PROPERTY_SEGMENTEDSECTION_LINE_COLOR = "segmentedsectionlinecolor";

	static final String PROPERTY_SEGMENTEDSECTION_LINE_THICKNESS = "segmentedsectionlinethickness";

	static final String PROPERTY_SEPARATOR_COLOR = "separator";

	static final String PROPERTY_SOLID_COLOR = "solidcolor";

	static final String PROPERTY_TEXT_BGCOLOR = "textBgcolor";

	static final String PROPERTY_TEXT_COLOR = "foreground";

	static final String PROPERTY_TEXT_HORIZONTAL_ALIGNMENT = "HorizontalAlignment";

	static final String PROPERTY_TEXT_VERTICAL_ALIGNMENT = "VerticalAlignment";

	static final String PROPERTY_TRIANGLE = "triangle";

	static final String PROPERTY_WEEK_LABEL_COLOR = "Week_Label_Color";

	/**
	 * State keys spell out each flag in checked, focused, enabled order, joined by underscores. A
	 * key that omits a flag leaves that word out, as in "focused_enabled".
	 */
	static final String STATE_CHECKED_FOCUSED_ENABLED = "checked_focused_enabled";

	static final String STATE_CHECKED_FOCUSED_NOTENABLED = "checked_focused_notenabled";

	static final String STATE_CHECKED_NOTFOCUSED_ENABLED = "checked_notfocused_enabled";

	static final String STATE_CHECKED_NOTFOCUSED_NOTENABLED = "checked_notfocused_notenabled";

	static final String STATE_CHECKED_PRESSED = "checked_pressed";

	static final String STATE_FOCUSED_ENABLED = "focused_enabled";

	static final String STATE_FOCUSED_NOTENABLED = "focused_notenabled";

	/**
	 * The only state key with no flag word in it.
	 */
	static final String STATE_INDEPENDENT = "independent";

	static final String STATE_NOTCHECKED_FOCUSED_ENABLED = "notchecked_focused_enabled";

	static final String STATE_NOTCHECKED_FOCUSED_NOTENABLED = "notchecked_focused_notenabled";

	static final String STATE_NOTCHECKED_NOTFOCUSED_ENABLED = "notchecked_notfocused_enabled";

	static final String STATE_NOTCHECKED_NOTFOCUSED_NOTENABLED = "notchecked_notfocused_notenabled";

	static final String STATE_NOTCHECKED_PRESSED = "notchecked_pressed";

	static final String STATE_NOTENABLED = "notenabled";

	static final String STATE_NOTFOCUSED_ENABLED = "notfocused_enabled";

	static final String STATE_NOTFOCUSED_NOTENABLED = "notfocused_notenabled";

	static final String STATE_PRESSED = "pressed";

	static final String STATE_SELECTED = "selected";

	/**
	 * Alpha 0x33 is 51 of 255, about 20% opaque. TEXT_COLOR_ENABLED has the same 333333 in six
	 * digits, which means fully opaque.
	 */
	public static final String TEXT_COLOR_DISABLED = "#33333333";

	public static final String TEXT_COLOR_ENABLED = "#333333";

	public static final String TEXT_COLOR_PRESSED = "#ffffffff";

	/**
	 * Alpha 0xcc is 204 of 255, about 80% opaque.
	 */
	public static final String TOAST_BACKGROUND = "#cc444444";

	public static final String TOAST_BORDER = "#e1e1e1";

	/**
	 * Alpha 0xdd is 221 of 255, about 87% opaque white.
	 */
	public static final String TOAST_FOREGROUND = "#ddffffff";

	static final String UI_ELEMENT_ACTIONBAR = "actionbar";

	static final String UI_ELEMENT_BUTTON = "button";

	static final String UI_ELEMENT_CALENDAR_DAYVIEW = "calendardayview";

	static final String UI_ELEMENT_CALENDAR_LISTVIEW = "calendarlistview";

	static final String UI_ELEMENT_CALENDAR_MONTHVIEW = "calendarmonthview";

	static final String UI_ELEMENT_CHECKBOX = "checkbox";

	static final String UI_ELEMENT_DATETIMEFIELD = "datetimefield";

	static final String UI_ELEMENT_DIALOG = "dialog";

	static final String UI_ELEMENT_DROPDOWN = "dropdown";

	static final String UI_ELEMENT_EDITTEXT = "edittext";

	static final String UI_ELEMENT_GROUPBUTTON = "groupbutton";

	static final String UI_ELEMENT_IMAGE = "image";

	static final String UI_ELEMENT_LISTVIEW = "listview";

	static final String UI_ELEMENT_NUMBERPICKER = "numberpicker";

	static final String UI_ELEMENT_OPTIONMENU = "optionmenu";

	static final String UI_ELEMENT_PROGRESS_BAR = "progressbar";

	static final String UI_ELEMENT_RADIOBUTTON = "radiobutton";

	static final String UI_ELEMENT_TAB = "tab";

	static final String UI_ELEMENT_TEXTVIEW = "textview";

	/**
	 * Contains the DOT separator, so splitting on "." yields "textview" and "large".
	 */
	static final String UI_ELEMENT_TEXTVIEW_LARGE = "textview.large";

	static final String UI_ELEMENT_TEXTVIEW_NORMAL = "textview.normal";

	static final String UI_ELEMENT_TEXTVIEW_SMALL = "textview.small";

	static final String UI_ELEMENT_TITLEBAR = "titlebar";

	static final String UI_ELEMENT_TOAST = "toast";

	static final String UI_ELEMENT_WINDOW = "window";

	/**
	 * Style words are private to this class. "underlined" has no counterpart among the Typeface
	 * style constants.
	 */
	private static final String VALUE_FONT_STYLE_BOLD = "bold";

	private static final String VALUE_FONT_STYLE_ITALIC = "italic";

	private static final String VALUE_FONT_STYLE_NORMAL = "normal";

	private static final String VALUE_FONT_STYLE_UNDERLINED = "underlined";

	static final String VALUE_TEXT_ALIGNMENT_BOTTOM = "bottom";

	static final String VALUE_TEXT_ALIGNMENT_CENTER = "center";

	static final String VALUE_TEXT_ALIGNMENT_LEFT = "left";

	static final String VALUE_TEXT_ALIGNMENT_RIGHT = "right";

	static final String VALUE_TEXT_ALIGNMENT_TOP = "top";


	/*********************************************************************************************************
	 *                                      Common Fields
	 *********************************************************************************************************/

	private static final String TAG = "MAColorPalette";

	/**
	 * Has no initial value, so it is null until assigned.
	 */
	private String palette_name;

	/**
	 * Static, so one reference is shared by every user of the class. It is null until set.
	 */
	private static MAFColorPalette mInstance = null;


	// Custom style values: UI element -> state -> property -> value
	private HashMap<String, HashMap<String, HashMap<String, String>>> mCustomUIElements;


	/**
	 * Keys compare exactly, so "Default" does not match "default".
	 */
	private static final String FLAVOR_DEFAULT = "Default";


	/*********************************************************************************************************
	 *                                       UI Element - Button
	 *********************************************************************************************************/

	// Properties of the Buttons
	private Map<String, Integer> mButton_Color_notfocused_enabled_start = new HashMap<String, Integer>();

	/**
	 * Start and end of one state live in separate maps. Both maps need an entry under the same key
	 * for the pair to be complete.
	 */
	private Map<String, Integer> mButton_Color_notfocused_enabled_end = new HashMap<String, Integer>();

	/**
	 * Values are boxed Integers. get on a missing key returns null, and unboxing that into an int
	 * throws NullPointerException.
	 */
	private Map<String, Integer> mButton_TextColor_notfocused_enabled = new HashMap<String, Integer>();


	private Map<String, Integer> mButton_Color_notfocused_notenabled_start = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_notfocused_notenabled_end = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_TextColor_notfocused_notenabled = new HashMap<String, Integer>();


	private Map<String, Integer> mButton_Color_pressed_start = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_pressed_end = new HashMap<String, Integer>();

	/**
	 * Only the pressed and focused states have a border map. The notfocused states have none.
	 */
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


	/**
	 * Each of the five button states has its own three shadow maps, fifteen in all.
	 */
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


	/**
	 * Size is a Float and type is a Typeface, while style stays a plain String rather than a
	 * Typeface style int.
	 */
	private Map<String, Float> mButton_FontSize = new HashMap<String, Float>();

	private Map<String, Typeface> mButton_FontType = new HashMap<String, Typeface>();

	private Map<String, String> mButton_FontStyle = new HashMap<String, String>();


	/*
	 * UI ELEMENT - Group Button
	 */
	private Map<String, Integer> mGroupButton_separator_color = new HashMap<String, Integer>();


	/*
	 * UI ELEMENT - Button.Light
	 */
	private Map<String, Integer> mButton_Light_notchecked_enabled = new HashMap<String, Integer>();

	/**
	 * One map per checked/enabled combination, the same four combinations as the LIGHT_* color
	 * strings.
	 */
	private Map<String, Integer> mButton_Light_checked_enabled = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Light_notchecked_notenabled = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Light_checked_notenabled = new HashMap<String, Integer>();


	/*
	 * UI ELEMENT - checkbox
	 */
	// Properties of the checkboxes
	private Map<String, Integer> mCheckBox_BorderColor_focused_enabled = new HashMap<String, Integer>();

	private Map<String, Integer> mCheckBox_BorderColor_focused_notenabled = new HashMap<String, Integer>();

	/**
	 * Check mark colors come in hi/lo pairs per state. Each pair needs the same key in both maps.
	 */
	private Map<String, Integer> mCheckBox_CheckMarkColor_focused_notenabled_hi = new HashMap<String, Integer>();

	private Map<String, Integer> mCheckBox_CheckMarkColor_focused_notenabled_lo = new HashMap<String, Integer>();

	private Map<String, Integer> mCheckBox_CheckMarkColor_focused_enabled_hi = new HashMap<String, Integer>();

	private Map<String, Integer> mCheckBox_CheckMarkColor_focused_enabled_lo = new HashMap<String, Integer>();

	private Map<String, Integer> mCheckBox_FocusColor_focused_enabled = new HashMap<String, Integer>();

	private Map<String, Integer> mCheckBox_FocusColor_pressed_enabled = new HashMap<String, Integer>();

	private Map<String, Integer> mCheckBox_FocusColor_focused_notenabled = new HashMap<String, Integer>();


	private Map<String, Integer> mCheckBox_BaseColor_pressed_checked = new HashMap<String, Integer>();

	private Map<String, Integer> mCheckBox_CheckMarkColor_pressed_hi = new HashMap<String, Integer>();

	private Map<String, Integer> mCheckBox_CheckMarkColor_pressed_lo = new HashMap<String, Integer>();


	private Map<String, Integer> mCheckBox_CheckMarkShadowColor_enabled = new HashMap<String, Integer>();

	private Map<String, Integer> mCheckBox_CheckMarkShadowColor_notenabled = new HashMap<String, Integer>();

	private Map<String, Integer> mCheckBox_CheckMarkShadowColor_pressed = new HashMap<String, Integer>();


	private Map<String, Typeface> mCheckBox_FontType = new HashMap<String, Typeface>();

	private Map<String, Float> mCheckBox_FontSize = new HashMap<String, Float>();

	private Map<String, Integer> mCheckBox_FontColor = new HashMap<String, Integer>();

	private Map<String, String> mCheckBox_FontStyle = new HashMap<String, String>();

	private Map<String, Integer> mCheckBox_FontColor_notenabled = new HashMap<String, Integer>();


	/*
	 * UI ELEMENT - edittext
	 */
	// Properties of the edit texts
	private Map<String, Integer> mEditTextColor_notfocused_enabled = new HashMap<String, Integer>();

	private Map<String, Integer> mEditTextBorderColor_notfocused_enabled = new HashMap<String, Integer>();

	/**
	 * Width shares the Integer value type with the color maps, so the compiler cannot tell a width
	 * from a color.
	 */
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


	/**
	 * Font size of the edit text per palette.
	 */
	private Map<String, Float> mEditText_FontSize = new HashMap<String, Float>();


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

    private Map<String, Typeface> mToast_FontType = new HashMap<String , Typeface>();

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
		mButton_TextColor_pressed.put("Default", Color.WHITE);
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


  /**
   * Reads only the "independent" group of a calendar day view definition; every other group is
   * skipped. Values are handed on as raw strings, and converting them to colors is left to the
   * setters.
   */
  private void processCalendarDayViewProperties(String theControlId,
    HashMap<String, HashMap<String, String>> theColorMap)
  {
    // Element 1 of the parts is the functional profile, so the parts array must have at least two
    // entries. A null there falls back to "Default", so every value is stored under some profile
    // key.
    String[] controlAttrsArray = getParts(theControlId);
    String funcProfile = controlAttrsArray[1]; // functional profile 

    // If no profile specified, load default profile properties
    if (funcProfile == null)
    {
      funcProfile = "Default";
    }

    // Enumerating the color groups defined in the color palette definition.
    Set<String> colorGroupSet = theColorMap.keySet();

    // iterate through the color group set to map the colors to the color pallet.
    for (String colorGroup: colorGroupSet)
    {

      
      // Each group's item map must be non-null, because keySet() is called on it straight away.
      HashMap<String, String> colorGroupItemArray = theColorMap.get(colorGroup);
      Set<String> colorGrpKeySet = colorGroupItemArray.keySet();
      Iterator<String> colorGrpKeyIter = colorGrpKeySet.iterator();
      String mafColorGroupKey;

      // Group names and item keys are both matched ignoring case, so "Independent" and
      // "panel_background" are accepted. Keys that match no branch are silently ignored.
      if (colorGroup.equalsIgnoreCase("independent"))
      {
        while (colorGrpKeyIter.hasNext())
        {
          mafColorGroupKey = colorGrpKeyIter.next();
          if (mafColorGroupKey.equalsIgnoreCase("Panel_Background"))
          {
            String panelBackgColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarDayViewPanelBackgroundColor(funcProfile, panelBackgColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Header_Background"))
          {
            String headerBackgColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarDayViewHeaderBackgroundColor(funcProfile, headerBackgColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Week_Label_Color"))
          {
            String weekLabelColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarDayViewWeekLabelColor(funcProfile, weekLabelColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Day_Label_Color"))
          {
            String dayLabelColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarDayViewDayLabelColor(funcProfile, dayLabelColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Month_Label_Color"))
          {
            String monthLabelColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarDayViewMonthLabelColor(funcProfile, monthLabelColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("DOW_Label_Color"))
          {
            String dowLabelColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarDayViewDOWLabelColor(funcProfile, dowLabelColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Def_Appo_Color"))
          {
            String appoColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarDayViewAppoColor(funcProfile, appoColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Def_Appo_Bg_Color"))
          {
            String appoBgColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarDayViewAppoBgColor(funcProfile, appoBgColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Panel_Line_Color"))
          {
            String panelLineColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarDayViewPanelLineColor(funcProfile, panelLineColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Panel_Text_Color"))
          {
            String panelTextColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarDayViewPanelTextColor(funcProfile, panelTextColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Current_Time_Line_Color"))
          {
            String currTimeLineColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarDayViewCurrentTimeLineColor(funcProfile, currTimeLineColor);
          }

        }
      }
    }
  }


  /**
   * Same pattern as the day view, but for the list view's "independent" group. Each recognised key
   * is passed as a raw string to its list view setter under the profile.
   */
  private void processCalendarListViewProperties(String theControlId,
    HashMap<String, HashMap<String, String>> theColorMap)
  {
    String[] controlAttrsArray = getParts(theControlId);
    String funcProfile = controlAttrsArray[1]; // functional profile 

    // If no profile specified, load default profile properties
    if (funcProfile == null)
    {
      funcProfile = "Default";
    }

    // Enumerating the color groups defined in the color palette definition.
    Set<String> colorGroupSet = theColorMap.keySet();

    // iterate through the color group set to map the colors to the color pallet.
    for (String colorGroup: colorGroupSet)
    {

      
      HashMap<String, String> colorGroupItemArray = theColorMap.get(colorGroup);
      Set<String> colorGrpKeySet = colorGroupItemArray.keySet();
      Iterator<String> colorGrpKeyIter = colorGrpKeySet.iterator();
      String mafColorGroupKey;

      if (colorGroup.equalsIgnoreCase("independent"))
      {
        while (colorGrpKeyIter.hasNext())
        {
          mafColorGroupKey = colorGrpKeyIter.next();
          // HashMap iteration order is undefined. That does not matter here, because each key
          // writes its own setting independently of the others.
          if (mafColorGroupKey.equalsIgnoreCase("Header_Background"))
          {
            String headerBackgColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewHeaderBackgroundColor(funcProfile, headerBackgColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Header_Day_Label_Color"))
          {
            String headerDayLabelColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewHeaderDayLabelColor(funcProfile, headerDayLabelColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Header_Date_Label_Color"))
          {
            String headerDateLabelColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewHeaderDateLabelColor(funcProfile, headerDateLabelColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Header_Expander_Color"))
          {
            String headerExpanderColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewHeaderExpanderColor(funcProfile, headerExpanderColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("HeaderCurrentDay_Background"))
          {
            String headerBackgColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewHeaderCurrentDayBackgroundColor(funcProfile, headerBackgColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("HeaderCurrentDay_Day_Label_Color"))
          {
            String headerDayLabelColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewHeaderCurrentDayLabelColor(funcProfile, headerDayLabelColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("HeaderCurrentDay_Date_Label_Color"))
          {
            String headerDateLabelColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewHeaderCurrentDayDateLabelColor(funcProfile, headerDateLabelColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("HeaderCurrentDay_Expander_Color"))
          {
            String headerExpanderColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewHeaderCurrentDayExpanderColor(funcProfile, headerExpanderColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Cell_Selection_Color"))
          {
            String cellBackgColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewCellSelectionColor(funcProfile, cellBackgColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Cell_Background"))
          {
            String cellBackgColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewCellBackgroundColor(funcProfile, cellBackgColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Cell_Hour_Label_Color"))
          {
            String cellHourlabelColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewCellHourLabelColor(funcProfile, cellHourlabelColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Cell_Period_Label_Color"))
          {
            String cellPeriodlabelColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewCellPeriodLabelColor(funcProfile, cellPeriodlabelColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Cell_Title_Label_Color"))
          {
            String cellTitlelabelColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewCellTitleLabelColor(funcProfile, cellTitlelabelColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Cell_Location_Label_Color"))
          {
            String cellLocationlabelColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewCellLocationLabelColor(funcProfile, cellLocationlabelColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Fading_Color"))
          {
            String fadingColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewFadingColor(funcProfile, fadingColor);
          }
        }
      }
    }
  }

  
  
  /**
   * Unlike the day and list views, the month view reads two groups. "selected" and "independent"
   * share several key names, such as DayTile_Background, but "selected" routes them to the
   * ...Selected setters. That way one definition can give a day tile different colors when
   * selected and when not.
   */
  private void processCalendarMonthViewProperties(String theControlId,
    HashMap<String, HashMap<String, String>> theColorMap)
  {
    String[] controlAttrsArray = getParts(theControlId);
    String funcProfile = controlAttrsArray[1]; // functional profile 

    // If no profile specified, load default profile properties
    if (funcProfile == null)
    {
      funcProfile = "Default";
    }

    // Enumerating the color groups defined in the color palette definition.
    Set<String> colorGroupSet = theColorMap.keySet();

    // iterate through the color group set to map the colors to the color pallet.
    for (String colorGroup: colorGroupSet)
    {

      
      HashMap<String, String> colorGroupItemArray = theColorMap.get(colorGroup);
      Set<String> colorGrpKeySet = colorGroupItemArray.keySet();
      Iterator<String> colorGrpKeyIter = colorGrpKeySet.iterator();
      String mafColorGroupKey;
      // Groups other than "selected" and "independent" are ignored for the month view.
      if (colorGroup.equalsIgnoreCase("selected"))
      {
        while (colorGrpKeyIter.hasNext())
        {
          mafColorGroupKey = colorGrpKeyIter.next();
          if (mafColorGroupKey.equalsIgnoreCase("DayTile_Background"))
          {
            String dayTileBackgoundColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarMonthViewDayTileBackgroundSelected(funcProfile, dayTileBackgoundColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("DayTile_DayWithApp_Label_Color"))
          {
            String dayWAppcolor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarMonthViewDayTileWAppLabelColorSelected(funcProfile, dayWAppcolor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("DayTile_Day_Label_Color"))
          {
            String dayColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarMonthViewDayTileLabelColorSelected(funcProfile, dayColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("WeekDayHeader_Label_Background"))
          {
            String weekDayHeaderBackColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarMonthViewWeekDayHeaderLabelBackgroundSelected(funcProfile, weekDayHeaderBackColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("WeekDayHeader_Label_Color"))
          {
            String weekDayHeaderLabelColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarMonthViewWeekDayHeaderLabelColorSelected(funcProfile, weekDayHeaderLabelColor);
          }
        }

      }
      else if (colorGroup.equalsIgnoreCase("independent"))
      {
        while (colorGrpKeyIter.hasNext())
        {
          mafColorGroupKey = colorGrpKeyIter.next();
          if (mafColorGroupKey.equalsIgnoreCase("Navigation_Background"))
          {
            String navigationBackColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarMonthViewNavigationBackground(funcProfile, navigationBackColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("DayTile_Background"))
          {
            String dayTileBackgoundColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarMonthViewDayTileBackground(funcProfile, dayTileBackgoundColor);            
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Navigation_Month_Label_Color"))
          {
            String monthBackColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarMonthViewNavigationMonthLabelColor(funcProfile, monthBackColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Navigation_Arrow_Color"))
          {
            String arrowColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarMonthViewNavigationArrowColor(funcProfile, arrowColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("DayTile_Day_Label_Color"))
          {
            String dayColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarMonthViewDayTileLabelColor(funcProfile, dayColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("DayTile_DayWithApp_Label_Color"))
          {
            String dayWAppcolor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarMonthViewDayTileWAppLabelColor(funcProfile, dayWAppcolor);            
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("WeekDayHeader_Label_Color"))
          {
            String weekDayHeaderLabelColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarMonthViewWeekDayHeaderLabelColor(funcProfile, weekDayHeaderLabelColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("WeekDayHeader_Label_Background"))
          {
            String weekDayHeaderBackColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarMonthViewWeekDayHeaderLabelBackground(funcProfile, weekDayHeaderBackColor);            
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("WeekNumber_Label_Color"))
          {
            String weekNumberLabelColor = colorGroupItemArray.get(mafColorGroupKey);            
            setCalendarMonthViewWeekNumberLabelColor(funcProfile, weekNumberLabelColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Separator_Color"))
          {
            String separatorColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarMonthViewSeparatorColor(funcProfile, separatorColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Background"))
          {
            String backgroundColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarMonthViewBackground(funcProfile, backgroundColor);            
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("DayTileExtra_Background"))
          {
            String dayTileExtraBackColor = colorGroupItemArray.get(mafColorGroupKey);            
            setCalendarMonthViewDayTileExtraBackground(funcProfile, dayTileExtraBackColor);            
          }
        }

      }
    }
  }

  
  
  /**
   * Converts the check box definition into per-profile entries. Colors are parsed here with
   * parseColor before being stored, unlike the calendar processors, which pass strings on. Font
   * size is the only value that goes through a setter instead of a map.
   */
  private void processCheckBoxProperties(String theControlId,
    HashMap<String, HashMap<String, String>> theColorMap)
  {

    Set<String> colorGroupSet = theColorMap.keySet();
    Iterator<String> colorGroupIterator = colorGroupSet.iterator();

    String[] controlAttrsArray = getParts(theControlId);
    String funcProfile = controlAttrsArray[1]; // functional profile 
    // If no profile specified, load default profile properties    
    if (funcProfile == null)
    {
      funcProfile = "Default";
    }

    while (colorGroupIterator.hasNext())
    {
      String colorGroup = colorGroupIterator.next();
      HashMap<String, String> colorGroupItemArray = theColorMap.get(colorGroup);
      Set<String> colorGrpKeySet = colorGroupItemArray.keySet();
      Iterator<String> colorGrpKeyIter = colorGrpKeySet.iterator();
      String mafColorGroupKey;
      // Group names encode the state the color applies to: checked, focused and enabled or not
      // enabled, pressed. Each state only accepts the keys listed under it.
      if (colorGroup.equalsIgnoreCase("checked_focused_enabled"))
      {
        while (colorGrpKeyIter.hasNext())
        {
          mafColorGroupKey = colorGrpKeyIter.next();
          // Palette key names do not match the field names they fill. "border" goes to the focus
          // color, "solidcolor" to the border color, "hintcolor" to the high check mark color and
          // "bg_top_shadow" to the low check mark color. Changing either side means keeping this
          // mapping in step.
          if (mafColorGroupKey.equalsIgnoreCase("border"))
          {
            String borderColor = colorGroupItemArray.get(mafColorGroupKey);
            mCheckBox_FocusColor_focused_enabled.put(funcProfile, parseColor(borderColor));
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("hintcolor"))
          {
            String hintColor = colorGroupItemArray.get(mafColorGroupKey);
            mCheckBox_CheckMarkColor_focused_enabled_hi.put(funcProfile, parseColor(hintColor));
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("solidcolor"))
          {
            String solidColor = colorGroupItemArray.get(mafColorGroupKey);
            mCheckBox_BorderColor_focused_enabled.put(funcProfile, parseColor(solidColor));
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("bg_top_shadow"))
          {
            String topShadowColor = colorGroupItemArray.get(mafColorGroupKey);
              mCheckBox_CheckMarkColor_focused_enabled_lo.put(funcProfile, parseColor(topShadowColor));
          }
        }
      }
      else if (colorGroup.equalsIgnoreCase("checked_focused_notenabled"))
      {
        // The not-enabled state has no "border" key, so there is no focus color for a disabled
        // check box.
        while (colorGrpKeyIter.hasNext())
        {
          mafColorGroupKey = colorGrpKeyIter.next();
          if (mafColorGroupKey.equalsIgnoreCase("hintcolor"))
          {
            String hintColor = colorGroupItemArray.get(mafColorGroupKey);
            mCheckBox_CheckMarkColor_focused_notenabled_hi.put(funcProfile, parseColor(hintColor));
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("solidcolor"))
          {
            String solidColor = colorGroupItemArray.get(mafColorGroupKey);
            mCheckBox_BorderColor_focused_notenabled.put(funcProfile, parseColor(solidColor));
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("bg_top_shadow"))
          {
            String topShadowColor = colorGroupItemArray.get(mafColorGroupKey);
            mCheckBox_CheckMarkColor_focused_notenabled_lo.put(funcProfile, parseColor(topShadowColor));
          }
        }
      }
      else if (colorGroup.equalsIgnoreCase("checked_pressed"))
      {
        while (colorGrpKeyIter.hasNext())
        {
          mafColorGroupKey = colorGrpKeyIter.next();
          if (mafColorGroupKey.equalsIgnoreCase("background"))
          {
            String bgColor = colorGroupItemArray.get(mafColorGroupKey);
            mCheckBox_BaseColor_pressed_checked.put(funcProfile, parseColor(bgColor));
          }
        }
      }
      else if (colorGroup.equalsIgnoreCase("notenabled"))
      {
        while (colorGrpKeyIter.hasNext())
        {
          mafColorGroupKey = colorGrpKeyIter.next();
          if (mafColorGroupKey.equalsIgnoreCase("foreground"))
          {
            String fontColor = colorGroupItemArray.get(mafColorGroupKey);
            mCheckBox_FontColor_notenabled.put(funcProfile, parseColor(fontColor));
          }
        }
      }
      else if (colorGroup.equalsIgnoreCase("independent"))
      {
        while (colorGrpKeyIter.hasNext())
        {
          mafColorGroupKey = colorGrpKeyIter.next();
          Float size;
          if (mafColorGroupKey.equalsIgnoreCase("fontstyle"))
          {
            // The value must be non-null, since equalsIgnoreCase is called on it. Matching ignores
            // case, but the stored style is always lower case, and any unrecognised value, for
            // example "Heavy", is stored as "normal".
            if (colorGroupItemArray.get(mafColorGroupKey).equalsIgnoreCase("bold"))
            {
              mCheckBox_FontStyle.put(funcProfile, "bold");
            }
            else if (colorGroupItemArray.get(mafColorGroupKey).equalsIgnoreCase("italic"))
            {
              mCheckBox_FontStyle.put(funcProfile, "italic");
            }
            else if (colorGroupItemArray.get(mafColorGroupKey).equalsIgnoreCase("underlined"))
            {
              mCheckBox_FontStyle.put(funcProfile, "underlined");
            }
            else
            {
              mCheckBox_FontStyle.put(funcProfile, "normal");
            }
          }
          else if (mafColorGroupKey.equalsIgnoreCase("fonttype"))
          {
            Typeface tf;
            // Only a non-null typeface is stored. If it is null, the profile keeps whatever
            // typeface it had before.
            tf = Typeface.create(colorGroupItemArray.get(mafColorGroupKey), Typeface.NORMAL);
            if (tf != null)
            {
              mCheckBox_FontType.put(funcProfile, tf);
            }
          }
          else if (mafColorGroupKey.equalsIgnoreCase("foreground"))
          {
            String fontColor = colorGroupItemArray.get(mafColorGroupKey);
            mCheckBox_FontColor.put(funcProfile, parseColor(fontColor));
          }
          else if (mafColorGroupKey.equalsIgnoreCase("fontsize"))
          {

            // A size is stored only when getFloat returns non-null. Otherwise the profile's
            // previous size is left untouched.
            size = getFloat(colorGroupItemArray.get(mafColorGroupKey));
            if (size != null)
            {
              setCheckBox_FontSize(funcProfile, size);
            }
          }
        }                
      }          
    }
  }



  /**
   * Unlike the other processors, this one does not split the control id into a profile. It stores
   * the whole definition under the full id, and a second definition with the same id replaces the
   * first. The map is kept as passed, not copied, so later changes by the caller show through.
   */
  private void processCustomUIElementProperties(String theControlId,
    HashMap<String, HashMap<String, String>> theColorMap)
  {
    if (mCustomUIElements == null)
    {
      mCustomUIElements = new HashMap<String, HashMap<String, HashMap<String, String>>>();
    }
    mCustomUIElements.put(theControlId, theColorMap);
  }


  /**
   * Handles the title of a date/time field, reading only the "independent" group. Color, style,
   * typeface and size are each passed to their own setter under the profile.
   */
  private void processDateTimeFieldTitleProperties(String theControlId,
    HashMap<String, HashMap<String, String>> theColorMap)
  {

    Set<String> colorGroupSet = theColorMap.keySet();
    Iterator<String> colorGroupIterator = colorGroupSet.iterator();

    String[] controlAttrsArray = getParts(theControlId);
    String funcProfile = controlAttrsArray[1]; // functional profile 
    // If no profile specified, load default profile properties    
    if (funcProfile == null)
    {
      funcProfile = "Default";
    }


    while (colorGroupIterator.hasNext())
    {
      String colorGroup = colorGroupIterator.next();
      if (colorGroup.equalsIgnoreCase("independent"))
      {
        // The group's item map is fetched only for "independent", so other groups may be present
        // without being read.
        HashMap<String, String> colorGroupItemArray = theColorMap.get(colorGroup);
        Set<String> colorGrpKeySet = colorGroupItemArray.keySet();
        Iterator<String> colorGrpKeyIter = colorGrpKeySet.iterator();
        String mafColorGroupKey;

        while (colorGrpKeyIter.hasNext())
        {
          Float size;
          mafColorGroupKey = colorGrpKeyIter.next();
          if (mafColorGroupKey.equalsIgnoreCase("foreground"))
          {
            String fontColor = colorGroupItemArray.get(mafColorGroupKey);
            setDateTimeField_Title_FontColor(funcProfile, fontColor);
          }

          // This is a separate if rather than an else if. A key can match at most one name, so the
          // "foreground" branch above and this chain never both run for the same key.
          if (mafColorGroupKey.equalsIgnoreCase("fontstyle"))
          {
            // Same style rule as the check box: the value must be non-null, matching ignores case,
            // and anything other than bold, italic or underlined becomes "normal".
            if (colorGroupItemArray.get(mafColorGroupKey).equalsIgnoreCase("bold"))
            {
              setDateTimeField_Title_FontStyle(funcProfile, "bold");
            }
            else if (colorGroupItemArray.get(mafColorGroupKey).equalsIgnoreCase("italic"))
            {
              setDateTimeField_Title_FontStyle(funcProfile, "italic");
            }
            else if (colorGroupItemArray.get(mafColorGroupKey).equalsIgnoreCase("underlined"))
            {
              setDateTimeField_Title_FontStyle(funcProfile, "underlined");
            }
            else
            {
              setDateTimeField_Title_FontStyle(funcProfile, "normal");
            }
          }
          else if (mafColorGroupKey.equalsIgnoreCase("fonttype"))
          {
            Typeface tf;
            // A null typeface is not passed to the setter, so the previous title typeface stays.
            tf = Typeface.create(colorGroupItemArray.get(mafColorGroupKey), Typeface.NORMAL);
            if (tf != null)
            {
              setDateTimeField_Title_FontType(funcProfile, tf);
            }
          }
          else if (mafColorGroupKey.equalsIgnoreCase("fontsize"))
          {

            size = getFloat(colorGroupItemArray.get(mafColorGroupKey));
            if (size != null)
            {
              // The setter takes a primitive float, so the null check above must come first.
              // Unboxing a null Float would throw.
              setDateTimeField_Title_FontSize(funcProfile, size.floatValue());
            }
          }
        }
      }
    }
  }


  /**
   * Reads only the "independent" group of a dialog definition and stores parsed colors per profile
   * in the dialog maps.
   */
  private void processDialogProperties(String theControlId, HashMap<String, HashMap<String, String>> theColorMap)
  {

    String[] controlAttrsArray = getParts(theControlId);
    String funcProfile = controlAttrsArray[1]; // functional profile 
    // If no profile specified, load default profile properties    
    if (funcProfile == null)
    {
      funcProfile = "Default";
    }

    // Enumerating the color groups defined in the color palette definition.
    Set<String> colorGroupSet = theColorMap.keySet();
    Iterator<String> colorGroupItr = colorGroupSet.iterator();

    // iterate through the color group set to map the colors to the color pallet.
    while (colorGroupItr.hasNext())
    {
      String colorGroup = colorGroupItr.next();
      HashMap<String, String> colorGroupItemArray = theColorMap.get(colorGroup);
      Set<String> colorGrpKeySet = colorGroupItemArray.keySet();
      Iterator<String> colorGrpKeyIter = colorGrpKeySet.iterator();
      String mafColorGroupKey;

      if (colorGroup.equalsIgnoreCase("independent"))
      {
        while (colorGrpKeyIter.hasNext())
        {
          
          mafColorGroupKey = colorGrpKeyIter.next();
          
          // The checks are separate ifs, but each key matches at most one name, so only one map is
          // written per key.
          if (mafColorGroupKey.equalsIgnoreCase("background"))
          {
            String bgColor = colorGroupItemArray.get(mafColorGroupKey);
            mDialog_BackgroundColor.put(funcProfile, parseColor(bgColor));
          }
          if (mafColorGroupKey.equalsIgnoreCase("foreground"))
          {
            String foregroundColor = colorGroupItemArray.get(mafColorGroupKey);
            // The dialog definition has no separate title color key. "foreground" sets the content
            // and title text colors to the same value. A later title-only key would have to be
            // written after this to take effect.
            mDialog_ContentTextColor.put(funcProfile, parseColor(foregroundColor));
            mDialog_TitleTextColor.put(funcProfile, parseColor(foregroundColor));

          }
          if (mafColorGroupKey.equalsIgnoreCase("separator"))
          {
            String separatorColor = colorGroupItemArray.get(mafColorGroupKey);
            // The separator color is stored only when the definition has a "separator" key.
            // Profiles without one have no entry in this map.
            mDialog_SeparatorLineColor.put(funcProfile, parseColor(separatorColor));
          }
        }
      }
    }

  }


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

 //normal, bold, italic or underlined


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
                        mEditTextColor_pressed.put(buttonID, parseColor(stateProps.get(propertyKey)));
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


	/**
	 * Only the "pressed", "focused_enabled" and "independent" state sections are read; other
	 * states are ignored. Property names match case-insensitively, so if a section holds two
	 * spellings of one key, HashMap iteration order decides which value ends up stored.
	 */
	private void processTabProperties(String id,
			HashMap<String, HashMap<String, String>> valueMap) {
		Iterator<String> ps = valueMap.keySet().iterator();
		// The second part of the id names the flavor. A missing part writes into the "Default"
		// slot and so changes the fallback for every flavor.
		String flavor = getParts(id)[1];
		if (flavor == null) {
			flavor = "Default";
		}
		while (ps.hasNext()) {
			String p = ps.next();
			HashMap<String, String> prop = valueMap.get(p);
			Iterator<String> pros = prop.keySet().iterator();
			// In the pressed state only the text colour is taken; the focused background comes
			// from the "focused_enabled" section.
			if (p.equalsIgnoreCase("pressed")) {
				while (pros.hasNext()) {
					String pro = pros.next();

					if (pro.equalsIgnoreCase("foreground")) {
						mTab_TextColor_pressed.put(flavor,
								parseColor(prop.get(pro)));
					}				

				}
			} else if (p.equalsIgnoreCase("focused_enabled")) {
				while (pros.hasNext()) {
					String pro = pros.next();
					if (pro.equalsIgnoreCase("background")) {
						mTab_BackgroundColor_focused.put(flavor,
								parseColor(prop.get(pro)));
					}					
				}
			} else if (p.equalsIgnoreCase("independent")) {
				while (pros.hasNext()) {
					String pro = pros.next();
					if (pro.equalsIgnoreCase("fontstyle")) {
						// Any style other than bold, italic or underlined (case-insensitive) is
						// stored as "normal".
						if (prop.get(pro).equalsIgnoreCase("bold")) {
							mTab_FontStyle.put(flavor,"bold");
						} else if (prop.get(pro).equalsIgnoreCase("italic")) {
							mTab_FontStyle.put(flavor, "italic");
						} else if (prop.get(pro).equalsIgnoreCase("underlined")) {
							mTab_FontStyle.put(flavor, "underlined");
						} else {
							mTab_FontStyle.put(flavor, "normal");
						}
					}

					if (pro.equalsIgnoreCase("fonttype")) {
						// A null Typeface leaves any earlier entry for this flavor in place.
						Typeface font = Typeface.create(prop.get(pro),
								Typeface.NORMAL);
						if (font != null) {
							mTab_FontType.put(flavor, font);
						}

					}
					
					else if (pro.equalsIgnoreCase("foreground")) {
						mTab_TextColor_default.put(flavor,
								parseColor(prop.get(pro)));
					}

					
					else if (pro.equalsIgnoreCase("fontsize")) {
						// A size for which getFloat yields null is skipped, keeping any earlier
						// value for the flavor.
						Float fontInfo = getFloat(prop.get(pro));
						if (fontInfo != null)
						{
							float font = fontInfo;
							mTab_FontSize.put(flavor, font);
						}
					} 
					
					else if (pro.equalsIgnoreCase("background")) {	
						mTab_BackgroundColor_default.put(flavor,
								parseColor(prop.get(pro)));
					} 
					
					else if (pro.equalsIgnoreCase("solidcolor")) {
						// "solidcolor" feeds the tab indicator colour and "border" feeds the
						// separator colour.
						mTab_IndicatorColor.put(flavor, parseColor(prop.get(pro)));
					}
					
					else if (pro.equalsIgnoreCase("border")) {
						mTab_SeparatorColor.put(flavor,parseColor(prop.get(pro)));
					}
				}

			}
		}

	}


	/**
	 * Only the "independent" section is read for text views; all other state sections are ignored.
	 */
	private void processTextViewProperties(String id,
			HashMap<String, HashMap<String, String>> valueMap) {
		Iterator<String> ps = valueMap.keySet().iterator();
		String flavor = getParts(id)[1];
		if (flavor == null) {
			flavor = "Default";
		}
		while (ps.hasNext()) {
			String p = ps.next();
			HashMap<String, String> prop = valueMap.get(p);
			Iterator<String> pros = prop.keySet().iterator();
			if (p.equalsIgnoreCase("independent")) {
				while (pros.hasNext()) {
					String pro = pros.next();
					if (pro.equalsIgnoreCase("fontstyle")) {
						if (prop.get(pro).equalsIgnoreCase("bold")) {
							mTextView_FontStyle.put(flavor,"bold");
						} else if (prop.get(pro).equalsIgnoreCase("italic")) {
							mTextView_FontStyle.put(flavor, "italic");
						} else if (prop.get(pro).equalsIgnoreCase("underlined")) {
							mTextView_FontStyle.put(flavor, "underlined");
						} else {
							mTextView_FontStyle.put(flavor, "normal");
						}
					}
					
					else if (pro.equalsIgnoreCase("fonttype")) {
						Typeface font = Typeface.create(prop.get(pro),
								Typeface.NORMAL);
						if (font != null) {
							mTextView_FontType.put(flavor, font);
						}

					}
					
					else if (pro.equalsIgnoreCase("foreground")) {
						mTextView_FontColor.put(flavor,
								parseColor(prop.get(pro)));
					}

					
					else if (pro.equalsIgnoreCase("fontsize")) {
						// Unlike the other sections, a size that is not a number throws
						// NumberFormatException from Float.valueOf instead of being skipped.
						float fontsize = Float.valueOf(prop.get(pro));
						mTextView_FontSize.put(flavor, fontsize);
					} 
					
					else if (pro.equalsIgnoreCase("textBgcolor")) {
						mTextView_BackgroundColor.put(flavor,
								parseColor(prop.get(pro)));
					} 
					
					else if (pro.equalsIgnoreCase("HorizontalAlignment")) { 
						String horizontalAlignment =  prop.get(pro);
						// The alignment value is compared case-sensitively even though its key is
						// not. Only exact "right" or "center" are recognised; "Right" or any other
						// value gives Gravity.LEFT.
						if (horizontalAlignment.equals("right")) {
							mTextView_TextHorizontalAlignment.put(flavor, Gravity.RIGHT);
						} else if (horizontalAlignment.equals("center")) {
							mTextView_TextHorizontalAlignment.put(flavor, Gravity.CENTER_HORIZONTAL);
						} else {
							mTextView_TextHorizontalAlignment.put(flavor, Gravity.LEFT);
						}
					} else if (pro.equalsIgnoreCase("VerticalAlignment")) {
						String verticalAlignment =  prop.get(pro);
						// Only exact "center" or "bottom" are recognised; any other value gives
						// Gravity.TOP.
						if (verticalAlignment.equals("center")) {
							mTextView_TextVerticalAlignment.put(flavor, Gravity.CENTER_VERTICAL);
						} else if (verticalAlignment.equals("bottom")) {
							mTextView_TextVerticalAlignment.put(flavor, Gravity.BOTTOM);
						} else {
							mTextView_TextVerticalAlignment.put(flavor, Gravity.TOP);
						} 
					}
				}
			}
		}
	}


	/**
	 * Reads only the "independent" section: font type, font size, background and text colour of
	 * the title bar.
	 */
	private void processTitleBarProperties(String id,
			HashMap<String, HashMap<String, String>> valueMap) {
		
		String flavor = getParts(id)[1];
		if (flavor == null) {
			flavor = "Default";
		}
		Set<String> ps = valueMap.keySet();
		for (String p : ps) {
			Map<String, String> prop = valueMap.get(p);
			Iterator<String> pros = prop.keySet().iterator();
			if (p.equalsIgnoreCase("independent")) {
				while (pros.hasNext()) {
					String pro = pros.next();

					if (pro.equalsIgnoreCase("fonttype")) {
						// Title bar fonts are created with Typeface.BOLD, while every other
						// section uses Typeface.NORMAL.
						Typeface font = Typeface.create(prop.get(pro),
								Typeface.BOLD);
						if (font != null) {
							mTitleBar_FontType.put(flavor, font);
						}

					}

					else if (pro.equalsIgnoreCase("fontsize")) {
						Float fontInfo = getFloat(prop.get(pro));
						if (fontInfo != null)
						{
							float font = fontInfo;
							mTitleBar_FontSize.put(flavor, font);
						}
					} 
					
					else if (pro.equalsIgnoreCase("background")) {
						mTitleBar_backgroundColor.put(flavor,
								parseColor(prop.get(pro)));
					} 
					
					else if (pro.equalsIgnoreCase("foreground")) {
						mTitleBar_FontColor.put(flavor,
								parseColor(prop.get(pro)));
					}
				}
			}
		}
	}


	/**
	 * Toast values are handed to setters instead of being written to maps directly. Each property
	 * name is tested with its own if, and because the names differ, a key matches at most one
	 * branch.
	 */
	private void processToastProperties(String id,
			HashMap<String, HashMap<String, String>> valueMap) {
		String flavor = getParts(id)[1];
		if (flavor == null) {
			flavor = "Default";
		}
		Set<String> ps = valueMap.keySet();
		for (String p : ps) {
			if (p.equalsIgnoreCase("independent")) {
				Map<String, String> prop = valueMap.get(p);
				Set<String> pros = prop.keySet();
				for (String pro : pros) {
					if (pro.equalsIgnoreCase("background")) {
						setToast_BackgroundColor(flavor,prop.get(pro));
					}
					if (pro.equalsIgnoreCase("foreground")) {
						setToast_TextColor(flavor, prop.get(pro));
					}
					if (pro.equalsIgnoreCase("border")) {
						setToast_BorderColor(flavor, prop.get(pro));
					}
					if (pro.equalsIgnoreCase("fontstyle")) {
						if (prop.get(pro).equalsIgnoreCase("bold")) {
							setToast_FontStyle(flavor,"bold");
						} else if (prop.get(pro).equalsIgnoreCase("italic")) {
							setToast_FontStyle(flavor, "italic");
						} else if (prop.get(pro).equalsIgnoreCase("underlined")) {
							setToast_FontStyle(flavor, "underlined");
						} else {
							setToast_FontStyle(flavor, "normal");
						}
					}
					if (pro.equalsIgnoreCase("fonttype")) {
						Typeface font = Typeface.create(prop.get(pro),
								Typeface.NORMAL);
						if (font != null) {
							setToast_FontType(flavor, font);
						}
					}
					if (pro.equalsIgnoreCase("fontsize")) {
						Float fontInfo = getFloat(prop.get(pro));
						if (fontInfo != null)
						{
							float font = fontInfo;
							setToast_FontSize(flavor, font);
						}
					}
				}
			}
		}
	}


	private void processWindowProperties(String id,
			HashMap<String, HashMap<String, String>> valueMap) {
		// The flavor depends only on id, so every state section writes to the same slot; only the
		// "independent" background is used.
		Set<String> ps = valueMap.keySet();
		for (String p : ps) {
			Map<String, String> prop = valueMap.get(p);
			Iterator<String> pros = prop.keySet().iterator();
			/* get the window specifier... default if missing */
			String flavor = getParts(id)[1];
			if (flavor == null) {
				flavor = "Default";
			}
			if (p.equalsIgnoreCase("independent")) {
				while (pros.hasNext()) {
					String pro = pros.next();
					if (pro.equalsIgnoreCase("background")) {
						mBackground_Color.put(flavor, parseColor(prop.get(pro)));
					}
				}
			}
		}
	}

	
	/**
	 * Clears only the static reference. An instance a caller still holds keeps all of its values.
	 */
	public static void reset() {
		mInstance = null;
	}

    
	/**
	 * Returning int unboxes the Integer, so this throws NullPointerException when neither the
	 * given flavor nor "Default" has an entry. The same holds for every int and float getter
	 * below, so a "Default" value must be loaded before any lookup.
	 */
	public int getActionBar_BackgroundColor(String context) {
		Integer color = mActionBar_BackgroundColor.get(context);
		if (color == null) {
			color = mActionBar_BackgroundColor.get("Default");
		}
		return color;
	}


	public int getActionBar_BackgroundColor_Pressed(String context) {
		Integer color = mActionBar_BackgroundColor_Pressed.get(context);
		if (color == null) {
			color = mActionBar_BackgroundColor_Pressed.get("Default");
		}
		return color;
	}


	public int getActionBar_BackgroundShadowColor_Ctx(String context) {
		Integer color = mActionBar_BackgroundShadowColor_Ctx.get(context);
		if (color == null) {
			color = mActionBar_BackgroundShadowColor_Ctx.get("Default");
		}
		return color;
	}


	public int getActionBar_BackgroundShadowColor_Def(String context) {
		Integer color = mActionBar_BackgroundShadowColor_Def.get(context);
		if (color == null) {
			color = mActionBar_BackgroundShadowColor_Def.get("Default");
		}
		return color;
	}


	/**
	 * Unboxing to float carries the same NullPointerException rule when no "Default" size exists.
	 */
	public float getActionBar_FontSize(String context) {
		Float size = mActionBar_FontSize.get(context);
		if (size == null) {
			size = mActionBar_FontSize.get("Default");
		}
		return size;
	}


	/**
	 * No unboxing here, so this returns null when neither the flavor nor "Default" has a typeface.
	 */
	public Typeface getActionBar_FontType(String context) {
		Typeface ret = mActionBar_FontType.get(context);
		if (ret == null) {
			ret = mActionBar_FontType.get("Default");
		}
		return ret;
	}


	public int getActionBar_SeparatorColor(String context) {
		Integer color = mActionBar_SeparatorColor.get(context);
		if (color == null) {
			color = mActionBar_SeparatorColor.get("Default");
		}
		return color;
	}


	public int getActionBar_TextColor(String context) {
		Integer color = mActionBar_TextColor.get(context);
		if (color == null) {
			color = mActionBar_TextColor.get("Default");
		}
		return color;
	}


	/**
	 * @deprecated returns only the default background color - to get
	 * the color of a specific window use:
	 * getBackground_Color(String flavorString)
	 */
	@Deprecated
	public int getBackground_Color() {
		// Throws NullPointerException if no "Default" background has been loaded.
		return mBackground_Color.get("Default");
	}


	public int getBackground_Color(String context) {
		return getValueOrDefault(mBackground_Color, context);
	}


	/**
	 * All button getters use the same lookup: the flavor first, then "Default". They also share
	 * the unboxing rule above.
	 */
	public int getButtonColor_focused_enabled_bShadow(String context) {
		Integer color = mButton_Color_focused_enabled_bShadow.get(context);
		if (color == null) {
			color = mButton_Color_focused_enabled_bShadow.get("Default");
		}
		return color;
	}


	public int getButtonColor_focused_enabled_border(String context) {
		Integer color = mButton_Color_focused_enabled_border.get(context);
		if (color == null) {
			color = mButton_Color_focused_enabled_border.get("Default");
		}
		return color;
	}


	public int getButtonColor_focused_enabled_dbShadow(String context) {
		Integer color = mButton_Color_focused_enabled_dbShadow.get(context);
		if (color == null) {
			color = mButton_Color_focused_enabled_dbShadow.get("Default");
		}
		return color;
	}


	public int getButtonColor_focused_enabled_end(String context) {
		Integer color = mButton_Color_focused_enabled_end.get(context);
		if (color == null) {
			color = mButton_Color_focused_enabled_end.get("Default");
		}
		return color;
	}


	public int getButtonColor_focused_enabled_start(String context) {
		Integer color = mButton_Color_focused_enabled_start.get(context);
		if (color == null) {
			color = mButton_Color_focused_enabled_start.get("Default");
		}
		return color;
	}


	public int getButtonColor_focused_enabled_tShadow(String context) {
		Integer color = mButton_Color_focused_enabled_tShadow.get(context);
		if (color == null) {
			color = mButton_Color_focused_enabled_tShadow.get("Default");
		}
		return color;
	}


	public int getButtonColor_focused_notenabled_bShadow(String context) {
		Integer color = mButton_Color_focused_notenabled_bShadow.get(context);
		if (color == null) {
			color = mButton_Color_focused_notenabled_bShadow.get("Default");
		}
		return color;
	}


	public int getButtonColor_focused_notenabled_border(String context) {
		Integer color = mButton_Color_focused_notenabled_border.get(context);
		if (color == null) {
			color = mButton_Color_focused_notenabled_border.get("Default");
		}
		return color;
	}


	public int getButtonColor_focused_notenabled_dbShadow(String context) {
		Integer color = mButton_Color_focused_notenabled_dbShadow.get(context);
		if (color == null) {
			color = mButton_Color_focused_notenabled_dbShadow.get("Default");
		}
		return color;
	}


	public int getButtonColor_focused_notenabled_end(String context) {
		Integer color = mButton_Color_focused_notenabled_end.get(context);
		if (color == null) {
			color = mButton_Color_focused_notenabled_end.get("Default");
		}
		return color;
	}


	public int getButtonColor_focused_notenabled_start(String context) {
		Integer color = mButton_Color_focused_notenabled_start.get(context);
		if (color == null) {
			color = mButton_Color_focused_notenabled_start.get("Default");
		}
		return color;
	}


	public int getButtonColor_focused_notenabled_tShadow(String context) {
		Integer color = mButton_Color_focused_notenabled_tShadow.get(context);
		if (color == null) {
			color = mButton_Color_focused_notenabled_tShadow.get("Default");
		}
		return color;
	}


	public int getButtonColor_notfocused_enabled_bShadow(String context) {
		Integer color = mButton_Color_notfocused_enabled_bShadow.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_enabled_bShadow.get("Default");
		}
		return color;
	}


	public int getButtonColor_notfocused_enabled_dbShadow(String context) {
		Integer color = mButton_Color_notfocused_enabled_dbShadow.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_enabled_dbShadow.get("Default");
		}
		return color;
	}


	public int getButtonColor_notfocused_enabled_end(String context) {
		Integer color = mButton_Color_notfocused_enabled_end.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_enabled_end.get("Default");
		}
		return color;
	}


	public int getButtonColor_notfocused_enabled_start(String context) {
		Integer color = mButton_Color_notfocused_enabled_start.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_enabled_start.get("Default");
		}
		return color;
	}


	public int getButtonColor_notfocused_enabled_tShadow(String context) {
		Integer color = mButton_Color_notfocused_enabled_tShadow.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_enabled_tShadow.get("Default");
		}
		return color;
	}


	public int getButtonColor_notfocused_notenabled_bShadow(String context) {
		Integer color = mButton_Color_notfocused_notenabled_bShadow.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_notenabled_bShadow.get("Default");
		}
		return color;
	}


	public int getButtonColor_notfocused_notenabled_dbShadow(String context) {
		Integer color = mButton_Color_notfocused_notenabled_dbShadow.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_notenabled_dbShadow.get("Default");
		}
		return color;
	}


	public int getButtonColor_notfocused_notenabled_end(String context) {
		Integer color = mButton_Color_notfocused_notenabled_end.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_notenabled_end.get("Default");
		}
		return color;
	}


	public int getButtonColor_notfocused_notenabled_start(String context) {
		Integer color = mButton_Color_notfocused_notenabled_start.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_notenabled_start.get("Default");
		}
		return color;
	}


	public int getButtonColor_notfocused_notenabled_tShadow(String context) {
		Integer color = mButton_Color_notfocused_notenabled_tShadow.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_notenabled_tShadow.get("Default");
		}
		return color;
	}


	/**
	 * @return A Color value: the predefined color as base look color for this
	 *         component
	 */
	public int getButtonColor_pressed_bShadow(String theme) {
		// A null theme is a legal argument here: HashMap.get(null) looks for a null key and, when
		// none is stored, returns null, so the "Default" fallback below applies.
		Integer color = mButton_Color_pressed_bShadow.get(theme);
		// A theme that is present but mapped to a null value is treated the same as an absent
		// theme, because get() returns null in both cases.
		if (color == null) {
			// The fallback returns a boxed Integer that is unboxed into the int return type. If
			// the map has no "Default" entry, or that entry holds null, this line throws a
			// NullPointerException instead of returning a color. Any map read by an int getter
			// therefore needs a non-null "Default" entry before a theme without its own value is
			// requested.
			return mButton_Color_pressed_bShadow.get("Default");
		}

		// Only reached when the requested theme had a non-null value, so unboxing here cannot
		// fail.
		return color.intValue();
	}


	/**
	 * @return A Color value: the predefined color as base look color for this
	 *         component
	 */
	public int getButtonColor_pressed_border(String theme) {
		// Same lookup-then-"Default" rule as the other button color getters. The fallback line
		// unboxes, so a missing "Default" entry throws rather than yielding 0.
		Integer color = mButton_Color_pressed_border.get(theme);
		if (color == null) {
			return mButton_Color_pressed_border.get("Default");
		}

		return color.intValue();
	}


	/**
	 * @return A Color value: the predefined color as base look color for this
	 *         component
	 */
	public int getButtonColor_pressed_dbShadow(String theme) {
		Integer color = mButton_Color_pressed_dbShadow.get(theme);
		if (color == null) {
			return mButton_Color_pressed_dbShadow.get("Default");
		}

		return color.intValue();
	}


	/**
	 * @return A Color value: the predefined color as base look color for this
	 *         component
	 */

	public int getButtonColor_pressed_end(String theme) {
		Integer color = mButton_Color_pressed_end.get(theme);
		if (color == null) {
			return mButton_Color_pressed_end.get("Default");
		}

		return color.intValue();
	}


	/**
	 * @return A Color value: the predefined color as base look color for this
	 *         component
	 */
	public int getButtonColor_pressed_start(String theme) {
		Integer color = mButton_Color_pressed_start.get(theme);
		if (color == null) {
			return mButton_Color_pressed_start.get("Default");
		}

		return color.intValue();
	}


	/**
	 * @return A Color value: the predefined color as base look color for this
	 *         component
	 */
	public int getButtonColor_pressed_tShadow(String theme) {
		Integer color = mButton_Color_pressed_tShadow.get(theme);
		if (color == null) {
			return mButton_Color_pressed_tShadow.get("Default");
		}

		return color.intValue();
	}


	/**
	 * Returns the button font size for the theme. As with the int getters, the "Default" value is
	 * unboxed from a Float. A missing or null "Default" entry therefore throws a
	 * NullPointerException when the theme itself has no size.
	 */
	public float getButton_FontSize(String theme) {
		Float size = mButton_FontSize.get(theme);
		if (size == null) {
			// This only succeeds when a non-null "Default" size is stored, for example 14.0f
			// stored under "Default" makes every unknown theme return 14.0f.
			return mButton_FontSize.get("Default");
		}

		return size.floatValue();

	}


	/**
	 * @return The Button text style
	 */
	public String getButton_FontStyle(String theme) {
		// Unlike the numeric getters, this one stores the fallback in the local variable and
		// returns it without unboxing. When neither the theme nor "Default" has a value, callers
		// receive null rather than an exception.
		String style = mButton_FontStyle.get(theme);
		if (style == null) {
			style = mButton_FontStyle.get("Default");
		}

		// May be null; callers that use the style directly must handle that case.
		return style;

	}


	/**
	 * @return The Button Typeface
	 */
	public Typeface getButton_FontType(String theme) {
		// Same fallback shape as the font style getter: no unboxing takes place, so the absence of
		// both entries leads to a null Typeface being returned rather than an exception.
		Typeface font = mButton_FontType.get(theme);
		if (font == null) {
			font = mButton_FontType.get("Default");
		}
		// Null here means neither the theme nor "Default" has a Typeface stored. Callers must then
		// choose their own typeface.
		return font;
	}


	/**
	 * @return A Color value: the predefined color as base look color for this
	 *         component
	 */
	public int getButton_Light_checked_enabled(String theme) {
		// Light color for a checked, enabled button. The fallback unboxes the "Default" entry, so
		// that entry must exist for themes without their own value.
		Integer color = mButton_Light_checked_enabled.get(theme);
		if (color == null) {
			return mButton_Light_checked_enabled.get("Default");
		}

		return color.intValue();
	}


	/**
	 * @return A Color value: the predefined color as base look color for this
	 *         component
	 */
	public int getButton_Light_checked_notenabled(String theme) {
		Integer color = mButton_Light_checked_notenabled.get(theme);
		if (color == null) {
			return mButton_Light_checked_notenabled.get("Default");
		}

		return color.intValue();

	}


	/**
	 * @return A Color value: the predefined color as base look color for this
	 *         component
	 */
	public int getButton_Light_notchecked_enabled(String theme) {
		Integer color = mButton_Light_notchecked_enabled.get(theme);
		if (color == null) {
			return mButton_Light_notchecked_enabled.get("Default");
		}

		return color.intValue();

	}


	/**
	 * @return A Color value: the predefined color as base look color for this
	 *         component
	 * 
	 */
	public int getButton_Light_notchecked_notenabled(String theme) {
		Integer color = mButton_Light_notchecked_notenabled.get(theme);
		if (color == null) {
			return mButton_Light_notchecked_notenabled.get("Default");
		}

		return color.intValue();
	}


	/**
	 * @return A Color value: the predefined color as base look color for this
	 *         component
	 */
	public int getButton_TextColor_focused_enabled(String theme) {
		Integer color = mButton_TextColor_focused_enabled.get(theme);
		if (color == null) {
			return mButton_TextColor_focused_enabled.get("Default");
		}

		return color.intValue();
	}


	/**
	 * @return A Color value: the predefined color as base look color for this
	 *         component
	 */
	public int getButton_TextColor_focused_notenabled(String theme) {
		Integer color = mButton_TextColor_focused_notenabled.get(theme);
		if (color == null) {
			return mButton_TextColor_focused_notenabled.get("Default");
		}

		return color.intValue();
	}


	/**
	 * @return A Color value: the predefined color as base look color for this
	 *         component
	 */
	public int getButton_TextColor_notfocused_enabled(String theme) {
		Integer color = mButton_TextColor_notfocused_enabled.get(theme);
		if (color == null) {
			return mButton_TextColor_notfocused_enabled.get("Default");
		}

		return color.intValue();
	}


	/**
	 * @return A Color value: the predefined color as base look color for this
	 *         component
	 */
	public int getButton_TextColor_notfocused_notenabled(String theme) {
		Integer color = mButton_TextColor_notfocused_notenabled.get(theme);
		if (color == null) {
			return mButton_TextColor_notfocused_notenabled.get("Default");
		}

		return color.intValue();
	}


	/**
	 * @return A Color value: the predefined color as base look color for this
	 *         component
	 */
	public int getButton_TextColor_pressed(String theme) {
		Integer color = mButton_TextColor_pressed.get(theme);
		if (color == null) {
			return mButton_TextColor_pressed.get("Default");
		}

		return color.intValue();
	}


	/**
	 * The DayView getters below all follow the same rule: the theme's own value if it is non-null,
	 * otherwise the unboxed "Default" value. If "Default" is missing as well, a
	 * NullPointerException is thrown.
	 */
	public int getCalendarDayViewCurrentTimeLineColor(String theme) {
		Integer color = mCalendar_DayView_Current_Time_Line_Color.get(theme);
		if (color == null) {
			return mCalendar_DayView_Current_Time_Line_Color.get("Default");
		}

		return color.intValue();

	}


	public int getCalendarDayViewDOWLabelColor(String theme) {
		Integer color = mCalendar_DayView_DOW_Label_Color.get(theme);
		if (color == null) {
			return mCalendar_DayView_DOW_Label_Color.get("Default");
		}

		return color.intValue();
	}


	public int getCalendarDayViewDayLabelColor(String theme) {
		Integer color = mCalendar_DayView_Day_Label_Color.get(theme);
		if (color == null) {
			return mCalendar_DayView_Day_Label_Color.get("Default");
		}

		return color.intValue();
	}


	public int getCalendarDayViewDefAppoBgColor(String theme) {
		Integer color = mCalendar_DayView_Appo_Bg_Color.get(theme);
		if (color == null) {
			return mCalendar_DayView_Appo_Bg_Color.get("Default");
		}

		return color.intValue();

	}


	public int getCalendarDayViewDefAppoColor(String theme) {
		Integer color = mCalendar_DayView_Appo_Color.get(theme);
		if (color == null) {
			return mCalendar_DayView_Appo_Color.get("Default");
		}

		return color.intValue();
	}


	public int getCalendarDayViewHeaderBackgroundColor(String theme) {
		Integer color = mCalendar_DayView_Header_Background.get(theme);
		if (color == null) {
			return mCalendar_DayView_Header_Background.get("Default");
		}

		return color.intValue();
	}


	public int getCalendarDayViewMonthLabelColor(String theme) {
		Integer color = mCalendar_DayView_Month_Label_Color.get(theme);
		if (color == null) {
			return mCalendar_DayView_Month_Label_Color.get("Default");
		}

		return color.intValue();
	}


	public int getCalendarDayViewPanelBackgroundColor(String theme) {
		Integer color = mCalendar_DayView_Panel_Background.get(theme);
		if (color == null) {
			return mCalendar_DayView_Panel_Background.get("Default");
		}

		return color.intValue();
	}


	public int getCalendarDayViewPanelLineColor(String theme) {
		Integer color = mCalendar_DayView_Panel_Line_Color.get(theme);
		if (color == null) {
			return mCalendar_DayView_Panel_Line_Color.get("Default");
		}

		return color.intValue();
	}


	public int getCalendarDayViewPanelTextColor(String theme) {
		Integer color = mCalendar_DayView_Panel_Text_Color.get(theme);
		if (color == null) {
			return mCalendar_DayView_Panel_Text_Color.get("Default");
		}

		return color.intValue();
	}


	public int getCalendarDayViewWeekLabelColor(String theme) {
		Integer color = mCalendar_DayView_Week_Label_Color.get(theme);
		if (color == null) {
			return mCalendar_DayView_Week_Label_Color.get("Default");
		}

		return color.intValue();
	}


	/**
	 * The ListView and MonthView getters pass their map, the requested theme and "Default" as the
	 * fallback key to getValueFromHashMap. They do not repeat the inline lookup used by the button
	 * and DayView getters, so any change to the fallback rule must be made in both places.
	 */
	public int getCalendarListViewCellBackgroundColor(String theme) {
		return getValueFromHashMap(mCalendar_ListView_Cell_Background, theme,
				"Default");
	}


	public int getCalendarListViewCellHourLabelColor(String theme) {
		return getValueFromHashMap(mCalendar_ListView_Cell_Hour_Label_Color,
				theme, "Default");
	}


	public int getCalendarListViewCellLocationLabelColor(String theme) {
		return getValueFromHashMap(
				mCalendar_ListView_Cell_Location_Label_Color, theme, "Default");
	}


	public int getCalendarListViewCellPeriodLabelColor(String theme) {
		return getValueFromHashMap(mCalendar_ListView_Cell_Period_Label_Color,
				theme, "Default");
	}


	public int getCalendarListViewCellSelectionColor(String theme) {
		return getValueFromHashMap(mCalendar_ListView_Cell_Selection, theme,
				"Default");
	}


	public int getCalendarListViewCellTitleLabelColor(String theme) {
		return getValueFromHashMap(mCalendar_ListView_Cell_Title_Label_Color,
				theme, "Default");
	}


	public int getCalendarListViewFadingColor(String theme) {
		return getValueFromHashMap(mCalendar_ListView_Fading_Color, theme,
				"Default");
	}


	public int getCalendarListViewHeaderBackgroundColor(String theme) {
		return getValueFromHashMap(mCalendar_ListView_Header_Background, theme,
				"Default");
	}


	public int getCalendarListViewHeaderCurrentDayBackgroundColor(String theme) {
		return getValueFromHashMap(
				mCalendar_ListView_HeaderCurrentDay_Background, theme, "Default");
	}


	/**
	 * The argument order is map, theme, then fallback key. Swapping the last two would look up
	 * "Default" first and ignore the theme.
	 */
	public int getCalendarListViewHeaderCurrentDayDateLabelColor(String theme) {
		return getValueFromHashMap(
				mCalendar_ListView_HeaderCurrentDay_Date_Label_Color, theme,
				"Default");
	}


	public int getCalendarListViewHeaderCurrentDayExpanderColor(String theme) {
		return getValueFromHashMap(
				mCalendar_ListView_HeaderCurrentDay_Expander_Color, theme,
				"Default");
	}


	public int getCalendarListViewHeaderCurrentDayLabelColor(String theme) {
		return getValueFromHashMap(
				mCalendar_ListView_HeaderCurrentDay_Day_Label_Color, theme,
				"Default");
	}


	public int getCalendarListViewHeaderDateLabelColor(String theme) {
		return getValueFromHashMap(mCalendar_ListView_Header_Date_Label_Color,
				theme, "Default");
	}


	public int getCalendarListViewHeaderDayLabelColor(String theme) {
		return getValueFromHashMap(mCalendar_ListView_Header_Day_Label_Color,
				theme, "Default");
	}


	public int getCalendarListViewHeaderExpanderColor(String theme) {
		return getValueFromHashMap(mCalendar_ListView_Header_Expander_Color,
				theme, "Default");
	}


	public int getCalendarMonthViewBackground(String theme) {
		return getValueFromHashMap(mCalendar_MonthView_Background, theme,
				"Default");
	}


	public int getCalendarMonthViewDayTileBackground(String theme) {
		return getValueFromHashMap(mCalendar_MonthView_DayTile_Background,
				theme, "Default");
	}


	public int getCalendarMonthViewDayTileBackgroundSelected(String theme) {
		return getValueFromHashMap(
				mCalendar_MonthView_DayTile_Background_Selected, theme,
				"Default");
	}


	public int getCalendarMonthViewDayTileExtraBackground(String theme) {
		return getValueFromHashMap(
				mCalendar_MonthView_DayTileExtra_Background, theme, "Default");
	}


	public int getCalendarMonthViewDayTileLabelColor(String theme) {
		return getValueFromHashMap(
				mCalendar_MonthView_DayTile_Day_Label_Color, theme, "Default");
	}


	public int getCalendarMonthViewDayTileLabelColorSelected(String theme) {
		return getValueFromHashMap(
				mCalendar_MonthView_DayTile_Day_Label_Color_Selected, theme,
				"Default");
	}


	public int getCalendarMonthViewDayTileWAppLabelColor(String theme) {
		return getValueFromHashMap(
				mCalendar_MonthView_DayTile_DayWApp_Label_Color, theme,
				"Default");
	}


	public int getCalendarMonthViewDayTileWAppLabelColorSelected(String theme) {
		// The selected variant reads a separate map from
		// getCalendarMonthViewDayTileWAppLabelColor, so a theme may set one without the other.
		return getValueFromHashMap(
				mCalendar_MonthView_DayTile_DayWApp_Label_Color_Selected,
				theme, "Default");
	}


	public int getCalendarMonthViewNavigationArrowColor(String theme) {
		return getValueFromHashMap(
				mCalendar_MonthView_Navigation_Arrow_Color, theme, "Default");
	}


	public int getCalendarMonthViewNavigationBackground(String theme) {
		return getValueFromHashMap(
				mCalendar_MonthView_Navigation_Background, theme, "Default");
	}


	public int getCalendarMonthViewNavigationMonthLabelColor(String theme) {
		return getValueFromHashMap(
				mCalendar_MonthView_Navigation_Month_Label_Color, theme,
				"Default");
	}


	public int getCalendarMonthViewSeparatorColor(String theme) {
		return getValueFromHashMap(mCalendar_MonthView_Separator_Color, theme,
				"Default");
	}


	/**
	 * @return The background color for week day header labels
	 */
	public int getCalendarMonthViewWeekDayHeaderLabelBackground(String theme) {
		// Header label colors for week days. Normal and selected states are kept in separate maps,
		// each with its own "Default" entry.
		return getValueFromHashMap(
				mCalendar_MonthView_WeekDayHeader_Label_Background, theme,
				"Default");
	}


	/**
	 * @return The background color for selected day in week day header column
	 */
	public int getCalendarMonthViewWeekDayHeaderLabelBackgroundSelected(
			String theme) {
		return getValueFromHashMap(
				mCalendar_MonthView_WeekDayHeader_Label_Background_Selected,
				theme, "Default");
	}


	/**
	 * @return The color for week day header labels
	 */
	public int getCalendarMonthViewWeekDayHeaderLabelColor(String theme) {
		return getValueFromHashMap(
				mCalendar_MonthView_WeekDayHeader_Label_Color, theme, "Default");
	}


	/**
	 * @return The color for selected day in week day header column
	 */
	public int getCalendarMonthViewWeekDayHeaderLabelColorSelected(String theme) {
		return getValueFromHashMap(
				mCalendar_MonthView_WeekDayHeader_Label_Color_Selected, theme,
				"Default");
	}


	/**
	 * @return The color for week number labels
	 */
	public int getCalendarMonthViewWeekNumberLabelColor(String theme) {
		return getValueFromHashMap(mCalendar_MonthView_WeekNumber_Label_Color,
				theme, "Default");
	}


	/**
	 * The check box getters use the same inline lookup as the button getters. Each one unboxes its
	 * map's "Default" entry when the theme has no value.
	 */
	public int getCheckBox_BaseColor_pressed_checked(String theme) {
		Integer color = mCheckBox_BaseColor_pressed_checked.get(theme);
		if (color == null) {
			return mCheckBox_BaseColor_pressed_checked.get("Default");
		}

		return color.intValue();
	}


	public int getCheckBox_BorderColor_focused_enabled(String theme) {
		Integer color = mCheckBox_BorderColor_focused_enabled.get(theme);
		if (color == null) {
			return mCheckBox_BorderColor_focused_enabled.get("Default");
		}

		return color.intValue();
	}


	public int getCheckBox_BorderColor_focused_notenabled(String theme) {
		Integer color = mCheckBox_BorderColor_focused_notenabled.get(theme);
		if (color == null) {
			return mCheckBox_BorderColor_focused_notenabled.get("Default");
		}

		return color.intValue();
	}


	/**
	 * The check mark colors come in hi and lo pairs per state, each in its own map. Setting a
	 * theme's hi color does not change its lo color.
	 */
	public int getCheckBox_CheckMarkColor_focused_enabled_hi(String theme) {
		Integer color = mCheckBox_CheckMarkColor_focused_enabled_hi.get(theme);
		if (color == null) {
			return mCheckBox_CheckMarkColor_focused_enabled_hi.get("Default");
		}

		return color.intValue();

	}


	public int getCheckBox_CheckMarkColor_focused_enabled_lo(String theme) {
		Integer color = mCheckBox_CheckMarkColor_focused_enabled_lo.get(theme);
		if (color == null) {
			return mCheckBox_CheckMarkColor_focused_enabled_lo.get("Default");
		}

		return color.intValue();

	}


	public int getCheckBox_CheckMarkColor_focused_notenabled_hi(String theme) {
		// The lookup is wrapped across two lines only because of its length; it is the same theme
		// lookup as the other getters.
		Integer color = mCheckBox_CheckMarkColor_focused_notenabled_hi
				.get(theme);
		if (color == null) {
			return mCheckBox_CheckMarkColor_focused_notenabled_hi
					.get("Default");
		}

		return color.intValue();

	}


	public int getCheckBox_CheckMarkColor_focused_notenabled_lo(String theme) {
		Integer color = mCheckBox_CheckMarkColor_focused_notenabled_lo
				.get(theme);
		if (color == null) {
			return mCheckBox_CheckMarkColor_focused_notenabled_lo
					.get("Default");
		}

		return color.intValue();

	}


	/**
	 * The hi map's "Default" entry is read both by this getter and by
	 * getCheckBox_CheckMarkColor_pressed_lo. Removing it affects both getters.
	 */
	public int getCheckBox_CheckMarkColor_pressed_hi(String theme) {
		Integer color = mCheckBox_CheckMarkColor_pressed_hi.get(theme);
		if (color == null) {
			return mCheckBox_CheckMarkColor_pressed_hi.get("Default");
		}

		return color.intValue();
	}


	/**
	 * Here the theme is looked up in the lo map, but the fallback comes from the hi map. A
	 * "Default" entry stored in the lo map is therefore never read by this getter. For example, an
	 * unknown theme receives the pressed hi default, not a lo value.
	 */
	public int getCheckBox_CheckMarkColor_pressed_lo(String theme) {
		Integer color = mCheckBox_CheckMarkColor_pressed_lo.get(theme);
		if (color == null) {
			// falls back to the default hi color
			return mCheckBox_CheckMarkColor_pressed_hi.get("Default");
		}

		// Reached only when the lo map holds a non-null value for the requested theme.
		return color.intValue();
	}


	public int getCheckBox_CheckMarkShadowColor_enabled(String theme) {
		Integer color = mCheckBox_CheckMarkShadowColor_enabled.get(theme);
		if (color == null) {
			return mCheckBox_CheckMarkShadowColor_enabled.get("Default");
		}

		return color.intValue();
	}


	public int getCheckBox_CheckMarkShadowColor_notenabled(String theme) {
		Integer color = mCheckBox_CheckMarkShadowColor_notenabled.get(theme);
		if (color == null) {
			return mCheckBox_CheckMarkShadowColor_notenabled.get("Default");
		}

		return color.intValue();
	}


	public int getCheckBox_CheckMarkShadowColor_pressed(String theme) {
		Integer color = mCheckBox_CheckMarkShadowColor_pressed.get(theme);
		if (color == null) {
			return mCheckBox_CheckMarkShadowColor_pressed.get("Default");
		}

		return color.intValue();
	}


	/**
	 * Focus colors for the enabled and not-enabled states are stored separately. Each state falls
	 * back only to the "Default" entry of its own map.
	 */
	public int getCheckBox_FocusColor_focused_enabled(String theme) {
		Integer color = mCheckBox_FocusColor_focused_enabled.get(theme);
		if (color == null) {
			return mCheckBox_FocusColor_focused_enabled.get("Default");
		}

		return color.intValue();
	}


	public int getCheckBox_FocusColor_focused_notenabled(String theme) {
		Integer color = mCheckBox_FocusColor_focused_notenabled.get(theme);
		if (color == null) {
			return mCheckBox_FocusColor_focused_notenabled.get("Default");
		}

		return color.intValue();
	}



	/**
	 * @param flavor name of the flavor to be retrieved
	 * @return the integer color of the CheckBox_FocusColor_pressed_enabled attribute from the palette
	 */
	public int getCheckBox_FocusColor_pressed_enabled(String flavor)
	{
		Integer CheckBox_FocusColor_pressed_enabled = mCheckBox_FocusColor_pressed_enabled.get(flavor);
        return CheckBox_FocusColor_pressed_enabled == null ? mCheckBox_FocusColor_pressed_enabled.get("Default") : CheckBox_FocusColor_pressed_enabled;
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

	
	/**
	 * Every color setter parses its string before calling put. If parseColor throws, nothing is
	 * stored and any earlier value for the id is kept. On success the map holds an Integer, so
	 * reads need no further parsing. Ids are plain HashMap keys and so are case-sensitive, unlike
	 * the control type names matched in setCustomProperties. Calling a setter again with the same
	 * id replaces the earlier value, and the last call wins.
	 */
	public void setButtonColor_notfocused_notenabled_start(
			String id, String mButton_Color_notfocused_notenabled_start) {
		this.mButton_Color_notfocused_notenabled_start.put(id, parseColor(mButton_Color_notfocused_notenabled_start));
	}



	public void setButtonColor_pressed_border(String id, String mButton_Color_pressed_border) {
		this.mButton_Color_pressed_border.put(id, parseColor(mButton_Color_pressed_border));
	}


	public void setButtonColor_pressed_end(String id, String mButton_Color_pressed_end) {
		this.mButton_Color_pressed_end.put(id, parseColor(mButton_Color_pressed_end));
	}


	public void setButtonColor_pressed_start(String id,
			String mButton_Color_pressed_start) {
		this.mButton_Color_pressed_start.put(id, parseColor(mButton_Color_pressed_start));
	}


	/**
	 * The primitive float is boxed on put, so no null size can reach this map through this setter.
	 * Any float, including zero, negative or NaN, is stored unchanged.
	 */
	public void setButton_FontSize(String id, float mButton_FontSize) {
		this.mButton_FontSize.put(id, mButton_FontSize);
	}


	/**
	 * The style string is stored without checking, so an unrecognized value is only noticed
	 * wherever it is later read.
	 */
	public void setButton_FontStyle(String id, String mButton_FontStyle) {
		this.mButton_FontStyle.put(id, mButton_FontStyle);
	}


	/**
	 * Stores the Typeface object itself for this id, replacing any earlier one.
	 */
	public void setButton_FontType(String id, Typeface mButton_FontType) {
		this.mButton_FontType.put(id, mButton_FontType);
	}


	/**
	 * Parameter names omit "Light", but the value goes into the Light map for the checked and
	 * enabled state.
	 */
	public void setButton_Light_checked_enabled(String id, String mButton_checked_enabled) {
		this.mButton_Light_checked_enabled.put(id, parseColor(mButton_checked_enabled));
	}


	public void setButton_Light_checked_notenabled(String id, String mButton_checked_notenabled) {
		this.mButton_Light_checked_notenabled.put(id, parseColor(mButton_checked_notenabled));
	}

	public void setButton_Light_notchecked_enabled(String id, String mButton_notchecked_enabled) {
		this.mButton_Light_notchecked_enabled.put(id, parseColor(mButton_notchecked_enabled));
	}

	public void setButton_Light_notchecked_notenabled(String id, String mButton_notchecked_notenabled) {
		this.mButton_Light_notchecked_notenabled.put(id, parseColor(mButton_notchecked_notenabled));
	}


	/**
	 * The text color setters below cover the same four focus and enable combinations as the button
	 * colors, plus a pressed state. Each one is stored separately per id.
	 */
	public void setButton_TextColor_focused_enabled(String id,
			String mButton_TextColor_focused_enabled) {
		this.mButton_TextColor_focused_enabled.put(id, parseColor(mButton_TextColor_focused_enabled));
	}


	public void setButton_TextColor_focused_notenabled(String id,
			String mButton_TextColor_focused_notenabled) {
		this.mButton_TextColor_focused_notenabled.put(id, parseColor(mButton_TextColor_focused_notenabled));
	}


	public void setButton_TextColor_notfocused_enabled(String id,
			String mButton_TextColor_notfocused_enabled) {
		this.mButton_TextColor_notfocused_enabled.put(id, parseColor(mButton_TextColor_notfocused_enabled));
	}


	public void setButton_TextColor_notfocused_notenabled(String id,
			String mButton_TextColor_notfocused_notenabled) {
		this.mButton_TextColor_notfocused_notenabled.put(id, parseColor(mButton_TextColor_notfocused_notenabled));

	}


	public void setButton_TextColor_pressed(String id, String mButton_TextColor_pressed) {
		this.mButton_TextColor_pressed.put(id, parseColor(mButton_TextColor_pressed));
	}


	/**
	 * The day view setters below follow the general color setter rule. Each writes one day view
	 * map, keyed by id.
	 */
	public void setCalendarDayViewAppoBgColor(String id,
			String mCalendar_DayView_Appo_Bg_Color) {
		this.mCalendar_DayView_Appo_Bg_Color.put(id, parseColor(mCalendar_DayView_Appo_Bg_Color));
	}


	public void setCalendarDayViewAppoColor(String id,
			String mCalendar_DayView_Appo_Color) {
		this.mCalendar_DayView_Appo_Color.put(id, parseColor(mCalendar_DayView_Appo_Color));
	}


	public void setCalendarDayViewCurrentTimeLineColor(String id,
			String mCalendar_DayView_Current_Time_Line_Color) {
		this.mCalendar_DayView_Current_Time_Line_Color.put(id, parseColor(mCalendar_DayView_Current_Time_Line_Color));
	}


	public void setCalendarDayViewDOWLabelColor(String id,
			String mCalendar_DayView_DOW_Label_Color) {
		this.mCalendar_DayView_DOW_Label_Color.put(id, parseColor(mCalendar_DayView_DOW_Label_Color));
	}


	public void setCalendarDayViewDayLabelColor(String id,
			String mCalendar_DayView_Day_Label_Color) {
		this.mCalendar_DayView_Day_Label_Color.put(id, parseColor(mCalendar_DayView_Day_Label_Color));
	}


	public void setCalendarDayViewHeaderBackgroundColor(String id,
			String mCalendar_DayView_Header_Background) {
		this.mCalendar_DayView_Header_Background.put(id, parseColor(mCalendar_DayView_Header_Background));
	}


	public void setCalendarDayViewMonthLabelColor(String id,
			String mCalendar_DayView_Month_Label_Color) {
		this.mCalendar_DayView_Month_Label_Color.put(id, parseColor(mCalendar_DayView_Month_Label_Color));
	}


	public void setCalendarDayViewPanelBackgroundColor(String id,
			String mCalendar_DayView_Panel_Background) {
		this.mCalendar_DayView_Panel_Background.put(id, parseColor(mCalendar_DayView_Panel_Background));
	}


	public void setCalendarDayViewPanelLineColor(String id,
			String mCalendar_DayView_Panel_Line_Color) {
		this.mCalendar_DayView_Panel_Line_Color.put(id, parseColor(mCalendar_DayView_Panel_Line_Color));
	}


	public void setCalendarDayViewPanelTextColor(String id,
			String mCalendar_DayView_Panel_Text_Color) {
		this.mCalendar_DayView_Panel_Text_Color.put(id, parseColor(mCalendar_DayView_Panel_Text_Color));
	}


	public void setCalendarDayViewWeekLabelColor(String id,
			String mCalendar_DayView_Week_Label_Color) {
		this.mCalendar_DayView_Week_Label_Color.put(id, parseColor(mCalendar_DayView_Week_Label_Color));
	}


	/**
	 * The list view setters below each write one list view map. A failed parse leaves the map
	 * unchanged for that id.
	 */
	public void setCalendarListViewCellBackgroundColor(String id,
			String mCalendar_ListView_Cell_Background) {
		this.mCalendar_ListView_Cell_Background.put(id, parseColor(mCalendar_ListView_Cell_Background));

	}




	public void setCalendarListViewCellHourLabelColor(String id,
			String mCalendar_ListView_Cell_Hour_Label_Color) {
		this.mCalendar_ListView_Cell_Hour_Label_Color.put(id, parseColor(mCalendar_ListView_Cell_Hour_Label_Color));

	}


	public void setCalendarListViewCellLocationLabelColor(String id,
			String mCalendar_ListView_Cell_Location_Label_Color) {
		this.mCalendar_ListView_Cell_Location_Label_Color.put(id, parseColor(mCalendar_ListView_Cell_Location_Label_Color));

	}


	public void setCalendarListViewCellPeriodLabelColor(String id,
			String mCalendar_ListView_Cell_Period_Label_Color) {
		this.mCalendar_ListView_Cell_Period_Label_Color.put(id, parseColor(mCalendar_ListView_Cell_Period_Label_Color));

	}


	public void setCalendarListViewCellSelectionColor(String id,
			String mCalendar_ListView_Cell_Selection) {
		this.mCalendar_ListView_Cell_Selection.put(id, parseColor(mCalendar_ListView_Cell_Selection));

	}


	public void setCalendarListViewCellTitleLabelColor(String id,
			String mCalendar_ListView_Cell_Title_Label_Color) {
		this.mCalendar_ListView_Cell_Title_Label_Color.put(id, parseColor(mCalendar_ListView_Cell_Title_Label_Color));

	}


	public void setCalendarListViewFadingColor(String id,
			String mCalendar_ListView_Fading_Color) {
		this.mCalendar_ListView_Fading_Color.put(id, parseColor(mCalendar_ListView_Fading_Color));

	}


	public void setCalendarListViewHeaderBackgroundColor(String id,
			String mCalendar_ListView_Header_Background) {
		this.mCalendar_ListView_Header_Background.put(id, parseColor(mCalendar_ListView_Header_Background));

	}


	public void setCalendarListViewHeaderCurrentDayBackgroundColor(String id,
			String mCalendar_ListView_HeaderCurrentDay_Background) {
		this.mCalendar_ListView_HeaderCurrentDay_Background.put(id, parseColor(mCalendar_ListView_HeaderCurrentDay_Background));

	}


	public void setCalendarListViewHeaderCurrentDayDateLabelColor(String id,
			String mCalendar_ListView_HeaderCurrentDay_Date_Label_Color) {
		this.mCalendar_ListView_HeaderCurrentDay_Date_Label_Color.put(id, parseColor(mCalendar_ListView_HeaderCurrentDay_Date_Label_Color));

	}


	public void setCalendarListViewHeaderCurrentDayExpanderColor(String id,
			String mCalendar_ListView_HeaderCurrentDay_Expander_Color) {
		this.mCalendar_ListView_HeaderCurrentDay_Expander_Color.put(id, parseColor(mCalendar_ListView_HeaderCurrentDay_Expander_Color));

	}


	public void setCalendarListViewHeaderCurrentDayLabelColor(
			String id, String mCalendar_ListView_HeaderCurrentDay_Day_Label_Color) {
		this.mCalendar_ListView_HeaderCurrentDay_Day_Label_Color.put(id, parseColor(mCalendar_ListView_HeaderCurrentDay_Day_Label_Color));

	}


	public void setCalendarListViewHeaderDateLabelColor(String id,
			String mCalendar_ListView_Header_Date_Label_Color) {
		this.mCalendar_ListView_Header_Date_Label_Color.put(id, parseColor(mCalendar_ListView_Header_Date_Label_Color));
	}



	public void setCalendarListViewHeaderDayLabelColor(String id,
			String mCalendar_ListView_Header_Day_Label_Color) {
		this.mCalendar_ListView_Header_Day_Label_Color.put(id, parseColor(mCalendar_ListView_Header_Day_Label_Color));
	}


	public void setCalendarListViewHeaderExpanderColor(String id,
			String mCalendar_ListView_Header_Expander_Color) {
		this.mCalendar_ListView_Header_Expander_Color.put(id, parseColor(mCalendar_ListView_Header_Expander_Color));
	}


	/**
	 * The month view setters below each write one month view map, keyed by id and parsed on set.
	 */
	public void setCalendarMonthViewBackground(String id,
			String mCalendar_MonthView_Background) {
		this.mCalendar_MonthView_Background.put(id, parseColor(mCalendar_MonthView_Background));
	}


	public void setCalendarMonthViewDayTileBackground(String id,
			String mCalendar_MonthView_DayTile_Background) {
		this.mCalendar_MonthView_DayTile_Background.put(id, parseColor(mCalendar_MonthView_DayTile_Background));

	}


	public void setCalendarMonthViewDayTileBackgroundSelected(
			String id, String mCalendar_MonthView_DayTile_Background_Selected) {
		this.mCalendar_MonthView_DayTile_Background_Selected.put(id, parseColor(mCalendar_MonthView_DayTile_Background_Selected));
	}


	public void setCalendarMonthViewDayTileExtraBackground(String id,
			String mCalendar_MonthView_DayTileExtra_Background) {
		this.mCalendar_MonthView_DayTileExtra_Background.put(id, parseColor(mCalendar_MonthView_DayTileExtra_Background));
	}


	public void setCalendarMonthViewDayTileLabelColor(String id,
			String mCalendar_MonthView_DayTile_Day_Label_Color) {
		this.mCalendar_MonthView_DayTile_Day_Label_Color.put(id, parseColor(mCalendar_MonthView_DayTile_Day_Label_Color));
	}


	public void setCalendarMonthViewDayTileLabelColorSelected(
			String id, String mCalendar_MonthView_DayTile_Day_Label_Color_Selected) {
		this.mCalendar_MonthView_DayTile_Day_Label_Color_Selected.put(id, parseColor(mCalendar_MonthView_DayTile_Day_Label_Color_Selected));

	}


	public void setCalendarMonthViewDayTileWAppLabelColor(String id,
			String mCalendar_MonthView_DayTile_DayWApp_Label_Color) {
		this.mCalendar_MonthView_DayTile_DayWApp_Label_Color.put(id, parseColor(mCalendar_MonthView_DayTile_DayWApp_Label_Color));
	}


	public void setCalendarMonthViewDayTileWAppLabelColorSelected(
			String id, String mCalendar_MonthView_DayTile_DayWApp_Label_Color_Selected) {
		this.mCalendar_MonthView_DayTile_DayWApp_Label_Color_Selected.put(id, parseColor(mCalendar_MonthView_DayTile_DayWApp_Label_Color_Selected));
	}


	public void setCalendarMonthViewNavigationArrowColor(String id,
			String mCalendar_MonthView_Navigation_Arrow_Color) {
		this.mCalendar_MonthView_Navigation_Arrow_Color.put(id, parseColor(mCalendar_MonthView_Navigation_Arrow_Color));
	}


	public void setCalendarMonthViewNavigationBackground(String id,
			String mCalendar_MonthView_Navigation_Background) {
		this.mCalendar_MonthView_Navigation_Background.put(id, parseColor(mCalendar_MonthView_Navigation_Background));
	}


	public void setCalendarMonthViewNavigationMonthLabelColor(String id,
			String mCalendar_MonthView_Navigation_Month_Label_Color) {
		this.mCalendar_MonthView_Navigation_Month_Label_Color.put(id, parseColor(mCalendar_MonthView_Navigation_Month_Label_Color));
	}


	public void setCalendarMonthViewSeparatorColor(String id,
			String mCalendar_MonthView_Separator_Color) {
		this.mCalendar_MonthView_Separator_Color.put(id, parseColor(mCalendar_MonthView_Separator_Color));

	}


	public void setCalendarMonthViewWeekDayHeaderLabelBackground(
			String id, String mCalendar_MonthView_WeekDayHeader_Label_Background) {
		this.mCalendar_MonthView_WeekDayHeader_Label_Background.put(id, parseColor(mCalendar_MonthView_WeekDayHeader_Label_Background));
	}


	public void setCalendarMonthViewWeekDayHeaderLabelBackgroundSelected(
			String id, String mCalendar_MonthView_WeekDayHeader_Label_Background_Selected) {
		this.mCalendar_MonthView_WeekDayHeader_Label_Background_Selected.put(id, parseColor(mCalendar_MonthView_WeekDayHeader_Label_Background_Selected));
	}



	public void setCalendarMonthViewWeekDayHeaderLabelColor(String id,
			String mCalendar_MonthView_WeekDayHeader_Label_Color) {
		this.mCalendar_MonthView_WeekDayHeader_Label_Color.put(id, parseColor(mCalendar_MonthView_WeekDayHeader_Label_Color));
	}


	public void setCalendarMonthViewWeekDayHeaderLabelColorSelected(
			String id, String mCalendar_MonthView_WeekDayHeader_Label_Color_Selected) {
		this.mCalendar_MonthView_WeekDayHeader_Label_Color_Selected.put(id, parseColor(mCalendar_MonthView_WeekDayHeader_Label_Color_Selected));
	}


	public void setCalendarMonthViewWeekNumberLabelColor(String id,
			String mCalendar_MonthView_WeekNumber_Label_Color) {
		this.mCalendar_MonthView_WeekNumber_Label_Color.put(id, parseColor(mCalendar_MonthView_WeekNumber_Label_Color));
	}


	/**
	 * The check box setters below store parsed colors per id, split by pressed, focused and
	 * enabled state. The hi and lo setters fill separate maps, so each of the two must be set on
	 * its own.
	 */
	public void setCheckBox_BaseColor_pressed_checked(String id,
			String mCheckBox_BaseColor_pressed_checked) {
		this.mCheckBox_BaseColor_pressed_checked.put(id, parseColor(mCheckBox_BaseColor_pressed_checked));
	}


	public void setCheckBox_BorderColor_focused_enabled(String id,
			String mCheckBox_BorderColor_focused_enabled) {
		this.mCheckBox_BorderColor_focused_enabled.put(id, parseColor(mCheckBox_BorderColor_focused_enabled));
	}


	public void setCheckBox_BorderColor_focused_notenabled(String id,
			String mCheckBox_BorderColor_focused_notenabled) {
		this.mCheckBox_BorderColor_focused_notenabled.put(id, parseColor(mCheckBox_BorderColor_focused_notenabled));
	}


	public void setCheckBox_CenterShadowColor_enabled(String id,
			String mCheckBox_CheckMarkShadowColor_enabled) {
		this.mCheckBox_CheckMarkShadowColor_enabled.put(id, parseColor(mCheckBox_CheckMarkShadowColor_enabled));
	}


	public void setCheckBox_CenterShadowColor_notenabled(String id,
			String mCheckBox_CheckMarkShadowColor_notenabled) {
		this.mCheckBox_CheckMarkShadowColor_notenabled.put(id, parseColor(mCheckBox_CheckMarkShadowColor_notenabled));
	}


	public void setCheckBox_CenterShadowColor_pressed(String id,
			String mCheckBox_CheckMarkShadowColor_pressed) {
		this.mCheckBox_CheckMarkShadowColor_pressed.put(id, parseColor(mCheckBox_CheckMarkShadowColor_pressed));
	}


	public void setCheckBox_CheckMarkColor_focused_enabled_hi(
			String id, String mCheckBox_CheckMarkColor_focused_enabled_hi) {
		this.mCheckBox_CheckMarkColor_focused_enabled_hi.put(id, parseColor(mCheckBox_CheckMarkColor_focused_enabled_hi));
	}


	public void setCheckBox_CheckMarkColor_focused_enabled_lo(
			String id, String mCheckBox_CheckMarkColor_focused_enabled_lo) {
		this.mCheckBox_CheckMarkColor_focused_enabled_lo.put(id, parseColor(mCheckBox_CheckMarkColor_focused_enabled_lo));
	}


	public void setCheckBox_CheckMarkColor_focused_notenabled_hi(
			String id, String mCheckBox_CheckMarkColor_focused_notenabled_hi) {

		this.mCheckBox_CheckMarkColor_focused_notenabled_hi.put(id, parseColor(mCheckBox_CheckMarkColor_focused_notenabled_hi));
	}


	public void setCheckBox_CheckMarkColor_focused_notenabled_lo(String id,
			String mCheckBox_CheckMarkColor_focused_notenabled_lo) {
		this.mCheckBox_CheckMarkColor_focused_notenabled_lo.put(id, parseColor(mCheckBox_CheckMarkColor_focused_notenabled_lo));

	}


	public void setCheckBox_CheckMarkColor_pressed_hi(String id,
			String mCheckBox_CheckMarkColor_pressed_hi) {
		this.mCheckBox_CheckMarkColor_pressed_hi.put(id, parseColor(mCheckBox_CheckMarkColor_pressed_hi));
	}


	public void setCheckBox_CheckMarkColor_pressed_lo(String id,
			String mCheckBox_CheckMarkColor_pressed_lo) {
		this.mCheckBox_CheckMarkColor_pressed_lo.put(id, parseColor(mCheckBox_CheckMarkColor_pressed_lo));
	}


	public void setCheckBox_FocusColor_focused_enabled(String id,
			String mCheckBox_FocusColor_focused_enabled) {
		this.mCheckBox_FocusColor_focused_enabled.put(id, parseColor(mCheckBox_FocusColor_focused_enabled));
	}


	public void setCheckBox_FocusColor_focused_notenabled(String id,
			String mCheckBox_FocusColor_focused_notenabled) {
		this.mCheckBox_FocusColor_focused_notenabled.put(id, parseColor(mCheckBox_FocusColor_focused_notenabled));
	}


	public void setCheckBox_FocusColor_pressed_enabled(String id,
			String mCheckBox_FocusColor_focused_enabled) {
		this.mCheckBox_FocusColor_pressed_enabled.put(id, parseColor(mCheckBox_FocusColor_focused_enabled));
	}

	
	/**
	 * The font color for the enabled case lives in its own map. The not enabled color, set below,
	 * does not fall back to it.
	 */
	public void setCheckBox_FontColor(String id,
			String mCheckBox_FontColor) {
		this.mCheckBox_FontColor.put(id, parseColor(mCheckBox_FontColor));
	}



	public void setCheckBox_FontColor_notenabled(String id,
			String mCheckBox_FontColor_notenabled) {
		this.mCheckBox_FontColor_notenabled.put(id, parseColor(mCheckBox_FontColor_notenabled));
	}

	
	/**
	 * Same as the button font size: the primitive float is boxed and stored as given, with no
	 * range check.
	 */
	public void setCheckBox_FontSize(String id, float mCheckBox_FontSize) {
		this.mCheckBox_FontSize.put(id, mCheckBox_FontSize);
	}


	public void setCheckBox_FontType(String id,Typeface mCheckBox_FontType ) {
		this.mCheckBox_FontType.put(id, mCheckBox_FontType);
	}


	/**
	 * The check box font style is stored as the raw string, like the button font style.
	 */
	public void setCheckBox_FontStyle(String id,String mCheckBox_FontStyle ) {
		this.mCheckBox_FontStyle.put(id, mCheckBox_FontStyle);
	}

	
	/**
	 * Routes each entry of the control type map to a process method. The method is chosen by the
	 * first element that getParts returns for the key, compared without regard to case. HashMap
	 * key order is unspecified, so no control type may rely on another having been processed
	 * before it. A null map throws NullPointerException on keySet. getParts must return at least
	 * one element for every key, or indexing [0] throws ArrayIndexOutOfBoundsException.
	 */
	void setCustomProperties(
			HashMap<String, HashMap<String, HashMap<String, String>>> mDevicePlatformValuesHierachy) {

		// for each control type, call corresponding processing method
		for (String controlType : mDevicePlatformValuesHierachy.keySet()) {
			
			// button 
			if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("button")) {
				// The whole key is passed on, not just its first part, so the process method can
				// still read any later parts of the key.
				processButtonProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}
			// EditText
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("edittext")) {
				processEditTextProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}
			// Title Bar
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("titlebar")) {
				processTitleBarProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}
			// Option Menu
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("optionmenu")) {
				processOptionMenuProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}
			// DropDown
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("dropdown")) {
				processDropDownProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}
			// Radio Button
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("radiobutton")) {
				processRadioButtonProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}
			// Dialog
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("dialog")) {
				processDialogProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}
			// Window
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("window")) {
				processWindowProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}

			// CheckBox
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("checkbox")) {
				processCheckBoxProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}

			
			// TextView
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("textview")) {
				processTextViewProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}
			
			// Toast
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("toast")) {
				processToastProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}
			// ProgressBar
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("progressbar")) {
				processProgressBarProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}

			// Tab
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("tab")) {
				processTabProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}

			// Image
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("image")) {
				// Unlike every other branch, only the inner map is passed here; the key itself is
				// not forwarded.
				processImageProperties(mDevicePlatformValuesHierachy.get(controlType));
			}

			// Action Bar
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("actionbar")) {
				processActionBarProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}			
			// Calendar Month View
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("calendarmonthview")) {
				processCalendarMonthViewProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}


			// Calendar Day View
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("calendardayview")) {
				processCalendarDayViewProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}

			// Calendar List View
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("calendarlistview")) {
				processCalendarListViewProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}
			
			// ListView
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("listview")) {
				processListViewProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}
			
			// NumberPicker
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("numberpicker")) {
				processNumberPickerProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}
			
			// DateTimeField
			else if (MAFColorPalette.getParts(controlType)[0].equalsIgnoreCase("datetimefield")) {
				processDateTimeFieldTitleProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}
			
			// Custom UI Element
			else {
				// Any key whose first part matches none of the names above lands here, including a
				// misspelt or unknown built-in name. Such a key is handled as a custom UI element,
				// not skipped. Adding a new control type therefore needs its own branch above this
				// one, or its entries will be routed here.
				processCustomUIElementProperties(controlType, mDevicePlatformValuesHierachy.get(controlType));
			}
		}

	}


	
	public void setDateTimeField_Title_FontColor(String id,
			String mDateTimeField_Title_FontColor) {
		this.mDateTimeField_Title_FontColor.put(id, parseColor(mDateTimeField_Title_FontColor));
	}


	/**
	 * This takes a boxed Float, unlike the float used by the button and check box font size
	 * setters. A null therefore passes through and is stored as a null value, which HashMap
	 * allows. A read of this id then cannot tell a stored null from an id that was never set.
	 */
	public void setDateTimeField_Title_FontSize(String id, Float mDateTimeField_Title_FontSize) {
		this.mDateTimeField_Title_FontSize.put(id, mDateTimeField_Title_FontSize);
	}


	/**
	 * The title font style is stored as the raw string, without parsing.
	 */
	public void setDateTimeField_Title_FontStyle(String id,String mDateTimeField_Title_FontStyle ) {
		this.mDateTimeField_Title_FontStyle.put(id, mDateTimeField_Title_FontStyle);
	}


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
