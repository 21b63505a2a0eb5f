/*
 * Runs one online read end to end under Robolectric against a StandinServer that is started on a
 * free port before each test and stopped after it. LogonCore's context is pointed at that server
 * over plain HTTP with backend credentials. Common builds the ScopingCollection URL with an
 * APPNAME filter, and RequestAsyncTask performs the read. The ServiceListener only records what it
 * receives. The test idles the main looper until something arrives, then checks the APPID of each
 * returned entity.
 */
package com.drabenor.app.asynctasks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.drabenor.app.listeners.GetOfflineState;
import com.drabenor.app.listeners.ServiceListener;
import com.drabenor.app.utils.Common;
import com.drabenor.app.utils.FilterParams;
import com.sap.maf.tools.logon.core.LogonCore;
import com.sap.maf.tools.logon.core.LogonCoreContext;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.store.ODataResponseSingle;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.StandinServer;

/**
 * An online read of the framework: RequestAsyncTask opens the online store of the "RACE" service
 * (waiting on OnlineOpenListener) and reads a collection through the online filter string.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineReadTest {

    private StandinServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandinServer();
        // Port 0 lets the server pick any free port; the test reads it back through server.port()
        // when it fills the logon context.
        server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void readsTheFilteredCollectionOfTheRaceService() throws Exception {
        // LogonCore is initialised before getLogonContext is called, and with the same application
        // id that Common receives below.
        LogonCore.getInstance().init(RuntimeEnvironment.getApplication(), "com.example.race");
        LogonCoreContext context = LogonCore.getInstance().getLogonContext();
        context.setHost("127.0.0.1");
        context.setPort(server.port());
        context.setHttps(false);
        context.setBackendUser("jdoe");
        context.setBackendPassword("Travel#2017");
        Common common = Common.getInstace();
        common.setApplicationID("com.example.race");
        FilterParams params = new FilterParams();
        params.put("APPNAME", "RACE");

        // Both callbacks append to one list, so the wait below ends on the first response or error
        // alike; an error string would then fail the cast at the payload read with a
        // ClassCastException rather than an assertion.
        final List<Object> outcome = new ArrayList<>();
        ServiceListener listener = new ServiceListener() {
            @Override
            public void onResponse(Object response) {
                outcome.add(response);
            }

            @Override
            public void onServiceError(String error) {
                outcome.add(error);
            }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new RequestAsyncTask(listener, "", activity, common.getAbsoluteUrl("ScopingCollection", params), false,
                false, (GetOfflineState) null, true, new ArrayList<String>(), true, "Read").execute();
        // Polls every 20 ms for at most 60 s, idling the main looper so posted callbacks can run;
        // if time runs out with outcome still empty, outcome.get(0) throws
        // IndexOutOfBoundsException.
        for (long end = System.currentTimeMillis() + 60000; outcome.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        ODataEntitySet set = (ODataEntitySet) ((ODataResponseSingle) outcome.get(0)).getPayload();
        List<String> ids = new ArrayList<>();
        for (ODataEntity entity : set.getEntities()) {
            // APPIDs are collected in entity order, so the assertion checks both ids and their
            // order.
            ids.add(entity.getProperties().get("APPID").getValue().toString());
        }
        assertEquals("[RACE01, RACE02]", ids.toString());
    }
}
