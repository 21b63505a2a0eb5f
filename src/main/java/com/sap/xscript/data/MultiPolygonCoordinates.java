/*
 * Typed list of PolygonCoordinates layered over the UntypedList held by ListBase. Each method
 * forwards to that list, and values read back are unwrapped with NullableObject.getValue before
 * the cast. Mutators such as add, reverse and sort change this list and return it for chaining.
 * slice, copy and from build new lists instead.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class MultiPolygonCoordinates extends ListBase implements Iterable<PolygonCoordinates>
{
    /**
     * Shared instance built with the Integer.MIN_VALUE hint, returned by getEmpty to every caller.
     */
    private static MultiPolygonCoordinates empty_ = new MultiPolygonCoordinates(Integer.MIN_VALUE);

    public MultiPolygonCoordinates()
    {
        this(4);
    }

    public MultiPolygonCoordinates(int hint)
    {
        super(hint);
    }

    /**
     * Keeps only elements that are PolygonCoordinates and drops any other value, so the result
     * never exceeds the source length; a null source gives an empty list.
     */
    public static MultiPolygonCoordinates from(ListBase iterable)
    {
        MultiPolygonCoordinates result = new MultiPolygonCoordinates();

        if (iterable != null)
        {
            UntypedList untyped = iterable.getUntypedList();
            int length = untyped.length();

            for (int index = 0; index < length; index++)
            {
                Object element = untyped.get(index);

                if (element instanceof PolygonCoordinates)
                {
                    result.add((PolygonCoordinates) element);
                }
            }
        }

        return result;
    }

    public static MultiPolygonCoordinates getEmpty()
    {
        return empty_;
    }

    public MultiPolygonCoordinates add(PolygonCoordinates value)
    {
        getUntypedList().add(value);

        return this;
    }

    public MultiPolygonCoordinates addAll(MultiPolygonCoordinates other)
    {
        getUntypedList().addAll(other.getUntypedList());

        return this;
    }

    public MultiPolygonCoordinates copy()
    {
        // Equals slice(0, Integer.MAX_VALUE): a new list with every element, leaving this one
        // untouched.
        return slice(0);
    }

    public PolygonCoordinates first()
    {
        return (PolygonCoordinates) NullableObject.getValue(getUntypedList().first());
    }

    public PolygonCoordinates get(int index)
    {
        return (PolygonCoordinates) NullableObject.getValue(getUntypedList().get(index));
    }

    public boolean includes(PolygonCoordinates value)
    {
        // Relies on indexOf returning -1 when the value is absent.
        return indexOf(value) != -1;
    }

    public int indexOf(PolygonCoordinates value)
    {
        return indexOf(value, 0);
    }

    public int indexOf(PolygonCoordinates value, int start)
    {
        return getUntypedList().indexOf(value, start);
    }

    public void insert(int start, PolygonCoordinates other)
    {
        getUntypedList().insert(start, other);
    }

    public void insertAll(int start, MultiPolygonCoordinates other)
    {
        getUntypedList().insertAll(start, other.getUntypedList());
    }

    public Iterator<PolygonCoordinates> iterator()
    {
        // Iterates through a GenericList view built over this list on each call.
        return toGeneric().iterator();
    }

    public PolygonCoordinates last()
    {
        return (PolygonCoordinates) NullableObject.getValue(getUntypedList().last());
    }

    public int lastIndexOf(PolygonCoordinates value)
    {
        // Integer.MAX_VALUE as the end bound lets the backward search cover the whole list.
        return lastIndexOf(value, Integer.MAX_VALUE);
    }

    public int lastIndexOf(PolygonCoordinates value, int end)
    {
        return getUntypedList().lastIndexOf(value, end);
    }

    public PolygonCoordinates pop()
    {
        return (PolygonCoordinates) NullableObject.getValue(getUntypedList().pop());
    }

    public int push(PolygonCoordinates item)
    {
        return getUntypedList().push(item);
    }

    public MultiPolygonCoordinates reverse()
    {
        getUntypedList().reverse();

        return this;
    }

    public void set(int index, PolygonCoordinates value)
    {
        getUntypedList().set(index, value);
    }

    public PolygonCoordinates shift()
    {
        return (PolygonCoordinates) NullableObject.getValue(getUntypedList().shift());
    }

    public MultiPolygonCoordinates slice(int start)
    {
        return slice(start, Integer.MAX_VALUE);
    }

    public MultiPolygonCoordinates slice(int start, int end)
    {
        // The capacity hint is end minus start, for example 4 for slice(0, 4); addRange then
        // copies the elements between those bounds.
        MultiPolygonCoordinates result = new MultiPolygonCoordinates(end - start);

        result.getUntypedList().addRange(getUntypedList(), start, end);

        return result;
    }

    public MultiPolygonCoordinates sort()
    {
        getUntypedList().sort();

        return this;
    }

    public List<PolygonCoordinates> toGeneric()
    {
        return new GenericList<PolygonCoordinates>(this);
    }

    public int unshift(PolygonCoordinates item)
    {
        return getUntypedList().unshift(item);
    }
}
