/*
 * Boxes a signed byte as a DataValue with factories, static compare and equal helpers, unboxing
 * from an Object, and equals and hashCode based on the same value. Instances are built only
 * through _new1, which of and ofNullable call.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableByte;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.PearsonHashing;
import com.sap.xscript.core.SchemaFormat;

public class ByteValue extends DataValue
{ 
	////////////////////////////////////////////////////////////////////////////
	// construction
	////////////////////////////////////////////////////////////////////////////
	private ByteValue()
	{// use '_new1'
	}
	
	private static ByteValue _new1(byte value)
	{
		ByteValue this_ = new ByteValue();
		this_.value_ = value;
		return this_;
	}

	////////////////////////////////////////////////////////////////////////////
	// methods
	////////////////////////////////////////////////////////////////////////////
	public static int compare(ByteValue x, ByteValue y)
	{
		// Compares as signed bytes, so of((byte)-1) sorts before of((byte)5) with result -1;
		// unlike equal, a null argument fails on the getValue call.
		int c;
		byte vx = x.getValue();
		byte vy = y.getValue();
		if (vx == vy) c = 0;
		else if (vx < vy) c = -1;
		else c = +1;
		return c;
	}
	
	public static boolean equal(ByteValue x, ByteValue y)
	{	
		// Null-aware: two nulls count as equal, and exactly one null counts as different.
		return ((x != null) && (y != null)) ? (x.getValue() == y.getValue()) : ((x == null) == (y == null));
	}
	
	public static byte getByte(Object boxedValue)
	{
		// The type check runs before the cast, so a wrong boxed type is rejected there and not by
		// a ClassCastException.
		DataValue.checkType(boxedValue, 5);
		return ((ByteValue)NullableObject.getValue(boxedValue)).getValue();
	}
	
	public static ByteValue of(byte value)
	{
		return _new1(value);
	}
	
	public static ByteValue ofNullable(Byte value)
	{
		// A null Byte maps to a null ByteValue, and toNullable maps back the same way.
		return (value == null) ? null : _new1(NullableByte.getValue(value));
	}
	
	public static Byte toNullable(Object value)
	{
		return (value == null) ? null : NullableByte.withValue(getByte(value));
	}
	
	@Override
	public boolean equals(Object value)
	{
		// The instanceof test comes first, so null or a foreign type returns false before
		// getByte's type check could throw.
		return (value instanceof ByteValue) && (getByte(value) == this.getValue());
	}
	
	/// <summary>
	/// The declared type of this instance.
	/// </summary>
	@Override
	public DataType getDataType()
	{
		return DataType.forCode(DataType.BYTE);
	}
	
	public byte getValue()
	{
		return value_;
	}
	
	@Override
	public int hashCode()
	{	
		// The hash is taken from the formatted text, so equal bytes, which format identically,
		// always hash alike.
		return PearsonHashing.hashString(this.toString());
	}
	
	@Override
	public String toString()
	{	
		return SchemaFormat.formatByte(this.getValue());
	}
	
	//////////////////////////////////////////////////////////////////////////// 
	// members 
	////////////////////////////////////////////////////////////////////////////	
	protected byte value_;
}
