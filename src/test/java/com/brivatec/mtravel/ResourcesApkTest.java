package com.brivatec.mtravel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build makes R with aapt and the resources apk that Robolectric reads from the manifest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesApkTest {
    @Test
    public void readsTheAppsResourcesThroughItsR() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.brivatec.mtravel", app.getPackageName());
        assertEquals("mTravel", app.getString(R.string.app_name));
    }
}
