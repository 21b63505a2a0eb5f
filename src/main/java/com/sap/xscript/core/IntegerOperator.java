/*
 * Static arithmetic and comparisons on BigInteger operands. The four arithmetic operations and
 * negate call the BigInteger method of the same meaning, while every relational method is derived
 * from compare, so changing compare changes all six relations. Null operands throw
 * NullPointerException on the first method call.
 */
package com.sap.xscript.core;

import java.math.BigInteger;

/**
 * An operator for performing: - addition - subtraction - multiplication -
 * division - remainder (modulo) on arbitrarily sized integers.
 */
public abstract class IntegerOperator
{
    public static BigInteger add(BigInteger op1, BigInteger op2)
    {
        return op1.add(op2);
    }
    
    public static int compare(BigInteger op1, BigInteger op2)
    {
        // BigInteger.compareTo returns -1, 0 or 1, the same convention the int, long and float
        // operators use.
        return op1.compareTo(op2);
    }
    
    public static BigInteger divide(BigInteger dividend, BigInteger divisor)
    {
        // Truncates toward zero, e.g. -7 / 2 is -3; a zero divisor throws ArithmeticException.
        return dividend.divide(divisor);
    }    
    
    public static boolean equal(BigInteger op1, BigInteger op2)
    {
        // Equality uses numeric comparison, so the result depends only on the two values.
        return compare(op1, op2) == 0;
    }

    
    public static boolean greaterEqual(BigInteger op1, BigInteger op2)
    {
        return compare(op1, op2) >= 0;
    }

    
    public static boolean greaterThan(BigInteger op1, BigInteger op2)
    {
        return compare(op1, op2) > 0;
    }

    
    public static boolean lessEqual(BigInteger op1, BigInteger op2)
    {
        return compare(op1, op2) <= 0;
    }

    
    public static boolean lessThan(BigInteger op1, BigInteger op2)
    {
        return compare(op1, op2) < 0;
    }

    
    public static BigInteger multiply(BigInteger op1, BigInteger op2)
    {
        return op1.multiply(op2);
    }
    
    public static BigInteger negate(BigInteger op)
    {
        return op.negate();
    }
     
    public static boolean notEqual(BigInteger op1, BigInteger op2)
    {
        return compare(op1, op2) != 0;
    }
    
    public static BigInteger remainder(BigInteger dividend, BigInteger divisor)
    {
        // The sign follows the dividend, e.g. -7 rem 3 is -1; this differs from BigInteger.mod,
        // which never returns a negative result.
        return dividend.remainder(divisor);
    }
    
    public static BigInteger subtract(BigInteger op1, BigInteger op2)
    {
        return op1.subtract(op2);
    }

}
