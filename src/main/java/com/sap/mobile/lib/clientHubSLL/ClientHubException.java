package com.sap.mobile.lib.clientHubSLL;

/**
 * Thrown by {@link ClientHub} with the code of what failed (for example 1003, 1011, 1012).
 */
public class ClientHubException extends Exception {

	private static final long serialVersionUID = -6094384722416402683L;

	private final int errorCode;

	public ClientHubException(int errorCode) {
		super("ClientHub error " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
