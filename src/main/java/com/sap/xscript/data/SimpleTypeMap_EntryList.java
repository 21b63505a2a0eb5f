/*
 * Typed list of SimpleTypeMap_Entry objects that SimpleTypeMap.entries fills. add stores into the
 * untyped list from ListBase and returns this list for chaining, and get unwraps through
 * NullableObject.getValue before the cast.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class SimpleTypeMap_EntryList extends ListBase
{
  /**
   * Passes no capacity to ListBase.
   */
  protected SimpleTypeMap_EntryList()
  {
  }
  
  public SimpleTypeMap_EntryList(int capacity)
  {
    super(capacity);
  }
  
  public SimpleTypeMap_EntryList add(SimpleTypeMap_Entry entry)
  {
    UntypedList list = getUntypedList();
    list.add(entry);
    return this;
  }
  
  public SimpleTypeMap_Entry get(int index)
  {
    UntypedList list = getUntypedList();
    return (SimpleTypeMap_Entry) NullableObject.getValue(list.get(index));
  }
  
  public void set(int index, SimpleTypeMap_Entry entry)
  {
    UntypedList list = getUntypedList();
    list.set(index, entry);
  }
}
