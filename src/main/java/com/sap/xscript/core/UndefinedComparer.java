/*
 * A placeholder comparer whose isDefined is false and whose compare always throws
 * UndefinedException.
 */
package com.sap.xscript.core;

class UndefinedComparer extends Comparer
{
   public UndefinedComparer ()
   {
      super();
   }

   @Override
   public int compare (Object o1, Object o2)
   {
      throw new UndefinedException ();
   }
   
   @Override
   public boolean isDefined ()
   {
      return false;
   }
}
