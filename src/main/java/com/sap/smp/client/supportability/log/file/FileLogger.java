package com.sap.smp.client.supportability.log.file;

import android.content.Context;
import android.util.Log;

import com.sap.smp.client.supportability.ClientLogEntry;
import com.sap.smp.client.supportability.ClientLogLevel;
import com.sap.smp.client.supportability.log.ClientLogEntryImpl;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Process-wide singleton that appends log entries to one file in the app's files folder, each as
 * a 4-byte length followed by the serialized entry. Entries are read back filtered by logger id
 * and level. An upload marks the entries present when it starts; a successful upload removes
 * just those, so entries logged meanwhile stay.
 */
public class FileLogger {

	private static final String TAG = "SAP-FileLogger";
	private static final String LOG_FILE_NAME = "SAPClientLogs.log";

	private File logFile;
	/**
	 * File length when the running upload started, -1 when no upload runs.
	 */
	private long uploadMark = -1;

	private FileLogger() {
	}

	public static FileLogger getInstance() {
		return SingletonHolder.INSTANCE;
	}

	public synchronized void setContext(Context context) {
		if (context != null && logFile == null) {
			logFile = new File(context.getApplicationContext().getFilesDir(), LOG_FILE_NAME);
		}
	}

	public synchronized void log(ClientLogEntryImpl entry) {
		if (logFile == null) {
			Log.w(TAG, "No context set, log entry dropped");
			return;
		}
		byte[] data = FileLogSerializer.serialize(entry);
		if (data == null) {
			return;
		}
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(logFile, true));
			byte[] record = new byte[data.length + 4];
			record[0] = (byte) (data.length >>> 24);
			record[1] = (byte) (data.length >>> 16);
			record[2] = (byte) (data.length >>> 8);
			record[3] = (byte) data.length;
			System.arraycopy(data, 0, record, 4, data.length);
			out.write(record);
		} catch (IOException e) {
			Log.e(TAG, "Error writing log entry", e);
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * The entries of the given logger (all loggers for null) whose level passes the given level
	 * (all levels for null), oldest first.
	 */
	public List<ClientLogEntry> getLogEntries(String sourceName, ClientLogLevel level) {
		List<ClientLogEntry> result = new ArrayList<ClientLogEntry>();
		Iterator<ClientLogEntry> it = iterateLogEntries(sourceName, level);
		while (it.hasNext()) {
			result.add(it.next());
		}
		return result;
	}

	/**
	 * Reads the file lazily, up to its length at the time of this call.
	 */
	public Iterator<ClientLogEntry> iterateLogEntries(final String sourceName, final ClientLogLevel level) {
		final long length;
		synchronized (this) {
			length = (logFile == null || !logFile.exists()) ? 0 : logFile.length();
		}
		final File file = logFile;
		return new Iterator<ClientLogEntry>() {
			private DataInputStream in;
			private long position;
			private ClientLogEntry next;

			private ClientLogEntry readNext() {
				try {
					while (position < length) {
						if (in == null) {
							in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
						}
						int size = in.readInt();
						byte[] data = new byte[size];
						in.readFully(data);
						position += 4 + size;
						ClientLogEntry entry = FileLogSerializer.deserialize(data);
						if (entry != null && matches(entry, sourceName, level)) {
							return entry;
						}
					}
				} catch (EOFException e) {
					// the file was wiped or cut while reading
				} catch (IOException e) {
					Log.e(TAG, "Error reading log entries", e);
				}
				closeQuietly(in);
				position = length;
				return null;
			}

			@Override
			public boolean hasNext() {
				if (next == null) {
					next = readNext();
				}
				return next != null;
			}

			@Override
			public ClientLogEntry next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				ClientLogEntry entry = next;
				next = null;
				return entry;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	private static boolean matches(ClientLogEntry entry, String sourceName, ClientLogLevel level) {
		if (sourceName != null && !sourceName.equals(entry.getSourceName())) {
			return false;
		}
		return level == null || entry.getLogLevel().isEnabled(level);
	}

	/**
	 * Marks the entries that the starting upload sends.
	 */
	public synchronized void uploadClientLogs() {
		uploadMark = (logFile == null || !logFile.exists()) ? 0 : logFile.length();
	}

	/**
	 * After a successful upload the marked entries are removed; otherwise all are kept.
	 */
	public synchronized void uploadFinished(boolean success) {
		long mark = uploadMark;
		uploadMark = -1;
		if (!success || mark <= 0 || logFile == null || !logFile.exists()) {
			return;
		}
		File rest = new File(logFile.getPath() + ".tmp");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(logFile);
			out = new FileOutputStream(rest);
			long skipped = 0;
			while (skipped < mark) {
				long n = in.skip(mark - skipped);
				if (n <= 0) {
					break;
				}
				skipped += n;
			}
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			Log.e(TAG, "Error removing uploaded log entries", e);
			closeQuietly(in);
			closeQuietly(out);
			rest.delete();
			return;
		}
		closeQuietly(in);
		closeQuietly(out);
		if (!rest.renameTo(logFile)) {
			Log.e(TAG, "Error removing uploaded log entries");
			rest.delete();
		}
	}

	public synchronized void wipeLogs() {
		if (logFile != null && logFile.exists() && !logFile.delete()) {
			Log.w(TAG, "Log file could not be deleted");
		} else if (uploadMark > 0) {
			uploadMark = 0;
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Log.w(TAG, "Error closing log file", e);
			}
		}
	}

	private static class SingletonHolder {
		private static final FileLogger INSTANCE = new FileLogger();
	}
}
