package com.sap.maf.uicontrols;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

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
	 * Only a font size is kept for the edit text. No font type or style map is declared for it.
	 */
	private Map<String, Float> mEditText_FontSize = new HashMap<String, Float>();

}
