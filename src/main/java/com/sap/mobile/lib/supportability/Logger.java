/*
 * Every level method funnels into the private log with gated true, which filters by logLevel and
 * passes what survives to add; the public log(priority, ...) and p reach add without that filter.
 * add may prefix the caller's stack frame, then appends a LogElement stamped with time, process id
 * and the current correlation id under the object lock and trims to capacity. It then prints to
 * the Android log outside the lock. Every read of the entry list is synchronized and returns a
 * fresh Vector, so callers can iterate it while logging goes on.
 */
package com.sap.mobile.lib.supportability;

import android.os.Process;
import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Keeps the entries that pass the log level in memory (at most the capacity, oldest dropped
 * first) and, while logToAndroid is on, also writes them to the Android system log. The queries
 * return copies of the kept entries; write prints the header data and the entries.
 */
public class Logger implements ILogger {

	/**
	 * Set to 1 while an end-to-end trace runs, 0 otherwise.
	 */
	public static int e2eStep = 0;

	/**
	 * Enforced after every add, so at most 1000 entries are held and the 1001st addition removes
	 * the oldest.
	 */
	private static final int CAPACITY = 1000;
	private static final String PERFORMANCE_PREFIX = "[PERFORMANCE]";

	/**
	 * Oldest first. It is guarded by this object's monitor, which add, cleanUp, terminate and all
	 * the queries take.
	 */
	private final List<LogElement> entries = new ArrayList<LogElement>();
	/**
	 * Defaults to 0, below every Android level (VERBOSE is 2), so until setLogLevel is called
	 * nothing is filtered out.
	 */
	private int logLevel;
	private boolean logToAndroid = true;
	private boolean logFullLocation;
	private boolean nonCriticalLogging = true;
	private String correlationId;
	/**
	 * Null until setHeaderData is called; until then write prints no header lines.
	 */
	private String[] headerData;

	/**
	 * One kept entry.
	 */
	public static class LogElement {
		private final long timeStamp;
		private final long pid;
		private final int level;
		private final String tag;
		private final String message;
		private final String user;
		private final String correlationId;
		private final Throwable throwable;

		LogElement(long timeStamp, long pid, int level, String tag, String message, String user,
				String correlationId, Throwable throwable) {
			this.timeStamp = timeStamp;
			this.pid = pid;
			this.level = level;
			this.tag = tag;
			this.message = message;
			this.user = user;
			this.correlationId = correlationId;
			this.throwable = throwable;
		}

		public String getTag() { return tag; }
		public String getMessage() { return message; }
		public String getUser() { return user; }
		public String getCorrelationId() { return correlationId; }

		/**
		 * Renders time, pid, level number, tag and a colon, then the bracketed user and the
		 * message, with any stack trace on the following lines. For example, level 6, tag Net and
		 * user u1 give "... 1234 6 Net: [u1]failed". The time is formatted in the default time
		 * zone.
		 */
		@Override
		public String toString() {
			StringBuilder line = new StringBuilder();
			line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeStamp)))
				.append(' ').append(pid).append(' ').append(level).append(' ').append(tag).append(": ");
			if (user != null) {
				line.append('[').append(user).append(']');
			}
			line.append(message);
			if (throwable != null) {
				StringWriter trace = new StringWriter();
				throwable.printStackTrace(new PrintWriter(trace));
				line.append('\n').append(trace);
			}
			return line.toString();
		}
	}

	/**
	 * Sets the correlation id that the entries logged from now on carry (null for none).
	 */
	public void setCorrelationId(String correlationId) {
		this.correlationId = correlationId;
	}

	private void add(int level, String tag, String message, Throwable throwable, String user) {
		// With full location on, the stack is walked from add outward, and the first frame whose
		// class lies outside this package is prefixed as [frame]. Frames of the same package,
		// Logger's own included, are skipped.
		if (logFullLocation) {
			StackTraceElement[] stack = new Throwable().getStackTrace();
			for (StackTraceElement element : stack) {
				if (!element.getClassName().startsWith(Logger.class.getPackage().getName())) {
					message = "[" + element + "]" + message;
					break;
				}
			}
		}
		// Only the append and the trim run under the lock. The stack walk and the Android output
		// stay outside it, so Log.println does not hold up the queries.
		synchronized (this) {
			entries.add(new LogElement(System.currentTimeMillis(), Process.myPid(), level, tag, message,
					user, correlationId, throwable));
			trim(CAPACITY);
		}
		if (logToAndroid) {
			// Android output mirrors the kept entry: the user in brackets before the message and
			// the stack trace after a newline, written at the same level.
			String text = user == null ? message : "[" + user + "]" + message;
			if (throwable != null) {
				text = text + '\n' + Log.getStackTraceString(throwable);
			}
			Log.println(level, tag, text);
		}
	}

	private void trim(int maxEntries) {
		// A negative maxEntries counts as 0 and empties the list. Removing at index 0 drops the
		// oldest, so 1001 entries trimmed to 1000 lose only the first.
		while (entries.size() > Math.max(maxEntries, 0)) {
			entries.remove(0);
		}
	}

	private void log(int level, String tag, String message, Throwable throwable, String user, boolean gated) {
		// Keeps levels at or above logLevel. With logLevel 4 (INFO), a d call at 3 is dropped and
		// a w call at 5 is kept; gated false bypasses this check.
		if (!gated || logLevel <= level) {
			add(level, tag, message, throwable, user);
		}
	}

	@Override
	public synchronized void cleanUp(int maxEntries) {
		trim(maxEntries);
	}

	@Override
	public void d(String tag, String message) { log(Log.DEBUG, tag, message, null, null, true); }

	@Override
	public void d(String tag, String message, String user) { log(Log.DEBUG, tag, message, null, user, true); }

	@Override
	public void d(String tag, String message, Throwable throwable) { log(Log.DEBUG, tag, message, throwable, null, true); }

	@Override
	public void d(String tag, String message, Throwable throwable, String user) { log(Log.DEBUG, tag, message, throwable, user, true); }

	@Override
	public void e(String tag, String message) { log(Log.ERROR, tag, message, null, null, true); }

	@Override
	public void e(String tag, String message, String user) { log(Log.ERROR, tag, message, null, user, true); }

	@Override
	public void e(String tag, String message, Throwable throwable) { log(Log.ERROR, tag, message, throwable, null, true); }

	@Override
	public void e(String tag, String message, Throwable throwable, String user) { log(Log.ERROR, tag, message, throwable, user, true); }

	@Override
	public void i(String tag, String message) { log(Log.INFO, tag, message, null, null, true); }

	@Override
	public void i(String tag, String message, String user) { log(Log.INFO, tag, message, null, user, true); }

	@Override
	public void i(String tag, String message, Throwable throwable) { log(Log.INFO, tag, message, throwable, null, true); }

	@Override
	public void i(String tag, String message, Throwable throwable, String user) { log(Log.INFO, tag, message, throwable, user, true); }

	@Override
	public void v(String tag, String message) { log(Log.VERBOSE, tag, message, null, null, true); }

	@Override
	public void v(String tag, String message, String user) { log(Log.VERBOSE, tag, message, null, user, true); }

	@Override
	public void v(String tag, String message, Throwable throwable) { log(Log.VERBOSE, tag, message, throwable, null, true); }

	@Override
	public void v(String tag, String message, Throwable throwable, String user) { log(Log.VERBOSE, tag, message, throwable, user, true); }

	@Override
	public void w(String tag, String message) { log(Log.WARN, tag, message, null, null, true); }

	@Override
	public void w(String tag, String message, String user) { log(Log.WARN, tag, message, null, user, true); }

	@Override
	public void w(String tag, String message, Throwable throwable) { log(Log.WARN, tag, message, throwable, null, true); }

	@Override
	public void w(String tag, String message, Throwable throwable, String user) { log(Log.WARN, tag, message, throwable, user, true); }

	/**
	 * Throwable-only variants store an empty message, so the entry text is just the user and the
	 * trace.
	 */
	@Override
	public void w(String tag, Throwable throwable) { log(Log.WARN, tag, "", throwable, null, true); }

	@Override
	public void w(String tag, Throwable throwable, String user) { log(Log.WARN, tag, "", throwable, user, true); }

	@Override
	public void wtf(String tag, String message) { log(Log.ASSERT, tag, message, null, null, true); }

	@Override
	public void wtf(String tag, String message, String user) { log(Log.ASSERT, tag, message, null, user, true); }

	@Override
	public void wtf(String tag, String message, Throwable throwable) { log(Log.ASSERT, tag, message, throwable, null, true); }

	@Override
	public void wtf(String tag, String message, Throwable throwable, String user) { log(Log.ASSERT, tag, message, throwable, user, true); }

	@Override
	public void wtf(String tag, Throwable throwable) { log(Log.ASSERT, tag, "", throwable, null, true); }

	@Override
	public void wtf(String tag, Throwable throwable, String user) { log(Log.ASSERT, tag, "", throwable, user, true); }

	@Override
	public void log(int priority, String tag, String message, Throwable throwable, String user) {
		// Not gated by the log level, as in MAFAndroidLogAdapter.
		log(priority, tag, message, throwable, user, false);
	}

	@Override
	public void p(String tag, String message) {
		p(tag, message, null);
	}

	@Override
	public void p(String tag, String message, String user) {
		// Performance entries are non-critical: kept only while that logging is on and the level
		// admits VERBOSE.
		if (nonCriticalLogging && logLevel <= Log.VERBOSE) {
			// Stored at DEBUG with the prefix, bypassing the log() filter. With logLevel 0 or 2
			// the entry is kept; with 3 it is dropped even though it would be stored at DEBUG.
			add(Log.DEBUG, tag, PERFORMANCE_PREFIX + message, null, user);
		}
	}

	@Override
	public int getLogLevel() {
		return logLevel;
	}

	@Override
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	@Override
	public synchronized void terminate() {
		entries.clear();
	}

	@Override
	public boolean canLog() {
		return true;
	}

	@Override
	public void write(Writer writer) throws IOException {
		// Read once into a local, so a concurrent setHeaderData cannot swap the array partway
		// through the loop.
		String[] header = headerData;
		if (header != null) {
			// Names follow the argument order of setHeaderData, index for index; both hold nine
			// values.
			String[] names = { "osVersion", "appName", "appVersion", "thirdParty", "hwVersion", "user",
					"timeZone", "language", "baseUrl" };
			for (int i = 0; i < names.length; i++) {
				writer.write(names[i] + " = " + header[i] + "\n");
			}
		}
		// getLogElements with Integer.MAX_VALUE copies every kept entry under the lock. The
		// writing then happens outside the lock, and each entry is rendered by
		// LogElement.toString.
		for (Object element : getLogElements(Integer.MAX_VALUE)) {
			writer.write(element + "\n");
		}
	}

	@Override
	public void setHeaderData(String osVersion, String appName, String appVersion, String thirdParty,
			String hwVersion, String mobileDeviceUser, String timeZone, String language,
			String baseMobileURL) {
		headerData = new String[] { osVersion, appName, appVersion, thirdParty, hwVersion,
				mobileDeviceUser, timeZone, language, baseMobileURL };
	}

	@Override
	public void logToAndroid(boolean logToAndroid) {
		this.logToAndroid = logToAndroid;
	}

	@Override
	public boolean logsToAndroid() {
		return logToAndroid;
	}

	@Override
	public synchronized Vector<?> getLogElementsByTag(String tag) {
		Vector<LogElement> result = new Vector<LogElement>();
		for (LogElement element : entries) {
			// A null tag matches entries logged with a null tag, whereas
			// getLogElementsByCorrelationId returns nothing for null.
			if (tag == null ? element.tag == null : tag.equals(element.tag)) {
				result.add(element);
			}
		}
		return result;
	}

	@Override
	public synchronized Vector<?> getLogElementsByPID(long pid) {
		Vector<LogElement> result = new Vector<LogElement>();
		for (LogElement element : entries) {
			if (element.pid == pid) {
				result.add(element);
			}
		}
		return result;
	}

	/**
	 * The newest numLogElements entries, oldest first.
	 */
	@Override
	public synchronized Vector<?> getLogElements(int numLogElements) {
		// Counts below 0 are treated as 0. With 1000 entries, numLogElements 10 gives from 990,
		// and a count larger than the size gives from 0, so every entry. The subList is copied
		// into the Vector, so later trims leave the result unchanged.
		int from = Math.max(0, entries.size() - Math.max(numLogElements, 0));
		return new Vector<LogElement>(entries.subList(from, entries.size()));
	}

	/**
	 * The entries logged within timeDiff milliseconds of time.
	 */
	@Override
	public synchronized Vector<?> getLogElementsByTimeStamp(long time, long timeDiff) {
		Vector<LogElement> result = new Vector<LogElement>();
		for (LogElement element : entries) {
			// Inclusive on both sides: time 10000 and timeDiff 500 admit stamps from 9500 through
			// 10500. A negative timeDiff matches nothing.
			if (Math.abs(element.timeStamp - time) <= timeDiff) {
				result.add(element);
			}
		}
		return result;
	}

	@Override
	public synchronized Vector<?> getLogElementsByCorrelationId(String correlationId) {
		Vector<LogElement> result = new Vector<LogElement>();
		for (LogElement element : entries) {
			// Entries logged while no correlation id was set carry null and never match.
			if (correlationId != null && correlationId.equals(element.correlationId)) {
				result.add(element);
			}
		}
		return result;
	}

	@Override
	public void logFullLocation(boolean logFullLocation) {
		this.logFullLocation = logFullLocation;
	}

	@Override
	public boolean logsFullLocation() {
		return logFullLocation;
	}

	@Override
	public void enableNonCriticalLogging() {
		nonCriticalLogging = true;
	}

	@Override
	public void disableNonCriticalLogging() {
		nonCriticalLogging = false;
	}

	@Override
	public boolean isNonCriticalLoggingEnabled() {
		return nonCriticalLogging;
	}
}
