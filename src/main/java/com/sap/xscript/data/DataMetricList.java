/*
 * A typed list of DataMetric values built on ListBase: every operation delegates to the inherited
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

public class DataMetricList extends ListBase implements java.lang.Iterable<DataMetric>
{
  public DataMetricList()
  {
    this(4);
  }

  public DataMetricList(int minimumCapacity)
  {
    super(minimumCapacity);
  }

  /**
   * Copies only elements that are DataMetric instances, so entries of other types and null entries
   * are skipped, and a null source yields an empty list. For a source holding [a, "x", b] the
   * result is [a, b].
   */
  public static DataMetricList from(ListBase source)
  {
    DataMetricList result = new DataMetricList();
    if(source != null)
    {
      UntypedList values = source.getUntypedList();
      int count = values.length();
      for(int i = 0; i < count; ++i)
      {
        Object val = values.get(i);
        if(val instanceof DataMetric)
          result.add((DataMetric)val);
      }
    }
    return result;
  }

  /**
   * A single shared instance, handed out by getEmpty and built with Integer.MIN_VALUE as its
   * capacity argument.
   */
  private static DataMetricList empty_ = new DataMetricList(Integer.MIN_VALUE);

  public static DataMetricList getEmpty()
  {
    return empty_;
  }

  public DataMetricList add(DataMetric metric)
  {
    getUntypedList().add(metric);
    return this;
  }

  public DataMetricList addAll(DataMetricList list)
  {
    getUntypedList().addAll(list.getUntypedList());
    return this;
  }

  public DataMetricList copy()
  {
    return slice(0);
  }

  public DataMetric first()
  {
    return (DataMetric)NullableObject.getValue(getUntypedList().first());
  }

  public DataMetric get(int index)
  {
    return (DataMetric)NullableObject.getValue(getUntypedList().get(index));
  }

  public boolean includes(DataMetric metric)
  {
    // indexOf reports -1 when the metric is absent, so any other index means it is present.
    return indexOf(metric) != -1;
  }

  public int indexOf(DataMetric metric)
  {
    return indexOf(metric, 0);
  }

  public int indexOf(DataMetric metric, int start)
  {
    return getUntypedList().indexOf(metric, start);
  }

  public void insert(int index, DataMetric metric)
  {
    getUntypedList().insert(index, metric);
  }

  public void insertAll(int index, DataMetricList list)
  {
    getUntypedList().insertAll(index, list.getUntypedList());
  }

  public Iterator<DataMetric> iterator()
  {
    // Each call builds a fresh GenericList view over this list and iterates that view.
    return toGeneric().iterator();
  }

  public DataMetric last()
  {
    return (DataMetric)NullableObject.getValue(getUntypedList().last());
  }

  public int lastIndexOf(DataMetric metric)
  {
    // Starting at Integer.MAX_VALUE lets the backward search cover the whole list from its end.
    return lastIndexOf(metric, Integer.MAX_VALUE);
  }

  public int lastIndexOf(DataMetric metric, int start)
  {
    return getUntypedList().lastIndexOf(metric, start);
  }

  public DataMetric pop()
  {
    return (DataMetric)NullableObject.getValue(getUntypedList().pop());
  }

  public int push(DataMetric metric)
  {
    return getUntypedList().push(metric);
  }

  public DataMetricList reverse()
  {
    getUntypedList().reverse();
    return this;
  }

  public void set(int index, DataMetric metric)
  {
    getUntypedList().set(index, metric);
  }

  public DataMetric shift()
  {
    return (DataMetric)NullableObject.getValue(getUntypedList().shift());
  }

  public DataMetricList slice(int start)
  {
    return slice(start, Integer.MAX_VALUE);
  }

  public DataMetricList slice(int start, int end)
  {
    // end - start is passed as the capacity, and addRange then copies the elements from start up
    // to end, leaving this list unchanged.
    DataMetricList result = new DataMetricList(end - start);
    result.getUntypedList().addRange(getUntypedList(), start, end);
    return result;
  }

  public DataMetricList sort()
  {
    getUntypedList().sort();
    return this;
  }

  public List<DataMetric> toGeneric()
  {
    return new GenericList<DataMetric>(this);
  }

  public int unshift(DataMetric metric)
  {
    return getUntypedList().unshift(metric);
  }
}
