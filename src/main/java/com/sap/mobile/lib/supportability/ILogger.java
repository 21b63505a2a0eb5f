/*
 * Declares the logging calls. v, d, i, w, e, wtf and p each take a tag and a message, with an
 * optional throwable and user, and log takes the priority directly. The remaining methods set
 * switches, header data and the log level, or query kept entries as untyped Vectors.
 */
package com.sap.mobile.lib.supportability;

import java.io.Writer;
import java.util.Vector;

/**
 * Logger of the request, configuration and cache stack. Levels are android.util.Log priorities
 * (VERBOSE 2 to ASSERT 7); the optional user is written in brackets before the message.
 */
public interface ILogger {

	/**
	 * maxEntries is the number of entries to keep. In Logger the older entries are removed first,
	 * and a negative count keeps none.
	 */
	void cleanUp(int maxEntries);

	void d(String tag, String message);

	void d(String tag, String message, String user);

	void d(String tag, String message, Throwable throwable);

	void d(String tag, String message, Throwable throwable, String user);

	void e(String tag, String message);

	void e(String tag, String message, String user);

	void e(String tag, String message, Throwable throwable);

	void e(String tag, String message, Throwable throwable, String user);

	Vector<?> getLogElementsByTag(String tag);

	int getLogLevel();

	void i(String tag, String message);

	void i(String tag, String message, String user);

	void i(String tag, String message, Throwable throwable);

	void i(String tag, String message, Throwable throwable, String user);

	void setLogLevel(int logLevel);

	void terminate();

	void v(String tag, String message);

	void v(String tag, String message, String user);

	void v(String tag, String message, Throwable throwable);

	void v(String tag, String message, Throwable throwable, String user);

	void w(String tag, String message);

	void w(String tag, String message, String user);

	void w(String tag, String message, Throwable throwable);

	void w(String tag, String message, Throwable throwable, String user);

	/**
	 * In Logger these message-less variants log an empty message with the throwable.
	 */
	void w(String tag, Throwable throwable);

	void w(String tag, Throwable throwable, String user);

	boolean canLog();

	void write(Writer writer) throws java.io.IOException;

	/**
	 * The nine values are kept in argument order. Logger.write prints them under its own names,
	 * such as user for mobileDeviceUser and baseUrl for baseMobileURL.
	 */
	void setHeaderData(String osVersion, String appName, String appVersion, String thirdParty,
			String hwVersion, String mobileDeviceUser, String timeZone, String language,
			String baseMobileURL);

	void logToAndroid(boolean logToAndroid);

	boolean logsToAndroid();

	void wtf(String tag, String message);

	void wtf(String tag, String message, String user);

	void wtf(String tag, String message, Throwable throwable);

	void wtf(String tag, String message, Throwable throwable, String user);

	void wtf(String tag, Throwable throwable);

	void wtf(String tag, Throwable throwable, String user);

	/**
	 * Unlike the level methods, Logger does not filter this call by the log level.
	 */
	void log(int priority, String tag, String message, Throwable throwable, String user);

	Vector<?> getLogElementsByPID(long pid);

	Vector<?> getLogElements(int numLogElements);

	Vector<?> getLogElementsByTimeStamp(long time, long timeDiff);

	Vector<?> getLogElementsByCorrelationId(String correlationId);

	void logFullLocation(boolean logFullLocation);

	boolean logsFullLocation();

	/**
	 * Non-critical logging governs p: Logger keeps performance entries only while it is enabled.
	 */
	void enableNonCriticalLogging();

	void disableNonCriticalLogging();

	boolean isNonCriticalLoggingEnabled();

	void p(String tag, String message);

	void p(String tag, String message, String user);
}
