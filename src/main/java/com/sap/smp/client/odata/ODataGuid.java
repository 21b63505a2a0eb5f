package com.sap.smp.client.odata;

import java.io.Serializable;

/**
 * A GUID value, available as 16 bytes or as its 36-character text.
 */
public interface ODataGuid extends Serializable {

	byte[] guidAsBinary();

	String guidAsString36();
}
