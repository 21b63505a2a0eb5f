/*
 * Drives LogonCore through registration, the secure store, deregistration and app settings against
 * a local server that each test starts and stops. Every test first deletes the app's vault and
 * re-initialises the core. The core's listener turns registration and deregistration callbacks
 * into tagged arrays on a blocking queue, and next waits on that queue so the asynchronous calls
 * can be checked in order. Reading stored values needs the order createStore, unlockStore,
 * persistRegistration.
 */
package com.sap.maf.tools.logon.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.sap.maf.tools.logon.core.reg.AppSettings;
import com.sap.maf.tools.logon.core.reg.IAppSettingsDownloadListener;
import com.sap.maf.tools.logon.core.reg.IAppSettingsUploadListener;
import com.sybase.persistence.DataVault;
import com.sybase.persistence.VaultEncoding.VaultPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.server.StandinServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogonCoreTest {

    /**
     * The application id sent on registration; it also ends the endpoint URL and names the vault
     * that setUp deletes.
     */
    private static final String APP_ID = "com.example.mtravel";

    private StandinServer server;
    private LogonCore core;
    /**
     * Each entry starts with its kind, reg or dereg, followed by the callback's arguments in
     * order, so reg entries hold success, HTTP code and vault policy at indexes 1 to 3.
     */
    private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();

    @Before
    public void setUp() throws Exception {
        server = new StandinServer();
        // Started with port 0; the port actually in use is always read back through port()
        // wherever a URL or context needs it.
        server.start(0);
        // The vault outlives a test's app data; start each test without one.
        DataVault.initialize(RuntimeEnvironment.getApplication());
        if (DataVault.exists(APP_ID)) {
            DataVault.deleteVault(APP_ID);
        }
        // init runs on every test after the vault is gone, and a new listener is set so that
        // events go into this test's queue.
        core = LogonCore.getInstance();
        core.init(RuntimeEnvironment.getApplication(), APP_ID);
        core.setLogonCoreListener(new LogonCoreListener() {
            @Override
            public void registrationFinished(boolean success, String message, int code, VaultPolicy policy) {
                events.add(new Object[] {"reg", success, code, policy});
            }

            @Override
            public void deregistrationFinished(boolean success) {
                events.add(new Object[] {"dereg", success});
            }

            @Override
            public void backendPasswordChanged(boolean success) {
            }

            @Override
            public void applicationSettingsUpdated() {
            }

            @Override
            public void traceUploaded() {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object[] register(String user, String password) throws Exception {
        // Registration goes to the local server over plain HTTP on the REST channel with the given
        // backend credentials; the outcome arrives later through the listener, so the helper waits
        // for it.
        LogonCoreContext ctx = core.getLogonContext();
        ctx.setHost("127.0.0.1");
        ctx.setPort(server.port());
        ctx.setHttps(false);
        ctx.setChannel(LogonCore.Channel.REST);
        ctx.setBackendUser(user);
        ctx.setBackendPassword(password);
        core.register(ctx);
        return next("reg");
    }

    private Object[] next(String kind) throws InterruptedException {
        // Waits up to 20 seconds; a missing callback fails with a message naming the kind, and a
        // callback of the other kind fails on the tag check instead of being read as the wrong
        // result.
        Object[] e = events.poll(20, TimeUnit.SECONDS);
        assertNotNull("no " + kind + " callback", e);
        assertEquals(kind, e[0]);
        return e;
    }

    @Test
    public void registersPersistsAndDeregisters() throws Exception {
        Object[] reg = register("jdoe", "Travel#2017");
        assertEquals(Boolean.TRUE, reg[1]);
        // 201 on success, and the vault policy arrives with the same callback.
        assertEquals(201, reg[2]);
        VaultPolicy policy = (VaultPolicy) reg[3];
        assertEquals(300, policy.getLockTimeout());   // PasswordPolicyLockTimeout
        assertEquals(8, policy.getMinLength());          // PasswordPolicyMinLength
        String connId = core.getLogonContext().getConnId();
        assertNotNull(connId);
        // The endpoint is the server root followed by the application id, over plain HTTP because
        // https was turned off.
        String root = "http://127.0.0.1:" + server.port() + "/" + APP_ID;
        assertEquals(root, core.getLogonContext().getAppEndPointUrl());

        // A store without a passcode, which unlockStore then opens with null; it has to be open
        // before persistRegistration writes the connection id, endpoint URL and user into it.
        core.createStore(null, false);
        core.unlockStore(null);
        core.persistRegistration();
        assertEquals(connId, core.getObjectFromStore(LogonCore.VAULT_KEY_CONNECTION_ID));
        assertEquals(root, core.getObjectFromStore(LogonCore.VAULT_KEY_ENDPOINT_URL));
        assertEquals("jdoe", core.getObjectFromStore(LogonCore.VAULT_KEY_ENDPOINT_USER));

        // A new start reads the registration back from the store.
        core.init(RuntimeEnvironment.getApplication(), APP_ID);
        assertTrue(core.isRegistered());
        // isRegistered is checked before the store is opened, and the connection id is compared
        // only after unlockStore.
        core.unlockStore(null);
        assertEquals(connId, core.getLogonContext().getConnId());
        assertEquals(connId, core.getAppSettings().getApplicationConnectionId());

        core.deregister();
        assertEquals(Boolean.TRUE, next("dereg")[1]);
        assertFalse(core.getLogonContext().isRegistered());
        // The connection is gone on the server: a second deregistration fails.
        core.getLogonContext().setRegistered(true);
        // With the flag forced back on, deregister calls the server again for a connection it has
        // already removed, and the callback reports false.
        core.deregister();
        assertEquals(Boolean.FALSE, next("dereg")[1]);
    }

    @Test
    public void refusedRegistrationsEndInFailure() throws Exception {
        Object[] reg = register("jdoe", "wrong");
        assertEquals(Boolean.FALSE, reg[1]);
        // 401 for the wrong password, and nothing is left registered.
        assertEquals(401, reg[2]);
        assertFalse(core.isRegistered());

        // An application the server doesn't know: v2, then v1, both 404.
        core.init(RuntimeEnvironment.getApplication(), "com.example.unknown");
        // Registering under the unknown id still reaches the server, which answers 404.
        reg = register("jdoe", "Travel#2017");
        assertEquals(Boolean.FALSE, reg[1]);
        assertEquals(404, reg[2]);

        // A URL the app doesn't permit is never called.
        core.init(RuntimeEnvironment.getApplication(), APP_ID);
        // A listener that refuses every URL stops registration before any request is sent; the
        // failure code reported is 22.
        core.setUrlValidationListener(new URLValidationListener() {
            @Override
            public boolean isValidURL(String url) {
                return false;
            }
        });
        reg = register("jdoe", "Travel#2017");
        // Removed straight after the call, since the refusing listener would otherwise stay on the
        // core for later registrations.
        core.setUrlValidationListener(null);
        assertEquals(Boolean.FALSE, reg[1]);
        assertEquals(22, reg[2]);
    }

    @Test
    public void storeIsCreatedLockedAndUnlocked() throws Exception {
        // No store exists yet because setUp deleted the vault.
        assertFalse(core.isStoreAvailable());
        core.createStore("Secret#2017", false);
        assertTrue(core.isStoreAvailable());
        // Created with a passcode, the context reports the DV type defaulton.
        assertEquals(LogonCore.DVType.defaulton, core.getLogonContext().getDVType());
        core.addObjectToStore("K", "v");
        core.lockStore();
        assertFalse(core.isStoreOpen());
        // Reading while locked must throw LogonCoreException; reaching fail means the read went
        // through.
        try {
            core.getObjectFromStore("K");
            fail("read from a locked store");
        } catch (LogonCoreException expected) {
        }
        try {
            core.unlockStore("wrong");
            fail("unlocked with a wrong passcode");
        } catch (LogonCoreException expected) {
        }
        core.unlockStore("Secret#2017");
        assertTrue(core.isStoreOpen());
        assertEquals("v", core.getObjectFromStore("K"));
        // Changing to a null passcode switches the DV type to defaultoff, after which a null
        // unlock opens the store and the stored value is still there.
        core.changeApplicationPassword("Secret#2017", null, false);
        assertEquals(LogonCore.DVType.defaultoff, core.getLogonContext().getDVType());
        core.lockStore();
        core.unlockStore(null);
        assertEquals("v", core.getObjectFromStore("K"));
    }

    @Test
    public void appSettingsAreDownloadedAndUpdated() throws Exception {
        // The registration is made and persisted into an open store before the settings are
        // downloaded.
        assertEquals(Boolean.TRUE, register("asmith", "Travel#2018")[1]);
        core.createStore(null, false);
        core.unlockStore(null);
        core.persistRegistration();
        final AppSettings settings = core.getAppSettings();
        final BlockingQueue<String> done = new LinkedBlockingQueue<String>();
        settings.setListener(new IAppSettingsDownloadListener() {
            @Override
            public void appSettingsDownloadFinished() {
                done.add("downloaded");
            }

            @Override
            public void appSettingsDownloadFailed() {
                done.add("download failed");
            }
        });
        settings.downloadAppSettings();
        assertEquals("downloaded", done.poll(20, TimeUnit.SECONDS));
        // The downloaded device info reports the type Android.
        assertEquals("Android", settings.getDeviceInfo().getType());

        // The download listener is replaced by the upload listener, so both phases report into the
        // same done queue.
        settings.setListener(uploadListener(done));
        // The custom value is changed inside the writable map, and the whole map is sent back.
        HashMap<String, com.sap.maf.tools.logon.core.reg.AppSettingsProperty> writable = settings.getWritableSettings();
        writable.get(AppSettings.CUSTOM_CUSTOM1).setValue("seat 12A");
        settings.updateAppSettings(writable);
        assertEquals("updated", done.poll(20, TimeUnit.SECONDS));
        // After the upload, the new value shows both in the settings' own properties and in the
        // context's configuration property map.
        assertEquals("seat 12A", settings.getSettingProperties().get(AppSettings.CUSTOM_CUSTOM1).getValue());
        assertEquals("seat 12A", core.getLogonContext().getConfPropMap().get(AppSettings.CUSTOM_CUSTOM1));
    }

    @Test
    public void registeringAgainKeepsTheRegistration() throws Exception {
        assertEquals(Boolean.TRUE, register("jdoe", "Travel#2017")[1]);
        String connId = core.getLogonContext().getConnId();
        // Registering the already registered context again reports failure, yet the registration
        // and its connection id stay as they were.
        core.register(core.getLogonContext());
        assertEquals(Boolean.FALSE, next("reg")[1]);
        assertTrue(core.isRegistered());
        assertEquals(connId, core.getAppSettings().getApplicationConnectionId());
        // Deregistering at the end removes the connection from the server as well.
        core.deregister();
        assertEquals(Boolean.TRUE, next("dereg")[1]);
    }

    @Test
    public void failedSettingsUpdateIsReported() throws Exception {
        assertEquals(Boolean.TRUE, register("asmith", "Travel#2018")[1]);
        final AppSettings settings = core.getAppSettings();
        final BlockingQueue<String> done = new LinkedBlockingQueue<String>();
        settings.setListener(uploadListener(done));
        HashMap<String, com.sap.maf.tools.logon.core.reg.AppSettingsProperty> writable = settings.getWritableSettings();
        writable.get(AppSettings.CUSTOM_CUSTOM1).setValue("seat 12A");
        // With the server stopped the upload cannot reach it, so the failed callback is expected.
        server.stop();
        settings.updateAppSettings(writable);
        assertEquals("update failed", done.poll(20, TimeUnit.SECONDS));
    }

    /** Puts "updated" or "update failed" into done when an upload ends. */
    private static IAppSettingsUploadListener uploadListener(final BlockingQueue<String> done) {
        return new IAppSettingsUploadListener() {
            @Override
            public void updateAppSettingsFinished() {
                done.add("updated");
            }

            @Override
            public void updateAppSettingsFailed() {
                done.add("update failed");
            }
        };
    }
}
