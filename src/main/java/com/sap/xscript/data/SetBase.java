/*
 * Base for typed sets that keeps one UntypedSet, chosen at construction, behind clear, size,
 * toString and getUntypedSet.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.EmptySet;
import com.sap.xscript.core.UntypedSet;

public abstract class SetBase
{
  protected SetBase()
  {
  }

  public SetBase(int capacity)
  {
    // Capacity Integer.MIN_VALUE selects an EmptySet instead of an UntypedSet of that capacity.
    UntypedSet set = (capacity == Integer.MIN_VALUE) ? new EmptySet() : new UntypedSet(capacity);
    setMy_set(set);
  }

  /**
   * Remove all values from the Set
   */
  public void clear()
  {
    getMy_set().clear();
  }

  public UntypedSet getUntypedSet()
  {
    return getMy_set();
  }

  /**
   * Assigned only by the capacity constructor; nothing else in this class reassigns it.
   */
  private UntypedSet my_set;

  private UntypedSet getMy_set()
  {
    return my_set;
  }

  private void setMy_set(UntypedSet my_set_)
  {
    my_set = my_set_;
  }

  /**
   * Return the number of elements in the Set
   */
  public int size()
  {
    return getMy_set().size();
  }

  public String toString()
  {
    return getUntypedSet().toString();
  }
}
