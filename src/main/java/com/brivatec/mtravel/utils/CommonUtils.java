/*
 * Shared helpers for the app's screens: date and number formatting through static SimpleDateFormat
 * fields, reading JSON assets into OData entities and model lists, toasts and dialogs, and
 * builders that inflate form rows (labels, checkboxes, drop-downs, date and numeric ranges) from a
 * field object. An instance is made with one of two listener types. The row builders wire click
 * and text-change events to whichever listener field they use, so events reach a caller only when
 * the instance was built with the matching constructor. buildFieldView and
 * buildFieldViewWithListener choose a builder and its flags from a FiledTypes value.
 * showDatePicker stores a ResultCallback and reports the chosen date through it when a dialog
 * button is pressed.
 */
package com.brivatec.mtravel.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivatec.mtravel.R;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.listener.ResultCallback;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.listener.ViewActionWithDataListener;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.models.FieldDataModel;
import com.brivatec.mtravel.models.GeneralDataModel;
import com.brivatec.mtravel.models.NamedPair;
import com.brivatec.mtravel.prefs.AppPrefs;
import com.drabenor.app.utils.OfflineFilterParams;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.impl.ODataEntityDefaultImpl;
import com.sap.smp.client.odata.impl.ODataPropertyDefaultImpl;
import com.sap.smp.client.odata.metadata.AnnotationName;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class contains common methods used through out the application
 */
public class CommonUtils {

    /**
     * Shared formatter instances used by the static and instance helpers below; changing a pattern
     * here changes the text of every caller that formats or parses through it. compactDateFormat
     * reads eight-digit yyyyMMdd text, and displayDateFormat is the pattern the date picker writes
     * and the range checks parse.
     */
    public static SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
    public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    public static SimpleDateFormat dayFirstDateFormat = new SimpleDateFormat("dd-MM-yyyy");
    public static SimpleDateFormat displayDateFormat = new SimpleDateFormat("MMM dd, yyyy");
    public static SimpleDateFormat shortDateFormat = new SimpleDateFormat("yy-MM-dd");
    public static SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MMM dd, yyyy - HH:mm:ss");
    /**
     * The "#.00" pattern always gives exactly two decimals and drops a zero integer part: 3.5
     * becomes "3.50" and 0.5 becomes ".50".
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.00");

    /**
     * Set only by the ViewActionListener constructor and read by buildCheckboxRow, buildLabelRow,
     * buildRangeRow, buildDropDownRow and buildRangeRowSimple. Only some of those call sites check
     * it for null.
     */
    private ViewActionListener fieldListener;
    /**
     * Set only by the ViewActionWithDataListener constructor and read by the group builders
     * (buildGroupRange, buildGroupDropDown, buildGroupDropDownWithInput, buildGroupRangeNumeric).
     * Several of those call it without a null check.
     */
    private ViewActionWithDataListener dropDownListener;
    /**
     * Replaced on every showDatePicker call. The OK and Reset buttons read this field when
     * clicked, so a dialog opened earlier reports to the callback of the most recent call.
     */
    private ResultCallback dateListener;

    /**
     * Constructor for ViewActionListener
     *
     * @param actionListener - passed listener object
     */
    public CommonUtils(ViewActionListener actionListener) {
        // dropDownListener stays null for instances made here.
        this.fieldListener = actionListener;
    }

    /**
     * Constructor for ViewActionWithDataListener
     *
     * @param actionListener - passed listener object
     */
    public CommonUtils(ViewActionWithDataListener actionListener) {
        // fieldListener stays null here, so the builders that guard fieldListener with a null
        // check send nothing from an instance made this way.
        this.dropDownListener = actionListener;
    }

    /**
     * Builds filter params for database queries
     */
    public static Object buildFilterParams(ODataFilter filter) {
        // A null filter gives null rather than an empty params object, so callers must accept
        // null.
        OfflineFilterParams offlineFilterParams = null;
        if (filter != null) {
            offlineFilterParams = new OfflineFilterParams();
            for (Object item : filter.getConditions().entrySet()) {
                Map.Entry set = (Map.Entry) item;
                // Each key is taken through toString, and every run of whitespace is removed from
                // the value, so a condition value "A B " is stored as "AB".
                offlineFilterParams.put(set.getKey().toString(), set.getValue().toString().replaceAll("\\s+", ""));
            }
        }
        return offlineFilterParams;
    }

    /**
     * Returns current time stamp in formatted string
     *
     * @return Time in String
     */
    public static String currentTimestamp() {
        Date date = new Date();
        // Uses the default locale and time zone, in the form "MMM dd, yyyy - HH:mm:ss" with a
        // 24-hour clock.
        return dateTimeFormat.format(date);
    }

    /**
     * Format given double value to decimal
     *
     * @param value - passed double value
     * @return Formatted decimal string
     */
    public static String formatDecimal(double value) {
        // Rounding follows DecimalFormat's default half-even mode; String.valueOf leaves the
        // already formatted string unchanged.
        return String.valueOf(decimalFormat.format(value));
    }

    /**
     * Format display date to MMM dd, yyyy
     *
     * @param subject Object which depicts Date
     * @return Formatted date
     */
    public static String formatDisplayDate(Object subject) {
        // The login flag decides the shape of the input. When it is set, subject must be a
        // GregorianCalendar, or the cast throws. Otherwise its toString must be the
        // "/Date(millis)/" form that parseMillisDate reads, and that method returns "" when it
        // cannot.
        if (ApplicationEnum.isLoginPressed.isaBoolean()) {
            GregorianCalendar gc = ((GregorianCalendar) subject);
            Date date = new Date(gc.getTimeInMillis());
            return displayDateFormat.format(date);
        } else {
            return parseMillisDate(subject.toString());
        }
    }

    /**
     * Method to return empty string when value is passed as null or empty
     *
     * @param value Passed value to be verified
     * @return Empty String if it is null or empty
     */
    public static String emptyIfBlank(String value) {
        // null, empty and whitespace-only input all give "". Any other string comes back unchanged
        // and untrimmed, so " a " stays " a ".
        return (value == null || TextUtils.isEmpty(value) || removeWhitespace(value).length() <= 0) ? "" : value;
    }

    /**
     * Read sample data from asset folder
     *
     * @param fileName Passed file name
     * @return Returns data which is read from asset folder
     */
    public static String readAssetFile(String fileName, Context ctx) {
        // Reads the named file under the assets folder "sampledata/" as UTF-8 text. On IOException
        // it logs the error and returns null, which is what buildODataEntities and
        // buildSingleODataEntity then parse.
        String jsonString = null;
        try {
            InputStream is = ctx.getAssets().open("sampledata/" + fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            jsonString = new String(buffer, "UTF-8");

        } catch (IOException e) {

            Log.i("COMMON", "IO Exception is" + e.getMessage());
        }
        return jsonString;
    }

    /**
     * Builds query path for odata call
     *
     * @param collection Collection name
     * @param filter     filter parameter
     * @return Returns query built
     */
    public static String buildQueryPath(String collection, Object filter, boolean isEntity) {
        // The filter is inserted through its toString. With collection "Trips" and a filter
        // reading "Id eq 1", the entity form gives "Trips?$filter=Id eq 1" and the other form
        // gives "/Trips?$filter=Id eq 1"; a null filter leaves out the query part.
        if (isEntity) {
            return filter == null ? String.format("%s", collection) : String.format("%s?$filter=%s", collection, filter);
        } else {
            return filter == null ? String.format("/%s", collection) : String.format("/%s?$filter=%s", collection, filter);
        }
    }

    /**
     * Validate required fields in the screen
     */
    public static String validateRequiredFields(HashMap header, HashMap fieldValues) {
        // header maps field keys to display names and fieldValues maps the same keys to entered
        // values. Only keys present in both maps are checked, and a value counts as missing only
        // when its toString is empty, so whitespace passes. The first missing key ends the loop,
        // so HashMap iteration order decides which name is reported. The result is "" when nothing
        // is missing.
        String validationMessage = "";

        for (Object field : header.entrySet()) {
            Map.Entry mapEntry = (Map.Entry) field;
            if (fieldValues.containsKey(mapEntry.getKey()) && fieldValues.get(mapEntry.getKey()).toString().length() == 0) {
                validationMessage = "Please enter " + header.get(mapEntry.getKey());
                break;
            }
        }
        return validationMessage;
    }

    /**
     * Gson runs before the blank check. For blank input the result is null; otherwise it is
     * Arrays.asList over the parsed array, a fixed-size list on which add and remove throw.
     */
    public static <T> List<T> parseToList(String data, Class<T[]> classOfT) {
        T[] result = new Gson().fromJson(data, classOfT);
        return (emptyIfBlank(data).length() > 0) ? Arrays.asList(result) : null;
    }

    public static void showToast(Context context, String message) {
        Toast t = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        // Centers the short toast vertically and horizontally on the screen instead of using the
        // default bottom position.
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER, 0, 0);
        t.show();
    }

    /**
     * Display alert message to the user
     *
     * @param context - Current Activity Context
     * @param message - Message Description
     * @param icon    - Icon
     */
    public static void showAlertDialog(Context context, String message, int icon, String title) {
        // The icon argument is passed straight through as the dialog type of the alert library's
        // builder.
        final com.dialogs.alert.widget.AlertDialogBuilder alertDialogBuilder = new com.dialogs.alert.widget.AlertDialogBuilder(context);
        alertDialogBuilder.withMessage(message)
                .withButtonText(context.getString(R.string.ok))
                .withTitle(title)
                .withDialogType(icon).show();
        // The listener is attached after show(); its one action is to dismiss the dialog from the
        // button.
        alertDialogBuilder.setOnActionListener(new com.dialogs.alert.listener.DialogActionListener() {
            @Override
            public void onButtonClick() {
                alertDialogBuilder.dismiss();
            }
        });
    }

    public static void styleSearchView(SearchView searchView, Context mContext) {
        // Expands the view and drops focus, so the query field is shown open without holding focus
        // when the screen appears.
        searchView.setIconified(false);
        searchView.clearFocus();
        searchView.setFocusable(false);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(mContext.getString(R.string.search));
        // Reaches the inner text field through the appcompat search_src_text id; the cast assumes
        // the support library's SearchView layout.
        SearchView.SearchAutoComplete theTextArea = (SearchView.SearchAutoComplete) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        theTextArea.setTextColor(mContext.getResources().getColor(R.color.text_color));
        theTextArea.setGravity(Gravity.CENTER_VERTICAL);
        theTextArea.setPadding(0, 8, 0, 0);
        theTextArea.setHint(mContext.getString(R.string.search));
        theTextArea.setHintTextColor(mContext.getResources().getColor(R.color.light_grey));
        theTextArea.setTypeface(getRegularFont(mContext));
        // This call replaces the padding set a few lines above, so the top padding in effect is 20
        // pixels.
        theTextArea.setPadding(0, 20, 0, 0);
        theTextArea.setTextSize(16);
    }

    public static void setMaxLength(String length, EditText ed) {
        InputFilter[] fArray = new InputFilter[1];
        // The length may carry leading zeros: "0040" gives a 40-character limit. Non-numeric text
        // throws NumberFormatException. A length of zero leaves the field's filters as they were.
        int filedTypeLeng = Integer.parseInt(CommonUtils.stripLeadingZeros(length));
        if (filedTypeLeng > 0) {
            fArray[0] = new InputFilter.LengthFilter(filedTypeLeng);
            // setFilters replaces every existing filter on the field with this single length
            // filter.
            ed.setFilters(fArray);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean status = true;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Returns true only when there is an active network that reports itself connected; both
        // outcomes are logged at error level.
        if (networkInfo != null && networkInfo.isConnected()) {
            Log.e("Network Testing", "***Available***");
        } else {
            Log.e("Network Testing", "***Not Available***");
            status = false;
        }
        return status;
    }

    public static boolean isDateRangeValid(String start, String end) throws ParseException {
        boolean isValid = true;
        Date startDate = null;
        Date endDate = null;

        // Empty strings skip parsing. Non-empty text must match displayDateFormat, or
        // ParseException goes to the caller.
        if (!start.isEmpty()) {
            startDate = CommonUtils.displayDateFormat.parse(start);
        }
        if (!end.isEmpty()) {
            endDate = CommonUtils.displayDateFormat.parse(end);
        }

        // The order is checked only when both bounds are present, so a missing start or end counts
        // as valid. A start on the same day as the end also passes.
        if (!start.isEmpty() && !end.isEmpty()) {
            if (startDate.compareTo(endDate) == -1 || startDate.compareTo(endDate) == 0) {
                isValid = true;
            } else {
                isValid = false;
            }
        }


        return isValid;
    }

    public static Typeface getRegularFont(Context context) {
        // Builds a new Typeface from the asset path held in a string resource on every call;
        // getSemiBoldFont does the same with its own resource.
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_regular));
    }

    public static Typeface getSemiBoldFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_semi_bold));
    }

    public static String stripLeadingZeros(String value) {
        // The (?!$) lookahead keeps the last zero when the text is all zeros: "00120" gives "120",
        // "000" gives "0", and "" stays "". Callers then compare against "0" to show a blank.
        return value.replaceFirst("^0+(?!$)", "");
    }

    public static void showInfoDialog(Context context, String message) {
        // Same pattern as showAlertDialog, but with a fixed type of 1, a single button and the
        // alert string resource as the title.
        final com.dialogs.alert.widget.AlertDialogBuilder alertDialogBuilder = new com.dialogs.alert.widget.AlertDialogBuilder(context);
        alertDialogBuilder.withMessage(message)
                .withButtonText(context.getString(R.string.ok))
                .withDialogType(1).withButtonCount(1)
                .withTitle(context.getString(R.string.alert)).show();
        alertDialogBuilder.setOnActionListener(new com.dialogs.alert.listener.DialogActionListener() {
            @Override
            public void onButtonClick() {
                alertDialogBuilder.dismiss();
            }
        });
    }

    public static String formatSapDate(String value) {
        // emptyIfBlank screens out null before isValidCompactDate, whose trim call would throw on
        // null. Only values that parse strictly as yyyyMMdd and are exactly eight characters long
        // are converted to yyyy-MM-dd. Everything else, blank input included, is returned
        // unchanged.
        if (emptyIfBlank(value).length() > 0 && isValidCompactDate(value)) {
            if (value.length() == 8) {
                try {
                    value = isoDateFormat.format(compactDateFormat.parse(value));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    public static List<ODataEntity> buildODataEntities(Context context, String fileName) {
        // Expects the asset to hold an object of the form {"d":{"results":[...]}}. Each array
        // element becomes one entity whose properties are that element's keys, with the file name
        // as the resource path. Missing or malformed JSON gives an empty list, because
        // parseJsonResults returns whatever it collected before the error.
        String jsonData = CommonUtils.readAssetFile(fileName, context);

        List<JSONObject> jsonObjectList = CommonUtils.parseJsonResults(jsonData);

        List<ODataEntity> entityList = new ArrayList<ODataEntity>();
        // Collects added property names
        List<String> propertyNames = new ArrayList<String>();

        for (int j = 0; j < jsonObjectList.size(); j++) {

            Map<AnnotationName, String> entityAnnotationName = new Map<AnnotationName, String>() {
                @Override
                public int size() {
                    return 0;
                }

                @Override
                public boolean isEmpty() {
                    return false;
                }

                @Override
                public boolean containsKey(Object key) {
                    return false;
                }

                @Override
                public boolean containsValue(Object value) {
                    return false;
                }

                @Override
                public String get(Object key) {
                    return lookup(key);
                }

                public String lookup(Object key) {
                    return null;
                }

                @Override
                public String put(AnnotationName key, String value) {
                    return store(key, value);
                }

                public String store(AnnotationName key, String value) {
                    return null;
                }

                @Override
                public String remove(Object key) {
                    return discard(key);
                }

                public String discard(Object key) {
                    return null;
                }

                @Override
                public void putAll(Map<? extends AnnotationName, ? extends String> map) {

                }

                @Override
                public void clear() {

                }

                @Override
                public Set<AnnotationName> keySet() {
                    return null;
                }

                @Override
                public Collection<String> values() {
                    return null;
                }

                @Override
                public Set<Entry<AnnotationName, String>> entrySet() {
                    return null;
                }
            };

            ODataEntity entityTypeItport = new ODataEntityDefaultImpl("EntityType", entityAnnotationName);
            entityTypeItport.setResourcePath(fileName, fileName);

            Iterator iterator = jsonObjectList.get(j).keys();
            while (iterator.hasNext()) {

                String key = (String) iterator.next();
                propertyNames.add(key);
                try {

                    // Each value is stored as the text getString returns. A key whose value
                    // getString rejects is logged and skipped, and the element's other keys are
                    // still added.
                    entityTypeItport.getProperties().put(
                            key,
                            new ODataPropertyDefaultImpl(key, jsonObjectList
                                    .get(j).getString(key)));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            entityList.add((entityTypeItport));
        }
        return entityList;
    }

    public static ODataEntity buildSingleODataEntity(Context context, String fileName) {
        // Same construction as buildODataEntities, but for the "d" object itself. parseJsonSingle
        // yields at most one object, so the loop builds a single entity, or none, in which case
        // null is returned.
        String jsonData = CommonUtils.readAssetFile(fileName, context);

        // Collects added property names
        List<String> propertyNames = new ArrayList<String>();

        List<JSONObject> jsonObjectList = CommonUtils.parseJsonSingle(jsonData);


        ODataEntity entityTypeItport = null;


        for (int j = 0; j < jsonObjectList.size(); j++) {

            Map<AnnotationName, String> entityAnnotationName = new Map<AnnotationName, String>() {
                @Override
                public int size() {
                    return 0;
                }

                @Override
                public boolean isEmpty() {
                    return false;
                }

                @Override
                public boolean containsKey(Object key) {
                    return false;
                }

                @Override
                public boolean containsValue(Object value) {
                    return false;
                }

                @Override
                public String get(Object key) {
                    return lookup(key);
                }

                public String lookup(Object key) {
                    return null;
                }

                @Override
                public String put(AnnotationName key, String value) {
                    return store(key, value);
                }

                public String store(AnnotationName key, String value) {
                    return null;
                }

                @Override
                public String remove(Object key) {
                    return discard(key);
                }

                public String discard(Object key) {
                    return null;
                }

                @Override
                public void putAll(Map<? extends AnnotationName, ? extends String> map) {

                }

                @Override
                public void clear() {

                }

                @Override
                public Set<AnnotationName> keySet() {
                    return null;
                }

                @Override
                public Collection<String> values() {
                    return null;
                }

                @Override
                public Set<Entry<AnnotationName, String>> entrySet() {
                    return null;
                }
            };

            entityTypeItport = new ODataEntityDefaultImpl("EntityType", entityAnnotationName);
            entityTypeItport.setResourcePath(fileName, fileName);

            Iterator iterator = jsonObjectList.get(j).keys();
            while (iterator.hasNext()) {

                String key = (String) iterator.next();
                propertyNames.add(key);
                try {

                    entityTypeItport.getProperties().put(
                            key,
                            new ODataPropertyDefaultImpl(key, jsonObjectList
                                    .get(j).getString(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return entityTypeItport;
    }

    public static boolean isValidCompactDate(String dateObj) {
        // Uses a new formatter on each call rather than the shared compactDateFormat, so switching
        // leniency off does not affect other callers.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMdd");

        // With leniency off, a month of 13 or a day of 32 fails to parse instead of rolling into
        // the next year or month.
        dateFormat.setLenient(false);

        try {
            // The input is trimmed first, and null throws. parse(String) may stop before the end
            // of the text, so characters after a valid eight-digit prefix are not rejected by this
            // call.
            dateFormat.parse(dateObj.trim());
        } catch (ParseException pe) {
            return false;
        }
        return true;
    }

    public static Calendar parseCalendar(String dateString) throws ParseException {
        // The Calendar takes the parsed display date, so its time of day becomes midnight in the
        // default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseDisplayDate(dateString));
        return calendar;
    }

    public static Date parseDisplayDate(String dateString) throws ParseException {
        Log.i("TAG", "Date =====>" + dateString);
        // Text not in "MMM dd, yyyy" form throws ParseException to the caller; month names are
        // read in the default locale.
        return displayDateFormat.parse(dateString);
    }

    public static String toDateTimeString(String dateString) {
        String value = "";
        try {
            // Converts a display date to the isoDateTimeFormat pattern. Unparseable input is
            // swallowed and gives "".
            value = isoDateTimeFormat.format(displayDateFormat.parse(dateString));
        } catch (ParseException e) {

        }
        return value;
    }

    public static Calendar parseDateTimeCalendar(String dateString) {
        Calendar value = Calendar.getInstance();
        try {
            // Round-trips through toDateTimeString. A bad input makes that method return "", whose
            // parse fails here, so the method returns null and callers must allow for it.
            value.setTime(isoDateTimeFormat.parse(toDateTimeString(dateString)));
        } catch (ParseException e) {
            value = null;
            e.printStackTrace();
        }
        return value;
    }

    public static String beforeDot(String value) {
        // Returns the text before the first dot: "12.50" gives "12", text without a dot comes back
        // whole, and ".5" gives "".
        return value.split("\\.")[0];
    }

    public static List<JSONObject> parseJsonResults(String jsonData) {
        String results = "results";

        JSONArray jsonArray = null;
        List<JSONObject> jsonObjectList = new ArrayList<JSONObject>();

        JSONObject jsonObject;
        JSONObject dummyObject = null;
        try {

            // Any JSON error, including malformed input or a missing "d" or "results", is printed,
            // and the objects collected so far are returned, which is possibly an empty list.
            dummyObject = new JSONObject(jsonData);
            jsonArray = dummyObject.getJSONObject("d")
                    .getJSONArray(results);

            for (int i = 0; i < jsonArray.length(); i++) {

                jsonObject = jsonArray.getJSONObject(i);
                jsonObjectList.add(jsonObject);


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObjectList;
    }

    public static List<JSONObject> parseJsonSingle(String jsonData) {
        List<JSONObject> jsonObjectList = new ArrayList<JSONObject>();

        JSONObject jsonObject;
        JSONObject dummyObject = null;
        try {

            // Returns a one-element list holding the "d" object, or an empty list when the JSON
            // cannot be read or has no "d" object.
            dummyObject = new JSONObject(jsonData);
            jsonObject = dummyObject.getJSONObject("d");


            jsonObjectList.add(jsonObject);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObjectList;
    }

    public static String parseMillisDate(String date) {
        long dateCon;
        Date dateObj;
        String dateStr = "";
        try {
            // Strips the "/Date(" and ")/" wrapper and reads what is left as epoch milliseconds,
            // so "/Date(0)/" gives 0. Any failure, such as null input or extra text like "+0100"
            // before the closing wrapper, is caught and gives "".
            String dateWOZeros = date.replace("/Date(", "").replace(")/", "");
            dateCon = Long.valueOf(dateWOZeros);
            dateObj = new Date(dateCon);
            // Formats in the device's default time zone and locale.
            dateStr = displayDateFormat.format(dateObj);
            Log.i("TAG", "" + dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * Returns the preference string stored under the model's field name, or under its field value
     * when the name is empty. Other types give "". The group drop-down builders show this text in
     * place of the raw value when it is non-blank.
     */
    private String resolveLabel(Object subject) {
        AppPrefs appPrefs = AppPrefs.getInstance();
        String label = "";
        if (subject instanceof FieldDataModel) {
            FieldDataModel model = (FieldDataModel) subject;
            label = (model.fieldName.length() > 0) ? appPrefs.getStringValue(model.fieldName) : appPrefs.getStringValue(model.fieldValue);
        } else if (subject instanceof ExtensionModel) {
            ExtensionModel model = (ExtensionModel) subject;
            label = (model.getFieldName().length() > 0) ? appPrefs.getStringValue(model.getFieldName()) : appPrefs.getStringValue(model.getFieldvalue());
        }
        return label;
    }

    /**
     * Drops the first character and everything from the first "(" onward, then looks the result up
     * in the entity string array. For example, "/Trips('1')" gives "Trips", which matches the
     * leading slash that buildQueryPath adds for non-entity paths.
     */
    public static boolean isEntityCollection(Context mContext, String collectionName) {
        String className;
        Log.e("testing", " CollectionName" + collectionName);
        List<String> collectionList = Arrays.asList(mContext.getResources().getStringArray(R.array.entity));
        int startIndex = 1;
        int substringVal = collectionName.split("\\(")[0].length();
        className = collectionName.split("\\(")[0].substring(startIndex, substringVal);
        return collectionList.contains(className);
    }

    public static String removeWhitespace(String field) {
        // Removes every whitespace character anywhere in the text, not only at the ends.
        return field.replaceAll("\\s", "");
    }

    /**
     * Same lookup as resolveLabel, but only for ExtensionModel. buildDropDownRow calls it for
     * labels containing a comma.
     */
    private String resolveFieldText(String column, Object subject) {
        AppPrefs appPrefs = AppPrefs.getInstance();
        String label = "";
        if (subject instanceof ExtensionModel) {
            ExtensionModel model = (ExtensionModel) subject;
            label = (model.getFieldName().length() > 0) ? appPrefs.getStringValue(model.getFieldName()) : appPrefs.getStringValue(model.getFieldvalue());
        }
        return label;
    }

    /**
     * Inflates a row whose first child is the label and whose second is the checkbox, then fills
     * it from one of four field shapes. The click listener reports through fieldListener for every
     * shape.
     */
    public View buildCheckboxRow(Activity activity, final Object field) {
        boolean dependency;
        String textValue;
        final TableRow row = (TableRow) LayoutInflater.from(activity).inflate(R.layout.checkbox_field_layout, null, false);
        CheckBox checkBox;
        TextView labelView;
        labelView = (TextView) row.getChildAt(0);
        checkBox = (CheckBox) row.getChildAt(1);
        if (field instanceof JSONObject) {
            JSONObject extensionData = (JSONObject) field;
            try {
                labelView.setText(extensionData.getString("UILABEL"));
                // For JSON objects any non-empty FIELDVALUE, whitespace included, checks the box;
                // the FieldDataModel branch works the same way on fieldValue.
                dependency = !extensionData.getString("FIELDVALUE").equalsIgnoreCase("");
                checkBox.setChecked(dependency);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (field instanceof FieldDataModel) {
            FieldDataModel extensionData = (FieldDataModel) field;
            labelView.setText(extensionData.uiLabel);
            dependency = !extensionData.fieldValue.equalsIgnoreCase("");
            checkBox.setChecked(dependency);

        } else if (field instanceof ExtensionModel) {
            ExtensionModel extensionModel = (ExtensionModel) field;
            labelView.setText(extensionModel.getUiLabel() + ": ");
            // Unlike the branches above, this one goes through emptyIfBlank, so a whitespace-only
            // value leaves the box unchecked.
            checkBox.setChecked(emptyIfBlank(extensionModel.getFieldvalue()).length() > 0);
        } else {
            // The cast sits outside the try block, so a field of any other type throws
            // ClassCastException. A String without "*" leaves the row unlabeled.
            textValue = (String) field;
            try {
                if (textValue.toString().contains("*")) {
                    String parts[] = textValue.toString().split("\\*");
                    labelView.setText(parts[0]);
                    checkBox.setChecked(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fieldListener != null) {
                    boolean checked = ((CheckBox) view).isChecked();
                    // Reports "X" when checked and "" when unchecked. This matches the
                    // non-empty-means-checked rule used above to set the initial state.
                    fieldListener.onAction((checked) ? "X" : "", field, null, true);
                }
            }
        });
        return row;
    }

    /**
     * Fills a label row from one of four field shapes. Only the CSTASN field of an ExtensionModel
     * gets a click action.
     */
    public View buildLabelRow(Activity activity, final Object field, boolean isDate) {
        final TableRow row = (TableRow) LayoutInflater.from(activity).inflate(R.layout.label_field_layout, null, false);
        TextView labelView, valueView;
        labelView = (TextView) row.getChildAt(0);
        valueView = (TextView) row.getChildAt(1);
        if (field instanceof JSONObject) {
            JSONObject extensionData = (JSONObject) field;
            try {
                labelView.setText(extensionData.getString(ApplicationEnum.UI_LABEL.getCollectionName()));
                // Leading zeros are stripped, and a value that was all zeros shows as a blank:
                // "000" gives "0", which is displayed as " ".
                String fieldValueStr = CommonUtils.stripLeadingZeros(extensionData.getString(ApplicationEnum.UI_FIELD_VALUE.getCollectionName()));
                valueView.setText((fieldValueStr.equalsIgnoreCase("0")) ? " " : fieldValueStr);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (field instanceof FieldDataModel) {
            FieldDataModel extensionModel = (FieldDataModel) field;
            labelView.setText(extensionModel.uiLabel);
            valueView.setText(extensionModel.fieldValue);

        } else if (field instanceof ExtensionModel) {
            final ExtensionModel extensionModel = (ExtensionModel) field;
            labelView.setText(extensionModel.getUiLabel() + ": ");
            String val;
            // CSTASN keeps its leading zeros; every other field is stripped.
            if (extensionModel.getFieldName().equalsIgnoreCase("CSTASN")) {
                val = extensionModel.getFieldvalue();
            } else {
                val = stripLeadingZeros(extensionModel.getFieldvalue());
            }
            // When TextReq is non-empty the description is appended, so "0042" with text "Foo"
            // shows "42 Foo". A zero value shows a blank in both branches.
            if (extensionModel.getTextReq().length() > 0) {
                val = val.equalsIgnoreCase("0") ? " " : val + " " + extensionModel.getText();
            } else {
                val = val.equalsIgnoreCase("0") ? " " : val;
            }
            valueView.setText(val);
            // isDate overrides the text set above. The first eight characters of the stripped
            // value are read as yyyyMMdd and shown as dd-MM-yyyy, and shorter values show nothing.
            if (isDate) {
                String dateString = CommonUtils.stripLeadingZeros(extensionModel.getFieldvalue());

                valueView.setText((dateString.length() >= 8) ?
                        dateString.substring(6, 8) + "-" + dateString.substring(4, 6) + "-" + dateString.substring(0, 4)
                        : "");
            }

            // The arrow drawable marks CSTASN as tappable; taps send the field name, the model and
            // the value view to fieldListener.
            if (extensionModel.getFieldName().equalsIgnoreCase("CSTASN")) {
                valueView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_arrow, 0);

                valueView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (fieldListener != null) {
                            fieldListener.onAction(extensionModel.getFieldName(), field, valueView, false);

                        }
                    }
                });
            }
        } else {
            // A String of the form "label*value" fills both views. "Name*" splits into a single
            // part, so parts[1] throws, which is caught and logged, leaving only the label set.
            String textValue = (String) field;
            try {
                if (textValue.toString().contains("*")) {
                    String parts[] = textValue.toString().split("\\*");
                    labelView.setText(parts[0]);
                    valueView.setText(parts[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return row;
    }

    /**
     * Group-layout version of buildLabelRow. When compact is false the value is right-aligned.
     */
    public View buildGroupLabel(Activity activity, final Object field, boolean compact, boolean isDate, boolean formatDate) {
        LinearLayout containerLayout;
        TextView labelView, valueView;
        containerLayout = (LinearLayout) View.inflate(activity, R.layout.gr_label_layout, null);
        labelView = (TextView) containerLayout.getChildAt(0);
        valueView = (TextView) containerLayout.getChildAt(1);
        if (!compact) {
            valueView.setGravity(Gravity.RIGHT);
        }
        if (field instanceof JSONObject) {
            JSONObject extensionData = (JSONObject) field;
            try {
                labelView.setText(extensionData.getString("UILABEL"));
                valueView.setText(extensionData.getString("FIELDVALUE"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (field instanceof FieldDataModel) {
            FieldDataModel extensionModel = (FieldDataModel) field;
            labelView.setText(extensionModel.uiLabel);
            valueView.setText(extensionModel.fieldValue);
        } else if (field instanceof ExtensionModel) {
            final ExtensionModel subject = (ExtensionModel) field;
            try {
                labelView.setText(subject.getUiLabel() + ": ");
                // The value is cut at the first dot and then passed through formatSapDate, so
                // "12.000" shows "12" and an eight-character yyyyMMdd value shows as yyyy-MM-dd.
                String dateText = formatSapDate(emptyIfBlank(subject.getFieldvalue()).length() > 0 ? CommonUtils.beforeDot(subject.getFieldvalue()) : "");
                valueView.setText(emptyIfBlank(subject.getTextReq()).length() > 0 ? dateText + " " + subject.getText() : dateText);
                // As in buildLabelRow, isDate replaces the text with a dd-MM-yyyy reading of the
                // first eight stripped characters, or with "" when fewer than eight remain.
                if (isDate) {
                    String dateString = CommonUtils.stripLeadingZeros(subject.getFieldvalue());
                    String
                            finalDatestring = (dateString.length() >= 8) ?
                            dateString.substring(6, 8) + "-" + dateString.substring(4, 6) + "-" + dateString.substring(0, 4) : "";

                    valueView.setText(finalDatestring);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return containerLayout;
    }

    /**
     * Builds a start/end pair of non-editable fields with calendar icons. A tap on either field or
     * either icon sends the label, the field object, the tapped field and true for start or false
     * for end to fieldListener.
     */
    public View buildRangeRow(Activity activity, final boolean hideEndParts, final String label, final Object field) {
        TableRow rangeLayout = (TableRow) View.inflate(activity, R.layout.layout_range, null);
        LinearLayout executionTimeLayout = (LinearLayout) rangeLayout.getChildAt(0);

        LinearLayout endLayout = (LinearLayout) executionTimeLayout.getChildAt(1);
        TextView rentryTimeLabel = (TextView) executionTimeLayout.getChildAt(0);
        rentryTimeLabel.setText(label);

        final EditText startRange = (EditText) rangeLayout.findViewById(R.id.start_range);
        final EditText endRange = (EditText) rangeLayout.findViewById(R.id.end_range);
        if (field instanceof ExtensionModel) {
            // A six-character value is read as yyMMdd by splitting it into yy-MM-dd for
            // shortDateFormat, then shown in display form. Any other value is shown unchanged.
            if (emptyIfBlank(((ExtensionModel) field).getFieldvalue()).length() == 6) {

                String value = ((ExtensionModel) field).getFieldvalue();
                String value1 = value.substring(0, 2) + "-" + value.substring(2, 4) + "-" + value.substring(4, 6);
                try {
                    startRange.setText(CommonUtils.displayDateFormat.format(CommonUtils.shortDateFormat.parse(value1)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                startRange.setText(((ExtensionModel) field).getFieldvalue());
            }
        } else if (field instanceof GeneralDataModel) {
            // The label "Start Date" (case-insensitive) picks the model's start date and any other
            // label picks its end date. Both choices are written into the start field.
            if (label.equalsIgnoreCase("Start Date")) {
                startRange.setText(((GeneralDataModel) field).getmStartDate());
            } else {
                startRange.setText(((GeneralDataModel) field).getmEndDate());
            }
        }
        final ImageView executionStartCalenderButton = (ImageView) rangeLayout.findViewById(R.id.start_arrow);
        final ImageView executionEndCalenderButton = (ImageView) rangeLayout.findViewById(R.id.end_arrow);

        executionStartCalenderButton.setBackgroundResource(R.drawable.ic_calender_right);
        executionEndCalenderButton.setBackgroundResource(R.drawable.ic_calender_right);

        startRange.setBackgroundResource(R.drawable.ed_stroke_rounded_corners);
        endRange.setBackgroundResource(R.drawable.ed_stroke_rounded_corners);

        // Both fields take the pixel height of the decoded calendar icon, so field and icon are
        // the same height.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_calender_right);
        startRange.getLayoutParams().height = bitmap.getHeight();
        endRange.getLayoutParams().height = bitmap.getHeight();
        // Without focus the fields cannot be edited by typing, so taps reach the click listeners
        // below, which open the picker.
        startRange.setFocusable(false);
        endRange.setFocusable(false);
        // Hides the end field, its icon and its container, leaving a single-date row.
        if (hideEndParts) {
            executionEndCalenderButton.setVisibility(View.GONE);
            endRange.setVisibility(View.GONE);
            endLayout.setVisibility(View.GONE);
        }

        Log.e("testing", " field" + field + "  start Range  " + startRange);
        startRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (fieldListener != null) {
                    fieldListener.onAction(label, field, startRange, false, true);
                }
            }
        });

        endRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (fieldListener != null) {
                    fieldListener.onAction(label, field, endRange, false, false);
                }
            }
        });


        executionStartCalenderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fieldListener != null) {
                    fieldListener.onAction(label, field, startRange, false, true);
                }
            }
        });

        executionEndCalenderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (fieldListener != null) {
                    fieldListener.onAction(label, field, endRange, false, false);
                }
            }
        });
        return rangeLayout;


    }

    /**
     * Group-layout date range that reports through dropDownListener; its click handlers do not
     * check it for null.
     */
    public View buildGroupRange(Activity activity, final boolean hideEndParts, final String label, final Object field, boolean compact) {
        LinearLayout rangeLayout = (LinearLayout) View.inflate(activity, R.layout.gr_range_layout, null);

        TextView rentryTimeLabel = (TextView) rangeLayout.getChildAt(0);
        rentryTimeLabel.setText(label);

        LinearLayout rangeContainer = (LinearLayout) rangeLayout.getChildAt(1);
        LinearLayout fromLayout = (LinearLayout) rangeContainer.getChildAt(0);
        LinearLayout endLayout = (LinearLayout) rangeContainer.getChildAt(1);

        final EditText startRange = (EditText) fromLayout.getChildAt(0);
        final EditText endRange = (EditText) endLayout.getChildAt(0);

        final ImageView executionStartCalenderButton = (ImageView) fromLayout.getChildAt(1);
        final ImageView executionEndCalenderButton = (ImageView) endLayout.getChildAt(1);

        executionStartCalenderButton.setBackgroundResource(R.drawable.ic_calender_right);
        executionEndCalenderButton.setBackgroundResource(R.drawable.ic_calender_right);

        startRange.setBackgroundResource(R.drawable.ed_stroke_rounded_corners);
        endRange.setBackgroundResource(R.drawable.ed_stroke_rounded_corners);

        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_calender_right);
        startRange.getLayoutParams().height = bitmap.getHeight();
        endRange.getLayoutParams().height = bitmap.getHeight();

        if (field instanceof ExtensionModel) {
            if (emptyIfBlank(((ExtensionModel) field).getFieldvalue()).length() == 6) {
                String value = ((ExtensionModel) field).getFieldvalue();
                // The end field's tag is the start field's tag plus "*". showDatePicker hands the
                // tag back as the result key, so the callback can tell start from end.
                startRange.setTag(((ExtensionModel) field).getFieldName());
                endRange.setTag(((ExtensionModel) field).getFieldName() + "*");

                // SAPDate Formatter
                String value1 = value.substring(0, 2) + "-" + value.substring(2, 4) + "-" + value.substring(4, 6);
                try {
                    // The six-character yyMMdd case is shown here in dd-MM-yyyy, unlike
                    // buildRangeRow, which uses the display format.
                    startRange.setText(CommonUtils.dayFirstDateFormat.format(CommonUtils.shortDateFormat.parse(value1)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // A value that parses strictly as yyyyMMdd is shown as dd-MM-yyyy; any other
                    // value is shown as it is.
                    startRange.setText(isValidCompactDate(((ExtensionModel) field).getFieldvalue()) ? CommonUtils.dayFirstDateFormat.format(CommonUtils.compactDateFormat.parse(((ExtensionModel) field).getFieldvalue())) : ((ExtensionModel) field).getFieldvalue());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } else if (field instanceof FieldDataModel) {
            // FieldDataModel fields only get the tags; no initial text is set for them.
            startRange.setTag(((FieldDataModel) field).fieldName);
            endRange.setTag(((FieldDataModel) field).fieldName + "*");
        }

        if (!compact) {
            // Non-compact layouts widen both fields to 10 ems.
            startRange.setEms(10);
            endRange.setEms(10);
        }

        startRange.setFocusable(false);
        endRange.setFocusable(false);

        if (hideEndParts) {
            executionEndCalenderButton.setVisibility(View.GONE);
            endRange.setVisibility(View.GONE);
        }

        startRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropDownListener.onAction(label, field, startRange, false);
            }
        });

        endRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropDownListener.onAction(label, field, endRange, false);
            }
        });

        executionStartCalenderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropDownListener.onAction(label, field, startRange, false);
            }
        });

        executionEndCalenderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dropDownListener.onAction(label, field, endRange, false);
            }
        });

        return rangeLayout;
    }

    /**
     * Builds a label and one text field with an optional trailing icon. With canFocus the field is
     * typed into and a text watcher reports each edit; without it, a tap reports. hideDrop or
     * isScan hides the icon, and isScan also puts a scan drawable on the label. labelValue sets
     * the label text and is also the field's tag.
     */
    public View buildDropDownRow(Activity activity, boolean canFocus, boolean hideDrop, final String labelValue, final Object field, final boolean isScan) {
        final TableRow rowLayout = (TableRow) View.inflate(activity, R.layout.drop_down_layout, null);
        final TextView executionTimeLabel = (TextView) rowLayout.getChildAt(0);

        final LinearLayout executionTimeLayout = (LinearLayout) rowLayout.getChildAt(1);
        final EditText executionTimeRange = (EditText) executionTimeLayout.getChildAt(0);
        executionTimeRange.setTypeface(getSemiBoldFont(activity));
        String temp = labelValue;
        Log.i("TAG", "LabelValue ====>" + temp);

        // Initial value only; the label parsing below may overwrite it.
        if (field instanceof ExtensionModel) {
            executionTimeRange.setText(((ExtensionModel) field).getFieldvalue());
        }


        // This replaces the semi-bold typeface set just above, so the field ends up in the regular
        // font.
        executionTimeRange.setTypeface(getRegularFont(activity));
        final ImageView endLayout = (ImageView) executionTimeLayout.getChildAt(1);

        // The field takes the height of the icon bitmap matching the mode, the scan image in scan
        // mode and the arrow otherwise.
        Bitmap bitmap = !isScan ? BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_input_right_small) : BitmapFactory.decodeResource(activity.getResources(), R.drawable.left_scan);

        executionTimeRange.getLayoutParams().height = bitmap.getHeight();

        if (isScan) {
            executionTimeLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.left_scan, 0);
            executionTimeLabel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Touch released over the drawable at the right end of the label
                    if (event.getAction() == MotionEvent.ACTION_UP && event.getRawX() >= (executionTimeLabel.getRight() - executionTimeLabel.getCompoundDrawables()[2].getBounds().width())) {
                        fieldListener.onAction("Scan", field, executionTimeRange, false);

                        // Consuming the release stops the label's default touch handling; other
                        // touches return false and pass through.
                        return true;
                    }
                    return false;
                }

            });
        }
        executionTimeRange.setFocusable(canFocus);
        executionTimeRange.setTag(labelValue);

        // A label of the form "Label,column" shows the part before the comma and fills the field
        // through resolveFieldText; the column part is passed in but not used by that method.
        if (labelValue.contains(",")) {
            String labelFields[] = labelValue.split(",");
            executionTimeRange.setText(resolveFieldText(labelFields[1], field));
            executionTimeLabel.setText(labelFields[0]);
        } else if (labelValue.contains("*")) {
            // A "*" label requires a FieldDataModel; any other field type throws
            // ClassCastException.
            FieldDataModel model = (FieldDataModel) field;
            String parts[] = labelValue.split("\\*");
            executionTimeLabel.setText(parts[0]);

            // When the key after "*" equals model.valueKey, the field shows AppPrefs.getString for
            // fieldName with fieldValue as the second argument. Otherwise it shows the key text
            // itself, or the preference under valueKey when the key is empty, or "" when nothing
            // follows "*". For example, "Name*abc" with a different valueKey shows "abc".
            if (parts.length >= 2 && parts[1].equalsIgnoreCase(model.valueKey)) {
                String text = AppPrefs.getInstance().getString(model.fieldName, model.fieldValue);
                executionTimeRange.setText(text);
            } else {
                String resolvedText = (parts.length >= 2) ? (parts[1].length() > 0) ? parts[1] : AppPrefs.getInstance().getStringValue(model.valueKey) : "";
                executionTimeRange.setText((resolvedText));
            }
        } else {
            executionTimeLabel.setText(labelValue);

        }
        // Three styles: a bordered field with no margins for scan rows or typed rows whose icon is
        // hidden, a stroked field for other typed rows, and a spinner background for tap-only
        // rows.
        if ((canFocus && hideDrop) || isScan) {
            Log.v("focus TF", "pass focus " + canFocus + " " + hideDrop + " " + isScan);

            executionTimeRange.setBackgroundResource(R.drawable.ed_border_rounded_corners);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) executionTimeRange.getLayoutParams();
            marginParams.setMargins(0, 0, 0, 0);
            executionTimeRange.setEms(10);
        } else if (canFocus) {
            Log.v("focus ID", "pass focus " + canFocus + " " + hideDrop + " " + isScan);

            executionTimeRange.setBackgroundResource(R.drawable.ed_stroke_rounded_corners);
        } else {
            Log.v("focus DD", "pass focus " + canFocus + " " + hideDrop + " " + isScan);

            executionTimeRange.setBackgroundResource(R.drawable.spinner_bg);
        }
        // The icon carries the field object as its tag.
        endLayout.setTag(field);
        if (hideDrop || isScan) {
            endLayout.setVisibility(View.GONE);
            executionTimeRange.setEms(10);
        }
        if (isScan) {
            endLayout.setImageResource(R.drawable.ic_scan);
        }

        if (!canFocus) {
            executionTimeRange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fieldListener.onAction(labelValue, field, executionTimeRange, false);
                }
            });
        } else {
            // The label text "Trip number" is compared case-insensitively to switch this field to
            // a numeric keyboard.
            if (field instanceof ExtensionModel && ((ExtensionModel) field).getUiLabel().equalsIgnoreCase("Trip number")) {
                executionTimeRange.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            // The watcher is added after the initial text has been set, so filling the field here
            // sends no callback; every later change, whether typed or set by code, does.
            executionTimeRange.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    fieldListener.onAction(labelValue, field, executionTimeRange, true);
                }
            });

        }

        // The icon reports "Scan" in scan mode and the label otherwise, both with false.
        endLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isScan) {
                    fieldListener.onAction("Scan", field, executionTimeRange, false);
                } else {
                    fieldListener.onAction(labelValue, field, executionTimeRange, false);
                }

            }
        });


        return rowLayout;
    }

    /**
     * Group-layout drop-down that reports through dropDownListener and passes source through on
     * every call. Taps report the label and a typed change reports the current text, both with
     * true; the icon reports "Scan" or "" with false.
     */
    public View buildGroupDropDown(Activity activity, boolean canFocus, boolean hideDrop, final String label, final Object field, final boolean isScan, final Object source, boolean compact) {
        final LinearLayout groupLayout = (LinearLayout) View.inflate(activity, R.layout.gr_dropdown_layout, null);
        final TextView executionTimeLabel = (TextView) groupLayout.getChildAt(0);

        executionTimeLabel.setText(label);

        LinearLayout executionDropLayout = (LinearLayout) groupLayout.getChildAt(1);
        final EditText executionTimeRange = (EditText) executionDropLayout.getChildAt(0);
        final ImageView endLayout = (ImageView) executionDropLayout.getChildAt(1);

        if (field instanceof ExtensionModel) {
            final ExtensionModel subject = (ExtensionModel) field;
            try {
                executionTimeLabel.setText(subject.getUiLabel());
                // A non-blank preference text from resolveLabel is shown in place of the raw field
                // value.
                String value = resolveLabel(field);

                // setMaxLength replaces any existing input filters with a length limit taken from
                // the field type length.
                if (emptyIfBlank(subject.getFieldTypeLength()).length() > 0)
                    setMaxLength(subject.getFieldTypeLength(), executionTimeRange);
                if (emptyIfBlank(value).length() > 0) {
                    executionTimeRange.setText(value);
                } else {
                    executionTimeRange.setText((subject.getFieldvalue()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Bitmap bitmap;
        if (!isScan) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_input_right_small);
        } else {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_scan);
        }

        // The field takes the height of whichever bitmap matches the mode, the scan image or the
        // arrow.
        executionTimeRange.getLayoutParams().height = bitmap.getHeight();

        executionTimeRange.setFocusable(canFocus);
        executionTimeRange.setTag(label);
        // Non-compact layouts set 8 ems; a hidden icon below widens that to 10.
        if (!compact) {
            executionTimeRange.setEms(8);
        }
        if (canFocus && hideDrop) {
            executionTimeRange.setBackgroundResource(R.drawable.ed_border_rounded_corners);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) executionTimeRange.getLayoutParams();
            marginParams.setMargins(0, 0, 0, 0);
        } else if (canFocus) {
            executionTimeRange.setBackgroundResource(R.drawable.ed_stroke_rounded_corners);
        } else {
            executionTimeRange.setBackgroundResource(R.drawable.spinner_bg);
        }

        if (!compact && hideDrop) {
            endLayout.setVisibility(View.GONE);
            executionTimeRange.setEms(10);
        } else if (hideDrop) {
            endLayout.setVisibility(View.GONE);
        }

        if (isScan) {
            endLayout.setImageResource(R.drawable.ic_scan);
        }

        if (!canFocus) {

            executionTimeRange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dropDownListener != null) {
                        dropDownListener.onAction(label, field, executionTimeRange, true, source);
                    }
                }
            });
        } else {
            // Added after the initial text is set, so only later changes are reported, each with
            // the field's current text in place of the label.
            executionTimeRange.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (dropDownListener != null) {
                        dropDownListener.onAction(editable.toString(), field, executionTimeRange, true, source);
                    }
                }
            });

        }

        endLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isScan) {
                    dropDownListener.onAction("Scan", field, executionTimeRange, false, source);
                } else {
                    dropDownListener.onAction("", field, executionTimeRange, false, source);
                }

            }
        });

        return groupLayout;
    }


    /**
     * Same wiring as buildGroupDropDown, with three differences: non-compact layouts give the
     * label and the input equal layout weight, typed rows with a hidden icon keep a right margin
     * taken from a dimension resource, and isNumber switches the field to a numeric keyboard.
     */
    public View buildGroupDropDownWithInput(Activity activity, boolean canFocus, boolean hideDrop, final String label, final Object field, final boolean isScan, final Object source, boolean compact, boolean isNumber) {
        final LinearLayout groupLayout = (LinearLayout) View.inflate(activity, R.layout.gr_dropdown_layout, null);
        final TextView executionTimeLabel = (TextView) groupLayout.getChildAt(0);

        executionTimeLabel.setText(label);

        LinearLayout executionDropLayout = (LinearLayout) groupLayout.getChildAt(1);
        final EditText executionTimeRange = (EditText) executionDropLayout.getChildAt(0);

        final ImageView endLayout = (ImageView) executionDropLayout.getChildAt(1);

        if (field instanceof ExtensionModel) {
            final ExtensionModel subject = (ExtensionModel) field;
            try {
                executionTimeLabel.setText(subject.getUiLabel());
                String value = resolveLabel(field);

                if (emptyIfBlank(subject.getFieldTypeLength()).length() > 0)
                    setMaxLength(subject.getFieldTypeLength(), executionTimeRange);
                if (emptyIfBlank(value).length() > 0) {
                    executionTimeRange.setText(value);
                } else {
                    executionTimeRange.setText((subject.getFieldvalue()));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Bitmap bitmap;
        if (!isScan) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_input_right_small);
        } else {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_scan);
        }

        executionTimeRange.getLayoutParams().height = bitmap.getHeight();

        executionTimeRange.setFocusable(canFocus);
        executionTimeRange.setTag(label);
        if (!compact) {
            // Weight 1 on both children splits the row's spare width evenly between label and
            // input.
            executionTimeLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            executionDropLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            executionTimeRange.setEms(8);
        }

        if (canFocus && hideDrop) {
            executionTimeRange.setBackgroundResource(R.drawable.ed_border_rounded_corners);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) executionTimeRange.getLayoutParams();
            marginParams.setMargins(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.dropdown_right_padding), 0);
        } else if (canFocus) {
            executionTimeRange.setBackgroundResource(R.drawable.ed_stroke_rounded_corners);
        } else {
            executionTimeRange.setBackgroundResource(R.drawable.spinner_bg);
        }

        if (!compact && hideDrop) {
            endLayout.setVisibility(View.GONE);
            executionTimeRange.setEms(10);
        } else if (hideDrop) {
            endLayout.setVisibility(View.GONE);
        }

        if (isScan) {
            endLayout.setImageResource(R.drawable.ic_scan);
        }

        if (!canFocus) {

            executionTimeRange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dropDownListener != null) {
                        dropDownListener.onAction(label, field, executionTimeRange, true, source);
                    }
                }
            });
        } else {
            executionTimeRange.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (dropDownListener != null) {
                        dropDownListener.onAction(editable.toString(), field, executionTimeRange, true, source);
                    }
                }
            });

        }
        // Set after the watcher is attached; only the keyboard type changes, and the text already
        // in the field stays as it was.
        if (isNumber) {
            executionTimeRange.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        endLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isScan) {
                    dropDownListener.onAction("Scan", field, executionTimeRange, false, source);
                } else {
                    dropDownListener.onAction("", field, executionTimeRange, false, source);
                }

            }
        });

        return groupLayout;
    }

    /**
     * Table-row range with free-text start and end fields that reports through fieldListener. The
     * last argument sent is true for the start field and false for the end field.
     */
    public View buildRangeRowSimple(Activity activity, boolean canFocus, boolean showRemoveArrow, boolean onlyDigits, String label, final Object field, boolean hideEndParts) {
        TableRow rangeLayout = (TableRow) View.inflate(activity, R.layout.layout_range, null);
        TextView rentryTimeLabel = (TextView) ((LinearLayout) rangeLayout.getChildAt(0)).getChildAt(0);
        LinearLayout executionTimeLayout = (LinearLayout) rangeLayout.getChildAt(0);
        rentryTimeLabel.setText(label);
        final EditText startRange = (EditText) rangeLayout.findViewById(R.id.start_range);
        final EditText endRange = (EditText) rangeLayout.findViewById(R.id.end_range);
        int screenDensity = activity.getResources().getDisplayMetrics().densityDpi;

        if (field instanceof ExtensionModel) {
            startRange.setText(((ExtensionModel) field).getFieldvalue());
        }
        final ImageView startCalender = (ImageView) rangeLayout.findViewById(R.id.start_arrow);
        final ImageView endCalender = (ImageView) rangeLayout.findViewById(R.id.end_arrow);

        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_input_right_small);
        startRange.getLayoutParams().height = bitmap.getHeight();
        endRange.getLayoutParams().height = bitmap.getHeight();

        // canFocus is applied to the two icons here; the fields themselves keep the focus setting
        // from the layout.
        startCalender.setFocusable(canFocus);
        endCalender.setFocusable(canFocus);
        if (hideEndParts) {
            // Hides the end field and its parent container, leaving a single field.
            endRange.setVisibility(View.GONE);
            ((View) endRange.getParent()).setVisibility(View.GONE);
        }
        // showRemoveArrow hides both icons.
        if (showRemoveArrow) {
            startCalender.setVisibility(View.GONE);
            endCalender.setVisibility(View.GONE);
        }

        if (canFocus && showRemoveArrow) {
            startRange.setBackgroundResource(R.drawable.ed_border_rounded_corners);
            endRange.setBackgroundResource(R.drawable.ed_border_rounded_corners);
        } else if (canFocus) {
            startRange.setBackgroundResource(R.drawable.ed_stroke_rounded_corners);
            endRange.setBackgroundResource(R.drawable.ed_stroke_rounded_corners);
        } else {
            startRange.setBackgroundResource(R.drawable.spinner_bg);
            endRange.setBackgroundResource(R.drawable.spinner_bg);
        }
        // Watchers are attached when either flag is set and report the current text with true. The
        // initial value was set before this point, so it is not reported.
        if (canFocus || showRemoveArrow) {

            startRange.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    fieldListener.onAction(editable.toString(), field, startRange, true, true);
                }
            });
            endRange.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    fieldListener.onAction(editable.toString(), field, endRange, true, false);
                }
            });

        }
        // The icons report an empty action string with false, together with the start or end flag.
        startCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fieldListener.onAction("", field, startRange, false, true);
            }
        });

        endCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fieldListener.onAction("", field, endRange, false, false);
            }
        });

        // Restricts both fields to the numeric keyboard after the listeners are in place.
        if (onlyDigits) {
            startRange.setInputType(InputType.TYPE_CLASS_NUMBER);
            endRange.setInputType(InputType.TYPE_CLASS_NUMBER);
        }


        return rangeLayout;


    }

    /**
     * Group-layout range reporting through dropDownListener. Unlike buildRangeRowSimple,
     * showRemoveArrow here changes only width, background and margins, and does not hide the
     * icons. The text watchers are attached whatever the flags.
     */
    public View buildGroupRangeNumeric(Activity activity, boolean canFocus, boolean showRemoveArrow, boolean onlyDigits, boolean hideEndParts, final String label, final Object field, boolean compact) {
        LinearLayout rangeLayout = (LinearLayout) View.inflate(activity, R.layout.gr_range_layout, null);
        TextView rentryTimeLabel = (TextView) rangeLayout.getChildAt(0);
        LinearLayout rangeContainer = (LinearLayout) rangeLayout.getChildAt(1);
        LinearLayout fromLayout = (LinearLayout) rangeContainer.getChildAt(0);
        LinearLayout endLayout = (LinearLayout) rangeContainer.getChildAt(1);
        rentryTimeLabel.setText(label);

        final EditText startRange = (EditText) fromLayout.getChildAt(0);
        final EditText endRange = (EditText) endLayout.getChildAt(0);
        final ImageView startCalender = (ImageView) fromLayout.getChildAt(1);
        final ImageView endCalender = (ImageView) endLayout.getChildAt(1);

        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_input_right);
        startRange.getLayoutParams().height = bitmap.getHeight();
        endRange.getLayoutParams().height = bitmap.getHeight();
        startCalender.setFocusable(canFocus);
        endCalender.setFocusable(canFocus);

        // Non-compact layouts set 10 ems, but showRemoveArrow then sets 8, and the later call
        // wins.
        if (!compact) {
            startRange.setEms(10);
            endRange.setEms(10);
        }
        if (showRemoveArrow) {
            startRange.setEms(8);
            endRange.setEms(8);
        }
        // Typed rows with showRemoveArrow get a bordered background and a right margin taken from
        // a dimension resource on both fields.
        if (canFocus && showRemoveArrow) {
            startRange.setBackgroundResource(R.drawable.ed_border_rounded_corners);
            endRange.setBackgroundResource(R.drawable.ed_border_rounded_corners);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) startRange.getLayoutParams();
            marginParams.setMargins(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.dropdown_right_padding), 0);
            ViewGroup.MarginLayoutParams marginParams1 = (ViewGroup.MarginLayoutParams) endRange.getLayoutParams();
            marginParams1.setMargins(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.dropdown_right_padding), 0);
        } else if (canFocus) {
            startRange.setBackgroundResource(R.drawable.ed_stroke_rounded_corners);
            endRange.setBackgroundResource(R.drawable.ed_stroke_rounded_corners);
        } else {
            startRange.setBackgroundResource(R.drawable.spinner_bg);
            endRange.setBackgroundResource(R.drawable.spinner_bg);
        }

        // The icons report the label with true; the watchers below report the current text with
        // true.
        endCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dropDownListener.onAction(label, field, endRange, true);
            }
        });

        startCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dropDownListener.onAction(label, field, startRange, true);
            }
        });
        startRange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                dropDownListener.onAction(editable.toString(), field, startRange, true);
            }
        });
        endRange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                dropDownListener.onAction(editable.toString(), field, endRange, true);
            }
        });

        if (onlyDigits) {
            startRange.setInputType(InputType.TYPE_CLASS_NUMBER);
            endRange.setInputType(InputType.TYPE_CLASS_NUMBER);
        }


        return rangeLayout;


    }

    /**
     * Maps each FiledTypes value to a table-row builder and its flags. SF and SID produce the same
     * scan row here, and values not listed give an empty View.
     */
    public View buildFieldView(FiledTypes scanType, Activity activity, String label, Object field) {
        View rootView;
        switch (scanType) {
            case DD:
                rootView = buildDropDownRow(activity, false, false, label, field, false);
                break;

            case ID:
                rootView = buildDropDownRow(activity, true, false, label, field, false);
                break;
            case TF:
                rootView = buildDropDownRow(activity, true, true, label, field, false);
                break;
            case SF:
                rootView = buildDropDownRow(activity, true, false, label, field, true);
                break;
            case SID:
                rootView = buildDropDownRow(activity, true, false, label, field, true);
                break;
            case LF:
                rootView = buildLabelRow(activity, field, false);
                break;
            case DL:
                rootView = buildLabelRow(activity, field, true);
                break;
            case DDR:
                rootView = buildRangeRowSimple(activity, false, false, false, label, field, false);
                break;
            case IDR:
                rootView = buildRangeRowSimple(activity, true, false, false, label, field, false);
                break;
            case NF:
                rootView = buildRangeRowSimple(activity, true, true, true, label, field, true);
                break;
            case NFR:
                rootView = buildRangeRowSimple(activity, true, true, true, label, field, false);
                break;
            case TFR:
                rootView = buildRangeRowSimple(activity, true, true, false, label, field, false);
                break;
            case DF:
                rootView = buildRangeRow(activity, true, label, field);
                break;
            case DFR:
                rootView = buildRangeRow(activity, false, label, field);
                break;
            default:
                rootView = new View(activity);

        }
        return rootView;
    }

    public View buildFieldViewWithListener(FiledTypes scanType, Activity activity, String label, Object field, Object source, boolean compact) {
        View rootView;
        // Maps each FiledTypes value to a group builder. Unlike buildFieldView, SID is built
        // without scan here, NF goes to the numeric drop-down with input, and LV, EMPTY and
        // unlisted values all give a plain group label. CB uses buildCheckboxRow, which reports
        // through fieldListener rather than dropDownListener.
        switch (scanType) {
            case DD:
                rootView = buildGroupDropDown(activity, false, false, label, field, false, source, compact);
                break;

            case ID:
                rootView = buildGroupDropDown(activity, true, false, label, field, false, source, compact);
                break;
            case TF:
                rootView = buildGroupDropDown(activity, true, true, label, field, false, source, compact);
                break;
            case SF:
                rootView = buildGroupDropDown(activity, true, false, label, field, true, source, compact);
                break;
            case SID:
                rootView = buildGroupDropDown(activity, true, false, label, field, false, source, compact);
                break;
            case LF:
                rootView = buildGroupLabel(activity, field, compact, false, false);
                break;
            case DL:
                rootView = buildGroupLabel(activity, field, compact, true, false);
                break;
            case DDR:
                rootView = buildGroupRangeNumeric(activity, false, false, false, false, label, field, compact);
                break;
            case IDR:
                rootView = buildGroupRangeNumeric(activity, true, false, false, false, label, field, compact);
                break;
            case NF:
                rootView = buildGroupDropDownWithInput(activity, true, true, label, field, false, source, compact, true);
                break;
            case NFR:
                rootView = buildGroupRangeNumeric(activity, true, true, true, false, label, field, compact);
                break;
            case TFR:
                rootView = buildGroupRangeNumeric(activity, true, true, false, false, label, field, compact);
                break;
            case DF:
                rootView = buildGroupRange(activity, true, label, field, compact);
                break;
            case DFR:
                rootView = buildGroupRange(activity, false, label, field, compact);
                break;
            case LV:
                rootView = buildGroupLabel(activity, field, compact, false, false);

                break;
            case CB:
                rootView = buildCheckboxRow(activity, field);
                break;
            case EMPTY:
                rootView = buildGroupLabel(activity, field, compact, false, false);
                break;
            default:
                rootView = buildGroupLabel(activity, field, compact, false, false);

        }

        return rootView;
    }


    public String formatDateParts(int year, int monthOfYear,
                                  int dayOfMonth, SimpleDateFormat dateFormat) {
        // DatePicker months are zero-based, hence the +1. Year y, month 0 and day 5 become
        // "5-1-y", which dayFirstDateFormat accepts with single digits and which is then rewritten
        // in display form. The dateFormat parameter is not read.
        String dateStringFromPicker = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
        try {
            SimpleDateFormat displayformat1 = displayDateFormat;
            SimpleDateFormat parseFormat2 = dayFirstDateFormat;
            Date date = parseFormat2.parse(dateStringFromPicker);
            dateStringFromPicker = displayformat1.format(date);
        } catch (ParseException e) {
            // On a parse failure the exception's message becomes the returned text.
            dateStringFromPicker = e.getLocalizedMessage();
        }
        return dateStringFromPicker;
    }

    public ArrayList removeDuplicates(List<NamedPair> arrayList) {
        // The TreeSet serves only as a seen-set keyed by label ignoring case. The result keeps
        // input order and the first pair for each label, so labels "a", "A", "b" give "a", "b".
        Set<NamedPair> set = new TreeSet<NamedPair>(new Comparator<NamedPair>() {

            @Override
            public int compare(NamedPair o1, NamedPair o2) {
                return o1.label.compareToIgnoreCase(o2.label);
            }
        });
        ArrayList result = new ArrayList();
        for (NamedPair pair : arrayList) {
            if (set.add(pair)) {
                result.add(pair);
            }
        }
        return result;

    }


    /**
     * Parses the json object and get the details
     *
     * @param jsonData - Passed json data
     * @return List of model objects
     */
    public List parseExtensionModels(String jsonData, Object modelList) {
        List<ExtensionModel> modelData = new ArrayList<ExtensionModel>();
        JSONObject jsonObject;
        JSONArray jsonArray = null;
        try {
            // The existing list is copied in first through an unchecked cast, so it must hold
            // ExtensionModel items; the new models are appended after it.
            if (modelList != null) {
                modelData.addAll((List<ExtensionModel>) modelList);
            }
            jsonObject = new JSONObject(jsonData);

            jsonArray = jsonObject.getJSONArray(ApplicationEnum.ENTRIES.getCollectionName());

            // Every key is read with getString, so a single missing key throws JSONException and
            // ends the loop. Models completed before that element are kept and returned, and a
            // parse error before the loop returns only the copied list.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject objectItem = jsonArray.getJSONObject(i);
                ExtensionModel extensionModel = new ExtensionModel();
                extensionModel.setBapiFieldName(objectItem.getString(ApplicationEnum.BAPIFIELDNAME.getCollectionName()));
                extensionModel.setFieldName((objectItem.getString(ApplicationEnum.FIELDNAME.getCollectionName())));
                extensionModel.setScreenName(objectItem.getString(ApplicationEnum.SCREENNAME.getCollectionName()));
                extensionModel.setUiLabel(objectItem.getString(ApplicationEnum.UILABEL.getCollectionName()));
                extensionModel.setUIFieldInputType(objectItem.getString(ApplicationEnum.UIFIELDINPUTTYPE.getCollectionName()));
                extensionModel.setUIValidation(objectItem.getString(ApplicationEnum.UIVALIDATION.getCollectionName()));
                extensionModel.setUIValMsg(objectItem.getString(ApplicationEnum.UIVALMSG.getCollectionName()));
                extensionModel.setMandatory(objectItem.getString(ApplicationEnum.MANDATORY.getCollectionName()));
                extensionModel.setFieldType(objectItem.getString(ApplicationEnum.FIELDTYPE.getCollectionName()));
                extensionModel.setFieldTypeLength(objectItem.getString(ApplicationEnum.FIELDTYPELENGTH.getCollectionName()));
                extensionModel.setTableName(objectItem.getString(ApplicationEnum.TABLENAME.getCollectionName()));
                extensionModel.setUIPosition(objectItem.getString(ApplicationEnum.UIPOSITION.getCollectionName()));
                extensionModel.setOverview(objectItem.getString(ApplicationEnum.OVERVIEW.getCollectionName()));
                extensionModel.setDetails(objectItem.getString(ApplicationEnum.DETAILS.getCollectionName()));
                extensionModel.setTextReq(objectItem.getString(ApplicationEnum.TEXTREQ.getCollectionName()));

                extensionModel.setTextFieldname(objectItem.getString(ApplicationEnum.TEXTFIELDNAME.getCollectionName()));
                extensionModel.setTextTable(objectItem.getString(ApplicationEnum.TEXTTABLE.getCollectionName()));

                extensionModel.setDDFieldName(objectItem.getString(ApplicationEnum.DDFIELDNAME.getCollectionName()));

                extensionModel.setDDTablename(objectItem.getString(ApplicationEnum.DDTABNAME.getCollectionName()));
                extensionModel.setDDDependencyField(objectItem.getString(ApplicationEnum.DDDEPENDENCYFIELD.getCollectionName()));
                extensionModel.setDDCollectionName(objectItem.getString(ApplicationEnum.DDCOLLECTIONNAME.getCollectionName()));
                extensionModel.setDDCollectionFilter(objectItem.getString(ApplicationEnum.DDCOLLECTIONFILTER.getCollectionName()));

                extensionModel.setFieldvalue(objectItem.getString(ApplicationEnum.UI_FIELD_VALUE.getCollectionName()));
                extensionModel.setText(objectItem.getString(ApplicationEnum.TEXT.getCollectionName()));
                modelData.add(extensionModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return modelData;
    }

    public void showDatePicker(Activity activity, View view, ResultCallback resultCallback, String maxValue, String recentValue) throws ParseException {
        dateListener = resultCallback;
        final EditText popupTextBox = (EditText) view;
        final View popupView = View.inflate(activity, R.layout.datepicker_dialog, null);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(popupView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final DatePicker datePicker = (DatePicker) popupView.findViewById(R.id.date_picker);
        // An empty maxValue caps the picker at the current moment and "X" removes the cap. Any
        // other text is parsed as a display date and pushed one day later, so that day itself can
        // still be picked; unparseable text throws ParseException before the dialog appears.
        if (maxValue.isEmpty() && !maxValue.equalsIgnoreCase("X")) {
            datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        } else if (!maxValue.equalsIgnoreCase("X")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(CommonUtils.displayDateFormat.parse(maxValue));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            datePicker.setMaxDate(calendar.getTimeInMillis());
        }
        // A non-empty recentValue is parsed in display form and becomes the earliest selectable
        // date.
        if (recentValue.length() > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(displayDateFormat.parse(recentValue));
            datePicker.setMinDate(calendar.getTimeInMillis());
        }
        // On API 19 and below, the calendar view beside the spinners is hidden.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            datePicker.setCalendarViewShown(false);
        }

        // The picker starts at the date already in the text box, parsed as a display date, or at
        // today when the box is empty. Unparseable box text throws before the dialog is shown.
        Calendar calendar = (popupTextBox.getText().length() > 0) ? CommonUtils.parseCalendar(popupTextBox.getText().toString()) : Calendar.getInstance();
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    }
                });

        Button okButton = (Button) popupView.findViewById(R.id.date_ok);
        Button resetButton = (Button) popupView.findViewById(R.id.date_reset);
        Button cancelButton = (Button) popupView.findViewById(R.id.date_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The chosen date is written into the box in display form, and then the callback
                // receives the box's tag, or "" when there is none, together with the new text.
                popupTextBox.setText(formatDateParts(datePicker.getYear(),
                        datePicker.getMonth(),
                        datePicker.getDayOfMonth(), CommonUtils.displayDateFormat));
                dateListener.onResult(popupTextBox.getTag() != null ? (popupTextBox.getTag().toString()) : "", popupTextBox.getText().toString());
                dialog.dismiss();
            }
        });

        // Reset clears the box and reports "" under the same tag; Cancel below closes the dialog
        // without calling back.
        resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupTextBox.setText("");
                dateListener.onResult(popupTextBox.getTag() != null ? (popupTextBox.getTag().toString()) : "", popupTextBox.getText().toString());
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
