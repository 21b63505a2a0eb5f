package com.sap.smd.e2e.trace.bustrans.impl;

/**
 * An error met by a traced message or step: the exception and the result status it gives.
 */
public class ErrorInfo {

	private final Throwable exception;
	private final int status;

	public ErrorInfo(Throwable exception, int status) {
		this.exception = exception;
		this.status = status;
	}

	public Throwable getException() {
		return exception;
	}

	public int getStatus() {
		return status;
	}
}
