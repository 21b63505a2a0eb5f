/*
 * UntypedSet built with super(0) whose add, clear and delete each throw ImmutableException,
 * leaving reads to the base class.
 */
package com.sap.xscript.core;

public class EmptySet extends UntypedSet {

   public EmptySet() {
      super(0);
   }

   @Override
   public void add(Object key) {
      throw new ImmutableException();
   }
   @Override
   public void clear() {
      throw new ImmutableException();
   }
   @Override
   public boolean delete(Object element) {
      throw new ImmutableException();
   }
}
