package com.sap.xscript.core;

/**
 * Long functions operate on values of type Long, which are 64 bit integers. (Integer operates
 * on BigInteger, which is arbitrary in size).
 * 
 * @see IntegerFunction
 * @see IntOperator
 */
public abstract class LongFunction
{        
    // --------------------------------------------------------------------------
    // Methods
    // --------------------------------------------------------------------------    
    
    public static String toString(long value)
    {
        return toString(value, 10);
    }
    
    public static String toString(long value, int radix)
    {
        // Radix 10 is delegated before the radix check.
        if (radix == 10)
        {
            return SchemaFormat.formatLong(value);
        }
        
        IntFunction.checkRadix(radix);
        String _result = null;

        // The string returned for long zero is "0"
        if (value == 0)
        {
            _result = "0";
            return _result;
        }
        
        // Long.MIN_VALUE can't be negated, so its last digit is split off first.
        if (value == 0x8000000000000000L)
        {
            // In radix 16, Long.MIN_VALUE / 16 is -0x0800000000000000 and the remainder 0, giving
            // "-8000000000000000".
            _result = "-" + toString(-(value / radix), radix) + IntFunction.toDigit((int)-(value % radix));
            return _result;
        }
        
        CharBuffer buffer_ = new CharBuffer();
        boolean isNegative_ = value < 0;
        
        if (isNegative_)
        {
            value = -value;
        }
        
        // Held as a long so division stays in long arithmetic; each remainder is below 36 and fits
        // an int.
        long quotient_ = radix;
        
        // Digits are produced least significant first and reversed with the sign.
        while (value > 0)
        {
            int rem_ = (int)(value % quotient_);
            value = (value - rem_) / quotient_;
            buffer_.add(IntFunction.toDigit(rem_));
        }
        
        if (isNegative_)
        {
            buffer_.add('-');
        }
        buffer_.reverse();
        _result = buffer_.toString();
        return _result;
    }
}
