/*
 * A typed list of DataMethodMap_Entry objects over ListBase, used as the result of
 * DataMethodMap.entries. add returns the list for chaining, and get casts each element back.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class DataMethodMap_EntryList extends ListBase
{
  protected DataMethodMap_EntryList()
  {
  }

  public DataMethodMap_EntryList(int minimumCapacity)
  {
    super(minimumCapacity);
  }

  public DataMethodMap_EntryList add(DataMethodMap_Entry entry)
  {
    getUntypedList().add(entry);
    return this;
  }

  public DataMethodMap_Entry get(int index)
  {
    return (DataMethodMap_Entry)NullableObject.getValue(getUntypedList().get(index));
  }

  public void set(int index, DataMethodMap_Entry entry)
  {
    getUntypedList().set(index, entry);
  }
}
