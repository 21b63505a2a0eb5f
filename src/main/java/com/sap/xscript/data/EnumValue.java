/*
 * One member of an EnumType, holding its number as a long, its name and its owning type, plus
 * optional annotations. The narrowing accessors cast that long, and getValue rewraps it as a
 * DataValue of the type's base type. equal compares the numbers only.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.ObjectFunction;

public class EnumValue extends DataValue
{
	protected EnumValue()
	{
	}

    public EnumValue(long value, String string, EnumType type)
    {
    	setMy_number(value);
        setMy_string(string);
        setMy_type(type);
    }
    
    /**
     * Narrowing cast that keeps only the low 8 bits; the short and int accessors do the same at 16
     * and 32 bits.
     */
    public byte byteValue()
    {
    	return (byte)getMy_number();
    }

	public static int compare(EnumValue a, EnumValue b)
	{
		long diff = a.longValue() - b.longValue();
		return (diff < 0) ? -1 : ((diff == 0) ? 0 : 1); 
	}

	/*
	 * Two null values are equal; a null value never equals a non-null one.
	 */
	public static boolean equal(EnumValue a, EnumValue b)
	{
		// Only the numbers are compared; names and owning types are ignored. So members of two
		// different enum types with the same number count as equal.
		boolean result = true;

		if (a == null || b == null)
		{
			if ((a == null) != (b == null))
				result = false;
		}
		else if (a.longValue() != b.longValue())
		{
			result = false;
		}

		return result; 
	}

	public AnnotationList getAnnotationList()
	{
		return annotationList_;
	}

	public AnnotationMap getAnnotationMap()
	{
		return annotationMap_;
	}

	public DataType getDataType()
	{
		return getMy_type();
	}

	public String getName()
	{
		return getMy_string();
	}

	/**
	 * The number is rewrapped in the value class of the enum's base type. For an unsigned byte
	 * base the int form is used, so 200 stays 200, whereas a signed byte base yields (byte)200 =
	 * -56. Base types outside the six cases throw.
	 */
	public DataValue getValue()
	{
		switch (getMy_type().getBaseType().getCode())
		{
			case DataType.BYTE:
				return ByteValue.of(byteValue());
			case DataType.SHORT: 
				return ShortValue.of(shortValue());
			case DataType.INT:
				return IntValue.of(intValue());
			case DataType.LONG:
				return LongValue.of(longValue());
			case DataType.UNSIGNED_BYTE:
				return UnsignedByte.of(intValue());
			case DataType.UNSIGNED_SHORT:
				return UnsignedShort.of(intValue());
		}
		
		throw DataTypeException.withMessage(CharBuffer.append2("getValue: base type = ", ObjectFunction.toString(getMy_type().getBaseType())));
	}

	public int intValue()
	{
		return (int)getMy_number();
	}

	public long longValue()
	{
    	return getMy_number();
	}

	public void setAnnotationList(AnnotationList value)
	{
		annotationList_ = value;
	}

	public void setAnnotationMap(AnnotationMap value)
	{
		annotationMap_ = value;
	}

	public short shortValue()
	{
    	return (short)getMy_number();
	}

	public String toString()
	{
		return getMy_string();
	}

    private long getMy_number()
    {
    	return my_number;
    }

    private String getMy_string()
    {
    	return my_string;
    }

    private EnumType getMy_type()
    {
    	return my_type;
    }

    private void setMy_number(long value)
    {
    	my_number = value;
    }

    private void setMy_string(String value)
    {
    	my_string = value;
    }

    private void setMy_type(EnumType value)
    {
    	my_type = value;
    }

    protected AnnotationList annotationList_;
    protected AnnotationMap annotationMap_;
	private long my_number;
    private String my_string;
    private EnumType my_type;
}
