/*
 * Typed list of short values stored as ShortValue objects in the untyped list held by ListBase.
 * Writes wrap each short with ShortValue.of, reads unwrap with ShortValue.getShort, and searches
 * wrap the search value the same way. Mutators change the list in place and return it for
 * chaining, while slice, copy and from build new lists.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class ShortList extends ListBase implements Iterable<Short>
{
  public ShortList()
  {
    this(4);
  }
  
  public ShortList(int capacity)
  {
    super(capacity);
  }
  
  /**
   * Keeps only elements that are ShortValue instances, in order. Nulls and other types are
   * skipped, and a null list yields an empty list.
   */
  public static ShortList from(ListBase list)
  {
    ShortList result = new ShortList();
    
    if (list != null)
    {
      UntypedList my_list = list.getUntypedList(); 
      int list_length = my_list.length();
      for (int i = 0; i < list_length; ++i)
      {
        Object value = my_list.get(i);
        if (value instanceof ShortValue)
          result.add(ShortValue.getShort(value));
      }
    }
    
    return result;
  }
  
  /**
   * Shared empty instance built with capacity Integer.MIN_VALUE; getEmpty returns it on every
   * call.
   */
  private static ShortList empty_ = new ShortList(Integer.MIN_VALUE);
  public static ShortList getEmpty()
  {
    return empty_;
  }
  
  public ShortList add(short value)
  {
    UntypedList list = getUntypedList();
    list.add(ShortValue.of(value));
    return this;
  }
  
  /**
   * Add elements of another list
   */
  public ShortList addAll(ShortList other)
  {
    UntypedList my_list = getUntypedList();
    UntypedList other_list = other.getUntypedList();
    my_list.addAll(other_list);
    return this;
  }

  public ShortList copy()
  {
    return this.slice(0);
  }

  /**
   * first, get, last, pop and shift all return a primitive short, so their result goes through
   * getShort, which checks the type code before unwrapping.
   */
  public short first()
  {
    return ShortValue.getShort(getUntypedList().first());
  }
  
  public short get(int index)
  {
    return ShortValue.getShort(getUntypedList().get(index));
  }
  
  public boolean includes(short searchValue)
  {
    return indexOf(searchValue) != -1;
  }
  
  public int indexOf(short searchValue)
  {
    return indexOf(searchValue, 0);
  }
  
  public int indexOf(short searchValue, int fromIndex)
  {
    // The search value is a new ShortValue object; ShortValue.equals compares the wrapped shorts,
    // not identity.
    return getUntypedList().indexOf(ShortValue.of(searchValue), fromIndex);
  }
  
  public void insert(int toIndex, short value)
  {
    UntypedList list = getUntypedList();
    list.insert(toIndex, ShortValue.of(value));     
  }
  
  /**
   * Insert another list
   */
  public void insertAll(int toIndex, ShortList list)
  {
    UntypedList my_list = getUntypedList();
    UntypedList insertion_list = list.getUntypedList();
    my_list.insertAll(toIndex, insertion_list);     
  }

  public Iterator<Short> iterator()
  {
    return toGeneric().iterator();
  }

  public short last()
  {
    return ShortValue.getShort(getUntypedList().last());
  }

  public int lastIndexOf(short searchValue)
  {
    return lastIndexOf(searchValue,  Integer.MAX_VALUE);
  }
  
  public int lastIndexOf(short searchValue, int fromIndex)
  {
    return getUntypedList().lastIndexOf(ShortValue.of(searchValue), fromIndex);
  }
  
  public short pop()
  {
    return ShortValue.getShort(getUntypedList().pop());
  }
  
  public int push(short value)
  {
    return getUntypedList().push(ShortValue.of(value));
  }
  
  public ShortList reverse()
  {
    UntypedList list = getUntypedList();
    list.reverse();
    return this;
  }
  
  public void set(int index, short value)
  {
    UntypedList list = getUntypedList();
    list.set(index, ShortValue.of(value));
  }
  
  public short shift()
  {
    return ShortValue.getShort(getUntypedList().shift());
  }

  public ShortList slice(int from)
  {
    return slice(from, Integer.MAX_VALUE); 
  }

  public ShortList slice(int from, int to)
  {
    // Capacity is to - from, so slice(1, 4) reserves 3; slice(from) passes Integer.MAX_VALUE as
    // the end.
    ShortList my_slice = new ShortList(to - from);
    
    UntypedList target = my_slice.getUntypedList();
    target.addRange(getUntypedList(), from, to);

    return my_slice;
  }
  
  public ShortList sort()
  {
    getUntypedList().sort();
    return this;
  }
  
  public List<Short> toGeneric()
  {
    // Returns a GenericList.OfShort wrapper around this list, and iterator() builds one per call.
    return new GenericList.OfShort(this);
  }
  
  public int unshift(short value)
  {
    return getUntypedList().unshift(ShortValue.of(value));
  }
}
