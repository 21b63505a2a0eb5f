package com.sap.xscript.core;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Wraps an ArrayList and adds range checks. The equality and comparer stay null until use () is
 * called. indexOf, lastIndexOf and sort dereference them as soon as they compare any element.
 */
public class UntypedList
{
   private ArrayList<Object> my_list;
   private Equality          my_equality;
   private Comparer          my_comparer;

   private Comparer getMy_comparer ()
   {
      return my_comparer;
   }
   
   private Equality getMy_equality ()
   {
      return my_equality;
   }
   
   /**
    * Merges the sorted runs [i, j-1] and [j, k] through the scratch list passed in, which shadows
    * the field. The scratch list grows through set's null padding and is reused across merges;
    * only positions i..k matter to one call.
    */
   private void merge (UntypedList my_list, int i, int j, int k,
      Comparer comparer)
   {
      int l, count;
      int xi, yi, iacc;
      Object ei, ej;

      l = j-1;
      count = (k-i) + 1;
      xi = i;
      yi = j;
      iacc = i;

      while (xi <= l && yi <= k)
      {
         ei = this.get (xi);
         ej = this.get (yi);
         // Ties take the left element, so equal elements keep their order and the sort is stable.
         if (comparer.compare (ei,ej) <= 0)
         {
            my_list.set (iacc++, ei);
            xi++;
         }
         else
         {
            my_list.set (iacc++, ej);
            yi++;
         }
      }
      while (xi <= l)
      {
         my_list.set (iacc++, this.get (xi));
         xi++;
      }
      while (yi <= k)
      {
         my_list.set (iacc++, this.get (yi));
         yi++;
      }
      // Copy the merged range back from the temporary list, from the end.
      for (int x=0; x<count; x++)
      {
         set (k, my_list.get (k));
         k--;
      }
   }

   /**
    * Sorts the inclusive range [i, j]. A range of zero or one element is left alone, which covers
    * the empty list, called with j = -1.
    */
   private void mergeSort (UntypedList origlist, int i, int j, 
      Comparer comparer)
   {
      int m;

      if (i < j)
      {
         m = (i + j) / 2;
         this.mergeSort (origlist, i, m, comparer);
         this.mergeSort (origlist, m+1, j, comparer);
         this.merge     (origlist, i, m+1, j, comparer);
      }
   }
   
   private void setMy_comparer (Comparer my_comparer)
   {
      this.my_comparer = my_comparer;
   }
   
   private void setMy_equality (Equality my_equality)
   {
      this.my_equality = my_equality;
   }

   /**
    * Leaves the backing list null, and every other method needs it.
    */
   protected UntypedList () {}
   
   /**
    * Creates an empty list with the given initial capacity.
    * 
    * @param capacity
    *           initial capacity
    */
   public UntypedList (int capacity)
   {
      // Negative capacities are clamped because the ArrayList constructor throws
      // IllegalArgumentException on them.
      capacity = IntMath.max (0, capacity);
      my_list = new ArrayList<Object> (capacity);
   }
   
   /**
    * Adds the given element to the end of this list.
    * 
    * @param value
    *           the element to add
    */
   public void add (Object value)
   {
      my_list.add (value);
   }

   /**
    * Adds all of the elements of the given list.
    * @param list
    *           the list to add
    */
   public void addAll (UntypedList list)
   {
      this.addRange (list, 0, list.length ());
   }
   
   /**
    * Adds the elements of the given list in the half-open range [start, count).
    * If end is beyond the length of the list, only elements up to the end of
    * the list are added.
    * 
    * @param list
    *           the list to copy
    * @param start
    *           the inclusive starting offset
    * @param count
    *           the exclusive ending offset
    */
   public void addRange (UntypedList list, int start, int count)
   {
      // count is the exclusive end, clamped to the source length. A start below 0 or past that end
      // throws ListIndexException. The end is fixed before the loop, so addAll (this) doubles the
      // list once instead of running on.
      int len = list.length ();
      count = IntMath.min (count, len);
      if (start < 0 || start > count)
         throw ListIndexException.withMessage (
            CharBuffer.append4 ("addRange: start = ", IntFunction
               .toString (start), ", end = ", IntFunction.toString (count)));
      else
      {
         my_list.ensureCapacity ((count - start) + my_list.size ());

         for (int index = start; index < count; index++)
            this.add (list.get (index));
      }
   }
   
   /**
    * Removes all elements from this list.
    */
   public void clear ()
   {
      my_list.clear ();
   }
   
   /**
    * Returns the first element of this list.
    * 
    * @return first element
    */
   public Object first ()
   {
      if (this.length () == 0)
         throw EmptyListException.withMessage ("first");
      else
         return this.get (0);
   }
   
   /**
    * Returns the element at the given zero-based index.
    * 
    * @param index
    *           zero-based index
    * @return element at given index
    */
   public Object get (int index)
   {
      int len = this.length ();
      // Out-of-range reads throw ListIndexException carrying the index and length.
      if (index < 0 || index >= len)
         throw ListIndexException.withMessage (CharBuffer.append4 ("get: index"
            + " = ", IntFunction.toString (index), ", length = ", IntFunction
            .toString (len)));
      return my_list.get (index);
   }
   
   /**
    * Returns the zero-based index of the first occurrence of the given value,
    * or -1 if value is not contained in this list.
    * 
    * @param value
    *           value to search for
    * @return zero-based index, or -1
    */
   public int indexOf (Object value)
   {
      return this.indexOf (value, 0);
   }
   
   /**
    * Returns the zero-based index of the first occurrence of the given value
    * starting at fromIndex, or -1 if value is not contained in fromIndex to the
    * end of this list.
    * 
    * @param value
    *           value to search for
    * @param fromIndex
    *           zero-based starting index
    * @return zero-based index, or -1
    */
   public int indexOf (Object value, int fromIndex)
   {
      Equality equality = this.getMy_equality ();
      int len = this.length ();
      // A negative fromIndex reaches get and throws ListIndexException. A fromIndex at or past the
      // length returns -1.
      for (int index = fromIndex; index < len; index++)
         if (equality.equal (value, this.get (index)))
            return index;
      return -1;
   }
   
   /**
    * Inserts the given value at the given zero-based index.
    * 
    * @param idx
    *           zero-based index
    * @param value
    *           value to set
    */
   public void insert (int idx, Object value)
   {
      // This calls ArrayList.add directly, so an index outside 0..length throws
      // IndexOutOfBoundsException rather than ListIndexException.
      my_list.add (idx, value);
   }
   
   /**
    * Inserts the elements of the given list at the given zero-based index.
    * 
    * @param idx
    *           zero-based index
    * @param list
    *           list to insert
    */
   public void insertAll (int idx, UntypedList list)
   {
      // Builds a fresh backing list: the front part, then list, then the rest. An idx outside
      // 0..length makes one of the addRange calls throw. Inserting a list into itself works
      // because this list is only read until the swap.
      int listlen, myW;
      UntypedList temp;

      listlen = list.length ();
      myW = this.length ();
      temp = new UntypedList (listlen + myW);
      temp.addRange (this, 0, idx);
      temp.addAll (list);
      temp.addRange (this, idx, this.length ());
      my_list = temp.my_list;
   }
   
   /**
    * Returns the last element of this list.
    * 
    * @return last element
    */
   public Object last ()
   {
      int idx = this.length () - 1;
      if (idx < 0)
         throw EmptyListException.withMessage ("last");
      else
         return this.get (idx);
   }
   
   /**
    * Returns the zero-based index of the last occurrence of the given value,
    * or -1 if value is not contained in this list.
    * 
    * @param value
    *           value to search for
    * @return zero-based index, or -1
    */
   public int lastIndexOf (Object value)
   {
      return this.lastIndexOf (value, Integer.MAX_VALUE);
   }
   
   /**
    * Returns the zero-based index of the last occurrence of the given value
    * searching backwards from before fromIndex, or -1 if value is not
    * contained before fromIndex.
    * 
    * @param key
    *           key to search for
    * @param fromIndex
    *           zero-based exclusive starting index
    * @return zero-based index, or -1
    */
   public int lastIndexOf (Object key, int fromIndex)
   {
      int len = this.length ();
      // fromIndex is exclusive, so the search starts at fromIndex - 1. A fromIndex of 0 or less
      // returns -1.
      int top = IntMath.min (fromIndex, len) - 1;
      Equality equality = this.getMy_equality ();
      for (int index = top; index >= 0; index--)
         if (equality.equal (key, this.get (index)))
            return index;
      return -1;
   }
   
   public int length ()
   {
      return my_list.size ();
   }

   /**
    * Removes the last element of this list and returns the removed element.
    * If this list is empty, an exception is thrown.
    * 
    * @return last element
    */
   public Object pop ()
   {
      int len = this.length ();
      if (len == 0)
         throw EmptyListException.withMessage ("pop");
      else
      {
         // The element is read before it is removed, so it can be returned.
         Object x = this.get (len - 1);
         this.removeAt (len - 1);
         return x;
      }
   }
   
   /**
    * Append the given value to the end this list and returns the new length.
    * 
    * @param value
    *           value to append
    * @return new length of list
    */
   public int push (Object value)
   {
      this.add (value);
      return this.length ();
   }

   /**
    * Removes the element at the given zero-based index.  If the index is
    * out-of-range, then no action is taken.
    * 
    * @param idx
    *           zero-based index
    */
   public void removeAt (int idx)
   {
      int len = this.length ();
      // An out-of-range index is ignored. Because idx is an int, ArrayList.remove (int) is chosen
      // over remove (Object).
      if (idx >= 0 && idx < len)
         my_list.remove (idx);
   }
   
   /**
    * Removes the elements in the half-open range [start, end).  If start is
    * negative or after end, or end is beyond the length of the list, an
    * exception is thrown.
    * 
    * @param start
    *           inclusive starting offset
    * @param end
    *           exclusive ending offset
    */
   public void removeRange (int start, int end)
   {
      // The range is checked first so bad bounds give ListIndexException. subList (start,
      // end).clear () then removes the range with one shift.
      if (start < 0 || start > end || end > this.length ())
         throw ListIndexException.withMessage (CharBuffer.append6 ("removeRange"
            + ": start = ", IntFunction.toString (start), ", end = ", 
            IntFunction.toString (end), ", length = ", IntFunction.toString (
               this.length ())));
      else
         my_list.subList (start, end).clear ();
   }
   
   /**
    * Reverses the order of the elements in this list, so that the last element
    * becomes the first element, and vice-versa.
    */
   public void reverse ()
   {
      Collections.reverse (my_list);

   }
   
   /**
    * Sets the element at given zero-based index to value.  If the zero-based
    * index is beyond the length of the list, then the list is padded with
    * null elements up to the given zero-based index -1.  If the
    * zero-based index is before the start of the list, an exception is thrown.
    * 
    * @param idx
    *           zero-based index
    * @param value
    *           value to set
    */
   public void set (int idx, Object value)
   {
      // A negative index throws. An index at or past the length pads with nulls first: with length
      // 2, set (5, v) adds four nulls, then stores v at 5.
      int len = this.length ();
      if (idx >= 0)
      {
         my_list.ensureCapacity (idx + 1);
         if (len <= idx)
         {
            len = idx - len;
            for (int x = 0; x <= len; x++)
               this.add (null);
         }
         my_list.set (idx, value);
      }
      else
         throw ListIndexException.withMessage (CharBuffer.append2 ("index = ",
            IntFunction.toString (idx)));
   }
   
   /**
    * Removes the first element in this list and returns that element.
    * 
    * If this list is already empty, then an exception is thrown.
    * @return first element
    */
   public Object shift ()
   {
      if (this.length () == 0)
         throw EmptyListException.withMessage ("shift");
      else
      {
         Object x = this.get (0);
         this.removeAt (0);
         return x;
      }
   }
   
   /**
    * Return the new list that is the elements in the given half-open interval.
    * All indexes start at zero.
    * 
    * @param start
    *           inclusive starting index
    * @param count
    *           exclusive stopping index
    * @return new list of given elements
    */
   public UntypedList slice (int start, int count)
   {
      // count is the exclusive end, clamped to the length. A bad start makes addRange throw
      // ListIndexException.
      count = IntMath.min (count, this.length ()) ;
      UntypedList temp = new UntypedList (count - start);
      temp.addRange (this, start, count);
      return temp;
   }

   /**
    * Sorts this list in place according to this list's comparer.
    */
   public void sort ()
   {
      Comparer comparer = this.getMy_comparer ();
      int len = this.length ();
      UntypedList temp = new UntypedList (len);
      this.mergeSort (temp, 0, len-1, comparer);
   }
   
   /**
    * Sorts this list in place according to the given comparison function.
    * Element a is defined to be less than element b if compare (a, b) < 0.
    *
    * @param compare
    *           comparison function
    */
   public void sortWith (Comparer compare)
   {
      int len = this.length ();
      UntypedList temp = new UntypedList (len);
      this.mergeSort (temp, 0, len-1, compare);      

   }
   
   /**
    * Elements are written through NullableObject.toJSON, separated by commas, inside square
    * brackets.
    */
   public String toString() {
      CharBuffer b = new CharBuffer();
      b.add('[');
      int len = this.length ();
      for (int i = 0; i < len; i++) {
         if (i != 0) {
            b.add(',');
         }
         b.append(NullableObject.toJSON(this.get(i)));
      }
      b.add(']');
      return b.toString();
   }
   
   /**
    * Insert the given value to the beginning this list and returns the new
    * length of this list.
    * 
    * @param value
    *           value to insert at beginning
    * @return length of this list
    */
   public int unshift (Object value)
   {
      // The length is read before the insert, so one is added to get the new length.
      int len = this.length ();
      this.insert (0, value);
      return len + 1;
   }
   
   /**
    * Sets this list's comparison and equality operations.
    */
   public void use (Comparer comparer, Equality equality)
   {
      this.setMy_comparer (comparer);
      this.setMy_equality (equality);
   }
}
