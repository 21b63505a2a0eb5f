/*
 * Plain Java double operators as methods; results follow IEEE rules, so division by zero gives
 * infinity or NaN instead of throwing.
 */
package com.sap.xscript.core;

public abstract class DoubleOperator {

   public static double add(double lhs, double rhs) {
      return lhs+rhs;
   }
   /**
    * A NaN on either side fails both tests and yields 1, and -0.0 compares equal to 0.0.
    */
   public static int compare(double lhs, double rhs) {
      return (lhs < rhs ? -1 : lhs == rhs ? 0 : 1);
   }
   public static double divide(double lhs, double rhs) {
      return lhs / rhs;
   }
   public static boolean equal(double lhs, double rhs) {
      return lhs == rhs;
   }
   public static boolean greaterEqual(double lhs, double rhs) {
      return lhs >= rhs;
   }
   public static boolean greaterThan(double lhs, double rhs) {
      return lhs > rhs;
   }
   public static boolean lessEqual(double lhs, double rhs) {
      return lhs <= rhs;
   }
   public static boolean lessThan(double lhs, double rhs) {
      return lhs < rhs;
   }
   public static double multiply(double lhs, double rhs) {
      return lhs * rhs;
   }
   public static double negate(double argument) {
      return -argument;
   }
   public static boolean notEqual(double lhs, double rhs) {
      return lhs != rhs;
   }
   /**
    * Java's % keeps the dividend's sign: -7 % 2 is -1.0.
    */
   public static double remainder(double lhs, double rhs) {
      return lhs % rhs;
   }
   public static double subtract(double lhs, double rhs) {
      return lhs-rhs;
   }

}
