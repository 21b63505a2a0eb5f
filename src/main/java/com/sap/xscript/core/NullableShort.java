/*
 * Static helpers treat a boxed Short as an optional short, with null meaning absent. The null
 * tests, equality and ordering check nullness before unboxing through getValue, so they never
 * throw. Text goes through SchemaFormat.formatShort, and ordering of present values goes through
 * ShortOperator.compare.
 */
package com.sap.xscript.core;

public abstract class NullableShort {

  public static boolean isNull(Short value) {
    return (value==null);
  }

  public static boolean notNull(Short value) {
    return (value!=null);
  }

  public static boolean hasValue(Short nullableValue, short value) {
    // The short is unboxed before ==, so the comparison is numeric rather than by Short identity.
    return (nullableValue != null) && (getValue(nullableValue)==value);
  }

  public static String toString(Short value) {
    return (value==null) ? "null" : SchemaFormat.formatShort(getValue(value));
  }

  public static int compare(Short value1, Short value2) {
    // Null vs 3 gives 0 - 1 = -1, 3 vs null gives 1, and two nulls give 0: null orders before
    // every short.
    return ((value1 != null) && (value2 != null)) ? ShortOperator.compare(getValue(withValue(getValue(value1))), getValue(withValue(getValue(value2)))) : ((value1 == null) ? 0 : 1) - ((value2 == null) ? 0 : 1);
  }

  public static boolean equal(Short value1, Short value2) {
    // Two nulls are equal, a null never equals a value, and present values are compared after
    // unboxing.
    return ((value1 != null) && (value2 != null)) ? getValue(withValue(getValue(value1))) == getValue(withValue(getValue(value2))) : (value1 == null) == (value2 == null);
  }

  public static boolean notEqual(Short value1, Short value2) {
    return ((value1 != null) && (value2 != null)) ? getValue(withValue(getValue(value1))) != getValue(withValue(getValue(value2))) : (value1 == null) != (value2 == null);
  }

  public static short getValue(Short value) {
    if (value == null) {
      throw new NullValueException();
    }
    return value;
  }

  public static Short nullValue() {
    return null;
  }

  public static Short withValue(short value) {
    return value;
  }

}
