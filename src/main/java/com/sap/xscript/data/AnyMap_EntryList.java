/*
 * Typed list of AnyMap_Entry objects filled by AnyMap.entries, with add, get and set over the
 * untyped list from ListBase.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class AnyMap_EntryList extends ListBase {
	protected AnyMap_EntryList() {
		// empty
	}

	public AnyMap_EntryList(int capacity) {
		super(capacity);
	}

	public AnyMap_EntryList add(AnyMap_Entry entry) {
		getUntypedList().add(entry);
		return this;
	}

	public AnyMap_Entry get(int index) {
		// The element is unwrapped through NullableObject.getValue before the cast.
		return (AnyMap_Entry) NullableObject.getValue(getUntypedList().get(index));
	}

	public void set(int index, AnyMap_Entry value) {
		getUntypedList().set(index, value);
	}
}
