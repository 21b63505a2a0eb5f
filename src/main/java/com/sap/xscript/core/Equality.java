/*
 * Abstract two-object equality test; getUndefined returns one shared UndefinedEquality, and
 * isDefined reports true unless a subclass overrides it.
 */
package com.sap.xscript.core;

public abstract class Equality {
   private static Equality undefined_ = new UndefinedEquality();
   public abstract boolean equal(Object lhs, Object rhs);
   public static Equality getUndefined() {
      return undefined_;
   }

   public boolean isDefined() {
      return true;
   }
}
