/*
 * Typed list of EnumValue objects wrapped around ListBase's untyped list. It offers array-style
 * operations such as push, pop, shift, unshift, slice and indexOf, each forwarded to the untyped
 * list. Reads pass stored elements through NullableObject.getValue before the cast, and the list
 * can be iterated through a java.util.List view built by toGeneric.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class EnumValueList extends ListBase implements Iterable<EnumValue>
{
    public EnumValueList()
    {
    	this(4);
    }

    public EnumValueList(int capacity)
    {
    	super(capacity);
    }

	/**
	 * A null argument gives an empty list. Otherwise only elements that are EnumValue instances
	 * are copied, so nulls and other objects are dropped.
	 */
	static public EnumValueList from(ListBase list)
	{
		EnumValueList result = new EnumValueList();
		
		if (list != null)
		{
			UntypedList untypedList = list.getUntypedList();
			int length = untypedList.length();
			
			for (int i = 0; i < length; ++i)
			{
				Object value = untypedList.get(i);

				if (value instanceof EnumValue)
					result.add((EnumValue)value);
			}
		}
		
		return result;
	}

	/**
	 * Every call returns the same shared instance.
	 */
	public static EnumValueList getEmpty()
	{
		return empty_;
	}

    public EnumValueList add(EnumValue value)
    {
        getUntypedList().add(value);
        return this;
    }

	public EnumValueList addAll(EnumValueList values)
	{
		getUntypedList().addAll(values.getUntypedList());
		return this;
	}

    /**
     * Copies the whole list through slice(0), which slices up to Integer.MAX_VALUE.
     */
    public EnumValueList copy()
    {
        return slice(0);
    }

	public EnumValue first()
	{
		return (EnumValue)NullableObject.getValue(getUntypedList().first());
	}

    public EnumValue get(int index)
    {
        return (EnumValue)NullableObject.getValue(getUntypedList().get(index));
    }

    public boolean includes(EnumValue element)
    {
        return indexOf(element) != -1;
    }

    public int indexOf(EnumValue element)
    {
        return indexOf(element, 0);
    }

    public int indexOf(EnumValue element, int start)
    {
        return getUntypedList().indexOf(element, start);
    }

	public void insert(int index, EnumValue elem)
	{
		getUntypedList().insert(index, elem);
	}

	public void insertAll(int index, EnumValueList values)
	{
		getUntypedList().insertAll(index, values.getUntypedList());
	}

	/**
	 * Each call wraps this list in a fresh GenericList view and iterates that.
	 */
	public Iterator<EnumValue> iterator()
	{
		return toGeneric().iterator();
	}

	public EnumValue last()
	{
		return (EnumValue)NullableObject.getValue(getUntypedList().last());
	}

    /**
     * Passes Integer.MAX_VALUE as the start so that no index is excluded by the start bound of the
     * backward search.
     */
    public int lastIndexOf(EnumValue element)
    {
        return lastIndexOf(element, Integer.MAX_VALUE);
    }

    public int lastIndexOf(EnumValue element, int start)
    {
        return getUntypedList().lastIndexOf(element, start);
    }

	public EnumValue pop()
	{
		return (EnumValue)NullableObject.getValue(getUntypedList().pop());
	}

	public int push(EnumValue elem)
	{
		return getUntypedList().push(elem);
	}

	/**
	 * Reverses in place and returns this list, not a copy; sort behaves the same way.
	 */
	public EnumValueList reverse()
	{
		getUntypedList().reverse();
		return this;
	}

	public void set(int index, EnumValue value)
    {
        getUntypedList().set(index, value);
    }

	public EnumValue shift()
	{
		return (EnumValue)NullableObject.getValue(getUntypedList().shift());
	}

	public EnumValueList slice(int start)
	{
		return slice(start, Integer.MAX_VALUE);
	}

	/**
	 * Builds a new list and has addRange fill it with the elements from start to end of this one.
	 */
	public EnumValueList slice(int start, int end)
	{
		EnumValueList result = new EnumValueList(end - start);
		result.getUntypedList().addRange(getUntypedList(), start, end);
		return result;
	}

	public EnumValueList sort()
    {
        getUntypedList().sort();
        return this;
    }

	@SuppressWarnings({"unchecked", "rawtypes"})
	public List<EnumValue> toGeneric()
	{
		return new GenericList(this);
	}

	public int unshift(EnumValue elem)
	{
		return getUntypedList().unshift(elem);
	}

	private static EnumValueList empty_ = new EnumValueList(Integer.MIN_VALUE);
}
