package com.sap.xscript.core;

import java.math.BigInteger;

/**
 * Mathematical functions for TypeName integer values.
 * 
 * @see BcdMath
 * @see DoubleMath
 * @see FloatMath
 * @see IntMath
 * @see LongMath
 */
public abstract class IntegerMath
{
    /**
     * Equal in value to BigInteger.ZERO.
     */
    private static final BigInteger INTEGER_ZERO = new BigInteger("0");
    
    public static BigInteger abs(BigInteger value)
    {
        BigInteger _result = null;

        BigInteger zero_ = IntegerMath.INTEGER_ZERO;
        // Non-negative input is returned as the same instance; a null argument throws
        // NullPointerException.
        _result = IntegerOperator.lessThan(value, zero_) ? IntegerOperator.negate(value) : value;
        return _result;
    }
    
    public static BigInteger max(BigInteger left, BigInteger right)
    {
        BigInteger _result = null;

        // Ties return left, the same instance that was passed in.
        _result = IntegerOperator.greaterThan(right, left) ? right : left;
        return _result;
    }
    
    public static BigInteger min(BigInteger left, BigInteger right)
    {
        BigInteger _result = null;

        _result = IntegerOperator.lessThan(right, left) ? right : left;
        return _result;
    }
    
}
