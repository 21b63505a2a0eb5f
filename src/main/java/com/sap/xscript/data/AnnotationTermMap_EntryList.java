/*
 * Typed list of AnnotationTermMap_Entry objects that AnnotationTermMap.entries fills. Only add,
 * get and set are offered over the untyped list from ListBase.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class AnnotationTermMap_EntryList extends ListBase {
	protected AnnotationTermMap_EntryList() {
		// empty
	}

	public AnnotationTermMap_EntryList(int capacity) {
		super(capacity);
	}

	public AnnotationTermMap_EntryList add(AnnotationTermMap_Entry entry) {
		getUntypedList().add(entry);
		return this;
	}

	public AnnotationTermMap_Entry get(int index) {
		// NullableObject.getValue unwraps the stored element before it is cast to an entry.
		return (AnnotationTermMap_Entry) NullableObject.getValue(getUntypedList().get(index));
	}

	public void set(int index, AnnotationTermMap_Entry value) {
		getUntypedList().set(index, value);
	}
}
