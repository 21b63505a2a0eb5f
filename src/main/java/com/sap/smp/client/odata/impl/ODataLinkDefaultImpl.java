/*
 * Wraps one resource path as a link payload; the path is fixed at construction, is not checked,
 * and is returned exactly as given.
 */
package com.sap.smp.client.odata.impl;

import com.sap.smp.client.odata.ODataLink;

/**
 * This is the default implementation of {@link ODataLink}.
 */
public class ODataLinkDefaultImpl implements ODataLink {
	private static final long serialVersionUID = -2209531472869437113L;

	private final String resourcePath;

	public ODataLinkDefaultImpl(final String resourcePath) {
		this.resourcePath = resourcePath;
	}

	@Override
	public String getResourcePath() {
		return resourcePath;
	}
}
