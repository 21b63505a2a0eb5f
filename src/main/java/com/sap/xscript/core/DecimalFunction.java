/*
 * Converts between BigDecimal and the other numeric types and strings. The whole-number
 * conversions go through toInteger, which floors the value, reparses its SchemaFormat text as a
 * BigInteger and leaves the range handling to IntegerFunction. Doubles and floats convert through
 * their text in both directions.
 */
package com.sap.xscript.core;

import java.math.BigDecimal;
import java.math.BigInteger;

public abstract class DecimalFunction {

   public static BigDecimal fromByte(byte in_value) {
      return BigDecimal.valueOf(in_value);
   }
   /**
    * The double is first written with exactly four decimals, so the result has scale 4 and finer
    * digits are rounded away: 1.23456 becomes 1.2346.
    */
   public static BigDecimal fromDouble(double in_value) {
      return SchemaFormat.parseDecimal(DoubleFunction.toFixed(in_value, 4));
   }
   public static BigDecimal fromFloat(float in_value) {
      return SchemaFormat.parseDecimal(FloatFunction.toFixed(in_value, 4));
   }
   public static BigDecimal fromInt(int in_value) {
      return BigDecimal.valueOf(in_value);
   }
   public static BigDecimal fromInteger(BigInteger in_value) {
      return IntegerFunction.toDecimal(in_value);
   }
   public static BigDecimal fromLong(long in_value) {
      return BigDecimal.valueOf(in_value);
   }
   public static BigDecimal fromShort(short in_value) {
      return BigDecimal.valueOf(in_value);
   }
   public static byte toByte(BigDecimal in_value) {
      return IntegerFunction.toByte(DecimalFunction.toInteger(in_value));
   }
   public static double toDouble(BigDecimal in_value) {
      return SchemaFormat.parseDouble(DecimalFunction.toString(in_value));
   }
   public static float toFloat(BigDecimal in_value) {
      return SchemaFormat.parseFloat(DecimalFunction.toString(in_value));
   }
   public static int toInt(BigDecimal in_value) {
      return IntegerFunction.toInt(DecimalFunction.toInteger(in_value));
   }
   /**
    * Floors before converting, so values move toward negative infinity: 2.7 gives 2 and -2.5 gives
    * -3; toByte, toInt, toLong and toShort inherit this.
    */
   public static BigInteger toInteger(BigDecimal in_value) {
      return SchemaFormat.parseInteger(DecimalFunction.toString(DecimalMath.floor(in_value)));
   }
   public static long toLong(BigDecimal in_value) {
      return IntegerFunction.toLong(DecimalFunction.toInteger(in_value));
   }
   public static short toShort(BigDecimal in_value) {
      return IntegerFunction.toShort(DecimalFunction.toInteger(in_value));
   }
   public static String toString(BigDecimal in_value) {
      return SchemaFormat.formatDecimal(in_value);
   }
}
