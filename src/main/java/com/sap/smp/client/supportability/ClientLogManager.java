/*
 * Central control of client logging. getLogger hands out a logger per id, and level and
 * destination are set either globally or per logger id. Entries can be read back as lists,
 * iterators or raw data, and can be uploaded or wiped. init must receive a context before use, as
 * Supportability does right after it creates a manager.
 */
package com.sap.smp.client.supportability;

import android.content.Context;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/**
 * Creates the named client loggers, sets their levels and destinations, reads the logged entries
 * back and uploads or wipes them.
 */
public interface ClientLogManager {

	List<ClientLogEntry> getLogEntries(ClientLogLevel level);

	List<ClientLogEntry> getLogEntriesForLogger(String loggerId, ClientLogLevel level);

	ClientLogger getLogger(String id);

	byte[] getRawLogData();

	String getSMPCorrelationId();

	/**
	 * Called once by Supportability with the first context it is given.
	 */
	void init(Context ctx);

	Iterator<ClientLogEntry> iterateLogEntries(ClientLogLevel level);

	Iterator<ClientLogEntry> iterateLogEntriesForLogger(String loggerId, ClientLogLevel level);

	Iterator<String> iterateRawLogData();

	void setLogDestination(EnumSet<ClientLogDestination> destinations);

	void setLogDestination(EnumSet<ClientLogDestination> destinations, String loggerId);

	void setLogLevel(ClientLogLevel level);

	void setLogLevel(ClientLogLevel level, String loggerId);

	void setRootContextId(String contextId);

	/**
	 * The uploader sends the log data, and the outcome is reported to uploadListener rather than
	 * returned.
	 */
	void uploadClientLogs(Uploader uploader, UploadListener uploadListener);

	/**
	 * Completion is also reported through the listener's onFinished.
	 */
	boolean wipeClientLogs(WipeLogListener wipeLogListener);
}
