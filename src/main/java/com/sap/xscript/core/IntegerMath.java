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
        BigInteger zero_ = IntegerMath.INTEGER_ZERO;
        // Non-negative input is returned as the same instance; a null argument throws
        // NullPointerException.
        return IntegerOperator.lessThan(value, zero_) ? IntegerOperator.negate(value) : value;
    }
    
    public static BigInteger max(BigInteger left, BigInteger right)
    {
        // Ties return left, the same instance that was passed in.
        return IntegerOperator.greaterThan(right, left) ? right : left;
    }
    
    public static BigInteger min(BigInteger left, BigInteger right)
    {
        return IntegerOperator.lessThan(right, left) ? right : left;
    }
    
}
