/*
 * Named logger with one entry point per level. Each logX method is a shortcut for log with the
 * matching level, and every method comes in four forms: message alone, with a Throwable, with
 * TraceInfo, or with both.
 */
package com.sap.smp.client.supportability;

import java.util.EnumSet;

/**
 * A named logger. An entry is written only when its level passes the logger's level, and then to
 * each destination set for the logger.
 */
public interface ClientLogger {

	EnumSet<ClientLogDestination> getLogDestinations();

	ClientLogLevel getLogLevel();

	boolean isDestinationSet(ClientLogDestination type);

	/**
	 * With grades from ClientLogLevel, a logger at WARNING (3) writes ERROR (2) entries but drops
	 * INFO (4) ones, because an entry passes only when its grade is at or below the logger's
	 * grade.
	 */
	void log(ClientLogLevel level, String message);

	/**
	 * TraceInfo supplies the transaction ID of the traced request, which links this entry to that
	 * request.
	 */
	void log(ClientLogLevel level, String message, TraceInfo traceInfo);

	void log(ClientLogLevel level, String message, Throwable error);

	void log(ClientLogLevel level, String message, Throwable error, TraceInfo traceInfo);

	void logDebug(String message);

	void logDebug(String message, TraceInfo traceInfo);

	void logDebug(String message, Throwable error);

	void logDebug(String message, Throwable error, TraceInfo traceInfo);

	void logError(String message);

	void logError(String message, TraceInfo traceInfo);

	void logError(String message, Throwable error);

	void logError(String message, Throwable error, TraceInfo traceInfo);

	void logFatal(String message);

	void logFatal(String message, TraceInfo traceInfo);

	void logFatal(String message, Throwable error);

	void logFatal(String message, Throwable error, TraceInfo traceInfo);

	void logInfo(String message);

	void logInfo(String message, TraceInfo traceInfo);

	void logInfo(String message, Throwable error);

	void logInfo(String message, Throwable error, TraceInfo traceInfo);

	void logWarning(String message);

	void logWarning(String message, TraceInfo traceInfo);

	void logWarning(String message, Throwable error);

	void logWarning(String message, Throwable error, TraceInfo traceInfo);
}
