/*
 * Treats a null Boolean as a missing value. Comparison and equality settle the null cases first,
 * then unwrap to primitives through getValue, which throws NullValueException only when called
 * directly with null. Present values are compared with BooleanOperator and formatted with
 * SchemaFormat.
 */
package com.sap.xscript.core;

/**
 * Access, compare, and format '[Nullable]Boolean' values.
 * 
 * @see BooleanFunction
 * @see BooleanOperator
 */
public abstract class NullableBoolean
{
    public static int compare(Boolean op1, Boolean op2)
    {
        if ((op1 == null) || (op2 == null))
        {
            // Null sorts first: null against a value gives -1, a value against null gives 1, and
            // two nulls give 0.
            return (op1 == null ? 0 : 1) - (op2 == null ? 0 : 1);
        }
        return BooleanOperator.compare(NullableBoolean.getValue(op1), NullableBoolean.getValue(op2));
    }
    
    public static boolean equal(Boolean op1, Boolean op2)
    {
        if ((op1 == null) || (op2 == null))
        {
            return (op1 == null) == (op2 == null);
        }
        // getValue returns primitive booleans, so == compares values, not Boolean object identity.
        return NullableBoolean.getValue(op1) == NullableBoolean.getValue(op2);
    }
    
    public static boolean getValue(Boolean value)
    {
        if (value == null)
        {
            throw new NullValueException();
        }
        // Auto-unboxing is reached only after the null check, so it cannot throw
        // NullPointerException.
        return value;
    }
    
    public static boolean hasValue(Boolean value, boolean object)
    {
        // A null value gives false, so hasValue(null, false) is false.
        return (value != null) && (NullableBoolean.getValue(value) == object);
    }
    
    public static boolean isNull(Boolean value)
    {
        return value == null;
    }
    
    public static boolean notEqual(Boolean op1, Boolean op2)
    {
        if ((op1 == null) || (op2 == null))
        {
            return (op1 == null) != (op2 == null);
        }
        return NullableBoolean.getValue(op1) != NullableBoolean.getValue(op2);
    }
    
    public static boolean notNull(Boolean value)
    {
        return value != null;
    }
    
    public static Boolean nullValue()
    {
        return null;
    }
    
    public static String toString(Boolean value)
    {
        if (value == null)
        {
            return "null";
        }

        return SchemaFormat.formatBoolean(NullableBoolean.getValue(value));
    }
    
    public static Boolean withValue(boolean object)
    {
        // Autoboxes the primitive, so the result is never null.
        return object;
    }
    
}
