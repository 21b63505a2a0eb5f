/*
 * Writes a log entry to Android's log, with a priority that follows the entry's level and the
 * entry's source name as the tag. One shared instance is created lazily through a holder class.
 */
package com.sap.smp.client.supportability.log.console;

import android.util.Log;

import com.sap.smp.client.supportability.ClientLogEntry;
import com.sap.smp.client.supportability.ClientLogLevel;

public class ConsoleLogger {	
	
	private static final String SEP = " | ";
	
	private ConsoleLogger() {
	}

	/**
	 * Only the message text reaches the console; the entry's other fields are left out.
	 */
	private String getConsoleMsg(ClientLogEntry entry) {
		StringBuilder sb = new StringBuilder();
		sb.append(entry.getMessage());
		return sb.toString();
	}
	
	public static ConsoleLogger getInstance() {
		return SingletonHolder.INSTANCE;
	}
	
	public void log(ClientLogEntry entry) {
		ClientLogLevel level = entry.getLogLevel();
		String msg = this.getConsoleMsg(entry);
		String tag = entry.getSourceName();
		Throwable exception = entry.getException();
		// With an exception attached, the three-argument Log calls also output its stack trace.
		if(exception == null) {
			switch (level) {
			// FATAL has no Android priority of its own here and shares Log.e with ERROR.
			case FATAL:
				Log.e(tag, msg);
				break;
			case ERROR:
				Log.e(tag, msg);
				break;
			case WARNING:
				Log.w(tag, msg);
				break;
			case INFO:
				Log.i(tag, msg);
				break;
			case DEBUG:
				Log.d(tag, msg);
				break;
			default:
				//do nothing by default
				break;
			}
		} else {
			switch (level) {
			case FATAL:
				Log.e(tag, msg, exception);
				break;
			case ERROR:
				Log.e(tag, msg, exception);
				break;
			case WARNING:
				Log.w(tag, msg, exception);
				break;
			case INFO:
				Log.i(tag, msg, exception);
				break;
			case DEBUG:
				Log.d(tag, msg, exception);
				break;
			default:
				//do nothing by default
				break;
			}
		}
	}
	
	private static class SingletonHolder {
		private static final ConsoleLogger INSTANCE = new ConsoleLogger();
	}
}
