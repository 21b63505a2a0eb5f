/*
 * Static helpers treat a boxed Integer as an optional int, with null meaning absent. Equality and
 * ordering check both sides for null, then compare the unboxed ints, falling back to presence
 * flags otherwise. getValue is the single point that throws NullValueException, and
 * SchemaFormat.formatInt renders present values.
 */
package com.sap.xscript.core;

public abstract class NullableInt {

  public static boolean isNull(Integer value) {
    return (value==null);
  }

  public static boolean notNull(Integer value) {
    return (value!=null);
  }

  public static boolean hasValue(Integer nullableValue, int value) {
    // getValue unboxes before ==, so the values are compared as numbers rather than as Integer
    // references; two separate Integer objects holding 1000 match.
    return (nullableValue != null) && (getValue(nullableValue)==value);
  }

  public static String toString(Integer value) {
    return (value==null) ? "null" : SchemaFormat.formatInt(getValue(value));
  }

  public static int compare(Integer value1, Integer value2) {
    // A null first argument gives 0 - 1 = -1, a null second argument gives 1, and two nulls give
    // 0, so null orders before every int.
    return ((value1 != null) && (value2 != null)) ? IntOperator.compare(getValue(withValue(getValue(value1))), getValue(withValue(getValue(value2)))) : ((value1 == null) ? 0 : 1) - ((value2 == null) ? 0 : 1);
  }

  public static boolean equal(Integer value1, Integer value2) {
    return ((value1 != null) && (value2 != null)) ? getValue(withValue(getValue(value1))) == getValue(withValue(getValue(value2))) : (value1 == null) == (value2 == null);
  }

  public static boolean notEqual(Integer value1, Integer value2) {
    return ((value1 != null) && (value2 != null)) ? getValue(withValue(getValue(value1))) != getValue(withValue(getValue(value2))) : (value1 == null) != (value2 == null);
  }

  public static int getValue(Integer value) {
    if (value == null) {
      throw new NullValueException();
    }
    return value;
  }

  public static Integer nullValue() {
    return null;
  }

  public static Integer withValue(int value) {
    return value;
  }

}
