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
        int _result = 0;

        // Integer.MIN_VALUE has no positive int counterpart; negating it wraps, so it is returned
        // unchanged.
        _result = (value < 0) ? -value : value;
        return _result;
    }
    
    public static int max(int left, int right)
    {
        int _result = 0;

        _result = (right > left) ? right : left;
        return _result;
    }
    
    public static int min(int left, int right)
    {
        int _result = 0;

        _result = (right < left) ? right : left;
        return _result;
    }
}
