/*
 * Typed list of SimpleType objects over the untyped list from ListBase. Each method fetches that
 * list with getUntypedList, forwards the call, and casts results back through
 * NullableObject.getValue. Mutators change the list in place and return it for chaining, while
 * slice, copy and from build new lists. getComparer supplies the shared comparer that orders types
 * by name.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.Comparer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class SimpleTypeList extends ListBase implements Iterable<SimpleType>
{
  public SimpleTypeList()
  {
    this(4);
  }
  
  public SimpleTypeList(int capacity)
  {
    super(capacity);
  }
  
  /**
   * Copies only elements that are SimpleType instances, in order. Nulls and other types are
   * dropped, and a null list gives an empty list.
   */
  public static SimpleTypeList from(ListBase list)
  {
    SimpleTypeList result = new SimpleTypeList();
    
    if (list != null)
    {
      UntypedList my_list = list.getUntypedList(); 
      int list_length = my_list.length();
      for (int i = 0; i < list_length; ++i)
      {
        Object value = my_list.get(i);
        if (value instanceof SimpleType)
          result.add((SimpleType) value);
      }
    }
    
    return result;
  }
  
  /**
   * Shared instance made with capacity Integer.MIN_VALUE and returned by every getEmpty call.
   */
  private static SimpleTypeList empty_ = new SimpleTypeList(Integer.MIN_VALUE);
  public static SimpleTypeList getEmpty()
  {
    return empty_;
  }
  
  public SimpleTypeList add(SimpleType value)
  {
    UntypedList list = getUntypedList();
    list.add(value);
    return this;
  }
  
  /**
   * Add elements of another list
   */
  public SimpleTypeList addAll(SimpleTypeList other)
  {
    UntypedList my_list = getUntypedList();
    UntypedList other_list = other.getUntypedList();
    my_list.addAll(other_list);
    return this;
  }

  /**
   * Built through slice(0), so a new list object is returned.
   */
  public SimpleTypeList copy()
  {
    return this.slice(0);
  }

  public SimpleType first()
  {
    return (SimpleType) NullableObject.getValue(getUntypedList().first());
  }
  
  public SimpleType get(int index)
  {
    return (SimpleType) NullableObject.getValue(getUntypedList().get(index));
  }
  
  /**
   * Always the one SimpleTypeList_SortByName instance, which compares by getName.
   */
  public Comparer getComparer()
  {
    return SimpleTypeList_SortByName.getSingleton();
  }
  
  /**
   * Treats -1 from indexOf as not present.
   */
  public boolean includes(SimpleType searchValue)
  {
    return indexOf(searchValue) != -1;
  }
  
  public int indexOf(SimpleType searchValue)
  {
    return indexOf(searchValue, 0);
  }
  
  public int indexOf(SimpleType searchValue, int fromIndex)
  {
    return getUntypedList().indexOf(searchValue, fromIndex);
  }
  
  public void insert(int toIndex, SimpleType value)
  {
    UntypedList list = getUntypedList();
    list.insert(toIndex, value);     
  }
  
  /**
   * Insert another list
   */
  public void insertAll(int toIndex, SimpleTypeList list)
  {
    UntypedList my_list = getUntypedList();
    UntypedList insertion_list = list.getUntypedList();
    my_list.insertAll(toIndex, insertion_list);     
  }

  public Iterator<SimpleType> iterator()
  {
    return toGeneric().iterator();
  }

  public SimpleType last()
  {
    return (SimpleType) NullableObject.getValue(getUntypedList().last());
  }

  public int lastIndexOf(SimpleType searchValue)
  {
    // Integer.MAX_VALUE as the start puts the backward search past any real index.
    return lastIndexOf(searchValue,  Integer.MAX_VALUE);
  }
  
  public int lastIndexOf(SimpleType searchValue, int fromIndex)
  {
    return getUntypedList().lastIndexOf(searchValue, fromIndex);
  }
  
  /**
   * pop, shift, first, last and get unwrap through NullableObject.getValue before casting to
   * SimpleType.
   */
  public SimpleType pop()
  {
    return (SimpleType) NullableObject.getValue(getUntypedList().pop());
  }
  
  public int push(SimpleType value)
  {
    return getUntypedList().push(value);
  }
  
  public SimpleTypeList reverse()
  {
    UntypedList list = getUntypedList();
    list.reverse();
    return this;
  }
  
  public void set(int index, SimpleType value)
  {
    UntypedList list = getUntypedList();
    list.set(index, value);
  }
  
  public SimpleType shift()
  {
    return (SimpleType) NullableObject.getValue(getUntypedList().shift());
  }

  public SimpleTypeList slice(int from)
  {
    return slice(from, Integer.MAX_VALUE); 
  }

  public SimpleTypeList slice(int from, int to)
  {
    // Capacity is to - from, so slice(0, 4) reserves 4. addRange on the new list copies the range
    // from this one.
    SimpleTypeList my_slice = new SimpleTypeList(to - from);
    
    UntypedList target = my_slice.getUntypedList();
    target.addRange(getUntypedList(), from, to);

    return my_slice;
  }
  
  public SimpleTypeList sort()
  {
    getUntypedList().sort();
    return this;
  }
  
  public List<SimpleType> toGeneric()
  {
    // Builds a new GenericList around this object on each call, and iterator() relies on it.
    return new GenericList<SimpleType>(this);
  }
  
  public int unshift(SimpleType value)
  {
    return getUntypedList().unshift(value);
  }
}
