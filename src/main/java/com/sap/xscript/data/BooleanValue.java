/*
 * Wraps a single boolean as a DataValue of type BOOLEAN, with null-aware equality and ordering in
 * which false sorts before true. Text comes from SchemaFormat.formatBoolean, and hashCode hashes
 * that text.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableBoolean;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.SchemaFormat;

public class BooleanValue extends DataValue {
	protected boolean value_;

	private BooleanValue() {
	}

	private static BooleanValue create(boolean value) {
		BooleanValue instance = new BooleanValue();
		instance.value_ = value;
		return instance;
	}

	/**
	 * Maps true to 1 and false to 0 and subtracts, so the result is -1, 0 or 1; true against false
	 * gives 1 - 0 = 1. Both arguments must be non-null.
	 */
	public static int compare(BooleanValue left, BooleanValue right) {
		int temp1;
		if (left.getValue()) {
			temp1 = 1;
		} else {
			temp1 = 0;
		}
		int temp2;
		if (right.getValue()) {
			temp2 = 1;
		} else {
			temp2 = 0;
		}
		return temp1 - temp2;
	}

	/**
	 * Null on both sides counts as equal and null on one side as unequal; otherwise the primitive
	 * values are compared.
	 */
	public static boolean equal(BooleanValue left, BooleanValue right) {
		boolean nullLeft = left == null;
		boolean nullRight = right == null;
		if (!nullLeft && !nullRight) {
			return left.getValue() == right.getValue();
		}
		return nullLeft == nullRight;
	}

	/**
	 * The item is checked through DataValue.checkType before the cast; the result is a primitive.
	 */
	public static boolean getBoolean(Object item) {
		DataValue.checkType(item, 3);
		return ((BooleanValue) NullableObject.getValue(item)).getValue();
	}

	public static BooleanValue of(boolean item) {
		return create(item);
	}

	public static BooleanValue ofNullable(Boolean item) {
		return item == null ? null : create(NullableBoolean.getValue(item));
	}

	/**
	 * Null stays null; anything else is unwrapped through getBoolean and then boxed with
	 * NullableBoolean.withValue.
	 */
	public static Boolean toNullable(Object item) {
		return item == null ? null : NullableBoolean.withValue(getBoolean(item));
	}

	public boolean equals(Object item) {
		return item instanceof BooleanValue && getBoolean(item) == getValue();
	}

	public DataType getDataType() {
		return DataType.forCode(DataType.BOOLEAN);
	}

	public boolean getValue() {
		return value_;
	}

	/**
	 * Hashes the formatted text, so equal values yield equal hashes.
	 */
	public int hashCode() {
		return PearsonHashing.hashString(toString());
	}

	public String toString() {
		return SchemaFormat.formatBoolean(getValue());
	}
}
