package com.sap.xscript.data;

import com.sap.xscript.core.UndefinedException;

/** Utility class to iterate over a list while skipping any nulls.
  *
  * This class is intended for use with the foreach statement
  * and should not be used directly.
  */
public class DataValueList_IteratorWithoutNulls {
  /** Internal constructor. */
  protected DataValueList_IteratorWithoutNulls() {
  }

  /** Constructs an iterator for <code>list</code>. */
  public DataValueList_IteratorWithoutNulls(DataValueList list) {
    // The count is fixed here, so elements appended to the list later are never visited.
    setList(list);
    setCount(list.length());
  }

  /** Returns true if there are any additional elements without original <code>null</code> values. */
  public boolean hasNext() {
    final int count = getCount();

    // Moves the index to the first non-null element without consuming it, so repeated calls give
    // the same answer.
    for (int i = getIndex(); i < count; i++) {
      if (getList().get(i) != null) {
        setIndex(i);
        return true;
      }
    }

    return false;
  }

  /** Returns the next value without <code>null</code>. */
  public DataValue next() {
    final int count = getCount();

    // Starts from wherever hasNext left the index, then leaves the index just past the returned
    // element.
    for (int i = getIndex(); i < count; i++) {
      final DataValue next = getList().get(i);

      if (next != null) {
        setIndex(i + 1);
        return next;
      }
    }

    // Reached only when every remaining element is null or none remain.
    throw new UndefinedException();
  }

  /** Internal accessor for the count property. Do NOT use in user code. */
  private int getCount() {
    return this.count;
  }

  /** Internal accessor for the index property. Do NOT use in user code. */
  private int getIndex() {
    return this.index;
  }

  /** Internal accessor for the list property. Do NOT use in user code. */
  private DataValueList getList() {
    return this.list;
  }

  /** Internal mutator for the count property. Do NOT use in user code. */
  private void setCount(int count) {
    this.count = count;
  }

  /** Internal mutator for the index property. Do NOT use in user code. */
  private void setIndex(int index) {
    this.index = index;
  }

  /** Internal mutator for the list property. Do NOT use in user code. */
  private void setList(DataValueList list) {
    this.list = list;
  }

  private int count;
  private int index;
  private DataValueList list;
}
