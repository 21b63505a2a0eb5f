/*
 * Checked exception for when a logger implementation cannot be created. MAFLogger.getLogger
 * catches it while constructing MAFSDMLoggerAdapter and falls back to MAFAndroidLogAdapter.
 */
package com.sap.maf.utilities.logger;

public class MAFLoggerImplementationNotFoundException extends Exception {

	private static final long serialVersionUID = 7384395349283529504L;

	public MAFLoggerImplementationNotFoundException() {
		super();
	}

	public MAFLoggerImplementationNotFoundException(final String detailMessage) {
		super(detailMessage);
	}

	public MAFLoggerImplementationNotFoundException(final String detailMessage, final Throwable throwable) {
		super(detailMessage, throwable);
	}

	public MAFLoggerImplementationNotFoundException(final Throwable throwable) {
		super(throwable);
	}

}
