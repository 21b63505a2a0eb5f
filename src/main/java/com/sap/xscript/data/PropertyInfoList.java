/*
 * Typed list of PropertyInfo objects built on the untyped list that ListBase holds. Each method
 * fetches that list with getUntypedList, forwards the call, and casts results back through
 * NullableObject.getValue. Mutators such as add, reverse and sort change this list in place and
 * return it for chaining, while slice, copy and from build new lists. Iteration and toGeneric go
 * through a GenericList wrapped around this object.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class PropertyInfoList extends ListBase implements Iterable<PropertyInfo>
{
  public PropertyInfoList()
  {
    this(4);
  }
  
  public PropertyInfoList(int capacity)
  {
    super(capacity);
  }
  
  /**
   * Builds a fresh list holding only the elements of list that are PropertyInfo instances, in
   * their order. Other types and nulls fail the instanceof test and are skipped, and a null list
   * gives an empty list.
   */
  public static PropertyInfoList from(ListBase list)
  {
    PropertyInfoList result = new PropertyInfoList();
    
    if (list != null)
    {
      UntypedList my_list = list.getUntypedList(); 
      int list_length = my_list.length();
      for (int i = 0; i < list_length; ++i)
      {
        Object value = my_list.get(i);
        if (value instanceof PropertyInfo)
          result.add((PropertyInfo) value);
      }
    }
    
    return result;
  }
  
  /**
   * One shared instance made with capacity Integer.MIN_VALUE; getEmpty returns this same object on
   * every call.
   */
  private static PropertyInfoList empty_ = new PropertyInfoList(Integer.MIN_VALUE);
  public static PropertyInfoList getEmpty()
  {
    return empty_;
  }
  
  public PropertyInfoList add(PropertyInfo value)
  {
    UntypedList list = getUntypedList();
    list.add(value);
    return this;
  }
  
  /**
   * Add elements of another list
   */
  public PropertyInfoList addAll(PropertyInfoList other)
  {
    UntypedList my_list = getUntypedList();
    UntypedList other_list = other.getUntypedList();
    my_list.addAll(other_list);
    return this;
  }

  /**
   * Goes through slice(0), so the result is a new list object starting at index 0.
   */
  public PropertyInfoList copy()
  {
    return this.slice(0);
  }

  public PropertyInfo first()
  {
    return (PropertyInfo) NullableObject.getValue(getUntypedList().first());
  }
  
  public PropertyInfo get(int index)
  {
    return (PropertyInfo) NullableObject.getValue(getUntypedList().get(index));
  }
  
  /**
   * Relies on indexOf returning -1 for a value that is not found.
   */
  public boolean includes(PropertyInfo searchValue)
  {
    return indexOf(searchValue) != -1;
  }
  
  public int indexOf(PropertyInfo searchValue)
  {
    return indexOf(searchValue, 0);
  }
  
  public int indexOf(PropertyInfo searchValue, int fromIndex)
  {
    return getUntypedList().indexOf(searchValue, fromIndex);
  }
  
  public void insert(int toIndex, PropertyInfo value)
  {
    UntypedList list = getUntypedList();
    list.insert(toIndex, value);     
  }
  
  /**
   * Insert another list
   */
  public void insertAll(int toIndex, PropertyInfoList list)
  {
    UntypedList my_list = getUntypedList();
    UntypedList insertion_list = list.getUntypedList();
    my_list.insertAll(toIndex, insertion_list);     
  }

  public Iterator<PropertyInfo> iterator()
  {
    return toGeneric().iterator();
  }

  public PropertyInfo last()
  {
    return (PropertyInfo) NullableObject.getValue(getUntypedList().last());
  }

  /**
   * Starts from Integer.MAX_VALUE, the largest int, so the backward search begins past any real
   * index.
   */
  public int lastIndexOf(PropertyInfo searchValue)
  {
    return lastIndexOf(searchValue,  Integer.MAX_VALUE);
  }
  
  public int lastIndexOf(PropertyInfo searchValue, int fromIndex)
  {
    return getUntypedList().lastIndexOf(searchValue, fromIndex);
  }
  
  public PropertyInfo pop()
  {
    return (PropertyInfo) NullableObject.getValue(getUntypedList().pop());
  }
  
  public int push(PropertyInfo value)
  {
    return getUntypedList().push(value);
  }
  
  public PropertyInfoList reverse()
  {
    UntypedList list = getUntypedList();
    list.reverse();
    return this;
  }
  
  public void set(int index, PropertyInfo value)
  {
    UntypedList list = getUntypedList();
    list.set(index, value);
  }
  
  public PropertyInfo shift()
  {
    return (PropertyInfo) NullableObject.getValue(getUntypedList().shift());
  }

  public PropertyInfoList slice(int from)
  {
    return slice(from, Integer.MAX_VALUE); 
  }

  /**
   * Capacity is to - from, so slice(2, 5) reserves 3. The elements are copied by addRange on the
   * new list's untyped store.
   */
  public PropertyInfoList slice(int from, int to)
  {
    PropertyInfoList my_slice = new PropertyInfoList(to - from);
    
    UntypedList target = my_slice.getUntypedList();
    target.addRange(getUntypedList(), from, to);

    return my_slice;
  }
  
  public PropertyInfoList sort()
  {
    getUntypedList().sort();
    return this;
  }
  
  /**
   * Each call builds a new GenericList around this object, and iterator() uses one per call.
   */
  public List<PropertyInfo> toGeneric()
  {
    return new GenericList<PropertyInfo>(this);
  }
  
  public int unshift(PropertyInfo value)
  {
    return getUntypedList().unshift(value);
  }
}
