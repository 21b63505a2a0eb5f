/*
 * Expands trips into lists of calendar days and maps extension-field JSON onto ExtensionModel
 * through reflection. EXTENSION_KEYS drives both parseExtensions, which calls each setter with the
 * JSON value, and processExtensions, which derives each getter from the setter name to replace
 * nulls with "". Parsing and reflection errors are printed, not thrown, so callers get a list
 * back, possibly shorter than the input.
 */
package com.brivatec.mtravel.utils;

import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.models.TripsCreated;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Day ranges of trips and the extension fields that travel with an item as a JSON array.
 */
public class DateUtils {

    /**
     * The shared instance, created on the first getInstance call.
     */
    private static DateUtils instance;

    /** JSON keys of an extension field and the ExtensionModel setters they fill. */
    private static final String[][] EXTENSION_KEYS = {
            {"TEXTFIELDNAME", "setTextFieldname"}, {"TEXTTABLE", "setTextTable"},
            {"DDCOLLECTIONFILTER", "setDDCollectionFilter"}, {"CATEGORY", "setmCategoryValue"},
            {"DDCOLLECTIONNAME", "setDDCollectionName"}, {"DDDEPENDENCYFIELD", "setDDDependencyField"},
            {"DDTABNAME", "setDDTablename"}, {"DDFIELDNAME", "setDDFieldName"}, {"TEXT", "setText"},
            {"TEXTREQ", "setTextReq"}, {"MODULENAME", "setmModuleName"}, {"BAPIFIELDNAME", "setBapiFieldName"},
            {"UIFIELDINPUTTYPE", "setUIFieldInputType"}, {"UIPOSITION", "setUIPosition"},
            {"UILABEL", "setUiLabel"}, {"DETAILS", "setDetails"}, {"OVERVIEW", "setOverview"},
            {"FIELDVALUE", "setFieldvalue"}, {"FIELDTYPELENGTH", "setFieldTypeLength"},
            {"FIELDTYPE", "setFieldType"}, {"FIELDNAME", "setFieldName"}, {"TABLENAME", "setTableName"},
            {"SCREENNAME", "setScreenName"}, {"UIVALMSG", "setUIValMsg"}, {"UIVALIDATION", "setUIValidation"},
            {"ACTIVE", "setmActive"}, {"DEFAULTVALUE", "setDdDefaultValue"}, {"MANDATORY", "setMandatory"}};

    public static DateUtils getInstance() {
        if (instance == null) {
            instance = new DateUtils();
        }
        return instance;
    }

    /**
     * Whitespace-only counts as blank: "  " gives true, " a " gives false.
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** Every day from start to end, both included, each at midnight. */
    public List<Date> getDaysBetween(Date start, Date end) {
        List<Date> days = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.setTime(start);
        // Only the start is cut to midnight and the end keeps its time: start Jan 1 15:00 and end
        // Jan 3 10:00 give Jan 1, 2 and 3, while an end before the start's midnight gives an empty
        // list.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        while (!day.getTime().after(end)) {
            days.add(day.getTime());
            // Calendar.add rolls across month and year ends, so Jan 31 is followed by Feb 1.
            day.add(Calendar.DATE, 1);
        }
        return days;
    }

    /** The days of all trips, each trip's DATV1 to DATB1 in the display form ("Jan 01, 2018"). */
    public List<Date> getDatesFromPeriod(List<TripsCreated> trips) {
        List<Date> days = new ArrayList<>();
        for (TripsCreated trip : trips) {
            try {
                // A trip whose DATV1 or DATB1 fails to parse adds no days while the others still
                // do; overlapping trips each add their shared days, so the list can hold
                // duplicates.
                days.addAll(getDaysBetween(CommonUtils.displayDateFormat.parse(trip.getDATV1()),
                        CommonUtils.displayDateFormat.parse(trip.getDATB1())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return days;
    }

    /** Reads an EXTENSION JSON array into models; keys an entry lacks stay "". */
    public ArrayList<ExtensionModel> parseExtensions(String json) {
        ArrayList<ExtensionModel> models = new ArrayList<>();
        try {
            // A malformed array, or a setter missing from ExtensionModel, ends the parse at that
            // entry; entries already added are returned and the half-filled one is dropped.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ExtensionModel model = new ExtensionModel();
                for (String[] key : EXTENSION_KEYS) {
                    // optString with a "" fallback leaves absent keys as "" and turns present
                    // values into strings.
                    ExtensionModel.class.getMethod(key[1], String.class).invoke(model, object.optString(key[0], ""));
                }
                models.add(model);
            }
        } catch (JSONException | ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return models;
    }

    /** Turns unset (null) texts into "" and orders the fields by their UI position. */
    public void processExtensions(List<ExtensionModel> models) {
        for (ExtensionModel model : models) {
            try {
                for (String[] key : EXTENSION_KEYS) {
                    // setTextTable gives getTextTable and setmActive gives getmActive;
                    // replaceFirst changes only the leading "set".
                    Method getter = ExtensionModel.class.getMethod(key[1].replaceFirst("set", "get"));
                    // Only null values are filled; existing texts, including "", stay as they are.
                    if (getter.invoke(model) == null) {
                        ExtensionModel.class.getMethod(key[1], String.class).invoke(model, "");
                    }
                }
            } catch (ReflectiveOperationException e) {
                // A failing lookup on one model skips its remaining keys, but the loop goes on
                // with the next model.
                e.printStackTrace();
            }
        }
        Collections.sort(models, ExtensionModel.positionComparator);
    }
}
