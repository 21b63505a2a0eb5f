/*
 * Boxes a primitive double as a DataValue of the DOUBLE data type. of and ofNullable create
 * instances; getDouble and toNullable type-check an Object and unwrap it. Ordering and equality
 * use Java's primitive double operators, and the text form and the hash both come from
 * SchemaFormat.formatDouble.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableDouble;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.SchemaFormat;

public class DoubleValue extends DataValue {

    protected double value_;

    private static DoubleValue create(double source) {
        DoubleValue result = new DoubleValue();
        result.value_ = source;
        return result;
    }

    /**
     * Returns 0 on ==, -1 on <, and otherwise 1. NaN passes neither test, so any comparison
     * involving NaN returns 1, and 0.0 against -0.0 returns 0.
     */
    public static int compare(DoubleValue a, DoubleValue b) {
        double valA = a.getValue();
        double valB = b.getValue();
        return valA == valB ? 0 : valA < valB ? -1 : 1;
    }

    /**
     * Two nulls are equal and one null is not. Non-null values compare with primitive !=, so two
     * NaN values count as unequal here.
     */
    public static boolean equal(DoubleValue a, DoubleValue b) {
        boolean result = true;

        if (a != null && b != null) {
            if (a.getValue() != b.getValue()) {
                result = false;
            }
        } else if ((a == null) != (b == null)) {
            result = false;
        }

        return result;
    }

    /**
     * checkType runs before the cast; the value is then unwrapped with NullableObject.getValue.
     */
    public static double getDouble(Object instance) {
        checkType(instance, 12);
        DoubleValue value = (DoubleValue)(NullableObject.getValue(instance));
        return value.getValue();
    }

    public static DoubleValue of(double source) {
        return create(source);
    }

    /**
     * A null Double gives null rather than a boxed value.
     */
    public static DoubleValue ofNullable(Double source) {
        return source == null ? null : create(NullableDouble.getValue(source));
    }

    public static Double toNullable(Object instance) {
        return instance == null ? null : NullableDouble.withValue(getDouble(instance));
    }

    @Override
    public boolean equals(Object other) {
        // Uses primitive ==, so a DoubleValue holding NaN is not equals to itself.
        return other instanceof DoubleValue && getDouble(other) == getValue();
    }

    @Override
    public DataType getDataType() {
        return DataType.forCode(DataType.DOUBLE);
    }

    public double getValue() {
        return this.value_;
    }

    @Override
    public int hashCode() {
        // Hash the string form, so values that format alike hash alike

        String value = toString();
        return PearsonHashing.hashString(value);
    }

    @Override
    public String toString() {
        return SchemaFormat.formatDouble(getValue());
    }

    private DoubleValue() {
        // Nothing to do
    }
}
