package com.sap.smp.client.supportability;

/**
 * Where a client logger writes its entries: the Android log, the log file, or both.
 */
public enum ClientLogDestination {
	CONSOLE, FILESYSTEM
}
