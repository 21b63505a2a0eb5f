/*
 * Robolectric tests that drive the travel app's modules against a local server started afresh for
 * each test. Each test logs in to the dashboard, opens a module, and acts through views, menu
 * items, dialogs and fragments. Because the main looper is paused, the tests wait on
 * `JobsLogin.await` conditions for asynchronous loads. The results are checked both on screen and
 * on the server, through `serverCall` or raw HTTP. Shared steps live in helpers such as
 * `myExpenses`, `openReport101`, `reportNumbers`, `shownListCount`, `filterPick` and `tap`. Some
 * tests change the server's private state by reflection, or stop it, and restore it in a
 * `finally`.
 */
package com.brivatec.mtravel.jobs;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.ui.DashboardActivity;
import com.brivatec.mtravel.ui.OtherModulesMainFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import standin.server.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In PAUSED looper mode, posted main-thread work runs only when the looper is idled, so helpers
 * idle it explicitly and tests wait for screen changes instead of expecting them at once.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ModuleJobsTest {

    /**
     * Replaced before every test, so a deletion or edit made by one test is not seen by the next.
     */
    private StandinServer server;

    @Before
    public void start() throws Exception {
        server = JobsLogin.freshServer();
    }

    @Test
    public void cardCharges() throws Exception {
        // Every module test starts from a logged-in dashboard and opens its module by the menu
        // title string.
        DashboardActivity d = JobsLogin.loginToDashboard(server);
        final OtherModulesMainFragmentActivity a = JobsLogin.openModule(d, d.getString(R.string.card_charges), OtherModulesMainFragmentActivity.class);
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.my_recycler_view);
        // The list fills asynchronously and its adapter can still be null, so the null check must
        // come before the count.
        JobsLogin.await("card charges", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The server starts with three card charges; deleting `CC0002` directly on the server
        // (status 204) leaves two.
        assertEquals(3, list.getAdapter().getItemCount());

        // swipe refresh reads the server again
        assertEquals("204", JobsLogin.serverCall(server, "DELETE", "CCTransactionCollection('CC0002')")[0]);
        SwipeRefreshLayout srl = (SwipeRefreshLayout) a.findViewById(R.id.contentView);
        // The refresh listener is read from the private `mListener` field by reflection, and
        // `onRefresh` is called as a swipe would call it; a change of that field name in the
        // support library ends this with `NoSuchFieldException`.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
        // The count drops from 3 to 2 only if the refresh really reads the server again, not a
        // cached list.
        JobsLogin.await("refreshed list", () -> list.getAdapter().getItemCount() == 2);

        // sort by description through the framework's sort screen
        shadowOf(a).clickMenuItem(R.id.sortIcon);
        // This await returns the view itself once it is found, so the sort screen's list can be
        // used directly.
        RecyclerView sortList = JobsLogin.await("sort screen", () -> (RecyclerView) a.findViewById(com.drabenor.app.R.id.recyclerview));
        // The loop keeps the last row whose name text is `Description`.
        int description = -1;
        for (int i = 0; i < sortList.getAdapter().getItemCount(); i++) {
            if ("Description".equals(JobsLogin.rowText(sortList, i, com.drabenor.app.R.id.item_name))) {
                description = i;
            }
        }
        // A row view is created and bound by hand for that position, so it can be clicked without
        // relying on the `RecyclerView` laying out its children.
        RecyclerView.ViewHolder h = sortList.getAdapter().createViewHolder(sortList, 0);
        sortList.getAdapter().bindViewHolder(h, description);
        h.itemView.performClick();
        JobsLogin.click(a, com.drabenor.app.R.id.sort_layout); // ascending
        JobsLogin.click(a, com.drabenor.app.R.id.btn_search);
        // The module list is shown again once the sort screen has closed.
        JobsLogin.await("card charges again", () -> a.findViewById(R.id.my_recycler_view) != null && a.findViewById(R.id.my_recycler_view).isShown());
        // Ascending by description puts `Diner NYC` before `Hotel Adlon`.
        assertEquals("Diner NYC", JobsLogin.rowText(list, 0, R.id.card_description_txtvalue));
        assertEquals("Hotel Adlon", JobsLogin.rowText(list, 1, R.id.card_description_txtvalue));

        // filter through the framework's filter screen: Expense Type equal to Hotel, saved as "hotels", applied
        shadowOf(a).clickMenuItem(R.id.filterIcon);
        // The filter fragment is found by its tag `filter`; the picks below call its item handler
        // directly.
        final com.drabenor.app.fragments.FilterFragment filter = JobsLogin.await("filter screen",
                () -> (com.drabenor.app.fragments.FilterFragment) a.getSupportFragmentManager().findFragmentByTag("filter"));
        // The left list holds the filter steps and the right list the choices for the step
        // selected on the left.
        RecyclerView left = JobsLogin.await("filter steps", () -> (RecyclerView) a.findViewById(com.drabenor.app.R.id.left_recyclerview));
        RecyclerView right = (RecyclerView) a.findViewById(com.drabenor.app.R.id.right_recyclerview);
        // Step 0 takes the field, step 1 the operator and step 2 the value; each step first
        // selects its left row by position, then its right row by text.
        String[] picks = {"Expense Type", "equal to", "Hotel"};
        for (int step = 0; step < picks.length; step++) {
            filterPick(filter, left, step, null);
            filterPick(filter, right, -1, picks[step]);
        }
        // Here the search button asks for a name in a dialog before the filter is saved.
        JobsLogin.click(a, com.drabenor.app.R.id.btn_search);
        // The naming dialog is the latest one shown; it is cast to `AlertDialog` to reach its
        // positive button.
        android.app.Dialog name = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) JobsLogin.findEditText(name.getWindow().getDecorView())).setText("hotels");
        ((android.app.AlertDialog) name).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Left row 4 and then the right row with the text `hotels` select the saved filter by
        // name; the search button applies it.
        filterPick(filter, left, 4, null);
        filterPick(filter, right, -1, "hotels");
        JobsLogin.click(a, com.drabenor.app.R.id.btn_search);
        // Of the two charges left after the delete, only one has the expense type Hotel.
        JobsLogin.await("filtered card charges", () -> a.findViewById(R.id.my_recycler_view) != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Hotel Adlon", JobsLogin.rowText(list, 0, R.id.card_description_txtvalue));
    }

    /** A tap on a row of a filter-screen list (by position, or by its text when position is -1). */
    private static void filterPick(com.drabenor.app.fragments.FilterFragment f, RecyclerView rv, int position, String text) {
        // The search runs only when `position` is negative, since the loop condition ends it at
        // once otherwise; `text` must then be non-null. If no row matches, the position stays -1.
        for (int i = 0; position < 0 && i < rv.getAdapter().getItemCount(); i++) {
            if (text.equals(JobsLogin.rowText(rv, i, com.drabenor.app.R.id.item_name))) {
                position = i;
            }
        }
        // The view type is asked for the chosen position, so lists with several row layouts get
        // the right one.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(h, position);
        // The fragment's `onItemClick` is called as the list's item listener would call it, with
        // the bound row as the clicked view.
        f.onItemClick(rv, h.itemView, position);
        // Work posted by the click runs only when the paused main looper is idled, so the next
        // pick sees the updated lists.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void searchMyExpenses() throws Exception {
        DashboardActivity d = JobsLogin.loginToDashboard(server);
        final OtherModulesMainFragmentActivity a = JobsLogin.openModule(d, d.getString(R.string.expenses), OtherModulesMainFragmentActivity.class);
        android.widget.TableLayout form = (android.widget.TableLayout) a.findViewById(R.id.add_search_expense_layout);
        // The search form has three rows; the third holds the trip schema lookup that the later
        // steps click.
        assertEquals(3, form.getChildCount());
        // the mandatory trip schema is still empty
        JobsLogin.click(a, R.id.button);
        // Searching while the mandatory schema is empty shows a dialog that names the Trip schema
        // field.
        assertTrue(JobsLogin.latestDialogText().contains("Trip schema"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // the schema lookup reads SCHEMCollection; pick 01
        ((android.view.ViewGroup) ((android.view.ViewGroup) form.getChildAt(2)).getChildAt(1)).getChildAt(0).performClick();
        // The dialog text can be null before the lookup dialog exists, so it is checked for null
        // before `contains`.
        JobsLogin.await("schema lookup", () -> { String t = JobsLogin.latestDialogText(); return t != null && t.contains("Domestic trip"); });
        JobsLogin.pickInDialogList(R.id.list_view, "01");
        // search: schema 01 within the default start-date range (February-March 2017)
        JobsLogin.click(a, R.id.button);
        // The result list only appears after the search, so it is awaited first and then awaited
        // again for its rows.
        final android.widget.ListView result = JobsLogin.await("result list", () -> (android.widget.ListView) a.findViewById(R.id.listView));
        JobsLogin.await("matching reports", () -> result.getAdapter() != null && result.getAdapter().getCount() > 0);
        String shown = reportNumbers(result);
        // The trailing comma makes `101,` match only the whole number 101; report 102 must not be
        // listed.
        assertTrue(shown, shown.contains("101,"));
        assertFalse(shown, shown.contains("102"));
    }

    /**
     * Joins the report number of every adapter row, each followed by a comma; rows showing 103 and
     * 101 give `103,101,`, and an empty adapter gives an empty string. Each row is built with a
     * null convertView, so off-screen rows count too.
     */
    static String reportNumbers(android.widget.ListView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            shown.append(((android.widget.TextView) row.findViewById(R.id.expense_report_txtvalue)).getText()).append(',');
        }
        return shown.toString();
    }

    /** Opens the expense search, picks trip schema 01 and searches: returns the result list. */
    static android.widget.ListView myExpenses(final OtherModulesMainFragmentActivity a) throws Exception {
        // Repeats the schema pick and search of `searchMyExpenses` without the empty-schema check;
        // the expenses module must already be open in `a`.
        android.widget.TableLayout form = (android.widget.TableLayout) a.findViewById(R.id.add_search_expense_layout);
        ((android.view.ViewGroup) ((android.view.ViewGroup) form.getChildAt(2)).getChildAt(1)).getChildAt(0).performClick();
        JobsLogin.await("schema lookup", () -> { String t = JobsLogin.latestDialogText(); return t != null && t.contains("Domestic trip"); });
        JobsLogin.pickInDialogList(R.id.list_view, "01");
        JobsLogin.click(a, R.id.button);
        // The returned list may still be empty, so callers wait for the rows they expect.
        return JobsLogin.await("result list", () -> (android.widget.ListView) a.findViewById(R.id.listView));
    }

    @Test
    public void myExpenseReports() throws Exception {
        // The server's private store and its `pageSize` field are reached by reflection; the old
        // value is saved so it can be put back.
        java.lang.reflect.Field storeField = StandinServer.class.getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        java.lang.reflect.Field pageSize = store.getClass().getDeclaredField("pageSize");
        pageSize.setAccessible(true);
        int pageSizeBefore = pageSize.getInt(store);
        DashboardActivity d = JobsLogin.loginToDashboard(server);
        final OtherModulesMainFragmentActivity a = JobsLogin.openModule(d, d.getString(R.string.expenses), OtherModulesMainFragmentActivity.class);
        // Set only after login and module opening, so only the search's reads are split into
        // pages.
        pageSize.setInt(store, 1); // one report a page: the list follows the next links
        final android.widget.ListView list;
        // The `finally` restores the page size even when the wait fails, so the server calls later
        // in this test see normal pages.
        try {
            list = myExpenses(a);
            // With one report per page, two rows prove that one next link was followed.
            JobsLogin.await("two pages", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        } finally {
            pageSize.setInt(store, pageSizeBefore);
        }
        assertEquals("103,101,", reportNumbers(list)); // newest (highest trip number) first

        // local search
        android.support.v7.widget.SearchView search = (android.support.v7.widget.SearchView) a.findViewById(R.id.searchView1);
        search.setQuery("Training", false); // the reason of trip 103
        // The search filters the loaded list locally; only report 103 matches.
        JobsLogin.await("local search", () -> list.getAdapter().getCount() == 1);
        assertEquals("103,", reportNumbers(list));
        // Clearing the query brings both reports back.
        search.setQuery("", false);
        JobsLogin.await("whole list", () -> list.getAdapter().getCount() == 2);

        // sort by amount through the framework's sort screen (descending unless toggled)
        shadowOf(a).clickMenuItem(R.id.sortIcon);
        RecyclerView sortList = JobsLogin.await("sort screen", () -> (RecyclerView) a.findViewById(com.drabenor.app.R.id.recyclerview));
        // Only the Amount row is clicked and the order toggle is left alone, so the screen's
        // default order stays in force.
        for (int i = 0; i < sortList.getAdapter().getItemCount(); i++) {
            if ("Amount".equals(JobsLogin.rowText(sortList, i, com.drabenor.app.R.id.item_name))) {
                RecyclerView.ViewHolder h = sortList.getAdapter().createViewHolder(sortList, 0);
                sortList.getAdapter().bindViewHolder(h, i);
                h.itemView.performClick();
            }
        }
        JobsLogin.click(a, com.drabenor.app.R.id.btn_search);
        // The list is read fresh in each poll until the sorted order `101,103,` appears.
        JobsLogin.await("sorted", () -> a.findViewById(R.id.listView) != null && "101,103,".equals(reportNumbers(list)));

        // under a local search, a long press on the cash trip 103 shows its delete icon; the icon deletes it on the server
        search.setQuery("Training", false);
        JobsLogin.await("local search again", () -> "103,".equals(reportNumbers(list)));
        // A long press on a fresh row view shows its delete icon, which has the id `arrow`;
        // clicking it deletes the report.
        View row = list.getAdapter().getView(0, null, list);
        row.performLongClick();
        row.findViewById(R.id.arrow).performClick();
        JobsLogin.await("deleted", () -> list.getAdapter().getCount() == 0);
        // A 404 from the server proves the delete reached it, not just the local list.
        assertEquals("404", JobsLogin.serverCall(server, "GET", "TravelExpenseCollection(PERNR='00001001',REINR='0000000103')")[0]);
        search.setQuery("", false);
        // Report 101 stays, both in the list and on the server (status 200).
        JobsLogin.await("whole list without 103", () -> list.getAdapter().getCount() == 1);
        assertEquals("101,", reportNumbers(list));
        assertEquals("200", JobsLogin.serverCall(server, "GET", "TravelExpenseCollection(PERNR='00001001',REINR='0000000101')")[0]);
    }

    /** Item count of the list in the fragment the screen shows now. */
    private static int shownListCount(android.support.v4.app.FragmentActivity a, int listId) {
        // Returns the count of the first visible fragment whose view holds the list id. It returns
        // -1 while the adapter is unset and -2 when no visible fragment has that list, so waits
        // for a real count keep going.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible() && f.getView() != null && f.getView().findViewById(listId) != null) {
                RecyclerView list = (RecyclerView) f.getView().findViewById(listId);
                return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
            }
        }
        return -2;
    }

    @Test
    public void expenseDetail() throws Exception {
        final com.brivatec.mtravel.ui.ExpenseActivity e = openReport101();
        // The report opens on its advances tab, which has one row.
        JobsLogin.await("advances", () -> shownListCount(e, R.id.advances_recycler_view) == 1);
        // Each entry holds a tab button, the list id that tab shows, and the row count expected
        // there.
        int[][] tabs = {{R.id.mileage_button, R.id.mileage_recycler_view, 1}, {R.id.receipts, R.id.receipts_recycler_view, 2},
                {R.id.attachment, R.id.attachments_recycler_view, 1}, {R.id.general_data_button, R.id.mileage_recycler_view, 2}};
        for (final int[] tab : tabs) {
            JobsLogin.click(e, tab[0]);
            // The resource entry name of the tab button labels the wait, so a timeout names the
            // tab that failed.
            JobsLogin.await("tab " + e.getResources().getResourceEntryName(tab[0]), () -> shownListCount(e, tab[1]) == tab[2]);
        }
        // a receipt shows its attachment and, on its cost center, its cost distribution
        JobsLogin.click(e, R.id.receipts);
        // The receipts list is taken from the visible fragment after the tab click; the last
        // matching fragment wins.
        RecyclerView receiptList = null;
        for (android.support.v4.app.Fragment f : e.getSupportFragmentManager().getFragments()) {
            if (f != null && f.isVisible() && f.getView().findViewById(R.id.receipts_recycler_view) != null) {
                receiptList = (RecyclerView) f.getView().findViewById(R.id.receipts_recycler_view);
            }
        }
        // Row 0 is the hotel receipt; a click on a bound row starts the receipt screen.
        RecyclerView.ViewHolder hotel = receiptList.getAdapter().createViewHolder(receiptList, receiptList.getAdapter().getItemViewType(0));
        receiptList.getAdapter().bindViewHolder(hotel, 0);
        hotel.itemView.performClick();
        // Robolectric records the started intent without launching it, so the test builds the
        // receipt activity from that intent itself.
        final com.brivatec.mtravel.ui.DisplayReceiptsActivity receipt = Robolectric.buildActivity(
                com.brivatec.mtravel.ui.DisplayReceiptsActivity.class, shadowOf(e).getNextStartedActivity()).setup().get();
        assertTrue(JobsLogin.allText(receipt.getWindow().getDecorView()).contains("Item001-Hotel receipt"));
        // each value beside the label that names it
        String[] labelled = {"Receipt Number|001|", "Expense Type|HOTL\nHotel|", "Amount|240.00 EUR|", "Receipt|Yes|"};
        int[] values = {R.id.text1_value, R.id.text2_value, R.id.text3_value, R.id.text10_value};
        for (int i = 0; i < values.length; i++) {
            assertEquals(labelled[i], JobsLogin.allText((View) receipt.findViewById(values[i]).getParent()));
        }
        // The click sits inside the wait, so it is repeated until the cost distribution list
        // exists.
        final android.widget.ListView costRows = JobsLogin.await("cost distribution", () -> {
            receipt.findViewById(R.id.text9_value).performClick();
            return (android.widget.ListView) receipt.findViewById(R.id.listView); });
        JobsLogin.await("cost rows", () -> costRows.getAdapter() != null && costRows.getAdapter().getCount() == 1);
        // The single cost row gives a 100 share to cost center 1000.
        String share = JobsLogin.allText(costRows.getAdapter().getView(0, null, costRows));
        assertTrue(share, share.contains("100") && share.contains("Cost Center: 1000"));

        // edit opens the report screen in edit mode
        JobsLogin.click(e, R.id.button);
        android.content.Intent edit = shadowOf(e).getNextStartedActivity();
        // The edit button starts the report screen with the extra `From` set to `edit`.
        assertEquals("edit", edit.getStringExtra("From"));
        final com.brivatec.mtravel.ui.CreateReportActivity report = Robolectric.buildActivity(com.brivatec.mtravel.ui.CreateReportActivity.class, edit).setup().get();
        // delete the taxi receipt, then submit: the trip's rows go as updates, the receipt as a delete
        JobsLogin.click(report, R.id.receipts);
        final RecyclerView receipts = JobsLogin.await("receipts tab", () -> (RecyclerView) report.findViewById(R.id.receipts_recycler_view));
        // The report opens with two receipts: the hotel at position 0 and the taxi at position 1.
        JobsLogin.await("receipts", () -> receipts.getAdapter() != null && receipts.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder taxi = receipts.getAdapter().createViewHolder(receipts, receipts.getAdapter().getItemViewType(1));
        receipts.getAdapter().bindViewHolder(taxi, 1);
        // As with reports, a long press shows the row's delete icon, and a click on it removes the
        // receipt from the local list at once.
        taxi.itemView.performLongClick();
        taxi.itemView.findViewById(R.id.arrow).performClick();
        assertEquals(1, receipts.getAdapter().getItemCount());
        JobsLogin.click(report, R.id.button);
        // Submitting asks for confirmation in a dialog; its submit button sends the report.
        JobsLogin.clickInDialog(report.getString(R.string.submit));
        // The await returns the next started intent once the posting has finished; it carries the
        // trip number.
        android.content.Intent posted = JobsLogin.await("posting result", () -> shadowOf(report).getNextStartedActivity());
        assertEquals("0000000101", posted.getStringExtra("Trip number"));
        // The deleted receipt 002 is gone on the server, while receipt 001 is still there.
        assertEquals("404", JobsLogin.serverCall(server, "GET", "TravelExpenseItemCollection(PERNR='00001001',REINR='0000000101',RECEIPTNO='002')")[0]);
        assertEquals("200", JobsLogin.serverCall(server, "GET", "TravelExpenseItemCollection(PERNR='00001001',REINR='0000000101',RECEIPTNO='001')")[0]);
    }

    /**
     * Two more attachments are posted straight to the server with descriptions where `Item` does
     * not follow the first hyphen; together with the report's existing attachment, all three must
     * be listed.
     */
    @Test
    public void attachmentsWithItemOnlyAfterTheFirstHyphenAreListed() throws Exception {
        // a description from another client, and a header image the user named "Item list"
        for (String description : new String[]{"Cab-Item list", "Header-Image001-Item list"}) {
            // A raw HTTP POST to the server's attachment collection, with a Basic authorization
            // header for the login user; 201 means it was created.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port()
                    + "/com.example.mtravel/TEAttachCollection").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("jdoe:Travel#2017".getBytes("UTF-8")));
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(("{\"PERSONALNO\":\"00001001\",\"TRIPNO\":\"0000000101\",\"DESCRIPT\":\"" + description + "\"}").getBytes("UTF-8"));
            assertEquals(201, c.getResponseCode());
        }
        // The report has to be opened after the posts so that its attachments tab reads them.
        final com.brivatec.mtravel.ui.ExpenseActivity e = openReport101();
        JobsLogin.await("advances", () -> shownListCount(e, R.id.advances_recycler_view) == 1);
        JobsLogin.click(e, R.id.attachment);
        // Counts the list in the visible attachments fragment until three rows show.
        JobsLogin.await("all three attachments", () -> shownListCount(e, R.id.attachments_recycler_view) == 3);
    }

    /** Logs in, opens the expenses module and there the report 101. */
    private com.brivatec.mtravel.ui.ExpenseActivity openReport101() throws Exception {
        // Each call logs in again and opens the expenses module on the server of the current test.
        DashboardActivity d = JobsLogin.loginToDashboard(server);
        final OtherModulesMainFragmentActivity a = JobsLogin.openModule(d, d.getString(R.string.expenses), OtherModulesMainFragmentActivity.class);
        final android.widget.ListView list = myExpenses(a);
        // Waits until report 101 is among the rows, because its position is looked up next.
        JobsLogin.await("reports", () -> list.getAdapter() != null && reportNumbers(list).contains("101,"));
        // The row index comes from the joined numbers; `103,101,` splits to 103 and 101, so 101 is
        // row 1.
        int row = java.util.Arrays.asList(reportNumbers(list).split(",")).indexOf("101");
        list.getAdapter().getView(row, null, list).performClick();
        android.content.Intent open = shadowOf(a).getNextStartedActivity();
        // The row click starts the report screen, which is built from the recorded intent.
        return Robolectric.buildActivity(com.brivatec.mtravel.ui.ExpenseActivity.class, open).setup().get();
    }

    /** The row of the My Info table whose texts contain the label. */
    private static View myInfoRow(android.app.Activity a, String label) {
        // The table is the first child of the first child of the fragment container. The method
        // returns the first row whose texts contain the label, or null while the table is not
        // there, which callers await.
        android.view.ViewGroup content = (android.view.ViewGroup) a.findViewById(R.id.fragment);
        android.view.ViewGroup table = (android.view.ViewGroup) ((android.view.ViewGroup) content.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < table.getChildCount(); i++) {
            if (JobsLogin.allText(table.getChildAt(i)).contains(label)) {
                return table.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void myInfo() throws Exception {
        DashboardActivity d = JobsLogin.loginToDashboard(server);
        final OtherModulesMainFragmentActivity a = JobsLogin.openModule(d, d.getString(R.string.my_info), OtherModulesMainFragmentActivity.class);
        final String accountLabel = a.getString(R.string.account_number);
        JobsLogin.await("bank details", () -> myInfoRow(a, accountLabel) != null);
        // The account number stored on the server is shown in its row.
        assertTrue(JobsLogin.allText(myInfoRow(a, accountLabel)).contains("1234567890"));

        // the account number must have 12 characters
        myInfoRow(a, accountLabel).performClick();
        final EditText number = JobsLogin.await("account number", () -> (EditText) a.findViewById(R.id.txt_account_number));
        assertEquals("1234567890", number.getText().toString());
        // A five-character number is refused with the valid-account-number dialog; the
        // twelve-character `DE0012345678` is then saved.
        number.setText("12345");
        JobsLogin.click(a, R.id.button);
        assertTrue(JobsLogin.latestDialogText().contains(a.getString(R.string.valid_account_number)));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        number.setText("DE0012345678");
        JobsLogin.click(a, R.id.button);
        // After a save the My Info table is rebuilt, so the row is found again in each poll.
        JobsLogin.await("my info again", () -> myInfoRow(a, accountLabel) != null && JobsLogin.allText(myInfoRow(a, accountLabel)).contains("DE0012345678"));

        // the default cost assignment: one row of 100 % on the default cost center; edited and saved
        myInfoRow(a, a.getString(R.string.cost_assignment)).performClick();
        // The cost assignment screen holds its rows in `mainInflater`.
        android.view.ViewGroup rows = JobsLogin.await("cost assignment", () -> (android.view.ViewGroup) a.findViewById(R.id.mainInflater));
        assertEquals(2, rows.getChildCount()); // one row and its divider
        assertEquals("100", ((EditText) rows.findViewById(R.id.txt_cost_inpercent)).getText().toString());
        EditText costCenter = (EditText) rows.findViewById(R.id.cost_center);
        assertEquals("1000", costCenter.getText().toString());
        costCenter.setText("2000");
        // The done action on the keyboard commits the edited cost center before the save button is
        // clicked.
        costCenter.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        JobsLogin.click(a, R.id.button);
        JobsLogin.await("my info after save", () -> myInfoRow(a, accountLabel) != null);
        myInfoRow(a, a.getString(R.string.cost_assignment)).performClick();
        android.view.ViewGroup again = JobsLogin.await("cost assignment again", () -> (android.view.ViewGroup) a.findViewById(R.id.mainInflater));
        // Reopening the screen shows the saved cost center 2000 instead of 1000.
        assertEquals("2000", ((EditText) again.findViewById(R.id.cost_center)).getText().toString());
    }

    @Test
    public void settingsScreen() throws Exception {
        Jobs.freshProcess(); // a first login, so the registration is this stand-in's
        com.brivatec.mtravel.ui.DashboardActivity dashboard = JobsLogin.loginToDashboard(server);
        // the offline store opens after login; its requests must be done before the unregister below
        assertTrue(Jobs.waitFor(() -> com.brivatec.mtravel.listener.OfflineStoreHolder.getInstance().getStore() != null, 120000));
        // The settings menu item starts the settings screen; the test checks the intent's target
        // before building the activity from it.
        org.robolectric.Shadows.shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        android.content.Intent open = org.robolectric.Shadows.shadowOf(dashboard).getNextStartedActivity();
        assertEquals(com.brivatec.mtravel.ui.SettingsActivity.class.getName(), open.getComponent().getClassName());
        com.brivatec.mtravel.ui.SettingsActivity s = Robolectric.buildActivity(com.brivatec.mtravel.ui.SettingsActivity.class, open).setup().get();
        // The port field shows the port of the server this test runs against.
        assertEquals(String.valueOf(server.port()), ((EditText) s.findViewById(R.id.mbs_port)).getText().toString());
        // a blank host is refused with the hint that every field is needed
        ((EditText) s.findViewById(R.id.host_address)).setText("");
        // The host field is blank at this point, so the save is refused.
        JobsLogin.click(s, R.id.save_settings_btn);
        assertTrue(JobsLogin.latestDialogText(), JobsLogin.latestDialogText().contains("Please fill in all fields."));
        // The screen stays open after a refused save.
        assertFalse(s.isFinishing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        // The port is changed to one above the server's, so the saved value differs from the one
        // shown before.
        String[] values = {"localhost", String.valueOf(server.port() + 1), "com.example.mtravel", "default"};
        int[] fields = {R.id.host_address, R.id.mbs_port, R.id.app_id, R.id.domain};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) s.findViewById(fields[i])).setText(values[i]);
        }
        JobsLogin.click(s, R.id.save_settings_btn);
        // A valid save closes the screen.
        assertTrue(s.isFinishing());
        // A new screen built from the same intent shows the saved values, which proves they were
        // stored.
        com.brivatec.mtravel.ui.SettingsActivity again = Robolectric.buildActivity(com.brivatec.mtravel.ui.SettingsActivity.class, open).setup().get();
        for (int i = 0; i < fields.length; i++) {
            assertEquals(values[i], ((EditText) again.findViewById(fields[i])).getText().toString());
        }

        // an unregister the server can't answer fails and keeps the login's credentials and passcode vault
        int port = server.port();
        // A vault is created with a passcode, so the test can check that a failed unregister keeps
        // it.
        com.sybase.persistence.DataVault.create("PrivateDataVault", "Pass#1234".toCharArray());
        // With the server stopped, the unregister request gets no answer.
        server.stop();
        try {
            JobsLogin.click(again, R.id.unregister_btn);
            // Waits up to 120 seconds for the failure toast.
            assertTrue(Jobs.waitFor(() -> "Unregister Failed".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 120000));
            com.drabenor.app.preferences.RacePreferences prefs = com.drabenor.app.preferences.RacePreferences.getInstance();
            assertEquals("jdoe/Travel#2017", prefs.getPrefUserName() + "/" + prefs.getPrefPassword());
            assertTrue(com.sybase.persistence.DataVault.exists("PrivateDataVault"));
        } finally {
            // The server restarts on the same port in the `finally`, so the steps after this still
            // reach it.
            server.start(port);
        }

        // unregister from the same screen: the login's registration is gone on the server
        String appcId = com.drabenor.app.preferences.RacePreferences.getInstance().getPrefAppcId();
        assertEquals(200, connectionStatus(appcId));
        assertEquals(View.VISIBLE, again.findViewById(R.id.unregister_btn).getVisibility());
        JobsLogin.click(again, R.id.unregister_btn);
        // LogonHelper reports when the server has answered
        assertTrue(Jobs.waitFor(() -> again.findViewById(R.id.unregister_btn).getVisibility() == View.GONE, 120000));
        assertEquals(404, connectionStatus(appcId));
        Jobs.freshProcess(); // the next test logs in anew
    }

    private int connectionStatus(String appcId) throws Exception {
        // A GET on the registration's connection with Basic authorization of the login user; only
        // the status is read, 200 while the registration exists and 404 once it is gone.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port()
                + "/odata/applications/v2/com.example.mtravel/Connections('" + appcId + "')").openConnection();
        c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("jdoe:Travel#2017".getBytes("UTF-8")));
        return c.getResponseCode();
    }

    @Test
    public void aTapOnTheArrowOfAReportOpensItAndDeletesNothing() throws Exception {
        DashboardActivity d = JobsLogin.loginToDashboard(server);
        final OtherModulesMainFragmentActivity a = JobsLogin.openModule(d, d.getString(R.string.expenses), OtherModulesMainFragmentActivity.class);
        final android.widget.ListView list = myExpenses(a);
        // Only a row that is laid out on screen can receive a real touch, so the wait is for such
        // a row.
        View row = JobsLogin.await("report 103 on screen", () -> shownRow(list, "103"));
        // A real touch, not `performClick`, so the event passes through the list and the row as a
        // finger's would.
        tap(row.findViewById(R.id.arrow));
        android.content.Intent open = shadowOf(a).getNextStartedActivity();
        // A missing intent compares as null, so a failure shows null against the expected class
        // name.
        assertEquals(com.brivatec.mtravel.ui.ExpenseActivity.class.getName(), open == null ? null : open.getComponent().getClassName());
        // The report is still on the server (status 200), so the tap deleted nothing.
        assertEquals("200", JobsLogin.serverCall(server, "GET", "TravelExpenseCollection(PERNR='00001001',REINR='0000000103')")[0]);
    }

    @Test
    public void aTapOnTheArrowOfAnAdvanceOfAReportOpensTheAdvance() throws Exception {
        final com.brivatec.mtravel.ui.ExpenseActivity e = openReport101();
        // Returns the list only once the visible fragment shows one advance; null keeps the wait
        // going.
        final RecyclerView advances = JobsLogin.await("advances", () -> shownListCount(e, R.id.advances_recycler_view) == 1 ? (RecyclerView) e.findViewById(R.id.advances_recycler_view) : null);
        // The advance row must have a width, that is, be laid out, before it can be tapped.
        View advance = JobsLogin.await("advance on screen", () -> advances.getChildCount() == 1 && advances.getChildAt(0).getWidth() > 0 ? advances.getChildAt(0) : null);
        tap(advance.findViewById(R.id.arrow));
        android.content.Intent open = shadowOf(e).getNextStartedActivity();
        assertEquals(com.brivatec.mtravel.ui.DisplayAdvancesMileagesActivity.class.getName(), open == null ? null : open.getComponent().getClassName());
    }

    /** The laid-out row of the list that shows the report number. */
    private static View shownRow(android.widget.ListView list, String number) {
        // Only the list's attached children are searched, unlike `getView`. A row with zero width
        // is not yet laid out and is skipped, and null is returned when no row matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            android.widget.TextView report = (android.widget.TextView) row.findViewById(R.id.expense_report_txtvalue);
            if (row.getWidth() > 0 && report != null && number.equals(report.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** A finger's tap on the middle of the view, sent through its window as the touch screen does. */
    private static void tap(View v) {
        // The centre is found from the view's position in its window; a view at (10, 200) sized 40
        // by 20 is tapped at (30, 210).
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // DOWN and then UP, 50 ms apart at the same point, are sent to the root view, so hit
        // testing goes through every parent as it does on a screen.
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // A view's click on ACTION_UP is posted, not run at once, so the paused main looper is
        // idled to run it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
