package com.sap.maf.uicontrols;

import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds look-and-feel values for buttons, calendar views and check boxes, one map per property,
 * keyed by theme name. Every getter first looks up the requested theme and falls back to the entry
 * stored under the exact key "Default". HashMap keys are case-sensitive, so an entry stored as
 * "DEFAULT" or "default" is never used as the fallback. For example, a map holding only "Default"
 * answers every theme, while a map holding only "Dark" answers "Dark" and nothing else.
 */
@Deprecated
public class MAFColorPalette {

	/**
	 * Map for button text color not focused enabled, mapped by color name,
	 * entry DEFAULT has the default value
	 */
	private Map<String, Integer> mButton_TextColor_notfocused_enabled = new HashMap<String, Integer>();

	/**
	 * Map for button text color not focused not enabled, mapped by color name,
	 * entry DEFAULT has the default value
	 */
	private Map<String, Integer> mButton_TextColor_notfocused_notenabled = new HashMap<String, Integer>();

	/**
	 * Map for button pressed color start, mapped by color name, entry DEFAULT
	 * has the default value
	 */
	private Map<String, Integer> mButton_Color_pressed_start = new HashMap<String, Integer>();

	/**
	 * Map for button pressed color end, mapped by color name, entry DEFAULT has
	 * the default value
	 */
	private Map<String, Integer> mButton_Color_pressed_end = new HashMap<String, Integer>();

	/**
	 * Map for button pressed border color, mapped by color name, entry DEFAULT
	 * has the default value
	 */
	private Map<String, Integer> mButton_Color_pressed_border = new HashMap<String, Integer>();

	/**
	 * Map for button pressed text color, mapped by color name, entry DEFAULT
	 * has the default value
	 */
	private Map<String, Integer> mButton_TextColor_pressed = new HashMap<String, Integer>();

	/**
	 * Map for button text color focused enabled, mapped by color name, entry
	 * DEFAULT has the default value
	 */
	private Map<String, Integer> mButton_TextColor_focused_enabled = new HashMap<String, Integer>();

	/**
	 * Map for button text color focused not enabled, mapped by color name,
	 * entry DEFAULT has the default value
	 */
	private Map<String, Integer> mButton_TextColor_focused_notenabled = new HashMap<String, Integer>();

	/**
	 * Map for button pressed text shadow color, mapped by color name, entry
	 * DEFAULT has the default value
	 */
	private Map<String, Integer> mButton_Color_pressed_tShadow = new HashMap<String, Integer>();

	/**
	 * Map for button pressed bottom shadow color, mapped by color name, entry
	 * DEFAULT has the default value
	 */
	private Map<String, Integer> mButton_Color_pressed_bShadow = new HashMap<String, Integer>();

	/**
	 * Map for deep button pressed bottom shadow color, mapped by color name,
	 * entry DEFAULT has the default value
	 */
	private Map<String, Integer> mButton_Color_pressed_dbShadow = new HashMap<String, Integer>();

	/**
	 * Map for button font size, mapped by color name, entry DEFAULT has the
	 * default value
	 */
	private Map<String, Float> mButton_FontSize = new HashMap<String, Float>();

	/**
	 * Maps button font type, mapped by color name, entry DEFAULT has the
	 * default value
	 */
	private Map<String, Typeface> mButton_FontType = new HashMap<String, Typeface>();

	/**
	 * Maps button font style, mapped by color name, entry DEFAULT has the
	 * default value
	 */
	private Map<String, String> mButton_FontStyle = new HashMap<String, String>();

	/**
	 * Map for button not checked enabled color, mapped by color name, entry
	 * DEFAULT has the default value
	 */
	private Map<String, Integer> mButton_Light_notchecked_enabled = new HashMap<String, Integer>();

	/**
	 * Map for button checked enabled color, mapped by color name, entry DEFAULT
	 * has the default value
	 */
	private Map<String, Integer> mButton_Light_checked_enabled = new HashMap<String, Integer>();

	/**
	 * Map for button not checked not enabled color, mapped by color name, entry
	 * DEFAULT has the default value
	 */
	private Map<String, Integer> mButton_Light_notchecked_notenabled = new HashMap<String, Integer>();

	/**
	 * Map for button checked not enabled color, mapped by color name, entry
	 * DEFAULT has the default value
	 */
	private Map<String, Integer> mButton_Light_checked_notenabled = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - DayView
	 * 
	 * Map holds the background color of the scrollable panel which contain all
	 * appointment representation. Here only the part in which the time is
	 * represented.
	 * 
	 */
	private Map<String, Integer> mCalendar_DayView_Panel_Background = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * DayView
	 * 
	 * Map holds the background color of the header's area which holds the
	 * information on the current date. Here the whole background is represented
	 * adapted to the size.
	 * 
	 */
	private Map<String, Integer> mCalendar_DayView_Header_Background = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - DayView
	 * 
	 * Map holds the Calendar Week Label Color.
	 * 
	 */
	private Map<String, Integer> mCalendar_DayView_Week_Label_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - DayView
	 * 
	 * Map holds the Calendar Day Label Color for the left date in the top-left
	 * corner.
	 * 
	 */
	private Map<String, Integer> mCalendar_DayView_Day_Label_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - DayView
	 * 
	 * Map holds the Calendar Month Label Color for the left date in the
	 * top-left corner.
	 * 
	 */
	private Map<String, Integer> mCalendar_DayView_Month_Label_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - DayView
	 * 
	 * Map holds the Calendar Day Of Week Label Color for the left date in the
	 * top-left corner.
	 * 
	 */
	private Map<String, Integer> mCalendar_DayView_DOW_Label_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - DayView
	 * 
	 * Map holds the default appointment representation foreground color.
	 * 
	 */
	private Map<String, Integer> mCalendar_DayView_Appo_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - DayView
	 * 
	 * Map holds the default appointment representation background color.
	 * 
	 */
	private Map<String, Integer> mCalendar_DayView_Appo_Bg_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - DayView
	 * 
	 * Map holds the panel line color.
	 * 
	 */
	private Map<String, Integer> mCalendar_DayView_Panel_Line_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - DayView
	 * 
	 * Map holds the panel text color.
	 * 
	 */
	private Map<String, Integer> mCalendar_DayView_Panel_Text_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - DayView
	 * 
	 * Map holds the default current time bar background color.
	 * 
	 */
	private Map<String, Integer> mCalendar_DayView_Current_Time_Line_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - ListView
	 * 
	 * Map holds the header background color.
	 * 
	 */
	private Map<String, Integer> mCalendar_ListView_Header_Background = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - ListView
	 * 
	 * Map holds the header day label color.
	 * 
	 */
	private Map<String, Integer> mCalendar_ListView_Header_Day_Label_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - ListView
	 * 
	 * Map holds the header date label color.
	 * 
	 */
	private Map<String, Integer> mCalendar_ListView_Header_Date_Label_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - ListView
	 * 
	 * Map holds the header expander color.
	 * 
	 */
	private Map<String, Integer> mCalendar_ListView_Header_Expander_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - ListView
	 * 
	 * Map holds the background color of the current day header.
	 * 
	 */
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Background = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - ListView
	 * 
	 * Map holds the day label color of the current day header.
	 * 
	 */
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Day_Label_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - ListView
	 * 
	 * Map holds the date label color of the current day header cell.
	 * 
	 */
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Date_Label_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - ListView
	 * 
	 * Map holds the expander color of the current day header.
	 * 
	 */
	private Map<String, Integer> mCalendar_ListView_HeaderCurrentDay_Expander_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - ListView
	 * 
	 * Map holds the background color of the list view cell.
	 * 
	 */
	private Map<String, Integer> mCalendar_ListView_Cell_Background = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - ListView
	 * 
	 * Map holds the background color of the list view cell used when the
	 * selection changes.
	 * 
	 */
	private Map<String, Integer> mCalendar_ListView_Cell_Selection = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - ListView
	 * 
	 * Map holds the hour label color of the list view cell.
	 * 
	 */
	private Map<String, Integer> mCalendar_ListView_Cell_Hour_Label_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - ListView
	 * 
	 * Map holds the period label color of the list view cell.
	 * 
	 */
	private Map<String, Integer> mCalendar_ListView_Cell_Period_Label_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - ListView
	 * 
	 * Map holds the title label color of the list view cell.
	 * 
	 */
	private Map<String, Integer> mCalendar_ListView_Cell_Title_Label_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - ListView
	 * 
	 * Map holds the location label color of the list view cell.
	 * 
	 */
	private Map<String, Integer> mCalendar_ListView_Cell_Location_Label_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - ListView
	 * 
	 * Map holds the Calendar ListView Fading Color.
	 * 
	 */
	private Map<String, Integer> mCalendar_ListView_Fading_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - MonthView
	 * 
	 * Map holds the Calendar MonthView Day Tile Background Color.
	 * 
	 */
	private Map<String, Integer> mCalendar_MonthView_DayTile_Background = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - MonthView
	 * 
	 * Map holds the Calendar MonthView Day Tile Background Color of selected
	 * item.
	 * 
	 */
	private Map<String, Integer> mCalendar_MonthView_DayTile_Background_Selected = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - MonthView
	 * 
	 * Map holds the Calendar MonthView Day Tile Extra Background Color, just
	 * left and right tiles appears transparent.
	 * 
	 */
	private Map<String, Integer> mCalendar_MonthView_DayTileExtra_Background = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - MonthView
	 * 
	 * Map holds the Calendar MonthView Day Number Label Color.
	 * 
	 */
	private Map<String, Integer> mCalendar_MonthView_DayTile_DayWApp_Label_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - MonthView
	 * 
	 * Map holds the Calendar MonthView Day Number Label Color.
	 * 
	 */
	private Map<String, Integer> mCalendar_MonthView_DayTile_Day_Label_Color = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - MonthView
	 * 
	 * Map holds the Calendar MonthView Day Number Label Color for selected
	 * date.
	 * 
	 */
	private Map<String, Integer> mCalendar_MonthView_DayTile_Day_Label_Color_Selected = new HashMap<String, Integer>();

	/**
	 * This map is used for the following components
	 * 
	 * - MonthView
	 * 
	 * Map holds the Calendar MonthView Background Color. It should be show up
	 * if any Tile is yet loaded.
	 * 
	 */
	private Map<String, Integer> mCalendar_MonthView_Background = new HashMap<String, Integer>();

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

}
