/*
 * Read-only view of one logged entry: its message, level and code, its time with time zone, any
 * exception, and the ids (transaction, correlation, root context) that link it to traced requests.
 */
package com.sap.smp.client.supportability;

import com.sap.smp.client.supportability.log.MessageType;

import java.util.Date;
import java.util.TimeZone;

/**
 * One logged entry, as read back from the log file.
 */
public interface ClientLogEntry {

	String getApplication();

	String getCorrelationId();

	String getDCComponent();

	Date getDate();

	/**
	 * Null when the entry was logged without an error.
	 */
	Throwable getException();

	String getGUID();

	String getLocation();

	ClientLogLevel getLogLevel();

	String getMessage();

	int getMessageCode();

	MessageType getMessageType();

	String getRootContextId();

	String getSourceName();

	TimeZone getTimeZone();

	String getTransactionId();

	String getUser();
}
