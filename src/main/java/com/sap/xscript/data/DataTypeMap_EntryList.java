/*
 * Typed list of DataTypeMap_Entry objects returned by DataTypeMap.entries and presized to the
 * entry count; storage lives in ListBase's untyped list, and get casts each item on the way out.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class DataTypeMap_EntryList extends ListBase
{
    protected DataTypeMap_EntryList()
    {
    }

    public DataTypeMap_EntryList(int capacity)
    {
        super(capacity);
    }

    public DataTypeMap_EntryList add(DataTypeMap_Entry item)
    {
        this.getUntypedList().add(item);
        return this;
    }

    public DataTypeMap_Entry get(int index)
    {
        return (DataTypeMap_Entry)NullableObject.getValue(this.getUntypedList().get(index));
    }

    public void set(int index, DataTypeMap_Entry value)
    {
        this.getUntypedList().set(index, value);
    }
}
