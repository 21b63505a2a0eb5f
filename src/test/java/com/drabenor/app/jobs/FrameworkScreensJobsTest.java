/*
 * Drives the configuration-driven screens end to end against one StandinServer that serves the
 * whole class. Before each test the RacePreferences and Common singletons are reset; the server
 * keeps running. Most tests start with login(), which fills the settings, logs in and builds
 * MainFragmentActivity from the intent it starts. Static helpers build on each other: openModule
 * taps a home tile; groupBy, openFilter, filterStep and saveFilter drive the sort and filter tabs;
 * rows and texts flatten what a screen shows; postings asks the server for a row count over HTTP.
 * waitFor does all the waiting by idling the main looper and polling a condition, and DeviceToast
 * makes each text toast carry its message in a view.
 */
package com.drabenor.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.drabenor.app.R;
import com.drabenor.app.adapters.ListScreenAdapter;
import com.drabenor.app.dialogs.CustomPasscodeAlertDialog;
import com.drabenor.app.fragments.FilterFragment;
import com.drabenor.app.preferences.RacePreferences;
import com.drabenor.app.ui.LoginActivity;
import com.drabenor.app.ui.MainFragmentActivity;
import com.drabenor.app.ui.ScanActivity;
import com.drabenor.app.utils.Common;
import com.github.mikephil.charting.charts.PieChart;
import com.google.common.collect.Multimap;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sybase.persistence.DataVault;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import standin.server.StandinServer;

/**
 * The framework's own configuration-driven screens, from login on, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameworkScreensJobsTest.DeviceToast.class)
public class FrameworkScreensJobsTest {

    /** A text toast as a device gives it to an app of target SDK 25: with its view (Robolectric's has none). */
    @Implements(Toast.class)
    public static class DeviceToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Built on ShadowToast.makeText, then given a LinearLayout whose only child is a
            // TextView with id android.R.id.message holding the same text.
            Toast toast = ShadowToast.makeText(context, text, duration);
            LinearLayout view = new LinearLayout(context);
            TextView message = new TextView(context);
            message.setId(android.R.id.message);
            message.setText(text);
            view.addView(message);
            toast.setView(view);
            return toast;
        }
    }

    /** One server for the class: the framework keeps its opened stores in statics across tests. */
    private static StandinServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // start(0) takes any free port; login() and postings() read it back through server.port().
        server = new StandinServer();
        server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void start() throws Exception {
        // Only the two singletons are cleared; the class-wide server and the rows posted to it
        // persist from test to test.
        for (Class<?> type : new Class<?>[] {RacePreferences.class, Common.class}) {
            Field shared = type.getDeclaredField(type == Common.class ? "common" : "instance");
            shared.setAccessible(true);
            shared.set(null, null);
        }
        RacePreferences.initialize(RuntimeEnvironment.getApplication());
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // The sleep sits in the loop's update clause, so the first check runs at once; each check
        // follows an idle of the main looper; after 60 s AssertionError "timed out" is thrown.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * The view with this id must be an EditText, or the cast throws ClassCastException.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Settings, then login as jdoe: the framework opens its home screen, which is returned. */
    MainFragmentActivity login() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("login", true)).setup().get();
        View root = activity.getSupportFragmentManager().findFragmentByTag("Settings").getView();
        type(root, R.id.host_address, "127.0.0.1");
        type(root, R.id.mbs_port, String.valueOf(server.port()));
        // The same application path that postings() queries on the server.
        type(root, R.id.app_id, "com.example.race.resources");
        root.findViewById(R.id.save_settings_btn).performClick();
        // Saving the settings brings up the Login fragment later, so the test waits for its tag
        // before reading its view.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("Login") != null);
        root = activity.getSupportFragmentManager().findFragmentByTag("Login").getView();
        ((EditText) ((LinearLayout) root.findViewById(R.id.user_name_layout)).getChildAt(1)).setText("jdoe");
        ((EditText) ((LinearLayout) root.findViewById(R.id.user_pwd_layout)).getChildAt(1)).setText("Travel#2017");
        root.findViewById(R.id.login_btn).performClick();
        final Intent[] next = new Intent[1];
        // The lambda stores the started intent in next[0] (an array, so the lambda can write to
        // it) and waits until that intent names a component.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        assertEquals(MainFragmentActivity.class.getName(), next[0].getComponent().getClassName());
        // The home screen is built from the captured intent, so it receives whatever extras login
        // put into it.
        return Robolectric.buildActivity(MainFragmentActivity.class, next[0]).setup().get();
    }

    static RecyclerView grid(MainFragmentActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag("HOME").getView()
                .findViewById(R.id.header_recycler_view);
    }

    static RecyclerView laidOut(RecyclerView list) {
        // An exact 1080x1920 measure and layout gives the RecyclerView its child views; a list
        // that never had a layout pass has no children for getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static void clickMenu(MainFragmentActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        ((LinearLayout) shadowOf(activity).getOptionsMenu().findItem(id).getActionView()).getChildAt(0).performClick();
    }

    static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the confirm button of the newest dialog, then idles so work posted by its handler
        // runs.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsTheModulesOfTheAppRefreshesAndLogsOut() throws Exception {
        final MainFragmentActivity home = login();
        // Waits for a filled adapter before the layout pass; with none yet, getChildAt(0) would
        // return null.
        waitFor(() -> grid(home).getAdapter() != null && grid(home).getAdapter().getItemCount() > 0);
        View tile = laidOut(grid(home)).getChildAt(0);
        TextView title = tile.findViewById(R.id.home_title);
        assertEquals(2, grid(home).getAdapter().getItemCount());
        assertEquals("Plants", title.getText().toString());
        assertEquals(Color.parseColor("#12344D"), title.getCurrentTextColor());
        assertEquals("\ue9b0", ((TextView) tile.findViewById(R.id.home_list_icon)).getText().toString());
        assertEquals(Color.parseColor("#1F6FB2"), ((TextView) tile.findViewById(R.id.home_list_icon)).getCurrentTextColor());

        final RecyclerView.Adapter<?> first = grid(home).getAdapter();
        clickMenu(home, R.id.action_refresh);
        // Refresh is recognised by a new adapter instance, checked by identity against first, that
        // again holds two modules.
        waitFor(() -> grid(home).getAdapter() != first && grid(home).getAdapter().getItemCount() == 2);

        clickMenu(home, R.id.action_logout);
        confirm();
        // After logout is confirmed, home starts LoginActivity with login=true and finishes
        // itself.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, next.getBooleanExtra("login", false));
        assertEquals(true, home.isFinishing());
    }

    /** Logs in and taps the home tile at the position; returns the screen it opens, by its tag. */
    static Fragment openModule(final MainFragmentActivity home, int tile, final String screen) throws Exception {
        // Tile 0 opens PLANT_LIST and tile 1 opens PLANT_SEARCH in these tests.
        waitFor(() -> grid(home).getAdapter() != null && grid(home).getAdapter().getItemCount() > 0);
        laidOut(grid(home)).getChildAt(tile).findViewById(R.id.parent_layout).performClick();
        // Waits for the view as well as the tag, since getView is read right after the method
        // returns.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(screen) != null
                && home.getSupportFragmentManager().findFragmentByTag(screen).getView() != null);
        return home.getSupportFragmentManager().findFragmentByTag(screen);
    }

    static String rows(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Joins each item's KEYVALUES with spaces and trims the trailing one; an empty list
            // gives "".
            b.append(((ListScreenAdapter) list.getAdapter()).getItem(i).KEYVALUES).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void listShowsRowsSearchesAndGroups() throws Exception {
        MainFragmentActivity home = login();
        View screen = openModule(home, 0, "PLANT_LIST").getView();
        final RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("1000 2000 3000", rows(list));

        ((SearchView) screen.findViewById(R.id.searchView1)).setQuery("boston", false);
        // "boston" leaves one row; clearing the query restores all three.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        ((SearchView) screen.findViewById(R.id.searchView1)).setQuery("", false);
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // Group by country: the rows come in groups, each under its header with the group's size.
        groupBy(home, screen, "Country");
        // Grouped by country, the DE plants 1000 and 3000 come before US plant 2000.
        assertEquals("1000 3000 2000", rows(list));
        ListScreenAdapter adapter = (ListScreenAdapter) list.getAdapter();
        // The header for position 0 is created and bound directly, and texts flattens it to label
        // and group size: "Country: DE|2|".
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(list);
        adapter.onBindHeaderViewHolder(header, 0);
        assertEquals("Country: DE|2|", texts(header.itemView));
    }

    static void groupBy(MainFragmentActivity home, View screen, String label) {
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        View sort = home.getSupportFragmentManager().findFragmentByTag("sort").getView();
        RecyclerView fields = laidOut(sort.findViewById(R.id.recyclerview));
        // Every laid-out field whose name equals label is clicked; when none matches, nothing is
        // clicked and no error is raised.
        for (int i = 0; i < fields.getChildCount(); i++) {
            TextView name = fields.getChildAt(i).findViewById(R.id.item_name);
            if (name.getText().toString().equals(label)) {
                fields.getChildAt(i).performClick();
            }
        }
        sort.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the step of the filter screen's left list, then the value shown on the right. */
    static void filterStep(FilterFragment filter, int step, String value, boolean longPress) {
        // The left list is laid out so the step's child exists, and the right list is laid out
        // only after the click, once it shows that step's values.
        RecyclerView left = laidOut(filter.getView().findViewById(R.id.left_recyclerview));
        filter.onItemClick(left, left.getChildAt(step), step);
        RecyclerView right = laidOut(filter.getView().findViewById(R.id.right_recyclerview));
        // Only laid-out children are searched; the first match is tapped or long-pressed, and no
        // match throws AssertionError.
        for (int i = 0; i < right.getChildCount(); i++) {
            if (((TextView) right.getChildAt(i).findViewById(R.id.item_name)).getText().toString().equals(value)) {
                if (longPress) {
                    filter.onItemLongClick(right, right.getChildAt(i), i);
                } else {
                    filter.onItemClick(right, right.getChildAt(i), i);
                }
                return;
            }
        }
        throw new AssertionError("no " + value + " in step " + step);
    }

    @Test
    public void listGraphSliceAndSavedFiltersNarrowTheRows() throws Exception {
        MainFragmentActivity home = login();
        View screen = openModule(home, 0, "PLANT_LIST").getView();
        final RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        groupBy(home, screen, "Country");

        // The graph has a slice per country; tapping the US slice leaves its plants in the list.
        screen.findViewById(R.id.graph_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment graph = home.getSupportFragmentManager().findFragmentByTag("graph");
        PieChart chart = graph.getView().findViewById(R.id.chart1);
        // A 400x400 layout puts the chart's centre at (200, 200).
        chart.layout(0, 0, 400, 400);
        // GraphFragment draws a slice per key of its "sortmap", in key order clockwise from 0 degrees.
        Multimap<String, ?> groups = (Multimap<String, ?>) graph.getArguments().getSerializable("sortmap");
        assertEquals(2, groups.keySet().size());
        // before counts the rows of all groups that come ahead of US in key order.
        float before = 0;
        for (String key : groups.keySet()) {
            if (key.equals("US")) {
                break;
            }
            before += groups.get(key).size();
        }
        // Angle to the middle of the US slice, as a share of all rows (Multimap.size counts every
        // value). Example: DE with 2 rows and US with 1 gives (2 + 0.5) / 3 × 360 = 300°; at
        // radius 100 the tap lands at about (250, 113).
        double angle = Math.toRadians(360 * (before + groups.get("US").size() / 2f) / groups.size());
        float x = 200 + 100 * (float) Math.cos(angle);
        float y = 200 + 100 * (float) Math.sin(angle);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the US plant remains after the slice tap.
        assertEquals("2000", rows(list));

        // Filters "Capacity greater than 60" and "Country equal to DE" are saved and applied
        // together; unticking one leaves the other applied; a saved filter is deleted again.
        FilterFragment filter = openFilter(home, screen);
        // Big keeps capacity greater than 60; German keeps country DE.
        saveFilter(filter, "Capacity", "greater than", "60", "Big");
        saveFilter(filter, "Country", "equal to", "DE", "German");
        // Step 4 lists the saved filters; tapping Big ticks it.
        filterStep(filter, 4, "Big", false);
        // German, the second saved filter, is ticked beside Big.
        RecyclerView saved = laidOut(filter.getView().findViewById(R.id.right_recyclerview));
        filter.onItemClick(saved, saved.getChildAt(1), 1);
        filter.getView().findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With both filters ticked only 1000 remains: of the DE plants 1000 and 3000, only 1000
        // has capacity greater than 60.
        assertEquals("1000", rows(list));

        filter = openFilter(home, screen);
        // On the reopened screen the previous selection is still ticked, so tapping Big unticks it
        // and German alone gives the DE plants.
        filterStep(filter, 4, "Big", false);
        filter.getView().findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1000 3000", rows(list));

        filter = openFilter(home, screen);
        // Long-pressing Big and confirming deletes it, so the stored JSON no longer contains it.
        filterStep(filter, 4, "Big", true);
        confirm();
        assertEquals(false, RacePreferences.getInstance().getPrefFilterList().contains("Big"));
    }

    static FilterFragment openFilter(MainFragmentActivity home, View screen) {
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return (FilterFragment) home.getSupportFragmentManager().findFragmentByTag("filter");
    }

    /** Sets field, relation and value on the filter screen and saves them under the name. */
    static void saveFilter(FilterFragment filter, String field, String relation, String value, String name) {
        // Steps 0, 1 and 2 choose field, relation and value; btn_search then opens an AlertDialog
        // whose view is the name field, and its positive button saves the filter.
        filterStep(filter, 0, field, false);
        filterStep(filter, 1, relation, false);
        filterStep(filter, 2, value, false);
        filter.getView().findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String texts(View view) {
        // A TextView gives its text plus "|"; a ViewGroup gives its children's results depth
        // first, in child order; any other view gives "".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                b.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** Opens the plants list and taps its first row (plant 1000); returns the details screen. */
    static Fragment openFirstPlant(MainFragmentActivity home) throws Exception {
        View screen = openModule(home, 0, "PLANT_LIST").getView();
        final RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Row 0 is plant 1000; its details fragment is tagged ListDetails.
        laidOut(list).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentByTag("ListDetails");
    }

    @Test
    public void detailsShowHeaderTabsLineItemsAndApprovers() throws Exception {
        MainFragmentActivity home = login();
        View details = openFirstPlant(home).getView();
        String header = texts(details.findViewById(R.id.extended_layout));
        assertEquals(true, header.contains("Plant|Scan|1000|") && header.contains("City|Scan|Berlin|"));
        assertEquals(true, header.contains("Last audit|15.03.2017|"));
        TabLayout tabs = details.findViewById(R.id.tabs);
        assertEquals("Items", tabs.getTabAt(0).getText().toString());
        assertEquals("Approvers", tabs.getTabAt(1).getText().toString());
        assertEquals("2", ((TextView) details.findViewById(R.id.items_count)).getText().toString());

        // A line item opens its detail view, stepping to the next item and back.
        LinearLayout items = details.findViewById(R.id.linear_list);
        // The first line item opens lineDetails; back_up and back_down change the item shown in
        // that same view, from M-01 to M-02 and back.
        items.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View line = home.getSupportFragmentManager().findFragmentByTag("lineDetails").getView();
        assertEquals(true, texts(line).contains("M-01"));
        LinearLayout arrows = (LinearLayout) shadowOf(home).getOptionsMenu().findItem(R.id.action_back_right).getActionView();
        arrows.findViewById(R.id.back_up).performClick();
        assertEquals(true, texts(line).contains("M-02"));
        arrows.findViewById(R.id.back_down).performClick();
        assertEquals(true, texts(line).contains("M-01"));

        // The approvers tab: each approver with the colour of its status.
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The details view is looked up again after the back press rather than reusing the earlier
        // reference.
        details = home.getSupportFragmentManager().findFragmentByTag("ListDetails").getView();
        ((TabLayout) details.findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Each approver's status text takes the colour resource that matches its status:
        // approve_green for the first row, approve_blue for the second.
        RecyclerView approvers = laidOut(details.findViewById(R.id.frame_container).findViewById(R.id.recyclerview));
        TextView status = approvers.getChildAt(0).findViewById(R.id.status_msg);
        assertEquals("JDOE|Approved", ((TextView) approvers.getChildAt(0).findViewById(R.id.user_name)).getText() + "|" + status.getText());
        assertEquals(home.getResources().getColor(R.color.approve_green), status.getCurrentTextColor());
        status = approvers.getChildAt(1).findViewById(R.id.status_msg);
        assertEquals(home.getResources().getColor(R.color.approve_blue), status.getCurrentTextColor());
    }

    @Test
    public void searchFormChecksMandatoryFieldsAndFillsItsPickers() throws Exception {
        final MainFragmentActivity home = login();
        final View form = openModule(home, 1, "PLANT_SEARCH").getView();
        final android.widget.TableLayout fields = form.findViewById(R.id.extended_layout);
        waitFor(() -> fields.getChildCount() == 8);
        // The first child of rows 0, 2 and 4 holds the field labels.
        assertEquals("Plant|Last audit|Capacity|", ((TextView) ((android.view.ViewGroup) fields.getChildAt(0)).getChildAt(0)).getText()
                + "|" + ((TextView) ((android.view.ViewGroup) fields.getChildAt(2)).getChildAt(0)).getText()
                + "|" + ((TextView) ((android.view.ViewGroup) fields.getChildAt(4)).getChildAt(0)).getText() + "|");

        form.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A search with no plant chosen is refused with "Please Fill Plant".
        assertEquals("Please Fill Plant", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
        ShadowDialog.getLatestDialog().dismiss();

        // The dropdown lists the plants from the server; the date picker sets the audit date.
        ((LinearLayout) ((android.view.ViewGroup) fields.getChildAt(0)).getChildAt(2)).getChildAt(0).performClick();
        // The plant dropdown opens a dialog whose list loads from the server, so the test waits
        // for that list to appear.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview) != null);
        RecyclerView choices = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview));
        assertEquals(3, choices.getAdapter().getItemCount());
        choices.getChildAt(1).performClick();
        LinearLayout date = (LinearLayout) ((LinearLayout) ((android.view.ViewGroup) fields.getChildAt(2)).getChildAt(1)).getChildAt(0);
        date.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // DatePicker months are zero-based, so updateDate(2017, 2, 15) picks 15 March, shown as
        // "15.03.2017".
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((android.widget.DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2017, 2, 15);
        picker.findViewById(R.id.date_ok).performClick();
        assertEquals("15.03.2017", ((TextView) date.getChildAt(0)).getText().toString());
    }

    /** Waits until the details screen has read its posting defaults, then taps its confirm button. */
    static void confirmDetails(final Fragment details) throws Exception {
        // Reads the private postingPayloadlist by reflection and waits until it is filled;
        // renaming that field makes this throw NoSuchFieldException.
        final Field defaults = details.getClass().getDeclaredField("postingPayloadlist");
        defaults.setAccessible(true);
        waitFor(() -> !((java.util.List<?>) defaults.get(details)).isEmpty());
        details.getView().findViewById(R.id.btn_search).performClick();
    }

    @Test
    public void confirmValidatesTheLineItemsThenPostsTheBatch() throws Exception {
        // The server's count is taken first because rows posted by earlier tests stay on the
        // class-wide server.
        final int postings = postings();
        final MainFragmentActivity home = login();
        // Plant 3000 has an item without quantity: the rule stops the posting.
        View screen = openModule(home, 0, "PLANT_LIST").getView();
        final RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Row 2 is plant 3000. No condition marks its refusal, so the test sleeps 1 s, idles, and
        // checks that the newest dialog is not a SweetAlertDialog (a null dialog also passes).
        laidOut(list).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirmDetails(home.getSupportFragmentManager().findFragmentByTag("ListDetails"));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);

        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        laidOut(list).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirmDetails(home.getSupportFragmentManager().findFragmentByTag("ListDetails"));
        // Plant 1000 posts and shows posting_msg.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(home.getString(R.string.posting_msg), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        // A second record posts as well: each posting lands on the server.
        final android.app.Dialog first = ShadowDialog.getLatestDialog();
        // first is kept so the wait below can tell the second record's dialog apart from it.
        first.dismiss();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        laidOut(list).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirmDetails(home.getSupportFragmentManager().findFragmentByTag("ListDetails"));
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        // Each of the two confirmed records adds exactly one row.
        assertEquals(postings + 2, postings());
    }

    /** The number of rows that the server holds in DynamicExtensionCollection. */
    static int postings() throws Exception {
        // $count returns the row count as plain text, which is trimmed and parsed; a non-number
        // body throws NumberFormatException.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port()
                + "/com.example.race.resources/DynamicExtensionCollection/$count").openConnection();
        // Basic authentication: Base64 of "user:password" in UTF-8.
        c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("jdoe:Travel#2017".getBytes("UTF-8")));
        try (java.io.InputStream in = c.getInputStream()) {
            return Integer.parseInt(new String(in.readAllBytes(), "UTF-8").trim());
        }
    }

    /** A camera frame (NV21: luminance, then the colour plane) of size by size, a QR code of the text in its middle. */
    static byte[] frame(String text, int size) throws Exception {
        // Example: size 300 gives a 100x100 code placed at offset 100 in both directions, inside a
        // 135000-byte buffer.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size / 3, size / 3);
        byte[] nv21 = new byte[size * size * 3 / 2];
        // Luminance is set to white (255) and the colour plane to the neutral 128, so only the
        // code's dark modules, set to 0, stand out.
        java.util.Arrays.fill(nv21, 0, size * size, (byte) 255);
        java.util.Arrays.fill(nv21, size * size, nv21.length, (byte) 128);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    nv21[(size / 3 + y) * size + size / 3 + x] = 0;
                }
            }
        }
        return nv21;
    }

    @Test
    public void scanWritesTheDecodedCodeIntoTheFieldAndSearchesByIt() throws Exception {
        final MainFragmentActivity home = login();
        final View form = openModule(home, 1, "PLANT_SEARCH").getView();
        final android.widget.TableLayout fields = form.findViewById(R.id.extended_layout);
        waitFor(() -> fields.getChildCount() == 8);
        // Row 6's child 2 holds the value text at index 0 and, at index 1, a group whose first
        // child opens the input choices.
        LinearLayout input = (LinearLayout) ((android.view.ViewGroup) fields.getChildAt(6)).getChildAt(2);
        ((android.view.ViewGroup) input.getChildAt(1)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView ways = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // The first choice starts ScanActivity for a result.
        shadowOf(ways).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), camera.getComponent().getClassName());
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, camera).setup().get();
        final ZXingScannerView view = (ZXingScannerView) ((android.view.ViewGroup) scanner.findViewById(R.id.cameraPreview)).getChildAt(0);
        // The camera opens; the scanner view lays out its preview and view finder.
        waitFor(() -> view.getChildCount() == 2 && view.getChildAt(1).getWidth() > 0);
        // The camera hands the view a frame showing a QR code, as its preview callback does; a
        // square preview no larger than the view, so the view finder's frame scales into it.
        int size = Math.min(view.getWidth(), view.getHeight());
        android.hardware.Camera device = android.hardware.Camera.open();
        // A square preview of the smaller view side, as the comment above requires.
        device.getParameters().setPreviewSize(size, size);
        // The code text is "EQ-4711~A", and the assertion below shows only the part before "~"
        // reaching the field.
        view.onPreviewFrame(frame("EQ-4711~A", size), device);
        confirm();
        assertEquals(true, scanner.isFinishing());
        // The scanner's result is fed back to home by hand, as the system would deliver it.
        shadowOf(home).receiveResult(camera, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("EQ-4711", ((TextView) input.getChildAt(0)).getText().toString());

        // A search by plant and the scanned equipment lists the matching plant.
        ((LinearLayout) ((android.view.ViewGroup) fields.getChildAt(0)).getChildAt(2)).getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview) != null);
        // Plant choice 1 together with the scanned equipment makes the search list plant 1000 on
        // the listScreen fragment.
        laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview)).getChildAt(1).performClick();
        form.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView result = home.getSupportFragmentManager().findFragmentByTag("listScreen").getView()
                .findViewById(R.id.recyclerview);
        waitFor(() -> result.getAdapter().getItemCount() > 0);
        assertEquals("1000", rows(result));
    }

    @Test
    public void confirmingTwiceOnOneRecordPostsItOnceEachTime() throws Exception {
        final int postings = postings();
        final MainFragmentActivity home = login();
        View screen = openModule(home, 0, "PLANT_LIST").getView();
        final RecyclerView list = screen.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        laidOut(list).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment details = home.getSupportFragmentManager().findFragmentByTag("ListDetails");
        // The details fragment is kept and confirmed twice, without reopening the record.
        confirmDetails(details);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        final android.app.Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();

        // The same record confirmed again sends only its own row, not the first one once more.
        confirmDetails(details);
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        // Two confirmations add two rows, not three, so the second posts only its own row.
        assertEquals(postings + 2, postings());
    }

    @Test
    public void theLifecycleUnlockAsksForThePasscodeAndKeepsTheScreen() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("login", true)).setup().get();
        DataVault.initialize(activity);
        // A vault is created with its own passcode and locked, giving the unlock dialog a vault to
        // check against.
        DataVault.create("PrivateDataVault", "1234*&%$".toCharArray()).lock();
        CustomPasscodeAlertDialog unlock = new CustomPasscodeAlertDialog(activity, 5, null);
        unlock.show();
        // Unlock with no passcode only asks for one; the right passcode closes the prompt.
        unlock.findViewById(R.id.fBTNPasscodeUnlockUnlock).performClick();
        // An unlock with an empty passcode keeps the prompt showing.
        assertEquals(true, unlock.isShowing());
        ((EditText) unlock.findViewById(R.id.fETUnlockPasscode)).setText("1234");
        unlock.findViewById(R.id.fBTNPasscodeUnlockUnlock).performClick();
        assertEquals(false, unlock.isShowing());
        // A correct unlock closes the prompt and leaves the activity running.
        assertEquals(false, activity.isFinishing());
    }

    @Test
    public void settingsWithAPortTooLongForANumberShowTheSettingsError() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("login", true)).setup().get();
        View root = activity.getSupportFragmentManager().findFragmentByTag("Settings").getView();
        type(root, R.id.host_address, "127.0.0.1");
        // 80800000000 exceeds the int range (at most 2147483647); saving these settings shows
        // race_settings_error.
        type(root, R.id.mbs_port, "80800000000");
        type(root, R.id.app_id, "com.example.race.resources");
        root.findViewById(R.id.save_settings_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(activity.getString(R.string.race_settings_error),
                ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }
}
