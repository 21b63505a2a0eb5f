/*
 * Tests the dashboard that opens after logging in to a local StandinServer. Before each test
 * freshProcess rebuilds the app's singletons and a new server starts on a free port, and
 * Jobs.dashboard drives settings and login before any check. One test compares the module grid's
 * texts with the server's counts across refreshes with and without a network. Another walks the
 * logout dialog back to the login screen. The third posts a report with two pictures, then reads
 * the last update report and the server's trip list.
 */
package com.brivatec.mtravel.jobs;

import static com.brivatec.mtravel.jobs.Jobs.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.ui.CreateReportActivity;
import com.brivatec.mtravel.ui.DashboardActivity;
import com.brivatec.mtravel.ui.LastUpdateReportActivity;
import com.brivatec.mtravel.ui.LoginActivity;
import com.brivatec.mtravel.ui.PostingResultActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandinServer;

/**
 * The dashboard after a login against the server stand-in: the module grid with the server's
 * counts, refresh online and offline, logout, and the last update report.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    /**
     * Expected grid text as Jobs.texts renders it: each visible tile text on its own line, with
     * the Expenses and Card Charges tiles each followed by its count.
     */
    private static final String GRID = "Create Report\nExpenses\n3\nCard Charges\n3\nMy Info\n";
    /**
     * A new server is started before each test and stopped after it, so a count changed by one
     * test cannot leak into the next.
     */
    private StandinServer server;

    @Before
    public void start() throws Exception {
        // Must run before the server and before any activity, so the static singletons are rebuilt
        // for this test's application and not carried over from the last test.
        Jobs.freshProcess();
        server = new StandinServer();
        // Port 0 lets the server take any free port; settings and direct calls read it back
        // through port().
        server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Clicks the refresh menu item, waits for the progress dialog to appear and then to close, and
     * returns the grid's texts.
     */
    private static String refresh(DashboardActivity d) throws Exception {
        shadowOf(d).clickMenuItem(R.id.action_refresh);
        // Waiting for the dialog to appear first matters: otherwise the check that it has closed
        // could pass before the refresh has even started.
        Jobs.waitFor(() -> Jobs.progressShowing(), 10000);
        Jobs.waitFor(() -> !Jobs.progressShowing(), 60000);
        return texts(d.findViewById(R.id.dashboard_view));
    }

    @Test
    public void theGridShowsTheServersCountsAndRefreshReloadsThemOnlineAndOffline() throws Exception {
        DashboardActivity d = Jobs.dashboard(server);
        assertEquals(GRID, texts(d.findViewById(R.id.dashboard_view)));
        // The first load after login leaves this toast; each refresh below has to replace it with
        // its own message.
        assertEquals("Offline Sync finished", ShadowToast.getTextOfLatestToast());

        assertEquals(GRID, refresh(d));
        assertEquals("Offline refresh finished", ShadowToast.getTextOfLatestToast());

        // without a network the grid is built again from the offline store that the login filled,
        // not from the server, whose card charges count changes meanwhile
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later; setting null makes the app see
        // no connection.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // A direct PUT changes the server's card charges count while the app is offline, so the
        // next refresh can show whether it reads the server or its offline store.
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port()
                + "/com.example.mtravel/CountCollection('APP003')").openConnection();
        put.setRequestMethod("PUT");
        put.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("jdoe:Travel#2017".getBytes("UTF-8")));
        put.setRequestProperty("Content-Type", "application/json");
        put.setDoOutput(true);
        put.getOutputStream().write("{\"COUNT1\":\"5\"}".getBytes("UTF-8"));
        // 204 means the server took the change: it now holds 5, while the offline store still
        // holds 3.
        assertEquals(204, put.getResponseCode());
        assertEquals(GRID, refresh(d));

        // back online, the server's count
        shadowOf(cm).setActiveNetworkInfo(network);
        // Only the card charges count changes, from 3 to 5; the rest of the grid is the same.
        assertEquals(GRID.replace("Card Charges\n3", "Card Charges\n5"), refresh(d));
    }

    @Test
    public void logoutAsksAndGoesBackToLogin() throws Exception {
        DashboardActivity d = Jobs.dashboard(server);
        shadowOf(d).clickMenuItem(R.id.action_logout);
        // latestDialog idles the main looper first, so the confirmation opened by the menu click
        // is already showing.
        View confirm = Jobs.latestDialog();
        assertTrue(texts(confirm).startsWith(d.getString(R.string.logout_msg)));
        Jobs.click(confirm, d.getString(R.string.logout));
        Intent login = Jobs.next(d);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The dashboard finishes itself, so back navigation cannot return to it after logout.
        assertTrue(d.isFinishing());
        // The settings saved during login survive, so the login activity opens straight on its
        // Login fragment and not on Settings.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(Jobs.fragment(a, "Login") != null);
    }

    @Test
    public void lastUpdateReportListsThePostingsSavedOnThisDevice() throws Exception {
        DashboardActivity d = Jobs.dashboard(server);
        GridView grid = (GridView) d.findViewById(R.id.dashboard_view);
        // Position 0 is the Create Report tile, the first entry in GRID.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        CreateReportActivity report = Robolectric.buildActivity(CreateReportActivity.class, Jobs.next(d)).setup().get();
        CreateReportJobsTest.fillGeneralData(report);
        Fragment cash = CreateReportJobsTest.openCashExpense(report, "TAXI");
        CreateReportJobsTest.enterCash(cash, "30");
        CreateReportJobsTest.deliver(report, cash.getActivity());
        // two gallery pictures of 3144 bytes: the stand-in's $batch reply holds each in its part twice
        // (EXFILECONTENT and ExFilecontent) as 4192 base64 characters, so that the delimiter line after the
        // first picture's part ends at character 15359: its CR ends the reader's 15th 1024-character chunk
        CreateReportJobsTest.installGallery(report);
        // The path list is cleared before both pictures are added, so only this test's files are
        // there.
        CreateReportJobsTest.Pictures.paths.clear();
        report.findViewById(R.id.attachment).performClick();
        ShadowLooper.idleMainLooper();
        Fragment attachments = report.getSupportFragmentManager().findFragmentById(R.id.frag_series);
        for (int n = 0; n < 2; n++) {
            File picture = new File(report.getFilesDir(), "IMG_000" + (n + 1) + ".jpg");
            // Each picture is a file of 3144 zero bytes in the app's files directory.
            Files.write(picture.toPath(), new byte[3144]);
            CreateReportJobsTest.Pictures.paths.add(picture.getAbsolutePath());
            CreateReportJobsTest.addFromGallery(report, attachments, n, picture.getName());
        }
        report.findViewById(R.id.button).performClick();
        ShadowLooper.idleMainLooper();
        CreateReportJobsTest.confirm();
        // The trip number comes from the posting result's intent and is checked both on the result
        // screen and on the server.
        Intent posted = CreateReportJobsTest.nextStarted(report, PostingResultActivity.class);
        String trip = posted.getStringExtra("Trip number");
        PostingResultActivity result = Robolectric.buildActivity(PostingResultActivity.class, posted).setup().get();
        assertTrue(texts(result.findViewById(R.id.success_title)).endsWith(" " + trip + "\n"));

        shadowOf(d).clickMenuItem(R.id.action_last_update);
        LastUpdateReportActivity r = Robolectric.buildActivity(LastUpdateReportActivity.class, Jobs.next(d)).setup().get();
        String listed = texts(r.getWindow().getDecorView());
        // The list must hold exactly one entry: the collection name, a timestamp such as a
        // three-letter month, a two-digit day, a four-digit year and hh:mm:ss, then Success.
        assertTrue(listed, listed.matches("Last Update Report\nTravelExpenseCollection\n"
                + "[A-Z][a-z]{2} \\d{2}, \\d{4} - \\d{2}:\\d{2}:\\d{2}\nSuccess\n"));
        // the server holds the trip once
        String trips = JobsLogin.serverCall(server, "GET", "TravelExpenseCollection")[1];
        // Splitting with limit -1 keeps trailing empty parts, so the count is right even when the
        // tag ends the body; one occurrence gives 2 parts and 2 - 1 = 1.
        assertEquals(1, trips.split("<d:REINR>" + trip + "</d:REINR>", -1).length - 1);
    }
}
