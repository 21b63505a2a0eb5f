package com.sap.xscript.data;

/**
 * xScript GUID value.
 */
public class GuidValue
	extends com.sap.xscript.data.DataValue
{
	private GuidValue()
	{
	}

	/**
	 * Stores value without a null check, so of(null) yields a GuidValue whose getValue is null.
	 * ofNullable is the variant that maps null to null.
	 */
	private static GuidValue create(com.sap.xscript.core.GUID value)
	{
		GuidValue result = new GuidValue();
		result.value_ = value;
		return result;
	}

	/**
	 * Compares two globally unique identifier values (GUID) by their binary form.
	 * 
	 * @param a			the first value (not null)
	 * @param b			the second value (not null)
	 * @return			the result of comparing the binary forms of a and b
	 */
	public static int compare(GuidValue a, GuidValue b)
	{
		return com.sap.xscript.core.BinaryFunction.compareTo(a.getValue().toBinary(), b.getValue().toBinary());
	}

	/**
	 * Compares two GUID or returns true if both values are <c>null</c>.
	 * 
	 * @param a			first value
	 * @param b			second value
	 * @return			true if both are equal or null, otherwise false
	 */
	public static boolean equal(GuidValue a, GuidValue b)
	{
		boolean result = true;

		boolean n_a = (a == null);
		boolean n_b = (b == null);

		// Equality compares the binary forms, not object identity, so two separately parsed GUIDs
		// with the same text are equal.
		if ((!n_a) && (!n_b))
			result = com.sap.xscript.core.BinaryOperator.equal(a.getValue().toBinary(), b.getValue().toBinary());
		else if (n_a != n_b)
			result = false;

		return result;
	}

	/**
	 * Wraps a GUID as an xScript GUID value.
	 * 
	 * @param value		a GUID
	 * @return			a GUID value
	 */
	public static GuidValue of(com.sap.xscript.core.GUID value)
	{
		return com.sap.xscript.data.GuidValue.create(value);
	}

	/**
	 * Null in gives null out. Otherwise the value is unwrapped through NullableObject.getValue
	 * before wrapping.
	 */
	public static GuidValue ofNullable(com.sap.xscript.core.GUID value)
	{
		return ((value == null)? null : com.sap.xscript.data.GuidValue.create(((com.sap.xscript.core.GUID) com.sap.xscript.core.NullableObject.getValue(value))));
	}

	/**
	 * Converts a textual GUID to an xScript GUID.
	 * 
	 * @param text		a textual GUID
	 * @return			a GUID
	 */
	public static GuidValue parse(String text)
	{
		return com.sap.xscript.data.GuidValue.create(com.sap.xscript.core.GUID.fromString(text));
	}

	/**
	 * Creates a new random GUID.
	 * 
	 * @return			a non-null value
	 */
	public static GuidValue random()
	{
		return com.sap.xscript.data.GuidValue.create(com.sap.xscript.core.GUID.newRandom());
	}

	public com.sap.xscript.data.DataType getDataType()
	{
		return com.sap.xscript.data.DataType.forCode(com.sap.xscript.data.DataType.GUID_VALUE);
	}

	public com.sap.xscript.core.GUID getValue()
	{
		return this.value_;
	}

	/**
	 * Delegates to the wrapped GUID, producing its binary form on every call.
	 */
	public byte[] toBinary()
	{
		return this.getValue().toBinary();
	}

	/**
	 * Returns the GUID in its 36-character textual form.
	 * 
	 * @return			the same text as {@link #toString36()}
	 */
	public String toString()
	{
		return this.getValue().toString36();
	}

	/**
	 * Converts a GUID to its 32-character textual form.
	 * 
	 * @return			the GUID as text
	 */
	public String toString32()
	{
		return this.getValue().toString32();
	}

	/**
	 * Converts a GUID to its 36-character textual form.
	 * 
	 * @return			the GUID as text
	 */
	public String toString36()
	{
		return this.getValue().toString36();
	}

	/**
	 * Set by create. All accessors read it without a null check.
	 */
	protected com.sap.xscript.core.GUID value_;

}

// end of file
