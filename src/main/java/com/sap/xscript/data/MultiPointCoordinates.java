/*
 * Typed list of PointCoordinates layered over the UntypedList held by ListBase. Each method
 * forwards to that list, and values read back are unwrapped with NullableObject.getValue before
 * the cast. Mutators such as add, reverse and sort change this list and return it for chaining.
 * slice, copy and from build new lists instead.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class MultiPointCoordinates extends ListBase implements Iterable<PointCoordinates>
{
    /**
     * Shared instance built with the Integer.MIN_VALUE hint, returned by getEmpty to every caller.
     */
    private static MultiPointCoordinates empty_ = new MultiPointCoordinates(Integer.MIN_VALUE);

    public MultiPointCoordinates()
    {
        this(4);
    }

    public MultiPointCoordinates(int hint)
    {
        super(hint);
    }

    /**
     * Keeps only elements that are PointCoordinates, so a source holding 3 points and 1 other
     * value gives 3 entries; a null source gives an empty list.
     */
    public static MultiPointCoordinates from(ListBase iterable)
    {
        MultiPointCoordinates result = new MultiPointCoordinates();

        if (iterable != null)
        {
            UntypedList untyped = iterable.getUntypedList();
            int length = untyped.length();

            for (int index = 0; index < length; index++)
            {
                Object element = untyped.get(index);

                if (element instanceof PointCoordinates)
                {
                    result.add((PointCoordinates) element);
                }
            }
        }

        return result;
    }

    public static MultiPointCoordinates getEmpty()
    {
        return empty_;
    }

    public MultiPointCoordinates add(PointCoordinates value)
    {
        getUntypedList().add(value);

        return this;
    }

    public MultiPointCoordinates addAll(MultiPointCoordinates other)
    {
        getUntypedList().addAll(other.getUntypedList());

        return this;
    }

    public MultiPointCoordinates copy()
    {
        // Equals slice(0, Integer.MAX_VALUE): a new list with every element, leaving this one
        // untouched.
        return slice(0);
    }

    public PointCoordinates first()
    {
        return (PointCoordinates) NullableObject.getValue(getUntypedList().first());
    }

    public PointCoordinates get(int index)
    {
        return (PointCoordinates) NullableObject.getValue(getUntypedList().get(index));
    }

    public boolean includes(PointCoordinates value)
    {
        // Relies on indexOf returning -1 when the value is absent.
        return indexOf(value) != -1;
    }

    public int indexOf(PointCoordinates value)
    {
        return indexOf(value, 0);
    }

    public int indexOf(PointCoordinates value, int start)
    {
        return getUntypedList().indexOf(value, start);
    }

    public void insert(int start, PointCoordinates other)
    {
        getUntypedList().insert(start, other);
    }

    public void insertAll(int start, MultiPointCoordinates other)
    {
        getUntypedList().insertAll(start, other.getUntypedList());
    }

    public Iterator<PointCoordinates> iterator()
    {
        // Iterates through a GenericList view built over this list on each call.
        return toGeneric().iterator();
    }

    public PointCoordinates last()
    {
        return (PointCoordinates) NullableObject.getValue(getUntypedList().last());
    }

    public int lastIndexOf(PointCoordinates value)
    {
        // Integer.MAX_VALUE as the end bound lets the backward search cover the whole list.
        return lastIndexOf(value, Integer.MAX_VALUE);
    }

    public int lastIndexOf(PointCoordinates value, int end)
    {
        return getUntypedList().lastIndexOf(value, end);
    }

    public PointCoordinates pop()
    {
        return (PointCoordinates) NullableObject.getValue(getUntypedList().pop());
    }

    public int push(PointCoordinates item)
    {
        return getUntypedList().push(item);
    }

    public MultiPointCoordinates reverse()
    {
        getUntypedList().reverse();

        return this;
    }

    public void set(int index, PointCoordinates value)
    {
        getUntypedList().set(index, value);
    }

    public PointCoordinates shift()
    {
        return (PointCoordinates) NullableObject.getValue(getUntypedList().shift());
    }

    public MultiPointCoordinates slice(int start)
    {
        return slice(start, Integer.MAX_VALUE);
    }

    public MultiPointCoordinates slice(int start, int end)
    {
        // The capacity hint is end minus start, for example 2 for slice(3, 5); addRange then
        // copies the elements between those bounds.
        MultiPointCoordinates result = new MultiPointCoordinates(end - start);

        result.getUntypedList().addRange(getUntypedList(), start, end);

        return result;
    }

    public MultiPointCoordinates sort()
    {
        getUntypedList().sort();

        return this;
    }

    public List<PointCoordinates> toGeneric()
    {
        return new GenericList<PointCoordinates>(this);
    }

    public int unshift(PointCoordinates item)
    {
        return getUntypedList().unshift(item);
    }
}
