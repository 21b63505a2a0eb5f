/*
 * Checks screen rules that need no server: the login fragment's checks of typed credentials, and
 * the filter fragment's use of saved filters that RacePreferences stores as Gson JSON. Before each
 * test the static singleton fields of RacePreferences and Common are cleared through reflection
 * and RacePreferences is initialised again, so values set by an earlier test are not reused. The
 * login test presets a registered user, then types three bad combinations and reads the newest
 * SweetAlertDialog's text after each click. The filter tests host a FilterFragment in a bare
 * AppCompatActivity, open the saved-filters step, and inspect either the FilterListener output or
 * the JSON left in the preferences.
 */
package com.drabenor.app.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenor.app.R;
import com.drabenor.app.listeners.FilterListener;
import com.drabenor.app.listeners.LoginListener;
import com.drabenor.app.preferences.RacePreferences;
import com.drabenor.app.ui.LoginActivity;
import com.drabenor.app.utils.Common;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The framework's screens: what the login screen refuses before going to the server, and saved
 * filters applied one after the other on the filter screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenRulesTest {

    private RacePreferences prefs;
    private Common common;

    @Before
    public void freshState() throws Exception {
        for (Class<?> type : new Class<?>[] {RacePreferences.class, Common.class}) {
            // Common holds its instance in a field named "common", RacePreferences in "instance";
            // nulling them makes getInstace and getInstance hand out new objects.
            Field shared = type.getDeclaredField(type == Common.class ? "common" : "instance");
            shared.setAccessible(true);
            shared.set(null, null);
        }
        RacePreferences.initialize(RuntimeEnvironment.getApplication());
        prefs = RacePreferences.getInstance();
        common = Common.getInstace();
    }

    private static String alert() {
        // Idles first so a dialog posted by the click is showing before getLatestDialog is read;
        // the cast fails if the newest dialog is not a SweetAlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    @Test
    public void loginNeedsBothFieldsAndTheRegisteredUser() {
        // The registered state the login checks are measured against: resource path, connection
        // id, user name and password.
        prefs.setPrefResPath(RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath());
        prefs.setPrefAppcId("connection-1");
        prefs.setPrefUserName("jdoe");
        prefs.setPrefPassword("Travel#2017");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("login", true)).setup().get();
        View root = activity.getSupportFragmentManager().findFragmentByTag("Login").getView();
        // Each layout holds its EditText at child index 1, which is where the steps below type.
        LinearLayout user = root.findViewById(R.id.user_name_layout);
        LinearLayout password = root.findViewById(R.id.user_pwd_layout);
        View login = root.findViewById(R.id.login_btn);

        ((EditText) user.getChildAt(1)).setText("jdoe");
        ((EditText) password.getChildAt(1)).setText("  ");
        // A password of two spaces counts as missing: the click shows validate_hint.
        login.performClick();
        assertEquals(activity.getString(R.string.validate_hint), alert());

        ((EditText) user.getChildAt(1)).setText("asmith");
        ((EditText) password.getChildAt(1)).setText("Travel#2018");
        // A user other than the registered one is refused with the already-registered message.
        login.performClick();
        assertEquals("Device is already registered.Please unregister and re-open the app to login with other user.",
                alert());

        ((EditText) user.getChildAt(1)).setText("JDOE");
        ((EditText) password.getChildAt(1)).setText("travel#2017");
        // The registered user in upper case with a lower-case password is refused as invalid
        // credentials, so the comparison is case-sensitive; the expected text ends with a space.
        login.performClick();
        assertEquals("Invalid Credentials ", alert());
    }

    /** A product of the app: the filter screen reads its values from the public extensionMap. */
    public static class Product {
        public HashMap<String, String> extensionMap = new HashMap<>();

        Product(String id, String amount, String city) {
            extensionMap.put("ID", id);
            extensionMap.put("AMT", amount);
            extensionMap.put("CITY", city);
        }

        @Override
        public String toString() {
            // Returning the ID makes a filtered list print as "[A]" in the assertion.
            return extensionMap.get("ID");
        }
    }

    private static HashMap<String, String> savedFilter(Context context, String name, String field,
                                                       String relation, String value) {
        // One stored filter: its name, the EXPENSES module, the field, and the relation and value
        // keyed by the app's relation and min_value strings rather than by literal keys.
        HashMap<String, String> filter = new HashMap<>();
        filter.put("filterName", name);
        filter.put("MODULENAME", "EXPENSES");
        filter.put("filter", field);
        filter.put(context.getString(R.string.relation), relation);
        filter.put(context.getString(R.string.min_value), value);
        return filter;
    }

    @Test
    public void savedFiltersNarrowTheListOneAfterTheOther() {
        Context context = RuntimeEnvironment.getApplication();
        // Big keeps AMT greater than 10; Paris keeps CITY equal to paris.
        prefs.setPrefFilterList(new com.google.gson.Gson().toJson(Arrays.asList(
                savedFilter(context, "Big", "AMT", "greater than", "10"),
                savedFilter(context, "Paris", "CITY", "equal to", "paris"))));
        // Trace: A (15, Paris) passes both; B (5) fails Big; C (20, Rome) fails Paris; so only A
        // is expected. Lower-case "paris" still matches "Paris", so the city comparison ignores
        // case.
        common.setProductList(new ArrayList<Object>(Arrays.asList(new Product("A", "15", "Paris"),
                new Product("B", "5", "Paris"), new Product("C", "20", "Rome"))));
        common.setLoginListener(new LoginListener() {
            @Override
            public void loginDataListener(boolean isSuccess, String message, int requestId) {
            }
        });
        final List<Object> result = new ArrayList<>();
        // The listener stores the filtered object, then the header, so after one search they sit
        // at indexes 0 and 1.
        common.setFilterListener(new FilterListener() {
            @Override
            public void getFilteredObject(Object object, int positionType, boolean status, String minText,
                                          String maxText, String header) {
                result.add(object);
                result.add(header);
            }
        });

        // "Big,Paris" preselects both saved filters, which are applied together.
        FilterFragment fragment = showFilter("Big,Paris");

        RecyclerView steps = fragment.getView().findViewById(R.id.left_recyclerview);
        // Step 4 of the left list is the saved-filters step; btn_search then applies the
        // selection.
        fragment.onItemClick(steps, steps.getChildAt(4), 4);
        fragment.getView().findViewById(R.id.btn_search).performClick();

        assertEquals("[A]", result.get(0).toString());
        // The header lists each applied filter name followed by a comma; either order is accepted.
        assertEquals(true, result.get(1).equals("Big,Paris,") || result.get(1).equals("Paris,Big,"));
    }

    /** The filter screen of the EXPENSES module, with the saved filters named in filterData selected. */
    private static FilterFragment showFilter(String filterData) {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putString("MODULENAME", "EXPENSES");
        args.putString("group", "");
        args.putString("filterData", filterData);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so getView works on return; the idle then
        // runs any work the fragment posted.
        startHost().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static AppCompatActivity startHost() {
        org.robolectric.android.controller.ActivityController<AppCompatActivity> controller =
                Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup, so it is already in place when onCreate
        // inflates the views.
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    @Test
    public void deletingASavedFilterKeepsTheSavedFiltersOfOtherModules() {
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> cards = savedFilter(context, "Old", "CITY", "equal to", "rome");
        // This CARDS filter sits between the two EXPENSES filters, so the assertion also checks
        // that deleting keeps another module's entry and keeps the order.
        cards.put("MODULENAME", "CARDS");
        prefs.setPrefFilterList(new com.google.gson.Gson().toJson(Arrays.asList(
                savedFilter(context, "Big", "AMT", "greater than", "10"), cards,
                savedFilter(context, "Paris", "CITY", "equal to", "paris"))));
        FilterFragment fragment = showFilter("");

        RecyclerView steps = fragment.getView().findViewById(R.id.left_recyclerview);
        fragment.onItemClick(steps, steps.getChildAt(4), 4);
        RecyclerView names = fragment.getView().findViewById(R.id.right_recyclerview);
        // Measuring and laying out the right list gives it child views; child 0 is the first
        // EXPENSES filter, Big.
        names.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        names.layout(0, 0, 1080, 1920);
        // The long press asks for confirmation; confirming and idling lets the deletion be written
        // to the preferences.
        fragment.onItemLongClick(names, names.getChildAt(0), 0);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Reads the stored JSON back as raw maps; "[Old, Paris]" means only Big was removed and
        // the remaining order was kept.
        List<HashMap> stored = new com.google.gson.Gson().fromJson(prefs.getPrefFilterList(),
                new com.google.gson.reflect.TypeToken<List<HashMap>>() {
                }.getType());
        List<Object> left = new ArrayList<>();
        for (HashMap filter : stored) {
            left.add(filter.get("filterName"));
        }
        assertEquals("[Old, Paris]", left.toString());
    }
}
