/*
 * Set of arbitrary objects over the untyped set held by SetBase, with add, delete and has
 * forwarded to it. add returns this for chaining.
 */
package com.sap.xscript.data;

public class AnySet extends SetBase {
	/**
	 * Shared instance returned by getEmpty, built with Integer.MIN_VALUE as its capacity argument.
	 */
	private static AnySet empty_ = new AnySet(Integer.MIN_VALUE);

	public AnySet() {
		this(16);
	}

	public AnySet(int capacity) {
		super(capacity);
	}

	public static AnySet getEmpty() {
		return empty_;
	}

	public AnySet add(Object item) {
		getUntypedSet().add(item);
		return this;
	}

	public boolean delete(Object item) {
		return getUntypedSet().delete(item);
	}

	public boolean has(Object item) {
		return getUntypedSet().has(item);
	}

	public AnyList values() {
		// Presized to size() so copyValuesTo fills the new list without regrowth.
		AnyList result = new AnyList(size());
		getUntypedSet().copyValuesTo(result.getUntypedList());
		return result;
	}
}
