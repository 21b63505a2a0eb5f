/*
 * Treats a null byte array as a missing binary value. Comparison and equality handle null before
 * unwrapping through getValue, so getValue's NullValueException is reached only by direct callers.
 * Non-null arrays are compared through BinaryOperator and formatted through BinaryFunction.
 */
package com.sap.xscript.core;

/**
 * Access, compare, and format '[Nullable]Binary' values.
 * 
 * @see BinaryFunction
 * @see BinaryOperator
 */
public abstract class NullableBinary
{
    public static int compare(byte[] op1, byte[] op2)
    {
        if ((op1 == null) || (op2 == null))
        {
            // Null sorts before any value: null against non-null gives 0 - 1 = -1, the reverse
            // gives 1, and two nulls give 0.
            return (op1 == null ? 0 : 1) - (op2 == null ? 0 : 1);
        }
        return BinaryOperator.compare(NullableBinary.getValue(op1), NullableBinary.getValue(op2));
    }
    
    public static boolean equal(byte[] op1, byte[] op2)
    {
        if ((op1 == null) || (op2 == null))
        {
            // Two nulls count as equal; null and non-null do not.
            return (op1 == null) == (op2 == null);
        }
        return BinaryOperator.compare(NullableBinary.getValue(op1), NullableBinary.getValue(op2)) == 0;
    }
    
    public static byte[] getValue(byte[] value)
    {
        if (value == null)
        {
            // Reading a missing value is an error, not a default.
            throw new NullValueException();
        }
        return value;
        
    }
    
    public static boolean hasValue(byte[] value, byte[] object)
    {
        // A null value gives false instead of throwing.
        return (value != null) && BinaryOperator.equal(NullableBinary.getValue(value), object);
    }
    
    public static boolean isNull(byte[] value)
    {
        return value == null;
    }
    
    public static boolean notEqual(byte[] op1, byte[] op2)
    {
        if ((op1 == null) || (op2 == null))
        {
            return (op1 == null) != (op2 == null);
        }
        return BinaryOperator.compare(NullableBinary.getValue(op1), NullableBinary.getValue(op2)) != 0;
    }
    
    public static boolean notNull(byte[] value)
    {
        return value != null;
    }
    
    public static byte[] nullValue()
    {
        return null;
    }
    
    public static String toString(byte[] value)
    {
        if (value == null)
        {
            // Null is shown as the text "null".
            return "null";
        }

        return BinaryFunction.toString(NullableBinary.getValue(value));
    }
    
    public static byte[] withValue(byte[] object)
    {
        // The same array reference is returned, since null already stands for the missing value.
        return object;
    }
    
}
