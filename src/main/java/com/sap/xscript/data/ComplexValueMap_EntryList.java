/*
 * A list of map entries stored in ListBase's untyped list, offering only add, get and set. get
 * passes each slot through NullableObject.getValue before casting, and add returns the list so
 * calls can be chained.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class ComplexValueMap_EntryList extends ListBase {
    protected ComplexValueMap_EntryList() {}

    public ComplexValueMap_EntryList(int initialCapacity) {
        super(initialCapacity);
    }

    public ComplexValueMap_EntryList add(ComplexValueMap_Entry item) {
        getUntypedList().add(item);
        return this;
    }

    public ComplexValueMap_Entry get(int index) {
        return (ComplexValueMap_Entry) NullableObject.getValue(getUntypedList().get(index));
    }

    public void set(int index, ComplexValueMap_Entry item) {
        getUntypedList().set(index, item);
    }
}
