/*
 * Pairs a list of simple values with the EDM type of its items. The list is stored as passed, not
 * copied, and nothing here checks that each item matches itemType.
 */
package com.sap.smp.client.odata.impl;

import com.sap.smp.client.odata.metadata.ODataMetaProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A collection of simple values, all of one EDM type.
 */
public class ODataValueCollectionDefaultImpl implements Serializable {
	private static final long serialVersionUID = -7310566404873626160L;

	private final List<Object> values;
	private final ODataMetaProperty.EDMType itemType;

	public ODataValueCollectionDefaultImpl(List<Object> values, ODataMetaProperty.EDMType itemType) {
		this.values = values;
		this.itemType = itemType;
	}

	public List<Object> getValues() {
		return values;
	}

	public ODataMetaProperty.EDMType getItemType() {
		return itemType;
	}
}
