/*
 * Static int arithmetic and comparisons that wrap the Java operators, so overflow wraps silently
 * and only division or remainder by zero throws.
 */
package com.sap.xscript.core;

/**
 * An operator for performing: - addition - subtraction - multiplication -
 * division - remainder (modulo) on 32bit integers.
 */
public abstract class IntOperator
{
    public static int add(int left, int right)
    {
        return left + right;
    }
    
    public static int compare(int left, int right)
    {
        // Returns exactly -1, 0 or 1, never the difference, which could overflow.
        return (left < right) ? -1 : (left == right) ? 0 : 1;
    }
    
    public static int divide(int left, int right)
    {
        // Truncates toward zero, e.g. -7 / 2 is -3; a zero right throws ArithmeticException, and
        // Integer.MIN_VALUE / -1 wraps back to Integer.MIN_VALUE.
        return left / right;
    }
    
    public static boolean equal(int left, int right)
    {
        return left == right;
    }
    
    public static boolean greaterEqual(int left, int right)
    {
        return left >= right;
    }
    
    public static boolean greaterThan(int left, int right)
    {
        return left > right;
    }
    
    public static boolean lessEqual(int left, int right)
    {
        return left <= right;
    }
    
    public static boolean lessThan(int left, int right)
    {
        return left < right;
    }
    
    public static int multiply(int left, int right)
    {
        return left * right;
    }
    
    public static int negate(int value)
    {
        // Negating Integer.MIN_VALUE yields Integer.MIN_VALUE again.
        return -value;
    }
    
    public static boolean notEqual(int left, int right)
    {
        return left != right;
    }
    
    public static int remainder(int left, int right)
    {
        // The sign follows left, e.g. -7 % 3 is -1, not 2.
        return left % right;
    }
    
    public static int subtract(int left, int right)
    {
        return left - right;
    }
    
}
