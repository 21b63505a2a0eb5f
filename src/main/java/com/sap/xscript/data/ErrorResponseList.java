/*
 * Typed list of ErrorResponse objects, used for the nested details of an ErrorResponse and built
 * over ListBase's untyped list. Each operation forwards to that list. Reads unwrap elements with
 * NullableObject.getValue and cast them, and mutators such as add, reverse and sort return this
 * list so calls can be chained. Iteration goes through a java.util.List view made by toGeneric.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class ErrorResponseList extends ListBase implements Iterable<ErrorResponse>
{
    public ErrorResponseList()
    {
    	this(4);
    }

    public ErrorResponseList(int capacity)
    {
    	super(capacity);
    }

	/**
	 * Tolerates null by returning an empty list. It skips every element that is not an
	 * ErrorResponse, including nulls, rather than failing on a cast.
	 */
	static public ErrorResponseList from(ListBase list)
	{
		ErrorResponseList result = new ErrorResponseList();
		
		if (list != null)
		{
			UntypedList untypedList = list.getUntypedList();
			int length = untypedList.length();
			
			for (int i = 0; i < length; ++i)
			{
				Object value = untypedList.get(i);

				if (value instanceof ErrorResponse)
					result.add((ErrorResponse)value);
			}
		}
		
		return result;
	}

	/**
	 * One shared instance is returned on every call.
	 */
	public static ErrorResponseList getEmpty()
	{
		return empty_;
	}

    public ErrorResponseList add(ErrorResponse value)
    {
        getUntypedList().add(value);
        return this;
    }

	public ErrorResponseList addAll(ErrorResponseList values)
	{
		getUntypedList().addAll(values.getUntypedList());
		return this;
	}

    public ErrorResponseList copy()
    {
        return slice(0);
    }

	public ErrorResponse first()
	{
		return (ErrorResponse)NullableObject.getValue(getUntypedList().first());
	}

    public ErrorResponse get(int index)
    {
        return (ErrorResponse)NullableObject.getValue(getUntypedList().get(index));
    }

    /**
     * True when indexOf from position 0 finds the element, that is when it does not return -1.
     */
    public boolean includes(ErrorResponse element)
    {
        return indexOf(element) != -1;
    }

    public int indexOf(ErrorResponse element)
    {
        return indexOf(element, 0);
    }

    public int indexOf(ErrorResponse element, int start)
    {
        return getUntypedList().indexOf(element, start);
    }

	public void insert(int index, ErrorResponse elem)
	{
		getUntypedList().insert(index, elem);
	}

	public void insertAll(int index, ErrorResponseList values)
	{
		getUntypedList().insertAll(index, values.getUntypedList());
	}

	/**
	 * A new GenericList wrapper is created per iterator call.
	 */
	public Iterator<ErrorResponse> iterator()
	{
		return toGeneric().iterator();
	}

	public ErrorResponse last()
	{
		return (ErrorResponse)NullableObject.getValue(getUntypedList().last());
	}

    /**
     * The default start of Integer.MAX_VALUE leaves no index out of the backward search.
     */
    public int lastIndexOf(ErrorResponse element)
    {
        return lastIndexOf(element, Integer.MAX_VALUE);
    }

    public int lastIndexOf(ErrorResponse element, int start)
    {
        return getUntypedList().lastIndexOf(element, start);
    }

	public ErrorResponse pop()
	{
		return (ErrorResponse)NullableObject.getValue(getUntypedList().pop());
	}

	public int push(ErrorResponse elem)
	{
		return getUntypedList().push(elem);
	}

	public ErrorResponseList reverse()
	{
		getUntypedList().reverse();
		return this;
	}

	public void set(int index, ErrorResponse value)
    {
        getUntypedList().set(index, value);
    }

	public ErrorResponse shift()
	{
		return (ErrorResponse)NullableObject.getValue(getUntypedList().shift());
	}

	public ErrorResponseList slice(int start)
	{
		return slice(start, Integer.MAX_VALUE);
	}

	/**
	 * The new list's capacity is end minus start, and addRange adds that range of this list to it.
	 */
	public ErrorResponseList slice(int start, int end)
	{
		ErrorResponseList result = new ErrorResponseList(end - start);
		result.getUntypedList().addRange(getUntypedList(), start, end);
		return result;
	}

	/**
	 * Sorts in place and hands back this same list.
	 */
	public ErrorResponseList sort()
    {
        getUntypedList().sort();
        return this;
    }

	@SuppressWarnings({"unchecked", "rawtypes"})
	public List<ErrorResponse> toGeneric()
	{
		return new GenericList(this);
	}

	public int unshift(ErrorResponse elem)
	{
		return getUntypedList().unshift(elem);
	}

	private static ErrorResponseList empty_ = new ErrorResponseList(Integer.MIN_VALUE);
}
