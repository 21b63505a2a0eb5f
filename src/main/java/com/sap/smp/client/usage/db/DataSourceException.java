package com.sap.smp.client.usage.db;

/**
 * Thrown when the usage database cannot store or read what a usage call needs.
 */
public class DataSourceException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataSourceException(String message) {
		super(message);
	}

	public DataSourceException(String message, Throwable cause) {
		super(message, cause);
	}
}
