/*
 * A minimal list of EntityContainerMap_Entry items, used as the result of
 * EntityContainerMap.entries. It offers only add, get and set over ListBase's UntypedList, and get
 * unwraps through NullableObject.getValue before the cast.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class EntityContainerMap_EntryList extends ListBase {
    /**
     * The no-argument constructor is protected, so code outside the package and its subclasses
     * must pass a capacity.
     */
    protected EntityContainerMap_EntryList() {
    }

    public EntityContainerMap_EntryList(int capacity) {
        super(capacity);
    }

    public EntityContainerMap_EntryList add(EntityContainerMap_Entry item) {
        getUntypedList().add(item);
        return this;
    }

    public EntityContainerMap_Entry get(int at) {
        return (EntityContainerMap_Entry)(NullableObject.getValue(getUntypedList().get(at)));
    }

    public void set(int at, EntityContainerMap_Entry item) {
        getUntypedList().set(at, item);
    }
}
