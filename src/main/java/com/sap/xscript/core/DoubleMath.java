package com.sap.xscript.core;

import java.util.Random;

/**
 * Mathematical functions for double values.
 *
 * @see FloatMath
 * @see IntMath
 * @see LongMath
 */
public abstract class DoubleMath {
	private static Random random_ = new Random();

	public static double abs(double value) {
		return Math.abs(value);
	}
	public static double acos(double value) {
		return Math.acos(value);
	}
	public static double asin(double value) {
		return Math.asin(value);
	}
	public static double atan(double value) {
		return Math.atan(value);
	}
	public static double atan2(double y, double x) {
		return Math.atan2(y, x);
	}
	public static double ceil(double value) {
		return Math.ceil(value);
	}
	public static double cos(double value) {
		return Math.cos(value);
	}
	public static double exp(double value) {
		return Math.exp(value);
	}
	public static double floor(double value) {
		return Math.floor(value);
	}
	public static double log(double value) {
		return Math.log(value);
	}
	public static double max(double left, double right) {
		return Math.max(left, right);
	}
	public static double min(double left, double right) {
		return Math.min(left, right);
	}
	public static double pow(double base, double exponent) {
		return Math.pow(base, exponent);
	}
	public static synchronized double random() {
		return random_.nextDouble();
	}
	/**
	 * After a seed, random() gives the same sequence for the same seed.
	 */
	public static synchronized void randomSeed(double seed) {
		random_ = new Random(Double.doubleToLongBits(seed));
	}
	/**
	 * Halves round up, so 2.5 gives 3 and -2.5 gives -2; NaN and infinities come back unchanged.
	 */
	public static double round(double value) {
		return Math.floor(value + 0.5);
	}
	public static double sin(double value) {
		return Math.sin(value);
	}
	public static double sqrt(double value) {
		return Math.sqrt(value);
	}
	public static double tan(double value) {
		return Math.tan(value);
	}
}
