/*
 * A placeholder equality whose isDefined is false and whose equal always throws
 * UndefinedException.
 */
package com.sap.xscript.core;

class UndefinedEquality extends Equality {

   public UndefinedEquality ()
   {
      super();
   }

   @Override
   public boolean equal (Object o1, Object o2) {
      throw new UndefinedException();
   }
   
   @Override
   public boolean isDefined ()
   {
      return false;
   }
}
