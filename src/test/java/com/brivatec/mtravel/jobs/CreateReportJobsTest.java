/*
 * Drives the travel app's report-creation flow end to end under Robolectric. Each test logs in
 * through the settings and login screens and opens the create-report screen from the dashboard
 * grid. It then fills general data and adds advances, receipts, mileage, cost splits or
 * attachments, checking the screens, the app's receipt cache and the StandinServer's Atom feeds.
 * start clears the app's static singletons and restarts the server before every test, so no data
 * carries over. waitFor polls the main looper, startedForResult opens a child screen, and deliver
 * hands that child's result back; the last two share the static started and child fields, so each
 * deliver must follow the startedForResult that opened its child.
 */
package com.brivatec.mtravel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.fragments.AdvancesFragment;
import com.brivatec.mtravel.fragments.GeneralDataFragment;
import com.brivatec.mtravel.ui.AddAdvancesActivity;
import com.brivatec.mtravel.ui.OtherModulesMainFragmentActivity;
import com.brivatec.mtravel.ui.CreateReportActivity;
import com.brivatec.mtravel.ui.DashboardActivity;
import com.brivatec.mtravel.ui.LoginActivity;
import com.drabenor.app.preferences.RacePreferences;
import com.drabenor.app.utils.Common;
import com.roomorama.caldroid.CaldroidFragment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.server.StandinServer;

/** The create module's jobs, from the dashboard, through the app's screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CreateReportJobsTest {

    /** The stand-in, on one port for the class. */
    static StandinServer server;
    /**
     * Zero until the first test starts the server, and zero again after stop; in between it holds
     * the port the first server reported.
     */
    static int port;

    @Before
    public void start() throws Exception {
        // Sets the static holder fields of RacePreferences and Common to null so their next access
        // builds fresh objects.
        for (Class<?> type : new Class<?>[] {RacePreferences.class, Common.class}) {
            // Only Common names its field "common"; RacePreferences uses "instance".
            Field shared = type.getDeclaredField(type == Common.class ? "common" : "instance");
            shared.setAccessible(true);
            // A null target is how reflection writes a static field.
            shared.set(null, null);
        }
        // a fresh process: the screens kept as single instances start anew, as the application does
        for (Class<?> type : new Class<?>[] {com.brivatec.mtravel.fragments.CashExpenseListFragment.class,
                com.brivatec.mtravel.fragments.CardChargesFragment.class, com.brivatec.mtravel.fragments.CostAssignmentFragment.class}) {
            // Each of the three fragment classes must declare a static field named exactly
            // "instance"; otherwise getDeclaredField throws NoSuchFieldException and every test
            // fails before it runs.
            Field shared = type.getDeclaredField("instance");
            shared.setAccessible(true);
            shared.set(null, null);
        }
        // Runs after the reset, so preferences are rebuilt on this test's application context.
        RacePreferences.initialize(RuntimeEnvironment.getApplication());
        // fresh data for each test, on the port of the first: the app keeps its stores' address
        if (server != null) {
            // The previous server is stopped first to free its port, which the new one binds again
            // on the next line.
            server.stop();
        }
        server = new StandinServer();
        server.start(port);
        // Read back after the start, so the number the first server got is kept for every later
        // test.
        port = server.port();
        // When the named environment variable is set, Robolectric's log output goes to standard
        // output; otherwise it is not printed.
        if (System.getenv("H17LOG") != null) ShadowLog.stream = System.out;
    }

    /**
     * Runs once after all tests; port returns to 0 so a later run of the class starts as the first
     * one did.
     */
    @AfterClass
    public static void stop() {
        server.stop();
        server = null;
        port = 0;
    }

    /**
     * Checks a condition repeatedly and drains the main looper before each check; with a 30000 ms
     * limit and 20 ms sleeps that is at most about 1500 checks before the AssertionError. The
     * condition runs on the calling thread, so it may read views.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Without idling, work posted to Robolectric's paused main looper never runs and a
            // condition waiting on the UI could never become true.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }

    /**
     * Returns the next started intent whose component is the given activity class.
     */
    static Intent nextStarted(final Activity from, final Class<?> to) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents to other activities
        // queued ahead of the wanted one, and intents with no component, are consumed and lost.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(to.getName()));
        return next[0];
    }

    /** Settings and login as jdoe through the app's screens; then the dashboard's create module. */
    CreateReportActivity openCreateReport() throws Exception {
        // Built with the "login" extra; the steps below expect a fragment tagged "Settings" to be
        // present right after setup.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("login", true)).setup().get();
        View root = login.getSupportFragmentManager().findFragmentByTag("Settings").getView();
        ((EditText) root.findViewById(com.drabenor.app.R.id.host_address)).setText("127.0.0.1");
        ((EditText) root.findViewById(com.drabenor.app.R.id.mbs_port)).setText(String.valueOf(server.port()));
        ((EditText) root.findViewById(com.drabenor.app.R.id.app_id)).setText("com.example.dev.resources");
        // Saving settings is expected to bring up the fragment tagged "Login", which the next line
        // waits for.
        root.findViewById(com.drabenor.app.R.id.save_settings_btn).performClick();
        waitFor(() -> login.getSupportFragmentManager().findFragmentByTag("Login") != null);
        // The view is looked up again because the one held until now belongs to the settings
        // fragment.
        root = login.getSupportFragmentManager().findFragmentByTag("Login").getView();
        ((EditText) ((LinearLayout) root.findViewById(com.drabenor.app.R.id.user_name_layout)).getChildAt(1)).setText("jdoe");
        ((EditText) ((LinearLayout) root.findViewById(com.drabenor.app.R.id.user_pwd_layout)).getChildAt(1)).setText("Travel#2017");
        // nextStarted on the next line waits for the login to start DashboardActivity, and the
        // dashboard is built from that same intent so it receives its extras.
        root.findViewById(com.drabenor.app.R.id.login_btn).performClick();
        DashboardActivity dash = Robolectric.buildActivity(DashboardActivity.class, nextStarted(login, DashboardActivity.class)).setup().get();
        GridView grid = (GridView) dash.findViewById(R.id.dashboard_view);
        // Waits until the grid has an adapter with at least one module cell.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        int create = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each cell is built from the adapter with no recycled view and matched on its label
            // against the create_report string resource.
            View cell = grid.getAdapter().getView(i, null, grid);
            if (dash.getString(R.string.create_report).equals(((TextView) cell.findViewById(R.id.grid_text)).getText().toString())) {
                // create records the clicked index; every matching cell is clicked, so create ends
                // as the last match.
                grid.performItemClick(cell, create = i, i);
            }
        }
        // Fails when no cell carried the create-report label.
        assertTrue(create >= 0);
        return Robolectric.buildActivity(CreateReportActivity.class, nextStarted(dash, CreateReportActivity.class)).setup().get();
    }

    /** Builds the activity that from started for a result. */
    static <T extends Activity> T startedForResult(Activity from, Class<T> type) throws Exception {
        // A one-element array lets the lambda store the intent it matched.
        final org.robolectric.shadows.ShadowActivity.IntentForResult[] next = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
        // Like nextStarted, each poll consumes one for-result request, so earlier requests for
        // other activities are discarded; here the component is assumed present.
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null
                && next[0].intent.getComponent().getClassName().equals(type.getName()));
        // deliver reads started and child later; a second startedForResult before deliver
        // overwrites both.
        started = next[0].intent;
        child = Robolectric.buildActivity(type, next[0].intent).setup();
        return type.cast(child.get());
    }

    /**
     * The request intent of the latest for-result start; deliver passes it back so the parent can
     * match the result to its request.
     */
    static Intent started;
    /** The trip's days as fillGeneralData picked them: shown, and as the server keeps the start. */
    static String tripStart, tripEnd, tripStartIso;
    /**
     * Controller of the child built by startedForResult; deliver takes it through pause, stop and
     * destroy.
     */
    static org.robolectric.android.controller.ActivityController<? extends Activity> child;

    /** Hands the finished child's result back to from, as the system does. */
    static void deliver(Activity from, Activity child) {
        // The child must have called finish before its result is read.
        assertTrue(child.isFinishing());
        // The result code and data are whatever the child passed to setResult, returned with the
        // recorded request intent.
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Uses the static controller, not the child argument, so it always ends whichever screen
        // startedForResult built last.
        CreateReportJobsTest.child.pause().stop().destroy();
        // Lets the parent's posted work after onActivityResult run, such as list refreshes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out and returns its row at position. */
    static View row(android.support.v7.widget.RecyclerView list, int position) {
        // A RecyclerView creates row views only during layout, so the list is measured and laid
        // out at a fixed 1080 by 1920 pixels. getChildAt then counts the laid-out rows from the
        // top, which matches the adapter position only while the list is unscrolled and the row
        // fits.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    /** Presses OK on the app's date picker dialog (today, or the earliest allowed day). */
    static void pickDate(Dialog before) throws Exception {
        // Callers capture before ahead of the click that opens the picker, so an older dialog is
        // not taken for it.
        awaitDialog(before, R.id.date_ok).findViewById(R.id.date_ok).performClick();
    }

    /** Waits for a shown dialog other than before that holds the given view. */
    static Dialog awaitDialog(final Dialog before, final int viewId) throws Exception {
        // The latest dialog must differ from before, be showing and contain the view; a null
        // before lets any such dialog qualify. Only the latest dialog is checked, so if another
        // opens on top of the wanted one the wait times out.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the row of a search dialog's list whose text starts with the given key. */
    static void pick(Dialog dialog, String key) {
        ListView list = dialog.findViewById(R.id.list_view);
        // Rows are built from the adapter and matched by prefix, and the first match wins; for
        // example, key "01" also matches a row starting "010" if that row comes first.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.dialog_text)).getText().toString().startsWith(key)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    /** Fills general data: trip schema from its lookup, a range of two days on the calendar. */
    static GeneralDataFragment fillGeneralData(CreateReportActivity report) throws Exception {
        // The general data form lives in the frag_series container.
        GeneralDataFragment general = (GeneralDataFragment) report.getSupportFragmentManager().findFragmentById(R.id.frag_series);
        // Taken before the click, so a dialog left from an earlier step is not mistaken for the
        // lookup.
        Dialog before = ShadowDialog.getLatestDialog();
        general.getView().findViewById(R.id.trip_schema).performClick();
        // Chooses the trip schema whose row begins with "01".
        pick(awaitDialog(before, R.id.list_view), "01");
        general.getView().findViewById(R.id.start_date_right_layout).performClick();
        // Lets the calendar dialog fragment be added before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        CaldroidFragment calendar = (CaldroidFragment) report.getSupportFragmentManager().findFragmentByTag("CALDROID_DIALOG_FRAGMENT");
        // The pager's current item is mapped onto the calendar's page fragments by modulo 4; for
        // example, item 1001 gives fragment 1.
        GridView days = calendar.getFragments().get(calendar.getDateViewPager().getCurrentItem() % 4).getGridView();
        // the trip: the day before yesterday (or the calendar's first day) to today
        java.util.List<hirondelle.date4j.DateTime> shown = ((com.roomorama.caldroid.CaldroidGridAdapter) days.getAdapter()).getDatetimeList();
        // Scans the shown days for today; get throws IndexOutOfBoundsException if today is not in
        // the visible grid.
        int end = 0;
        while (!shown.get(end).isSameDayAs(hirondelle.date4j.DateTime.today(java.util.TimeZone.getDefault()))) {
            end++;
        }
        // Two days before today, clamped to the grid's first cell: today at index 10 gives start
        // 8, and today at index 1 gives start 0.
        int start = Math.max(0, end - 2);
        days.performItemClick(null, start, start);
        // When today is the first cell, start equals end; one click selects that single day and
        // the second click is skipped.
        if (end > start) {
            days.performItemClick(null, end, end);
        }
        // The form's date fields are later compared with tripStart and tripEnd, so both use this
        // display pattern.
        java.text.SimpleDateFormat shownAs = new java.text.SimpleDateFormat("MMM dd, yyyy");
        // Days are turned into milliseconds in the default time zone, so the formatted day is the
        // same local day the calendar shows.
        tripStart = shownAs.format(new java.util.Date(shown.get(start).getMilliseconds(java.util.TimeZone.getDefault())));
        tripEnd = shownAs.format(new java.util.Date(shown.get(end).getMilliseconds(java.util.TimeZone.getDefault())));
        tripStartIso = shown.get(start).format("YYYY-MM-DD") + "T00:00:00";
        // Closes the calendar with its OK button, which applies the selected days to the form.
        ViewGroupButtons.click(calendar, report.getString(R.string.ok));
        shadowOf(Looper.getMainLooper()).idle();
        return general;
    }

    /**
     * Finds buttons by their visible text rather than by id.
     */
    static class ViewGroupButtons {
        /**
         * Only the direct children of the fragment's root are searched; a Button matches because
         * it is a TextView.
         */
        static void click(Fragment f, String text) {
            android.view.ViewGroup g = (android.view.ViewGroup) f.getView();
            for (int i = 0; i < g.getChildCount(); i++) {
                if (g.getChildAt(i) instanceof TextView && text.equals(((TextView) g.getChildAt(i)).getText().toString())) {
                    g.getChildAt(i).performClick();
                    return;
                }
            }
            throw new AssertionError("no button " + text);
        }

        /** The last view in the tree under g (a dialog's confirm button). */
        static View last(android.view.ViewGroup g) {
            // For a group with no children, getChildAt(-1) returns null, and last returns that
            // null.
            View v = g.getChildAt(g.getChildCount() - 1);
            // Descends through the last child at each level, from the root to its last row to that
            // row's last view.
            return v instanceof android.view.ViewGroup ? last((android.view.ViewGroup) v) : v;
        }
    }

    /**
     * Puts a trip for yesterday on the server, checks that the advances tab is refused while
     * general data is empty, then fills the form and expects the tab to open.
     */
    @Test
    public void generalDataIsRequiredThenFilledFromLookupsAndCalendar() throws Exception {
        // an existing trip yesterday: a range over it is refused, so the start day stands alone
        String yesterday = hirondelle.date4j.DateTime.today(java.util.TimeZone.getDefault()).minusDays(1).format("YYYY-MM-DD") + "T00:00:00";
        // Posts an Atom entry straight to the server's TravelExpenseCollection, with basic
        // authentication as the same user the app logs in as; DATV1 and DATB1 both hold yesterday
        // at midnight.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + port + "/com.example.mtravel/TravelExpenseCollection").openConnection();
        post.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("jdoe:Travel#2017".getBytes("UTF-8")));
        post.setRequestProperty("Content-Type", "application/atom+xml");
        post.setDoOutput(true);
        post.getOutputStream().write(("<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\""
                + " xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\"><content type=\"application/xml\"><m:properties><d:DATV1>" + yesterday
                + "</d:DATV1><d:DATB1>" + yesterday + "</d:DATB1></m:properties></content></entry>").getBytes("UTF-8"));
        // 201 Created confirms the trip exists before the app opens.
        assertEquals(201, post.getResponseCode());
        CreateReportActivity report = openCreateReport();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressed before general data is filled, the button must leave the form in place and show
        // a dialog.
        report.findViewById(R.id.advances_button).performClick();
        assertTrue(report.getSupportFragmentManager().findFragmentById(R.id.frag_series) instanceof GeneralDataFragment);
        // If no dialog was ever shown, getLatestDialog returns null and this line fails with a
        // NullPointerException rather than an assertion.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        GeneralDataFragment general = fillGeneralData(report);
        Dialog before = ShadowDialog.getLatestDialog();
        general.getView().findViewById(R.id.expense_for_right_layout).performClick();
        // Chooses the row starting "00001002"; the form then shows that person's name in
        // expense_for_et.
        pick(awaitDialog(before, R.id.list_view), "00001002");
        before = ShadowDialog.getLatestDialog();
        // The project field is found by its tag, not by an id.
        general.getView().findViewWithTag("Project").performClick();
        pick(awaitDialog(before, R.id.list_view), "2000");
        assertEquals("Alex Smith", ((TextView) general.getView().findViewById(R.id.expense_for_et)).getText().toString().trim());
        assertEquals("2000", ((TextView) general.getView().findViewWithTag("Project")).getText().toString());
        assertEquals("01", ((TextView) general.getView().findViewById(R.id.trip_schema_tv)).getText().toString());
        // Start and end both equal tripStart, so tripEnd is not used in this test.
        assertEquals(tripStart, ((TextView) general.getView().findViewById(R.id.start_date_et)).getText().toString());
        assertEquals(tripStart, ((TextView) general.getView().findViewById(R.id.end_date_et)).getText().toString());
        // Pressed again with the form complete, the button now puts the advances list in
        // frag_series.
        report.findViewById(R.id.advances_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(report.getSupportFragmentManager().findFragmentById(R.id.frag_series) instanceof AdvancesFragment);
    }

    /**
     * Adds a GBP advance, waits for its exchange rate, saves it, then edits the amount and deletes
     * the row.
     */
    @Test
    public void advanceIsAddedWithTheRateOfItsCurrencyThenEditedAndDeleted() throws Exception {
        CreateReportActivity report = openCreateReport();
        fillGeneralData(report);
        report.findViewById(R.id.advances_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AdvancesFragment advances = (AdvancesFragment) report.getSupportFragmentManager().findFragmentById(R.id.frag_series);
        advances.getView().findViewById(R.id.add_button).performClick();
        // The add button starts AddAdvancesActivity for a result; it is built from that request so
        // that deliver can answer it.
        AddAdvancesActivity add = startedForResult(report, AddAdvancesActivity.class);
        Dialog before = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.advance_amount_drop_down).performClick();
        pick(awaitDialog(before, R.id.list_view), "GBP");
        TextView rate = (TextView) add.findViewById(R.id.exchange_rate_value);
        // The rate appears some time after the currency pick, so the test polls for exactly
        // 1.17000, with five decimals.
        waitFor(() -> "1.17000".equals(rate.getText().toString()));
        ((TextView) add.findViewById(R.id.advance_amount_text)).setText("200");
        before = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.date_input).performClick();
        // Accepts the date picker's default day.
        pickDate(before);
        add.findViewById(R.id.button).performClick();
        // The saved advance reaches the list through the report screen's onActivityResult.
        deliver(report, add);
        android.support.v7.widget.RecyclerView list = advances.getView().findViewById(R.id.advances_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // The amount is expected with two decimals and EUR, even though GBP was picked.
        assertEquals("200.00 EUR", ((TextView) advances.getView().findViewById(R.id.amount_value)).getText().toString());
        // Clicking a row reopens the add screen for that advance.
        row(list, 0).performClick();
        add = startedForResult(report, AddAdvancesActivity.class);
        ((TextView) add.findViewById(R.id.advance_amount_text)).setText("250");
        add.findViewById(R.id.button).performClick();
        deliver(report, add);
        assertEquals("250.00 EUR", ((TextView) advances.getView().findViewById(R.id.amount_value)).getText().toString());
        // A long press puts the row into its delete state, and its arrow view then removes it.
        row(list, 0).performLongClick();
        row(list, 0).findViewById(R.id.arrow).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** From the receipts tab's "+", the cash expense list of the trip schema (4 types under 4 letters), searched for the given type and opened at it. */
    static Fragment openCashExpense(CreateReportActivity report, String type) throws Exception {
        report.findViewById(R.id.receipts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog before = ShadowDialog.getLatestDialog();
        // The receipts fragment's add button opens a choice dialog; cash_expense selects the cash
        // path.
        report.getSupportFragmentManager().findFragmentById(R.id.frag_series).getView().findViewById(R.id.add_button).performClick();
        awaitDialog(before, R.id.cash_expense).findViewById(R.id.cash_expense).performClick();
        OtherModulesMainFragmentActivity cash = startedForResult(report, OtherModulesMainFragmentActivity.class);
        // The search box is cleared first so the full list loads; the wait expects all eight rows
        // before any filtering.
        ListView types = cash.getSupportFragmentManager().findFragmentById(R.id.fragment).getView().findViewById(R.id.listView);
        ((TextView) cash.findViewById(R.id.searchView1)).setText("");
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 8);
        ((TextView) cash.findViewById(R.id.searchView1)).setText(type);
        // The search leaves two rows; the loop clicks the one whose txt_list_item starts with type
        // and skips rows without that view.
        assertEquals(2, types.getAdapter().getCount());
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            View row = types.getAdapter().getView(i, null, types);
            if (row.findViewById(R.id.txt_list_item) != null && ((TextView) row.findViewById(R.id.txt_list_item)).getText().toString().startsWith(type)) {
                // The loop does not stop at a match, so every matching row is clicked.
                types.performItemClick(row, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // After the click, the same container holds the details form for the chosen type.
        return cash.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Enters amount, today's date and a reason for no receipt, then presses add. */
    static void enterCash(Fragment details, String amount) throws Exception {
        View v = details.getView();
        ((TextView) v.findViewById(R.id.expense_amount_text)).setText(amount);
        // The date is chosen only while empty, so a second call on the same form after a refused
        // save keeps the date and opens no picker.
        if (((TextView) v.findViewById(R.id.date_value)).getText().length() == 0) {
            Dialog before = ShadowDialog.getLatestDialog();
            v.findViewById(R.id.date_value).performClick();
            pickDate(before);
        }
        ((android.widget.CompoundButton) v.findViewById(R.id.toggle_btn)).setChecked(false);
        ((TextView) v.findViewById(R.id.reason_value)).setText("lost");
        // Pressing add either finishes the screen with a result or shows an error or warning
        // dialog, which the callers check.
        v.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Saves a HOTL cash receipt of 200 and expects an error dialog with the screen still open;
     * then saves 120 and finds one receipt in the report.
     */
    @Test
    public void cashReceiptIsAddedWithinItsMaximum() throws Exception {
        CreateReportActivity report = openCreateReport();
        fillGeneralData(report);
        Fragment details = openCashExpense(report, "HOTL");
        enterCash(details, "200");
        // The title is matched literally, including the space before the exclamation mark.
        assertEquals("Error !", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvCustomDialogTitle)).getText().toString());
        assertTrue(!details.getActivity().isFinishing());
        // Same form as before, so only the amount changes and the date from the first call is
        // kept.
        enterCash(details, "120");
        // details.getActivity() is the activity openCashExpense built through startedForResult, so
        // it matches deliver's stored request.
        deliver(report, details.getActivity());
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) report.findViewById(R.id.receipts_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The server's data, read as jdoe: the Atom feed of a collection. */
    static String serverData(String collection) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port()
                + "/com.example.mtravel/" + collection).openConnection();
        c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("jdoe:Travel#2017".getBytes("UTF-8")));
        // A status of 400 or above reads the error stream, so an error body comes back as text
        // instead of getInputStream throwing.
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            // readAllBytes needs Java 9 or later.
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Presses the confirm button of the latest confirmation dialog. */
    static void confirm() {
        // The first child of the dialog's content view holds the buttons; the confirm button is
        // taken as the deepest last view under it.
        android.view.ViewGroup buttons = (android.view.ViewGroup) ((android.view.ViewGroup) ((com.dialog.alert.widget.ConfirmationDialog)
                ShadowDialog.getLatestDialog()).findViewById(android.R.id.content)).getChildAt(0);
        ViewGroupButtons.last(buttons).performClick();
    }

    /**
     * Saves a MEAL receipt of 60 after a warning, submits and confirms the report, then checks the
     * result screen, the server's trip and item feeds, and the stored posting history.
     */
    @Test
    public void reportIsSubmittedInOneBatchAndTheServerKeepsTheTrip() throws Exception {
        CreateReportActivity report = openCreateReport();
        fillGeneralData(report);
        Fragment details = openCashExpense(report, "MEAL");
        enterCash(details, "60");
        // The first press with 60 shows a warning instead of saving; pressing add again with the
        // same amount goes through.
        assertEquals("Warning !", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvCustomDialogTitle)).getText().toString());
        enterCash(details, "60");
        deliver(report, details.getActivity());
        // The report's submit button opens a confirmation dialog.
        report.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        Intent posted = nextStarted(report, com.brivatec.mtravel.ui.PostingResultActivity.class);
        // The trip number comes from the result screen's intent; the same number must end the
        // screen's title and appear as a key in both feeds.
        String trip = posted.getStringExtra("Trip number");
        TextView shown = (TextView) Robolectric.buildActivity(com.brivatec.mtravel.ui.PostingResultActivity.class, posted).setup().get()
                .findViewById(R.id.success_title);
        assertTrue(shown.getText().toString().endsWith(" " + trip));
        assertTrue(serverData("TravelExpenseCollection").contains("REINR='" + trip + "'"));
        String items = serverData("TravelExpenseItemCollection");
        // The only receipt is numbered 001 under the new trip.
        assertTrue(items.contains("REINR='" + trip + "',RECEIPTNO='001'") && items.contains("<d:EXPTYPE>MEAL</d:EXPTYPE>"));
        // The posting history string in AppPrefs must contain the quoted word Success.
        assertTrue(com.brivatec.mtravel.prefs.AppPrefs.getInstance().getPostingDataList().contains("\"Success\""));
    }

    /**
     * Adds mileage priced from the chosen vehicle's rate, then edits the distance and vehicle and
     * deletes the row.
     */
    @Test
    public void mileageIsPricedAtTheVehicleRateThenEditedAndDeleted() throws Exception {
        CreateReportActivity report = openCreateReport();
        fillGeneralData(report);
        // The mileage list fragment is read from frag_series only after openAddMileage has
        // switched to the mileage tab.
        com.brivatec.mtravel.ui.AddMileageActivity add = openAddMileage(report);
        Fragment mileage = report.getSupportFragmentManager().findFragmentById(R.id.frag_series);
        Dialog before = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.date_input).performClick();
        pickDate(before);
        ((TextView) add.findViewById(R.id.total_miles_kms_value)).setText("120");
        before = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.vehicle_drop_down).performClick();
        // Chooses the vehicle whose row starts with "P".
        pick(awaitDialog(before, R.id.list_view), "P");
        // the last rate read for the vehicle counts (here MOREI 10's 0.545): 0.545 x 120
        assertEquals("65.4 EUR", ((TextView) add.findViewById(R.id.amount_value)).getText().toString());
        add.findViewById(R.id.button).performClick();
        deliver(report, add);
        android.support.v7.widget.RecyclerView list = mileage.getView().findViewById(R.id.mileage_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list formats the same amount with two decimals, 65.40, while the add screen shows
        // 65.4.
        assertTrue(((TextView) mileage.getView().findViewById(R.id.amount_value)).getText().toString().startsWith("65.40"));
        row(list, 0).performClick();
        add = startedForResult(report, com.brivatec.mtravel.ui.AddMileageActivity.class);
        ((TextView) add.findViewById(R.id.total_miles_kms_value)).setText("100");
        before = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.vehicle_drop_down).performClick();
        // Vehicle "C" at 100 units gives 10.00, which is 0.10 per unit.
        pick(awaitDialog(before, R.id.list_view), "C");
        add.findViewById(R.id.button).performClick();
        deliver(report, add);
        assertTrue(((TextView) mileage.getView().findViewById(R.id.amount_value)).getText().toString().startsWith("10.00"));
        row(list, 0).performLongClick();
        row(list, 0).findViewById(R.id.arrow).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Splits a TAXI receipt's cost 60 to 40 over two cost centres and checks that both parts are
     * saved with the receipt.
     */
    @Test
    public void costIsSplitOverTwoCentresAndSavedBackToTheReceipt() throws Exception {
        CreateReportActivity report = openCreateReport();
        fillGeneralData(report);
        Fragment details = openCashExpense(report, "TAXI");
        // Opens the cost assignment screen in the same activity container as the details form.
        details.getView().findViewById(R.id.cost_center_wbs_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment costs = details.getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment);
        // mainInflater holds the assignment rows; the second row is its child at index 2, not 1.
        android.view.ViewGroup rows = costs.getView().findViewById(R.id.mainInflater);
        TextView percent = rows.getChildAt(0).findViewById(R.id.txt_cost_inpercent);
        percent.setText("60");
        // IME_ACTION_DONE makes the screen balance the split: with 60 in the first row, the second
        // row gets 100 - 60 = 40.
        percent.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        View second = rows.getChildAt(2);
        assertEquals("40", ((TextView) second.findViewById(R.id.txt_cost_inpercent)).getText().toString());
        Dialog before = ShadowDialog.getLatestDialog();
        second.findViewById(R.id.cost_center_dropdown_select).performClick();
        // The second row is set to centre 2000; the first keeps 1000, as the final assertion
        // shows.
        pick(awaitDialog(before, R.id.list_view), "2000");
        // Saving returns to the details form in the same activity.
        costs.getView().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.isVisible());
        enterCash(details, "30");
        deliver(report, details.getActivity());
        // The report's receipts are held in TravelApplication's receipt cache; its first entry
        // carries the split.
        java.util.List<?> split = ((com.brivatec.mtravel.app.TravelApplication) report.getApplication()).getReceiptCache().get(0).getCostAssignmentModelsList();
        assertEquals(2, split.size());
        com.brivatec.mtravel.models.CostAssignmentModel first = (com.brivatec.mtravel.models.CostAssignmentModel) split.get(0);
        com.brivatec.mtravel.models.CostAssignmentModel other = (com.brivatec.mtravel.models.CostAssignmentModel) split.get(1);
        // The four values are joined into one string, so a single assertEquals checks both
        // percentages and both centres in order.
        assertEquals("60 1000 40 2000", first.getItem_count() + " " + first.getCost_center() + " " + other.getItem_count() + " " + other.getCost_center());
    }

    /** Opens the report's mileage tab and its add screen. */
    private static com.brivatec.mtravel.ui.AddMileageActivity openAddMileage(CreateReportActivity report) throws Exception {
        report.findViewById(R.id.mileage_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        report.getSupportFragmentManager().findFragmentById(R.id.frag_series).getView().findViewById(R.id.add_button).performClick();
        // The add button starts AddMileageActivity for a result, which is recorded for deliver.
        return startedForResult(report, com.brivatec.mtravel.ui.AddMileageActivity.class);
    }

    /** Adds a receipt from the card charges: the first charge's details, shown in the card screen. */
    private static OtherModulesMainFragmentActivity openCardCharge(CreateReportActivity report) throws Exception {
        report.findViewById(R.id.receipts).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog before = ShadowDialog.getLatestDialog();
        report.getSupportFragmentManager().findFragmentById(R.id.frag_series).getView().findViewById(R.id.add_button).performClick();
        // card_charges selects the card path in the receipts choice dialog.
        awaitDialog(before, R.id.card_charges).findViewById(R.id.card_charges).performClick();
        OtherModulesMainFragmentActivity card = startedForResult(report, OtherModulesMainFragmentActivity.class);
        android.support.v7.widget.RecyclerView charges = card.getSupportFragmentManager().findFragmentById(R.id.fragment).getView().findViewById(R.id.my_recycler_view);
        // Waits until at least one card charge is listed.
        waitFor(() -> charges.getAdapter() != null && charges.getAdapter().getItemCount() > 0);
        // The first charge row's own add_button opens its details in the same activity, where
        // callers read them from R.id.fragment.
        row(charges, 0).findViewById(R.id.add_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    /**
     * Adds the first card charge as a receipt with no receipt attached and a reason given, and
     * expects one receipt in the report.
     */
    @Test
    public void cardChargeIsAddedAsAReceiptWithAReason() throws Exception {
        CreateReportActivity report = openCreateReport();
        fillGeneralData(report);
        OtherModulesMainFragmentActivity card = openCardCharge(report);
        Fragment details = card.getSupportFragmentManager().findFragmentById(R.id.fragment);
        View v = details.getView();
        ((android.widget.CompoundButton) v.findViewById(R.id.toggle_btn)).setChecked(false);
        ((TextView) v.findViewById(R.id.reason_value)).setText("lost");
        // Saving with the toggle off and a reason filled finishes the card screen.
        v.findViewById(R.id.button).performClick();
        // The card activity itself is delivered, since it is the child that startedForResult
        // recorded.
        deliver(report, card);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) report.findViewById(R.id.receipts_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** All texts shown under v, joined. */
    static String texts(View v) {
        // A TextView adds its text and a newline and ends the walk there; groups are walked depth
        // first in child order, and other views add nothing. For example, a row with a title and
        // an amount view gives the title, a newline, the amount and a newline.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /**
     * Makes the server refuse a submit because of a duplicate receipt number, then checks the
     * shown error, the Failed entry in the history, the open report and the empty server.
     */
    @Test
    public void refusedSubmitShowsTheServersErrorAndIsSavedAsFailed() throws Exception {
        CreateReportActivity report = openCreateReport();
        fillGeneralData(report);
        // Two receipts of 30 are added, TAXI then MEAL, numbered in that order.
        for (String type : new String[] {"TAXI", "MEAL"}) {
            Fragment details = openCashExpense(report, type);
            enterCash(details, "30");
            deliver(report, details.getActivity());
        }
        // the first receipt goes; the next one is numbered from the count, as the one kept
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) report.findViewById(R.id.receipts_recycler_view);
        // The long press and arrow click remove the first row, TAXI.
        row(list, 0).performLongClick();
        row(list, 0).findViewById(R.id.arrow).performClick();
        Fragment details = openCashExpense(report, "HOTL");
        enterCash(details, "30");
        deliver(report, details.getActivity());
        // Submits the two remaining receipts, which the server is expected to refuse.
        report.findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        // Waits until the posting history records "Failed".
        waitFor(() -> com.brivatec.mtravel.prefs.AppPrefs.getInstance().getPostingDataList().contains("\"Failed\""));
        // The error dialog's whole view tree is flattened with texts to find the server's message.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("RECEIPTNO='002') already exists"));
        // The report screen stays open after the refusal.
        assertTrue(!report.isFinishing());
        // one change set: nothing of the refused trip is kept
        assertTrue(!serverData("TravelExpenseCollection").contains(tripStartIso));
    }

    /** Stand-in for the device's media store: the gallery's pictures, each with its file path. */
    public static class Pictures extends android.content.ContentProvider {
        /**
         * Static, so a test can fill it before the provider exists; index n in the list is the
         * picture behind the media URI ending in n.
         */
        static final java.util.List<String> paths = new java.util.ArrayList<>();

        /**
         * Returning true reports the provider as loaded.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Answers every query with one row whose DATA column holds the path at the index in the
         * URI's last segment, ignoring projection, selection and order. A segment that is not a
         * number throws NumberFormatException, and an index past the list throws
         * IndexOutOfBoundsException.
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {android.provider.MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {paths.get(Integer.parseInt(uri.getLastPathSegment()))});
            return c;
        }
        @Override public String getType(android.net.Uri uri) { return "image/jpeg"; }
        /**
         * Each insert appends a file path under the app's files directory and returns the URI of
         * its index; with one path already listed, the new name is IMG_0002.jpg and the URI ends
         * in 1.
         */
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) {
            paths.add(new java.io.File(getContext().getFilesDir(), "IMG_000" + (paths.size() + 1) + ".jpg").getAbsolutePath());
            return android.net.Uri.withAppendedPath(uri, String.valueOf(paths.size() - 1));
        }
        /**
         * delete removes nothing and reports zero rows; update changes nothing and reports one
         * row.
         */
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 1; }
    }

    /** A gallery that answers the attachment screen's pick, over the Pictures media store. */
    static void installGallery(CreateReportActivity report) {
        // Registers Pictures under the "media" authority, which MediaStore content URIs use, so
        // media queries on this context reach this provider.
        Robolectric.setupContentProvider(Pictures.class, "media");
        // The intent must match the pick the attachment screen sends, so the package manager
        // returns this entry for it.
        Intent pick = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        android.content.pm.ResolveInfo gallery = new android.content.pm.ResolveInfo();
        gallery.activityInfo = new android.content.pm.ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        // Makes the package manager resolve that pick intent to an activity named Gallery.
        shadowOf(report.getPackageManager()).addResolveInfoForIntent(pick, gallery);
    }

    /** Adds the media store's picture n from the gallery under a name; returns the pick intent the screen sent. */
    static Intent addFromGallery(CreateReportActivity report, Fragment attachments, int n, String name) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        attachments.getView().findViewById(R.id.add_button).performClick();
        awaitDialog(before, R.id.opengallery_tv).findViewById(R.id.opengallery_tv).performClick();
        // Takes the pick request the screen sent; it is returned so the caller can check its
        // action.
        Intent asked = shadowOf(report).getNextStartedActivityForResult().intent;
        before = ShadowDialog.getLatestDialog();
        // Answers with the Pictures URI for index n, so the screen's media query gets that entry's
        // path.
        shadowOf(report).receiveResult(asked, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(n))));
        // A rename dialog holding fileNameET follows the pick.
        Dialog rename = awaitDialog(before, R.id.fileNameET);
        ((TextView) rename.findViewById(R.id.fileNameET)).setText(name);
        rename.findViewById(R.id.btnOk).performClick();
        return asked;
    }

    /**
     * Attaches a gallery picture, renames, views and deletes it, then attaches a camera picture
     * whose thumbnail is written through the media store.
     */
    @Test
    public void picturesFromTheGalleryAndTheCameraAreRenamedViewedAndDeleted() throws Exception {
        CreateReportActivity report = openCreateReport();
        fillGeneralData(report);
        // A real 8 by 8 JPEG is written, so the picked path points at a readable image.
        java.io.File picture = new java.io.File(report.getFilesDir(), "IMG_0001.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Pictures.paths is static and outlives each test, so it is cleared and given this file as
        // index 0.
        Pictures.paths.clear();
        Pictures.paths.add(picture.getAbsolutePath());
        installGallery(report);

        report.findViewById(R.id.attachment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment attachments = report.getSupportFragmentManager().findFragmentById(R.id.frag_series);
        assertEquals(Intent.ACTION_PICK, addFromGallery(report, attachments, 0, "taxi").getAction());
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView list = attachments.getView().findViewById(R.id.attachments_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // The row text starts with the header, the counter 001 and the chosen name.
        assertTrue(texts(row(list, 0)).startsWith("Header-Image001-taxi"));
        row(list, 0).performClick();
        // Tapping the row opens WebViewLoader with the file path that the media store returned.
        Intent viewer = shadowOf(report).getNextStartedActivity();
        assertEquals(com.brivatec.mtravel.ui.WebViewLoader.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra("path").endsWith("IMG_0001.jpg"));
        row(list, 0).performLongClick();
        row(list, 0).findViewById(R.id.arrow).performClick();
        assertEquals(0, list.getAdapter().getItemCount());

        // the camera's picture: its thumbnail goes through the media store
        Dialog before = ShadowDialog.getLatestDialog();
        attachments.getView().findViewById(R.id.add_button).performClick();
        // opencamera_tv takes the camera path of the same choice dialog.
        awaitDialog(before, R.id.opencamera_tv).findViewById(R.id.opencamera_tv).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
        java.io.File thumbnail = new java.io.File(report.getFilesDir(), "IMG_0002.jpg");
        // The next insert into Pictures returns index 1, so an output stream is registered for the
        // URI ending in 1 and writes into IMG_0002.jpg.
        shadowOf(report.getContentResolver()).registerOutputStream(android.net.Uri.withAppendedPath(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), new java.io.FileOutputStream(thumbnail));
        before = ShadowDialog.getLatestDialog();
        // Returns the photo as a bitmap in the "data" extra, the small-picture form of an
        // ACTION_IMAGE_CAPTURE result.
        shadowOf(report).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)));
        Dialog rename = awaitDialog(before, R.id.fileNameET);
        ((TextView) rename.findViewById(R.id.fileNameET)).setText("hotel");
        rename.findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the earlier deletion, the list's first row shows the camera picture, again with
        // counter 001.
        assertTrue(texts(row(list, 0)).startsWith("Header-Image001-hotel"));
        // A non-zero length shows that bytes went through the registered stream into the thumbnail
        // file.
        assertTrue(thumbnail.length() > 0);
    }

    /**
     * Saves a HOTL cash receipt in GBP and checks that the cached receipt keeps both the expense
     * type and the currency.
     */
    @Test
    public void cashReceiptInAnotherCurrencyKeepsItsExpenseType() throws Exception {
        CreateReportActivity report = openCreateReport();
        fillGeneralData(report);
        Fragment details = openCashExpense(report, "HOTL");
        Dialog before = ShadowDialog.getLatestDialog();
        // The details form's currency drop-down; GBP is picked from it.
        details.getView().findViewById(R.id.expense_amount_drop_down).performClick();
        pick(awaitDialog(before, R.id.list_view), "GBP");
        TextView rate = details.getView().findViewById(R.id.exchange_rate);
        // Waits until some exchange rate text is shown before saving.
        waitFor(() -> rate.getText().length() > 0);
        enterCash(details, "120");
        deliver(report, details.getActivity());
        com.brivatec.mtravel.models.ReceiptsModel saved = ((com.brivatec.mtravel.app.TravelApplication) report.getApplication()).getReceiptCache().get(0);
        // The saved receipt must keep HOTL as EXPTYPE and GBP as LOCCURR.
        assertEquals("HOTL GBP", saved.getEXPTYPE() + " " + saved.getLOCCURR());
    }

    /**
     * Adds a card receipt with a gallery picture and a reason, reopens and saves it unchanged, and
     * expects the picture to remain.
     */
    @Test
    public void cardReceiptWithAReasonKeepsItsPictureWhenEditedAndSaved() throws Exception {
        CreateReportActivity report = openCreateReport();
        fillGeneralData(report);
        java.io.File picture = new java.io.File(report.getFilesDir(), "IMG_0001.jpg");
        // An empty file is enough, since only the attachment entry is counted.
        picture.createNewFile();
        Pictures.paths.clear();
        Pictures.paths.add(picture.getAbsolutePath());
        installGallery(report);
        OtherModulesMainFragmentActivity card = openCardCharge(report);
        View v = card.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
        Dialog before = ShadowDialog.getLatestDialog();
        // The card details' camera image opens the same source choice dialog as the attachment
        // screen.
        v.findViewById(R.id.camera_image).performClick();
        awaitDialog(before, R.id.opengallery_tv).findViewById(R.id.opengallery_tv).performClick();
        // The pick request is taken from the card activity, which started it, and answered with
        // Pictures entry 0.
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0")));
        shadowOf(Looper.getMainLooper()).idle();
        ((android.widget.CompoundButton) v.findViewById(R.id.toggle_btn)).setChecked(false);
        ((TextView) v.findViewById(R.id.reason_value)).setText("lost");
        v.findViewById(R.id.button).performClick();
        deliver(report, card);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) report.findViewById(R.id.receipts_recycler_view);
        // Clicking the row reopens the receipt in a new OtherModulesMainFragmentActivity, started
        // for a result.
        row(list, 0).performClick();
        OtherModulesMainFragmentActivity edit = startedForResult(report, OtherModulesMainFragmentActivity.class);
        // Saves without changing anything.
        edit.getSupportFragmentManager().findFragmentById(R.id.fragment).getView().findViewById(R.id.button).performClick();
        deliver(report, edit);
        // After the edit the cached receipt must still list exactly one attachment.
        java.util.List<?> kept = ((com.brivatec.mtravel.app.TravelApplication) report.getApplication()).getReceiptCache().get(0).getAttachmentModelList();
        assertEquals(1, kept.size());
    }

    /**
     * Checks that the mileage amount on the add screen is rounded to cents rather than shown as
     * the raw double product.
     */
    @Test
    public void mileageAmountIsRoundedToCents() throws Exception {
        CreateReportActivity report = openCreateReport();
        fillGeneralData(report);
        com.brivatec.mtravel.ui.AddMileageActivity add = openAddMileage(report);
        ((TextView) add.findViewById(R.id.total_miles_kms_value)).setText("3");
        Dialog before = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.vehicle_drop_down).performClick();
        // Vehicle "C", priced at 0.10 per unit as the edit in the mileage test shows.
        pick(awaitDialog(before, R.id.list_view), "C");
        // 0.10 x 3 is 0.30, not the double product 0.30000000000000004
        assertEquals("0.3 EUR", ((TextView) add.findViewById(R.id.amount_value)).getText().toString());
    }
}
