/*
 * Static helpers treat a boxed Long as an optional long, with null meaning absent. The null tests,
 * equality and ordering check nullness before unboxing through getValue, so they do not throw.
 * Text goes through SchemaFormat.formatLong, and ordering of present values goes through
 * LongOperator.compare.
 */
package com.sap.xscript.core;

public abstract class NullableLong {

  public static boolean isNull(Long value) {
    return (value==null);
  }

  public static boolean notNull(Long value) {
    return (value!=null);
  }

  public static boolean hasValue(Long nullableValue, long value) {
    // The value is unboxed before ==, so two distinct Long objects holding the same number match.
    return (nullableValue != null) && (getValue(nullableValue)==value);
  }

  public static String toString(Long value) {
    return (value==null) ? "null" : SchemaFormat.formatLong(getValue(value));
  }

  public static int compare(Long value1, Long value2) {
    // Null vs 7L gives 0 - 1 = -1, 7L vs null gives 1, and two nulls give 0, so null sorts first.
    return ((value1 != null) && (value2 != null)) ? LongOperator.compare(getValue(withValue(getValue(value1))), getValue(withValue(getValue(value2)))) : ((value1 == null) ? 0 : 1) - ((value2 == null) ? 0 : 1);
  }

  public static boolean equal(Long value1, Long value2) {
    // Present values are compared as primitives; two nulls count as equal and a null is never
    // equal to a value.
    return ((value1 != null) && (value2 != null)) ? getValue(withValue(getValue(value1))) == getValue(withValue(getValue(value2))) : (value1 == null) == (value2 == null);
  }

  public static boolean notEqual(Long value1, Long value2) {
    return ((value1 != null) && (value2 != null)) ? getValue(withValue(getValue(value1))) != getValue(withValue(getValue(value2))) : (value1 == null) != (value2 == null);
  }

  public static long getValue(Long value) {
    if (value == null) {
      throw new NullValueException();
    }
    return value;
  }

  public static Long nullValue() {
    return null;
  }

  public static Long withValue(long value) {
    return value;
  }

}
