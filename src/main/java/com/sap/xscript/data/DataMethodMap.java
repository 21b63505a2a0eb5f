/*
 * A map from String keys to DataMethod values layered on MapBase. Each key is wrapped with
 * StringValue.of before it reaches the untyped map, and results are cast back on the way out. keys
 * and values copy the current contents into new lists sized by size(), and entries rebuilds
 * key-value pairs.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class DataMethodMap extends MapBase
{
  public DataMethodMap()
  {
    this(16);
  }

  public DataMethodMap(int minimumCapacity)
  {
    super(minimumCapacity);
  }

  private static DataMethodMap_Entry createEntry(DataMethod val, String key)
  {
    DataMethodMap_Entry entry = new DataMethodMap_Entry();
    entry.setValue(val);
    entry.setKey(key);
    return entry;
  }

  private static DataMethodMap empty_ = new DataMethodMap(Integer.MIN_VALUE);

  public static DataMethodMap getEmpty()
  {
    return empty_;
  }

  public boolean delete(String key)
  {
    return getUntypedMap().delete(StringValue.of(key));
  }

  public DataMethodMap_EntryList entries()
  {
    UntypedList values = getUntypedMap().entries();
    int valueCount = values.length();
    // The untyped entries come back as one flat list alternating key, then value, so there are
    // half as many entries as items. Six items, for example, give three entries, with keys at
    // positions 0, 2 and 4.
    DataMethodMap_EntryList result = new DataMethodMap_EntryList(valueCount / 2);
    for(int i = 0; i < valueCount; i += 2)
    {
      Object key = values.get(i);
      result.add(DataMethodMap.createEntry((DataMethod)NullableObject.getValue(values.get(i + 1)), StringValue.getString(key)));
    }
    return result;
  }

  public DataMethod get(String key)
  {
    Object value = getUntypedMap().get(StringValue.of(key));
    // A missing key gives null.
    return value != null ? (DataMethod)value : null;
  }

  public boolean has(String key)
  {
    return getUntypedMap().has(StringValue.of(key));
  }

  public StringList keys()
  {
    StringList result = new StringList(size());
    getUntypedMap().copyKeysTo(result.getUntypedList());
    return result;
  }

  public void set(String key, DataMethod value)
  {
    getUntypedMap().set(StringValue.of(key), value);
  }

  public DataMethodList values()
  {
    DataMethodList result = new DataMethodList(size());
    getUntypedMap().copyValuesTo(result.getUntypedList());
    return result;
  }
}
