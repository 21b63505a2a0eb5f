/*
 * Carries the links of a to-many navigation as a payload, handing back the list it was built with.
 */
package com.sap.smp.client.odata.impl;

import com.sap.smp.client.odata.ODataLink;
import com.sap.smp.client.odata.ODataLinkList;

import java.util.List;

/**
 * This is the default implementation of {@link ODataLinkList}.
 */
public class ODataLinkListDefaultImpl implements ODataLinkList {
	private static final long serialVersionUID = 6316911270390575408L;

	private final List<ODataLink> links;

	public ODataLinkListDefaultImpl(final List<ODataLink> links) {
		// The caller's list itself is stored, not a copy, so later changes to that list show
		// through getLinks.
		this.links = links;
	}

	@Override
	public List<ODataLink> getLinks() {
		return links;
	}
}
