/*
 * Narrowing casts and text formatting for double; toString and toExponential both use
 * SchemaFormat.formatDouble.
 */
package com.sap.xscript.core;

import java.util.Locale;

public abstract class DoubleFunction {

   /**
    * Casts to int first and then to byte, so the value is truncated and then wraps: 300.7 gives
    * 300, then 44. shortValue wraps the same way at 16 bits.
    */
   public static int byteValue(double in_value) {
      return (byte)(int)in_value;
   }

   public static int intValue(double in_value) {
      return (int)in_value;
   }

   public static long longValue(double in_value) {
      return (long)in_value;
   }

   public static short shortValue(double in_value) {
      return (short)(int)in_value;
   }

   public static String toExponential(double in_value) {
      return SchemaFormat.formatDouble(in_value);
   }

   /**
    * Locale.US keeps "." as the decimal point whatever the default locale; the value is rounded to
    * the given digits, so 2.5 with 0 digits gives "3".
    */
   public static String toFixed(double in_value, int digits) {
      return String.format(Locale.US, "%." + digits + "f", in_value, digits);
   }

   public static String toString(double in_value) {
      return SchemaFormat.formatDouble(in_value);
   }
}
