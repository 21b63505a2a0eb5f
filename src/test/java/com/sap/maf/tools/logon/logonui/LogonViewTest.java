/*
 * Drives the logon screen end to end against a local server. The facade is given the server's host
 * and port, the screen's fields are filled and its action bar items clicked, and the test waits
 * for the facade's listener to report that logon finished. Registration answers come back on other
 * threads, so the test repeatedly idles the main looper and polls, with a cap of about 20 seconds
 * per wait. A second test parses a refusal answer and a success answer through the configuration
 * parameter factory.
 */
package com.sap.maf.tools.logon.logonui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.logonui.api.LogonListener;
import com.sap.maf.tools.logon.logonui.api.LogonUIFacade;
import com.sap.maf.tools.logon.manager.LogonContext;
import com.sap.maf.uicontrols.logonui.res.R;
import com.sap.smp.client.mobileplace.ConfigurationParametersFactory;
import com.sap.smp.client.mobileplace.IInvalidConfigurationParameters;
import com.sap.smp.client.mobileplace.IValidConfigurationParameters;
import com.sybase.persistence.DataVault;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.server.StandinServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogonViewTest {

    private static final String APP_ID = "com.example.mtravel";

    private StandinServer server;
    /**
     * Filled only by the listener's onLogonFinished, with the status message and success flag.
     */
    private final BlockingQueue<Object[]> finished = new LinkedBlockingQueue<Object[]>();

    @Before
    public void setUp() throws Exception {
        server = new StandinServer();
        server.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsItsFieldsAndRegistersThroughThem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both preferences are written with commit, which stores them before the facade is
        // initialised.
        activity.getSharedPreferences(LogonCore.PREFERENCE_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_MOBILEPLACE.toString(), false)
                .putBoolean(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_PASSCODESTATUS.toString(), false).commit();

        // A vault left by another test of this run would count as a registration.
        DataVault.initialize(activity);
        if (DataVault.exists(APP_ID)) {
            DataVault.deleteVault(APP_ID);
        }
        LogonUIFacade facade = LogonUIFacade.getInstance();
        // The facade is initialised before the default values are set and before logon builds the
        // view.
        facade.init(new Listener(), activity, APP_ID);
        facade.setDefaultValue(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERURL, "127.0.0.1");
        facade.setDefaultValue(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_SUPSERVERPORT, String.valueOf(server.port()));
        facade.setDefaultValue(LogonCore.SharedPreferenceKeys.PREFERENCE_ID_HTTPSSTATUS, "false");
        // The returned view becomes the activity's content so that its fields can be found and
        // shown; after the splash screen is turned off, queued main looper work is run so the
        // fields hold their values before they are read.
        LogonView view = facade.logon();
        activity.setContentView(view);
        facade.showSplashScreen(false);
        shadowOf(Looper.getMainLooper()).idle();

        EditText host = (EditText) view.findViewById(R.id.maf_login_screen_edit_supserverurl);
        EditText port = (EditText) view.findViewById(R.id.maf_login_screen_edit_supserverport);
        EditText user = (EditText) view.findViewById(R.id.maf_login_screen_edit_epuser);
        EditText password = (EditText) view.findViewById(R.id.maf_login_screen_edit_eppassword);
        // The defaults set on the facade appear as the text of the host and port fields.
        assertEquals("127.0.0.1", host.getText().toString());
        assertEquals(String.valueOf(server.port()), port.getText().toString());
        assertTrue(user.isShown());
        assertTrue(password.isShown());

        // Typed into the focused fields: the screen offers to go on only once they are filled.
        user.requestFocus();
        user.setText("jdoe");
        password.requestFocus();
        password.setText("Travel#2017");
        shadowOf(Looper.getMainLooper()).idle();
        View actionBar = view.findViewById(R.id.maf_login_screen_actionbar);
        // findByText returns null when no clickable view shows the text, so a missing Next item
        // fails here with a NullPointerException.
        findByText(actionBar, "Next").performClick();

        // Registered: the app passcode screen follows.
        EditText passcode = (EditText) view.findViewById(R.id.maf_login_screen_edit_vaultpassword);
        EditText confirmation = (EditText) view.findViewById(R.id.maf_login_screen_confirm_vaultpassword);
        // Up to 400 passes of 50 ms, about 20 seconds, each running main looper tasks so the
        // registration answer can switch the screen.
        for (int i = 0; i < 400 && !passcode.isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("no passcode screen", passcode.isShown());
        passcode.requestFocus();
        passcode.setText("Travel#Pass1");
        confirmation.requestFocus();
        confirmation.setText("Travel#Pass1");
        shadowOf(Looper.getMainLooper()).idle();
        // Done submits the passcode together with its matching confirmation.
        findByText(actionBar, "Done").performClick();

        Object[] result = null;
        // The same cap of about 20 seconds applies; polling for 50 ms between idles lets the
        // listener's call, made from main looper work, reach the queue.
        for (int i = 0; i < 400 && result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            result = finished.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull("logon did not finish", result);
        // A successful logon reports an empty status message.
        assertEquals("", result[0]);
        assertEquals(Boolean.TRUE, result[1]);
        assertTrue(LogonCore.getInstance().isRegistered());
        // Read back from the secure store, which the passcode now protects.
        assertEquals("http://127.0.0.1:" + server.port() + "/" + APP_ID,
                LogonCore.getInstance().getObjectFromStore(LogonCore.VAULT_KEY_ENDPOINT_URL));
    }

    @Test
    public void mobilePlaceAnswersAreReadWhateverElseTheyCarry() throws Exception {
        // The error details that the logon screen shows when Mobile Place refuses the app, and the settings it gives.
        IInvalidConfigurationParameters error = (IInvalidConfigurationParameters) ConfigurationParametersFactory
                .getConfigurationParameters("{\"status\":\"FAIL\",\"error\":{\"code\":\"E404\","
                        + "\"message\":\"Unknown app\",\"lang\":\"en\",\"logtoken\":\"t-1\",\"details\":\"none\"}}");
        // For status FAIL the factory returns the invalid type, and each error field is read back
        // as sent; details is not checked.
        assertEquals("E404", error.getCode());
        assertEquals("Unknown app", error.getMessage());
        assertEquals("en", error.getLang());
        assertEquals("t-1", error.getLogtoken());
        // For status OK it returns the valid type; a cast to the other type would throw
        // ClassCastException.
        IValidConfigurationParameters valid = (IValidConfigurationParameters) ConfigurationParametersFactory
                .getConfigurationParameters("{\"status\":\"OK\",\"host\":\"smp.example.com\",\"port\":\"443\"}");
        assertEquals("smp.example.com", valid.getHost());
    }

    /** The clickable view (an action bar item) that shows the text. */
    private static View findByText(View v, String text) {
        // Depth first: a clickable view counts when it or any view below it shows the text, so the
        // outermost clickable match is returned before its children are searched.
        if (v.isClickable() && hasText(v, text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findByText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView) {
            // contentEquals compares the characters of any CharSequence, so styled text matches as
            // well as a plain String.
            return text.contentEquals(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An inner, non-static class so it can reach the test's finished queue; every other callback
     * is ignored.
     */
    private class Listener implements LogonListener {
        @Override
        public void onLogonFinished(String statusMessage, boolean succeed, LogonContext context) {
            finished.add(new Object[] {statusMessage, succeed});
        }

        @Override
        public void onSecureStorePasswordChanged(boolean status, String errorMessage) {
        }

        @Override
        public void onRefreshCertificate(boolean status, String errorMessage) {
        }

        @Override
        public void onBackendPasswordChanged(boolean status) {
        }

        @Override
        public void onUserDeleted() {
        }

        @Override
        public void onApplicationSettingsUpdated() {
        }

        @Override
        public void registrationInfo() {
        }

        @Override
        public void objectFromSecureStoreForKey() {
        }
    }
}
