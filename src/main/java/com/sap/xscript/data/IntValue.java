package com.sap.xscript.data;

import com.sap.xscript.core.NullableInt;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.SchemaFormat;

/**
 * <p>
 * Wrapper for an <code>int</code> value.
 * </p>
 * 
 * <p>
 * Instances that are not <code>null</code> always have <code>true</code> as the
 * result of <code>instanceof DataValue</code>.
 * </p>
 */
public class IntValue extends DataValue {
    // creation methods

    private IntValue() {
        // Only reachable through _new1, so every instance gets its value from of or ofNullable.
        super();
    }

    /**
     * Creates an instance holding the given value.
     * 
     * @param value
     *            the <tt>int</tt> value
     * 
     * @return the new instance
     */
    private static IntValue _new1(final int value) {
        final IntValue this_ = new IntValue();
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
    public static int compare(final IntValue x, final IntValue y) {
        // Both arguments are dereferenced, so unlike equal this method does not accept null.
        final int xy = x.getValue();
        final int j = y.getValue();
        // Explicit comparisons instead of xy - j, which overflows int, e.g. Integer.MIN_VALUE - 1
        // would wrap to a positive number.
        return xy == j ? 0 : xy < j ? -1 : 1;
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
    public static boolean equal(final IntValue x, final IntValue y) {
        boolean result = true;
        if (x == null || y == null) {
            // Two nulls count as equal; exactly one null makes the result false.
            if ((x == null) != (y == null)) {
                result = false;
            }
        } else {
            final int xy = x.getValue();
            final int j = y.getValue();
            if (xy != j) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Gets the contained value.
     * 
     * @param that
     *            A value from this simulator.<br/>
     *            The method requires <code>that instanceof IntValue</code>.
     * 
     * @return The contained simple value.
     */
    public static int getInt(final Object that) {
        // The code 7 passed here must stay the same as the one getDataType returns, or every
        // getInt call on an IntValue fails the type check.
        checkType(that, 7);
        return ((IntValue) NullableObject.getValue(that)).getValue();
    }

    /**
     * Wraps a native <tt>int</tt> value.
     * 
     * @param value
     *            the simple value
     * 
     * @return a data object instance
     */
    public static IntValue of(final int value) {
        return _new1(value);
    }

    /**
     * Wraps a native <tt>int</tt> value.
     * 
     * @param value
     *            the simple value
     * 
     * @return <code>null</code> if the argument is <code>null</code>,
     *         otherwise identical to <code>{@link IntValue#of(int)
     *         IntValue.of}(NullableInt.getValue(value))</code>
     */
    public static IntValue ofNullable(final Integer value) {
        // A null Integer stays null instead of being unboxed, so absent values survive the round
        // trip.
        return value == null ? null : _new1(NullableInt.getValue(value));
    }

    /**
     * Converts to a Java object representation, suitable for Java libraries
     * working with type {@code java.lang.Integer} while preserving
     * instances of {@code null}.
     * 
     * @param that
     *            A value from this simulator.<br/>
     *            either <code>null</code> or an instance of {@link IntValue}
     * 
     * @return Either <code>null</code> or an instance of {@code java.lang.Integer}.
     */
    public static Integer toNullable(final Object that) {
        // Only null is passed through; any other argument must pass the type check in getInt.
        return that == null ? null : NullableInt.withValue(IntValue.getInt(that));
    }

    /**
     * The wrapped value.
     * 
     * @see #getValue()
     */
    protected int value_;

    @Override
    public boolean equals(final Object that) {
        // Equality is by wrapped value, so two separate instances holding the same int are equal.
        return that instanceof IntValue && IntValue.getInt(that) == this.getValue();
    }

    @Override
    public DataType getDataType() {
        return DataType.forCode(DataType.INT);
    }

    /**
     * Getter for {@link #value_}.
     * 
     * @return the current {@link #value_}
     */
    public int getValue() {
        return this.value_;
    }

    @Override
    public int hashCode() {
        // The hash comes from the formatted text, so equal values produce equal text and therefore
        // equal hashes, keeping hashCode consistent with equals.
        return PearsonHashing.hashString(this.toString());
    }

    @Override
    public String toString() {
        return SchemaFormat.formatInt(this.getValue());
    }
}
