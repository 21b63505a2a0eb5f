/*
 * Wraps an int holding an unsigned short value as a data value of type UNSIGNED_SHORT, created
 * only through of and ofNullable. toInt turns a signed Java short into its 0 to 65535 value, and
 * getInt unwraps a stored object after a type check with code 14. Ordering, equality and hashing
 * all follow the int value, with the hash computed from its formatted string.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableInt;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.SchemaFormat;

public class UnsignedShort extends DataValue {
    protected int value_;

    private UnsignedShort() {
    }

    /**
     * Stores the int exactly as given; no range check is made here.
     */
    private static UnsignedShort create(int value) {
        final UnsignedShort s = new UnsignedShort();
        s.value_ = value;
        return s;
    }

    public static int compare(UnsignedShort a, UnsignedShort b) {
        final int a_value = a.getValue();
        final int b_value = b.getValue();
        // Returns exactly -1, 0 or 1 instead of a difference of the two values.
        return a_value == b_value ? 0 : a_value < b_value ? -1 : 1;
    }

    public static boolean equal(UnsignedShort a, UnsignedShort b) {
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
        DataValue.checkType(value, 14);
        return ((UnsignedShort) NullableObject.getValue(value)).getValue();
    }

    public static UnsignedShort of(int value) {
        return create(value);
    }

    public static UnsignedShort ofNullable(Integer value) {
        return value == null ? null : create(NullableInt.getValue(value));
    }

    /**
     * Masking with 0xFFFF after widening removes the sign extension, so short -1 becomes 65535 and
     * -32768 becomes 32768.
     */
    public static int toInt(short value) {
        return 0xFFFF & (int) value;
    }

    public static Integer toNullable(final Object value) {
        return value == null ? null : NullableInt.withValue(getInt(value));
    }

    @Override
    public boolean equals(Object obj) {
        // Unwraps the other object through getInt, so it passes the same type check before the
        // values are compared.
        return obj instanceof UnsignedShort && getInt(obj) == getValue();
    }

    @Override
    public DataType getDataType() {
        return DataType.forCode(DataType.UNSIGNED_SHORT);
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
