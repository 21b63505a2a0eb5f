package com.sap.smp.client.odata.metadata;

import com.sap.smp.client.odata.ODataPropMap;

import java.io.Serializable;
import java.util.List;

/**
 * A collection of complex values, each held as an {@link ODataPropMap}.
 */
public interface ODataComplexValueCollection extends Serializable {

	List<ODataPropMap> getValues();
}
