package com.sap.smp.client.odata.impl;

import java.io.Serializable;

/**
 * The value of a property path, kept as its text.
 */
public class ODataPropertyPathDefaultImpl implements Serializable {
	private static final long serialVersionUID = 896513244L;

	private final String path;

	public ODataPropertyPathDefaultImpl(String path) {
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
