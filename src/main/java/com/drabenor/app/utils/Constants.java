/*
 * Shared string keys and formats: collection names, tab and button identifiers, icon codes,
 * localization keys used with Common.getLocalName, background image file names, and map keys for
 * extension data.
 */
package com.drabenor.app.utils;

import java.text.SimpleDateFormat;

/**
 * Constants in an interface are implicitly public, static and final.
 */
public interface Constants {
    /**
     * Collection names, kept separate from the screen and extension collection names further down.
     */
    String SCOPING_COLLECTION = "ScopingCollection";
    String APP_DATA_CONFIG_COLLECTION = "AppDataConfigCollection";
    String EXTENDED_SEARCH_COLLECTION = "ExtentedSearchCollection";
    String APP_CONFIG_COLLECTION = "AppConfigCollection";
    String APP_LABELS_COLLECTION = "AppLabels1Collection";
    String LOGON_DETAILS = "LogonUserDetailsCollection";
    /**
     * Keys that identify tabs, followed by keys that identify buttons.
     */
    String LINEITEMSTAB = "LINEITEMSTAB";
    String ATTACHMENTSTAB = "ATTACHMENTSTAB";
    String APPROVERSTAB = "APPROVERSTAB";
    String APPROVERSNOTETAB = "APPROVERSNOTETAB";
    String LEFTBTN = "LEFTBTN";
    String RIGHTBTN = "RIGHTBTN";
    String CONFBTN = "CONFBTN";
    String REJECTBTN = "REJECTBTN";
    String ANALYTICSBTN = "ANALYTICSBTN";
    String BACKBTN = "BACKBTN";
    String FILTERBTN = "FILTERBTN";
    String MULSELBTN = "MULSELBTN";
    String SEARCHBTN = "SEARCHBTN";
    String APPROVEBTN = "APPROVEBTN";
    String FRWDBTN = "FRWDBTN";
    String EXTENSION = "EXTENSION";
    /**
     * Keys for a field's stored value and for its description.
     */
    String FIELD_KEY = "FIELDKEYVALUE";
    String FIELD_VALUE = "FIELDVALUEDESC";

    /**
     * Two shared formatter instances: one uses day, month and four-digit year joined by dashes,
     * the other uses a compact year, month and day with no separators.
     */
    SimpleDateFormat UNICEF_DF = new SimpleDateFormat("dd-MM-yyyy");
    SimpleDateFormat EXTENSION_DF = new SimpleDateFormat("yyyyMMdd");
    String APP_SCREEN_CONFIG_COLLECTION = "APPScreenConfigCollection";
    String DYNAMIC_EXTENSION_COLLECTION = "DynamicExtensionCollection";
    String DD_CUST_COLLECTION_NAME = "DynamicDropDownCollection";

    String UNIQUE_FILTER = "unique_filter";
    /**
     * Each icon constant is an opaque code string; the codes are passed on unchanged and are not
     * parsed here.
     */
    String FILTER_ICON = "acb14";
    String ARROW_DOWN_ICON = "e9bd";
    String CAL_ICON = "ee23";
    String SEARCH = "search";
    String SORT = "sort";
    String FILTER = "filter";
    String GROUP = "group";
    String NONE = "none";
    String CLOSE_ICON = "e102";
    String APPLY = "apply";
    String CREATE_FILTER = "create_filter";
    String SAVE_FILTER = "save_filter";
    String SORT_LABEL = "sort_label";
    String DSC_ICON = "acb26";
    String ASC_ICON = "acb27";
    String LOC_ICON = "e98d";
    String MULTICHECK_ICON = "acb21";
    String VIDEO_ICON = "e9ec";
    String INFO_ICON = "e9ed";
    String APPLY_FILTER = "apply_filter";
    String DONE_ICON = "ee96";
    String ACB_REFRESH_ICON = "acb11";
    String PWD_ICON = "e986";
    String SCAN_ICON = "e9c7";
    String FRWD_ICON = "acb30";
    String ACB_LOGOUT_ICON = "acb03";
    String USER_ICON = "e987";
    /**
     * MainFragmentActivity looks up these keys with Common.getLocalName to label the logout
     * dialog, falling back to string resources.
     */
    String CANCEL = "cancel";
    String OK = "ok";
    String LOGOUT = "logout";
    String LOGOUT_MSG = "logout_msg";
    String OFFLINE_OPEN = "offline_open";
    String OFFLINE_PROGRESS = "offline_progress";
    String OFFLINE_REFRESH_START = "offline_refresh_start";
    String OFFLINE_REFRESH_FINISH = "offline_refresh_finish";
    String OFFLINE_REFRESH_SUCCESS = "offline_refresh_success";
    String OFFLINE_REFRESH_FAIL = "offline_refresh_fail";
    String OFFLINE_FAIL = "offline_fail";
    String VALID_HINT = "all_valid";
    String FILTER_COUNT = "filter_count";
    String FILTER_NAME = "filter_name";
    String FILTER_MSG = "filter_msg";
    String FILTER_DELETE = "filter_delete";
    String VALID_FILTER = "filter_valid";
    String VALID_FILTER_NAME = "filter_valid_Name";

    String HEADER_COLOR = "hcolor";
    /**
     * File names of the background and logo images; the portrait and landscape names separate
     * tablet layouts from the phone one.
     */
    String TABLET_P_BG = "App_BG_iPad_Protrait.png";
    String PHONE_BG = "App_BG_iPhone.png";
    String TABLET_BG = "App_BG_iPad_Landscape.png";
    String APP_LOGO = "App_Logo.png";

    /**
     * Key names used for an item's extension map and extension list, and for each entry's label
     * and field.
     */
    String EXT_MAP = "extensionMap";
    String EXT_LIST = "extensionList";
    String EXT_LABEL = "label";
    String EXT_FIELD = "field";
}
