/*
 * Runs the login screen's launcher flows under Robolectric. Each test starts from
 * Jobs.freshProcess with a new StandinServer, which is stopped after it. Most tests reach the
 * Settings fragment through Jobs.start and save settings pointing at the server with
 * Jobs.saveSettings. They then act on the returned login view and read alerts, the next started
 * intent, RacePreferences values and the joined text of shown views. Dashboard checks build
 * DashboardActivity from the intent the login started and compare its grid's concatenated labels
 * and counts.
 */
package com.brivatec.mtravel.jobs;

import static com.brivatec.mtravel.jobs.Jobs.alert;
import static com.brivatec.mtravel.jobs.Jobs.fragment;
import static com.brivatec.mtravel.jobs.Jobs.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brivatec.mtravel.ui.DashboardActivity;
import com.brivatec.mtravel.ui.LoginActivity;
import com.drabenor.app.R;
import com.drabenor.app.preferences.RacePreferences;
import com.sap.maf.tools.logon.core.LogonCore;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandinServer;

/**
 * The app's first jobs from its launcher, against the server stand-in: start, server settings,
 * login, the logon screen under SAML security, the sample data, unregister, and the environment and
 * info dialogs of the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginJobsTest {

    /**
     * Replaced before each test, so the port and registrations of one test never reach the next.
     */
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

    @Test
    public void startAsksForThePermissionsThenOpensServerSettings() throws Exception {
        // Built without granting permissions first, so the splash fragment stays and a permission
        // request is recorded on the shadow.
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(fragment(a, "Splash") != null);
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        // The request must ask for exactly Jobs.PERMISSIONS, in the same order.
        assertEquals(Arrays.asList(Jobs.PERMISSIONS), Arrays.asList(asked));

        Jobs.grantPermissions();
        // Delivers the result by hand with request code 1; each 0 equals
        // PackageManager.PERMISSION_GRANTED.
        a.onRequestPermissionsResult(1, asked, new int[] {0, 0, 0});
        Jobs.waitFor(() -> fragment(a, "Settings") != null, 5000);
        // The three field labels must appear one after another in this order in the settings
        // view's text.
        assertTrue(texts(fragment(a, "Settings").getView()).contains("[Host Address]\n[Port]\n[Application ID]"));
    }

    @Test
    public void serverSettingsRefuseAnEmptyFieldThenFetchTheBundleForLogin() throws Exception {
        LoginActivity a = Jobs.start("Settings");
        View settings = fragment(a, "Settings").getView();
        // Saving with the fields still empty must raise the all_valid_hint alert instead of
        // contacting the server.
        settings.findViewById(R.id.save_settings_btn).performClick();
        assertEquals(a.getString(R.string.all_valid_hint), alert());

        View login = Jobs.saveSettings(a, server);
        // the bundle is unpacked, the registration made to fetch it is gone, and login shows the environment
        assertTrue(new java.io.File(RacePreferences.getInstance().getPrefResPath(), "App_Logo.png").exists());
        assertEquals("", RacePreferences.getInstance().getPrefAppcId());
        assertEquals("DEV", ((android.widget.TextView) login.findViewById(R.id.login_label)).getText().toString());
        // The app id comes from the fetched bundle, while the registration id used to fetch it is
        // now empty.
        assertEquals("com.example.mtravel", RacePreferences.getInstance().getPrefAppId());
    }

    @Test
    public void loginRefusesAWrongPasswordAndOpensTheDashboard() throws Exception {
        LoginActivity a = Jobs.start("Settings");
        View login = Jobs.saveSettings(a, server);
        Jobs.logIn(login, "jdoe", "wrong");
        // Waits up to 30 seconds for the refusal. Dismissing the alert afterwards means a later
        // alert() reads a new dialog.
        Jobs.waitFor(() -> alert() != null, 30000);
        assertEquals("Username/Password is incorrect", alert());
        ShadowDialog.getLatestDialog().dismiss();

        Jobs.logIn(login, "jdoe", "Travel#2017");
        // Jobs.next gives the intent the login started, which must name DashboardActivity, and the
        // user name is kept in preferences.
        assertEquals(DashboardActivity.class.getName(), Jobs.next(a).getComponent().getClassName());
        assertEquals("jdoe", RacePreferences.getInstance().getPrefUserName());

        // on the registered device the app's LogonHelper takes only the registered user's password
        final java.util.List<String> results = new java.util.ArrayList<>();
        // Records "OK" for each success and the message for each error, in the order the callbacks
        // arrive.
        com.brivatec.mtravel.service.StoreCallback callback = new com.brivatec.mtravel.service.StoreCallback() {
            public void onSuccess(Object data) {
                results.add("OK");
            }

            public void onError(String message) {
                results.add(message);
            }
        };
        new com.brivatec.mtravel.service.LogonHelper(a, callback, a.getString(R.string.authenticating)).login("jdoe", "wrong");
        // Each login is awaited before the next, so results hold the wrong password's error first
        // and then the success.
        Jobs.waitFor(() -> results.size() == 1, 30000);
        new com.brivatec.mtravel.service.LogonHelper(a, callback, a.getString(R.string.authenticating)).login("jdoe", "Travel#2017");
        Jobs.waitFor(() -> results.size() == 2, 30000);
        assertEquals(Arrays.asList("Invalid Credentials", "OK"), results);
    }

    @Test
    public void samlSecurityLogsInThroughTheLogonScreenSignedInAtTheIdentityProvider() throws Exception {
        final LoginActivity a = Jobs.start("Settings");
        // Saved with a different resource bundle name, after which the domain preference reads
        // SAML.
        View login = Jobs.saveSettings(a, server, "com.example.saml.resources");
        assertEquals("SAML", RacePreferences.getInstance().getPrefDomain());
        login.findViewById(R.id.login_btn).performClick();

        // the logon screen registers with the device's account, which the identity provider signs in
        final android.widget.EditText passcode = (android.widget.EditText) a.findViewById(
                com.sap.maf.uicontrols.logonui.res.R.id.maf_login_screen_edit_vaultpassword);
        // Waits up to 30 seconds for the vault password field; by then the device must already be
        // registered.
        Jobs.waitFor(() -> passcode.isShown(), 30000);
        assertTrue(LogonCore.getInstance().isRegistered());
        // The same password goes into the password and confirm fields before the action bar's Done
        // is clicked, which must report success.
        passcode.setText("Travel#Pass1");
        ((android.widget.EditText) a.findViewById(com.sap.maf.uicontrols.logonui.res.R.id.maf_login_screen_confirm_vaultpassword))
                .setText("Travel#Pass1");
        assertTrue(Jobs.click(a.findViewById(com.sap.maf.uicontrols.logonui.res.R.id.maf_login_screen_actionbar), "Done"));
        Intent next = Jobs.next(a);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());

        // the sign-in stands for the connection: the dashboard loads the asserted user's counts
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        // Waits up to 60 seconds for the progress indicator to close before reading the dashboard.
        Jobs.waitFor(() -> !Jobs.progressShowing(), 60000);
        // Expenses and Card Charges each show 3, counts the dashboard loads through the SAML
        // sign-in.
        assertEquals("Create Report\nExpenses\n3\nCard Charges\n3\nMy Info\n",
                texts(d.findViewById(com.brivatec.mtravel.R.id.dashboard_view)));
    }

    @Test
    public void sampleDataOpensTheDashboardFromTheBundledData() throws Exception {
        LoginActivity a = Jobs.start("Settings");
        // The sample button is pressed without saving any settings, so no server is involved.
        fragment(a, "Settings").getView().findViewById(R.id.sample_btn).performClick();
        Intent next = Jobs.next(a);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        DashboardActivity d = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        // the counts of the sample data bundled in the app's assets, not the server's
        assertEquals("Create Report\nExpenses\n2\nCard Charges\n3\nMy Info\n",
                texts(d.findViewById(com.brivatec.mtravel.R.id.dashboard_view)));
    }

    @Test
    public void unregisterFromLoginAndTheEnvironmentAndInfoDialogs() throws Exception {
        final LoginActivity a = Jobs.start("Settings");
        View login = Jobs.saveSettings(a, server);
        Jobs.logIn(login, "jdoe", "Travel#2017");
        // Takes the started dashboard intent but stays on the login view, whose buttons the rest
        // of the test uses.
        Jobs.next(a);

        login.findViewById(R.id.image_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        // The dialog's text is passed as the message so a failure shows what was displayed.
        assertTrue(texts(info.getWindow().getDecorView()), texts(info.getWindow().getDecorView()).contains("Build# 1"));
        info.dismiss();

        login.findViewById(R.id.login_label).performClick();
        Dialog env = ShadowDialog.getLatestDialog();
        String shown = texts(env.getWindow().getDecorView());
        // The environment dialog must show the loopback host, the server's port and the app id.
        assertTrue(shown, shown.contains("127.0.0.1") && shown.contains(String.valueOf(server.port())) && shown.contains("com.example.mtravel"));
        env.dismiss();

        // The first confirm starts the unregister; after the unregister_msg alert, the second
        // confirm closes it. The Settings fragment then returns, with the resource path and
        // registration id cleared.
        login.findViewById(R.id.unregister_btn).performClick();
        ((cn.pedant.SweetAlert.SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Jobs.waitFor(() -> a.getString(R.string.unregister_msg).equals(alert()), 30000);
        assertEquals(a.getString(R.string.unregister_msg), alert());
        ((cn.pedant.SweetAlert.SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Jobs.waitFor(() -> fragment(a, "Settings") != null, 5000);
        assertEquals("", RacePreferences.getInstance().getPrefResPath());
        assertEquals("", RacePreferences.getInstance().getPrefAppcId());
    }

    @Test
    public void aLinkWithoutSettingsInItStillOpensServerSettings() throws Exception {
        Jobs.grantPermissions();
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("mtravel://settings"))).setup().get();
        Jobs.waitFor(() -> fragment(a, "Settings") != null, 5000);
        assertTrue(texts(fragment(a, "Settings").getView()).contains("[Host Address]\n[Port]\n[Application ID]"));
    }
}
