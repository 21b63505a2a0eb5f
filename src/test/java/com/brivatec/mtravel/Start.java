/*
 * Runs the app from its manifest under Robolectric beside a StandinServer and prints the text of
 * its first screens. start launches the server, grants permissions, builds LoginActivity, prints
 * Splash, waits for Settings, fills it with the server's host and port, saves, then waits for and
 * prints Login. Screens are fragments found by tag; a screen counts as shown only when added and
 * not hidden. main runs the same test through JUnit and exits with 0 on success, 1 otherwise.
 */
package com.brivatec.mtravel;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivatec.mtravel.ui.LoginActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.StandinServer;

/**
 * The start command (not part of the test run; README): starts the server stand-in and the app
 * from its manifest under Robolectric, and prints what its first screens show. Run with
 * mvn -q -pl app -am test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StandinServer server = new StandinServer();
        // The port is read back with port() rather than assumed, and that value is what the
        // settings form receives.
        server.start(0);
        try {
            System.out.println("server stand-in on http://127.0.0.1:" + server.port() + "/");
            // Granted before the activity is built, so they are held from its first lifecycle
            // call.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
            LoginActivity app = Robolectric.buildActivity(LoginActivity.class).setup().get();
            System.out.println("application " + app.getApplication().getClass().getName() + ", launcher "
                    + app.getClass().getName());
            // Splash is printed without waiting, as it is present right after setup.
            show(app, "Splash");
            View settings = await(app, "Settings");
            show(app, "Settings");

            ((EditText) settings.findViewById(R.id.host_address)).setText("127.0.0.1");
            ((EditText) settings.findViewById(R.id.mbs_port)).setText(String.valueOf(server.port()));
            ((EditText) settings.findViewById(R.id.app_id)).setText("com.example.dev.resources");
            System.out.println("-- Save with host 127.0.0.1, port " + server.port() + ", app id com.example.dev.resources");
            // Saving is what moves the app on to the Login screen awaited next.
            settings.findViewById(R.id.save_settings_btn).performClick();
            await(app, "Login");
            show(app, "Login");
        } finally {
            server.stop();
        }
    }

    private static View await(LoginActivity app, String screen) throws InterruptedException {
        // At most 600 rounds, each advancing the main looper by 50 ms and sleeping 25 ms, about 15
        // s of real time; if the screen never appears, visible returns null and getView throws
        // NullPointerException.
        for (int i = 0; i < 600 && visible(app, screen) == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        return visible(app, screen).getView();
    }

    private static Fragment visible(LoginActivity app, String screen) {
        Fragment f = app.getSupportFragmentManager().findFragmentByTag(screen);
        return f != null && f.isAdded() && !f.isHidden() ? f : null;
    }

    private static void show(LoginActivity app, String screen) {
        StringBuilder b = new StringBuilder("== screen " + screen + "\n");
        texts(app.findViewById(R.id.toolbar), b);
        // Marks where the toolbar text ends, so an empty screen can be told apart from an empty
        // toolbar.
        int header = b.length();
        texts(visible(app, screen).getView(), b);
        System.out.print(b.length() > header ? b : b.append("  (its image only)\n"));
    }

    private static void texts(View v, StringBuilder b) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString().trim();
            CharSequence hint = ((TextView) v).getHint();
            // Text starting at U+E000 or above, where the Unicode private use area begins, is not
            // printed; an EditText with such or no text shows its hint in brackets instead.
            if (text.length() > 0 && text.codePointAt(0) < 0xe000) {
                b.append("  ").append(text).append('\n');
            } else if (v instanceof EditText && hint != null) {
                b.append("  [").append(hint).append("]\n");
            }
        }
        // Children are walked depth first, so lines print in layout order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }
}
