/*
 * Static helpers treat a boxed Character as an optional char, with null meaning absent. The null
 * tests, equality and ordering check both sides for null before unboxing through getValue, so they
 * never throw; getValue by itself throws NullValueException on null.
 */
package com.sap.xscript.core;

public abstract class NullableChar {

  public static boolean isNull(Character value) {
    return (value==null);
  }

  public static boolean notNull(Character value) {
    return (value!=null);
  }

  public static boolean hasValue(Character nullableValue, char value) {
    // The null check short-circuits ahead of getValue, so a null input returns false instead of
    // throwing. The unboxed chars are compared with primitive ==, which compares code units rather
    // than object identity.
    return (nullableValue != null) && (getValue(nullableValue)==value);
  }

  public static String toString(Character value) {
    return (value==null) ? "null" : CharFunction.toString(getValue(value));
  }

  public static int compare(Character value1, Character value2) {
    // If either side is null, the result is the difference of the presence flags. So null vs 'a'
    // gives 0 - 1 = -1, 'a' vs null gives 1, and null vs null gives 0: null orders before every
    // char.
    return ((value1 != null) && (value2 != null)) ? CharOperator.compare(getValue(withValue(getValue(value1))), getValue(withValue(getValue(value2)))) : ((value1 == null) ? 0 : 1) - ((value2 == null) ? 0 : 1);
  }

  public static boolean equal(Character value1, Character value2) {
    return ((value1 != null) && (value2 != null)) ? getValue(withValue(getValue(value1))) == getValue(withValue(getValue(value2))) : (value1 == null) == (value2 == null);
  }

  public static boolean notEqual(Character value1, Character value2) {
    return ((value1 != null) && (value2 != null)) ? getValue(withValue(getValue(value1))) != getValue(withValue(getValue(value2))) : (value1 == null) != (value2 == null);
  }

  public static char getValue(Character value) {
    if (value == null) {
      throw new NullValueException();
    }
    return value;
  }

  public static Character nullValue() {
    return null;
  }

  public static Character withValue(char value) {
    return value;
  }

}
