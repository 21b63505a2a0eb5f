package com.sap.xscript.core;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Integer functions operate on integers of arbitrary size (unlike TypeName Int).
 */
public abstract class IntegerFunction
{
    /**
     * fromByte, fromInt, fromLong and fromShort are exact, since BigInteger holds every value of
     * these types.
     */
    public static BigInteger fromByte(byte value)
    {
        BigInteger _result = null;

        _result = BigInteger.valueOf(value);
        return _result;
    }
    
    public static BigInteger fromDecimal(BigDecimal value)
    {
        BigInteger _result = null;

        _result = DecimalFunction.toInteger(value);
        return _result;
    }

    
    /**
     * Converts through decimal text with no fraction digits, so rounding and handling of NaN or
     * infinity are whatever DoubleFunction.toFixed and SchemaFormat.parseInteger do.
     */
    public static BigInteger fromDouble(double value)
    {
        BigInteger _result = null;

        String formattedDouble_ = DoubleFunction.toFixed(value, 0);
        _result = SchemaFormat.parseInteger(formattedDouble_);
        return _result;
    }
    
    /**
     * Same text route as fromDouble, using FloatFunction.toFixed.
     */
    public static BigInteger fromFloat(float value)
    {
        BigInteger _result = null;

        String formattedFloat_ = FloatFunction.toFixed(value, 0);
        _result = SchemaFormat.parseInteger(formattedFloat_);
        return _result;
    }
    
    public static BigInteger fromInt(int value)
    {
        BigInteger _result = null;

        _result = BigInteger.valueOf(value);
        return _result;
    }
    
    public static BigInteger fromLong(long value)
    {
        BigInteger _result = null;

        _result = BigInteger.valueOf(value);
        return _result;
    }
    
    public static BigInteger fromShort(short value)
    {
        BigInteger _result = null;

        _result = BigInteger.valueOf(value);
        return _result;
    }
    
    /**
     * Narrowing goes through decimal text, so the result depends on SchemaFormat.parseByte rather
     * than BigInteger's low-order bit truncation. The other to* methods follow the same route.
     */
    public static byte toByte(BigInteger value)
    {
        byte _result = 0;

        String integerString_ = IntegerFunction.toString(value);
        _result = SchemaFormat.parseByte(integerString_);
        return _result;
    }
    
    public static BigDecimal toDecimal(BigInteger value)
    {
        BigDecimal _result = null;

        _result = SchemaFormat.parseDecimal(IntegerFunction.toString(value));
        return _result;
    }

    
    public static double toDouble(BigInteger value)
    {
        double _result = 0;

        _result = SchemaFormat.parseDouble(IntegerFunction.toString(value));
        return _result;
    }

    
    public static float toFloat(BigInteger value)
    {
        float _result = 0;

        _result = SchemaFormat.parseFloat(IntegerFunction.toString(value));
        return _result;
    }
    
    public static int toInt(BigInteger value)
    {
        int _result = 0;

        _result = SchemaFormat.parseInt(IntegerFunction.toString(value));
        return _result;
    }
    
    public static long toLong(BigInteger value)
    {
        long _result = 0;

        _result = SchemaFormat.parseLong(IntegerFunction.toString(value));
        return _result;
    }
    
    public static short toShort(BigInteger value)
    {
        short _result = 0;

        _result = SchemaFormat.parseShort(IntegerFunction.toString(value));
        return _result;
    }
    
    /**
     * All to* conversions above parse this text, so they depend on its format.
     */
    public static String toString(BigInteger value)
    {
        String _result = null;

        _result = SchemaFormat.formatInteger(value);
        return _result;
    }
    
}
