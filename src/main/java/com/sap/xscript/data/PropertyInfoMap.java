/*
 * Map from String keys to PropertyInfo values over the untyped map that MapBase holds. Each key is
 * wrapped with StringValue.of before it reaches the untyped map. Reads turn the stored data back
 * into typed lists or PropertyInfoMap_Entry objects.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class PropertyInfoMap extends MapBase
{
  public PropertyInfoMap()
  {
    this(16);
  }
  
  public PropertyInfoMap(int capacity)
  {
    super(capacity);
  }
  
  private static PropertyInfoMap_Entry createEntry(PropertyInfo value, String key)
  {
    PropertyInfoMap_Entry entry = new PropertyInfoMap_Entry();
    entry.setValue(value);
    entry.setKey(key);
    return entry;
  }

  /**
   * Single shared instance made with capacity Integer.MIN_VALUE and returned by getEmpty.
   */
  private static PropertyInfoMap empty_ = new PropertyInfoMap(Integer.MIN_VALUE);

  public static PropertyInfoMap getEmpty()
  {
    return empty_;
  }
  
  /**
   * Remove entry for key
   */
  public boolean delete(String key)
  {
    return getUntypedMap().delete(StringValue.of(key));
  }
  
  /**
   * Return all entries
   */
  public PropertyInfoMap_EntryList entries()
  {
    // The untyped map yields keys and values as one flat list alternating key, value. With 6 items
    // the loop runs for i = 0, 2, 4 and builds 3 entries, which is why the capacity is the length
    // halved.
    UntypedList keys_and_values = getUntypedMap().entries();
    
    int keys_and_values_length = keys_and_values.length();
    
    PropertyInfoMap_EntryList entries = new PropertyInfoMap_EntryList(keys_and_values_length / 2);
    
    for (int i = 0; i < keys_and_values_length; i += 2)
    {
      String key = StringValue.getString(keys_and_values.get(i));
      PropertyInfo value = (PropertyInfo) NullableObject.getValue(keys_and_values.get(i + 1));
      
      PropertyInfoMap_Entry entry = createEntry(value, key);
      
      entries.add(entry);
    }
    
    return entries;
  }
  
  /**
   * Return value for key
   */
  public PropertyInfo get(String key)
  {
    Object result = getUntypedMap().get(StringValue.of(key));
    // A null lookup result passes through as null; anything else is cast to PropertyInfo.
    return result != null ? (PropertyInfo) result : null;
  }
  
  public boolean has(String key)
  {
    return getUntypedMap().has(StringValue.of(key));
  }
  
  /**
   * Return all keys
   */
  public StringList keys()
  {
    // keys and values both presize their new list to the current size() before the map copies into
    // it.
    StringList list = new StringList(size());
    
    UntypedList untyped_list = list.getUntypedList();
    getUntypedMap().copyKeysTo(untyped_list);
    
    return list;
  }
  
  /**
   * Set the value for the key. If a value for this key already exists, it is overwritten. 
   */
  public void set(String key, PropertyInfo value)
  {
    getUntypedMap().set(StringValue.of(key), value);
  }
  
  /**
   * Return all values
   */
  public PropertyInfoList values()
  {
    PropertyInfoList list = new PropertyInfoList(size());
    
    UntypedList untyped_list = list.getUntypedList();
    
    getUntypedMap().copyValuesTo(untyped_list);
    return list;
  }
}
