/*
 * Holds the steps the dashboard tests share: resetting the app's static state, granting
 * permissions, driving the settings and login screens, and reading what a view tree shows.
 * Robolectric's main looper does not advance by itself, so every wait goes through waitFor, which
 * moves the looper clock in 50 ms steps while real threads keep running. dashboard chains start,
 * saveSettings, logIn and next, so each test begins on a loaded dashboard. texts turns a view tree
 * into one line per visible text, the form that the assertions compare.
 */
package com.brivatec.mtravel.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.prefs.AppPrefs;
import com.brivatec.mtravel.dialog.CustomProgressDialog;
import com.brivatec.mtravel.ui.DashboardActivity;
import com.brivatec.mtravel.ui.LoginActivity;
import com.drabenor.app.R;
import com.drabenor.app.preferences.RacePreferences;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandinServer;

/** What the job tests share: a fresh start of the app, the user's steps, and what a screen shows. */
final class Jobs {
    /**
     * Granted before the launcher starts, so no permission prompt gets in the way of the screens.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    private Jobs() {
    }

    /**
     * The app's singletons outlive a test in Robolectric's sandbox: they are dropped and made again
     * for this test's application, as TravelApplication.onCreate makes them.
     */
    static void freshProcess() throws Exception {
        // Each pair is a class name and a static field; reflection sets that field to null. If a
        // class or field is not found, the exception stops the test at setup.
        String[][] singletons = {{"com.drabenor.app.preferences.RacePreferences", "instance"},
                {"com.drabenor.app.utils.Common", "common"}, {"com.brivatec.mtravel.prefs.AppPrefs", "instance"},
                {"com.brivatec.mtravel.listener.OfflineStoreHolder", "instance"},
                {"com.brivatec.mtravel.listener.OnlineStoreManager", "instance"},
                {"com.brivatec.mtravel.service.OfflineStoreTask", "offlineStore"},
                {"com.sybase.persistence.VaultDatabaseHelper", "instance"}};
        for (String[] s : singletons) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // These static flags also outlive a test and are reset to their startup values.
        ApplicationEnum.isLoginPressed.setaBoolean(false);
        ApplicationEnum.sPASSCODECANCELCLICKED.setaBoolean(false);
        ApplicationEnum.CAMERA.setaBoolean(false);
        Application app = RuntimeEnvironment.getApplication();
        // These run only after the nulling above, so the preferences are created again for this
        // test's application.
        RacePreferences.initialize(app);
        AppPrefs.init(app);
    }

    static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Lets the main looper run for ms of its clock while background work goes on, until done. */
    static boolean waitFor(Callable<Boolean> done, long ms) throws Exception {
        // Each turn advances the looper clock 50 ms and sleeps 25 ms of real time for background
        // threads. For ms = 10000 that is 200 turns, about 5 s of real sleep.
        for (long t = 0; t < ms; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (done.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        // One last check after the loop. On timeout the method returns false and does not throw.
        return done.call();
    }

    static Fragment fragment(AppCompatActivity a, String tag) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is hidden or not added counts as absent, so conditions see only the
        // screen that is actually shown.
        return f != null && f.isAdded() && !f.isHidden() ? f : null;
    }

    /** Starts the launcher with the permissions granted and waits out the splash. */
    static LoginActivity start(final String screen) throws Exception {
        grantPermissions();
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Waits at most 5 s for the requested fragment and returns the activity either way.
        waitFor(() -> fragment(a, screen) != null, 5000);
        return a;
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Server settings: the stand-in's host and port and the resource bundle's app id, https off. */
    static View saveSettings(final LoginActivity a, StandinServer server) throws Exception {
        return saveSettings(a, server, "com.example.dev.resources");
    }

    static View saveSettings(final LoginActivity a, StandinServer server, String bundleAppId) throws Exception {
        // Expects the Settings fragment to be showing; otherwise fragment returns null and getView
        // throws.
        View root = fragment(a, "Settings").getView();
        type(root, R.id.host_address, "127.0.0.1");
        type(root, R.id.mbs_port, String.valueOf(server.port()));
        type(root, R.id.app_id, bundleAppId);
        root.findViewById(R.id.save_settings_btn).performClick();
        // Saving settings makes the app reach the server before it shows Login, so this waits up
        // to 30 s.
        waitFor(() -> fragment(a, "Login") != null, 30000);
        return fragment(a, "Login").getView();
    }

    static void logIn(View login, String user, String password) {
        ((EditText) ((ViewGroup) login.findViewById(R.id.user_name_layout)).getChildAt(1)).setText(user);
        ((EditText) ((ViewGroup) login.findViewById(R.id.user_pwd_layout)).getChildAt(1)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** The next activity this one started, waiting for background work to start it. */
    static Intent next(final Activity a) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes an intent from the queue each time it is called, so an
        // intent without a component is discarded and polling goes on until an explicit one
        // appears.
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null && next[0].getComponent() != null, 60000);
        return next[0];
    }

    /** Settings, then login as jdoe: the dashboard that the login opens, its first load done. */
    static DashboardActivity dashboard(StandinServer server) throws Exception {
        LoginActivity a = start("Settings");
        logIn(saveSettings(a, server), "jdoe", "Travel#2017");
        final DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class, next(a)).setup().get();
        // The dashboard's first load shows a progress dialog; the method returns only after it has
        // closed.
        waitFor(() -> !progressShowing(), 60000);
        return d;
    }

    static boolean progressShowing() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a showing CustomProgressDialog counts; if any other dialog is the latest one, this
        // reports false.
        return d instanceof CustomProgressDialog && d.isShowing();
    }

    static String alert() {
        ShadowLooper.idleMainLooper();
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns the content text of a showing SweetAlertDialog, or null when the latest dialog
        // is another kind or is closed.
        return d instanceof SweetAlertDialog && d.isShowing() ? ((SweetAlertDialog) d).getContentText() : null;
    }

    /** Clicks the visible view of a tree that shows this text, or the item around it that takes the click. */
    static boolean click(View v, String text) {
        // Hidden subtrees are skipped entirely, so text in an invisible view is never clicked.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // A label is often not clickable itself; the loop climbs to the nearest clickable
            // ancestor, or stops at the root.
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            return v.performClick();
        }
        // Depth-first, so the first matching view in child order takes the click.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static View latestDialog() {
        ShadowLooper.idleMainLooper();
        // Assumes a dialog has been shown; with none, getLatestDialog gives null and this throws.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The visible texts of a view tree, one a line. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        texts(v, b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Whitespace-only text is skipped. EditText is a TextView, so an EditText with text shows
        // that text, and an empty one falls through to its hint, e.g. "[Amount]".
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            b.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof EditText && ((EditText) v).getHint() != null) {
            b.append('[').append(((EditText) v).getHint()).append("]\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }
}
