/*
 * Holds the code and message of a service error in final fields set once by the constructor, and
 * renders both through toString.
 */
package com.sap.smp.client.odata.impl;

import com.sap.smp.client.odata.ODataError;

/**
 * This is the default implementation of {@link ODataError}.
 */
public class ODataErrorDefaultImpl implements ODataError {
	private static final long serialVersionUID = 1530412857120634457L;

	private final String code;
	private final String message;

	public ODataErrorDefaultImpl(final String code, final String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		// A null part prints as the text "null"; for example, code "404" with a null message gives
		// "404: null".
		return code + ": " + message;
	}
}
