/*
 * Wraps a single String as a data value of type STRING, created only through the static factories
 * because the constructor is private. Static helpers unwrap stored objects back to strings after a
 * type check. equals and hashCode both work from the string content, so instances work as keys in
 * the string map and set types.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.NullableString;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.StringFunction;
import com.sap.xscript.core.StringOperator;

public class StringValue extends DataValue {
    protected String value_;

    private StringValue() {
    }

    private static StringValue create(String value) {
        final StringValue s = new StringValue();
        s.value_ = value;
        return s;
    }

    public static int compare(StringValue a, StringValue b) {
        return StringFunction.compareTo(a.getValue(), b.getValue());
    }

    public static boolean equal(StringValue a, StringValue b) {
        boolean ret = true;
        if (a != null && b != null) {
            ret = StringOperator.equal(a.getValue(), b.getValue());
        } else if ((a == null) != (b == null)) {
            ret = false;
        }
        return ret;
    }

    /**
     * The object goes through DataValue.checkType with code 1 before the cast, so the cast runs
     * only after that check.
     */
    public static String getString(final Object value) {
        DataValue.checkType(value, 1);
        return ((StringValue) NullableObject.getValue(value)).getValue();
    }

    public static StringValue of(String value) {
        return create(value);
    }

    /**
     * A null input stays null instead of becoming a wrapper, whereas of always creates a wrapper.
     */
    public static StringValue ofNullable(String value) {
        return value == null ? null : create(NullableString.getValue(value));
    }

    /**
     * Maps null to null and otherwise unwraps with the same type check as getString.
     */
    public static String toNullable(final Object value) {
        return value == null ? null : getString(value);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof StringValue && StringOperator.equal(getString(obj), getValue());
    }

    @Override
    public DataType getDataType() {
        return DataType.forCode(DataType.STRING);
    }

    public String getValue() {
        return value_;
    }

    /**
     * Hashes toString, which is the wrapped string, so equal contents give equal hashes, matching
     * equals.
     */
    @Override
    public int hashCode() {
        return PearsonHashing.hashString(toString());
    }

    @Override
    public String toJSON() {
        return StringFunction.toJSON(getValue());
    }

    @Override
    public String toString() {
        return getValue();
    }
}
