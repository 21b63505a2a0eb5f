/*
 * Maps string keys to arbitrary objects on top of MapBase's UntypedMap. Each key is wrapped with
 * StringValue.of before it reaches the map, and entries converts the keys back with
 * StringValue.getString. entries, keys and values each build a fresh list from the map's contents.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class ObjectMap extends MapBase
{
    /**
     * Shared instance built with the Integer.MIN_VALUE hint, which MapBase turns into an EmptyMap.
     */
    private static ObjectMap empty_ = new ObjectMap(Integer.MIN_VALUE);

    public ObjectMap()
    {
        this(16);
    }

    public ObjectMap(int hint)
    {
        super(hint);
    }

    private static ObjectMap_Entry createEntry(Object value, String key)
    {
        ObjectMap_Entry result = new ObjectMap_Entry();

        result.setValue(value);
        result.setKey(key);

        return result;
    }

    public static ObjectMap getEmpty()
    {
        return empty_;
    }

    public boolean delete(String key)
    {
        return getUntypedMap().delete(StringValue.of(key));
    }

    public ObjectMap_EntryList entries()
    {
        // entries are stored as alternating key/value pairs
        UntypedList array = getUntypedMap().entries();
        int length = array.length();
        // Two slots per entry, so a map holding 3 entries yields 6 slots and a list sized for 3.
        ObjectMap_EntryList result = new ObjectMap_EntryList(length / 2);

        for (int index = 0; index < length; index += 2)
        {
            Object entryKey = array.get(index);
            // The slot at index holds the key and the slot at index+1 holds the value; the loop
            // steps by 2 to stay on key slots.
            result.add(createEntry(NullableObject.getValue(array.get(index + 1)), StringValue.getString(entryKey)));
        }

        return result;
    }

    public Object get(String key)
    {
        Object result = getUntypedMap().get(StringValue.of(key));

        return result == null ? null : result;
    }

    public boolean has(String key)
    {
        return getUntypedMap().has(StringValue.of(key));
    }

    /**
     * Sized to the current entry count before the keys are copied in.
     */
    public StringList keys()
    {
        StringList result = new StringList(size());

        getUntypedMap().copyKeysTo(result.getUntypedList());

        return result;
    }

    public void set(String key, Object object)
    {
        getUntypedMap().set(StringValue.of(key), object);
    }

    public ObjectList values()
    {
        ObjectList result = new ObjectList(size());

        getUntypedMap().copyValuesTo(result.getUntypedList());

        return result;
    }
}
