/*
 * Holds the EntitySetMap_Entry objects built by EntitySetMap.entries in an untyped list; get
 * unwraps each element through NullableObject.getValue and casts it, and add returns this for
 * chaining.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class EntitySetMap_EntryList extends ListBase {
    protected EntitySetMap_EntryList() {
    }

    public EntitySetMap_EntryList(int initialCapacity) {
        super(initialCapacity);
    }

    public EntitySetMap_EntryList add(EntitySetMap_Entry entry) {
        getUntypedList().add(entry);
        return this;
    }

    public EntitySetMap_Entry get(int index) {
        return (EntitySetMap_Entry)NullableObject.getValue(getUntypedList().get(index));
    }

    public void set(int index, EntitySetMap_Entry entry) {
        getUntypedList().set(index, entry);
    }
}
