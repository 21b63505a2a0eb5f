/*
 * Static helpers treat any Object reference as an optional value, with null meaning absent.
 * Equality and hasValue compare references by identity once both sides are non-null, and text goes
 * to ObjectFunction. No ordering is offered for plain objects.
 */
package com.sap.xscript.core;

public abstract class NullableObject {

  public static boolean isNull(Object value) {
    return (value==null);
  }

  public static boolean notNull(Object value) {
    return (value!=null);
  }

  public static boolean hasValue(Object nullableValue, Object value) {
    // == on Object compares identity, so two distinct but equal objects, such as two separately
    // built equal strings, do not match.
    return (nullableValue != null) && (getValue(nullableValue)==value);
  }

  public static String toJSON(Object value) {
    // Null becomes the text null without reaching ObjectFunction.toJSON.
    return (value==null) ? "null" : ObjectFunction.toJSON(getValue(value));
  }

  public static String toString(Object value) {
    return (value==null) ? "null" : ObjectFunction.toString(getValue(value));
  }

  public static boolean equal(Object value1, Object value2) {
    // Present values are equal only when they are the same instance; two nulls are equal, and a
    // null never equals a non-null.
    return ((value1 != null) && (value2 != null)) ? getValue(value1) == getValue(value2) : (value1 == null) == (value2 == null);
  }

  public static boolean notEqual(Object value1, Object value2) {
    return ((value1 != null) && (value2 != null)) ? getValue(value1) != getValue(value2) : (value1 == null) != (value2 == null);
  }

  public static Object getValue(Object value) {
    if (value == null) {
      throw new NullValueException();
    }
    return value;
  }

  public static Object nullValue() {
    return null;
  }

  public static Object withValue(Object value) {
    return value;
  }

}
