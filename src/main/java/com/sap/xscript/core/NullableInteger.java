/*
 * Static helpers treat a BigInteger reference as an optional integer, with null meaning absent.
 * Value equality and ordering go to IntegerOperator and text goes to SchemaFormat.formatInteger,
 * each used only once the references are known to be non-null. Here withValue returns its argument
 * unchanged, null included, so only getValue throws NullValueException.
 */
package com.sap.xscript.core;

import java.math.BigInteger;

public abstract class NullableInteger {

  public static boolean isNull(BigInteger value) {
    return (value==null);
  }

  public static boolean notNull(BigInteger value) {
    return (value!=null);
  }

  public static boolean hasValue(BigInteger nullableValue, BigInteger value) {
    // Only nullableValue is guarded; value is passed to IntegerOperator.equal as given.
    return (nullableValue != null) && IntegerOperator.equal(getValue(nullableValue), value);
  }

  public static String toString(BigInteger integer) {
    return (integer==null) ? "null" : SchemaFormat.formatInteger(getValue(integer));
  }

  public static int compare(BigInteger value1, BigInteger value2) {
    // When either side is null, the presence flags decide: null vs 5 gives -1, 5 vs null gives 1,
    // and two nulls give 0.
    return ((value1 != null) && (value2 != null)) ? IntegerOperator.compare(getValue(withValue(value1)), getValue(withValue(value2))) : ((value1 == null) ? 0 : 1) - ((value2 == null) ? 0 : 1);
  }

  public static boolean equal(BigInteger value1, BigInteger value2) {
    // Present values are compared through IntegerOperator.equal rather than by reference.
    return ((value1 != null) && (value2 != null)) ? IntegerOperator.equal(getValue(withValue(value1)), getValue(withValue(value2))) : (value1 == null) == (value2 == null);
  }

  public static boolean notEqual(BigInteger value1, BigInteger value2) {
    return ((value1 != null) && (value2 != null)) ? IntegerOperator.notEqual(getValue(withValue(value1)), getValue(withValue(value2))) : (value1 == null) != (value2 == null);
  }

  public static BigInteger getValue(BigInteger nullableInteger) {
    if (nullableInteger == null) {
      throw new NullValueException();
    }
    return nullableInteger;
  }

  public static BigInteger nullValue() {
    return null;
  }

  public static BigInteger withValue(BigInteger value) {
    return value;
  }

}
