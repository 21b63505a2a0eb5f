/*
 * Three-way comparison of two chars by code unit, giving -1, 0 or 1.
 */
package com.sap.xscript.core;

public abstract class CharOperator {
	public static int compare(char lhs, char rhs) {
		return (lhs < rhs) ? -1 : ((lhs == rhs) ? 0 : 1);
	}
}
