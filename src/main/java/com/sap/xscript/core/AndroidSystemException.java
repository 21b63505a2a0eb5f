/*
 * Exception raised when no Android Context is registered. withMessage stores the text as both the
 * superclass message and message_, with no cause.
 */
package com.sap.xscript.core;

class AndroidSystemException extends ExceptionBase {
	public AndroidSystemException() { }
	
	protected AndroidSystemException(String _message, Throwable _cause) {
		super(_message, _cause);
	}
	
	private static AndroidSystemException create(String _message) {
		AndroidSystemException result = new AndroidSystemException(_message, null);
		result.message_ = _message;
		return result;
	}
	
	public static AndroidSystemException withMessage(String _message) {
		return create(_message);
	}
}
