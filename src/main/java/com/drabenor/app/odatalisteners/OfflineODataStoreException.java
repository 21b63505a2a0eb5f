package com.drabenor.app.odatalisteners;

/**
 * Checked exception for offline store failures, built from message text or wrapping a cause.
 */
public class OfflineODataStoreException extends Exception {
	private static final long serialVersionUID = 1L;
	
	/**
	 * A new OfflineODataStoreException with the given error
	 * message text
	 * 
	 * @param messageText Human-readable String explaining the error
	 */
	public OfflineODataStoreException(final String messageText) {
		super(messageText);
	}
	
	/**
	 * A new OfflineODataStoreException with the given Throwable object
	 * 
	 * @param cause Exception error
	 */
	public OfflineODataStoreException(final Throwable cause) {
		super(cause);
	}

}
