/*
 * Static helpers treat a BigDecimal reference as an optional decimal, with null meaning absent.
 * Value tests go to DecimalOperator and text goes to SchemaFormat.formatDecimal, each reached only
 * after the operands are known to be non-null. Unlike the wrappers for primitive types, withValue
 * here also rejects null.
 */
package com.sap.xscript.core;

import java.math.BigDecimal;

public abstract class NullableDecimal {

  public static boolean isNull(BigDecimal value) {
    return (value==null);
  }

  public static boolean notNull(BigDecimal value) {
    return (value!=null);
  }

  public static boolean hasValue(BigDecimal nullableValue, BigDecimal value) {
    // Only nullableValue is checked for null here; value is passed to DecimalOperator.equal as
    // given.
    return (nullableValue != null) && DecimalOperator.equal(getValue(nullableValue), value);
  }

  public static String toString(BigDecimal decimal) {
    return (decimal==null) ? "null" : SchemaFormat.formatDecimal(getValue(decimal));
  }

  public static int compare(BigDecimal value1, BigDecimal value2) {
    // With two nulls the result is 0, a null first argument gives 0 - 1 = -1, and a null second
    // argument gives 1. The withValue and getValue calls only recheck references already known to
    // be non-null.
    return ((value1 != null) && (value2 != null)) ? DecimalOperator.compare(getValue(withValue(value1)), getValue(withValue(value2))) : ((value1 == null) ? 0 : 1) - ((value2 == null) ? 0 : 1);
  }

  public static boolean equal(BigDecimal value1, BigDecimal value2) {
    return ((value1 != null) && (value2 != null)) ? DecimalOperator.equal(getValue(withValue(value1)), getValue(withValue(value2))) : (value1 == null) == (value2 == null);
  }

  public static boolean notEqual(BigDecimal value1, BigDecimal value2) {
    return ((value1 != null) && (value2 != null)) ? DecimalOperator.notEqual(getValue(withValue(value1)), getValue(withValue(value2))) : (value1 == null) != (value2 == null);
  }

  public static BigDecimal getValue(BigDecimal nullableDecimal) {
    if (nullableDecimal == null) {
      throw new NullValueException();
    }
    return nullableDecimal;
  }

  public static BigDecimal nullValue() {
    return null;
  }

  public static BigDecimal withValue(BigDecimal value) {
    // Because null is rejected, withValue cannot produce an absent decimal; nullValue is the way
    // to get one.
    if (value == null) {
      throw new NullValueException();
    }
    return value;
  }

}
