/*
 * A typed list of DataMetricMap_Entry objects over ListBase, used as the result of
 * DataMetricMap.entries. add returns the list for chaining, and get casts each element back.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

public class DataMetricMap_EntryList extends ListBase
{
  protected DataMetricMap_EntryList()
  {
  }

  public DataMetricMap_EntryList(int minimumCapacity)
  {
    super(minimumCapacity);
  }

  public DataMetricMap_EntryList add(DataMetricMap_Entry entry)
  {
    getUntypedList().add(entry);
    return this;
  }

  public DataMetricMap_Entry get(int index)
  {
    return (DataMetricMap_Entry)NullableObject.getValue(getUntypedList().get(index));
  }

  public void set(int index, DataMetricMap_Entry entry)
  {
    getUntypedList().set(index, entry);
  }
}
