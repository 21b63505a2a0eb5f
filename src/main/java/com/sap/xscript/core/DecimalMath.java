/*
 * Absolute value, rounding and min/max for BigDecimal, built on DecimalOperator comparisons and
 * setScale.
 */
package com.sap.xscript.core;

import java.math.BigDecimal;

public abstract class DecimalMath {

   private static final BigDecimal DECIMAL_ZERO = new BigDecimal("0");

   public static BigDecimal abs(BigDecimal value1) {
      return (DecimalOperator.lessThan(value1, DECIMAL_ZERO) ? DecimalOperator.negate(value1) : value1);
   }
   /**
    * Rounds to scale 0 toward positive infinity: -1.5 becomes -1, while floor gives -2.
    */
   public static BigDecimal ceil(BigDecimal value1) {
      return value1.setScale(0, BigDecimal.ROUND_CEILING);
   }
   public static BigDecimal floor(BigDecimal value1) {
      return value1.setScale(0, BigDecimal.ROUND_FLOOR);
   }
   /**
    * On a tie value1 is returned, as in min.
    */
   public static BigDecimal max(BigDecimal value1, BigDecimal value2) {
      return (!DecimalOperator.greaterThan(value2, value1) ? value1 : value2);
   }
   public static BigDecimal min(BigDecimal value1, BigDecimal value2) {
      return (!DecimalOperator.lessThan(value2, value1) ? value1 : value2);
   }
   public static BigDecimal round(BigDecimal value1) {
      return DecimalMath.round(value1, 0);
   }
   /**
    * Half-even rounding to the given number of decimals: 2.5 becomes 2, 3.5 becomes 4, and 1.235
    * at precision 2 becomes 1.24.
    */
   public static BigDecimal round(BigDecimal value1, int precision) {
      return value1.setScale(precision, BigDecimal.ROUND_HALF_EVEN);
   }
}
