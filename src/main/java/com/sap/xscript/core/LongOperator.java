/*
 * Static long arithmetic and comparisons that wrap the Java operators, so overflow wraps silently
 * and only division or remainder by zero throws.
 */
package com.sap.xscript.core;

/**
 * An operator for performing: - addition - subtraction - multiplication -
 * division - remainder (modulo) on 64bit integers.
 */
public abstract class LongOperator
{
    public static long add(long op1, long op2)
    {
        return op1 + op2;
    }
    
    public static int compare(long op1, long op2)
    {
        // Returns exactly -1, 0 or 1; subtracting the operands could overflow instead.
        return (op1 < op2) ? -1 : (op1 == op2) ? 0 : 1;
    }

    
    public static long divide(long op1, long op2)
    {
        // Truncates toward zero, e.g. -7L / 2L is -3; a zero divisor throws ArithmeticException,
        // and Long.MIN_VALUE / -1 wraps to Long.MIN_VALUE.
        return op1 / op2;
    }

    
    public static boolean equal(long op1, long op2)
    {
        return op1 == op2;
    }

    
    public static boolean greaterEqual(long op1, long op2)
    {
        return op1 >= op2;
    }

    
    public static boolean greaterThan(long op1, long op2)
    {
        return op1 > op2;
    }

    
    public static boolean lessEqual(long op1, long op2)
    {
        return op1 <= op2;
    }

    
    public static boolean lessThan(long op1, long op2)
    {
        return op1 < op2;
    }

    
    public static long multiply(long op1, long op2)
    {
        return op1 * op2;
    }

    
    public static long negate(long op)
    {
        // Negating Long.MIN_VALUE yields Long.MIN_VALUE.
        return -op;
    }

    
    public static boolean notEqual(long op1, long op2)
    {
        return op1 != op2;
    }

    
    public static long remainder(long op1, long op2)
    {
        // The sign follows op1, e.g. -7L % 3L is -1.
        return op1 % op2;
    }
    
    public static long subtract(long op1, long op2)
    {
        return op1 - op2;
    }
    
}
