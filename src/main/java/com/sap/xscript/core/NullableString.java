/*
 * Static helpers treat a String reference as an optional string, with null meaning absent.
 * Equality, ordering and hasValue test both sides for null before handing present strings to
 * StringOperator. Any mismatch in presence is decided by flags alone.
 */
package com.sap.xscript.core;

public abstract class NullableString {

  public static boolean isNull(String value) {
    return (value==null);
  }

  public static boolean notNull(String value) {
    return (value!=null);
  }

  public static boolean hasValue(String nullableValue, String value) {
    // Only nullableValue is checked for null; value goes to StringOperator.equal as given.
    return (nullableValue != null) && StringOperator.equal(getValue(nullableValue), value);
  }

  public static String toString(String string) {
    // A present string is returned as is, so a string whose content is null cannot be told apart
    // from an absent one in this output.
    return (string==null) ? "null" : getValue(string);
  }

  public static int compare(String value1, String value2) {
    // Null vs "a" gives 0 - 1 = -1, "a" vs null gives 1, and two nulls give 0.
    return ((value1 != null) && (value2 != null)) ? StringOperator.compare(getValue(value1), getValue(value2)) : ((value1 == null) ? 0 : 1) - ((value2 == null) ? 0 : 1);
  }

  public static boolean equal(String value1, String value2) {
    // Equality is StringOperator.compare returning 0, not StringOperator.equal as in hasValue.
    return ((value1 != null) && (value2 != null)) ? StringOperator.compare(getValue(value1), getValue(value2)) == 0 : (value1 == null) == (value2 == null);
  }

  public static boolean notEqual(String value1, String value2) {
    return ((value1 != null) && (value2 != null)) ? StringOperator.compare(getValue(value1), getValue(value2)) != 0 : (value1 == null) != (value2 == null);
  }

  public static String getValue(String nullableString) {
    if (nullableString == null) {
      throw new NullValueException();
    }
    return nullableString;
  }

  public static String nullValue() {
    return null;
  }

  public static String withValue(String value) {
    return value;
  }

}
