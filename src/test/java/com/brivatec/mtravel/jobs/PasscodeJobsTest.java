/*
 * Exercises the login screen's passcode dialog under Robolectric. Each test starts from
 * Jobs.freshProcess and a newly started StandinServer, which is stopped afterwards. One test
 * creates a passcode through the switch, changes it through the refresh icon and disables it
 * through the switch again, checking toasts, the dialog's visibility and the PrivateDataVault
 * DataVault. The other sets a passcode, cycles the activity from pause back to resume and answers
 * the unlock prompt. Every dialog step goes through enter, which fills fields, clicks, drains the
 * main looper and returns the toast.
 */
package com.brivatec.mtravel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.drabenor.app.R;
import com.drabenor.app.commonviews.SmoothSwitch;
import com.brivatec.mtravel.ui.LoginActivity;
import com.sybase.persistence.DataVault;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandinServer;

/** The app passcode of the login screen: create, change, disable, and the unlock prompt on resume. */
@RunWith(RobolectricTestRunner.class)
public class PasscodeJobsTest {

    /**
     * Replaced before each test and stopped after it, so no server state carries from one test to
     * the next.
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

    /** Types into the fields of the shown passcode dialog and presses its button; the toast it gave. */
    private static String enter(int button, Object... fieldsAndTexts) {
        // Resets toasts first, so a null result means this click raised none instead of returning
        // an earlier toast.
        ShadowToast.reset();
        Dialog d = ShadowDialog.getLatestDialog();
        // Arguments alternate as view id and then text; for example (id1, "123", id2, "123") fills
        // two fields, and each id must belong to the latest dialog.
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            ((EditText) d.findViewById((Integer) fieldsAndTexts[i])).setText((String) fieldsAndTexts[i + 1]);
        }
        d.findViewById(button).performClick();
        // Runs the main looper's pending tasks so the click's toast and any dismissal have
        // happened before they are read.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean showing() {
        // Looks only at the most recently shown dialog, so it answers for whichever dialog the
        // last step opened.
        return ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void createChangeAndDisableThePasscode() throws Exception {
        LoginActivity a = Jobs.start("Settings");
        View login = Jobs.saveSettings(a, server);
        SmoothSwitch passcode = login.findViewById(R.id.tb_login_passcode);
        passcode.performClick();
        int create = R.id.fBTNPasscodeNewCreate;
        // Three digits are refused for length even though both fields match. A four-digit mismatch
        // gets the second message, and a matching pair gives no toast, closes the dialog, checks
        // the switch and creates the vault.
        assertEquals("Passcode must be 4 Digits", enter(create, R.id.fETNewPasscode, "123", R.id.fETReenterPasscode, "123"));
        assertEquals("Passcodes doesn't match", enter(create, R.id.fETNewPasscode, "1234", R.id.fETReenterPasscode, "1243"));
        assertEquals(null, enter(create, R.id.fETNewPasscode, "1234", R.id.fETReenterPasscode, "1234"));
        assertFalse(showing());
        assertTrue(passcode.isChecked() && DataVault.exists("PrivateDataVault"));

        // The refresh icon opens the change layout, which needs the current passcode before it
        // accepts a new one.
        login.findViewById(R.id.ic_pwd_refresh).performClick();
        int change = R.id.fBTNPasscodeUpdateChange;
        assertEquals("Old Passcode is Incorrect", enter(change, R.id.fETUpdateOldPasscode, "4321", R.id.fETUpdateNewPasscode, "5678"));
        assertEquals(null, enter(change, R.id.fETUpdateOldPasscode, "1234", R.id.fETUpdateNewPasscode, "5678"));
        assertFalse(showing());

        // Clicking the checked switch opens the unlock layout, whose Unlock button turns the
        // passcode off. After the change only 5678 is accepted, and success closes the dialog,
        // unchecks the switch and removes the vault.
        passcode.performClick();
        int delete = R.id.fBTNPasscodeUnlockUnlock;
        assertEquals("Incorrect Passcode", enter(delete, R.id.fETUnlockPasscode, "1234"));
        assertEquals(null, enter(delete, R.id.fETUnlockPasscode, "5678"));
        assertFalse(showing() || passcode.isChecked() || DataVault.exists("PrivateDataVault"));
    }

    @Test
    public void onResumeTheUnlockPromptTakesThePasscodeAndRefusesAWrongOne() throws Exception {
        // The controller is kept so the activity can later be driven through its lifecycle by
        // hand.
        ActivityController<LoginActivity> app = Robolectric.buildActivity(LoginActivity.class);
        // Permissions are granted before setup so the start reaches the Settings fragment instead
        // of stopping at the permission request.
        Jobs.grantPermissions();
        LoginActivity a = app.setup().get();
        Jobs.waitFor(() -> Jobs.fragment(a, "Settings") != null, 5000);
        View login = Jobs.saveSettings(a, server);
        login.findViewById(R.id.tb_login_passcode).performClick();
        enter(R.id.fBTNPasscodeNewCreate, R.id.fETNewPasscode, "1234", R.id.fETReenterPasscode, "1234");

        // Takes the activity to the background and back; idling the looper afterwards lets the
        // resume show the unlock prompt.
        app.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(showing());
        // These ids come from com.brivatec.mtravel.R, unlike the com.drabenor.app.R ids used
        // elsewhere in this file.
        int unlock = com.brivatec.mtravel.R.id.fBTNPasscodeUnlockUnlock;
        // A wrong code gets Invalid Passcode and leaves the prompt shown; the right one gives no
        // toast and closes it.
        assertEquals("Invalid Passcode", enter(unlock, com.brivatec.mtravel.R.id.fETUnlockPasscode, "4321"));
        assertTrue(showing());
        assertEquals(null, enter(unlock, com.brivatec.mtravel.R.id.fETUnlockPasscode, "1234"));
        assertFalse(showing());
    }
}
