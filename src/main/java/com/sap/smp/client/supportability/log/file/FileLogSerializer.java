/*
 * Turns log entries into bytes and back using Java object serialization. serialize retries once
 * when the entry's exception cannot be serialized, swapping it for a plain Exception. deserialize
 * wraps read failures in IllegalStateException.
 */
package com.sap.smp.client.supportability.log.file;

import android.util.Log;

import com.sap.smp.client.supportability.ClientLogEntry;
import com.sap.smp.client.supportability.log.ClientLogEntryImpl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

class FileLogSerializer {
	private static final String TAG = "SAP-FileLogSerializer";
	private FileLogSerializer() {
	}

	/**
	 * Close failures are not swallowed: they are logged and rethrown as IllegalStateException.
	 */
	private static void closeQuietly(ObjectOutputStream os) {
		try {
			os.close();
		} catch (IOException e) {			
			Log.e(TAG, "Error closing output stream during log entry serialization", e);
			throw new IllegalStateException(e);
		}
	}
	
	static ClientLogEntry deserialize(byte[] data) {
		ObjectInputStream is = null;
		ByteArrayInputStream ba = new ByteArrayInputStream(data);
		try {
			is = new ObjectInputStream(ba);
			Object object = is.readObject();
			// Any deserialized object that is not a ClientLogEntry yields null rather than an
			// exception.
			if (object instanceof ClientLogEntry) {
				return (ClientLogEntry) object;
			} else {
				return null;
			}
		} catch (IOException e) {
			Log.e(TAG, "Error during deserialization of log records", e);			
			throw new IllegalStateException(e);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "Error during deserialization of log records", e);			
			throw new IllegalStateException(e);
		} finally {
			try {
				ba.close();
			} catch (IOException e) {
			}
		}
	}
	
	static byte[] serialize(ClientLogEntryImpl logEntry) {
		byte[] result = null;
		ByteArrayOutputStream ba = new ByteArrayOutputStream();
		ObjectOutputStream os = null;	
		try {
			os = new ObjectOutputStream(ba);
			// A null entry writes only the stream header, giving a non-null byte array that holds
			// no object.
			if (logEntry != null) {
				os.writeObject(logEntry);
			}
			result = ba.toByteArray();
		} catch (NotSerializableException nse) {
			// Retry with a plain exception carrying the original message and stack trace
			Log.w(TAG, "Not serializable exception: ", logEntry.getException()); //$NON-NLS-1$		
			// The replacement keeps only the message and stack trace, so the original exception
			// type and cause are lost.
			Exception ex = new Exception(logEntry.getException().getMessage());
			ex.setStackTrace(logEntry.getException().getStackTrace());
			logEntry.setException(ex);
			try {
				if (os != null) {
					closeQuietly(os);
				}
				
				// Drop the partial output of the failed attempt
				ba.reset();
				os = new ObjectOutputStream(ba);
				os.writeObject(logEntry);
				result = ba.toByteArray();
				Log.d(TAG, "Succesfully serialized entry by replacing exception with custom exception");
			} catch (Exception e) {
				// If the retry also fails, the error is only logged and result stays null.
				Log.e(TAG, "Error serializing log entry with custom exception", e);				
			}
		} catch (IOException e) {
			Log.e(TAG, "Error serializing log entry", e);			
			throw new IllegalStateException(e);
		} finally {
			if (os != null) {
				closeQuietly(os);
			}
		}
		return result;
	}

}
