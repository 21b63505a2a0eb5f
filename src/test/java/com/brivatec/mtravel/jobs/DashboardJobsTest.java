package com.brivatec.mtravel.jobs;

import static com.brivatec.mtravel.jobs.Jobs.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.prefs.AppPrefs;
import com.brivatec.mtravel.ui.DashboardActivity;
import com.brivatec.mtravel.ui.LastUpdateReportActivity;
import com.brivatec.mtravel.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandinServer;

/**
 * The dashboard after a login against the server stand-in: the module grid with the server's
 * counts, refresh online and offline, logout, and the last update report.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    private static final String GRID = "Create Report\nExpenses\n3\nCard Charges\n3\nMy Info\n";
    private StandinServer server;

    @Before
    public void start() throws Exception {
        Jobs.freshProcess();
        server = new StandinServer();
        server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String refresh(DashboardActivity d) throws Exception {
        shadowOf(d).clickMenuItem(R.id.action_refresh);
        Jobs.waitFor(() -> Jobs.progressShowing(), 10000);
        Jobs.waitFor(() -> !Jobs.progressShowing(), 60000);
        return texts(d.findViewById(R.id.dashboard_view));
    }

    @Test
    public void theGridShowsTheServersCountsAndRefreshReloadsThemOnlineAndOffline() throws Exception {
        DashboardActivity d = Jobs.dashboard(server);
        assertEquals(GRID, texts(d.findViewById(R.id.dashboard_view)));
        assertEquals("Offline Sync finished", ShadowToast.getTextOfLatestToast());

        assertEquals(GRID, refresh(d));
        assertEquals("Offline refresh finished", ShadowToast.getTextOfLatestToast());

        // without a network the grid is built again from the offline store that the login filled,
        // not from the server, whose card charges count changes meanwhile
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port()
                + "/com.example.mtravel/CountCollection('APP003')").openConnection();
        put.setRequestMethod("PUT");
        put.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("jdoe:Travel#2017".getBytes("UTF-8")));
        put.setRequestProperty("Content-Type", "application/json");
        put.setDoOutput(true);
        put.getOutputStream().write("{\"COUNT1\":\"5\"}".getBytes("UTF-8"));
        assertEquals(204, put.getResponseCode());
        assertEquals(GRID, refresh(d));

        // back online, the server's count
        shadowOf(cm).setActiveNetworkInfo(network);
        assertEquals(GRID.replace("Card Charges\n3", "Card Charges\n5"), refresh(d));
    }

    @Test
    public void logoutAsksAndGoesBackToLogin() throws Exception {
        DashboardActivity d = Jobs.dashboard(server);
        shadowOf(d).clickMenuItem(R.id.action_logout);
        View confirm = Jobs.latestDialog();
        assertTrue(texts(confirm).startsWith(d.getString(R.string.logout_msg)));
        Jobs.click(confirm, d.getString(R.string.logout));
        Intent login = Jobs.next(d);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(d.isFinishing());
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(Jobs.fragment(a, "Login") != null);
    }

    @Test
    public void lastUpdateReportListsThePostingsSavedOnThisDevice() throws Exception {
        DashboardActivity d = Jobs.dashboard(server);
        AppPrefs.getInstance().setPostingDataList("[{\"mCollectionName\":\"TravelExpenseCollection\","
                + "\"mPostingDate\":\"17.12.2026 04:31\",\"mStatus\":\"Success\"},{\"mCollectionName\":"
                + "\"TravelExpenseCollection\",\"mPostingDate\":\"17.12.2026 04:30\",\"mStatus\":\"Failed\"}]");
        shadowOf(d).clickMenuItem(R.id.action_last_update);
        LastUpdateReportActivity r = Robolectric.buildActivity(LastUpdateReportActivity.class, Jobs.next(d)).setup().get();
        assertEquals("Last Update Report\nTravelExpenseCollection\n17.12.2026 04:31\nSuccess\n"
                + "TravelExpenseCollection\n17.12.2026 04:30\nFailed\n", texts(r.getWindow().getDecorView()));
    }
}
