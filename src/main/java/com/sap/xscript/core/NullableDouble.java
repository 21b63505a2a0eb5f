/*
 * Static helpers treat a boxed Double as an optional double, with null meaning absent. Equality
 * and ordering test both sides for null first and unbox through getValue only when both are
 * present. Text goes through SchemaFormat.formatDouble, and getValue throws NullValueException on
 * null.
 */
package com.sap.xscript.core;

public abstract class NullableDouble {

  public static boolean isNull(Double value) {
    return (value==null);
  }

  public static boolean notNull(Double value) {
    return (value!=null);
  }

  public static boolean hasValue(Double nullableValue, double value) {
    // Primitive == is used, so a stored NaN never matches any value, including NaN, while 0.0
    // matches -0.0.
    return (nullableValue != null) && (getValue(nullableValue)==value);
  }

  public static String toString(Double value) {
    return (value==null) ? "null" : SchemaFormat.formatDouble(getValue(value));
  }

  public static int compare(Double value1, Double value2) {
    // Null vs 2.5 gives 0 - 1 = -1, 2.5 vs null gives 1, and two nulls give 0. Only two present
    // values reach DoubleOperator.compare.
    return ((value1 != null) && (value2 != null)) ? DoubleOperator.compare(getValue(withValue(getValue(value1))), getValue(withValue(getValue(value2)))) : ((value1 == null) ? 0 : 1) - ((value2 == null) ? 0 : 1);
  }

  public static boolean equal(Double value1, Double value2) {
    // Two Double objects that both hold NaN are not equal here, because the unboxed values are
    // compared with ==; two nulls are equal.
    return ((value1 != null) && (value2 != null)) ? getValue(withValue(getValue(value1))) == getValue(withValue(getValue(value2))) : (value1 == null) == (value2 == null);
  }

  public static boolean notEqual(Double value1, Double value2) {
    return ((value1 != null) && (value2 != null)) ? getValue(withValue(getValue(value1))) != getValue(withValue(getValue(value2))) : (value1 == null) != (value2 == null);
  }

  public static double getValue(Double value) {
    if (value == null) {
      throw new NullValueException();
    }
    return value;
  }

  public static Double nullValue() {
    return null;
  }

  public static Double withValue(double value) {
    return value;
  }

}
