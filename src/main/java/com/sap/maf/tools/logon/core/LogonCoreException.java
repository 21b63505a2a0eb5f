package com.sap.maf.tools.logon.core;

/**
 * This class defines the Exception used by the LogonCore component
 */
public class LogonCoreException extends Exception {

	/**
	 * Keep this value fixed so serialized instances stay compatible between builds.
	 */
	private static final long serialVersionUID = 1022529251979729490L;
	/**
	 * This is set once from the constructor argument. It may be null, since neither constructor
	 * checks it.
	 */
	private final String errorCode;

	/**
	 * @param errorCode the error code of the exception
	 * @param detailMessage the exception message
	 */
	public LogonCoreException(final String errorCode, final String detailMessage) {
		super(detailMessage);
		this.errorCode = errorCode;
	}

	/**
	 * Constructs a new LogonCoreException with the detailMessage and the
	 * throwable cause by error code.
	 *
	 * @param errorCode
	 *            a string the specifies the details of why the exception was
	 *            thrown.
	 * @param detailMessage
	 *            a string the specifies the details of why the exception was
	 *            thrown.
	 * @param throwable
	 *            the cause of why the exception was thrown.
	 */
	public LogonCoreException(final String errorCode, final String detailMessage,
	                          final Throwable throwable) {
		super(detailMessage, throwable);
		this.errorCode = errorCode;
	}

	/**
	 * @return the error code of the exception
	 */
	public String getErrorCode() {
		return errorCode;
	}

}
