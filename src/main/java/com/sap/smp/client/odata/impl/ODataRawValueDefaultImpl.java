/*
 * Wraps an unparsed value as its string; toString returns that same string, so a null value gives
 * a null result rather than the text "null".
 */
package com.sap.smp.client.odata.impl;

import com.sap.smp.client.odata.ODataRawValue;

/**
 * This is the default implementation of {@link ODataRawValue}.
 */
public class ODataRawValueDefaultImpl implements ODataRawValue {
	private static final long serialVersionUID = 4418703629617206233L;

	private final String value;

	public ODataRawValueDefaultImpl(final String value) {
		this.value = value;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
