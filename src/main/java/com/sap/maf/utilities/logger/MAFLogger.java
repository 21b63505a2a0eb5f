package com.sap.maf.utilities.logger;

import android.util.Log;

import com.sap.smp.client.version.maflogger.ComponentVersion;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

/**
 * MAFLogger class and its static methods which use/expose a static logger instance that acts as a wrapper for the underlying logger.
 */

public final class MAFLogger {
	
	static {
		// Runs once at class load and writes component info straight to the Android log,
		// independent of any chosen logger or level.
		String msg = ComponentVersion.getAllInfo();
		Log.i("com.sap.maf.utilities.logger",msg);
	}

	/**
	 * Refreshed on every setLogger call and null until the first logger is installed.
	 */
	static private String mafBuildVersion = null;
	/**
	 * underlying Logger instance
	 */
	private static IMAFLogger logger = null;

	private static final String MAF_LOGGER_TAG = "MAFLogger";
	/**
	 * clean up logs
	 * @param maxEntries passed to the underlying logger
	 */
	public static void cleanUp(int maxEntries) {
		getLogger().cleanUp(maxEntries);
	}

	/**
	 * Clear log data by terminating the underlying logger
	 */
	public static void clearLogData() {
		// The Android adapter's terminate does nothing, so with that logger no data is cleared.
		getLogger().terminate();
	}

	/**
	 * d logging.
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void d(String tag, String msg) {
		getLogger().d(tag, msg);
	}

	/**
	 * d logging.
	 * 
	 * @param tag
	 * @param msg
	 * @param user
	 */
	public static void d(String tag, String msg, String user) {
		getLogger().d(tag, msg, user);
	}

	/**
	 * d logging.
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void d(String tag, String msg, Throwable tr) {
		getLogger().d(tag, msg, tr);
	}

	/**
	 * d logging.
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 * @param user
	 */
	public static void d(String tag, String msg, Throwable tr, String user) {
		getLogger().d(tag, msg, tr, user);
	}

	/**
	 * e logging.
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void e(String tag, String msg) {
		getLogger().e(tag, msg);
	}

	/**
	 * e logging.
	 * 
	 * @param tag
	 * @param msg
	 * @param user
	 */
	public static void e(String tag, String msg, String user) {
		getLogger().e(tag, msg, user);
	}

	/**
	 * e logging.
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void e(String tag, String msg, Throwable tr) {
		getLogger().e(tag, msg, tr);
	}

	/**
	 * e logging.
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 * @param user
	 */
	public static void e(String tag, String msg, Throwable tr, String user) {
		getLogger().e(tag, msg, tr, user);
	}

	/**
	 * Gets Log Elements from the requested tag
	 * 
	 * @param tag
	 * @return Log Elements
	 */
	public static Vector<?> getLogElementsByTag(String tag) {
		return getLogger().getLogElementsByTag(tag);
	}

	/**
	 * Gets a limited number of Log Elements
	 * 
	 * @param numLogElements - the number of log elements to bring
	 * @return Log Elements
	 */
	public static Vector<?> getLogElements(int numLogElements) {
		return getLogger().getLogElements(numLogElements);
	}

	/**
	 * Gets Log Elements from the requested pid
	 * 
	 * @param pid - process id
	 * @return Log Elements
	 */
	public static Vector<?> getLogElementsByPID(long pid) {
		return getLogger().getLogElementsByPID(pid);
	}

	/**
	 * Get the logged entries by time stamp.
	 *
	 * @param time
	 * @param timeDiff
	 * @return Log Elements
	 */		
	public static Vector<?> getLogElementsByTimeStamp(long time, long timeDiff) {
		return getLogger().getLogElementsByTimeStamp(time, timeDiff);
	}

	/**
	 * Get the logged entries with a given correlation Id
	 *
	 * @param correlationId - the correlation Id of the log entries to be fetched.
	 * @return Log Elements
	 */	
	public static Vector<?> getLogElementsByCorrelationId(String correlationId) {
		return getLogger().getLogElementsByCorrelationId(correlationId);
	}

	/**
	 * toString of the underlying logger.
	 * 
	 * @return logger as string
	 */
	public static String getLogFile() {
		// Returns whatever the logger's toString gives; with the Android adapter this is not a
		// file.
		return getLogger().toString();	
	}

	/**
	 * Gets log level.
	 * 
	 * @return the loglevels of the logger.
	 */
	public static int getLogLevel() {
		return getLogger().getLogLevel();
	}

	/**
	 * Get the current logger instance
	 */
	public static synchronized IMAFLogger getLogger(){
		// Every static method goes through here, so the first call of any of them installs a
		// default. The SDM-backed adapter is tried first. When its constructor throws
		// MAFLoggerImplementationNotFoundException, output falls back to the Android system log.
		if (logger == null){
			try {
				setLogger(new MAFSDMLoggerAdapter());
			} catch (MAFLoggerImplementationNotFoundException e) {
				setLogger(new MAFAndroidLogAdapter());
			}
		}
		return logger;
	}

	public static Object getSDMLoggerAsObject() {
		final IMAFLogger sdmLogger = getLogger();
		Object loggerObject = null;
		if (sdmLogger instanceof MAFSDMLoggerAdapter) {
			// Stays null when the active logger is any other implementation.
			loggerObject = ((MAFSDMLoggerAdapter) sdmLogger).getSDMLoggerAsObject();
		}
		return loggerObject;
	}

	/**
	 * i logging.
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		getLogger().i(tag, msg);
	}

	/**
	 * i logging.
	 * 
	 * @param tag
	 * @param msg
	 * @param user
	 */
	public static void i(String tag, String msg, String user) {
		getLogger().i(tag, msg, user);
	}

	/**
	 * i logging.
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void i(String tag, String msg, Throwable tr) {
		getLogger().i(tag, msg, tr);
	}

	/**
	 * i logging.
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 * @param user
	 */
	public static void i(String tag, String msg, Throwable tr, String user) {
		getLogger().i(tag, msg, tr, user);
	}

	/**
	 * log in level.
	 * 
	 * @param priority
	 * @param tag
	 * @param msg
	 * @param tr
	 * @param user
	 */
	public static void log(int priority, String tag, String msg, Throwable tr, String user) {
		// Passed on unchanged; the Android adapter writes it without checking the log level.
		getLogger().log(priority, tag, msg, tr, user); 
	}

	/**
	 * sets whether the full location is logged
	 * @param logFullLocation
	 */
	public static void logFullLocation(boolean logFullLocation) {
		getLogger().logFullLocation(logFullLocation);		
	}

	private static void logMafVersion() {
		if (mafBuildVersion == null) {
			// Logged at info level, so a level above INFO hides the version line.
			MAFLogger.i(MAF_LOGGER_TAG, "Cannot determine MAFBuild version");
		}
		else {
			MAFLogger.i(MAF_LOGGER_TAG, "MAFBuild version: [" + mafBuildVersion + "]");
		}
	}
	
	/**
	 * logic to switch to android-specific log
	 * @param logToAndroid
	 */
	public static void logToAndroid(boolean logToAndroid) {
		// The call is forwarded first, so if the logger rejects the value and throws, no version
		// is logged. The version is logged only when switching on.
		getLogger().logToAndroid(logToAndroid);
		if (logToAndroid){
			logMafVersion();
		}
	}

	/**
	 * returns true if logsFullLocation is turned on in the logger.
	 * 
	 */
	public static boolean logsFullLocation(){
		return getLogger().logsFullLocation();
	}

	/**
	 * returns true if logsToAndroid is turned on in the logger.
	 * 
	 */
	public static boolean logsToAndroid(){
		return getLogger().logsToAndroid();
	}
	
	public static void p(String tag, String msg) {
		getLogger().p(tag, msg);
	}

	public static void p(String tag, String msg, String user) {
		getLogger().p(tag, msg, user);
	}

	/**
	 * sets data for appLog header such OS, client version etc.
	 * 
	 * @param osVersion
	 * @param appName
	 * @param appVersion
	 * @param thirdParty
	 * @param hwVersion
	 * @param user
	 * @param timeZone
	 * @param language
	 * @param baseUrl
	 */
	public static void setHeaderData(String osVersion, String appName, String appVersion,
			String thirdParty, String hwVersion, String user,
			String timeZone, String language, String baseUrl) {
		getLogger().setHeaderData(osVersion, appName, appVersion, thirdParty, hwVersion,
				user, timeZone, language, baseUrl);
	}

	/**
	 * sets log level.
	 * 
	 * @param logLevel
	 */
	public static void setLogLevel(int logLevel) {
		getLogger().setLogLevel(logLevel);
	}

	/**
	 * Set the logger as the main logger
	 * @param iLogger the logger to be set
	 */
	public static synchronized void setLogger(IMAFLogger iLogger){
		// Must be assigned before logMafVersion, which logs through getLogger. If logger were
		// still null there, getLogger would call setLogger again without end. Passing null lets
		// the version message install a default logger. A replacement logger keeps its own level;
		// the previous level is not carried over.
		logger = iLogger;
		mafBuildVersion = ComponentVersion.getVersion();
		logMafVersion();
	}

	/**
	 * v logging.
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void v(String tag, String msg) {
		getLogger().v(tag, msg);
	}

	/**
	 * v logging.
	 * 
	 * @param tag
	 * @param msg
	 * @param user
	 */
	public static void v(String tag, String msg, String user) {
		getLogger().v(tag, msg, user);
	}

	/**
	 * v logging.
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void v(String tag, String msg, Throwable tr) {
		getLogger().v(tag, msg, tr);
	}

	/**
	 * v logging.
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 * @param user
	 */
	public static void v(String tag, String msg, Throwable tr, String user) {
		getLogger().v(tag, msg, tr, user);
	}

	/**
	 * w logging.
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void w(String tag, String msg) {
		getLogger().w(tag, msg);
	}

	/**
	 * w logging.
	 * 
	 * @param tag
	 * @param msg
	 * @param user
	 */
	public static void w(String tag, String msg, String user) {
		getLogger().w(tag, msg, user);
	}

	/**
	 * w logging.
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 */
	public static void w(String tag, String msg, Throwable tr) {
		getLogger().w(tag, msg, tr);
	}

	/**
	 * w logging.
	 * 
	 * @param tag
	 * @param msg
	 * @param tr
	 * @param user
	 */
	public static void w(String tag, String msg, Throwable tr, String user) {
		getLogger().w(tag, msg, tr, user);
	}

	/**
	 * w logging.
	 * 
	 * @param tag
	 * @param tr
	 */
	public static void w(String tag, Throwable tr) {
		getLogger().w(tag, tr);
	}

	/**
	 * w logging.
	 * 
	 * @param tag
	 * @param tr
	 * @param user
	 */
	public static void w(String tag, Throwable tr, String user) {
		getLogger().w(tag, tr, user);
	}

	/**
	 * writes logData to the BufferedWriter and flushes it.
	 * 
	 * @param bw
	 */
	public static void write(BufferedWriter bw) {
		// flush follows write so buffered output reaches its target. An exception from either call
		// is logged at debug level and not rethrown. This includes UnsupportedOperationException
		// from the Android adapter.
		try {
			getLogger().write(bw);
			bw.flush();
		} catch (IOException e) {
			MAFLogger.d(MAF_LOGGER_TAG, "Exception in write() ", e);
		} catch (Exception e) {
			MAFLogger.d(MAF_LOGGER_TAG, "Exception in write() ", e);
		}
	}


	public static void wtf(String tag, String msg) {

		getLogger().wtf(tag, msg);
	}

	public static void wtf(String tag, String msg, String user) {

		getLogger().wtf(tag, msg, user);
	}

	public static void wtf(String tag, String msg, Throwable tr) {

		getLogger().wtf(tag, msg, tr);
	}

	public static void wtf(String tag, String msg, Throwable tr, String user) {

		getLogger().wtf(tag, msg, tr, user);
	}

	public static void wtf(String tag, Throwable tr) {

		getLogger().wtf(tag, tr);
	}

	public static void wtf(String tag, Throwable tr, String user) {

		getLogger().wtf(tag, tr, user);
	}

}
