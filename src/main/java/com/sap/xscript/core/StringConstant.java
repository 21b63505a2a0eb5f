/*
 * Holds EMPTY, a shared constant for the empty string.
 */
package com.sap.xscript.core;

public abstract class StringConstant {
	public static final String EMPTY = "";
}
