/*
 * An UntypedList built with super(0) that rejects change. Every method it overrides, including
 * pop, shift, sort and reverse, throws ImmutableException without touching the list, while reading
 * methods come from UntypedList. Code that needs to add elements must use a different list.
 */
package com.sap.xscript.core;

public class EmptyList extends UntypedList {

   public EmptyList() {
      super(0);
   }

   @Override
   public void add(Object element) {
      throw new ImmutableException();
   }
   @Override
   public void addAll(UntypedList source) {
      throw new ImmutableException();
   }
   @Override
   public void addRange(UntypedList source, int start, int end) {
      throw new ImmutableException();
   }
   @Override
   public void clear() {
      throw new ImmutableException();
   }
   @Override
   public void insert(int position, Object element) {
      throw new ImmutableException();
   }
   @Override
   public void insertAll(int position, UntypedList source) {
      throw new ImmutableException();
   }
   @Override
   public Object pop() {
      throw new ImmutableException();
   }
   @Override
   public int push(Object element) {
      throw new ImmutableException();
   }
   @Override
   public void removeAt(int position) {
      throw new ImmutableException();
   }
   @Override
   public void removeRange(int start, int end) {
      throw new ImmutableException();
   }
   /**
    * Even calls that would leave an empty list unchanged throw, so callers can't pass this list to
    * code that sorts or reverses in place.
    */
   @Override
   public void reverse() {
      throw new ImmutableException();
   }
   @Override
   public void set(int index, Object value) {
      throw new ImmutableException();
   }
   @Override
   public Object shift() {
      throw new ImmutableException();
   }
   @Override
   public void sort() {
      throw new ImmutableException();
   }
   @Override
   public void sortWith(Comparer comparer) {
      throw new ImmutableException();
   }
   @Override
   public int unshift(Object element) {
      throw new ImmutableException();
   }
}
