package com.sap.mobile.lib.request;

/**
 * State of a failed request: the exception that ended it, or null when a response came back.
 */
public interface IRequestStateElement {

	Exception getException();

	/**
	 * 0 when a response came back; without one, 1 when the server could not be reached or the
	 * connection broke (an IOException), 2 for any other failure.
	 */
	int getErrorCode();
}
