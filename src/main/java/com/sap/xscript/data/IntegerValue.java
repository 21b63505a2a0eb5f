package com.sap.xscript.data;

import com.sap.xscript.core.IntegerOperator;
import com.sap.xscript.core.NullableInteger;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.SchemaFormat;

import java.math.BigInteger;

/**
 * <p>
 * Wrapper for a {@code java.math.BigInteger} value.
 * </p>
 * 
 * <p>
 * Instances that are not {@code null} always have {@code true} as the result
 * of {@code instanceof DataValue}.
 * </p>
 */
public class IntegerValue extends DataValue {
    // creation methods

    private IntegerValue() {
        super();
    }

    /**
     * Creates an instance holding the given value.
     * 
     * @param value
     *            the {@code java.math.BigInteger} value
     * 
     * @return the new instance
     */
    private static IntegerValue _new1(final java.math.BigInteger value) {
        final IntegerValue this_ = new IntegerValue();
        this_.value_ = value;
        return this_;
    }

    // methods

    /**
     * Comparison method used internally for providing an ordering on all
     * instances of this type.
     * 
     * @param x
     *            first instance
     * @param y
     *            second instance
     * 
     * @return {@code -1} if the first instance is less than the second, {@code 0} if x and
     *         y are equal, or {@code 1} if x is greater than y
     * 
     * @see DataComparer
     */
    public static int compare(final IntegerValue x, final IntegerValue y) {
        // Both arguments are dereferenced, so unlike equal this method does not accept null.
        final java.math.BigInteger xy = x.getValue();
        final java.math.BigInteger j = y.getValue();
        // equal is tested before lessThan so the result is one of -1, 0 or 1. Both arguments must
        // be non-null.
        return IntegerOperator.equal(xy, j) ? 0 : IntegerOperator.lessThan(xy, j) ? -1
                : 1;
    }

    /**
     * Equality method used internally for providing equality for all instances
     * of this type.
     * 
     * @param x
     *            first instance
     * @param y
     *            second instance
     * 
     * @return {@code true} if the instances are equal
     * 
     * @see DataEquality
     * @see #hashCode()
     */
    public static boolean equal(final IntegerValue x, final IntegerValue y) {
        boolean result = true;
        if (x == null || y == null) {
            // Two nulls count as equal; exactly one null makes the result false.
            if ((x == null) != (y == null)) {
                result = false;
            }
        } else {
            // Compares numeric values through IntegerOperator rather than references, so
            // separately created BigIntegers with the same value are equal.
            result = IntegerOperator.equal(x.getValue(), y.getValue());
        }
        return result;
    }

    /**
     * Gets the contained value.
     * 
     * @param that
     *            A value from this simulator.<br/>
     *            The method requires {@code that instanceof IntegerValue}.
     * 
     * @return The contained simple value.
     */
    public static java.math.BigInteger getInteger(final Object that) {
        // The code 9 passed here must stay the same as the one getDataType returns, or getInteger
        // rejects every IntegerValue.
        checkType(that, 9);
        return ((IntegerValue) NullableObject.getValue(that)).getValue();
    }

    /**
     * Wraps a native {@code java.math.BigInteger} value.
     * 
     * @param value
     *            the simple value
     * 
     * @return a data object instance
     */
    public static IntegerValue of(final java.math.BigInteger value) {
        return _new1(value);
    }

    /**
     * Wraps a native {@code java.math.BigInteger} value.
     * 
     * @param value
     *            the simple value
     * 
     * @return {@code null} if the argument is {@code null},
     *         otherwise identical to
     *         {@code IntegerValue.of(NullableInteger.getValue(value))}
     */
    public static IntegerValue ofNullable(final java.math.BigInteger value) {
        // A null argument yields null instead of a wrapper.
        return value == null ? null : _new1(NullableInteger.getValue(value));
    }

    /**
     * Converts to a Java object representation, suitable for Java libraries
     * working with type {@code java.math.BigInteger} while preserving
     * instances of {@code null}.
     * 
     * @param that
     *            A value from this simulator.<br/>
     *            either {@code null} or an instance of {@link IntegerValue}
     * 
     * @return Either {@code null} or an instance of {@code java.math.BigInteger}.
     */
    public static java.math.BigInteger toNullable(final Object that) {
        // Only null is passed through; any other argument must pass the type check in getInteger.
        return that == null ? null : NullableInteger
                .withValue(IntegerValue.getInteger(that));
    }

    /**
     * The wrapped value.
     * 
     * @see #getValue()
     */
    protected java.math.BigInteger value_;

    @Override
    public boolean equals(final Object that) {
        // Equality is by numeric value, the same rule as the static equal.
        return that instanceof IntegerValue && IntegerOperator.equal(
                IntegerValue.getInteger(that), this.getValue());
    }

    @Override
    public DataType getDataType() {
        return DataType.forCode(DataType.INTEGER);
    }

    /**
     * Getter for {@link #value_}.
     * 
     * @return the current {@link #value_}
     */
    public java.math.BigInteger getValue() {
        return this.value_;
    }

    @Override
    public int hashCode() {
        // The hash comes from the formatted text, so instances with equal values format alike and
        // hash alike, matching equals.
        return PearsonHashing.hashString(this.toString());
    }

    @Override
    public String toString() {
        return SchemaFormat.formatInteger(this.getValue());
    }
}
