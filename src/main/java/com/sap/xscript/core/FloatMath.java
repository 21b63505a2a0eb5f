/*
 * float versions of the math functions. Each widens its arguments to double, calls the matching
 * DoubleMath method and casts the result back to float, so results carry double precision rounded
 * to float.
 */
package com.sap.xscript.core;

public abstract class FloatMath {

   /**
    * The constants are double literals narrowed to float, so each keeps only about seven
    * significant digits; PI here is not equal to Math.PI.
    */
   public static final float E = (float)2.7182818284590452354;
   public static final float LN10 = (float)2.3025850929940456840;
   public static final float LN2 = (float)0.69314718055994530942;
   public static final float LOG10E = (float)0.43429448190325176116;
   public static final float LOG2E = (float)1.4426950408889634074;
   public static final float PI = (float)3.14159265358979323846;
   public static final float SQRT1_2 = (float)0.70710678118654752440;
   public static final float SQRT2 = (float)1.4142135623730950488;

   public static float abs(float value1) {
      return (float)DoubleMath.abs(value1);
   }
   public static float acos(float value1) {
      return (float)DoubleMath.acos(value1);
   }
   public static float asin(float value1) {
      return (float)DoubleMath.asin(value1);
   }
   public static float atan(float value1) {
      return (float)DoubleMath.atan(value1);
   }
   public static float atan2(float value1, float value2) {
      return (float)DoubleMath.atan2(value1, value2);
   }
   public static float ceil(float value1) {
      return (float)DoubleMath.ceil(value1);
   }
   public static float cos(float value1) {
      return (float)DoubleMath.cos(value1);
   }
   public static float exp(float value1) {
      return (float)DoubleMath.exp(value1);
   }
   public static float floor(float value1) {
      return (float)DoubleMath.floor(value1);
   }
   public static float log(float value1) {
      return (float)DoubleMath.log(value1);
   }
   public static float max(float value1, float value2) {
      return (float)DoubleMath.max(value1, value2);
   }
   public static float min(float value1, float value2) {
      return (float)DoubleMath.min(value1, value2);
   }
   public static float pow(float value1, float value2) {
      return (float)DoubleMath.pow(value1, value2);
   }
   public static float random() {
      return (float)DoubleMath.random();
   }
   /**
    * The float seed is widened and handed to DoubleMath.randomSeed, the same class random draws
    * from.
    */
   public static void randomSeed(float rand_val) {
      DoubleMath.randomSeed(rand_val);
   }
   public static float round(float value1) {
      return (float)DoubleMath.round(value1);
   }
   public static float sin(float value1) {
      return (float)DoubleMath.sin(value1);
   }
   public static float sqrt(float value1) {
      return (float)DoubleMath.sqrt(value1);
   }
   public static float tan(float value1) {
      return (float)DoubleMath.tan(value1);
   }
}
