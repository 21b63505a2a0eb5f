/*
 * Typed list of EnumValueMap_Entry objects over ListBase's untyped list. add returns the list for
 * chaining, and get unwraps the stored element with NullableObject.getValue before casting.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class EnumValueMap_EntryList extends ListBase
{
    protected EnumValueMap_EntryList()
    {
    }

    public EnumValueMap_EntryList(int capacity)
    {
        super(capacity);
    }

	public EnumValueMap_EntryList add(EnumValueMap_Entry value)
    {
        getUntypedList().add(value);
        return this;
    }

    public EnumValueMap_Entry get(int index)
    {
        return (EnumValueMap_Entry)NullableObject.getValue(getUntypedList().get(index));
    }

    public void set(int index, EnumValueMap_Entry value)
    {
        getUntypedList().set(index, value);
    }
}
