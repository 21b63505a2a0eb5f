package com.sap.smp.rest;

/**
 * An error of the deprecated SMP REST client: a message and, where known, an error code (an HTTP
 * status or one of the client's 7xxxx codes; 0 when none).
 */
@Deprecated
public class SMPException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public SMPException(String message) {
		this(0, message);
	}

	public SMPException(String message, Throwable cause) {
		super(message, cause);
		this.errorCode = 0;
	}

	public SMPException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
