package com.sap.xscript.core;

/**
 * Integer functions operate on 32bit integer values. (Integer operates on
 * arbitrarily large integers).
 * 
 * @see IntegerFunction
 * @see IntOperator
 */
public abstract class IntFunction
{
    static void checkRadix(int radix)
    {
        Assert.isTrue(radix >= 2 && radix <= 36, "Radix must be between 2 and 36.");
    }
    
    /**
     * Maps 0-9 to '0'-'9' and 10-35 to 'A'-'Z', e.g. 11 gives 'B'.
     */
    public static char toDigit(int number)
    {
        Assert.isTrue(number >= 0 && number < 36, "BasicFunctions.xs:877:9");

        return (number < 10) ? (char)('0' + number) : (char)('A' + number - 10);
    }
    
    public static String toString(int value)
    {
        return toString(value, 10);
    }
    
    public static String toString(int value, int radix)
    {
        // Radix 10 is delegated before the radix check.
        if (radix == 10)
        {
            return SchemaFormat.formatInt(value);
        }

        checkRadix(radix);

        // The string returned for integer zero is "0".
        if (value == 0)
        {
            return "0";
        }
        
        // Integer.MIN_VALUE can't be negated as an int, so it is converted as a long.
        if (value == 0x80000000)
        {
            return LongFunction.toString(value, radix);
        }
        
        CharBuffer buffer_ = new CharBuffer();
        boolean isNegative_ = value < 0;
        
        if (isNegative_)
        {
            value = -value;
        }
     
        // Digits come out least significant first, e.g. 255 in radix 16 yields F, F; the sign is
        // added last and the reverse puts it in front.
        while (value > 0)
        {
            int rem_ = value % radix;
            value = (value - rem_) / radix;
            buffer_.add(toDigit(rem_));
        }

        if (isNegative_)
        {
            buffer_.add('-');
        }
        buffer_.reverse();
        
        return buffer_.toString();
    }
}
