/*
 * Wraps an int holding an unsigned byte value as a data value of type UNSIGNED_BYTE, created only
 * through of and ofNullable. toInt turns a signed Java byte into its 0 to 255 value, and getInt
 * unwraps a stored object after a type check with code 13. Ordering, equality and hashing all
 * follow the int value, with the hash computed from its formatted string.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableInt;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.SchemaFormat;

public class UnsignedByte extends DataValue {
    protected int value_;

    private UnsignedByte() {
    }

    /**
     * Stores the int exactly as given; no range check is made here.
     */
    private static UnsignedByte create(int value) {
        final UnsignedByte b = new UnsignedByte();
        b.value_ = value;
        return b;
    }

    public static int compare(UnsignedByte a, UnsignedByte b) {
        final int a_value = a.getValue();
        final int b_value = b.getValue();
        // Returns exactly -1, 0 or 1 instead of a difference of the two values.
        return a_value == b_value ? 0 : a_value < b_value ? -1 : 1;
    }

    public static boolean equal(UnsignedByte a, UnsignedByte b) {
        boolean ret = true;
        if (a != null && b != null) {
            if (a.getValue() != b.getValue()) {
                ret = false;
            }
        } else if ((a == null) != (b == null)) {
            ret = false;
        }
        return ret;
    }

    public static int getInt(final Object value) {
        DataValue.checkType(value, 13);
        return ((UnsignedByte) NullableObject.getValue(value)).getValue();
    }

    public static UnsignedByte of(int value) {
        return create(value);
    }

    public static UnsignedByte ofNullable(Integer value) {
        return value == null ? null : create(NullableInt.getValue(value));
    }

    /**
     * Masking with 0xFF after widening removes the sign extension, so byte -1 becomes 255 and -128
     * becomes 128.
     */
    public static int toInt(byte value) {
        return (int) value & 0xFF;
    }

    public static Integer toNullable(final Object value) {
        return value == null ? null : NullableInt.withValue(getInt(value));
    }

    @Override
    public boolean equals(Object obj) {
        // Unwraps the other object through getInt, so it passes the same type check before the
        // values are compared.
        return obj instanceof UnsignedByte && getInt(obj) == getValue();
    }

    @Override
    public DataType getDataType() {
        return DataType.forCode(DataType.UNSIGNED_BYTE);
    }

    public int getValue() {
        return value_;
    }

    @Override
    public int hashCode() {
        // Hashes the text from SchemaFormat.formatInt, so equal values give equal hashes.
        return PearsonHashing.hashString(toString());
    }

    @Override
    public String toString() {
        return SchemaFormat.formatInt(getValue());
    }
}
