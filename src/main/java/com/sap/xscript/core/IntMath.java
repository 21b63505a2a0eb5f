package com.sap.xscript.core;

/**
 * Mathematical functions for int values.
 * 
 * @see BcdMath
 * @see DoubleMath
 * @see FloatMath
 * @see IntegerMath
 * @see LongMath
 */
public abstract class IntMath
{
    public static int abs(int value)
    {
        // Integer.MIN_VALUE has no positive int counterpart; negating it wraps, so it is returned
        // unchanged.
        return (value < 0) ? -value : value;
    }
    
    public static int max(int left, int right)
    {
        return (right > left) ? right : left;
    }
    
    public static int min(int left, int right)
    {
        return (right < left) ? right : left;
    }
}
