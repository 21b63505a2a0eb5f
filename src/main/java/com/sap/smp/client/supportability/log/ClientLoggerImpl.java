/*
 * Builds a log entry for each message and routes it, when its level passes this logger's
 * threshold, to a shared file logger and/or the Android console logger, chosen by the logger's
 * destination set. Level and destinations are guarded by a read/write lock: the package-private
 * setters take the write lock, while log and the getters take the read lock. Every overload of log
 * and of the per-level helpers ends in the four-argument log, which also holds the manager's
 * trace-state read lock. Entries can only be read back through the file destination. A root
 * context id forces DEBUG until it is cleared, and clearing it restores a saved level.
 */
package com.sap.smp.client.supportability.log;

import android.content.Context;

import com.sap.smp.client.supportability.ClientLogDestination;
import com.sap.smp.client.supportability.ClientLogEntry;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.smp.client.supportability.ClientLogger;
import com.sap.smp.client.supportability.TraceInfo;
import com.sap.smp.client.supportability.log.console.ConsoleLogger;
import com.sap.smp.client.supportability.log.file.FileLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class ClientLoggerImpl implements ClientLogger {
	/**
	 * Stored as the application of every entry, so that field holds a single space rather than
	 * null.
	 */
	private static final String EMPTY = " ";
	/**
	 * The destination set for this logger
	 */
	private EnumSet<ClientLogDestination> destinations;

	/**
	 * The id of this logger
	 */
	private final String id;

	/**
	 * The log levels
	 */
	private ClientLogLevel level;
	/**
	 * Level that setRootContextId saves before forcing DEBUG and restores when it gets a null id.
	 */
	private ClientLogLevel prevLevel;

	/**
	 * Lock for this logger
	 */
	private final ReadWriteLock rwl = new ReentrantReadWriteLock();

	/**
	 * Copied into every entry; while it is non-null the level stays forced to DEBUG.
	 */
	private String rcId;

	/**
	 * The associated ClientLogManagerImpl
	 */
	private final ClientLogManagerImpl manager;
	/**
	 * Both sinks are static, so every logger instance writes through the same file and console
	 * logger objects.
	 */
	private static final FileLogger fLogger = FileLogger.getInstance();
	private static final ConsoleLogger cLogger = ConsoleLogger.getInstance();

	/**
	 * Sets up a new ClientLoggerImpl with the given settings
	 * 
	 * @param manager
	 *            The ClientLogManagerImpl who instantiates the ClientLoggerImpl
	 * @param id
	 *            A logger ID.
	 * @param logLevel
	 *            A log level.
	 * @param destinations
	 *            An EnumSet of log destinations.
	 * 
	 */
	ClientLoggerImpl(ClientLogManagerImpl manager, Context context, String id, ClientLogLevel logLevel,
			EnumSet<ClientLogDestination> destinations) {

		this.manager = manager;
		this.id = id;
		this.level = logLevel;
		this.prevLevel = logLevel;
		this.destinations = destinations;
		// The context goes to the shared file logger, so each new logger replaces whatever context
		// an earlier one set there.
		fLogger.setContext(context);
	}

	@Override
	public EnumSet<ClientLogDestination> getLogDestinations() {
		this.rwl.readLock().lock();
		try {
			// Returns the set held by the logger itself, the same object that setDestination or
			// the constructor stored.
			return this.destinations;
		} finally {
			this.rwl.readLock().unlock();
		}
	}

	/**
	 * Gets a list of log entries that meet a certain log level criteria.
	 * 
	 * @param level
	 *            The log level.
	 * @return A list of log entries.
	 */
	List<ClientLogEntry> getLogEntries(ClientLogLevel level) {
		List<ClientLogEntry> result = null;
		this.rwl.readLock().lock();
		try {
			// Only the file destination keeps entries to read back; with console-only or empty
			// destinations the result stays null.
			if (this.destinations.contains(ClientLogDestination.FILESYSTEM)) {
				result = fLogger.getLogEntries(this.id, level);
			}
		} finally {
			this.rwl.readLock().unlock();
		}

		// Callers always get a list: an empty one when the file destination is off or the file
		// logger gave null.
		if (result == null) {
			result = new ArrayList<ClientLogEntry>();
		}

		return result;
	}

	@Override
	public ClientLogLevel getLogLevel() {
		this.rwl.readLock().lock();
		try {
			return this.level;
		} finally {
			this.rwl.readLock().unlock();
		}
	}

	@Override
	public boolean isDestinationSet(ClientLogDestination type) {
		boolean destinationSet = false;

		if (type != null) {
			this.rwl.readLock().lock();
			try {
				destinationSet = this.destinations.contains(type);
			} finally {
				this.rwl.readLock().unlock();
			}
		}

		return destinationSet;
	}

	/**
	 * Gets an iterator of log entries that meet a certain log level criteria.
	 * 
	 * @param level
	 *            A log level.
	 * @return An iterator of log entries.
	 */
	Iterator<ClientLogEntry> iterateLogEntries(ClientLogLevel level) {
		Iterator<ClientLogEntry> result = null;
		this.rwl.readLock().lock();
		try {
			// Same rule as getLogEntries: without FILESYSTEM an iterator over a new empty list is
			// returned.
			if (this.destinations.contains(ClientLogDestination.FILESYSTEM)) {
				result = fLogger.iterateLogEntries(this.id, level);
			}
		} finally {
			this.rwl.readLock().unlock();
		}

		if (result == null) {
			List<ClientLogEntry> list = new ArrayList<ClientLogEntry>();
			result = list.iterator();
		}

		return result;
	}

	@Override
	public void log(ClientLogLevel level, String message) {
		this.log(level, message, null, null);
	}

	@Override
	public void log(ClientLogLevel level, String message, TraceInfo traceInfo) {
		this.log(level, message, null, traceInfo);
	}

	@Override
	public void log(ClientLogLevel level, String message, Throwable error) {
		this.log(level, message, error, null);
	}

	@Override
	public void log(ClientLogLevel level, String message, Throwable error, TraceInfo traceInfo) {
		// Log under the manager's trace state read lock.
		ReadWriteLock traceStateLock = this.manager.getTraceStateLock();
		// The manager's lock is taken first and the logger's own lock inside it, then released in
		// reverse order; many log calls can hold both read locks at once, while a writer on either
		// lock waits for them to finish.
		traceStateLock.readLock().lock();
		try {
			// Keep level and destination changes out while logging.
			this.rwl.readLock().lock();
			try {
				// The entry is built before the level check, so a timestamp, a random GUID and the
				// correlation id are fetched even for messages that end up dropped.
				Date timeStamp = Calendar.getInstance().getTime();
				TimeZone timeZone = TimeZone.getDefault();
				ClientLogEntryImpl logEntry = new ClientLogEntryImpl(id, level, message, timeStamp, timeZone);
				logEntry.setGuid(UUID.randomUUID().toString());
				logEntry.setApplication(EMPTY);
				logEntry.setRootContextId(this.rcId);
				if (traceInfo != null) {
					// Without TraceInfo the transaction id is left unset on the entry.
					logEntry.setTransactionId(traceInfo.getTransactionID());
				}
				logEntry.setCorrelationId(manager.internalGetSMPCorrelationId());
				logEntry.setException(error);
				// An entry passes when its grade is not above the logger's grade: with a logger
				// grade of 3, entries of grade 2 or 3 are written and one of grade 4 is dropped.
				if (level.getGrade() <= this.level.getGrade()) {

					// The two checks are independent, so a set holding both FILESYSTEM and CONSOLE
					// sends the same entry object to both sinks.
					if (destinations.contains(ClientLogDestination.FILESYSTEM)) {
						fLogger.log(logEntry);
					}

					if (destinations.contains(ClientLogDestination.CONSOLE)) {
						cLogger.log(logEntry);
					}
				}
			} finally {
				this.rwl.readLock().unlock();
			}
		} finally {
			traceStateLock.readLock().unlock();
		}
	}

	@Override
	public void logDebug(String message) {
		this.log(ClientLogLevel.DEBUG, message);
	}

	@Override
	public void logDebug(String message, TraceInfo traceInfo) {
		this.log(ClientLogLevel.DEBUG, message, traceInfo);
	}

	@Override
	public void logDebug(String message, Throwable error) {
		this.log(ClientLogLevel.DEBUG, message, error);
	}

	@Override
	public void logDebug(String message, Throwable error, TraceInfo traceInfo) {
		this.log(ClientLogLevel.DEBUG, message, error, traceInfo);
	}
	
	@Override
	public void logError(String message) {
		this.log(ClientLogLevel.ERROR, message);
	}
	
	@Override
	public void logError(String message, TraceInfo transObj) {
		this.log(ClientLogLevel.ERROR, message, transObj);
	}
	
	@Override
	public void logError(String message, Throwable error) {
		this.log(ClientLogLevel.ERROR, message, error);
	}

	@Override
	public void logError(String message, Throwable error, TraceInfo transObj) {
		this.log(ClientLogLevel.ERROR, message, error, transObj);
	}
	
	@Override
	public void logFatal(String message) {
		this.log(ClientLogLevel.FATAL, message);
	}

	@Override
	public void logFatal(String message, TraceInfo transObj) {
		this.log(ClientLogLevel.FATAL, message, transObj);
	}

	@Override
	public void logFatal(String message, Throwable error) {
		this.log(ClientLogLevel.FATAL, message, error);
	}

	@Override
	public void logFatal(String message, Throwable error, TraceInfo transObj) {
		this.log(ClientLogLevel.FATAL, message, error, transObj);
	}
	
	@Override
	public void logInfo(String message) {
		this.log(ClientLogLevel.INFO, message);
	}

	@Override
	public void logInfo(String message, TraceInfo transObj) {
		this.log(ClientLogLevel.INFO, message, transObj);
	}

	@Override
	public void logInfo(String message, Throwable error) {
		this.log(ClientLogLevel.INFO, message, error);
	}

	@Override
	public void logInfo(String message, Throwable error, TraceInfo transObj) {
		this.log(ClientLogLevel.INFO, message, error, transObj);
	}
	
	@Override
	public void logWarning(String message) {
		this.log(ClientLogLevel.WARNING, message);
	}
	
	@Override
	public void logWarning(String message, TraceInfo transObj) {
		this.log(ClientLogLevel.WARNING, message, transObj);
	}

	@Override
	public void logWarning(String message, Throwable error) {
		this.log(ClientLogLevel.WARNING, message, error);
	}

	@Override
	public void logWarning(String message, Throwable error, TraceInfo transObj) {
		this.log(ClientLogLevel.WARNING, message, error, transObj);
	}

	void setDestination(EnumSet<ClientLogDestination> destinations) {
		// The write lock waits for log calls in progress, so no log sees the destinations switch
		// partway through.
		this.rwl.writeLock().lock();
		try {
			this.destinations = destinations;
		} finally {
			this.rwl.writeLock().unlock();
		}
	}

	void setLogLevel(ClientLogLevel level) {
		this.rwl.writeLock().lock();
		try {
			// prevLevel is not updated here, so a later setRootContextId(null) sets the level back
			// to prevLevel and overrides this value.
			this.level = level;
		} finally {
			this.rwl.writeLock().unlock();
		}
	}

	/**
	 * A non-null id switches to DEBUG, saving the current level only when no id is set yet. A null
	 * id restores the saved level.
	 */
	void setRootContextId(String rcId) {
		// Trace: at ERROR, setRootContextId("a") saves ERROR and forces DEBUG;
		// setRootContextId("b") keeps the saved ERROR; setRootContextId(null) brings back ERROR.
		if (rcId != null) {
			if (this.rcId == null) {
				this.prevLevel = level;
			}
			this.level = ClientLogLevel.DEBUG;
		} else {
			this.level = prevLevel;
		}
		this.rcId = rcId;
	}
}
