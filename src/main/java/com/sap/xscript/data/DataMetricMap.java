/*
 * A map from String keys to DataMetric values layered on MapBase, used by DataMetric as its
 * registry. Each key is wrapped with StringValue.of before it reaches the untyped map, and results
 * are cast back on the way out. keys and values copy the current contents into new lists sized by
 * size(), and entries rebuilds key-value pairs.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class DataMetricMap extends MapBase
{
  public DataMetricMap()
  {
    this(16);
  }

  public DataMetricMap(int minimumCapacity)
  {
    super(minimumCapacity);
  }

  private static DataMetricMap_Entry createEntry(DataMetric val, String key)
  {
    DataMetricMap_Entry entry = new DataMetricMap_Entry();
    entry.setValue(val);
    entry.setKey(key);
    return entry;
  }

  private static DataMetricMap empty_ = new DataMetricMap(Integer.MIN_VALUE);

  public static DataMetricMap getEmpty()
  {
    return empty_;
  }

  public boolean delete(String key)
  {
    return getUntypedMap().delete(StringValue.of(key));
  }

  public DataMetricMap_EntryList entries()
  {
    UntypedList values = getUntypedMap().entries();
    int valueCount = values.length();
    // The untyped entries come back as one flat list alternating key, then value, so there are
    // half as many entries as items. Six items, for example, give three entries, with keys at
    // positions 0, 2 and 4.
    DataMetricMap_EntryList result = new DataMetricMap_EntryList(valueCount / 2);
    for(int i = 0; i < valueCount; i += 2)
    {
      Object key = values.get(i);
      result.add(DataMetricMap.createEntry((DataMetric)NullableObject.getValue(values.get(i + 1)), StringValue.getString(key)));
    }
    return result;
  }

  public DataMetric get(String key)
  {
    Object value = getUntypedMap().get(StringValue.of(key));
    // A missing key gives null, which DataMetric.getMetric relies on to decide when to create a
    // metric.
    return value != null ? (DataMetric)value : null;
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

  public void set(String key, DataMetric value)
  {
    getUntypedMap().set(StringValue.of(key), value);
  }

  public DataMetricList values()
  {
    DataMetricList result = new DataMetricList(size());
    getUntypedMap().copyValuesTo(result.getUntypedList());
    return result;
  }
}
