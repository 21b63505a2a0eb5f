package com.drabenor.app.odatalisteners;

/**
 * Checked exception for online store failures, built from message text or wrapping a cause.
 */
public class OnlineODataStoreException extends Exception {
	private static final long serialVersionUID = 1L;
	
	/**
	 * A new OnlineODataStoreException with the given error
	 * message text
	 * 
	 * @param messageText Human-readable String explaining the error
	 */
	public OnlineODataStoreException(final String messageText) {
		super(messageText);
	}
	
	/**
	 * A new OnlineODataStoreException with the given Throwable object
	 * 
	 * @param cause Exception error
	 */
	public OnlineODataStoreException(final Throwable cause) {
		super(cause);
	}

}
