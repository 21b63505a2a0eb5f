/*
 * float counterparts of DoubleFunction. Casts truncate, and byteValue and shortValue wrap through
 * int. Text comes from SchemaFormat.formatFloat, and toFixed widens to double and uses
 * DoubleFunction.toFixed.
 */
package com.sap.xscript.core;

public abstract class FloatFunction {

   public static int byteValue(float in_value) {
      return (byte)(int)in_value;
   }

   public static int intValue(float in_value) {
      return (int)in_value;
   }

   public static long longValue(float in_value) {
      return (long)in_value;
   }

   public static short shortValue(float in_value) {
      return (short)(int)in_value;
   }

   public static String toExponential(float in_value) {
      return SchemaFormat.formatFloat(in_value);
   }

   /**
    * Widening is exact, so the float's binary value shows once enough digits are asked for: 0.1f
    * prints "0.1000" with 4 digits but "0.100000001" with 9.
    */
   public static String toFixed(float in_value, int digits) {
      return DoubleFunction.toFixed(in_value, digits);
   }

   public static String toString(float in_value) {
      return SchemaFormat.formatFloat(in_value);
   }
}
