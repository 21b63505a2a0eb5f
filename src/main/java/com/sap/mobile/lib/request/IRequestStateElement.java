package com.sap.mobile.lib.request;

/**
 * State of a failed request: the exception that ended it, or null when a response came back.
 */
public interface IRequestStateElement {

	Exception getException();
}
