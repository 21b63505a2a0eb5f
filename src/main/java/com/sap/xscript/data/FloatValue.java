/*
 * Boxes one float as a DataValue and offers static helpers that convert between raw floats,
 * nullable Float objects and boxed values. The constructor and create are private, so instances
 * come only from of and ofNullable. Equality, comparison, hashing and the string form are all
 * derived from the stored float.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableFloat;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.SchemaFormat;

public class FloatValue extends DataValue
{
    protected float value_;

    private FloatValue()
    {
    }

    private static FloatValue create(float value)
    {
        FloatValue floatValue = new FloatValue();
        floatValue.value_ = value;
        return floatValue;
    }

    /**
     * Orders by numeric value and returns -1, 0 or 1; for example, comparing 1.5 with 2.0 gives
     * -1.
     */
    public static int compare(FloatValue first, FloatValue second)
    {
        float firstValue = first.getValue();
        float secondValue = second.getValue();
        return firstValue == secondValue ? 0 : (firstValue < secondValue ? -1 : 1);
    }

    /**
     * Two nulls count as equal and a null never equals a non-null. Otherwise the two floats are
     * compared with ==.
     */
    public static boolean equal(FloatValue first, FloatValue second)
    {
        if (first != null && second != null)
        {
            return first.getValue() == second.getValue();
        }
        else
        {
            return (first == null) == (second == null);
        }
    }

    public static float getFloat(Object value)
    {
        // The type check runs before the value is unwrapped with NullableObject.getValue and cast
        // to FloatValue.
        DataValue.checkType(value, 11);
        return ((FloatValue) NullableObject.getValue(value)).getValue();
    }

    public static FloatValue of(float value)
    {
        return create(value);
    }

    public static FloatValue ofNullable(Float value)
    {
        return value == null ? null : create(NullableFloat.getValue(value));
    }

    public static Float toNullable(Object value)
    {
        // A null input stays null; anything else must pass getFloat's type check before it is
        // boxed as a Float.
        return value == null ? null : NullableFloat.withValue(getFloat(value));
    }

    @Override
    public boolean equals(Object obj)
    {
        // getFloat is reached only after instanceof has succeeded, so its type check always sees a
        // FloatValue.
        return obj instanceof FloatValue && getFloat(obj) == getValue();
    }

    @Override
    public DataType getDataType()
    {
        return DataType.forCode(DataType.FLOAT);
    }

    public float getValue()
    {
        return value_;
    }

    @Override
    public int hashCode()
    {
        // The hash is taken from the SchemaFormat text of the value, so it follows whatever
        // formatFloat produces.
        return PearsonHashing.hashString(toString());
    }

    @Override
    public String toString()
    {
        return SchemaFormat.formatFloat(getValue());
    }
}
