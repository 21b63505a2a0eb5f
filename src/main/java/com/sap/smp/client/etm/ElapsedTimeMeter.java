package com.sap.smp.client.etm;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures the elapsed time of named phases.
 * 
 * <p>A phase is started under an identifier and stopped under the same identifier, possibly on
 * another thread. {@link #next(String, String)} stops the phase started last and starts a new one.
 * The elapsed time of each stopped phase is written to the Android log under the tag
 * {@value #TAG}: at DEBUG level when the phase was started with {@code log} set, otherwise at
 * VERBOSE level when that level is loggable for the tag.</p>
 */
public final class ElapsedTimeMeter {

	private static final String TAG = "ETM";

	private static final ElapsedTimeMeter INSTANCE = new ElapsedTimeMeter();

	private static final class Phase {
		private final String description;
		private final boolean log;
		private final long startNanos;

		private Phase(final String description, final boolean log) {
			this.description = description;
			this.log = log;
			this.startNanos = System.nanoTime();
		}
	}

	/**
	 * Running phases by identifier; a phase started again under a running identifier replaces it.
	 */
	private final Map<String, Phase> running = new HashMap<String, Phase>();

	private String lastStarted;

	private ElapsedTimeMeter() {
	}

	/**
	 * @return the single meter of the process.
	 */
	public static ElapsedTimeMeter getInstance() {
		return INSTANCE;
	}

	/**
	 * Starts a phase.
	 * 
	 * @param id identifier of the phase.
	 * @param description text logged with the elapsed time.
	 * @param log {@code true} to log the elapsed time at DEBUG level when the phase stops.
	 */
	public synchronized void start(final String id, final String description, final boolean log) {
		this.running.put(id, new Phase(description, log));
		this.lastStarted = id;
	}

	/**
	 * Stops the phase started last, if it is still running, and starts a new one.
	 * 
	 * @param id identifier of the new phase.
	 * @param description text logged with the elapsed time.
	 */
	public synchronized void next(final String id, final String description) {
		if (this.lastStarted != null) {
			stop(this.lastStarted);
		}
		start(id, description, false);
	}

	/**
	 * Stops a phase and logs its elapsed time; an identifier that is not running is ignored.
	 * 
	 * @param id identifier of the phase.
	 */
	public synchronized void stop(final String id) {
		final Phase phase = this.running.remove(id);
		if (id.equals(this.lastStarted)) {
			this.lastStarted = null;
		}
		if (phase == null) {
			return;
		}
		final long elapsedMillis = (System.nanoTime() - phase.startNanos) / 1000000L;
		final String message = phase.description + " [" + id + "]: " + elapsedMillis + " ms";
		if (phase.log) {
			Log.d(TAG, message);
		} else if (Log.isLoggable(TAG, Log.VERBOSE)) {
			Log.v(TAG, message);
		}
	}
}
