/*
 * Converts between BigInteger and the fixed-size numeric types. Byte, short, int and long widen
 * directly through BigInteger.valueOf, and decimals go through DecimalFunction. Every other
 * conversion goes through text: the value is formatted by SchemaFormat or toFixed and parsed back
 * by the matching SchemaFormat parser, so range checks and rounding are those of the formatter and
 * parser.
 */
package com.sap.xscript.core;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Integer functions operate on integers of arbitrary size (unlike TypeName Int).
 */
public abstract class IntegerFunction
{
    public static BigInteger fromByte(byte value)
    {
        return BigInteger.valueOf(value);
    }
    
    public static BigInteger fromDecimal(BigDecimal value)
    {
        return DecimalFunction.toInteger(value);
    }

    
    public static BigInteger fromDouble(double value)
    {
        // The double is first written with zero fraction digits, so parseInteger receives a
        // whole-number string; any fraction is dealt with by toFixed, not here.
        String formattedDouble_ = DoubleFunction.toFixed(value, 0);
        return SchemaFormat.parseInteger(formattedDouble_);
    }
    
    public static BigInteger fromFloat(float value)
    {
        String formattedFloat_ = FloatFunction.toFixed(value, 0);
        return SchemaFormat.parseInteger(formattedFloat_);
    }
    
    public static BigInteger fromInt(int value)
    {
        return BigInteger.valueOf(value);
    }
    
    public static BigInteger fromLong(long value)
    {
        return BigInteger.valueOf(value);
    }
    
    public static BigInteger fromShort(short value)
    {
        return BigInteger.valueOf(value);
    }
    
    public static byte toByte(BigInteger value)
    {
        String integerString_ = IntegerFunction.toString(value);
        // No range check happens here: a value such as 300 reaches parseByte as the text "300",
        // and that parser decides what happens.
        return SchemaFormat.parseByte(integerString_);
    }
    
    public static BigDecimal toDecimal(BigInteger value)
    {
        return SchemaFormat.parseDecimal(IntegerFunction.toString(value));
    }

    
    public static double toDouble(BigInteger value)
    {
        return SchemaFormat.parseDouble(IntegerFunction.toString(value));
    }

    
    public static float toFloat(BigInteger value)
    {
        return SchemaFormat.parseFloat(IntegerFunction.toString(value));
    }
    
    public static int toInt(BigInteger value)
    {
        // As with the other narrowing conversions, an out-of-range value is passed on as decimal
        // text for parseInt to handle.
        return SchemaFormat.parseInt(IntegerFunction.toString(value));
    }
    
    public static long toLong(BigInteger value)
    {
        return SchemaFormat.parseLong(IntegerFunction.toString(value));
    }
    
    public static short toShort(BigInteger value)
    {
        return SchemaFormat.parseShort(IntegerFunction.toString(value));
    }
    
    public static String toString(BigInteger value)
    {
        return SchemaFormat.formatInteger(value);
    }
    
}
