/*
 * Map from String keys to SimpleType values over the untyped map that MapBase holds. Each key is
 * wrapped with StringValue.of before it reaches the untyped map. Reads rebuild typed lists or
 * SimpleTypeMap_Entry objects from the stored data.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class SimpleTypeMap extends MapBase
{
  public SimpleTypeMap()
  {
    this(16);
  }
  
  public SimpleTypeMap(int capacity)
  {
    super(capacity);
  }
  
  private static SimpleTypeMap_Entry createEntry(SimpleType value, String key)
  {
    SimpleTypeMap_Entry entry = new SimpleTypeMap_Entry();
    entry.setValue(value);
    entry.setKey(key);
    return entry;
  }

  /**
   * Single shared instance made with capacity Integer.MIN_VALUE and returned by getEmpty.
   */
  private static SimpleTypeMap empty_ = new SimpleTypeMap(Integer.MIN_VALUE);

  public static SimpleTypeMap getEmpty()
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
  public SimpleTypeMap_EntryList entries()
  {
    // The untyped map yields one flat list alternating key, value. With 4 items the loop visits i
    // = 0 and 2 and builds 2 entries, so the capacity is the length halved.
    UntypedList keys_and_values = getUntypedMap().entries();
    
    int keys_and_values_length = keys_and_values.length();
    
    SimpleTypeMap_EntryList entries = new SimpleTypeMap_EntryList(keys_and_values_length / 2);
    
    for (int i = 0; i < keys_and_values_length; i += 2)
    {
      String key = StringValue.getString(keys_and_values.get(i));
      SimpleType value = (SimpleType) NullableObject.getValue(keys_and_values.get(i + 1));
      
      SimpleTypeMap_Entry entry = createEntry(value, key);
      
      entries.add(entry);
    }
    
    return entries;
  }
  
  /**
   * Return value for key
   */
  public SimpleType get(String key)
  {
    Object result = getUntypedMap().get(StringValue.of(key));
    // A null lookup passes through as null; any other result is cast to SimpleType.
    return result != null ? (SimpleType) result : null;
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
    // keys and values presize their new list to the current size() before the map copies into it.
    StringList list = new StringList(size());
    
    UntypedList untyped_list = list.getUntypedList();
    getUntypedMap().copyKeysTo(untyped_list);
    
    return list;
  }
  
  /**
   * Set the value for the key. If a value for this key already exists, it is overwritten. 
   */
  public void set(String key, SimpleType value)
  {
    getUntypedMap().set(StringValue.of(key), value);
  }
  
  /**
   * Return all values
   */
  public SimpleTypeList values()
  {
    SimpleTypeList list = new SimpleTypeList(size());
    
    UntypedList untyped_list = list.getUntypedList();
    
    getUntypedMap().copyValuesTo(untyped_list);
    return list;
  }
}
