/*
 * Typed list of EntityValueMap_Entry objects backed by ListBase's untyped list; add returns the
 * list so calls can be chained.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class EntityValueMap_EntryList extends ListBase
{
    protected EntityValueMap_EntryList()
    {
    }

    public EntityValueMap_EntryList(int capacity)
    {
        super(capacity);
    }

	public EntityValueMap_EntryList add(EntityValueMap_Entry value)
    {
        getUntypedList().add(value);
        return this;
    }

    public EntityValueMap_Entry get(int index)
    {
        // Stored elements pass through NullableObject.getValue before the cast.
        return (EntityValueMap_Entry)NullableObject.getValue(getUntypedList().get(index));
    }

    public void set(int index, EntityValueMap_Entry value)
    {
        getUntypedList().set(index, value);
    }
}
