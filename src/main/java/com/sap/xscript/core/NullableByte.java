/*
 * Treats a null Byte as a missing value. Comparison and equality settle the null cases first, then
 * unwrap to primitive bytes through getValue, which throws NullValueException only when called
 * directly with null. Present values are compared with ByteOperator and formatted with
 * SchemaFormat.
 */
package com.sap.xscript.core;

/**
 * Access, compare, and format '[Nullable]Byte' values.
 * 
 * @see ByteFunction
 * @see ByteOperator
 */
public abstract class NullableByte
{
    public static int compare(Byte op1, Byte op2)
    {
        if ((op1 == null) || (op2 == null))
        {
            // Null sorts first: null against a value gives -1, a value against null gives 1, and
            // two nulls give 0.
            return (op1 == null ? 0 : 1) - (op2 == null ? 0 : 1);
        }
        return ByteOperator.compare(NullableByte.getValue(op1), NullableByte.getValue(op2));
    }
    
    public static boolean equal(Byte op1, Byte op2)
    {
        if ((op1 == null) || (op2 == null))
        {
            return (op1 == null) == (op2 == null);
        }
        // Both operands are unwrapped to primitive bytes, so == compares numeric values.
        return NullableByte.getValue(op1) == NullableByte.getValue(op2);
    }
    
    public static byte getValue(Byte value)
    {
        if (value == null)
        {
            throw new NullValueException();
        }
        return value;
    }
    
    public static boolean hasValue(Byte value, byte object)
    {
        // A null value gives false instead of throwing.
        return (value != null) && (NullableByte.getValue(value) == object);
    }
    
    public static boolean isNull(Byte value)
    {
        return value == null;
    }
    
    public static boolean notEqual(Byte op1, Byte op2)
    {
        if ((op1 == null) || (op2 == null))
        {
            return (op1 == null) != (op2 == null);
        }
        return NullableByte.getValue(op1) != NullableByte.getValue(op2);
    }
    
    public static boolean notNull(Byte value)
    {
        return value != null;
    }
    
    public static Byte nullValue()
    {
        return null;
    }
    
    public static String toString(Byte value)
    {
        if (value == null)
        {
            // Null is shown as the text "null" rather than through formatByte.
            return "null";
        }

        return SchemaFormat.formatByte(NullableByte.getValue(value));
    }
    
    public static Byte withValue(byte object)
    {
        return object;
    }
    
}
