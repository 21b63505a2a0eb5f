package com.sap.maf.uicontrols;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Deprecated palette that keeps UI colors, fonts and styles per functional profile. Each map is
 * keyed by the profile name taken from the control id, with "Default" used when the id carries
 * none, so a control reads its value by looking up its own profile.
 */
@Deprecated
public class MAFColorPalette
{

 
  /**
   * Background color of the dialogs.
   */
  private Map<String, Integer> mDialog_BackgroundColor = new HashMap<>();
  /**
   * Title text color of the dialogs.
   */
  private Map<String, Integer> mDialog_TitleTextColor = new HashMap<>();
  /**
   * Content text color of the dialogs.
   */
  private Map<String, Integer> mDialog_ContentTextColor = new HashMap<>();
  /**
   * Separation line color of the dialogs.
   */
  private Map<String, Integer> mDialog_SeparatorLineColor = new HashMap<>();
  /**
   * Border color of the checkbox when it has focus and it is enabled
   */
  private Map<String, Integer> mCheckBox_BorderColor_focused_enabled = new HashMap<>();

  /**
   * Border color of the checked checkbox when it has focus and it is disabled
   */
  private Map<String, Integer> mCheckBox_BorderColor_focused_notenabled = new HashMap<>();

  /**
   * Check mark color (high value) of the checked checkbox when it has focus and it is disabled
   */
  private Map<String, Integer> mCheckBox_CheckMarkColor_focused_notenabled_hi = new HashMap<>();

  /**
   * Check mark color (low value) of the checked checkbox when it has focus and it is disabled
   */
  private Map<String, Integer> mCheckBox_CheckMarkColor_focused_notenabled_lo = new HashMap<>();

  /**
   * Check mark color (high value) of the checked checkbox when it has focus and it is enabled
   */
  private Map<String, Integer> mCheckBox_CheckMarkColor_focused_enabled_hi = new HashMap<>();

  /**
   * Check mark color (low value) of the checked checkbox when it has focus and it is enabled
   */
  private Map<String, Integer> mCheckBox_CheckMarkColor_focused_enabled_lo = new HashMap<>();

  /**
   * Focus (border) color of the checkbox when it is enabled and focused.
   */
  private Map<String, Integer> mCheckBox_FocusColor_focused_enabled = new HashMap<>();

  /**
   * Base color of the background of the checked checkbox when it is pressed.
   */
  private Map<String, Integer> mCheckBox_BaseColor_pressed_checked = new HashMap<>();

  /**
   * Font type of the check box text.
   */
  private Map<String, Typeface> mCheckBox_FontType = new HashMap<>();

  /**
   * Font color of the check box text.
   */
  private Map<String, Integer> mCheckBox_FontColor = new HashMap<>();

  /**
   * Font color of the check box text when not enabled.
   */
  private Map<String, Integer> mCheckBox_FontColor_notenabled = new HashMap<>();

  /**
   * Font style of the check box text.
   */
  private Map<String, String> mCheckBox_FontStyle = new HashMap<>();

  /**
   * Keyed by the full control id, then by color group name, then by item key. It is created lazily
   * on the first custom element, so it stays null until then.
   */
  private HashMap<String, HashMap<String, HashMap<String, String>>> mCustomUIElements;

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
          if (mafColorGroupKey.equalsIgnoreCase("Header_Day_Label_Color"))
          {
            String headerDayLabelColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewHeaderCurrentDayLabelColor(funcProfile, headerDayLabelColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Header_Date_Label_Color"))
          {
            String headerDateLabelColor = colorGroupItemArray.get(mafColorGroupKey);
            setCalendarListViewHeaderCurrentDayDateLabelColor(funcProfile, headerDateLabelColor);
          }
          else
          if (mafColorGroupKey.equalsIgnoreCase("Header_Expander_Color"))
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

}
