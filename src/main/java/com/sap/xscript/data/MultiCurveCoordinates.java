/*
 * Typed list of CurveCoordinates layered over the UntypedList held by ListBase. Each method
 * forwards to that list, and values read back are unwrapped with NullableObject.getValue before
 * the cast. Mutators such as add, reverse and sort change this list and return it for chaining.
 * slice, copy and from build new lists instead.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class MultiCurveCoordinates extends ListBase implements Iterable<CurveCoordinates>
{
    /**
     * Shared instance built with the Integer.MIN_VALUE hint, returned by getEmpty to every caller.
     */
    private static MultiCurveCoordinates empty_ = new MultiCurveCoordinates(Integer.MIN_VALUE);

    public MultiCurveCoordinates()
    {
        this(4);
    }

    public MultiCurveCoordinates(int hint)
    {
        super(hint);
    }

    /**
     * Copies only elements that are CurveCoordinates and skips the rest, so a source of 5 items
     * holding 2 curves gives a list of 2; a null source gives an empty list.
     */
    public static MultiCurveCoordinates from(ListBase iterable)
    {
        MultiCurveCoordinates result = new MultiCurveCoordinates();

        if (iterable != null)
        {
            UntypedList untyped = iterable.getUntypedList();
            int length = untyped.length();

            for (int index = 0; index < length; index++)
            {
                Object element = untyped.get(index);

                if (element instanceof CurveCoordinates)
                {
                    result.add((CurveCoordinates) element);
                }
            }
        }

        return result;
    }

    public static MultiCurveCoordinates getEmpty()
    {
        return empty_;
    }

    public MultiCurveCoordinates add(CurveCoordinates value)
    {
        getUntypedList().add(value);

        return this;
    }

    public MultiCurveCoordinates addAll(MultiCurveCoordinates other)
    {
        getUntypedList().addAll(other.getUntypedList());

        return this;
    }

    public MultiCurveCoordinates copy()
    {
        // Equals slice(0, Integer.MAX_VALUE): a new list with every element, leaving this one
        // untouched.
        return slice(0);
    }

    public CurveCoordinates first()
    {
        return (CurveCoordinates) NullableObject.getValue(getUntypedList().first());
    }

    public CurveCoordinates get(int index)
    {
        return (CurveCoordinates) NullableObject.getValue(getUntypedList().get(index));
    }

    public boolean includes(CurveCoordinates value)
    {
        // Relies on indexOf returning -1 when the value is absent.
        return indexOf(value) != -1;
    }

    public int indexOf(CurveCoordinates value)
    {
        return indexOf(value, 0);
    }

    public int indexOf(CurveCoordinates value, int start)
    {
        return getUntypedList().indexOf(value, start);
    }

    public void insert(int start, CurveCoordinates other)
    {
        getUntypedList().insert(start, other);
    }

    public void insertAll(int start, MultiCurveCoordinates other)
    {
        getUntypedList().insertAll(start, other.getUntypedList());
    }

    /**
     * Iterates through a GenericList view built over this list on each call.
     */
    public Iterator<CurveCoordinates> iterator()
    {
        return toGeneric().iterator();
    }

    public CurveCoordinates last()
    {
        return (CurveCoordinates) NullableObject.getValue(getUntypedList().last());
    }

    public int lastIndexOf(CurveCoordinates value)
    {
        // Integer.MAX_VALUE as the end bound lets the backward search cover the whole list.
        return lastIndexOf(value, Integer.MAX_VALUE);
    }

    public int lastIndexOf(CurveCoordinates value, int end)
    {
        return getUntypedList().lastIndexOf(value, end);
    }

    public CurveCoordinates pop()
    {
        return (CurveCoordinates) NullableObject.getValue(getUntypedList().pop());
    }

    public int push(CurveCoordinates item)
    {
        return getUntypedList().push(item);
    }

    public MultiCurveCoordinates reverse()
    {
        getUntypedList().reverse();

        return this;
    }

    public void set(int index, CurveCoordinates value)
    {
        getUntypedList().set(index, value);
    }

    public CurveCoordinates shift()
    {
        return (CurveCoordinates) NullableObject.getValue(getUntypedList().shift());
    }

    public MultiCurveCoordinates slice(int start)
    {
        return slice(start, Integer.MAX_VALUE);
    }

    public MultiCurveCoordinates slice(int start, int end)
    {
        // The capacity hint is end minus start, for example 3 for slice(1, 4); addRange then
        // copies the elements between those bounds.
        MultiCurveCoordinates result = new MultiCurveCoordinates(end - start);

        result.getUntypedList().addRange(getUntypedList(), start, end);

        return result;
    }

    public MultiCurveCoordinates sort()
    {
        getUntypedList().sort();

        return this;
    }

    public List<CurveCoordinates> toGeneric()
    {
        return new GenericList<CurveCoordinates>(this);
    }

    public int unshift(CurveCoordinates item)
    {
        return getUntypedList().unshift(item);
    }
}
