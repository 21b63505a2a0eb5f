package com.sap.smp.client.odata;

/**
 * A link to an entity, given by its resource path.
 */
public interface ODataLink extends ODataPayload {

	String getResourcePath();
}
