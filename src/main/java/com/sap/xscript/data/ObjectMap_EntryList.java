/*
 * List of ObjectMap_Entry items over ListBase's UntypedList, used as the result type of
 * ObjectMap.entries.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class ObjectMap_EntryList extends ListBase
{
    /**
     * Passes no capacity hint to ListBase, unlike the public constructor.
     */
    protected ObjectMap_EntryList()
    {
    }

    public ObjectMap_EntryList(int hint)
    {
        super(hint);
    }

    public ObjectMap_EntryList add(ObjectMap_Entry entry)
    {
        getUntypedList().add(entry);

        return this;
    }

    public ObjectMap_Entry get(int index)
    {
        // Unwraps the stored element before the cast, like the other typed lists.
        return (ObjectMap_Entry) NullableObject.getValue(getUntypedList().get(index));
    }

    public void set(int index, ObjectMap_Entry entry)
    {
        getUntypedList().set(index, entry);
    }
}
