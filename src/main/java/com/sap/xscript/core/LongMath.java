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
        long _result = 0;

        // Long.MIN_VALUE has no positive long counterpart; negating it wraps, so it is returned
        // unchanged.
        _result = (value < 0L) ? -value : value;
        return _result;
    }
    
    public static long max(long left, long right)
    {
        long _result = 0;

        _result = (right > left) ? right : left;
        return _result;
    }

    public static long min(long left, long right)
    {
        long _result = 0;

        _result = (right < left) ? right : left;
        return _result;
    }
    
}
