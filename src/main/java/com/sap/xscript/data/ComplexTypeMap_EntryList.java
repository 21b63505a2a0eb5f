/*
 * A typed list of ComplexTypeMap_Entry over ListBase's untyped storage, filled by
 * ComplexTypeMap.entries; get casts stored items back, and add returns this list for chaining.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class ComplexTypeMap_EntryList extends ListBase {
	
	protected ComplexTypeMap_EntryList() {
	}
	
	public ComplexTypeMap_EntryList(int capacity) {
		super(capacity);
	}
	
	public ComplexTypeMap_Entry get(final int index) {
		return (ComplexTypeMap_Entry)NullableObject.getValue(this.getUntypedList().get(
			index));
	}
	
	public void set(final int index, final ComplexTypeMap_Entry value) {
		this.getUntypedList().set(index, value);
	}
	
	public ComplexTypeMap_EntryList add(final ComplexTypeMap_Entry item) {
		this.getUntypedList().add(item);
		return this;
	}

}
