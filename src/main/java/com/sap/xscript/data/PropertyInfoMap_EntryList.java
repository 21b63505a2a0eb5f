/*
 * Typed list of PropertyInfoMap_Entry objects that PropertyInfoMap.entries fills. add stores into
 * the untyped list from ListBase and returns this list for chaining, and get unwraps through
 * NullableObject.getValue before the cast.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class PropertyInfoMap_EntryList extends ListBase
{
  /**
   * Passes no capacity to ListBase.
   */
  protected PropertyInfoMap_EntryList()
  {
  }
  
  public PropertyInfoMap_EntryList(int capacity)
  {
    super(capacity);
  }
  
  public PropertyInfoMap_EntryList add(PropertyInfoMap_Entry entry)
  {
    UntypedList list = getUntypedList();
    list.add(entry);
    return this;
  }
  
  public PropertyInfoMap_Entry get(int index)
  {
    UntypedList list = getUntypedList();
    return (PropertyInfoMap_Entry) NullableObject.getValue(list.get(index));
  }
  
  public void set(int index, PropertyInfoMap_Entry entry)
  {
    UntypedList list = getUntypedList();
    list.set(index, entry);
  }
}
