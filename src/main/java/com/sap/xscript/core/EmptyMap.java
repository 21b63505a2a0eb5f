/*
 * UntypedMap built with super(0) whose clear, delete and set each throw ImmutableException,
 * leaving reads to the base class.
 */
package com.sap.xscript.core;

public class EmptyMap extends UntypedMap {

   public EmptyMap() {
      super(0);
   }

   @Override
   public void clear() {
      throw new ImmutableException();
   }
   @Override
   public boolean delete(Object key) {
      throw new ImmutableException();
   }
   @Override
   public void set(Object key, Object value) {
      throw new ImmutableException();
   }
}
