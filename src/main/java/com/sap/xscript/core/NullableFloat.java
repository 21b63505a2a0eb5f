/*
 * Static helpers treat a boxed Float as an optional float, with null meaning absent. The null
 * tests, equality and ordering check nullness before unboxing through getValue, so they never
 * throw. Text goes through SchemaFormat.formatFloat, and ordering of present values goes through
 * FloatOperator.compare.
 */
package com.sap.xscript.core;

public abstract class NullableFloat {

  public static boolean isNull(Float value) {
    return (value==null);
  }

  public static boolean notNull(Float value) {
    return (value!=null);
  }

  public static boolean hasValue(Float nullableValue, float value) {
    // Primitive == is used after unboxing, so a stored NaN matches nothing and -0.0f matches 0.0f.
    return (nullableValue != null) && (getValue(nullableValue)==value);
  }

  public static String toString(Float value) {
    return (value==null) ? "null" : SchemaFormat.formatFloat(getValue(value));
  }

  public static int compare(Float value1, Float value2) {
    // Null sorts first: null vs 1f gives 0 - 1 = -1, 1f vs null gives 1, and two nulls give 0.
    return ((value1 != null) && (value2 != null)) ? FloatOperator.compare(getValue(withValue(getValue(value1))), getValue(withValue(getValue(value2)))) : ((value1 == null) ? 0 : 1) - ((value2 == null) ? 0 : 1);
  }

  public static boolean equal(Float value1, Float value2) {
    // Equality is by unboxed value, so NaN is never equal to itself, while two nulls are equal.
    return ((value1 != null) && (value2 != null)) ? getValue(withValue(getValue(value1))) == getValue(withValue(getValue(value2))) : (value1 == null) == (value2 == null);
  }

  public static boolean notEqual(Float value1, Float value2) {
    return ((value1 != null) && (value2 != null)) ? getValue(withValue(getValue(value1))) != getValue(withValue(getValue(value2))) : (value1 == null) != (value2 == null);
  }

  public static float getValue(Float value) {
    if (value == null) {
      throw new NullValueException();
    }
    return value;
  }

  public static Float nullValue() {
    return null;
  }

  public static Float withValue(float value) {
    return value;
  }

}
