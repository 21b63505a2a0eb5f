package com.sap.smp.client.odata;

/**
 * A value read in its raw text form, such as a $value or a $count.
 */
public interface ODataRawValue extends ODataPayload {

	String getValue();
}
