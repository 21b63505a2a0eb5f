package com.sap.smp.client.supportability.log;

/**
 * The kind of a log entry's message; client log entries are plain text.
 */
public enum MessageType {
	PLAIN
}
