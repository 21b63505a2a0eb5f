/*
 * Typed list of StringMap_Entry objects over an untyped list. Entries are stored as they are,
 * without a value wrapper, and get casts each element back after passing it through
 * NullableObject.getValue.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class StringMap_EntryList extends ListBase {
    protected StringMap_EntryList() {
    }

    public StringMap_EntryList(int size) {
        super(size);
    }

    public StringMap_EntryList add(StringMap_Entry entry) {
        getUntypedList().add(entry);
        return this;
    }

    public StringMap_Entry get(int index) {
        return (StringMap_Entry) NullableObject.getValue(getUntypedList().get(index));
    }

    public void set(int index, StringMap_Entry entry) {
        getUntypedList().set(index, entry);
    }
}
