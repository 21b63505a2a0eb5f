/*
 * Offers another set of helpers for the job tests, separate from Jobs, for logging in, opening
 * modules, calling the server and reading dialogs. freshServer keeps one StandinServer in a static
 * field and restarts it on the same port, because the app keeps the address from a run's first
 * login. await polls a condition while advancing the main looper, and that lets loginToDashboard
 * and openModule wait for screens and intents. The dialog helpers read and click the tree of the
 * latest Robolectric dialog through a private texts that differs from Jobs.texts: it includes
 * every TextView, shown or hidden, and ends each text with '|'.
 */
package com.brivatec.mtravel.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.ui.DashboardActivity;
import com.brivatec.mtravel.ui.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import standin.server.StandinServer;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: logs in through the app's own settings and login screens and opens the dashboard. */
final class JobsLogin {

    private JobsLogin() {
    }

    /**
     * Shared by every caller of freshServer in this class loader; only freshServer replaces it,
     * and it is synchronized.
     */
    private static StandinServer server;

    /**
     * A stand-in with fresh seed data. The app's singletons keep the address of a run's first login,
     * so every later stand-in listens on the first one's port.
     */
    static synchronized StandinServer freshServer() throws java.io.IOException {
        // The first call uses port 0 for a free port; each later call stops the old server and
        // binds the new one to the same port.
        int port = 0;
        if (server != null) {
            port = server.port();
            server.stop();
        }
        server = new StandinServer();
        server.start(port);
        return server;
    }

    /** Idles the main looper until the condition holds (or fails after about 20 s). */
    static <T> T await(String what, Callable<T> condition) throws Exception {
        // 400 turns of 50 ms looper time plus 50 ms real sleep, about 20 s in all. A null or
        // Boolean.FALSE result means keep waiting; any other value, such as an Integer or an
        // Intent, is returned.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            T v = condition.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        if (v == null) {
            // The resource name in the message shows which id was missing on which activity.
            throw new AssertionError("no view " + a.getResources().getResourceName(id) + " on " + a);
        }
        v.performClick();
        // Idling after the click runs the work that the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Settings (host, port, app id) then login as jdoe; returns the started dashboard. */
    static DashboardActivity loginToDashboard(StandinServer server) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication sa = shadowOf(app);
        sa.grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // 2.5 s of looper time lets the splash move on to its first screen.
        ShadowLooper.idleMainLooper(2500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // the app's singletons outlive one test's application: after a first login the app opens on the login screen
        if (login.findViewById(com.drabenor.app.R.id.host_address) != null) {
            ((EditText) login.findViewById(com.drabenor.app.R.id.host_address)).setText("127.0.0.1");
            ((EditText) login.findViewById(com.drabenor.app.R.id.mbs_port)).setText(String.valueOf(server.port()));
            ((EditText) login.findViewById(com.drabenor.app.R.id.app_id)).setText("com.example.dev.resources");
            click(login, com.drabenor.app.R.id.save_settings_btn);
        }
        // Waits until the user name field is actually shown, whichever path led to the login
        // screen.
        await("login screen", () -> {
            View v = login.findViewById(com.drabenor.app.R.id.user_name_layout);
            return v != null && v.isShown();
        });
        ((EditText) ((LinearLayout) login.findViewById(com.drabenor.app.R.id.user_name_layout)).getChildAt(1)).setText("jdoe");
        ((EditText) ((LinearLayout) login.findViewById(com.drabenor.app.R.id.user_pwd_layout)).getChildAt(1)).setText("Travel#2017");
        click(login, com.drabenor.app.R.id.login_btn);
        // Returns once getNextStartedActivity yields a non-null intent, which is the dashboard
        // that the login started.
        Intent next = await("dashboard intent", () -> shadowOf(login).getNextStartedActivity());
        return Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
    }

    /** Waits for the dashboard grid, clicks the module tile with the title and starts the screen it opens. */
    static <T extends Activity> T openModule(final DashboardActivity dashboard, final String title, Class<T> type) throws Exception {
        final android.widget.GridView grid = (android.widget.GridView) dashboard.findViewById(R.id.dashboard_view);
        // Each cell is built fresh from the adapter and matched on its grid_text; the loop yields
        // null while the adapter is missing or the title is absent, so await keeps polling.
        int position = await("module " + title, () -> {
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                View cell = grid.getAdapter().getView(i, null, grid);
                if (title.equals(((android.widget.TextView) cell.findViewById(R.id.grid_text)).getText().toString())) {
                    return i;
                }
            }
            return null;
        });
        View cell = grid.getAdapter().getView(position, null, grid);
        // The listener is called directly with the position as the id, so the click does not
        // depend on the grid having been laid out.
        grid.getOnItemClickListener().onItemClick(grid, cell, position, position);
        // No wait here: the module's activity has to be started during the click itself.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** A direct call to the stand-in's OData service as jdoe: {status, body}. */
    static String[] serverCall(StandinServer server, String method, String path) throws Exception {
        // Requests go to the OData service path on the local server under the test user's basic
        // credentials and ask for JSON.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + server.port() + "/com.example.mtravel/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("jdoe:Travel#2017".getBytes("UTF-8")));
        c.setRequestProperty("Accept", "application/json");
        int status = c.getResponseCode();
        // For statuses of 400 and above the body is read from the error stream; if that stream is
        // null, the body is "".
        java.io.InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        String body = in == null ? "" : new String(in.readAllBytes(), "UTF-8");
        return new String[]{String.valueOf(status), body};
    }

    /** The text of one view in the row the adapter binds at a position. */
    static String rowText(android.support.v7.widget.RecyclerView list, int position, int id) {
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        // A new holder is created and bound for the position, so the text can be read without the
        // list having laid out any rows.
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((android.widget.TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** All texts shown in the latest dialog, joined with '|'. */
    static String latestDialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one is closed.
        if (d == null || !d.isShowing()) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        // Uses the '|' form, e.g. a title "Delete?" with buttons "No" and "Yes" gives
        // "Delete?|No|Yes|".
        texts(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Clicks the view of the latest dialog that shows the text. */
    static void clickInDialog(String text) {
        // Assumes a dialog exists. The search ignores visibility and returns the first exact match
        // found depth-first.
        View v = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + latestDialogText());
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        // contentEquals compares the CharSequence directly, so styled text matches on its
        // characters.
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Returns the first EditText found depth-first, or null when the tree has none.
     */
    static View findEditText(View v) {
        if (v instanceof EditText) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = findEditText(((android.view.ViewGroup) v).getChildAt(i));
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    static String allText(View v) {
        StringBuilder out = new StringBuilder();
        texts(v, out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        // Every TextView is included, even a hidden or empty one, each followed by '|'.
        if (v instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) v).getText()).append('|');
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Clicks the row of the latest dialog's list whose text starts with the given text. */
    static void pickInDialogList(int listId, String startsWith) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView list = (android.widget.ListView) d.findViewById(listId);
        // Each row is built fresh from the adapter and turned into its '|'-joined text. The prefix
        // test means "TAXI" also matches a row starting "TAXI2", and the lower position wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder t = new StringBuilder();
            texts(row, t);
            if (t.toString().startsWith(startsWith)) {
                list.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no row's text starts with the given prefix.
        throw new AssertionError("no row " + startsWith);
    }
}
