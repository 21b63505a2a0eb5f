/*
 * Gathers the shared helpers of the app's dynamic screens into one class whose lazily created
 * shared instance (getInstace) carries session state: labels, config rows, the date format,
 * listeners and the error, warning and info message lists. Field builders inflate fixed layouts,
 * fill them from a SearchModel or MplExtensionModel and report taps, scan requests and text edits
 * to the KeyValueListener, with getDynamicView and grDynamicViews choosing a builder per field
 * type. Rows from the OData service become GenericModel and ConfigModel objects whose extension
 * maps then feed reflection-based sorting, grouping and filtering. A rule engine parses
 * UiValidation expressions, works out bracketed arithmetic and files each message by its (E), (W)
 * or (I) marker. The remaining methods wrap dialogs, fragments, permissions, typefaces and
 * connectivity checks.
 */
package com.drabenor.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.common.base.Predicate;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.drabenor.app.R;
import com.drabenor.app.adapters.DialogAdapter;
import com.drabenor.app.commonviews.DividerDecoration;
import com.drabenor.app.dialogs.CustomPasscodeAlertDialog;
import com.drabenor.app.dialogs.CustomProgressDialog;
import com.drabenor.app.fragments.CreateFormFragment;
import com.drabenor.app.fragments.ListDetailsScreenFragment;
import com.drabenor.app.fragments.ListScreenFragment;
import com.drabenor.app.fragments.SearchScreenFragment;
import com.drabenor.app.listeners.AdapterListener;
import com.drabenor.app.listeners.DateDialogListener;
import com.drabenor.app.listeners.FilterListener;
import com.drabenor.app.listeners.KeyValueListener;
import com.drabenor.app.listeners.LoginListener;
import com.drabenor.app.listeners.Matcher;
import com.drabenor.app.listeners.NavigationListener;
import com.drabenor.app.models.BaseModel;
import com.drabenor.app.models.ConfigModel;
import com.drabenor.app.models.GenericModel;
import com.drabenor.app.models.IconModel;
import com.drabenor.app.models.ItemModel;
import com.drabenor.app.models.JsonModel;
import com.drabenor.app.models.MplDialogModel;
import com.drabenor.app.models.MplExtensionModel;
import com.drabenor.app.models.SearchModel;
import com.drabenor.app.models.StyleModel;
import com.drabenor.app.models.WhiteListModel;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataError;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.impl.ODataErrorDefaultImpl;
import com.sybase.persistence.DataVault;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Common {

    private List<WhiteListModel> whiteListModels;
    /**
     * Config rows from getConfigList, searched by checkHeaderButtons and checkFotterButtons; those
     * searches iterate this list directly, so setConfigModelList must have run first.
     */
    private List<ConfigModel> configModelList;
    private ArrayList<GenericModel> genericModelList;
    /**
     * Maps a label key to its localized text for getLocalName; it starts empty, so until
     * setLabelsMap runs every lookup returns the caller's default.
     */
    private HashMap<String, String> labelsMap = new HashMap<>();
    /**
     * The passcode dialog opened by intializeDataValut, kept so that a repeat call can dismiss the
     * old dialog before showing a new one.
     */
    private CustomPasscodeAlertDialog customPasscodeAlertDialog;
    /**
     * Progress dialog from showProgressDialog; dismissDialog closes whichever one was stored last.
     */
    private CustomProgressDialog mCustomDialog;
    private Fragment homeFragment;
    /**
     * List held for screens to share; getSortAndGroupList takes its own list argument and does not
     * read this field.
     */
    private List<Object> productList;
    private List extensionModelsTList;
    /**
     * Starts empty and is only read through getGroupingKey; getSortAndGroupList uses its parameter
     * of the same name, not this field.
     */
    private String groupingKey = "";
    private FilterListener filterListener;
    /**
     * Receives every tap, scan request and text change from the field views built here; set it
     * through the first constructor or setKeyValueListener before the views are shown, because
     * most of their handlers call it without checking for null.
     */
    private KeyValueListener keyValueListener;
    private NavigationListener navigationListener;
    private LoginListener loginListener;
    /**
     * errorList, warningList and infoList collect validation messages that addMessages files by
     * their (E), (W) or (I) marker; checkMessage keeps each text only once per list.
     */
    private List<String> errorList = new ArrayList<>();
    private List<String> warningList = new ArrayList<>();
    private List<String> infoList = new ArrayList<>();
    /**
     * Shared instance made by getInstace(). isCheck, getFilteredList, getSortAndGroupList,
     * changeStatusbarColor, showInfoDialog, loadMenuItems and getPayload go through it rather than
     * through this, so state they read, such as the app color or the info label, has to be set on
     * that instance.
     */
    private static Common common;
    private Bundle bundle;
    /**
     * Display pattern for dates; empty means Constants.UNICEF_DF is used instead, which
     * checkDateFormat, getDefaultDateFormat and showDate each check for themselves.
     */
    private String dateFormat = "";
    private String timeFormat = "";
    private String infoLabel = "";
    private String applicationID = "";
    /**
     * Status bar color text that changeStatusbarColor hands to Color.parseColor; while it is empty
     * or blank the status bar is left alone.
     */
    private String appColorCode = "";
    private String timeOut = "";

    /**
     * Builds a helper whose field views report to the given listener; the shared getInstace()
     * object is a separate instance and does not receive this listener.
     */
    public Common(KeyValueListener listener) {
        this.keyValueListener = listener;
    }

    /**
     * Leaves keyValueListener null, which is how getInstace() builds the shared object; views
     * built from such an instance need setKeyValueListener before the user touches them.
     */
    public Common() {

    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call; it is built without a listener.
     */
    public static Common getInstace() {
        if (common == null) {
            common = new Common();
        }
        return common;
    }

    /**
     * Returns "" for null, empty or whitespace-only text and the unchanged original otherwise, so
     * " a " stays " a "; the null test must come first because checkString would throw on null.
     */
    public static String stringValidation(String value) {
        if (value == null || TextUtils.isEmpty(value) || checkString(value).length() <= 0)
            return "";
        return value;
    }

    /**
     * Strips every whitespace character, not just the ends, so "a b\t" gives "ab"; a null argument
     * throws NullPointerException.
     */
    public static String checkString(String value) {
        value = value.replaceAll("\\s", "");
        return value;
    }

    // Parses the date with srcFormat and formats it with destFormat
    public static String changeDateFormat(String date, SimpleDateFormat destFormat, SimpleDateFormat srcFormat) throws ParseException {
        // Throws ParseException when date does not fit srcFormat; checkDateFormat, getErrorMessage
        // and showDate pass formatters from Constants or built from dateFormat.
        return destFormat.format(srcFormat.parse(date));
    }

    /**
     * Builds "day-month-year" text, the shape of Constants.UNICEF_DF, and runs it through sdf.
     * month is zero-based as DatePicker gives it, so 2016, 10, 25 gives "25-11-2016" before
     * formatting. sdf must parse that shape; otherwise the exception's message is returned.
     */
    public String changeDateFormat(int year, int month, int date, SimpleDateFormat sdf) {
        // The parts are joined without zero padding, so the fifth of March becomes "5-3-" followed
        // by the year; SimpleDateFormat accepts the shorter numbers when it parses.
        String inputDate = date + "-" + (month + 1) + "-" + year;
        String outputDate = "";
        SimpleDateFormat df_input = sdf;
        try {
            java.util.Date dt = df_input.parse(inputDate);
            // Formatting the parsed date back with the same sdf rewrites the digits in sdf's own
            // shape, for example zero-padded if its pattern pads.
            outputDate = sdf.format(dt);
        } catch (ParseException pe) {
            outputDate = pe.getLocalizedMessage();
        }
        return outputDate;
    }

    /**
     * True for anything Double.parseDouble accepts, including "1e3", " 2 " and "NaN"; a null
     * argument throws NullPointerException instead of returning false, because only
     * NumberFormatException is caught.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    public HashMap getLabelsMap() {
        return labelsMap;
    }

    public void setLabelsMap(HashMap labelsMap) {
        this.labelsMap = labelsMap;
    }

    /**
     * Returns the mapped label for key, or name when key is absent; a key present with a null
     * value would throw on toString.
     */
    public String getLocalName(String key, String name) {
        return labelsMap.containsKey(key) ? labelsMap.get(key).toString() : name;
    }

    /**
     * Inflates a two-cell row, label first and value second, and fills it from a SearchModel
     * (UILABEL, DEFAULTVALUE) or an MplExtensionModel (Uilabel, Fieldvalue); for any other object
     * both cells keep the layout's text.
     */
    public View getLabelField(Activity activity, Object object, boolean searchscreen, boolean isrange, boolean isfull) {
        TableRow tableRow = (TableRow) LayoutInflater.from(activity).inflate(R.layout.mpl_label_field_layout, null, false);
        TextView semantic_label = (TextView) tableRow.getChildAt(0);
        TextView semantic_value = (TextView) tableRow.getChildAt(1);

        // When the row is not full width, label and value share it equally, and the value is
        // right-aligned in medium text.
        if (isfull == false) {
            TableRow.LayoutParams params = (TableRow.LayoutParams) semantic_label.getLayoutParams();
            params.weight = (float) 1.0;
            semantic_label.setLayoutParams(params);
            params = (TableRow.LayoutParams) semantic_value.getLayoutParams();
            params.weight = (float) 1.0;
            semantic_value.setLayoutParams(params);
            assignWeight(semantic_label, semantic_value, 1.0f, 1.0f);
            semantic_value.setGravity(Gravity.RIGHT);
            semantic_value.setTextAppearance(android.R.style.TextAppearance_Medium);
        }

        try {
            if (object instanceof SearchModel) {
                SearchModel model = (SearchModel) object;
                semantic_label.setText(stringValidation(model.UILABEL));
                // Date-typed values are reformatted for display by checkDateFormat; a value that
                // does not match Constants.EXTENSION_DF throws ParseException, caught below, and
                // the value cell then keeps its layout text.
                semantic_value.setText(stringValidation(checkDateFormat(model.UIFIELDTYPE, model.DEFAULTVALUE)));
            } else if (object instanceof MplExtensionModel) {

                MplExtensionModel model = (MplExtensionModel) object;
                semantic_label.setText(stringValidation(model.Uilabel));
                // GAI and VRF fields show a glyph in the font named by R.string.font_inno_race
                // instead of their value, code e98d for GAI and e9ec for VRF.
                if (model.UiFieldInputtype.equalsIgnoreCase("GAI") || model.UiFieldInputtype.equalsIgnoreCase("VRF")) {
                    semantic_value.setTypeface(raceTypeFace(activity));
                    semantic_value.setText(model.UiFieldInputtype.equalsIgnoreCase("GAI") ? getIcon("e98d", false) : getIcon("e9ec", false));
                } else {
                    semantic_value.setText(stringValidation(checkDateFormat(model.UiFieldInputtype, model.Fieldvalue)));
                }
            }

        } catch (ParseException p) {
            p.printStackTrace();
        }

        return tableRow;
    }

    /**
     * Sets the weights of two cells that must already carry TableRow.LayoutParams; getCheckBox
     * uses 0.8 to 1.2 and getLabelField 1 to 1.
     */
    private void assignWeight(View label, View value, float labelWeight, float valueWeight) {
        TableRow.LayoutParams labelParams = (TableRow.LayoutParams) label.getLayoutParams();
        labelParams.weight = labelWeight;
        label.setLayoutParams(labelParams);

        TableRow.LayoutParams valueParams = (TableRow.LayoutParams) value.getLayoutParams();
        valueParams.weight = valueWeight;
        value.setLayoutParams(valueParams);
    }

    /**
     * Returns value unchanged when it is null, empty or blank, and for any type other than DL or
     * DF. A DL or DF value is parsed with Constants.EXTENSION_DF and formatted with dateFormat, or
     * with Constants.UNICEF_DF while dateFormat is empty; a value that does not fit EXTENSION_DF
     * throws ParseException.
     */
    public String checkDateFormat(String UiFieldInputtype, String value) throws ParseException {
        String result = "";
        if (stringValidation(value).length() == 0) {
            return value;
        }
        if ((UiFieldInputtype.equalsIgnoreCase("DL") || UiFieldInputtype.equalsIgnoreCase("DF"))) {
            // A new SimpleDateFormat is built from the dateFormat text on each call, so a pattern
            // changed through setDateFormat applies to the next value.
            result = changeDateFormat(value, dateFormat.length() > 0 ? new SimpleDateFormat(dateFormat) : Constants.UNICEF_DF, Constants.EXTENSION_DF);
        } else {
            result = value;
        }
        return result;
    }

    /**
     * Builds a label-plus-input row whose behaviour hangs on three flags: focusable lets the user
     * type, while hideArrow and scanFlag choose the trailing icon and whether it sends a scan
     * request. getDynamicView uses DD (false, false, false), ID (true, false, false), TF (true,
     * true, false), SF (true, true, true) and SID (true, false, true). Children are read by index,
     * so the layout must keep label, scanner view and input group in that order.
     */
    public View getDropDown(Activity activity, boolean focusable, boolean hideArrow, String label, Object object, boolean scanFlag) {
        TableRow tableRow = (TableRow) View.inflate(activity, R.layout.mpl_drop_down_layout, null);
        TextView textView = (TextView) tableRow.getChildAt(0);
        TextView scanner = (TextView) tableRow.getChildAt(1);
        LinearLayout linearLayoutEdittext = (LinearLayout) tableRow.getChildAt(2);
        RelativeLayout relativeLayout = (RelativeLayout) linearLayoutEdittext.getChildAt(1);
        EditText editTextData = (EditText) linearLayoutEdittext.getChildAt(0);
        TextView img = (TextView) relativeLayout.getChildAt(0);
        editTextData.setTypeface(semiBoldTypeface(activity));
        if (object instanceof SearchModel) {
            SearchModel model = (SearchModel) object;
            textView.setText(stringValidation(model.UILABEL));
            editTextData.setText(stringValidation(model.DEFAULTVALUE));
        } else if (object instanceof MplExtensionModel) {
            MplExtensionModel model = (MplExtensionModel) object;
            textView.setText(stringValidation(model.Uilabel));
            editTextData.setText(stringValidation(model.Fieldvalue).trim());
        }
        // The bitmap is decoded only to size the input group to the icon's height; SF gets the
        // left-scan drawable, every other flag combination the small right arrow.
        Bitmap bitmapImg = null;
        if (!scanFlag) {
            bitmapImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_input_right_small);
        } else if (!hideArrow && scanFlag) {
            bitmapImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_input_right_small);
        } else {
            bitmapImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_left_scan);
        }

        linearLayoutEdittext.getLayoutParams().height = bitmapImg.getHeight();
        editTextData.setFocusable(focusable);
        // The label becomes the input's tag, so a listener can tell fields apart from the EditText
        // it receives.
        editTextData.setTag(label);
        linearLayoutEdittext.setBackgroundResource(R.drawable.ed_states);
        // SF case: the trailing icon itself shows code e9c7, the same code the separate scanner
        // view uses, and sends "Scan" when tapped.
        if (focusable && hideArrow && scanFlag) {
            img.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size));
            img.setText(getIcon("e9c7", false));
            Log.v("focus TF", "pass focus " + focusable + " " + hideArrow + " " + scanFlag);
        } else if (focusable) {
            if (scanFlag) {
                scanner.setVisibility(View.VISIBLE);
                scanner.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size));
                scanner.setText(getIcon("e9c7", false));
            }
            img.setText(getIcon("e9bd", false));
            relativeLayout.setBackgroundResource(R.color.in_ext_color);
            Log.v("focus ID", "pass focus " + focusable + " " + hideArrow + " " + scanFlag);
        } else {
            img.setText(getIcon("e9bd", false));
            Log.v("focus DD", "pass focus " + focusable + " " + hideArrow + " " + scanFlag);
        }
        // TF (typable, no scan) drops the trailing icon group altogether.
        if (!scanFlag && hideArrow) {
            relativeLayout.setVisibility(View.GONE);
        }

        // A non-typable field reports its label when tapped, so the listener can open a picker; a
        // typable one reports every completed edit with the new text and true as the last flag.
        if (!focusable) {
            editTextData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keyValueListener.passKeyValue(label, object, editTextData, false);
                }
            });
        } else {
            editTextData.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    keyValueListener.passKeyValue(editable.toString(), object, editTextData, true);
                }
            });
        }
        // The scanner view is only made visible in the SID case, but its click handler is attached
        // in every case.
        scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyValueListener.passKeyValue("Scan", object, editTextData, false);
            }
        });
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the icon is not a scan button it sends "" for a model-backed field and the
                // label for a field built without a model, so the listener can tell the two apart.
                if (hideArrow && scanFlag) {
                    keyValueListener.passKeyValue("Scan", object, editTextData, false);
                } else {
                    keyValueListener.passKeyValue(object != null ? "" : label, object, editTextData, false);
                }
            }
        });
        return tableRow;
    }

    /**
     * Turns a hex code point into its character by decoding an HTML entity: "e98d" becomes
     * "&#xe98d;", the single character U+E98D. With isIconName true the text is decoded as given.
     */
    public String getIcon(String iconStatus, boolean isIconName) {
        String iCode;
        // Android N and later take the FROM_HTML_MODE_LEGACY flag, while older releases only have
        // the one-argument Html.fromHtml; both branches produce the same text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            iCode = "&#x";
            return Html.fromHtml(isIconName ? iconStatus : iCode + iconStatus + ";", Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            iCode = "&#x";
            return Html.fromHtml(isIconName ? iconStatus : iCode + iconStatus + ";").toString();
        }


    }

    public View getLineView(Activity activity) {
        View view = new View(activity);
        view.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 2));
        view.setBackgroundColor(activity.getResources().getColor(R.color.dark_grey_alpha));
        view.setPadding(10, 0, 10, 0);
        return view;
    }

    /**
     * Inflates resource, which must contain a TextView with id tab_view_icon. With a StyleModel
     * the icon comes from its hex ICON code and its optional ICOLOR; without one, icon is shown
     * exactly as given, as showTabs does with strings from resources.
     */
    public View getTabsView(String icon, Activity act, StyleModel styleModel, int resource) {
        View view = LayoutInflater.from(act).inflate(resource, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_view_icon);
        if (styleModel != null) {
            if (stringValidation(styleModel.ICOLOR).length() > 0) {
                // Color.parseColor throws IllegalArgumentException for text it does not recognise,
                // such as a hex value without the leading '#'.
                textView.setTextColor(Color.parseColor(styleModel.ICOLOR));
            }
            textView.setText(getIcon(styleModel.ICON, false));
        } else {
            textView.setText(icon);
        }

        return view;
    }

    /**
     * Adds the fragment under tag, or, when a fragment with that tag already exists, hands the
     * bundle to it instead of adding a second copy. The existing fragment is cast to
     * ListDetailsScreenFragment, so only that type may be reused through this method; any other
     * type raises ClassCastException.
     */
    public void addFragment(final FragmentManager fragmentManager, Fragment fragment,
                            String tag, Bundle bundle, int container_id) {
        // Arguments are set only for a non-empty bundle and before the lookup, so on the reuse
        // path they land on the new fragment, which is then not added.
        if (bundle != null && bundle.size() > 0)
            fragment.setArguments(bundle);

        Fragment mFragment = getFragmentByScreenName(fragmentManager, tag);
        if (mFragment != null) {
            ((ListDetailsScreenFragment) mFragment).updateUI(bundle);
        } else {
            // commit() runs later on the main thread, so a second call with the same tag before it
            // has run does not find this fragment and adds another.
            fragmentManager.beginTransaction().add(container_id,
                    fragment, tag).commit();
        }
    }

    /**
     * Returns null when no fragment carries tag, which includes one whose transaction has not been
     * executed yet.
     */
    public Fragment getFragmentByScreenName(final FragmentManager fragmentManager, String tag) {
        Fragment mFragment = fragmentManager.findFragmentByTag(tag);
        return mFragment == null ? null : mFragment;
    }

    /**
     * Replaces whatever occupies container_id and records the step on the back stack under tag, so
     * Back restores the previous fragment; arguments are attached only when the bundle is
     * non-empty.
     */
    public void replaceFragment(final FragmentManager fragmentManager, Fragment fragment,
                                String tag, Bundle bundle, int container_id) {
        if (bundle != null && bundle.size() > 0)
            fragment.setArguments(bundle);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(container_id, fragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }

    /**
     * Creates the fragment by reflection through its public no-argument constructor, looking the
     * class up by simple name under a fixed package prefix; a missing class raises
     * ClassNotFoundException and a class that is not a Fragment a ClassCastException.
     */
    public Fragment getFragment(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        String pathName = "com.brivatec.racev2.fragments." + className;
        return (Fragment) Class.forName(pathName).newInstance();

    }

    /**
     * Builds a from/to date row whose two inputs are never focusable, so taps start the date flow
     * through rangePassKeyValue rather than opening a keyboard; the last flag is true for the
     * start field and false for the end field. searchscreen hides the end field, which
     * getDynamicView sets for DF and not for DFR. Every handler here checks for a null listener.
     */
    public View getDateDropDown(Activity activity, boolean searchscreen, String label, Object object) {
        TableRow tableRow = (TableRow) View.inflate(activity, R.layout.mpl_layout_range, null);
        TextView txtRangeStart = (TextView) tableRow.getChildAt(0);
        txtRangeStart.setText(label);

        LinearLayout rl_main = (LinearLayout) tableRow.getChildAt(1);
        LinearLayout rl_edt = (LinearLayout) rl_main.getChildAt(0);
        RelativeLayout rl_imp = (RelativeLayout) rl_edt.getChildAt(1);

        LinearLayout rl_ext = (LinearLayout) rl_main.getChildAt(1);
        RelativeLayout rl_img = (RelativeLayout) rl_ext.getChildAt(1);

        EditText inptxt_1 = (EditText) rl_edt.getChildAt(0);
        EditText inptxt_2 = (EditText) rl_ext.getChildAt(0);
        inptxt_1.setTypeface(semiBoldTypeface(activity));
        inptxt_2.setTypeface(semiBoldTypeface(activity));
        try {
            if (object instanceof SearchModel) {
                SearchModel model = (SearchModel) object;
                txtRangeStart.setText(stringValidation(model.UILABEL));
                inptxt_1.setText(stringValidation(checkDateFormat(model.UIFIELDTYPE, model.DEFAULTVALUE)));
                // The end field's tag is the start's plus "*", the suffix getNewHashMap later uses
                // to fold both into one "start,end" value.
                inptxt_1.setTag(model.FIELDNAME);
                inptxt_2.setTag(model.FIELDNAME + "*");
            } else if (object instanceof MplExtensionModel) {
                MplExtensionModel model = (MplExtensionModel) object;
                inptxt_1.setText(stringValidation(checkDateFormat(model.UiFieldInputtype, model.Fieldvalue)));
            }
        } catch (ParseException p) {
            p.printStackTrace();
        }
        // Only the calendar icon's height is used, to size both inputs.
        Bitmap bitmapImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_calender_right);


        TextView img_1 = (TextView) rl_imp.getChildAt(0);
        TextView img_2 = (TextView) rl_img.getChildAt(0);

        img_1.setText(getIcon("ee23", false));
        img_2.setText(getIcon("ee23", false));
        img_1.setTextColor(activity.getResources().getColor(R.color.ext_color));
        img_2.setTextColor(activity.getResources().getColor(R.color.ext_color));

        rl_edt.setBackgroundResource(R.drawable.ed_states);
        rl_ext.setBackgroundResource(R.drawable.ed_states);
        img_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.cal_text_size));
        img_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.cal_text_size));
        inptxt_1.getLayoutParams().height = bitmapImg.getHeight();
        inptxt_2.getLayoutParams().height = bitmapImg.getHeight();

        inptxt_1.setFocusable(false);
        inptxt_2.setFocusable(false);

        if (searchscreen == true) {
            rl_ext.setVisibility(View.GONE);
        }
        inptxt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyValueListener != null) {
                    keyValueListener.rangePassKeyValue("", object, inptxt_1, false, true);
                }
            }
        });
        inptxt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyValueListener != null)
                    keyValueListener.rangePassKeyValue("", object, inptxt_2, false, false);
            }
        });
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyValueListener != null)
                    keyValueListener.rangePassKeyValue("", object, inptxt_1, false, true);
            }
        });
        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (keyValueListener != null)
                    keyValueListener.rangePassKeyValue("", object, inptxt_2, false, false);
            }
        });
        return tableRow;
    }

    /**
     * GR version of getDateDropDown: it fills no value from the model, reports taps through
     * passKeyValue with the label rather than rangePassKeyValue, and calls the listener without a
     * null check. grDynamicViews passes searchscreen true for DF, which hides the end field.
     */
    public View getGRDateDropDown(Activity activity, boolean searchscreen, String label, Object object, boolean isfull) {
        LinearLayout rangeLayout = (LinearLayout) View.inflate(activity, R.layout.mpl_gr_range_layout, null);
        TextView txtRangeStart = (TextView) rangeLayout.getChildAt(0);
        txtRangeStart.setText(label);

        LinearLayout rl_main = (LinearLayout) rangeLayout.getChildAt(1);
        LinearLayout rl_edt = (LinearLayout) rl_main.getChildAt(0);
        RelativeLayout rl_imp = (RelativeLayout) rl_edt.getChildAt(1);

        LinearLayout rl_ext = (LinearLayout) rl_main.getChildAt(1);
        RelativeLayout rl_img = (RelativeLayout) rl_ext.getChildAt(1);

        EditText inptxt_1 = (EditText) rl_edt.getChildAt(0);
        EditText inptxt_2 = (EditText) rl_ext.getChildAt(0);
        TextView img_1 = (TextView) rl_imp.getChildAt(0);
        TextView img_2 = (TextView) rl_img.getChildAt(0);

        img_1.setText(getIcon("ee23", false));
        img_2.setText(getIcon("ee23", false));
        img_1.setTextColor(activity.getResources().getColor(R.color.ext_color));
        img_2.setTextColor(activity.getResources().getColor(R.color.ext_color));

        rl_edt.setBackgroundResource(R.drawable.ed_states);
        rl_ext.setBackgroundResource(R.drawable.ed_states);
        img_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.cal_text_size));
        img_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.cal_text_size));
        Bitmap bitmapImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_calender_right);
        // Both input groups and both inputs are sized to the calendar icon's height.
        rl_edt.getLayoutParams().height = bitmapImg.getHeight();
        rl_ext.getLayoutParams().height = bitmapImg.getHeight();
        inptxt_1.getLayoutParams().height = bitmapImg.getHeight();
        inptxt_2.getLayoutParams().height = bitmapImg.getHeight();

        // In half-width layouts label and range split the row equally and each input is 10 ems
        // wide.
        if (isfull == false) {
            txtRangeStart.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (float) 1.0));
            rl_main.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (float) 1.0));
            inptxt_1.setEms(10);
            inptxt_2.setEms(10);
        }

        inptxt_1.setFocusable(false);
        inptxt_2.setFocusable(false);

        if (searchscreen == true) {
            rl_ext.setVisibility(View.GONE);
        }
        inptxt_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyValueListener.passKeyValue(label, object, inptxt_1, false);
            }
        });
        inptxt_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyValueListener.passKeyValue(label, object, inptxt_2, false);
            }
        });
        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyValueListener.passKeyValue(label, object, inptxt_1, false);
            }
        });
        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyValueListener.passKeyValue(label, object, inptxt_2, false);
            }
        });
        return rangeLayout;
    }

    /**
     * GR counterpart of getDropDown with one trailing icon that is either an arrow or, with
     * isScanner, a scan button; grDynamicViews maps DD, ID, SID, TF and SF onto it.
     */
    public View getGRDropDown(Activity activity, boolean focusable, boolean hideArrow, String label, Object object,
                              boolean isScanner, Object filterList, boolean isfull) {
        LinearLayout dropDownLayout = (LinearLayout) View.inflate(activity, R.layout.mpl_gr_dropdown_layout, null);
        TextView semantic_label = (TextView) dropDownLayout.getChildAt(0);
        semantic_label.setText(label);
        LinearLayout lin = (LinearLayout) dropDownLayout.getChildAt(1);
        EditText editText = (EditText) lin.getChildAt(0);
        RelativeLayout rel = (RelativeLayout) lin.getChildAt(1);
        TextView img = (TextView) rel.getChildAt(0);
        if (object instanceof MplExtensionModel) {
            MplExtensionModel model = (MplExtensionModel) object;
            semantic_label.setText(stringValidation(model.Uilabel));
            editText.setText(stringValidation(model.Fieldvalue));
        }
        Bitmap bitmapImg = null;
        if (isScanner) {
            bitmapImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_scan);
        } else {
            bitmapImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_input_right_small);
        }
        lin.getLayoutParams().height = bitmapImg.getHeight();
        editText.getLayoutParams().height = bitmapImg.getHeight();
        // The icon group takes the icon bitmap's width and the input row its height, so scan and
        // arrow icons each get a box of their own size.
        rel.getLayoutParams().width = bitmapImg.getWidth();

        editText.setFocusable(focusable);
        editText.setTag(label);
        if (isfull == false) {
            semantic_label.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (float) 1.0));
            lin.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (float) 1.0));
            editText.setEms(8);
        }
        lin.setBackgroundResource(R.drawable.ed_states);
        // focusable with hideArrow (TF) hides the icon group; the block below hides it again for
        // any hideArrow and, in half-width rows, widens the input from 8 to 10 ems to fill the
        // freed space.
        if (focusable && hideArrow) {
            rel.setVisibility(View.GONE);
        } else if (focusable) {
            img.setText(getIcon("e9bd", false));
            rel.setBackgroundResource(R.color.in_ext_color);
        } else {
            img.setText(getIcon("e9bd", false));
        }
        if (!isfull && hideArrow) {
            rel.setVisibility(View.GONE);
            editText.setEms(10);
        } else if (hideArrow) {
            rel.setVisibility(View.GONE);
        }
        // The scan code e9c7 replaces the arrow text set above, which is why this step runs after
        // the focusable branches.
        if (isScanner) {
            img.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size));
            img.setText(getIcon("e9c7", false));
        }
        // A tap on a non-typable field passes true as the last flag here, where getDropDown passes
        // false for the same event.
        if (!focusable) {
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (keyValueListener != null) {
                        keyValueListener.passKeyValue(label, object, editText, true);
                    }
                }
            });
        } else {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (keyValueListener != null) {
                        keyValueListener.passKeyValue(editable.toString(), object, editText, true);
                    }
                }
            });
        }
        // The icon sends "Scan" for scanner fields and "" otherwise, calling the listener without
        // a null check.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isScanner) {
                    keyValueListener.passKeyValue("Scan", object, editText, false);
                } else {
                    keyValueListener.passKeyValue("", object, editText, false);
                }
            }
        });
        return dropDownLayout;
    }

    /**
     * Builds a read-only label and value pair from an MplExtensionModel, with "\t:\t" appended to
     * the label; for other objects both texts keep the layout's defaults.
     */
    public View getGRLabelField(Activity activity, Object object, boolean isfull, boolean dateLabel, boolean groupLabel) {
        LinearLayout labelLayout = (LinearLayout) View.inflate(activity, R.layout.mpl_gr_label_layout, null);
        TextView semantic_label = (TextView) labelLayout.getChildAt(0);
        TextView semantic_value = (TextView) labelLayout.getChildAt(1);
        if (isfull == false) {
            semantic_label.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (float) 1.0));
            semantic_value.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (float) 1.0));
            semantic_value.setGravity(Gravity.RIGHT);
        }
        if (object instanceof MplExtensionModel) {
            MplExtensionModel model = (MplExtensionModel) object;
            semantic_label.setText(stringValidation(model.Uilabel) + "\t:\t");
            semantic_value.setText(stringValidation(model.Fieldvalue));
        }
        return labelLayout;
    }

    /**
     * Same row as getGRDropDown, except that it copies no label or value from the model and
     * numeric limits input to digits; grDynamicViews uses it for NF with focusable and hideArrow
     * set, so the icon group is hidden.
     */
    public View getGRNumericDropDown(Activity activity, boolean focusable, boolean hideArrow, String label, Object object,
                                     boolean isScanner, Object filterList, boolean isfull, boolean numeric) {
        LinearLayout dropDownLayout = (LinearLayout) View.inflate(activity, R.layout.mpl_gr_dropdown_layout, null);
        TextView semantic_label = (TextView) dropDownLayout.getChildAt(0);
        semantic_label.setText(label);
        LinearLayout lin = (LinearLayout) dropDownLayout.getChildAt(1);
        EditText editText = (EditText) lin.getChildAt(0);
        RelativeLayout rel = (RelativeLayout) lin.getChildAt(1);
        TextView img = (TextView) rel.getChildAt(0);
        Bitmap bitmapImg = null;
        if (isScanner) {
            bitmapImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_scan);
        } else {
            bitmapImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_input_right_small);
        }
        lin.getLayoutParams().height = bitmapImg.getHeight();
        editText.getLayoutParams().height = bitmapImg.getHeight();
        lin.setBackgroundResource(R.drawable.ed_states);
        editText.setFocusable(focusable);
        editText.setTag(label);
        if (isfull == false) {
            semantic_label.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (float) 1.0));
            lin.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (float) 1.0));
            editText.setEms(8);
        }
        if (focusable && hideArrow) {
            rel.setVisibility(View.GONE);
        } else if (focusable) {
            img.setText(getIcon("e9bd", false));
            rel.setBackgroundResource(R.color.in_ext_color);
        } else {
            img.setText(getIcon("e9bd", false));
        }
        if (!isfull && hideArrow) {
            rel.setVisibility(View.GONE);
            editText.setEms(10);
        } else if (hideArrow) {
            rel.setVisibility(View.GONE);
        }
        if (isScanner) {
            img.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size));
            img.setText(getIcon("e9c7", false));
        }
        if (!focusable) {
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (keyValueListener != null) {
                        keyValueListener.passKeyValue(label, object, editText, true);
                    }
                }
            });
        } else {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (keyValueListener != null) {
                        keyValueListener.passKeyValue(editable.toString(), object, editText, true);
                    }
                }
            });
        }
        // TYPE_CLASS_NUMBER without the decimal or signed flags offers a digits-only keyboard, so
        // "2.5" or "-1" cannot be typed.
        if (numeric) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isScanner) {
                    keyValueListener.passKeyValue("Scan", object, editText, false);
                } else {
                    keyValueListener.passKeyValue("", object, editText, false);
                }
            }
        });
        return dropDownLayout;
    }

    /**
     * True when the map's value under conditionKey parses as a number; a missing key throws
     * NullPointerException, and the call goes through the shared instance, so getInstace() must
     * have run.
     */
    private boolean isCheck(HashMap specificMapItem, String conditionKey) {
        return common.isInteger(specificMapItem.get(conditionKey).toString());
    }

    /**
     * Builds a GR from/to row of two text inputs that both report every edit through passKeyValue
     * with the new text, while the icons report the label. grDynamicViews uses it for NFR and TFR
     * (editable with hideArrow), DDR (neither) and IDR (editable only).
     */
    public View getGRRangeValues(Activity activity, boolean editable, boolean hideArrow, boolean numericDropDown, boolean isscanner, String label, Object object, boolean isfull) {
        LinearLayout tableRow = (LinearLayout) View.inflate(activity, R.layout.mpl_gr_range_layout, null);
        TextView txtRangeStart = (TextView) tableRow.getChildAt(0);

        LinearLayout rl_main = (LinearLayout) tableRow.getChildAt(1);
        LinearLayout rl_edt = (LinearLayout) rl_main.getChildAt(0);
        RelativeLayout rl_imp = (RelativeLayout) rl_edt.getChildAt(1);

        LinearLayout rl_ext = (LinearLayout) rl_main.getChildAt(1);
        RelativeLayout rl_img = (RelativeLayout) rl_ext.getChildAt(1);
        txtRangeStart.setText(label);
        EditText inptxt_1 = (EditText) rl_edt.getChildAt(0);
        EditText inptxt_2 = (EditText) rl_ext.getChildAt(0);
        TextView img_1 = (TextView) rl_imp.getChildAt(0);
        TextView img_2 = (TextView) rl_img.getChildAt(0);

        Bitmap bitmapImg = null;
        bitmapImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_input_right);

        rl_edt.getLayoutParams().height = bitmapImg.getHeight();
        rl_ext.getLayoutParams().height = bitmapImg.getHeight();
        inptxt_1.getLayoutParams().height = bitmapImg.getHeight();
        inptxt_2.getLayoutParams().height = bitmapImg.getHeight();

        // editable sets the focusability of the two icons, not of the inputs; the inputs keep
        // whatever the layout declares.
        img_1.setFocusable(editable);
        img_2.setFocusable(editable);
        if (isfull == false) {
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (float) 1.0

            );
            txtRangeStart.setLayoutParams(para);
            para = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    (float) 1.0

            );
            rl_main.setLayoutParams(para);
            inptxt_1.setEms(10);
            inptxt_2.setEms(10);

        }
        rl_edt.setBackgroundResource(R.drawable.ed_states);
        rl_ext.setBackgroundResource(R.drawable.ed_states);
        // hideArrow narrows both inputs to 8 ems after the half-width step, so a half-width row
        // with hideArrow ends at 8 ems, not 10.
        if (hideArrow) {
            inptxt_1.setEms(8);
            inptxt_2.setEms(8);
        }
        if (editable && hideArrow) {
            rl_imp.setVisibility(View.GONE);
            rl_img.setVisibility(View.GONE);
        } else if (editable) {
            img_1.setText(getIcon("e9bd", false));
            img_2.setText(getIcon("e9bd", false));
            rl_imp.setBackgroundResource(R.color.in_ext_color);
            rl_img.setBackgroundResource(R.color.in_ext_color);
        } else {
            img_1.setText(getIcon("e9bd", false));
            img_2.setText(getIcon("e9bd", false));
        }

        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyValueListener.passKeyValue(label, object, inptxt_1, true);
            }
        });
        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyValueListener.passKeyValue(label, object, inptxt_2, true);
            }
        });
        inptxt_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                keyValueListener.passKeyValue(editable.toString(), object, inptxt_1, true);
            }
        });

        inptxt_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                keyValueListener.passKeyValue(editable.toString(), object, inptxt_2, true);
            }
        });

        if (numericDropDown) {
            inptxt_1.setInputType(InputType.TYPE_CLASS_NUMBER);
            inptxt_2.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        return tableRow;
    }

    /**
     * Initialises the vault for the activity and, when the vault named PrivateDataVault exists and
     * is locked, replaces any open passcode dialog with a new one built with 2 and no listener; a
     * missing or unlocked vault shows nothing.
     */
    public void intializeDataValut(Activity activity) {
        DataVault.initialize(activity);
        // exists is checked first so that open is only called on a vault that is there.
        if (DataVault.exists("PrivateDataVault") && DataVault.open("PrivateDataVault").isLocked()) {
            DataVault.initialize(activity);
            if (customPasscodeAlertDialog != null) {
                customPasscodeAlertDialog.dismiss();
                customPasscodeAlertDialog = null;
            }
            customPasscodeAlertDialog = new CustomPasscodeAlertDialog(activity, 2, null);
            customPasscodeAlertDialog.show();

        }
    }

    /**
     * Builds the non-GR from/to row. rangeRequired hides the second input, which turns NF into a
     * single numeric box while NFR keeps two, and hideArrow hides both icon groups. Edits are
     * reported through rangePassKeyValue only when the row is editable or hides its arrow; icon
     * taps always send "", with true for the start field and false for the end.
     */
    public View getRangeDropDown(Activity activity, boolean editable, boolean hideArrow, boolean numericDropDown, String label, Object object, boolean rangeRequired) {
        TableRow tableRow = (TableRow) View.inflate(activity, R.layout.mpl_layout_range, null);
        TextView txtRangeStart = (TextView) tableRow.getChildAt(0);
        txtRangeStart.setText(label);

        LinearLayout rl_main = (LinearLayout) tableRow.getChildAt(1);
        LinearLayout rl_edt = (LinearLayout) rl_main.getChildAt(0);
        RelativeLayout rl_imp = (RelativeLayout) rl_edt.getChildAt(1);

        LinearLayout rl_ext = (LinearLayout) rl_main.getChildAt(1);
        RelativeLayout rl_img = (RelativeLayout) rl_ext.getChildAt(1);

        EditText inptxt_1 = (EditText) rl_edt.getChildAt(0);
        EditText inptxt_2 = (EditText) rl_ext.getChildAt(0);

        if (object instanceof SearchModel) {
            SearchModel model = (SearchModel) object;
            txtRangeStart.setText(stringValidation(model.UILABEL));
            inptxt_1.setText(stringValidation(model.DEFAULTVALUE));
        }


        // The end icon is read at index 1 of its group and the start icon at index 0, so the
        // layout's two groups must keep that shape.
        TextView img_1 = (TextView) rl_imp.getChildAt(0);
        TextView img_2 = (TextView) rl_img.getChildAt(1);

        Bitmap bitmapImg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_input_right_small);
        rl_edt.getLayoutParams().height = bitmapImg.getHeight();
        rl_ext.getLayoutParams().height = bitmapImg.getHeight();
        inptxt_1.setFocusable(editable);
        inptxt_2.setFocusable(editable);
        // Both inputs carry the same label tag; the listener's last flag is what tells start and
        // end apart.
        inptxt_1.setTag(label);
        inptxt_2.setTag(label);

        if (rangeRequired) {
            inptxt_2.setVisibility(View.GONE);
        }
        if (hideArrow) {
            rl_imp.setVisibility(View.GONE);
            rl_img.setVisibility(View.GONE);
        }
        rl_edt.setBackgroundResource(R.drawable.ed_states);
        rl_ext.setBackgroundResource(R.drawable.ed_states);
        // Only the editable row without hideArrow gets the in_ext_color icon background; the other
        // branches just set the arrow text.
        if (editable && hideArrow) {
            rl_imp.setVisibility(View.GONE);
            rl_img.setVisibility(View.GONE);
        } else if (editable) {
            img_1.setText(getIcon("e9bd", false));
            img_2.setText(getIcon("e9bd", false));
            rl_imp.setBackgroundResource(R.color.in_ext_color);
            rl_img.setBackgroundResource(R.color.in_ext_color);
        } else {
            img_1.setText(getIcon("e9bd", false));
            img_2.setText(getIcon("e9bd", false));
        }


        if (numericDropDown) {
            inptxt_1.setInputType(InputType.TYPE_CLASS_NUMBER);
            inptxt_2.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // DDR, neither editable nor hiding its arrow, gets no text watchers, so its values change
        // only through the icon flow.
        if (editable || hideArrow) {
            inptxt_1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    keyValueListener.rangePassKeyValue(editable.toString(), object, inptxt_1, true, true);
                }
            });

            inptxt_2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    keyValueListener.rangePassKeyValue(editable.toString(), object, inptxt_2, true, false);
                }
            });
        }

        img_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyValueListener.rangePassKeyValue("", object, inptxt_1, false, true);
            }
        });

        img_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                keyValueListener.rangePassKeyValue("", object, inptxt_2, false, false);
            }
        });
        return tableRow;
    }

    /**
     * Resolves a color resource to an ARGB int, through ContextCompat from Android M on and
     * through the older Resources.getColor below it.
     */
    public int colorState(int resource, Activity activity) {
        int color = 0;
        int API = Build.VERSION.SDK_INT;
        if (API >= Build.VERSION_CODES.M) {
            color = ContextCompat.getColor(activity, resource);
        } else {
            color = activity.getResources().getColor(resource);
        }
        return color;
    }

    /**
     * Throws IllegalArgumentException for text Color.parseColor does not accept: "#ff0000" and
     * "red" work, "ff0000" does not.
     */
    public int getColor(String color) {
        return Color.parseColor(color);
    }

    public View getView(View view, int resource) {
        return view.findViewById(resource);
    }

    /**
     * Each typeface method loads its font from the asset path held in a string resource, so the
     * font file can be changed in resources alone.
     */
    public Typeface boldTypeFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_bold));
    }

    public Typeface regularTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular));
    }

    public Typeface semiBoldTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_semi_bold));
    }

    public Typeface raceTypeFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_inno_race));
    }


    /**
     * Keeps the text before the first dot: "12.50" gives "12", "7" stays "7" and ".5" gives "";
     * null throws.
     */
    public static String removeDots(String dotsString) {
        return dotsString.split("\\.")[0];
    }

    /**
     * Same test as isNumeric, but it catches every exception, so null gives false here instead of
     * throwing.
     */
    public boolean checkNumber(String number) {
        boolean checkdouble = false;
        try {
            double d = Double.parseDouble(number);
            checkdouble = true;
        } catch (Exception e) {
            checkdouble = false;
        }
        return checkdouble;
    }

    /**
     * Below Android M permissions are granted at install, so the method reports true without
     * asking; from M on it checks the runtime grant.
     */
    public boolean checkPermission(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkVersion = ActivityCompat.checkSelfPermission(activity, permission);
            if (checkVersion == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * The answer arrives later in the activity's onRequestPermissionsResult under code.
     */
    public void requestPermissions(int code, Activity activity, String[] permiss) {
        ActivityCompat.requestPermissions(activity, permiss, code);
    }

    /**
     * Returns a new list of the items the matcher accepts, in their original order; an empty input
     * gives an empty list and a null one throws.
     */
    public static <T> List<T> searchIn(List<T> list, Matcher<T> matcher) {
        List<T> results = new ArrayList<>();
        for (T item : list) {
            if (matcher.matches(item)) {
                results.add(item);
            }
        }
        return results;
    }

    /**
     * Derives a number from text. "A;123" gives 123 from the piece after the first ';', "12.7"
     * gives 12 because removeDots drops the fraction, and non-numeric text such as "abc" gives the
     * decimal byte codes of its last three characters joined, 97, 98 and 99, so 979899. Any
     * exception, including null input or "1e5" (numeric, but not a long once dots are removed),
     * gives 0.
     */
    public static Long castStringToLong(String longValueStr) {
        Long longValue;
        try {
            String numericPart = longValueStr;
            // Only the second ';' piece is kept, so "a;12;34" gives 12.
            if (longValueStr.split(";").length > 1) {
                numericPart = longValueStr.split(";")[1];
            }
            if (isNumeric(numericPart)) {
                longValue = Long.parseLong(removeDots(numericPart));
            } else {
                // Falls back to the ASCII codes of the last three characters
                byte[] bytes = longValueStr.substring(Math.max(longValueStr.length() - 3, 0)).getBytes("US-ASCII");
                StringBuffer stringBuffer = new StringBuffer();
                for (byte b : bytes) {
                    stringBuffer.append(b);
                }
                longValue = Long.parseLong(stringBuffer.toString());
            }
        } catch (Exception e) {
            longValue = Long.parseLong("0");
        }
        return longValue;
    }

    /**
     * Returns null for null, empty or invalid JSON as judged by isValidJson, otherwise a className
     * instance built by Gson from a reader set to lenient mode.
     */
    public Object getObjectFromJson(String json_str, Class<?> className) {
        if (!(json_str != null && json_str.length() > 0 && isValidJson(json_str))) {
            return null;
        }
        Gson gson = new Gson();
        JsonReader jsonRdr = new JsonReader(new StringReader(json_str));
        jsonRdr.setLenient(true);
        return gson.fromJson(jsonRdr, className);
    }

    /**
     * Parses the text as List<ItemModel> through an ArrayOfObjectsToMapDeserializer built with
     * className, which listDataParsing passes as the field group plus "LINEDATA"; the same null
     * rules as the other overload apply.
     */
    public Object getObjectFromJson(String json_str, String className) {
        if (!(json_str != null && json_str.length() > 0 && isValidJson(json_str))) {
            return null;
        }

        Type productListType = new TypeToken<List<ItemModel>>() {
        }.getType();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(productListType, new ArrayOfObjectsToMapDeserializer(className));
        Gson gson = gsonBuilder.create();
        return gson.fromJson(json_str, productListType);
    }

    /**
     * Portrait gets half the display width and any other orientation a third: on a display 1080
     * pixels wide that is 540 or 360.
     */
    public void changeScreenWidth(View view, Activity activity) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = DeviceDimensionsHelper.getDisplayWidth(activity) / 2;
        } else {
            // for landscape mode
            layoutParams.width = DeviceDimensionsHelper.getDisplayWidth(activity) / 3;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns only the first product's extension list; null or empty input returns a new empty
     * list.
     */
    public List<MplExtensionModel> getExtensionList(List<Object> object) throws IllegalAccessException, NoSuchFieldException {
        if (object != null && object.size() > 0) {
            return getProductExtensionList(object.get(0));
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * getField finds only public fields, declared or inherited, so the product class must have a
     * public extensionList or NoSuchFieldException is thrown.
     */
    public List<MplExtensionModel> getProductExtensionList(Object product) throws IllegalAccessException, NoSuchFieldException {
        Field field = product.getClass().getField("extensionList");
        field.setAccessible(true);
        return (List) field.get(product);
    }

    /**
     * Same reflection on a public extensionMap field; the sorting, filtering and grouping helpers
     * read product values through this map.
     */
    public HashMap getProductMap(Object product) throws IllegalAccessException, NoSuchFieldException {
        Field field = product.getClass().getField("extensionMap");
        field.setAccessible(true);
        return (HashMap) field.get(product);
    }

    public String getRaceVersion() {
        return "1.1.2";
    }

    /**
     * portraitResId is used in portrait, landscapeResId in any other orientation.
     */
    public void tabletBackGround(View view, Activity act, int portraitResId, int landscapeResId) {
        view.setBackgroundResource(act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? portraitResId : landscapeResId);
    }

    /**
     * Looks in path for App_BG_iPhone.png on phones or the portrait or landscape tablet image, and
     * uses it as the background when the file exists. Without the file a tablet falls back to the
     * built-in login backgrounds, while a phone keeps its current background.
     */
    public void layoutBackground(String path, boolean isTablet, View view, Activity activity) {
        File file = new File(path + "/" + (isTablet
                ? (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? "App_BG_iPad_Protrait.png" : "App_BG_iPad_Landscape.png")
                : "App_BG_iPhone.png"));
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // setBackground exists only from Jelly Bean on; older releases need
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
            } else {
                view.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
            }
        } else if (isTablet) {
            view.setBackgroundResource(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    ? R.drawable.ic_login_bg_port : R.drawable.ic_login_bg_land);
        }
    }

    /**
     * Builds a path relative to the service root: entitySet "Orders" with no filter gives
     * "/Orders", and with filter "Id eq 1" gives "/Orders?$filter=Id eq 1". The filter is inserted
     * through its toString and is not URL-encoded here.
     */
    public String getAbsoluteUrl(String entitySet, Object filter) {
        String absoluteUrl;
        if (filter == null) {
            absoluteUrl = String.format("/%s", entitySet);
        } else {
            absoluteUrl = String.format("/%s?$filter=%s", entitySet, filter);
        }
        Log.i("TAG", "Absolute URL =======>" + absoluteUrl);
        return absoluteUrl;
    }

    /**
     * Despite the name, accepts anything checkNumber parses, such as "2.5"; the digit pattern is
     * only tried when that parse failed, and a null value then throws.
     */
    public boolean isInteger(String value) {
        return checkNumber(value) == true ? true : value.matches("\\d+");
    }

    public NavigationListener getNavigationListener() {
        return navigationListener;
    }

    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    public ArrayList<GenericModel> getGenericModelList() {
        return genericModelList;
    }

    public void setGenericModelList(ArrayList<GenericModel> genericModelList) {
        this.genericModelList = genericModelList;
    }

    public List<ConfigModel> getConfigModelList() {
        return configModelList;
    }

    public void setConfigModelList(List<ConfigModel> configModelList) {
        this.configModelList = configModelList;
    }

    public Fragment getHomeFragment() {
        return homeFragment;
    }

    public void setHomeFragment(Fragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    /**
     * Chooses the screen by a case-insensitive substring test with "search" checked before
     * "create", so "CreateSearch" opens the search screen and a name containing neither opens the
     * list screen; every call makes a new fragment.
     */
    public Fragment checkNavigation(String navDisplayName) {
        Fragment displayFragment;
        if (navDisplayName.toLowerCase().contains("search")) {
            displayFragment = new SearchScreenFragment();
        } else if (navDisplayName.toLowerCase().contains("create")) {
            displayFragment = new CreateFormFragment();
        } else {
            displayFragment = new ListScreenFragment();
        }
        return displayFragment;
    }

    /**
     * Any non-empty stored value checks the box, so both "X" and "N" show as checked; a click
     * reports "X" or "" with a null view and true. When not full width the label and box share the
     * row 0.8 to 1.2.
     */
    public View getCheckBox(Activity act, Object object, boolean isFull) {
        TableRow tableRow = (TableRow) LayoutInflater.from(act).inflate(R.layout.checkbox_field_layout, null, false);
        TextView semantic_label = (TextView) tableRow.getChildAt(0);
        CheckBox checkBox = (CheckBox) tableRow.getChildAt(1);
        if (!isFull) {
            assignWeight(semantic_label, checkBox, 0.8f, 1.2f);
        }
        if (object instanceof SearchModel) {
            SearchModel model = (SearchModel) object;
            semantic_label.setText(model.UILABEL);
            checkBox.setChecked(!model.DEFAULTVALUE.equalsIgnoreCase("") ? true : false);
        } else if (object instanceof MplExtensionModel) {
            MplExtensionModel model = (MplExtensionModel) object;
            semantic_label.setText(model.Uilabel);
            checkBox.setChecked(!model.Fieldvalue.equalsIgnoreCase("") ? true : false);
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox box = (CheckBox) v;
                keyValueListener.passKeyValue(box.isChecked() ? "X" : "", object, null, true);
            }
        });
        return tableRow;
    }

    /**
     * Orders products by the text of their extensionMap value under sorting_field, so numbers
     * compare as strings and "10" sorts before "9". A reflection failure makes the pair compare
     * equal instead of stopping the sort; a missing key throws NullPointerException.
     */
    public Comparator<Object> callComparator(String sorting_field) {
        return new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                int returnVal = 0;
                try {
                    String firstName1 = getProductMap(o1).get(sorting_field).toString();
                    String firstName2 = getProductMap(o2).get(sorting_field).toString();
                    returnVal = firstName1.compareTo(firstName2);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return returnVal;
            }
        };
    }

    /**
     * Wraps getFilteredList as a Guava Predicate; a product without a public extensionMap field is
     * rejected instead of raising.
     */
    public Predicate getFilterPredicate(final String operatorKey, final HashMap jsonHashMap, final Activity activity) {

        return new Predicate<Object>() {
            public boolean apply(Object arg) {
                try {
                    return getFilteredList(operatorKey, jsonHashMap, getProductMap(arg), activity);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
    }

    // Returns false when the item fails the numeric filter condition
    private boolean getFilteredList(String operatorKey, HashMap jsonHashMap, HashMap specificMapItem, Activity activity) {
        // jsonHashMap names the product key under "filter" and holds the bounds under the keys
        // given by R.string.min_value and R.string.max_value. A comparison runs only when both the
        // item value and the bound parse as numbers; otherwise the item passes, except for EQ,
        // which then compares text. An unknown operator also lets every item pass.
        boolean returnValue = true;
        switch (operatorKey) {
            case "LT":
                if (common.isInteger(specificMapItem.get(jsonHashMap.get("filter")).toString()) && isCheck(jsonHashMap, activity.getString(R.string.min_value))) {
                    if (!(Double.parseDouble(specificMapItem.get(jsonHashMap.get("filter")).toString()) < Double.parseDouble(jsonHashMap.get(activity.getString(R.string.min_value)).toString()))) {
                        returnValue = false;
                    }
                }
                break;

            case "LE":
                if (common.isInteger(specificMapItem.get(jsonHashMap.get("filter")).toString()) && isCheck(jsonHashMap, activity.getString(R.string.min_value))) {
                    if (!(Double.parseDouble(specificMapItem.get(jsonHashMap.get("filter")).toString()) <= Double.parseDouble(jsonHashMap.get(activity.getString(R.string.min_value)).toString())))
                        returnValue = false;
                }
                break;

            case "EQ":
                if (common.isInteger(specificMapItem.get(jsonHashMap.get("filter")).toString()) && isCheck(jsonHashMap, activity.getString(R.string.min_value))) {
                    if (!(Double.parseDouble(specificMapItem.get(jsonHashMap.get("filter")).toString()) == Double.parseDouble(jsonHashMap.get(activity.getString(R.string.min_value)).toString())))
                        returnValue = false;
                } else {
                    // Non-numeric EQ compares text ignoring case, so "abc" matches "ABC".
                    returnValue = specificMapItem.get(jsonHashMap.get("filter")).toString().equalsIgnoreCase(jsonHashMap.get(activity.getString(R.string.min_value)).toString());
                }
                break;

            case "NE":
                if (common.isInteger(specificMapItem.get(jsonHashMap.get("filter")).toString()) && isCheck(jsonHashMap, activity.getString(R.string.min_value))) {
                    if (Double.parseDouble(specificMapItem.get(jsonHashMap.get("filter")).toString()) == Double.parseDouble(jsonHashMap.get(activity.getString(R.string.min_value)).toString()))
                        returnValue = false;
                }
                break;

            case "GE":
                if (common.isInteger(specificMapItem.get(jsonHashMap.get("filter")).toString()) && isCheck(jsonHashMap, activity.getString(R.string.min_value))) {
                    if (!(Double.parseDouble(specificMapItem.get(jsonHashMap.get("filter")).toString()) >= Double.parseDouble(jsonHashMap.get(activity.getString(R.string.min_value)).toString())))
                        returnValue = false;
                }
                break;
            case "GT":
                if (common.isInteger(specificMapItem.get(jsonHashMap.get("filter")).toString()) && isCheck(jsonHashMap, activity.getString(R.string.min_value))) {
                    if (!(Double.parseDouble(specificMapItem.get(jsonHashMap.get("filter")).toString()) > Double.parseDouble(jsonHashMap.get(activity.getString(R.string.min_value)).toString())))
                        returnValue = false;
                }
                break;
            // Both bounds are exclusive: with 10 and 20, a value of 15 passes while 10 and 20
            // fail.
            case "BT":
                if (common.isInteger(specificMapItem.get(jsonHashMap.get("filter")).toString()) && isCheck(jsonHashMap, activity.getString(R.string.min_value))
                        && isCheck(jsonHashMap, activity.getString(R.string.max_value))) {
                    if (!(Double.parseDouble(specificMapItem.get(jsonHashMap.get("filter")).toString()) > Double.parseDouble(jsonHashMap.get(activity.getString(R.string.min_value)).toString())
                            && Double.parseDouble(specificMapItem.get(jsonHashMap.get("filter")).toString()) < Double.parseDouble(jsonHashMap.get(activity.getString(R.string.max_value)).toString())))
                        returnValue = false;
                }
                break;
            // NBT keeps values strictly below the minimum or strictly above the maximum: with 10
            // and 20, 5 and 25 pass while 10 and 15 fail.
            case "NBT":
                if (common.isInteger(specificMapItem.get(jsonHashMap.get("filter")).toString()) && isCheck(jsonHashMap, activity.getString(R.string.min_value))
                        && isCheck(jsonHashMap, activity.getString(R.string.max_value))) {
                    returnValue = Double.parseDouble(specificMapItem.get(jsonHashMap.get("filter")).toString()) < Double.parseDouble(jsonHashMap.get(activity.getString(R.string.min_value)).toString())
                            || Double.parseDouble(specificMapItem.get(jsonHashMap.get("filter")).toString()) > Double.parseDouble(jsonHashMap.get(activity.getString(R.string.max_value)).toString());
                }
                break;
        }
        return returnValue;
    }

    public void setKeyValueListener(KeyValueListener listener) {
        this.keyValueListener = listener;

    }

    public KeyValueListener getKeyValueListener() {
        return keyValueListener;
    }

    /**
     * Reads the color from the shared instance rather than this one, and does nothing below
     * Lollipop, for an empty color, or without an activity window; an unparsable color throws.
     */
    public void changeStatusbarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && stringValidation(common.getAppColorCode()).length() > 0 && activity != null && activity.getWindow() != null) {
            Window window = activity.getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(common.getAppColorCode()));
        }
    }

    /**
     * Returns "" for null or blank values and toString otherwise, untrimmed; the OData parsers use
     * it so every model field gets a non-null string.
     */
    public String checkObjectValue(Object value) {
        String objectValue = "";
        if (value != null && stringValidation(value.toString()).length() > 0) {
            objectValue = value.toString();
        }
        return objectValue;
    }

    /**
     * Copies each parameter into an OfflineFilterParams with all whitespace removed from the
     * value, so "MAT 01" becomes "MAT01", while keys keep their text; null params give null.
     */
    public Object getOfflineFilters(FilterParams params) {
        OfflineFilterParams filterParams = null;
        if (params != null) {
            filterParams = new OfflineFilterParams();
            for (Object item : params.getParams().entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                filterParams.put(entry.getKey().toString(), entry.getValue().toString().replaceAll("\\s+", ""));
            }
        }
        return filterParams;
    }

    /**
     * Online calls get the parameters unchanged, offline ones the whitespace-stripped copy.
     */
    public Object getCommonFilters(boolean isNetwork, FilterParams params) {
        Object atomicParams = null;
        if (isNetwork) {
            atomicParams = params;
        } else {
            atomicParams = getOfflineFilters(params);
        }
        return atomicParams;
    }

    /**
     * Always builds the online parameter type with DEPENDENCYVALUES empty; getCommonFilters can
     * convert it for offline use.
     */
    public Object getExtensionFilterparams(MplExtensionModel extensionModel) {
        FilterParams params = new FilterParams();
        params.put("TABLENAME", extensionModel.Tablename);
        params.put("FIELDNAME", extensionModel.Fieldname);
        params.put("DESTFIELDNAME", extensionModel.DdFieldname);
        params.put("DEPENDENCYFIELDS", extensionModel.DdDependecyField);
        params.put("DEPENDENCYVALUES", "");
        params.put("TEXTTABLE", extensionModel.TextTable);
        params.put("TEXTFIELDNAME", extensionModel.TextFieldname);
        return params;
    }

    /**
     * Picks the parameter type by current connectivity; the offline set also leaves
     * DEPENDENCYFIELDS empty, so offline lookups carry no dependency field.
     */
    public Object getFilterParams(SearchModel model, Context context) {
        if (isNetworkAvailable(context)) {
            FilterParams params = new FilterParams();
            params.put("TABLENAME", model.DDTABNAME);
            params.put("FIELDNAME", model.FIELDNAME);
            params.put("DESTFIELDNAME", model.DDFIELDNAME);
            params.put("DEPENDENCYFIELDS", model.DDDEPENDECYFIELD);
            params.put("DEPENDENCYVALUES", "");
            params.put("TEXTTABLE", model.TEXTTABLE);
            params.put("TEXTFIELDNAME", model.TEXTFIELDNAME);
            return params;
        } else {
            OfflineFilterParams mFilterParams = new OfflineFilterParams();
            mFilterParams.put("TABLENAME", model.DDTABNAME);
            mFilterParams.put("FIELDNAME", model.FIELDNAME);
            mFilterParams.put("DESTFIELDNAME", model.DDFIELDNAME);
            mFilterParams.put("DEPENDENCYFIELDS", "");
            mFilterParams.put("DEPENDENCYVALUES", "");
            mFilterParams.put("TEXTTABLE", model.TEXTTABLE);
            mFilterParams.put("TEXTFIELDNAME", model.TEXTFIELDNAME);
            return mFilterParams;
        }
    }

    /**
     * True only when an active network exists and reports itself connected; both outcomes are
     * logged at error level under the same tag.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo isConnected = cm.getActiveNetworkInfo();
        boolean bResult;
        if (isConnected != null && isConnected.isConnected()) {
            bResult = true;
            Log.e("Network Testing", "***Available***");
        } else {
            bResult = false;
            Log.e("Network Testing", "***Not Available***");
        }
        return bResult;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getAppColorCode() {
        return appColorCode;
    }

    public void setAppColorCode(String appColorCode) {
        this.appColorCode = appColorCode;
    }

    /**
     * Does nothing when no view has focus, because the window token has to come from the focused
     * view.
     */
    public void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideMenuItems(boolean visible, MenuItem menuItem) {
        menuItem.setVisible(visible);
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * The menu item's action view must be a LinearLayout whose first child is a TextView. Without
     * a style the default icon text is shown; with one, the first icon of the IOS style supplies
     * the hex code and color, and an empty icon list leaves the text as it was. The position tag
     * lets one shared click listener tell items apart.
     */
    public void loadMenuItems(MenuItem menuItem, String defaultIcon, ConfigModel model, int position, View.OnClickListener onClickListener) {
        TextView actionIcon = (TextView) ((LinearLayout) menuItem.getActionView()).getChildAt(0);
        if (model == null || model.baseModel == null || model.baseModel.getIOS() == null) {
            actionIcon.setText(defaultIcon);
        } else {
            List<IconModel> icons = model.baseModel.getIOS().getICONS();
            if (icons != null && icons.size() > 0) {
                IconModel styleModel = icons.get(0);
                actionIcon.setText(common.getIcon(styleModel.ICON, false));
                actionIcon.setTextColor(common.getColor(styleModel.ICOLOR));
            }
        }
        actionIcon.setTag(position);
        actionIcon.setOnClickListener(onClickListener);
    }


    /**
     * True as soon as any value has non-empty text; an empty map gives false and a null value
     * throws.
     */
    public boolean checkFilters(final HashMap mapValues) {
        boolean validated = false;
        for (Map.Entry<String, Object> entry : ((Set<Map.Entry<String, Object>>) mapValues.entrySet())) {
            if (entry.getValue().toString().length() > 0) {
                return validated = true;
            }
        }
        return validated;
    }

    public List<String> getErrorList() {
        return errorList;
    }

    public void setErrorList(List<String> errorList) {
        this.errorList = errorList;
    }

    public List<String> getWarningList() {
        return warningList;
    }

    public void setWarningList(List<String> warningList) {
        this.warningList = warningList;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getInfoLabel() {
        return infoLabel;
    }

    public void setInfoLabel(String infoLabel) {
        this.infoLabel = infoLabel;
    }

    /**
     * Adds message only when an equal string is not already in list, so repeated validation runs
     * do not duplicate entries.
     */
    private void checkMessage(String message, List<String> list) {
        if (!list.contains(message)) {
            list.add(message);
        }
    }

    /**
     * Takes a SimpleDateFormat pattern; an invalid pattern fails only when a date method builds a
     * formatter from it, which then throws IllegalArgumentException.
     */
    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * Sets fixed size, a vertical LinearLayoutManager and a DividerDecoration; a second call on
     * the same view adds a second decoration, since item decorations accumulate.
     */
    public void setRecyclerViewProperties(RecyclerView recyclerView, Activity act) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(act));
        recyclerView.addItemDecoration(new DividerDecoration(act));
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public List<Object> getProductList() {
        return productList;
    }

    public void setProductList(List<Object> productList) {
        this.productList = productList;
    }

    public void setExtensionModelsTList(List extensionModelsTList) {
        this.extensionModelsTList = extensionModelsTList;
    }

    public List getExtensionModelsTList() {
        return extensionModelsTList;
    }

    public String getGroupingKey() {
        return groupingKey;
    }

    /**
     * Sorts products by sortingKey, groups them by groupingKey, or both, reading values from each
     * product's extensionMap; an empty key switches that step off. With both keys each group is
     * sorted on its own, the groups are joined in the multimap's key order, and a final sort by
     * group key fixes the group order. The given list is sorted in place unless both keys are set,
     * in which case a new list is returned.
     */
    public List<Object> getSortAndGroupList(String groupingKey, String sortingKey, boolean isAscending, List<Object> productList) throws IllegalAccessException, NoSuchFieldException {
        Multimap<String, Object> group_order = ArrayListMultimap.create();
        // Grouping needs a value under groupingKey for every product; a missing one throws
        // NullPointerException.
        if (groupingKey.length() > 0) {
            for (Object product : productList) {
                group_order.put(common.getProductMap(product).get(groupingKey).toString(), product);
            }
        }

        // Collections.sort is stable, so the last sort by group key keeps each group's inner
        // order. Example as (group, sort value), ascending: (A, z), (B, m), (A, a) give groups A
        // [a, z] and B [m], and the result is (A, a), (A, z), (B, m).
        if (sortingKey.length() > 0 && groupingKey.length() > 0) {
            productList = new ArrayList<>();
            Set<String> keys = group_order.keySet();
            //loops the unique keys
            for (String key : keys) {
                Collection<Object> simpleList = group_order.get(key);
                List<Object> sorted = new ArrayList<>(simpleList);
                if (isAscending) {
                    Collections.sort(sorted, callComparator(sortingKey));
                } else {
                    // reverseOrder keeps the same text comparison and only flips it, so descending
                    // gives "9" before "10".
                    Collections.sort(sorted, Collections.reverseOrder(callComparator(sortingKey)));
                }
                productList.addAll(sorted);
            }
            Collections.sort(productList, callComparator(groupingKey));
        } else {
            if (sortingKey.length() > 0) {
                if (isAscending) {
                    Collections.sort(productList, callComparator(sortingKey));
                } else {
                    Collections.sort(productList, Collections.reverseOrder(callComparator(sortingKey)));
                }
            } else if (groupingKey.length() > 0) {
                Collections.sort(productList, callComparator(groupingKey));
            }
        }
        return productList;
    }

    public List<String> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<String> infoList) {
        this.infoList = infoList;
    }

    /**
     * Expands the search view, clears its focus so the keyboard stays closed, and styles the inner
     * text field found by id search_src_text; the hint uses the "search" entry of labelsMap when
     * there is one.
     */
    public void searchViewProperties(SearchView searchView, Context context) {
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setFocusable(false);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(context.getString(R.string.search));
        SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(context.getResources().getColor(R.color.ed_text_color));
        searchText.setGravity(Gravity.CENTER_VERTICAL);
        searchText.setHint(getLocalName("search", context.getString(R.string.search)));
        searchText.setHintTextColor(context.getResources().getColor(R.color.light_grey));
        searchText.setTypeface(regularTypeface(context));
        searchText.setPadding(0, 0, 0, 0);
        searchText.setTextSize(16.0f);
    }

    /**
     * Shows a searchable list of MplDialogModel entries; picking one writes its key or value into
     * fCommonView, which must be an EditText, stores the key as that view's tag, copies the
     * trimmed text into hashMap under fieldName when a map is given, and closes the dialog. flag
     * chooses key (true) or value (false) as the shown text.
     */
    public void showCustomDialog(List<MplDialogModel> list, final boolean flag, Activity activity, final View fCommonView,
                                 final HashMap hashMap, final String fieldName) {
        View dialogView = View.inflate(activity, R.layout.mpl_listview_search, null);
        LinearLayout dialogLayout = (LinearLayout) dialogView;
        final Dialog spinnerDialog = new Dialog(activity);
        spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        SearchView searchView = (SearchView) dialogView.findViewById(R.id.searchView1);
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setIconifiedByDefault(false);
        searchViewProperties(searchView, activity);
        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerDecoration(activity));
        AdapterListener adapterListener = new AdapterListener() {
            @Override
            public void getObjectFromAdapter(Object item) {
                EditText text = (EditText) fCommonView;
                // An item whose toString is empty leaves the field untouched, but the map still
                // receives the field's current text and the dialog still closes.
                if (item.toString().length() > 0) {
                    MplDialogModel model = (MplDialogModel) item;
                    text.setTag(model.mModelKey);
                    text.setText(flag ? model.mModelKey : model.mModelValue);
                }
                if (hashMap != null) {
                    hashMap.put(fieldName, text.getText().toString().trim());
                }
                if (spinnerDialog != null) {
                    spinnerDialog.dismiss();
                }
            }
        };
        // With a map, a blank entry is inserted at the top of the caller's own list so the user
        // can clear the field; picking it stores "" after trimming.
        if (hashMap != null) {
            list.add(0, new MplDialogModel(" ", " "));
        }
        final DialogAdapter dialogAdapter = new DialogAdapter(list, adapterListener, flag);
        recyclerView.setAdapter(dialogAdapter);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                if (dialogAdapter != null) {
                    // An empty query restores the full list; any other text filters the adapter.
                    if (TextUtils.isEmpty(query)) {
                        dialogAdapter.clearFilter();
                    } else {
                        dialogAdapter.getFilter().filter(query);
                    }
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        spinnerDialog.setContentView(dialogView);
        // Tablets size the dialog to half the display in each direction; phones keep the layout's
        // size.
        if (activity.getResources().getBoolean(R.bool.tablet)) {
            ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();
            layoutParams.height = DeviceDimensionsHelper.getDisplayHeight(activity) / 2;
            layoutParams.width = DeviceDimensionsHelper.getDisplayWidth(activity) / 2;
            dialogLayout.setLayoutParams(layoutParams);
        }
        // Taps outside do not close the dialog, leaving a list choice or Back as the ways out.
        spinnerDialog.setCanceledOnTouchOutside(false);
        spinnerDialog.show();
    }

    /**
     * Opens a date picker for the EditText view and reports to listener with the view's tag, or ""
     * when it has none. A non-empty fieldName caps the picker at today. OK writes the picked date
     * in the display format, Reset clears the field and still reports, and Cancel changes nothing.
     */
    public void showDate(Activity activity, View view, final DateDialogListener listener, String fieldName) {
        final EditText eddateselect = (EditText) view;
        final View alertDialogView = View.inflate(activity, R.layout.mpl_datepicker_dialog, null);
        final Dialog datePickerDialog = new Dialog(activity);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePickerDialog.setContentView(alertDialogView);
        final DatePicker datePicker = (DatePicker) alertDialogView.findViewById(R.id.date_picker);
        if (fieldName.length() > 0) {
            datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        }
        // Up to KitKat the picker's calendar pane is hidden, leaving only the spinners.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            datePicker.setCalendarViewShown(false);
        }

        Calendar cal = null;
        // The starting date is read from the field with Constants.UNICEF_DF; text that does not
        // parse leaves the picker on today, through getCalendar.
        if (eddateselect.getText().length() > 0) {
            cal = getCalendar(eddateselect.getText().toString());
        } else {
            cal = Calendar.getInstance();
        }
        // init takes a zero-based month, the same as Calendar.MONTH, so no shift is needed here.
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {
                    public void onDateChanged(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                    }
                });

        Button okButton = (Button) alertDialogView.findViewById(R.id.date_ok);
        Button resetButton = (Button) alertDialogView.findViewById(R.id.date_reset);
        Button cancelButton = (Button) alertDialogView.findViewById(R.id.date_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The picked date goes through the int overload into Constants.UNICEF_DF text
                    // and is then reformatted to dateFormat, or left in UNICEF_DF while dateFormat
                    // is empty.
                    eddateselect.setText(Common.changeDateFormat(changeDateFormat(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), Constants.UNICEF_DF), dateFormat.length() > 0 ? new SimpleDateFormat(dateFormat) : Constants.UNICEF_DF, Constants.UNICEF_DF));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The listener runs even when formatting failed, with whatever text the field then
                // holds.
                listener.setDateFromDialog(eddateselect.getTag() != null ? eddateselect.getTag().toString() : "", eddateselect.getText().toString());
                datePickerDialog.dismiss();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eddateselect.setText("");
                listener.setDateFromDialog(eddateselect.getTag() != null ? eddateselect.getTag().toString() : "", eddateselect.getText().toString());
                datePickerDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.dismiss();
            }
        });
        datePickerDialog.show();
    }

    /**
     * Shows the shared instance's info label or, while that is empty, a fixed build text with the
     * installed versionName; a NameNotFoundException from the package lookup propagates to the
     * caller.
     */
    public void showInfoDialog(Activity activity) throws PackageManager.NameNotFoundException {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = View.inflate(activity, R.layout.mpl_info_dialog, null);
        dialog.setContentView(dialogView);
        TextView contentView = (TextView) dialogView.findViewById(R.id.dialog_content);
        String defaultInfo = "Build : 25\n\nVersion : "
                + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName
                + "\n\nDate : 25-11-2016";
        contentView.setTypeface(semiBoldTypeface(activity));
        contentView.setText(common.getInfoLabel().length() > 0 ? common.getInfoLabel() : defaultInfo);
        ((ImageView) dialog.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the parsed date, or the current time when the text does not match
     * Constants.UNICEF_DF; the parse error is swallowed.
     */
    public Calendar getCalendar(String date) {
        Calendar cal = Calendar.getInstance();

        try {
            cal.setTime(convertStringToDate(date));
        } catch (ParseException e) {
        }

        return cal;

    }

    public static Date convertStringToDate(String strDate) throws ParseException {
        return Constants.UNICEF_DF.parse(strDate);
    }

    /**
     * Formats now and parses it back, so parts the display pattern lacks, such as the time for a
     * date-only pattern, become zero and CD comparisons in getErrorMessage match any moment of
     * today.
     */
    private Date getCurrentDate() throws ParseException {
        return getDefaultDateFormat().parse(getDefaultDateFormat().format(new Date()));
    }

    /**
     * Builds a new SimpleDateFormat from dateFormat each time, and uses Constants.UNICEF_DF while
     * dateFormat is empty.
     */
    private SimpleDateFormat getDefaultDateFormat() {
        return dateFormat.length() > 0 ? new SimpleDateFormat(dateFormat) : Constants.UNICEF_DF;
    }

    private String getDataValue(String firstKey, String secondKey, String operator, HashMap dataMap, boolean flag) {
        String result = "";
        switch (operator) {
            case "ADD":
                if (!secondKey.contains("(V)") && dataMap.containsKey(firstKey) && dataMap.containsKey(secondKey)
                        && isNumeric(dataMap.get(firstKey).toString()) && isNumeric(dataMap.get(secondKey).toString())) {
                    result = String.valueOf(getFieldValue(firstKey, dataMap) + getFieldValue(secondKey, dataMap));
                } else if (secondKey.contains("(V)") || firstKey.contains("(V)")) {
                    result = String.valueOf(getFieldData(firstKey, dataMap) + getFieldData(secondKey, dataMap));
                }
                break;
            case "SUB":
                if (!secondKey.contains("(V)") && dataMap.containsKey(firstKey) && dataMap.containsKey(secondKey)
                        && isNumeric(dataMap.get(firstKey).toString()) && isNumeric(dataMap.get(secondKey).toString())) {
                    result = String.valueOf(getFieldValue(firstKey, dataMap) - getFieldValue(secondKey, dataMap));
                } else if (secondKey.contains("(V)") || firstKey.contains("(V)")) {
                    result = String.valueOf(getFieldData(firstKey, dataMap) - getFieldData(secondKey, dataMap));
                }
                break;
            case "MUL":
                if (!secondKey.contains("(V)") && dataMap.containsKey(firstKey) && dataMap.containsKey(secondKey)
                        && isNumeric(dataMap.get(firstKey).toString()) && isNumeric(dataMap.get(secondKey).toString())) {
                    result = String.valueOf(getFieldValue(firstKey, dataMap) * getFieldValue(secondKey, dataMap));
                } else if (secondKey.contains("(V)") || firstKey.contains("(V)")) {
                    result = String.valueOf(getFieldData(firstKey, dataMap) * getFieldData(secondKey, dataMap));
                }
                break;
            case "DIV":
                if (!secondKey.contains("(V)") && dataMap.containsKey(firstKey) && dataMap.containsKey(secondKey)
                        && isNumeric(dataMap.get(firstKey).toString()) && isNumeric(dataMap.get(secondKey).toString())) {
                    result = String.valueOf(getFieldValue(firstKey, dataMap) / getFieldValue(secondKey, dataMap));
                } else if (secondKey.contains("(V)") || firstKey.contains("(V)")) {
                    result = String.valueOf(getFieldData(firstKey, dataMap) / getFieldData(secondKey, dataMap));
                }
                break;
            default:
                break;
        }
        return "(V)" + result;
    }

    // "(V)" marks a literal value, anything else is a key into the data map
    private Double getFieldData(String key, HashMap dataMap) {
        if (key.contains("(V)")) {
            return Double.parseDouble(key.replace("(V)", ""));
        }
        return dataMap.containsKey(key) && isNumeric(dataMap.get(key).toString())
                ? Double.parseDouble(dataMap.get(key).toString()) : Double.parseDouble("0");
    }

    private Double getFieldValue(String key, HashMap dataMap) {
        return Double.parseDouble(dataMap.get(key).toString());
    }

    /**
     * Applies operator to the values stored under operands[0] and operands[2], so {"QTY", "MUL",
     * "PRICE"} with QTY 4 and PRICE 2.5 gives 10.0. Non-numeric values count as 0.0, a missing key
     * throws NullPointerException, DIV by zero yields Infinity or NaN, and an unknown operator
     * returns 0.0.
     */
    public static Double getResultedNumber(String operator, Map dataMap, String[] operands) {
        Double result = 0.0;
        // The operator is trimmed first, so " ADD " still matches.
        switch (operator.trim()) {
            case "ADD":
                result = Double.parseDouble(isNumeric(dataMap.get(operands[0]).toString()) ? dataMap.get(operands[0]).toString() : "0.0")
                        + Double.parseDouble(isNumeric(dataMap.get(operands[2]).toString()) ? dataMap.get(operands[2]).toString() : "0.0");
                break;
            case "SUB":
                result = Double.parseDouble(isNumeric(dataMap.get(operands[0]).toString()) ? dataMap.get(operands[0]).toString() : "0.0")
                        - Double.parseDouble(isNumeric(dataMap.get(operands[2]).toString()) ? dataMap.get(operands[2]).toString() : "0.0");
                break;
            case "MUL":
                result = Double.parseDouble(isNumeric(dataMap.get(operands[0]).toString()) ? dataMap.get(operands[0]).toString() : "0.0")
                        * Double.parseDouble(isNumeric(dataMap.get(operands[2]).toString()) ? dataMap.get(operands[2]).toString() : "0.0");
                break;
            case "DIV":
                result = Double.parseDouble(isNumeric(dataMap.get(operands[0]).toString()) ? dataMap.get(operands[0]).toString() : "0.0")
                        / Double.parseDouble(isNumeric(dataMap.get(operands[2]).toString()) ? dataMap.get(operands[2]).toString() : "0.0");
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Evaluates one rule and returns message + label when it fires, "" otherwise. conditionKey
     * names the field under test; compkey is a literal after "(V)", another field key, or one of
     * MANDIT, CD or EMPTY; fieldType is "(M)", "(D)" or "". With errorMessage false, EQ rules
     * matching a literal or another field return "", while all other firing rules still return the
     * message. GE, LE and unknown operators never fire.
     */
    private String getErrorMessage(String operatorKey, String label, String message, String conditionKey, String compkey, HashMap mapValues, String fieldType, boolean errorMessage) throws ParseException {
        switch (operatorKey.trim()) {
            case "BT":
                // BT needs two bounds separated by a comma; without one the rule is skipped.
                if (!compkey.contains(",")) {
                    return "";
                }
                if (compkey.contains("(V)")) {
                    if (mapValues.containsKey(conditionKey) && stringValidation(mapValues.get(conditionKey).toString()).length() > 0 && isInteger(mapValues.get(conditionKey).toString())) {
                        // Literal bounds are inclusive: "(V)10,20" fires for 10, 15 and 20.
                        String[] rangerValues = compkey.replace("(V)", "").split(",");
                        String leftRange = rangerValues[0];
                        String rightRange = rangerValues[1];
                        if (Double.parseDouble(mapValues.get(conditionKey).toString()) >= Double.parseDouble(leftRange) &&
                                Double.parseDouble(mapValues.get(conditionKey).toString()) <= Double.parseDouble(rightRange)) {
                            return message + label;
                        }
                    }
                } else {
                    if (mapValues.containsKey(conditionKey) && stringValidation(mapValues.get(conditionKey).toString()).length() > 0 && isInteger(mapValues.get(conditionKey).toString())) {
                        // Field-key bounds are exclusive: with LOW 10 and HIGH 20, compkey
                        // "LOW,HIGH" fires for 15 but not for 10 or 20.
                        String[] rangeKeys = compkey.split(",", -1);
                        if (mapValues.containsKey(rangeKeys[0]) && mapValues.containsKey(rangeKeys[1]) && isInteger(mapValues.get(rangeKeys[0]).toString()) && isInteger(mapValues.get(rangeKeys[1]).toString())) {
                            String leftRange = compkey.split(",")[0];
                            String rightRange = compkey.split(",")[1];
                            if (Double.parseDouble(mapValues.get(conditionKey).toString()) > Double.parseDouble(mapValues.get(leftRange).toString()) &&
                                    Double.parseDouble(mapValues.get(conditionKey).toString()) < Double.parseDouble(mapValues.get(rightRange).toString())) {
                                return message + label;
                            }
                        }
                    }
                }
                break;

            case "EQ":
                if (compkey.contains("(V)")) {
                    if (mapValues.containsKey(conditionKey) && stringValidation(mapValues.get(conditionKey).toString()).length() > 0) {
                        if (mapValues.get(conditionKey).toString().equalsIgnoreCase(compkey.replace("(V)", ""))) {
                            return errorMessage ? message + label : "";
                        }
                    }
                } else {
                    // A mandatory field fires when it is present but blank; a field absent from
                    // the map never fires.
                    if (fieldType.equalsIgnoreCase("(M)") || compkey.equalsIgnoreCase("MANDIT")) {
                        if (mapValues.containsKey(conditionKey) && stringValidation(mapValues.get(conditionKey).toString()).length() == 0) {
                            return message + label;
                        }
                    } else if (fieldType.equalsIgnoreCase("(D)") || compkey.equalsIgnoreCase("CD")) {
                        if (mapValues.containsKey(conditionKey) && stringValidation(mapValues.get(conditionKey).toString()).length() > 0) {
                            // The stored value is in Constants.EXTENSION_DF; it is reformatted to
                            // the display pattern and parsed back, so it compares with
                            // getCurrentDate at that pattern's precision.
                            Date inputDate = dateFormat.length() > 0 ? new SimpleDateFormat(dateFormat).parse(changeDateFormat(mapValues.get(conditionKey).toString(), getDefaultDateFormat(), Constants.EXTENSION_DF)) : Constants.UNICEF_DF.parse(changeDateFormat(mapValues.get(conditionKey).toString(), Constants.UNICEF_DF, Constants.EXTENSION_DF));
                            if (compkey.equalsIgnoreCase("CD") && inputDate.compareTo(getCurrentDate()) == 0) {
                                return message + label;
                            }
                        }
                    } else if (compkey.equalsIgnoreCase("EMPTY")) {
                        // EMPTY under EQ fires when the field holds any text at all, even spaces.
                        if (mapValues.containsKey(conditionKey) && mapValues.get(conditionKey).toString().length() > 0) {
                            return message + label;
                        }
                    } else {
                        if (mapValues.containsKey(conditionKey) && (mapValues.containsKey(compkey))) {
                            if (mapValues.get(conditionKey).toString().trim().equalsIgnoreCase(mapValues.get(compkey).toString().trim())) {
                                return errorMessage ? message + label : "";
                            }
                        }
                    }
                }

                break;
            case "NE":
                // NE rules fire when the condition fails: NE EMPTY fires for an empty value, and
                // NE against a literal or another field fires when the two are equal, ignoring
                // case.
                if (compkey.equalsIgnoreCase("EMPTY")) {
                    if (mapValues.containsKey(conditionKey) && mapValues.get(conditionKey).toString().length() == 0) {
                        return message + label;
                    }
                } else {
                    if (compkey.contains("(V)")) {
                        if (mapValues.containsKey(conditionKey) && mapValues.get(conditionKey).toString().equalsIgnoreCase(compkey.replace("(V)", ""))) {
                            return message + label;
                        }
                    } else {
                        if (mapValues.containsKey(conditionKey) && mapValues.containsKey(compkey)) {
                            if (mapValues.get(conditionKey).toString().equalsIgnoreCase(mapValues.get(compkey).toString())) {
                                return message + label;
                            }
                        }
                    }
                }
                break;
            case "LT":
                // A literal bound is tried first: "(V)5" fires for a value of 3, and a non-numeric
                // value throws NumberFormatException here.
                if (compkey.contains("(V)") && mapValues.containsKey(conditionKey) && stringValidation(mapValues.get(conditionKey).toString()).length() > 0 && Double.parseDouble(mapValues.get(conditionKey).toString()) < Double.parseDouble(compkey.replace("(V)", ""))) {
                    return message + label;
                }
                // Without a literal, two numeric fields are compared; for date fields only CD is
                // handled, firing for a date before today.
                if (!fieldType.equalsIgnoreCase("(D)") && (mapValues.containsKey(conditionKey) && (mapValues.containsKey(compkey)))) {
                    if (getInstace().checkNumber(mapValues.get(conditionKey).toString()) == true && getInstace().checkNumber(mapValues.get(compkey).toString()) == true) {
                        return Double.parseDouble(mapValues.get(conditionKey).toString()) < Double.parseDouble(mapValues.get(compkey).toString()) ? message + label : "";
                    }
                } else if (fieldType.equalsIgnoreCase("(D)")) {
                    if (mapValues.containsKey(conditionKey) && stringValidation(mapValues.get(conditionKey).toString()).length() > 0) {
                        Date inputDate = dateFormat.length() > 0 ? new SimpleDateFormat(dateFormat).parse(changeDateFormat(mapValues.get(conditionKey).toString(), getDefaultDateFormat(), Constants.EXTENSION_DF)) : Constants.UNICEF_DF.parse(changeDateFormat(mapValues.get(conditionKey).toString(), Constants.UNICEF_DF, Constants.EXTENSION_DF));
                        if (compkey.equalsIgnoreCase("CD") && inputDate.compareTo(getCurrentDate()) < 0) {
                            return message + label;
                        }
                    }
                }
                break;
            case "GT":
                // GT mirrors LT: a literal "(V)5" fires for 7, and a CD date after today fires.
                if (compkey.contains("(V)") && mapValues.containsKey(conditionKey) && stringValidation(mapValues.get(conditionKey).toString()).length() > 0 && Double.parseDouble(mapValues.get(conditionKey).toString()) > Double.parseDouble(compkey.replace("(V)", ""))) {
                    return message + label;
                }
                if (!fieldType.equalsIgnoreCase("(D)") && (mapValues.containsKey(conditionKey) && (mapValues.containsKey(compkey)))) {
                    if (getInstace().checkNumber(mapValues.get(conditionKey).toString()) == true && getInstace().checkNumber(mapValues.get(compkey).toString()) == true) {
                        return Double.parseDouble(mapValues.get(conditionKey).toString()) > Double.parseDouble(mapValues.get(compkey).toString()) ? message + label : "";
                    }
                } else if (fieldType.equalsIgnoreCase("(D)")) {
                    if (mapValues.containsKey(conditionKey) && stringValidation(mapValues.get(conditionKey).toString()).length() > 0) {
                        Date inputDate = dateFormat.length() > 0 ? new SimpleDateFormat(dateFormat).parse(changeDateFormat(mapValues.get(conditionKey).toString(), getDefaultDateFormat(), Constants.EXTENSION_DF)) : Constants.UNICEF_DF.parse(changeDateFormat(mapValues.get(conditionKey).toString(), Constants.UNICEF_DF, Constants.EXTENSION_DF));
                        if (compkey.equalsIgnoreCase("CD") && inputDate.compareTo(getCurrentDate()) > 0) {
                            return message + label;
                        }
                    }
                }
                break;
            case "GE":
                break;
            case "LE":
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * For mandatory "(M)" and date "(D)" types, returns message + conditionKey when filter, the
     * field's current value, is empty; every other type returns "".
     */
    private String getFilteredMessage(String fieldType, String conditionKey, String message, String filter) {
        String finalMessage = "";
        switch (fieldType) {
            case "(M)":
                finalMessage = filter.length() > 0 ? "" : message + conditionKey;
                break;
            case "(D)":
                finalMessage = filter.length() > 0 ? "" : message + conditionKey;
                break;
            case "(MD)":
                break;
            case "(F)":
                break;
            case "(MF)":
                break;
            default:
                break;
        }
        return finalMessage;
    }

    /**
     * Parses the text after the first colon as "FIELD KEY OP COMP": "r:(M)QTY QUANTITY EQ MANDIT"
     * gives type "(M)", label "QTY", condition key QUANTITY, operator EQ and compkey MANDIT. A
     * six-character first token is split into a three-character type and a three-character label;
     * any other length is used whole as the label with no type. That text is not trimmed here, so
     * a space after the colon would shift every token.
     */
    private String getMessage(String condition, String message, HashMap dataMap) throws ParseException {
        String[] splitKey = condition.split(":")[1].split("\\s+");
        String label = splitKey[0].length() == 6 ? splitKey[0].substring(3, 6) : splitKey[0];
        return getErrorMessage(splitKey[2], label, message, splitKey[1], splitKey[3], dataMap,
                splitKey[0].length() == 6 ? splitKey[0].substring(0, 3) : "", true);
    }

    /**
     * Maps an alert type to a localized title; any other type gets an empty title.
     */
    private String getMsgType(int msgType, Activity activity) {
        String title;
        switch (msgType) {
            case SweetAlertDialog.ERROR_TYPE:
                title = activity.getString(R.string.error);
                break;
            case SweetAlertDialog.SUCCESS_TYPE:
                title = activity.getString(R.string.success);
                break;
            case SweetAlertDialog.WARNING_TYPE:
                title = activity.getString(R.string.warning_hint);
                break;
            default:
                title = "";
                break;
        }
        return title;
    }

    /**
     * context must be an Activity, because the toast is posted to its UI thread; any other Context
     * throws ClassCastException.
     */
    public void toastMessage(final Context context, final String message) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        });
    }

    /**
     * Folds range fields into single values: a key ending in "*" holds the upper bound of the
     * field named without the star. With AMT "10" and AMT* "20" the result maps AMT to "10,20";
     * with AMT* blank, AMT keeps "10". Other values are trimmed, and starred keys do not appear in
     * the result.
     */
    public HashMap getNewHashMap(HashMap valueMap) {
        HashMap mapValues = new HashMap();
        // The TreeSet visits "AMT" before "AMT*", so the merged value written for the starred key
        // replaces the plain one instead of being overwritten by it.
        for (String key : new TreeSet<String>(valueMap.keySet())) {
            if (key.contains("*")) {
                if (valueMap.get(key).toString().trim().length() == 0) {
                    mapValues.put(key.substring(0, key.length() - 1), valueMap.get(key.substring(0, key.length() - 1).trim()));
                } else {
                    mapValues.put(key.substring(0, key.length() - 1), valueMap.get(key.substring(0, key.length() - 1).trim()) + "," + valueMap.get(key).toString().trim());
                }
            } else {
                mapValues.put(key, valueMap.get(key).toString().trim());
            }

        }
        return mapValues;
    }

    /**
     * Runs the UiValidation rules of one field against dataMap, files each non-empty result into
     * the error, warning or info list by its marker, and returns the last rule's message. Rules
     * are separated by ';'. A rule containing " IF " goes to getIfOperatorMsg, one with more than
     * two tokens after its colon to getErrorMessage, and a shorter one is a bare type and label
     * checked by getFilteredMessage against the field's current value.
     */
    public String getValidationMessage(MplExtensionModel model, HashMap dataMap) throws ParseException {
        String message = "";
        String expression = model.UiValidation;
        Log.i("TAG", "Expression ====>" + expression);
        if (expression.contains(";")) {
            String[] splittedOperator = expression.split(";");
            int count = 0;
            for (String key : splittedOperator) {
                if (key.contains(" IF ")) {
                    // For IF rules UiValidationMsg is split on ';' and taken at the same index, so
                    // both texts need the same number of parts; other rules receive the whole
                    // message text.
                    message = getIfOperatorMsg(key, dataMap, model.UiValidationMsg.split(";")[count]);
                } else {
                    String[] split = key.split(":")[1].trim().split("\\s+");
                    if (split.length > 2) {
                        // Uses the type-and-label split of getMessage, but here any first token of
                        // six or more characters is cut at positions 0 to 3 and 3 to 6.
                        message = getErrorMessage(split[2], split[0].length() >= 6 ? split[0].substring(3, 6).trim() : split[0].trim(), model.UiValidationMsg, split[1].trim(), split[3].trim(), dataMap, split[0].length() >= 6 ? split[0].substring(0, 3) : "", true);
                    } else {
                        // Needs a first token of at least six characters, the type in its first
                        // three and the label in the next three; the value comes from dataMap when
                        // the field is there and from Fieldvalue otherwise.
                        message = getFilteredMessage(split[0].substring(0, 3), split[0].substring(3, 6), model.UiValidationMsg, dataMap.containsKey(model.Fieldname) ? dataMap.get(model.Fieldname).toString() : model.Fieldvalue);
                    }
                }
                addMessages(message);
                Log.i("TAG", "Data Expression message ===>" + message);
                count += 1;
            }
        } else if (expression.contains(" IF ")) {
            message = getIfOperatorMsg(expression, dataMap, model.UiValidationMsg);
            addMessages(message);
        } else {
            String[] splitKey = expression.split(":")[1].split("\\s+");
            if (splitKey.length > 2) {
                message = getErrorMessage(splitKey[2], splitKey[0].length() >= 6 ? splitKey[0].substring(3, 6).trim() : splitKey[0].trim(), model.UiValidationMsg, splitKey[1].trim(), splitKey[3].trim(), dataMap, splitKey[0].length() >= 6 ? splitKey[0].substring(0, 3) : "", true);
            } else {
                message = getFilteredMessage(splitKey[0].substring(0, 3), splitKey[0].substring(3, 6), model.UiValidationMsg, dataMap.containsKey(model.Fieldname) ? dataMap.get(model.Fieldname).toString() : model.Fieldvalue);
            }
            addMessages(message);
        }

        Log.i("TAG", "Data Expression message ===>" + message);
        return message;
    }

    /**
     * Handles "CONDITION IF GUARD". The guard is tested first, through getErrorMessage with
     * errorMessage false; a non-empty result is returned as it is, and only an empty one leads to
     * testing CONDITION through getMessage. A guard with fewer than three tokens returns "".
     */
    private String getIfOperatorMsg(String expression, HashMap dataMap, String message) throws ParseException {
        String resultMessage;
        // A rule containing "(F)" has a formula guard: DIV, ADD, SUB and MUL become symbols, the
        // first two tokens stay with spaces, and the rest is rebuilt without spaces from dataMap
        // values. "QTY GT (PRICE * COUNT)" with PRICE 2 and COUNT 3 gives "QTY GT (2*3)";
        // findValueInBraces turns the bracket into "6.0" and DecimalFormat into "6", so the guard
        // becomes QTY GT (V)6.
        if (expression.contains("(F)")) {
            String[] splitMessage = expression.trim().split(" IF ");
            String condition = splitMessage[0];
            String filterMessage = splitMessage[1].replace("DIV", "/").replace("ADD", "+").replace("SUB", "-").replace("MUL", "*");
            String[] fillerFields = filterMessage.split("\\s+");
            String formula = "";
            int count = 0;
            for (String item : fillerFields) {
                if (count >= 2) {
                    // Tokens holding "(V)" are dropped from the rebuilt formula, and one-character
                    // tokens such as operators are copied as they are.
                    if (!item.contains("(V)")) {
                        if (item.length() > 1) {
                            if (item.contains("(")) {
                                formula += ("(" + dataMap.get(item.replace("(", "")));
                            } else if (item.contains(")")) {
                                formula += (dataMap.get(item.replace(")", "")) + ")");
                            } else {
                                // A plain field name missing from dataMap throws
                                // NullPointerException here, while a bracketed name missing from
                                // it inserts the text "null".
                                formula += (dataMap.get(item).toString());
                            }
                        } else {
                            formula += (item);
                        }
                    }
                } else {
                    formula += item + " ";
                }
                count += 1;
            }
            Log.i("TAG", "Formula exp =====>" + formula);
            String[] filterExpValues = formula.split("\\s+");
            if (filterExpValues.length >= 3) {
                String conditionData = findValueInBraces(filterExpValues[2]).trim();
                // DecimalFormat("###.#") keeps at most one decimal place, so 6.0 becomes "6" and
                // 2.5 stays "2.5", which lets the value match text such as "6" in equality rules.
                conditionData = (isNumeric(conditionData) == true) ? new DecimalFormat("###.#").format(Double.parseDouble(conditionData)) : conditionData;
                resultMessage = getErrorMessage(filterExpValues[1].trim(), "", message, filterExpValues[0].trim(), "(V)" + conditionData, dataMap, "", false);
                if (resultMessage.length() == 0) {
                    resultMessage = getMessage(condition, message, dataMap);
                }
            } else {
                resultMessage = "";
            }
        } else {
            String[] splitMessage = expression.trim().split(" IF ");
            String condition = splitMessage[0];
            String filterMessage = splitMessage[1];
            String[] fillerFields = filterMessage.split("\\s+");
            // Plain guards have the shape "KEY OP COMP"; the label comes from the field token
            // after the colon in CONDITION, cut to its last three characters when it has six.
            if (fillerFields.length > 2) {
                String fieldName = condition.split(":")[1].split("\\s+")[0];
                fieldName = (fieldName.length() == 6) ? fieldName.substring(3, 6) : fieldName;
                resultMessage = getErrorMessage(fillerFields[1].trim(), fieldName, message, fillerFields[0].trim(), fillerFields[2], dataMap, "", false);
                if (resultMessage.length() == 0) {
                    resultMessage = getMessage(condition, message, dataMap);
                }
            } else {
                resultMessage = "";
            }

        }
        return resultMessage;
    }

    /**
     * Files a non-blank message into the first list whose marker it contains, checking (E), then
     * (W), then (I); a message with none of them is dropped, and the stored copy is trimmed.
     */
    private void addMessages(String message) {
        if (stringValidation(message).length() > 0) {
            if (message.contains("(E)")) {
                checkMessage(message.trim(), errorList);
            } else if (message.contains("(W)")) {
                checkMessage(message.trim(), warningList);
            } else if (message.contains("(I)")) {
                checkMessage(message.trim(), infoList);
            }
        }

    }

    /**
     * Chooses the GR builder for a field type: DD, ID, SID, TF and SF become drop-downs that
     * differ in focus, arrow and scanner flags; NF a numeric input; NFR, TFR, DDR and IDR range
     * rows; DF and DFR date ranges, DF showing only the start; CB a check box; and every label
     * type, as well as any other value, a label field.
     */
    public View grDynamicViews(FiledTypes fieldTypes, Activity activity, String label, Object obj, Object filterList, boolean isfull) {
        View view;
        switch (fieldTypes) {
            case DD:
                view = getGRDropDown(activity, false, false, label, obj, false, filterList, isfull);
                break;
            case ID:
                view = getGRDropDown(activity, true, false, label, obj, false, filterList, isfull);
                break;
            case NF:
                view = getGRNumericDropDown(activity, true, true, label, obj, false, filterList, isfull, true);
                break;
            case NFR:
                view = getGRRangeValues(activity, true, true, true, false, label, obj, isfull);
                break;
            case TF:
                view = getGRDropDown(activity, true, true, label, obj, false, filterList, isfull);
                break;
            case SF:
                view = getGRDropDown(activity, true, false, label, obj, true, filterList, isfull);
                break;
            case DL:
                view = getGRLabelField(activity, obj, isfull, true, false);
                break;
            case SID:
                view = getGRDropDown(activity, true, false, label, obj, false, filterList, isfull);
                break;
            case DF:
                view = getGRDateDropDown(activity, true, label, obj, isfull);
                break;
            case DFR:
                view = getGRDateDropDown(activity, false, label, obj, isfull);
                break;
            case TFR:
                view = getGRRangeValues(activity, true, true, false, false, label, obj, isfull);
                break;
            case DDR:
                view = getGRRangeValues(activity, false, false, false, false, label, obj, isfull);
                break;
            case IDR:
                view = getGRRangeValues(activity, true, false, false, false, label, obj, isfull);
                break;
            case CB:
                view = getCheckBox(activity, obj, isfull);
                break;
            case GCL:
                view = getGRLabelField(activity, obj, isfull, false, true);
                break;
            case VRF:
            case LV:
            case LF:
                view = getGRLabelField(activity, obj, isfull, false, false);
                break;
            case GAI:
                view = getGRLabelField(activity, obj, isfull, false, false);
                break;
            case EMPTY:
                view = getGRLabelField(activity, obj, isfull, false, false);
                break;
            default:
                view = getGRLabelField(activity, obj, isfull, false, false);
                break;
        }
        return view;
    }

    /**
     * Same mapping for the TableRow layouts, with differences: SF hides the arrow and uses the
     * icon as a scan button while SID keeps the arrow and shows a separate scanner; NF becomes a
     * single numeric box; and any unmatched type yields an empty View rather than a label.
     */
    public View getDynamicView(FiledTypes fieldTypes, Activity activity, String label, Object obj, boolean isfull) {
        View view;
        switch (fieldTypes) {
            case DD:
                view = getDropDown(activity, false, false, label, obj, false);
                break;
            case ID:
                view = getDropDown(activity, true, false, label, obj, false);
                break;
            case TF:
                view = getDropDown(activity, true, true, label, obj, false);
                break;
            case SF:
                view = getDropDown(activity, true, true, label, obj, true);
                break;
            case DL:
                view = getLabelField(activity, obj, true, false, isfull);
                break;
            case SID:
                view = getDropDown(activity, true, false, label, obj, true);
                break;
            case GCL:
                view = getLabelField(activity, obj, false, true, isfull);
                break;
            case DF:
                view = getDateDropDown(activity, true, label, obj);
                break;
            case DFR:
                view = getDateDropDown(activity, false, label, obj);
                break;
            case TFR:
                view = getRangeDropDown(activity, true, true, false, label, obj, false);
                break;
            case DDR:
                view = getRangeDropDown(activity, false, false, false, label, obj, false);
                break;
            case IDR:
                view = getRangeDropDown(activity, true, false, false, label, obj, false);
                break;
            case NF:
                view = getRangeDropDown(activity, true, true, true, label, obj, true);
                break;
            case NFR:
                view = getRangeDropDown(activity, true, true, true, label, obj, false);
                break;
            case CB:
                view = getCheckBox(activity, obj, isfull);
                break;
            case VRF:
            case LV:
            case LF:
            case GAI:
                view = getLabelField(activity, obj, false, false, isfull);
                break;
            case EMPTY:
                view = getLabelField(activity, obj, false, false, isfull);
                break;
            default:
                view = new View(activity);
                break;
        }
        return view;
    }

    /**
     * Turns OData entities into GenericModel rows appended to responseData. Each EXTENSION value
     * is parsed twice: once into a JsonModel, and once into a list of maps, one per object of its
     * "entries" array, with each member stored as its string form.
     */
    public void getPayload(List<ODataEntity> data, List<GenericModel> responseData) {
        for (ODataEntity entity : data) {
            ODataPropMap map = entity.getProperties();
            GenericModel models = new GenericModel(common.checkObjectValue(map.get("APPNAME").getValue()),
                    common.checkObjectValue(map.get("MODULENAME").getValue()),
                    common.checkObjectValue(map.get("SCREENNAME").getValue()),
                    common.checkObjectValue(map.get("SNO").getValue()),
                    common.checkObjectValue(map.get("DATAPROVIDER").getValue()),
                    common.checkObjectValue(map.get("KEYVALUES").getValue()),
                    common.checkObjectValue(map.get("ACTIONTYPE").getValue()),
                    common.checkObjectValue(map.get("SOURCETYPE").getValue()),
                    common.checkObjectValue(map.get("MANDATORY").getValue()),
                    (JsonModel) common.getObjectFromJson(common.checkObjectValue(map.get("EXTENSION").getValue()), JsonModel.class),
                    common.checkObjectValue(map.get("EXTENSION").getValue())
            );

            // The posting maps are built only when EXTENSION has text; getAsString throws for a
            // member that is itself a JSON object.
            if (!(map.get("EXTENSION").getValue() == null || map.get("EXTENSION").getValue().toString().length() <= 0)) {
                JsonArray jsonArray = new JsonParser().parse(map.get("EXTENSION").getValue().toString()).getAsJsonObject().getAsJsonArray("entries");
                List<HashMap> hashMaps = new ArrayList<>();
                for (JsonElement ele : jsonArray) {
                    JsonObject jsonObject = ele.getAsJsonObject();
                    HashMap hashMap = new HashMap();
                    for (Map.Entry<String, JsonElement> value : jsonObject.entrySet()) {
                        hashMap.put(value.getKey(), value.getValue().getAsString());
                    }
                    hashMaps.add(hashMap);
                }
                models.setPostingMap(hashMaps);
            }
            responseData.add(models);
        }
    }

    /**
     * Builds a GenericModel per entity and, when its extension JSON has entries, derives from them
     * the line items parsed under ui_fieldgroup + "LINEDATA", extensionMap from field name to
     * value, dataMap from field name to label for fields whose Overview is "X", and a
     * newline-joined text of all values. With a multimap the model is also filed under one key per
     * field that has an input type.
     */
    public ArrayList<GenericModel> listDataParsing(List<ODataEntity> data, Multimap multimap, String ui_fieldgroup) {
        ArrayList<GenericModel> genericModelArrayList = new ArrayList<>();
        for (ODataEntity entity : data) {
            List<String> groupingList = new ArrayList<>();
            ODataPropMap map = entity.getProperties();
            GenericModel models = new GenericModel(checkObjectValue(map.get("APPNAME").getValue()),
                    checkObjectValue(map.get("MODULENAME").getValue()),
                    checkObjectValue(map.get("SCREENNAME").getValue()),
                    checkObjectValue(map.get("SNO").getValue()),
                    checkObjectValue(map.get("DATAPROVIDER").getValue()),
                    checkObjectValue(map.get("KEYVALUES").getValue()),
                    checkObjectValue(map.get("ACTIONTYPE").getValue()),
                    checkObjectValue(map.get("SOURCETYPE").getValue()),
                    checkObjectValue(map.get("MANDATORY").getValue()),
                    (JsonModel) getObjectFromJson(checkObjectValue(map.get("EXTENSION").getValue()), JsonModel.class),
                    checkObjectValue(map.get("EXTENSION").getValue())
            );

            if (models.jsonModel.getEntries() != null && models.jsonModel.getEntries().size() > 0) {

                models.setGRLINEDATA((ArrayList<ItemModel>) (getObjectFromJson(checkObjectValue(map.get("EXTENSION").getValue()), ui_fieldgroup.trim() + "LINEDATA")));
                HashMap extensionMap = new HashMap();
                HashMap dataMap = new HashMap();
                String toggleText = "";
                for (MplExtensionModel item : models.jsonModel.getEntries()) {
                    if (item.UiFieldInputtype.length() > 0) {
                        groupingList.add(item.Fieldname);
                    }
                    toggleText += item.Fieldvalue + "\n";
                    extensionMap.put(item.Fieldname, item.Fieldvalue);
                    if ("X".equalsIgnoreCase(item.Overview)) {
                        dataMap.put(item.Fieldname, item.Uilabel);
                    }
                }

                // Each line item gets its own name-to-trimmed-value map built from its fields, so
                // its values can be read by field name.
                for (ItemModel item : models.getGRLINEDATA()) {
                    HashMap itemExtension = new HashMap();
                    for (MplExtensionModel ext : item.getItemsData()) {
                        itemExtension.put(ext.Fieldname, ext.Fieldvalue.trim());
                    }
                    item.setExtensionMap(itemExtension);
                    models.getGRLINEDATA().set(models.getGRLINEDATA().indexOf(item), item);
                }
                models.setExtensionString(toggleText.trim());
                models.setExtensionHashMap(extensionMap);
                models.setDataHashMap(dataMap);
                // Entries are sorted by position after the maps are built, because the maps do not
                // depend on entry order.
                Collections.sort(models.jsonModel.getEntries(), MplExtensionModel.postionComparator);
                if (multimap != null) {
                    // A model with several input fields lands in the multimap once per key: fields
                    // STATUS "Open" and OWNER "" put it under "Open" and under "OWNER".
                    for (String element : groupingList) {
                        // Group by the field value when present, otherwise by the field name
                        Object grKey = element;
                        if (extensionMap.get(element).toString().length() > 0) {
                            grKey = extensionMap.get(element);
                        }
                        multimap.put(grKey, models);
                    }
                }
            }
            genericModelArrayList.add(models);
        }
        return genericModelArrayList;
    }

    /**
     * Replaces each bracketed part with its computed value, taking the first "(" and the first ")"
     * each pass, then computes what is left: "(2+3)*4" becomes "5.0*4" and then "20.0". Results
     * are double text, so whole numbers come back with ".0".
     */
    public String findValueInBraces(String exp) {
        while (exp.contains("(") && exp.contains(")")) {
            int startIndex = exp.indexOf("(");
            int endIndex = exp.indexOf(")");
            String braceValue = exp.substring((startIndex + 1), endIndex);
            exp = exp.substring(0, startIndex) + calculate(braceValue) + exp.substring((endIndex + 1), exp.length());
        }
        return calculate(exp);
    }

    /**
     * Reduces a flat expression strictly from left to right without operator precedence: "2+3*4"
     * becomes "5.0*4" and then "20.0", not 14. Text that is not a number on either side of an
     * operator counts as 0.
     */
    public String calculate(String exp) {
        while (exp.contains("(") && exp.contains(")")) {
            findValueInBraces(exp);
        }
        while (!getOperatorPositions(exp).isEmpty()) {
            // The positions are every operator in text order, a minus that starts a number
            // excluded, so the first two entries are the first two operators in the text; each
            // pass reduces only the part before the second operator.
            List<Integer> intList = getOperatorPositions(exp);
            int pos = intList.get(0);
            if (intList.size() >= 2 && intList.get(1) != null) {
                int pos2 = intList.get(1);
                exp = getValue(exp.substring(0, pos2), pos) + exp.substring(pos2, exp.length());
            } else {
                exp = getValue(exp.substring(0, exp.length()), pos);
            }
        }
        return exp;
    }

    /**
     * True when none of + - * / is present.
     */
    public boolean isNum(String exp) {
        return (!exp.contains("+") && !exp.contains("-") && !exp.contains("*") && !exp.contains("/"));
    }

    public List<Integer> getOperandPosition(String str) {
        List<Integer> posList = new ArrayList<Integer>();
        if (str.contains("+")) {
            posList.add(str.indexOf('+'));
        }
        if (str.contains("-")) {
            posList.add(str.indexOf('-'));
        }
        if (str.contains("*")) {
            posList.add(str.indexOf('*'));
        }
        if (str.contains("/")) {
            posList.add(str.indexOf('/'));
        }
        Collections.sort(posList);  // sort the list by default ascending
        return posList;

    }

    /**
     * Index of every + - * / in order; a minus at the start, after another operator or after an
     * exponent marker is a sign and is skipped.
     */
    private List<Integer> getOperatorPositions(String exp) {
        List<Integer> posList = new ArrayList<Integer>();
        for (int i = 0; i < exp.length(); i++) {
            char c = exp.charAt(i);
            if ("+-*/".indexOf(c) < 0) {
                continue;
            }
            // String.valueOf writes very small or large results with an exponent, so intermediate
            // text such as "5.0E-3-2" can occur: the minus after 'E' belongs to the number and
            // only the second minus is an operator.
            if (c == '-' && (i == 0 || "+-*/Ee".indexOf(exp.charAt(i - 1)) >= 0)) {
                continue;
            }
            posList.add(i);
        }
        return posList;
    }

    /**
     * Applies the operator at pos to the numbers before and after it: "3*4" with pos 1 gives
     * "12.0" and "8/2" gives "4.0". A side that isNumeric rejects counts as 0, so "x+2" gives
     * "2.0", and division by zero gives "Infinity" or "NaN".
     */
    public String getValue(String exp, int pos) {
        double lhs = Double.parseDouble(isNumeric(exp.substring(0, pos)) ? exp.substring(0, pos) : "0");
        double rhs = Double.parseDouble(isNumeric(exp.substring(pos + 1, exp.length())) ? exp.substring(pos + 1, exp.length()) : "0");
        char sign = exp.charAt(pos);
        double result = 0;
        if (sign == '*') {
            result = rhs * lhs;
        } else if (sign == '/') {
            result = lhs / rhs;
        } else if (sign == '+') {
            result = rhs + lhs;
        }
        if (sign == '-') {
            result = lhs - rhs;
        }
        return String.valueOf(result);
    }

    /**
     * Turns an XML error body into numbered "n. code message" lines, preferring errordetail
     * elements and falling back to error elements. Text containing "html", text with neither
     * element, and anything that fails to parse come back unchanged.
     */
    public String multipleErrorParsing(String error) {
        try {
            if (!error.contains("html")) {
                DocumentBuilderFactory.newInstance().newDocumentBuilder();
                XMLParserHelper parserHelper = new XMLParserHelper();
                Document doc = parserHelper.getDomElement(error);
                NodeList innerErrorNodeList = doc.getElementsByTagName("errordetail");
                NodeList errorNodeList = doc.getElementsByTagName("error");
                String errorMessage = "";
                if (innerErrorNodeList != null && innerErrorNodeList.getLength() > 0) {
                    for (int i = 0; i < innerErrorNodeList.getLength(); i++) {
                        Element e = (Element) innerErrorNodeList.item(i);
                        String code = parserHelper.getValue(e, "code");
                        String message = parserHelper.getValue(e, "message");
                        // A message already contained in the built text is skipped, but numbering
                        // follows the element index, so messages A, A, B give lines numbered 1 and
                        // 3.
                        if (!errorMessage.contains(message)) {
                            errorMessage += ((i + 1) + ". " + code + " " + message + "\n");
                        }
                        // A literal "/n" in the server text becomes a real line break.
                        if (errorMessage.contains("/n")) {
                            errorMessage = errorMessage.replaceAll("/n", "\n");
                        } else if (errorMessage.contains("\n")) {
                            errorMessage = errorMessage.replaceAll("\n", "\n");
                        }
                    }
                    error = errorMessage;
                } else if (errorNodeList != null && errorNodeList.getLength() > 0) {
                    for (int i = 0; i < errorNodeList.getLength(); i++) {
                        Element e = (Element) errorNodeList.item(i);
                        String code = parserHelper.getValue(e, "code");
                        String message = parserHelper.getValue(e, "message");
                        if (!errorMessage.contains(message)) {
                            errorMessage += ((i + 1) + ". " + code + " " + message + "\n");
                        }
                    }
                    if (errorMessage.contains("/n")) {
                        errorMessage = errorMessage.replaceAll("/n", "\n");
                    } else if (errorMessage.contains("\n")) {
                        errorMessage = errorMessage.replaceAll("\n", "\n");
                    }
                    error = errorMessage;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Exception", "Exception = " + e.getMessage());
        }
        return error;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * Accepts text that org.json parses as an object or, failing that, as an array; a bare string,
     * number or null literal is rejected.
     */
    public boolean isValidJson(String json) {
        try {
            new JSONObject(json);
        } catch (JSONException ex) {
            try {
                new JSONArray(json);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps each entity's properties to a ConfigModel, with null or blank values as "" and the
     * Style JSON parsed into a BaseModel, which is null when Style is empty or invalid.
     */
    public List<ConfigModel> getConfigList(List<ODataEntity> oDataEntityCollection) {
        List<ConfigModel> configModels = new ArrayList<>();
        for (ODataEntity object : oDataEntityCollection) {
            ODataPropMap productProperties = object.getProperties();
            ConfigModel product = new ConfigModel(
                    checkObjectValue(productProperties.get("ActionType").getValue()),
                    checkObjectValue(productProperties.get("Dpkeyprovider").getValue()),
                    checkObjectValue(productProperties.get("AppId").getValue()),
                    checkObjectValue(productProperties.get("Sno").getValue()),
                    checkObjectValue(productProperties.get("AppName").getValue()),
                    checkObjectValue(productProperties.get("ModuleName").getValue()),
                    checkObjectValue(productProperties.get("ScreenName").getValue()),
                    checkObjectValue(productProperties.get("ScreenType").getValue()),
                    checkObjectValue(productProperties.get("ScreenArea").getValue()),
                    checkObjectValue(productProperties.get("Element").getValue()),
                    checkObjectValue(productProperties.get("ElementType").getValue()),
                    checkObjectValue(productProperties.get("UiLabel").getValue()),
                    checkObjectValue(productProperties.get("Uiposition").getValue()),
                    checkObjectValue(productProperties.get("Onclick").getValue()),
                    checkObjectValue(productProperties.get("Layout").getValue()),
                    checkObjectValue(productProperties.get("DataProvider").getValue()),
                    (BaseModel) getObjectFromJson(checkObjectValue(productProperties.get("Style").getValue()), BaseModel.class)
            );
            configModels.add(product);
        }
        return configModels;
    }

    /**
     * Returns the first config row in the HEADER area of screenName whose Element and ElementType
     * match, all compared ignoring case, or null when none does; setConfigModelList must have run
     * first.
     */
    public ConfigModel checkHeaderButtons(final String buttonName, final String element, final String screenName) {
        List<ConfigModel> configModels = searchIn(getConfigModelList(), new Matcher<ConfigModel>() {
            @Override
            public boolean matches(ConfigModel elementItem) {
                return (elementItem.ScreenName.equalsIgnoreCase(screenName)
                        && elementItem.ScreenArea.equalsIgnoreCase("HEADER")
                        && elementItem.Element.equalsIgnoreCase(element)
                        && elementItem.ElementType.equalsIgnoreCase(buttonName));
            }
        });
        return configModels != null && configModels.size() > 0 ? configModels.get(0) : null;
    }

    /**
     * Returns every config row of the given screen, area and element in list order, and an empty
     * list rather than null when nothing matches.
     */
    public List<ConfigModel> checkFotterButtons(final String screenName, final String screenArea, final String element) {
        List<ConfigModel> configModels = searchIn(getConfigModelList(), new Matcher<ConfigModel>() {
            @Override
            public boolean matches(ConfigModel elementItem) {
                return (elementItem.ScreenName.equalsIgnoreCase(screenName) && elementItem.ScreenArea.equalsIgnoreCase(screenArea)
                        && elementItem.Element.equalsIgnoreCase(element));
            }
        });
        return configModels == null || configModels.size() <= 0 ? new ArrayList<ConfigModel>() : configModels;
    }

    public void setWhiteListModels(List<WhiteListModel> whiteListModels) {
        this.whiteListModels = whiteListModels;
    }

    public List<WhiteListModel> getWhiteListModels() {
        return whiteListModels;
    }

    public void setFilterListener(FilterListener listener) {
        this.filterListener = listener;
    }

    public FilterListener getFilterListener() {
        return filterListener;
    }

    /**
     * Shows a new progress dialog with a transparent window background and keeps only the latest
     * one in mCustomDialog, so dismissDialog closes that one.
     */
    public void showProgressDialog(final Activity activity, String title_message) {
        mCustomDialog = new CustomProgressDialog(activity, title_message);
        mCustomDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mCustomDialog.show();
    }

    /**
     * Posts the alert to the UI thread, so it can be called from background callbacks; flag is a
     * SweetAlertDialog type that also picks the title, and a null activity shows nothing.
     */
    public void showNewAlertDesign(final Activity activity, final int flag, final String message) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new SweetAlertDialog(activity, flag).setTitleText(getMsgType(flag, activity))
                            .setContentText(message)
                            .show();
                }
            });
        }
    }

    /**
     * Only ODataErrorDefaultImpl errors produce an alert; anything else is ignored.
     */
    public void showODataErrorMessage(Object error, Activity activity) {
        if (error instanceof ODataErrorDefaultImpl) {
            ODataError oDataError = (ODataError) error;
            getInstace().showNewAlertDesign(activity, SweetAlertDialog.ERROR_TYPE, oDataError.getMessage());
        }
    }

    /**
     * Adds three tabs and then gives each a custom icon view whose text comes from a string
     * resource, so the tabs must be added before getTabAt is called; the selection indicator is 2
     * pixels high.
     */
    public void showTabs(TabLayout tabLayout, Activity activity) {
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.addTab(tabLayout.newTab().setText("ONE"));
        tabLayout.addTab(tabLayout.newTab().setText("TWO"));
        tabLayout.addTab(tabLayout.newTab().setText("Three"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#0088cc"));
        tabLayout.setSelectedTabIndicatorHeight(2);
        tabLayout.getTabAt(0).setCustomView(getTabsView(activity.getString(R.string.font_sort), activity, null, R.layout.tabs_custom_view));
        tabLayout.getTabAt(1).setCustomView(getTabsView(activity.getString(R.string.font_filter), activity, null, R.layout.tabs_custom_view));
        tabLayout.getTabAt(2).setCustomView(getTabsView(activity.getString(R.string.font_group), activity, null, R.layout.tabs_custom_view));
    }

    /**
     * Does nothing when no progress dialog has been shown.
     */
    public void dismissDialog() {
        if (mCustomDialog != null)
            mCustomDialog.dismiss();
    }
}
