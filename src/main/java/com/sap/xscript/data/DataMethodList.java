/*
 * A typed list of DataMethod values built on ListBase: every operation delegates to the inherited
 * untyped list, and reads cast each element back through NullableObject.getValue. Mutating calls
 * such as add, addAll, reverse and sort change this list in place and return it for chaining,
 * while slice and copy build a new list. Iteration goes through a GenericList view made by
 * toGeneric.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class DataMethodList extends ListBase implements java.lang.Iterable<DataMethod>
{
  public DataMethodList()
  {
    this(4);
  }

  public DataMethodList(int minimumCapacity)
  {
    super(minimumCapacity);
  }

  /**
   * Copies only elements that are DataMethod instances, so entries of other types and null entries
   * are skipped, and a null source yields an empty list. For a source holding [m1, "x", m2] the
   * result is [m1, m2].
   */
  public static DataMethodList from(ListBase source)
  {
    DataMethodList result = new DataMethodList();
    if(source != null)
    {
      UntypedList values = source.getUntypedList();
      int count = values.length();
      for(int i = 0; i < count; ++i)
      {
        Object val = values.get(i);
        if(val instanceof DataMethod)
          result.add((DataMethod)val);
      }
    }
    return result;
  }

  /**
   * A single shared instance, handed out by getEmpty and built with Integer.MIN_VALUE as its
   * capacity argument.
   */
  private static DataMethodList empty_ = new DataMethodList(Integer.MIN_VALUE);

  public static DataMethodList getEmpty()
  {
    return empty_;
  }

  public DataMethodList add(DataMethod method)
  {
    getUntypedList().add(method);
    return this;
  }

  public DataMethodList addAll(DataMethodList list)
  {
    getUntypedList().addAll(list.getUntypedList());
    return this;
  }

  public DataMethodList copy()
  {
    return slice(0);
  }

  public DataMethod first()
  {
    return (DataMethod)NullableObject.getValue(getUntypedList().first());
  }

  public DataMethod get(int index)
  {
    return (DataMethod)NullableObject.getValue(getUntypedList().get(index));
  }

  public boolean includes(DataMethod method)
  {
    // indexOf reports -1 when the method is absent, so any other index means it is present.
    return indexOf(method) != -1;
  }

  public int indexOf(DataMethod method)
  {
    return indexOf(method, 0);
  }

  public int indexOf(DataMethod method, int start)
  {
    return getUntypedList().indexOf(method, start);
  }

  public void insert(int index, DataMethod method)
  {
    getUntypedList().insert(index, method);
  }

  public void insertAll(int index, DataMethodList list)
  {
    getUntypedList().insertAll(index, list.getUntypedList());
  }

  public Iterator<DataMethod> iterator()
  {
    // Each call builds a fresh GenericList view over this list and iterates that view.
    return toGeneric().iterator();
  }

  public DataMethod last()
  {
    return (DataMethod)NullableObject.getValue(getUntypedList().last());
  }

  public int lastIndexOf(DataMethod method)
  {
    // Starting at Integer.MAX_VALUE lets the backward search cover the whole list from its end.
    return lastIndexOf(method, Integer.MAX_VALUE);
  }

  public int lastIndexOf(DataMethod method, int start)
  {
    return getUntypedList().lastIndexOf(method, start);
  }

  public DataMethod pop()
  {
    return (DataMethod)NullableObject.getValue(getUntypedList().pop());
  }

  public int push(DataMethod method)
  {
    return getUntypedList().push(method);
  }

  public DataMethodList reverse()
  {
    getUntypedList().reverse();
    return this;
  }

  public void set(int index, DataMethod method)
  {
    getUntypedList().set(index, method);
  }

  public DataMethod shift()
  {
    return (DataMethod)NullableObject.getValue(getUntypedList().shift());
  }

  public DataMethodList slice(int start)
  {
    return slice(start, Integer.MAX_VALUE);
  }

  public DataMethodList slice(int start, int end)
  {
    // end - start is passed as the capacity, and addRange then copies the elements from start up
    // to end, leaving this list unchanged.
    DataMethodList result = new DataMethodList(end - start);
    result.getUntypedList().addRange(getUntypedList(), start, end);
    return result;
  }

  public DataMethodList sort()
  {
    getUntypedList().sort();
    return this;
  }

  public List<DataMethod> toGeneric()
  {
    return new GenericList<DataMethod>(this);
  }

  public int unshift(DataMethod method)
  {
    return getUntypedList().unshift(method);
  }
}
