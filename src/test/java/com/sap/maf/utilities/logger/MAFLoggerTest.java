/*
 * Checks that the default logger is an MAFSDMLoggerAdapter that keeps only entries at or above the
 * set level, while log with an explicit level still records. The written output joins tag,
 * bracketed user and message.
 */
package com.sap.maf.utilities.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedWriter;
import java.io.StringWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MAFLoggerTest {

	@Test
	public void defaultLoggerKeepsEntriesThatPassTheLevel() {
		assertTrue(MAFLogger.getLogger() instanceof MAFSDMLoggerAdapter);
		MAFLogger.setLogLevel(Log.WARN);
		MAFLogger.i("maf.test", "dropped");
		MAFLogger.w("maf.test", "kept", "user1");
		MAFLogger.log(Log.INFO, "maf.test", "forced", null, null);

		// Two entries remain: the warning and the INFO entry passed straight to log. The i call
		// falls below WARN and is dropped.
		assertEquals(2, MAFLogger.getLogElementsByTag("maf.test").size());
		StringWriter out = new StringWriter();
		MAFLogger.write(new BufferedWriter(out));
		assertTrue(out.toString().contains("maf.test: [user1]kept"));
		assertTrue(!out.toString().contains("dropped"));
	}
}
