/*
 * Sends log calls straight to android.util.Log, keeping no entries of its own. Each level method
 * compares the one stored threshold with that level's Android priority constant and forwards only
 * when the threshold is at or below it. Overloads taking a user put "[user]" in front of the
 * message. Because nothing is stored, the query methods return null, write throws, and cleanUp and
 * terminate do nothing.
 */
package com.sap.maf.utilities.logger;

import android.util.Log;

import java.io.Writer;
import java.util.Vector;

public class MAFAndroidLogAdapter implements IMAFLogger {

	/**
	 * Threshold in Android priority constants; as an int field it starts at 0, below Log.VERBOSE,
	 * so every level passes until setLogLevel is called. For example, after setLogLevel(Log.WARN),
	 * d, i and v are dropped while w, e and wtf still reach the system log.
	 */
	private int logLevel;
	/**
	 * Placed in front of every message written by the p methods.
	 */
	private static final String PERFORMANCE_PREXIX ="[PERFORMANCE]";

	@Override
	public void cleanUp(int maxEntries) {
		// NOP no log file to delete
	}

	@Override
	public void d(String tag, String message) {
		if (logLevel <= Log.DEBUG) {
			Log.d(tag, message);
		}
	}

	@Override
	public void d(String tag, String message, String user) {
		if (logLevel <= Log.DEBUG) {
			// The user is joined with no separator, so user "bob" and message "x" give "[bob]x"; a
			// null user becomes "[null]" through string concatenation.
			Log.d(tag, "[" + user + "]" + message);
		}
	}

	@Override
	public void d(String tag, String message, Throwable throwable) {
		if (logLevel <= Log.DEBUG) {
			Log.d(tag, message, throwable);
		}
	}

	@Override
	public void d(String tag, String message, Throwable throwable, String user) {
		if (logLevel <= Log.DEBUG) {
			Log.d(tag, "[" + user + "]" + message, throwable);
		}
	}

	@Override
	public void e(String tag, String message) {
		if (logLevel <= Log.ERROR) {
			Log.e(tag, message);
		}
	}

	@Override
	public void e(String tag, String message, String user) {
		if (logLevel <= Log.ERROR) {
			Log.e(tag, "[" + user + "]" + message);
		}

	}

	@Override
	public void e(String tag, String message, Throwable throwable) {
		if (logLevel <= Log.ERROR) {
			Log.e(tag, message, throwable);
		}
	}

	@Override
	public void e(String tag, String message, Throwable throwable, String user) {
		if (logLevel <= Log.ERROR) {
			Log.e(tag, "[" + user + "]" + message, throwable);
		}
	}

	@Override
	public Vector<?> getLogElementsByTag(final String tag) {
		// Returns null rather than an empty Vector, as do the other getLogElements methods below,
		// so callers must check for null before iterating.
		return null;
	}

	@Override
	public int getLogLevel() {
		return logLevel;
	}

	@Override
	public void i(String tag, String message) {
		if (logLevel <= Log.INFO) {
			Log.i(tag, message);
		}
	}

	@Override
	public void i(String tag, String message, String user) {
		if (logLevel <= Log.INFO) {
			Log.i(tag, "[" + user + "]" + message);
		}

	}

	@Override
	public void i(String tag, String message, Throwable throwable) {
		if (logLevel <= Log.INFO) {
			Log.i(tag, message, throwable);
		}
	}

	@Override
	public void i(String tag, String message, Throwable throwable, String user) {
		if (logLevel <= Log.INFO) {
			Log.i(tag, "[" + user + "]" + message, throwable);
		}
	}

	@Override
	public void setLogLevel(final int logLevel) {
		// No range check is made: a value at or below Log.VERBOSE lets everything through, and a
		// value above Log.ASSERT silences even wtf. The log method is the exception, since it
		// never reads this field.
		this.logLevel = logLevel;
	}

	@Override
	public void terminate() {
		// NOP nothing to close
	}

	@Override
	public void v(String tag, String message) {
		if (logLevel <= Log.VERBOSE) {
			Log.v(tag, message);
		}
	}

	@Override
	public void v(String tag, String message, String user) {
		if (logLevel <= Log.VERBOSE) {
			Log.v(tag, "[" + user + "]" + message);
		}
	}

	@Override
	public void v(String tag, String message, Throwable throwable) {
		if (logLevel <= Log.VERBOSE) {
			Log.v(tag, message, throwable);
		}
	}

	@Override
	public void v(String tag, String message, Throwable throwable, String user) {
		if (logLevel <= Log.VERBOSE) {
			Log.v(tag, "[" + user + "]" + message, throwable);
		}
	}

	@Override
	public void w(String tag, String message) {
		if (logLevel <= Log.WARN) {
			Log.w(tag, message);
		}
	}

	@Override
	public void w(String tag, String message, String user) {
		if (logLevel <= Log.WARN) {
			Log.w(tag, "[" + user + "]" + message);
		}
	}

	@Override
	public void w(String tag, String message, Throwable throwable) {
		if (logLevel <= Log.WARN) {
			Log.w(tag, message, throwable);
		}
	}

	@Override
	public void w(String tag, String message, Throwable throwable, String user) {
		if (logLevel <= Log.WARN) {
			Log.w(tag, "[" + user + "]" + message, throwable);
		}
	}

	@Override
	public void w(String tag, Throwable throwable) {
		if (logLevel <= Log.WARN) {
			Log.w(tag, throwable);
		}
	}

	@Override
	public void w(String tag, Throwable throwable, String user) {
		if (logLevel <= Log.WARN) {
			// With no message text, the logged message is only the bracketed user, for example
			// "[bob]", followed by the throwable's stack trace.
			Log.w(tag, "[" + user + "]", throwable);
		}
	}

	@Override
	public boolean canLog() {
		// Always true, because the system log is always available to write to.
		return true;
	}

	@Override
	public void write(final Writer writer) {
		// Always throws. MAFLogger.write catches any Exception from this call and logs it at debug
		// level, so static callers do not see the failure.
		throw new UnsupportedOperationException("This method is not supported for " + this.getClass().getSimpleName());
	}

	@Override
	public void setHeaderData(String osVersion, String appName, String appVersion, String thirdParty,
				String hwVersion, String mobileDeviceUser, String timeZone, String language,
				String baseMobileURL) {
		
		// The nine header values are logged one per line under the fixed tag "HEADER DATA" and
		// only while debug output is allowed; none of them is kept.
		if (logLevel <= Log.DEBUG) {
			Log.d("HEADER DATA","osVersion = " + osVersion);
			Log.d("HEADER DATA","appName = " + appName);
			Log.d("HEADER DATA","appVersion = " + appVersion);
			Log.d("HEADER DATA","thirdParty = " + thirdParty);
			Log.d("HEADER DATA","hwVersion = " + hwVersion);
			Log.d("HEADER DATA","user = " + mobileDeviceUser);
			Log.d("HEADER DATA","timeZone = " + timeZone);
			Log.d("HEADER DATA","language = " + language);
			Log.d("HEADER DATA","baseUrl = " + baseMobileURL);
		}
	}

	@Override
	public void logToAndroid(boolean logToAndroid) {
		// Only true is accepted, because this adapter cannot stop writing to Android. Passing
		// false throws IllegalArgumentException before MAFLogger.logToAndroid reaches its version
		// logging.
		if (!logToAndroid){
			throw new IllegalArgumentException("This value is not changeable for " + this.getClass().getSimpleName());
		}
	}

	@Override
	public boolean logsToAndroid() {
		return true;
	}

	@Override
	public void wtf(String tag, String message) {
		// Log.ASSERT is the highest Android priority, so wtf output is dropped only when the
		// threshold has been set above it.
		if (logLevel <= Log.ASSERT) {
			Log.wtf(tag, message);
		}
		
	}

	@Override
	public void wtf(String tag, String message, String user) {
		if (logLevel <= Log.ASSERT) {
			Log.wtf(tag, "[" + user + "]" + message);
		}
		
	}

	@Override
	public void wtf(String tag, String message, Throwable throwable) {
		if (logLevel <= Log.ASSERT) {
			Log.wtf(tag, message, throwable);
		}
		
	}

	@Override
	public void wtf(String tag, String message, Throwable throwable, String user) {
		if (logLevel <= Log.ASSERT) {
			Log.wtf(tag, "[" + user + "]" + message, throwable);
		}
		
	}

	@Override
	public void wtf(String tag, Throwable throwable) {
		if (logLevel <= Log.ASSERT) {
			Log.wtf(tag, throwable);
		}
		
	}

	@Override
	public void wtf(String tag, Throwable throwable, String user) {
		if (logLevel <= Log.ASSERT) {
			Log.wtf(tag, "[" + user + "]", throwable);
		}
		
	}

	@Override
	public void log(int priority, String tag, String message, Throwable throwable, String user) {
		// The threshold is not checked here, so every call is written. The user prefix is always
		// added, and Log.VERBOSE or any unknown priority falls to the default case and is written
		// with Log.d.
		switch (priority) {
			case Log.ERROR:{
                Log.e(tag, "[" + user + "]" + message, throwable);
				break;	
			}

			case Log.WARN:{
                Log.w(tag, "[" + user + "]" + message, throwable);
				break;	
			}			
			
			case Log.INFO:{
                Log.i(tag, "[" + user + "]" + message, throwable);
				break;	
			}			
			
			case Log.ASSERT:{
                Log.wtf(tag, "[" + user + "]" + message, throwable);
				break;	
			}	

			case Log.DEBUG:
			default:{
                Log.d(tag, "[" + user + "]" + message, throwable);
				break;	
			}
		}
		
	}

	@Override
	public Vector<?> getLogElementsByPID(long pid) {
		return null;
	}

	@Override
	public Vector<?> getLogElements(int numLogElements) {
		return null;
	}

	@Override
	public Vector<?> getLogElementsByTimeStamp(long time, long timeDiff) {
		return null;
	}

	@Override
	public Vector<?> getLogElementsByCorrelationId(String correlationId) {
		return null;
	}

	@Override
	public void logFullLocation(boolean logFullLocation) {
		//FullLocation is not considered in MAFAndroidLogAdapter.
	}

	@Override
	public boolean logsFullLocation(){
		// Always false; logFullLocation above stores nothing, so this cannot change.
		return false;
	}

	@Override
	public void enableNonCriticalLogging(){
		//Noncritical logging is not considered in MAFAndroidLogAdapter.
	}

	@Override
	public void disableNonCriticalLogging(){
		//Noncritical logging is not considered in MAFAndroidLogAdapter.
	}

	/**
	 * Always false, whatever enable or disable was called before.
	 */
	@Override
	public boolean isNonCriticalLoggingEnabled(){
		//Noncritical logging is not considered in MAFAndroidLogAdapter.
		return false;
	}

	@Override
	public void p(String tag, String message) {
		// Passes whenever the threshold is at or below Log.VERBOSE, but the entry is written at
		// debug priority. For example, p("T", "start") writes "[PERFORMANCE]start", and the user
		// overload writes "[PERFORMANCE][bob]start".
		if (logLevel <= Log.VERBOSE) {
			Log.d(tag, PERFORMANCE_PREXIX + message);
		}
	}

	@Override
	public void p(String tag, String message, String user) {
		if (logLevel <= Log.VERBOSE) {
			Log.d(tag, PERFORMANCE_PREXIX + "[" + user + "]" + message);
		}
	}


}
