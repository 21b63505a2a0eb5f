package com.sap.smp.client.odata;

/**
 * A named property value. Complex values are held as an {@link ODataPropMap}.
 */
public interface ODataProperty extends ODataPayload {

	String getName();

	Object getValue();

	void setValue(Object value);
}
