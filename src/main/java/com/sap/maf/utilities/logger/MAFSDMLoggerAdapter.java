/*
 * Implements IMAFLogger by handing each call, with the same arguments, to one SDMLogger made in
 * the constructor and kept for the adapter's whole life. No method adds checks, state or
 * conversion of its own. Return values come back unchanged, and whatever the SDM logger throws
 * reaches the caller. The getter for the raw logger exposes that same instance, so calls made
 * through it and through the adapter meet the same state.
 */
package com.sap.maf.utilities.logger;

import com.sap.mobile.lib.supportability.ISDMLogger;
import com.sap.mobile.lib.supportability.SDMLogger;

import java.io.Writer;
import java.util.Vector;

/**
 * Passes every call on to an SDM logger, which keeps the entries, so the queries, write and
 * cleanup act on what was logged. Its constructor throws MAFLoggerImplementationNotFoundException
 * when the SDM logger classes are not on the class path.
 */
public class MAFSDMLoggerAdapter implements IMAFLogger {

	/**
	 * Assigned once in the constructor and read by every method; the declared type is the SDM
	 * interface, while the object is always an SDMLogger.
	 */
	private final ISDMLogger sdmLogger;

	/**
	 * Catches LinkageError rather than Exception because a class that cannot be loaded surfaces as
	 * NoClassDefFoundError, a LinkageError, when SDMLogger is first resolved here.
	 */
	public MAFSDMLoggerAdapter() throws MAFLoggerImplementationNotFoundException {
		try {
			sdmLogger = new SDMLogger();
		} catch (LinkageError e) {
			// Hands the LinkageError on as the second argument together with the message.
			throw new MAFLoggerImplementationNotFoundException("SDM logger not available", e);
		}
	}

	/**
	 * The SDM logger behind this adapter, for the SDM libraries that take it.
	 */
	public Object getSDMLoggerAsObject() {
		// Returns the held instance itself, not a copy; callers cast it to use it, and anything
		// they log through it lands in the same logger the adapter's queries read.
		return sdmLogger;
	}

	@Override
	public void cleanUp(int maxEntries) {
		// maxEntries is passed unchecked, so zero or negative values are handled, or rejected, by
		// the SDM logger.
		sdmLogger.cleanUp(maxEntries);
	}

	@Override
	public void d(String tag, String message) {
		// Like every level overload below, null tags, messages, users or throwables go through as
		// given, since the adapter checks nothing.
		sdmLogger.d(tag, message);
	}

	@Override
	public void d(String tag, String message, String user) {
		sdmLogger.d(tag, message, user);
	}

	@Override
	public void d(String tag, String message, Throwable throwable) {
		sdmLogger.d(tag, message, throwable);
	}

	@Override
	public void d(String tag, String message, Throwable throwable, String user) {
		sdmLogger.d(tag, message, throwable, user);
	}

	@Override
	public void e(String tag, String message) {
		sdmLogger.e(tag, message);
	}

	@Override
	public void e(String tag, String message, String user) {
		sdmLogger.e(tag, message, user);
	}

	@Override
	public void e(String tag, String message, Throwable throwable) {
		sdmLogger.e(tag, message, throwable);
	}

	@Override
	public void e(String tag, String message, Throwable throwable, String user) {
		sdmLogger.e(tag, message, throwable, user);
	}

	@Override
	public Vector<?> getLogElementsByTag(String tag) {
		return sdmLogger.getLogElementsByTag(tag);
	}

	@Override
	public int getLogLevel() {
		return sdmLogger.getLogLevel();
	}

	@Override
	public void i(String tag, String message) {
		sdmLogger.i(tag, message);
	}

	@Override
	public void i(String tag, String message, String user) {
		sdmLogger.i(tag, message, user);
	}

	@Override
	public void i(String tag, String message, Throwable throwable) {
		sdmLogger.i(tag, message, throwable);
	}

	@Override
	public void i(String tag, String message, Throwable throwable, String user) {
		sdmLogger.i(tag, message, throwable, user);
	}

	@Override
	public void setLogLevel(int logLevel) {
		// No range check here; a level outside the Log priorities reaches the SDM logger as is.
		sdmLogger.setLogLevel(logLevel);
	}

	@Override
	public void terminate() {
		// The adapter keeps no terminated flag, so later calls still forward to the same instance.
		sdmLogger.terminate();
	}

	@Override
	public void v(String tag, String message) {
		sdmLogger.v(tag, message);
	}

	@Override
	public void v(String tag, String message, String user) {
		sdmLogger.v(tag, message, user);
	}

	@Override
	public void v(String tag, String message, Throwable throwable) {
		sdmLogger.v(tag, message, throwable);
	}

	@Override
	public void v(String tag, String message, Throwable throwable, String user) {
		sdmLogger.v(tag, message, throwable, user);
	}

	@Override
	public void w(String tag, String message) {
		sdmLogger.w(tag, message);
	}

	@Override
	public void w(String tag, String message, String user) {
		sdmLogger.w(tag, message, user);
	}

	@Override
	public void w(String tag, String message, Throwable throwable) {
		sdmLogger.w(tag, message, throwable);
	}

	@Override
	public void w(String tag, String message, Throwable throwable, String user) {
		sdmLogger.w(tag, message, throwable, user);
	}

	@Override
	public void w(String tag, Throwable throwable) {
		sdmLogger.w(tag, throwable);
	}

	@Override
	public void w(String tag, Throwable throwable, String user) {
		sdmLogger.w(tag, throwable, user);
	}

	@Override
	public boolean canLog() {
		return sdmLogger.canLog();
	}

	@Override
	public void write(Writer writer) throws java.io.IOException {
		// The adapter neither flushes nor closes the writer; that stays with the caller.
		sdmLogger.write(writer);
	}

	@Override
	public void setHeaderData(String osVersion, String appName, String appVersion, String thirdParty,
			String hwVersion, String mobileDeviceUser, String timeZone, String language,
			String baseMobileURL) {
		// Arguments keep the interface's order one for one.
		sdmLogger.setHeaderData(osVersion, appName, appVersion, thirdParty, hwVersion, mobileDeviceUser, timeZone, language, baseMobileURL);
	}

	@Override
	public void logToAndroid(boolean logToAndroid) {
		sdmLogger.logToAndroid(logToAndroid);
	}

	@Override
	public boolean logsToAndroid() {
		return sdmLogger.logsToAndroid();
	}

	@Override
	public void wtf(String tag, String message) {
		sdmLogger.wtf(tag, message);
	}

	@Override
	public void wtf(String tag, String message, String user) {
		sdmLogger.wtf(tag, message, user);
	}

	@Override
	public void wtf(String tag, String message, Throwable throwable) {
		sdmLogger.wtf(tag, message, throwable);
	}

	@Override
	public void wtf(String tag, String message, Throwable throwable, String user) {
		sdmLogger.wtf(tag, message, throwable, user);
	}

	@Override
	public void wtf(String tag, Throwable throwable) {
		sdmLogger.wtf(tag, throwable);
	}

	@Override
	public void wtf(String tag, Throwable throwable, String user) {
		sdmLogger.wtf(tag, throwable, user);
	}

	@Override
	public void log(int priority, String tag, String message, Throwable throwable, String user) {
		// The priority is handed on untouched, so its meaning is the SDM logger's.
		sdmLogger.log(priority, tag, message, throwable, user);
	}

	@Override
	public Vector<?> getLogElementsByPID(long pid) {
		// The query methods make no copy of the returned Vector.
		return sdmLogger.getLogElementsByPID(pid);
	}

	@Override
	public Vector<?> getLogElements(int numLogElements) {
		return sdmLogger.getLogElements(numLogElements);
	}

	@Override
	public Vector<?> getLogElementsByTimeStamp(long time, long timeDiff) {
		// Both time values are passed through without conversion.
		return sdmLogger.getLogElementsByTimeStamp(time, timeDiff);
	}

	@Override
	public Vector<?> getLogElementsByCorrelationId(String correlationId) {
		return sdmLogger.getLogElementsByCorrelationId(correlationId);
	}

	@Override
	public void logFullLocation(boolean logFullLocation) {
		sdmLogger.logFullLocation(logFullLocation);
	}

	@Override
	public boolean logsFullLocation() {
		return sdmLogger.logsFullLocation();
	}

	@Override
	public void enableNonCriticalLogging() {
		// This switch and its getter both live in the SDM logger, so its state is shared with any
		// other holder of that instance.
		sdmLogger.enableNonCriticalLogging();
	}

	@Override
	public void disableNonCriticalLogging() {
		sdmLogger.disableNonCriticalLogging();
	}

	@Override
	public boolean isNonCriticalLoggingEnabled() {
		return sdmLogger.isNonCriticalLoggingEnabled();
	}

	@Override
	public void p(String tag, String message) {
		// p forwards like the level methods, with no throwable form on either side.
		sdmLogger.p(tag, message);
	}

	@Override
	public void p(String tag, String message, String user) {
		sdmLogger.p(tag, message, user);
	}
}
