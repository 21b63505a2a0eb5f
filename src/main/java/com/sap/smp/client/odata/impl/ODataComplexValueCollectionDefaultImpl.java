/*
 * Wraps a list of complex values, each an ODataPropMap, and defines equality and hashing by that
 * list alone. Two collections are equal when their lists are equal element by element in order.
 */
package com.sap.smp.client.odata.impl;

import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.metadata.ODataComplexValueCollection;

import java.util.List;

public class ODataComplexValueCollectionDefaultImpl implements ODataComplexValueCollection {
	private static final long serialVersionUID = -5538162449251450753L;
	
    private List<ODataPropMap> values;
    
    public ODataComplexValueCollectionDefaultImpl(List<ODataPropMap> values) {
    	// The list is kept by reference, so the caller's later changes show through getValues.
    	this.values = values;
    }

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ODataComplexValueCollectionDefaultImpl other = (ODataComplexValueCollectionDefaultImpl) obj;
		if (values == null) {
			if (other.values != null)
				return false;
		} else if (!values.equals(other.values))
			return false;
		return true;
	}

	@Override
	public List<ODataPropMap> getValues() {
		return values;
	}

	@Override
	public int hashCode() {
		// Agrees with equals: equal lists give equal hashes, and a null list gives 31.
		return 31 + ((values == null) ? 0 : values.hashCode());
	}
	
}
