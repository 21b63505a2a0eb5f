/*
 * General list of arbitrary objects layered over the UntypedList held by ListBase. It offers the
 * same forwarding operations as the typed coordinate lists, but needs no casts, and values read
 * back are only unwrapped with NullableObject.getValue. Mutators return this list for chaining,
 * while slice, copy and from build new lists.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class ObjectList extends ListBase implements Iterable<Object>
{
    /**
     * Shared instance built with the Integer.MIN_VALUE hint, returned by getEmpty to every caller.
     */
    private static ObjectList empty_ = new ObjectList(Integer.MIN_VALUE);

    public ObjectList()
    {
        this(4);
    }

    public ObjectList(int hint)
    {
        super(hint);
    }

    /**
     * Unlike the typed lists, nothing is filtered: each source element is unwrapped and added, so
     * the result has the same length as the source; a null source gives an empty list.
     */
    public static ObjectList from(ListBase iterable)
    {
        ObjectList result = new ObjectList();

        if (iterable != null)
        {
            UntypedList untyped = iterable.getUntypedList();
            int length = untyped.length();

            for (int index = 0; index < length; index++)
            {
                Object element = untyped.get(index);

                result.add(NullableObject.getValue(element));
            }
        }

        return result;
    }

    public static ObjectList getEmpty()
    {
        return empty_;
    }

    public ObjectList add(Object value)
    {
        getUntypedList().add(value);

        return this;
    }

    public ObjectList addAll(ObjectList other)
    {
        getUntypedList().addAll(other.getUntypedList());

        return this;
    }

    public ObjectList copy()
    {
        // Equals slice(0, Integer.MAX_VALUE): a new list with every element, leaving this one
        // untouched.
        return slice(0);
    }

    public Object first()
    {
        return NullableObject.getValue(getUntypedList().first());
    }

    public Object get(int index)
    {
        return NullableObject.getValue(getUntypedList().get(index));
    }

    public boolean includes(Object value)
    {
        // Relies on indexOf returning -1 when the value is absent.
        return indexOf(value) != -1;
    }

    public int indexOf(Object value)
    {
        return indexOf(value, 0);
    }

    public int indexOf(Object value, int start)
    {
        return getUntypedList().indexOf(value, start);
    }

    public void insert(int start, Object other)
    {
        getUntypedList().insert(start, other);
    }

    public void insertAll(int start, ObjectList other)
    {
        getUntypedList().insertAll(start, other.getUntypedList());
    }

    public Iterator<Object> iterator()
    {
        // Iterates through a GenericList view built over this list on each call.
        return toGeneric().iterator();
    }

    public Object last()
    {
        return NullableObject.getValue(getUntypedList().last());
    }

    public int lastIndexOf(Object value)
    {
        // Integer.MAX_VALUE as the end bound lets the backward search cover the whole list.
        return lastIndexOf(value, Integer.MAX_VALUE);
    }

    public int lastIndexOf(Object value, int end)
    {
        return getUntypedList().lastIndexOf(value, end);
    }

    public Object pop()
    {
        return NullableObject.getValue(getUntypedList().pop());
    }

    public int push(Object item)
    {
        return getUntypedList().push(item);
    }

    public ObjectList reverse()
    {
        getUntypedList().reverse();

        return this;
    }

    public void set(int index, Object value)
    {
        getUntypedList().set(index, value);
    }

    public Object shift()
    {
        return NullableObject.getValue(getUntypedList().shift());
    }

    public ObjectList slice(int start)
    {
        return slice(start, Integer.MAX_VALUE);
    }

    public ObjectList slice(int start, int end)
    {
        // The capacity hint is end minus start, for example 2 for slice(4, 6); addRange then
        // copies the elements between those bounds.
        ObjectList result = new ObjectList(end - start);

        result.getUntypedList().addRange(getUntypedList(), start, end);

        return result;
    }

    public ObjectList sort()
    {
        getUntypedList().sort();

        return this;
    }

    public List<Object> toGeneric()
    {
        return new GenericList<Object>(this);
    }

    public int unshift(Object item)
    {
        return getUntypedList().unshift(item);
    }
}
