package com.sap.maf.uicontrols;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds style values for many control types, one map per property. Each map is keyed by an id
 * string, so several independently styled variants of one control can live side by side. An id
 * that was never set has no entry in the corresponding map.
 */
@Deprecated
public class MAFColorPalette {

	/**
	 * Button colors for each combination of focused or not and enabled or not, plus a pressed
	 * state. Each map holds the parsed color per id.
	 */
	private Map<String, Integer> mButton_Color_notfocused_notenabled_start = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_TextColor_notfocused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_TextColor_notfocused_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_pressed_start = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_pressed_end = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Color_pressed_border = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_TextColor_pressed = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_TextColor_focused_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_TextColor_focused_notenabled = new HashMap<String, Integer>();
	/**
	 * Font size per id. It is stored exactly as passed, with no scaling or range check here.
	 */
	private Map<String, Float> mButton_FontSize = new HashMap<String, Float>();
	/**
	 * The Typeface reference is stored as passed; no copy or lookup is made, and a null is stored
	 * like any other value.
	 */
	private Map<String, Typeface> mButton_FontType = new HashMap<String, Typeface>();
	/**
	 * Font style is kept as the raw string. It is neither parsed nor validated when it is set.
	 */
	private Map<String, String> mButton_FontStyle = new HashMap<String, String>();
	
	/**
	 * One map per combination of checked or not and enabled or not. All four must be set for an id
	 * to cover every state.
	 */
	private Map<String, Integer> mButton_Light_notchecked_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Light_checked_enabled = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Light_notchecked_notenabled = new HashMap<String, Integer>();
	private Map<String, Integer> mButton_Light_checked_notenabled = new HashMap<String, Integer>();
	
	
	/**
	 * Day view colors per id, each filled by its matching setCalendarDayView setter.
	 */
	private Map<String, Integer> mCalendar_DayView_Panel_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Header_Background = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Week_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Day_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Month_Label_Color= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_DOW_Label_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Appo_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Appo_Bg_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Panel_Line_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Panel_Text_Color = new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_DayView_Current_Time_Line_Color = new HashMap<String, Integer>();
	
	
	
	/**
	 * List view colors per id. The header has a normal set and a separate current-day set, and the
	 * two sets are filled by separate setters.
	 */
	private Map<String, Integer> mCalendar_ListView_Header_Background= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Header_Day_Label_Color= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Header_Date_Label_Color= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Header_Expander_Color= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Background= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Day_Label_Color= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Date_Label_Color= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Expander_Color= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Background= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Selection= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Hour_Label_Color= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Period_Label_Color= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Title_Label_Color= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Cell_Location_Label_Color= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_ListView_Fading_Color= new HashMap<String, Integer>();

	/**
	 * Month view colors per id. Day tile labels have separate maps for days with and without the
	 * WApp variant, each with a selected counterpart.
	 */
	private Map<String, Integer> mCalendar_MonthView_DayTile_Background= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_Background_Selected= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTileExtra_Background= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_DayWApp_Label_Color= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_Day_Label_Color= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_DayWApp_Label_Color_Selected= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_DayTile_Day_Label_Color_Selected= new HashMap<String, Integer>();
	private Map<String, Integer> mCalendar_MonthView_Background= new HashMap<String, Integer>();
	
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
		this.mCheckBox_FocusColor_focused_enabled.put(id, parseColor(mCheckBox_FocusColor_focused_enabled));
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

}
