package com.sap.mobile.lib.sdmpersistence;

/**
 * Thrown when an SDM object cannot be written or read back, with the code of what failed.
 */
public class SDMPersistenceException extends Exception {

	private static final long serialVersionUID = 2415925431286730614L;

	private final int errorCode;

	public SDMPersistenceException(int errorCode, String message, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
