package com.sap.xscript.core;

/**
 * Mathematical functions for long (64bit) values.
 * 
 * @see BcdMath
 * @see DoubleMath
 * @see FloatMath
 * @see IntMath
 * @see IntegerMath
 */
public abstract class LongMath
{
    public static long abs(long value)
    {
        // Long.MIN_VALUE has no positive long counterpart; negating it wraps, so it is returned
        // unchanged.
        return (value < 0L) ? -value : value;
    }
    
    public static long max(long left, long right)
    {
        return (right > left) ? right : left;
    }

    public static long min(long left, long right)
    {
        return (right < left) ? right : left;
    }
    
}
