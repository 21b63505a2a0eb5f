/*
 * Ordered list of DataSchemaMap_Entry items that DataSchemaMap.entries fills, sized to half its
 * flat key/value list, with typed add, get and set over the untyped list from ListBase.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class DataSchemaMap_EntryList extends ListBase {
	protected DataSchemaMap_EntryList() {
		super();
	}

	public DataSchemaMap_EntryList(int capacity) {
		super(capacity);
	}

	public DataSchemaMap_EntryList add(DataSchemaMap_Entry item) {
		getUntypedList().add(item);
		return this;
	}

	public DataSchemaMap_Entry get(int index_) {
		return (DataSchemaMap_Entry) NullableObject.getValue(getUntypedList().get(index_));
	}

	public void set(int index_, DataSchemaMap_Entry item) {
		getUntypedList().set(index_, item);
	}
}
