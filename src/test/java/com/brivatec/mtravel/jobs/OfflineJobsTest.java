/*
 * Drives the expenses flow end to end under Robolectric with a paused looper, switching the
 * simulated network and the StandinServer off and on to check what the app does offline. The one
 * test logs in and records the server's item counts and untouched header fields for trip 101. With
 * both down, it checks the trip detail shows those counts from the offline store. Back online, it
 * opens the trip for editing and deletes the receipt at adapter position 1. Offline again, it
 * reads card charges and queues a submit, and once both are restored it waits for the request
 * queue to drain and checks the server's result.
 */
package com.brivatec.mtravel.jobs;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.listener.OfflineStoreHolder;
import android.support.v7.widget.RecyclerView;

import com.brivatec.mtravel.ui.CreateReportActivity;
import com.brivatec.mtravel.ui.DashboardActivity;
import com.brivatec.mtravel.ui.ExpenseActivity;
import com.brivatec.mtravel.ui.OtherModulesMainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.server.StandinServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OfflineJobsTest {

    /**
     * Sets the shadow ConnectivityManager's active network to a connected Wi-Fi NetworkInfo when
     * up is true, or to null when it is false. It then broadcasts CONNECTIVITY_ACTION so receivers
     * registered for connectivity changes are told of the switch.
     */
    private static void network(boolean up) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Entry path of trip 101, keyed by PERNR and REINR. Navigation names are appended after a
     * slash, and the receipt path checked at the end repeats these keys with RECEIPTNO added.
     */
    private static final String TRIP = "TravelExpenseCollection(PERNR='00001001',REINR='0000000101')";

    /** How many advances, mileages, receipts, attachments and history rows the server relates to trip 101. */
    private static String serversItems(StandinServer server) throws Exception {
        StringBuilder items = new StringBuilder();
        for (String nav : new String[]{"TravelAdvancesCollection", "TravelMileageCollection", "TravelExpenseItemCollection",
                "TEAttachCollection", "TripHistoryCollection"}) {
            // Element [1] of serverCall's result is the response body and [0] the status, as the
            // final assertions use it. Splitting the body on "<entry" gives n+1 pieces for n
            // entries, so three entries give 4 pieces and append 3. The five counts each end in a
            // comma, such as "2,1,3,0,1,".
            items.append(JobsLogin.serverCall(server, "GET", TRIP + "/" + nav)[1].split("<entry").length - 1).append(',');
        }
        return items.toString();
    }

    /** How many of each the trip's detail holds. */
    private static String shownItems(TravelApplication app) {
        // Builds the five counts in the same order and with the same trailing comma as
        // serversItems, so the two strings can be compared with equals.
        return app.getAdvances().size() + "," + app.getMileages().size() + "," + app.getReceiptList().size() + ","
                + app.getAttachments().size() + "," + app.getHistory().size() + ",";
    }

    /** The trip header's fields that the edit does not send, as the server holds them. */
    private static String serversHeader(StandinServer server) throws Exception {
        String entry = JobsLogin.serverCall(server, "GET", TRIP)[1];
        StringBuilder fields = new StringBuilder();
        for (String field : new String[]{"SCHEM", "TRIPTYP", "STEXT", "SUMPAYOUT"}) {
            // Captures the text between the opening <d:FIELD ...> tag, attributes allowed, and the
            // next '<'. A field missing from the entry is written as FIELD=null, so absence and an
            // empty value give different strings.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("<d:" + field + "[^>]*>([^<]*)<").matcher(entry);
            fields.append(field).append('=').append(m.find() ? m.group(1) : null).append(',');
        }
        return fields.toString();
    }

    /**
     * Finds the row whose report number matches among reportNumbers' comma-separated values and
     * clicks a view freshly built for that row. It then builds and sets up the ExpenseActivity
     * from the intent that click started, so the number must be in the list.
     */
    private static ExpenseActivity openTrip(OtherModulesMainFragmentActivity a, ListView list, String number) {
        int row = java.util.Arrays.asList(ModuleJobsTest.reportNumbers(list).split(",")).indexOf(number);
        list.getAdapter().getView(row, null, list).performClick();
        return Robolectric.buildActivity(ExpenseActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    @Test
    public void offlineReadsQueuedSubmitAndFlush() throws Exception {
        StandinServer server = JobsLogin.freshServer();
        // The port is kept so each restart reuses it, and the app's saved settings still reach the
        // server.
        int port = server.port();
        DashboardActivity d = JobsLogin.loginToDashboard(server);
        // The offline steps below read from this store, so it must exist before the server is
        // stopped.
        JobsLogin.await("offline store", () -> OfflineStoreHolder.getInstance().getStore() != null);
        final OtherModulesMainFragmentActivity a = JobsLogin.openModule(d, d.getString(R.string.expenses), OtherModulesMainFragmentActivity.class);
        final ListView list = ModuleJobsTest.myExpenses(a);
        JobsLogin.await("reports", () -> list.getAdapter() != null && ModuleJobsTest.reportNumbers(list).contains("101,"));
        // Captured while the server is up, these are the expected values for the offline detail
        // and for the header after the flush.
        final String items = serversItems(server);
        String header = serversHeader(server);

        // network down, and the server gone too: trip 101's detail shows the server's items from the offline store
        server.stop();
        network(false);
        final TravelApplication app = (TravelApplication) a.getApplication();
        openTrip(a, list, "101");
        // The expected string is put in the await label so a timeout shows it.
        JobsLogin.await("offline detail " + items, () -> shownItems(app).equals(items));

        // online: trip 101 opened for editing, its taxi receipt deleted
        server.start(port);
        network(true);
        final ExpenseActivity e = openTrip(a, list, "101");
        // Waits for the detail to load its two receipts before the edit screen is opened from it.
        JobsLogin.await("receipts", () -> app.getReceiptList().size() == 2);
        JobsLogin.click(e, R.id.button);
        final CreateReportActivity report = Robolectric.buildActivity(CreateReportActivity.class, shadowOf(e).getNextStartedActivity()).setup().get();
        JobsLogin.click(report, R.id.receipts);
        final RecyclerView receipts = JobsLogin.await("receipts tab", () -> (RecyclerView) report.findViewById(R.id.receipts_recycler_view));
        // Builds and binds a view holder for position 1 directly instead of laying out the
        // RecyclerView; the long click and the arrow click on its item view then act on that
        // receipt.
        RecyclerView.ViewHolder taxi = receipts.getAdapter().createViewHolder(receipts, receipts.getAdapter().getItemViewType(1));
        receipts.getAdapter().bindViewHolder(taxi, 1);
        taxi.itemView.performLongClick();
        taxi.itemView.findViewById(R.id.arrow).performClick();

        // network down, and the server gone too: the card charges come from the offline store
        server.stop();
        network(false);
        OtherModulesMainFragmentActivity cards = JobsLogin.openModule(d, d.getString(R.string.card_charges), OtherModulesMainFragmentActivity.class);
        final RecyclerView cardList = (RecyclerView) cards.findViewById(R.id.my_recycler_view);
        // The card charges module is opened from the dashboard while offline, and its list must
        // reach three items from the store.
        JobsLogin.await("offline card charges", () -> cardList.getAdapter() != null && cardList.getAdapter().getItemCount() == 3);

        // the submit is queued in the offline store and says so
        JobsLogin.click(report, R.id.button);
        JobsLogin.clickInDialog(report.getString(R.string.submit));
        JobsLogin.await("queued message", () -> { String t = JobsLogin.latestDialogText(); return t != null && t.contains(report.getString(R.string.expense_offline_post)); });

        // network back: the queue is flushed to the server, which deletes the receipt and keeps the header's other fields
        server.start(port);
        String taxiPath = "TravelExpenseItemCollection(PERNR='00001001',REINR='0000000101',RECEIPTNO='002')";
        // Still 200 before the network returns, showing that the deletion reaches the server only
        // through the queued request.
        assertEquals("200", JobsLogin.serverCall(server, "GET", taxiPath)[0]);
        // The network is raised only after the server is back on its port, so the flush finds it
        // listening.
        network(true);
        // Waits for the offline store's request queue to be empty.
        JobsLogin.await("flushed", () -> OfflineStoreHolder.getInstance().getStore().getRequestQueueIsEmpty());
        assertEquals("404", JobsLogin.serverCall(server, "GET", taxiPath)[0]);
        // The header fields the edit does not send must equal the values captured at the start.
        assertEquals(header, serversHeader(server));
    }
}
