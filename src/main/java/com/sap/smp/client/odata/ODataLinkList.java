package com.sap.smp.client.odata;

import java.util.List;

/**
 * The links of a to-many navigation.
 */
public interface ODataLinkList extends ODataPayload {

	List<ODataLink> getLinks();
}
