/*
 * Gives the text form of a boolean, "true" or "false".
 */
package com.sap.xscript.core;

public abstract class BooleanFunction {
	public static String toString(boolean value) {
		return value ? "true" : "false";
	}
}
