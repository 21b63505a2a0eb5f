/*
 * Typed list of AnnotationMap_Entry objects that AnnotationMap.entries fills. It offers only add,
 * get and set over the untyped list from ListBase.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class AnnotationMap_EntryList extends ListBase {
	protected AnnotationMap_EntryList() {
		// empty
	}

	public AnnotationMap_EntryList(int capacity) {
		super(capacity);
	}

	public AnnotationMap_EntryList add(AnnotationMap_Entry entry) {
		getUntypedList().add(entry);
		return this;
	}

	public AnnotationMap_Entry get(int index) {
		// The stored element is unwrapped through NullableObject.getValue before the cast.
		return (AnnotationMap_Entry) NullableObject.getValue(getUntypedList().get(index));
	}

	public void set(int index, AnnotationMap_Entry value) {
		getUntypedList().set(index, value);
	}
}
