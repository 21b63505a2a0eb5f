package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;

/** A list containing DataValueMap_Entry instances.
  *
  */
public class DataValueMap_EntryList extends ListBase {
  /** Internal constructor. */
  protected DataValueMap_EntryList() {
  }

  /** Creates an empty list with the specified initial capacity. */
  public DataValueMap_EntryList(int capacity) {
    super(capacity);
  }

  /** Appends an object to the end of the list.
    *
    * @return Returns this list after having inserted the object.
    */
  public DataValueMap_EntryList add(DataValueMap_Entry value) {
    // Returns the list itself so calls can be chained.
    getUntypedList().add(value);
    return this;
  }

  /** Returns the element of the list specified by index. */
  public DataValueMap_Entry get(int index) {
    // The stored element is unwrapped through NullableObject before the cast.
    return (DataValueMap_Entry)(NullableObject.getValue(getUntypedList().get(index)));
  }

  /** Assigns an element in the list to be the specified object.
    *
    * @param index The position of the element to replace.
    * @param value The value to assign.
    */
  public void set(int index, DataValueMap_Entry value) {
    getUntypedList().set(index, value);
  }
}
