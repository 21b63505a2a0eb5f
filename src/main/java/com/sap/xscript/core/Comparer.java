/*
 * Abstract object ordering with one shared instance exposed through getUndefined. isDefined
 * reports true unless a subclass overrides it.
 */
package com.sap.xscript.core;

public abstract class Comparer {
	private static Comparer undefined_ = new UndefinedComparer();
	public static Comparer getUndefined () {
		return undefined_;
	}
	public abstract int compare (final Object lhs, final Object rhs);
	public boolean isDefined () {
		return true;
	}
}
