/*
 * Map from string keys to DataType values, built on the untyped map in MapBase. Every key is
 * wrapped with StringValue.of before it reaches that map, and entries, keys and values copy its
 * contents out into new typed lists.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class DataTypeMap extends MapBase
{
    /**
     * Every getEmpty call returns this same instance.
     */
    private static DataTypeMap empty_ = new DataTypeMap(Integer.MIN_VALUE);

    public DataTypeMap()
    {
        this(16);
    }

    public DataTypeMap(int size)
    {
        super(size);
    }

    private static DataTypeMap_Entry _new1(DataType value, String key)
    {
        DataTypeMap_Entry result = new DataTypeMap_Entry();
        result.setValue(value);
        result.setKey(key);
        return result;
    }

    public static DataTypeMap getEmpty()
    {
        return empty_;
    }

    public boolean delete(String key)
    {
        return this.getUntypedMap().delete(StringValue.of(key));
    }

    public DataTypeMap_EntryList entries()
    {
        // The untyped map returns keys and values interleaved in one flat list, so each pair sits
        // at i and i + 1 and there are length / 2 pairs. For three entries the list holds six
        // items and the loop reads indices 0, 2 and 4.
        UntypedList data = this.getUntypedMap().entries();
        int length = data.length();

        DataTypeMap_EntryList result = new DataTypeMap_EntryList(length / 2);
        for (int i = 0; i < length; i += 2)
        {
            Object key = data.get(i);
            Object value = data.get(i + 1);

            DataTypeMap_Entry entry = DataTypeMap._new1((DataType)NullableObject.getValue(value), StringValue.getString(key));
            result.add(entry);
        }

        return result;
    }

    public DataType get(String key)
    {
        // A missing key comes back as null rather than throwing.
        Object result = this.getUntypedMap().get(StringValue.of(key));
        return (result != null) ? (DataType)result : null;
    }

    public boolean has(String key)
    {
        return this.getUntypedMap().has(StringValue.of(key));
    }

    public StringList keys()
    {
        // Presized to the map's size before the keys are copied in.
        StringList result = new StringList(this.size());
        this.getUntypedMap().copyKeysTo(result.getUntypedList());
        return result;
    }

    public void set(String key, DataType value)
    {
        this.getUntypedMap().set(StringValue.of(key), value);
    }

    public DataTypeList values()
    {
        DataTypeList result = new DataTypeList(this.size());
        this.getUntypedMap().copyValuesTo(result.getUntypedList());
        return result;
    }
}
