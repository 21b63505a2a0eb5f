/*
 * Boxes a BigDecimal as a DataValue of the DECIMAL data type, so that it can be stored in untyped
 * lists and maps. Instances are made only by the private create, which of and ofNullable call.
 * getDecimal and toNullable go the other way: they type-check an Object and unwrap it through
 * NullableObject. Ordering and equality delegate to DecimalOperator, while toString and hashCode
 * both rest on SchemaFormat.formatDecimal.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.DecimalOperator;
import com.sap.xscript.core.NullableDecimal;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.SchemaFormat;

import java.math.BigDecimal;

public class DecimalValue extends DataValue {

    protected BigDecimal value_;

    private static DecimalValue create(BigDecimal source) {
        DecimalValue result = new DecimalValue();
        result.value_ = source;
        return result;
    }

    /**
     * Returns 0 when DecimalOperator.equal holds, -1 when a is less than b, and otherwise 1. Both
     * arguments must be non-null, because getValue is called on each.
     */
    public static int compare(DecimalValue a, DecimalValue b) {
        BigDecimal valA = a.getValue();
        BigDecimal valB = b.getValue();
        return DecimalOperator.equal(valA, valB) ? 0 : DecimalOperator.lessThan(valA, valB) ? -1 : 1;
    }

    /**
     * Null-aware: two nulls count as equal, exactly one null counts as unequal, and two non-null
     * values compare with DecimalOperator.equal.
     */
    public static boolean equal(DecimalValue a, DecimalValue b) {
        boolean result = true;

        if (a != null && b != null) {
            result = DecimalOperator.equal(a.getValue(), b.getValue());
        } else if ((a == null) != (b == null)) {
            result = false;
        }

        return result;
    }

    /**
     * Runs checkType on the instance before the cast, then unwraps it with NullableObject.getValue
     * and returns the held BigDecimal.
     */
    public static BigDecimal getDecimal(Object instance) {
        checkType(instance, 10);
        DecimalValue value = (DecimalValue)(NullableObject.getValue(instance));
        return value.getValue();
    }

    public static DecimalValue of(BigDecimal source) {
        return create(source);
    }

    /**
     * A null source gives a null result, not a DecimalValue that wraps null.
     */
    public static DecimalValue ofNullable(BigDecimal source) {
        return source == null ? null : create(NullableDecimal.getValue(source));
    }

    public static BigDecimal toNullable(Object instance) {
        return instance == null ? null : NullableDecimal.withValue(getDecimal(instance));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DecimalValue && DecimalOperator.equal(getDecimal(other), getValue());
    }

    @Override
    public DataType getDataType() {
        return DataType.forCode(DataType.DECIMAL);
    }

    public BigDecimal getValue() {
        return this.value_;
    }

    @Override
    public int hashCode() {
        // Hash the string form, so values that format alike hash alike

        String value = toString();
        // equals uses DecimalOperator.equal but the hash uses the formatted text, so values that
        // equals treats as equal must also format to the same string for hash lookups to find
        // them.
        return PearsonHashing.hashString(value);
    }

    @Override
    public String toString() {
        return SchemaFormat.formatDecimal(getValue());
    }

    /**
     * The constructor is private, so only create in this class builds instances.
     */
    private DecimalValue() {
        // Nothing to do
    }
}
