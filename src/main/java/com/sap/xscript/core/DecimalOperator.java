/*
 * Arithmetic and comparison operators over BigDecimal. Every comparison goes through compareTo, so
 * values differing only in scale, such as 2.0 and 2.00, count as equal.
 */
package com.sap.xscript.core;

import java.math.BigDecimal;
import java.math.RoundingMode;

public abstract class DecimalOperator {

   public static BigDecimal add(BigDecimal lhs, BigDecimal rhs) {
      return lhs.add(rhs);
   }
   public static int compare(BigDecimal lhs, BigDecimal rhs) {
      return lhs.compareTo(rhs);
   }
   /**
    * The quotient keeps the dividend's scale and is truncated toward zero: 7/2 gives 3, 7.0/2
    * gives 3.5 and 1.00/3 gives 0.33. A zero divisor makes BigDecimal throw ArithmeticException.
    */
   public static BigDecimal divide(BigDecimal lhs, BigDecimal rhs) {
      return lhs.divide(rhs, lhs.scale(), RoundingMode.DOWN);
   }
   public static boolean equal(BigDecimal lhs, BigDecimal rhs) {
      return DecimalOperator.compare(lhs, rhs) == 0;
   }
   public static boolean greaterEqual(BigDecimal lhs, BigDecimal rhs) {
      return DecimalOperator.compare(lhs, rhs) >= 0;
   }
   public static boolean greaterThan(BigDecimal lhs, BigDecimal rhs) {
      return DecimalOperator.compare(lhs, rhs) > 0;
   }
   public static boolean lessEqual(BigDecimal lhs, BigDecimal rhs) {
      return DecimalOperator.compare(lhs, rhs) <= 0;
   }
   public static boolean lessThan(BigDecimal lhs, BigDecimal rhs) {
      return DecimalOperator.compare(lhs, rhs) < 0;
   }
   public static BigDecimal multiply(BigDecimal lhs, BigDecimal rhs) {
      return lhs.multiply(rhs);
   }
   public static BigDecimal negate(BigDecimal argument) {
      return argument.negate();
   }
   public static boolean notEqual(BigDecimal lhs, BigDecimal rhs) {
      return DecimalOperator.compare(lhs, rhs) != 0;
   }
   public static BigDecimal remainder(BigDecimal lhs, BigDecimal rhs) {
      // Built on a whole quotient truncated toward zero, so the sign follows the dividend:
      // -7 rem 2 = -7 - (-3*2) = -1.
      return DecimalOperator.subtract(lhs, DecimalOperator.multiply(lhs.divide(rhs, 0, RoundingMode.DOWN), rhs));
   }
   public static BigDecimal subtract(BigDecimal lhs, BigDecimal rhs) {
      return lhs.subtract(rhs);
   }

}
