/*
 * Wraps a byte array as a DataValue of type BINARY, with null-aware equality, content comparison
 * and a Base16 text form. The array reference is stored as given, not copied. Both hashing and
 * JSON output start from the Base16 text that toString produces.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.Base16Binary;
import com.sap.xscript.core.BinaryFunction;
import com.sap.xscript.core.BinaryOperator;
import com.sap.xscript.core.NullableBinary;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.StringFunction;

public class BinaryValue extends DataValue {
	protected byte[] value_;

	private BinaryValue() {
	}

	private static BinaryValue create(byte[] value) {
		BinaryValue instance = new BinaryValue();
		instance.value_ = value;
		return instance;
	}

	/**
	 * Both arguments must be non-null, since getValue is called on each before comparing.
	 */
	public static int compare(BinaryValue left, BinaryValue right) {
		return BinaryFunction.compareTo(left.getValue(), right.getValue());
	}

	/**
	 * Two nulls count as equal and a single null as unequal; only two non-null values reach the
	 * byte comparison.
	 */
	public static boolean equal(BinaryValue left, BinaryValue right) {
		boolean nullLeft = left == null;
		boolean nullRight = right == null;
		if (!nullLeft && !nullRight) {
			return BinaryOperator.equal(left.getValue(), right.getValue());
		}
		return nullLeft == nullRight;
	}

	public static byte[] getBinary(Object item) {
		DataValue.checkType(item, 2);
		return ((BinaryValue) NullableObject.getValue(item)).getValue();
	}

	public static BinaryValue of(byte[] item) {
		return create(item);
	}

	public static BinaryValue ofNullable(byte[] item) {
		return item == null ? null : create(NullableBinary.getValue(item));
	}

	public static byte[] toNullable(Object item) {
		return item == null ? null : getBinary(item);
	}

	/**
	 * The instanceof test runs first, so a non-BinaryValue gives false before the cast inside
	 * getBinary is reached.
	 */
	public boolean equals(Object item) {
		return item instanceof BinaryValue && BinaryOperator.equal(getBinary(item), getValue());
	}

	public DataType getDataType() {
		return DataType.forCode(DataType.BINARY);
	}

	public byte[] getValue() {
		return value_;
	}

	/**
	 * Hashes the Base16 text, so values holding the same bytes format alike and hash alike.
	 */
	public int hashCode() {
		return PearsonHashing.hashString(toString());
	}

	public String toJSON() {
		return StringFunction.toJSON(toString());
	}

	public String toString() {
		return Base16Binary.format(getValue());
	}
}
