/*
 * Static float arithmetic and comparisons, each a direct wrapper over the matching Java operator,
 * so results follow IEEE 754 float rules rather than throwing on zero, infinity or NaN.
 */
package com.sap.xscript.core;

/**
 * Operations on float values.
 */
public abstract class FloatOperator
{
    public static float add(float op1, float op2)
    {
        return op1 + op2;
    }
    
    public static int compare(float op1, float op2)
    {
        // Any comparison with NaN falls through to 1, because both < and == are false; 0.0f and
        // -0.0f compare as 0 since == treats them as equal.
        return op1 < op2 ? -1 : op1 == op2 ? 0 : 1;
    }
    
    public static float divide(float op1, float op2)
    {
        // Division by zero does not throw: 1f/0f gives positive infinity and 0f/0f gives NaN.
        return op1 / op2;
    }
    
    public static boolean equal(float op1, float op2)
    {
        return op1 == op2;
    }
    
    public static boolean greaterEqual(float op1, float op2)
    {
        return op1 >= op2;
    }
    
    public static boolean greaterThan(float op1, float op2)
    {
        return op1 > op2;
    }
    
    public static boolean lessEqual(float op1, float op2)
    {
        return op1 <= op2;
    }
    
    public static boolean lessThan(float op1, float op2)
    {
        return op1 < op2;
    }
    
    public static float multiply(float op1, float op2)
    {
        return op1 * op2;
    }
    
    public static float negate(float op)
    {
        return -op;
    }
    
    public static boolean notEqual(float op1, float op2)
    {
        return op1 != op2;
    }
    
    public static float remainder(float op1, float op2)
    {
        // The result takes the sign of op1, e.g. -5.5f % 2f is -1.5f.
        return op1 % op2;
    }
    
    public static float subtract(float op1, float op2)
    {
        return op1 - op2;
    }
}
