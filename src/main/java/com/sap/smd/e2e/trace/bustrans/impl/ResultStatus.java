package com.sap.smd.e2e.trace.bustrans.impl;

/**
 * Result statuses of traced messages and steps; a higher value is the worse result.
 */
public final class ResultStatus {

	public static final int UNDEFINED = 0;
	public static final int OK = 1;
	public static final int WARNING = 2;
	public static final int ERROR = 3;

	private ResultStatus() {
	}

	/**
	 * The worse of the two statuses.
	 */
	public static int merge(int status, int other) {
		return Math.max(status, other);
	}

	public static String toString(int status) {
		switch (status) {
		case OK:
			return "OK";
		case WARNING:
			return "WARNING";
		case ERROR:
			return "ERROR";
		default:
			return "UNDEFINED";
		}
	}
}
