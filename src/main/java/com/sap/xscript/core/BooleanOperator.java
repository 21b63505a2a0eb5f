/*
 * Compares booleans with false ordered before true. compare maps false to 0 and true to 1 and
 * returns their difference, which is -1, 0 or 1.
 */
package com.sap.xscript.core;

public abstract class BooleanOperator
{
	public static int compare(boolean _left, boolean _right)
	{
		int left = _left ? 1 : 0;
		int right = _right ? 1 : 0;
		return left - right;
	}
	
	public static boolean equal(boolean _left, boolean _right)
	{
		return _left == _right;
	}
	
	public static boolean notEqual(boolean _left, boolean _right)
	{
		return _left != _right;
	}
}
