package com.sap.smp.client.odata.impl;

import java.io.Serializable;

/**
 * The value of a navigation property path, kept as its text.
 */
public class ODataNavigationPropertyPathDefaultImpl implements Serializable {
	private static final long serialVersionUID = 113472470L;

	private final String path;

	public ODataNavigationPropertyPathDefaultImpl(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		return path;
	}
}
