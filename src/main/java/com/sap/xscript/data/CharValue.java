/*
 * Boxes a char as a DataValue with factories, null-aware compare and equal helpers, unboxing from
 * an Object, and equals and hashCode based on the same value. Instances come only from _new1,
 * which of and ofNullable call.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharFunction;
import com.sap.xscript.core.NullableChar;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.PearsonHashing;

public class CharValue extends DataValue
{ 
	////////////////////////////////////////////////////////////////////////////
	// construction
	////////////////////////////////////////////////////////////////////////////
	private CharValue()
	{// use '_new1'
	}
	
	private static CharValue _new1(char value)
	{
		CharValue this_ = new CharValue();
		this_.value_ = value;
		return this_;
	}

	////////////////////////////////////////////////////////////////////////////
	// methods
	////////////////////////////////////////////////////////////////////////////
	public static int compare(CharValue x, CharValue y)
	{
		int c;
		if ((x != null) && (y != null))
		{
			char vx = x.getValue();
			char vy = y.getValue();
			// chars compare as unsigned 16-bit code units, so 'a' (0x61) sorts before 'b' (0x62).
			if (vx == vy) c = 0;
			else if (vx < vy) c = -1;
			else c = +1;
		}
		else
		{
			// null sorts before any value; compare(null, x) is 0-1 = -1, and two nulls give 0.
			c = ((x == null) ? 0 : 1) - ((y == null) ? 0 : 1);
		}
		return c;
	}
	
	public static boolean equal(CharValue x, CharValue y)
	{	
		return ((x != null) && (y != null)) ? (x.getValue() == y.getValue()) : ((x == null) == (y == null));
	}
	
	public static char getChar(Object boxedValue)
	{
		// The type check runs before the cast, so a wrong boxed type is rejected there and not by
		// a ClassCastException.
		DataValue.checkType(boxedValue, 4);
		return ((CharValue)NullableObject.getValue(boxedValue)).getValue();
	}
	
	public static CharValue of(char value)
	{
		return _new1(value);
	}
	
	public static CharValue ofNullable(Character value)
	{
		// A null Character maps to a null CharValue, and toNullable maps back the same way.
		return (value == null) ? null : _new1(NullableChar.getValue(value));
	}
	
	public static Character toNullable(Object value)
	{
		return (value == null) ? null : NullableChar.withValue(getChar(value));
	}
	
	@Override
	public boolean equals(Object value)
	{
		// The instanceof test comes first, so null or a foreign type returns false before
		// getChar's check could throw.
		return (value instanceof CharValue) && (getChar(value) == this.getValue());
	}
	
	/// <summary>
	/// The declared type of this instance.
	/// </summary>
	@Override
	public DataType getDataType()
	{
		return DataType.forCode(DataType.CHAR);
	}
	
	public char getValue()
	{
		return value_;
	}
	
	@Override
	public int hashCode()
	{	
		// The hash is taken from the text form, so equal chars, which give the same string, always
		// hash alike.
		return PearsonHashing.hashString(this.toString());
	}
	
	@Override
	public String toString()
	{	
		return CharFunction.toString(this.getValue());
	}
	
	//////////////////////////////////////////////////////////////////////////// 
	// members 
	////////////////////////////////////////////////////////////////////////////	
	protected char value_;
}
