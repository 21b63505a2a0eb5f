/*
 * Wraps a primitive long as a DataValue and adds static helpers to compare two instances, test
 * them for equality, build instances from a long or a nullable Long, and unwrap an untyped object
 * back to a long after a type check. Instances come only from the private factory, so value_ is
 * set once when the object is made. equals, hashCode and toString all read it through getValue.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableLong;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.SchemaFormat;

public class LongValue extends DataValue
{
    protected long value_;

    private LongValue()
    {
    }

    /**
     * Single construction point: of and ofNullable both route through here.
     */
    private static LongValue create(long value)
    {
        LongValue impl = new LongValue();
        impl.value_ = value;

        return impl;
    }

    /**
     * Reads both values directly, so both arguments must be non-null; for 3 and 7 the result is
     * -1.
     */
    public static int compare(LongValue a, LongValue b)
    {
        long aValue = a.getValue();
        long bValue = b.getValue();

        return aValue == bValue ? 0 : (aValue < bValue ? -1 : 1);
    }

    /**
     * Two nulls count as equal and exactly one null as unequal; otherwise the wrapped longs are
     * compared.
     */
    public static boolean equal(LongValue a, LongValue b)
    {
        boolean isEqual = true;

        if ((a != null) && (b != null))
        {
            if (a.getValue() != b.getValue())
            {
                isEqual = false;
            }
        }
        else if ((a == null) != (b == null))
        {
            isEqual = false;
        }

        return isEqual;
    }

    public static long getLong(Object object)
    {
        // 8 is the type code for long values
        checkType(object, 8);
        // The object may arrive wrapped, so NullableObject.getValue unwraps it before the cast.
        return ((LongValue) NullableObject.getValue(object)).getValue();
    }

    public static LongValue of(long value)
    {
        return create(value);
    }

    public static LongValue ofNullable(Long value)
    {
        return value == null ? null : LongValue.create(NullableLong.getValue(value));
    }

    public static Long toNullable(Object object)
    {
        return object == null ? null : NullableLong.withValue(getLong(object));
    }

    /**
     * Anything that is not a LongValue, including null, is unequal; otherwise the wrapped longs
     * are compared through getLong.
     */
    public boolean equals(Object other)
    {
        boolean isEqual = false;

        if (other instanceof LongValue)
        {
            if (getLong(other) == getValue())
            {
                isEqual = true;
            }
        }

        return isEqual;
    }

    public DataType getDataType()
    {
        return DataType.forCode(DataType.LONG);
    }

    public long getValue()
    {
        return value_;
    }

    public int hashCode()
    {
        // Hashes the formatted text, so two instances holding the same long produce the same hash,
        // consistent with equals.
        return PearsonHashing.hashString(toString());
    }

    public String toString()
    {
        return SchemaFormat.formatLong(getValue());
    }
}
