/*
 * Checks the framework's rules through Common and ExtensionValidation using plain products whose
 * toString is their ID, so each assertion compares a filtered, sorted or validated outcome as a
 * short list of IDs or a code-and-message string. Before every test the shared Common instance is
 * cleared by reflection and fetched again. A bare activity supplies string resources and a
 * context. The filter and validate helpers build the inputs each framework call expects and read
 * its outcome back as text.
 */
package com.drabenor.app.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.drabenor.app.R;
import com.drabenor.app.listeners.UiValidationListener;
import com.drabenor.app.models.ItemModel;
import com.drabenor.app.models.MplExtensionModel;
import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The framework's own rules, through Common and ExtensionValidation: the relations of the filter
 * screen, sorting and grouping, the (E)/(W)/(I) extension validation messages and the online
 * filter string.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkRulesTest {

    /** A product as the app hands it to the framework: its values in a public extensionMap. */
    public static class Product {
        public HashMap<String, String> extensionMap = new HashMap<>();

        /**
         * Takes alternating keys and values, so an odd count throws ArrayIndexOutOfBoundsException
         * when reading the value for the last key; a repeated key keeps its later value.
         */
        Product(String... keyValues) {
            for (int i = 0; i < keyValues.length; i += 2) {
                extensionMap.put(keyValues[i], keyValues[i + 1]);
            }
        }

        @Override
        public String toString() {
            // Only the ID, so a list of products prints as, for example, [5, 10], and filter and
            // sort results can be compared as strings.
            return extensionMap.get("ID");
        }
    }

    private Common common;
    private Activity activity;

    @Before
    public void freshCommon() throws Exception {
        // Clears Common's private static field common before getInstace runs, so no test sees
        // state that an earlier test left in the shared instance.
        Field shared = Common.class.getDeclaredField("common");
        shared.setAccessible(true);
        shared.set(null, null);
        common = Common.getInstace();
        // Created but never set up: it only serves string resources and a context for the
        // predicate.
        activity = Robolectric.buildActivity(Activity.class).get();
    }

    private String filter(String op, String field, String min, String max, List<Product> products) {
        // The saved filter-screen values: the key filter names the compared field, and the bounds
        // sit under the texts of R.string.min_value and R.string.max_value, so those keys follow
        // the resource strings.
        HashMap<String, String> saved = new HashMap<>();
        saved.put("filter", field);
        saved.put(activity.getString(R.string.min_value), min);
        saved.put(activity.getString(R.string.max_value), max);
        // A raw Predicate as returned; FluentIterable keeps the products it accepts in list order.
        Predicate predicate = common.getFilterPredicate(op, saved, activity);
        return FluentIterable.from(products).filter(predicate).toList().toString();
    }

    @Test
    public void eachRelationFiltersNumbersAndText() {
        List<Product> amounts = new ArrayList<>();
        for (String amount : new String[] {"5", "10", "15", "20", "25"}) {
            amounts.add(new Product("ID", amount, "AMT", amount));
        }
        // With bounds 10 and 20, the single-bound relations compare against the minimum only: LT
        // keeps 5, GE keeps 10 to 25, and NE drops just 10.
        assertEquals("[5]", filter("LT", "AMT", "10", "20", amounts));
        assertEquals("[5, 10]", filter("LE", "AMT", "10", "20", amounts));
        assertEquals("[10]", filter("EQ", "AMT", "10", "20", amounts));
        assertEquals("[5, 15, 20, 25]", filter("NE", "AMT", "10", "20", amounts));
        assertEquals("[10, 15, 20, 25]", filter("GE", "AMT", "10", "20", amounts));
        assertEquals("[15, 20, 25]", filter("GT", "AMT", "10", "20", amounts));
        // BT and NBT both leave out the bounds themselves: 10 and 20 pass neither, so BT keeps
        // only 15 and NBT only 5 and 25.
        assertEquals("[15]", filter("BT", "AMT", "10", "20", amounts));
        assertEquals("[5, 25]", filter("NBT", "AMT", "10", "20", amounts));

        // Text is matched by EQ alone, ignoring case; the other relations let it through.
        List<Product> cities = Arrays.asList(new Product("ID", "Paris", "CITY", "Paris"),
                new Product("ID", "Rome", "CITY", "Rome"));
        assertEquals("[Paris]", filter("EQ", "CITY", "paris", "", cities));
        assertEquals("[Paris, Rome]", filter("GT", "CITY", "Oslo", "", cities));
    }

    @Test
    public void sortsInsideGroupsAndOrdersTheGroups() throws Exception {
        // A List of Object because getSortAndGroupList takes one; the products arrive unsorted by
        // both city and amount.
        List<Object> products = new ArrayList<Object>(Arrays.asList(
                new Product("ID", "b2", "CITY", "Rome", "AMT", "2"),
                new Product("ID", "a1", "CITY", "Paris", "AMT", "1"),
                new Product("ID", "b9", "CITY", "Rome", "AMT", "9"),
                new Product("ID", "a7", "CITY", "Paris", "AMT", "7")));
        // Grouped by CITY and sorted by AMT inside each group: descending puts a7 before a1 and b9
        // before b2, while Paris stays ahead of Rome in either direction.
        assertEquals("[a7, a1, b9, b2]", common.getSortAndGroupList("CITY", "AMT", false, products).toString());
        assertEquals("[a1, a7, b2, b9]", common.getSortAndGroupList("CITY", "AMT", true, products).toString());
        // With an empty group field there is one sort over all four: ascending amounts 1, 2, 7, 9
        // read as a1, b2, a7, b9.
        assertEquals("[a1, b2, a7, b9]", common.getSortAndGroupList("", "AMT", true, products).toString());
        assertEquals("[b9, a7, b2, a1]", common.getSortAndGroupList("", "AMT", false, products).toString());
    }

    private MplExtensionModel rule(String field, String validation, String message) {
        MplExtensionModel model = new MplExtensionModel();
        model.Fieldname = field;
        model.UiValidation = validation;
        model.UiValidationMsg = message;
        return model;
    }

    /**
     * Runs the rules on one item holding the three values and returns the reported request id and
     * message joined by a colon, or null if the listener is never called.
     */
    private String validate(String qty, String amount, String note) {
        ItemModel item = new ItemModel();
        item.itemsData = Arrays.asList(
                rule("QTY", "QTY:(M)QTY QTY EQ MANDIT", "(E)Enter a value for "),
                rule("AMT", "AMT:(N)AMT AMT GT (V)100", "(W)Check the amount of "),
                rule("NOTE", "NOTE:(N)NTE NOTE EQ EMPTY", "(I)A note is kept for "),
                rule("DATE", "", "(E)never checked"));
        item.extensionMap = new HashMap<>();
        item.extensionMap.put("QTY", qty);
        item.extensionMap.put("AMT", amount);
        item.extensionMap.put("NOTE", note);
        // A one-element array lets the anonymous listener hand the result out; reading it right
        // after checkValidations relies on the listener being called before that call returns.
        final String[] result = new String[1];
        new ExtensionValidation<>(new ArrayList<>(Collections.singletonList(item)), new UiValidationListener() {
            @Override
            public void getValidationsResult(int requestId, String message) {
                result[0] = requestId + ":" + message;
            }
        }, false).checkValidations();
        return result[0];
    }

    @Test
    public void validationReportsTheMostSevereMessagesOnly() {
        // A blank quantity counts as missing, and the error wins even though the amount of 150
        // would also raise the warning; id 1 goes with (E), 2 with (W) and 3 with (I). The level
        // prefix is dropped and the name appended is the token after (M) or (N), which is why the
        // note rule reports NTE rather than NOTE.
        assertEquals("1:Enter a value for QTY\n", validate(" ", "150", "x"));
        assertEquals("2:Check the amount of AMT\n", validate("3", "150", "x"));
        assertEquals("3:A note is kept for NTE\n", validate("3", "90", "x"));
        // Each run starts afresh: nothing of the earlier runs is reported again.
        assertEquals("0:", validate("3", "90", ""));
    }

    @Test
    public void onlineFilterJoinsConditionsWithPlusForSpaces() {
        FilterParams params = new FilterParams();
        params.put("APPNAME", "Travel App");
        // Online, the spaces around eq and inside the quoted value all become plus signs.
        assertEquals("/ScopingCollection?$filter=APPNAME+eq+'Travel+App'",
                common.getAbsoluteUrl("ScopingCollection", common.getCommonFilters(true, params)));
        params.put("MODULENAME", "M1");
        String url = common.getAbsoluteUrl("DynamicExtensionCollection", common.getCommonFilters(true, params));
        // Both orders of the two conditions are accepted, so the test does not depend on the order
        // in which FilterParams yields its entries.
        assertEquals(true, url.equals("/DynamicExtensionCollection?$filter=APPNAME+eq+'Travel+App'+and+MODULENAME+eq+'M1'")
                || url.equals("/DynamicExtensionCollection?$filter=MODULENAME+eq+'M1'+and+APPNAME+eq+'Travel+App'"));
        // Offline the same conditions keep their spaces and lose those inside values.
        assertEquals("/ScopingCollection?$filter=APPNAME eq 'TravelApp'", common.getAbsoluteUrl("ScopingCollection",
                common.getCommonFilters(false, single("APPNAME", "Travel App"))));
        // A null filter adds no query part at all.
        assertEquals("/LogonUserDetailsCollection", common.getAbsoluteUrl("LogonUserDetailsCollection", null));
    }

    private static FilterParams single(String key, String value) {
        FilterParams params = new FilterParams();
        params.put(key, value);
        return params;
    }

    @Test
    public void formulaWithANegativeResultOrARepeatedOperatorIsComputed() throws Exception {
        final String[] results = new String[2];
        // A formula that never ends its reduction would hang the screen; here it only fails.
        Thread formulas = new Thread(new Runnable() {
            @Override
            public void run() {
                // The sum runs first: 1+2+3 repeats the + operator and is expected to reduce to
                // 6.0, then 2-5 must give the negative result -3.0, both as decimal text.
                results[1] = common.findValueInBraces("1+2+3");
                results[0] = common.findValueInBraces("2-5");
            }
        });
        // A daemon thread does not keep the JVM alive if a reduction never ends, and join waits at
        // most ten seconds; an unfinished thread leaves its result null, so the assertions fail.
        formulas.setDaemon(true);
        formulas.start();
        formulas.join(10000);
        assertEquals("6.0", results[1]);
        assertEquals("-3.0", results[0]);
    }
}
