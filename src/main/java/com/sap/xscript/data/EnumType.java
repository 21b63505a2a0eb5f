/*
 * Describes an enum data type: a qualified name, its members both by name and in declaration
 * order, and whether it is a flags type. getMember resolves a name, a comma-separated flag
 * combination or a numeric string to an EnumValue. The withByte, withShort, withInt and withLong
 * methods all funnel into withNumber, which searches the member list by value. Flags types accept
 * values that no member has by building a new EnumValue on the spot, while other types throw a
 * DataException.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.CharBuffer;
import com.sap.xscript.core.CharFunction;
import com.sap.xscript.core.Ignore;
import com.sap.xscript.core.LongFunction;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.SchemaFormat;
import com.sap.xscript.core.StringFunction;

public class EnumType extends SimpleType
{
	private static EnumType createEnumType(final String qualifiedName, final EnumValueMap memberMap, 
			 								 final EnumValueList memberList, final String localName, 
											 final boolean isFlags, final DataType derivedFrom)
	{
		final EnumType result = new EnumType();
		result.setQualifiedName(qualifiedName);
		result.setMemberMap(memberMap);
		result.setMemberList(memberList);
		result.setLocalName(localName);
		result.setFlags(isFlags);
		result.setDerivedFrom(derivedFrom);
		return result;
	}

	public int getCode()
	{
		return DataType.ENUM_VALUE;
	}

	public static EnumType getUndefined()
	{
		return undefined_;
	}

	/**
	 * Lookup order: first the exact name in the member map; then, for flags types, a
	 * comma-separated list of names; then a name that starts with a digit, parsed as a number.
	 * Anything else throws.
	 */
	public EnumValue getMember(String name)
	{
		EnumValue value = getMemberMap().get(name);
		
		if (value == null)
		{
			// If the requested name is actually a list of bit names, then the requested value is the logical OR of the specified bits.
			if (isFlags() && (StringFunction.indexOf(name, ",") != -1))
			{
				// Each part is resolved by a recursive getMember call, so an unknown part throws.
				// With members Read=1 and Write=4, "Read,Write" ORs to 5, and withLong(5) returns
				// a member valued 5 or, failing that, a new value named "5".
				long cummulative = 0;
				StringList values = StringList.split(name, ",");
				int length = values.length();
				
				for (int i = 0; i < length; ++i)
					cummulative |= getMember(values.get(i)).longValue();
				
				value = withLong(cummulative);
			}
			else
			{
				// The length check keeps charAt from failing on an empty name, and only names
				// starting with a digit are tried as numbers.
				if ((name.length() != 0) && CharFunction.isDigit(name.charAt(0)))
				{
					// If not successful, see if we were provided a numeric value instead.
					try
					{
						long number = SchemaFormat.parseLong(name);
						return withLong(number);
					}
					catch (RuntimeException c)
					{
						// Ignore exception - we will be throwing our own.
						Ignore.valueOf_object(c);
					}
				}
				throw DataException.withMessage(CharBuffer.append5("No member with name '", name, "' was found in enum type '", EnumType.this.getQualifiedName(), "'."));
			}
		}
		else
			value = (EnumValue)NullableObject.getValue(value);
		
		return value;
	}

	public EnumValueList getMemberList()
	{
		return memberList_;
	}

	public EnumValueMap getMemberMap()
	{
		return memberMap_;
	}

	public String getName()
	{
		return getQualifiedName();
	}

	public boolean isFlags()
	{
		return isFlags_;
	}

	public void setFlags(boolean value)
	{
		isFlags_ = value;
	}

	public void setMemberList(EnumValueList memberList)
	{
		memberList_ = memberList;
	}

	public void setMemberMap(EnumValueMap memberMap)
	{
		memberMap_ = memberMap;
	}

    public String toString()
    {
        final AnyMap result = new AnyMap();
        result.set("@type", StringValue.of("EnumType"));
        result.set("name", StringValue.of(getQualifiedName()));
        return result.toString();
    }

	public EnumValue withByte(byte value)
	{
		return withNumber(value);
	}

	public EnumValue withInt(int value)
	{
		return withNumber(value);
	}

	public EnumValue withLong(long value)
	{
		return withNumber(value);
	}

	public EnumValue withShort(short value)
	{
		return withNumber(value);
	}

	/**
	 * The first member whose number matches wins. The byte, short and int overloads widen to long
	 * first, so withByte((byte)-1) searches for -1.
	 */
	private EnumValue withNumber(long value)
	{
		EnumValue result = null;
		EnumValueList members = getMemberList();
		int length = members.length();
		
		for (int i = 0; i < length; ++i)
		{
			EnumValue it = members.get(i);
			
			if (it.longValue() == value)
			{
				result = it;
				break;
			}
		}
		
		if (result == null)
		{
			if (isFlags())
				result = new EnumValue(value, LongFunction.toString(value), this);
			else
				throw DataException.withMessage(CharBuffer.append5("No member with value '", LongFunction.toString(value), "' was found in enum type '", getQualifiedName(), "'."));
		}
		
		return result;
	}

	protected boolean isFlags_;
	protected EnumValueList memberList_;
	protected EnumValueMap memberMap_;
	
	/**
	 * The undefined type has no members and is not a flags type, so withNumber throws for every
	 * value.
	 */
	private static EnumType undefined_ = EnumType.createEnumType("undefined", EnumValueMap.getEmpty(), 
			EnumValueList.getEmpty(), "undefined", false, DataType.forCode(DataType.UNKNOWN));
}
