/*
 * Wraps an untyped list as a typed sequence of JsonContentFrame entries. It offers list operations
 * (get, set, insert, slice, sort) and stack and queue operations (push, pop, shift, unshift), most
 * of which delegate to the untyped list kept by ListBase. JsonContentStream uses it as the stack
 * of open arrays and objects: it adds a frame when a bracket opens, reads the top with last and
 * removes it with pop. Reads pass through NullableObject.getValue before the cast to
 * JsonContentFrame.
 */
package com.sap.xscript.json;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;
import com.sap.xscript.data.GenericList;
import com.sap.xscript.data.ListBase;

import java.util.Iterator;
import java.util.List;

class JsonContentStack extends ListBase implements Iterable<JsonContentFrame>
{
    private static JsonContentStack empty_ = new JsonContentStack(Integer.MIN_VALUE);
    public JsonContentStack()
    {
        super(4);
    }
    public JsonContentStack(int capacity)
    {
        super(capacity);
    }
    /**
     * Builds a new stack from any list, keeping only the entries that are JsonContentFrame
     * instances, in their order. A null list gives an empty stack, and any other entry, including
     * a null, is dropped.
     */
    public static JsonContentStack from(ListBase list)
    {
        JsonContentStack result = new JsonContentStack();
        if (list != null)
        {
            UntypedList untyped = list.getUntypedList();
            int length = untyped.length();
            for (int index = 0; index < length; index++)
            {
                Object entry = untyped.get(index);
                if (entry instanceof JsonContentFrame)
                {
                    result.add((JsonContentFrame)entry);
                }
            }
        }
        return result;
    }
    public static JsonContentStack getEmpty()
    {
        return empty_;
    }
    /**
     * Appends to the end, which is the top as seen by last and pop, and returns this so calls can
     * chain.
     */
    public JsonContentStack add(JsonContentFrame entry)
    {
        getUntypedList().add(entry);
        return this;
    }
    public JsonContentStack addAll(JsonContentStack list)
    {
        getUntypedList().addAll(list.getUntypedList());
        return this;
    }
    /**
     * Copies by slicing from index 0 to the end, so the result is a new stack object holding the
     * same frames.
     */
    public JsonContentStack copy()
    {
        return slice(0);
    }
    public JsonContentFrame first()
    {
        Object entry = getUntypedList().first();
        return (JsonContentFrame)NullableObject.getValue(entry);
    }
    public JsonContentFrame get(int index)
    {
        Object entry = getUntypedList().get(index);
        return (JsonContentFrame)NullableObject.getValue(entry);
    }
    public boolean includes(JsonContentFrame entry)
    {
        return indexOf(entry) != -1;
    }
    public int indexOf(JsonContentFrame entry)
    {
        return indexOf(entry, 0);
    }
    public int indexOf(JsonContentFrame entry, int fromIndex)
    {
        return getUntypedList().indexOf(entry, fromIndex);
    }
    public void insert(int index, JsonContentFrame entry)
    {
        getUntypedList().insert(index, entry);
    }
    public void insertAll(int index, JsonContentStack list)
    {
        getUntypedList().insertAll(index, list.getUntypedList());
    }
    public Iterator<JsonContentFrame> iterator()
    {
        return toGeneric().iterator();
    }
    public JsonContentFrame last()
    {
        Object entry = getUntypedList().last();
        return (JsonContentFrame)NullableObject.getValue(entry);
    }
    /**
     * Integer.MAX_VALUE as the start position means that no entry is excluded from the backward
     * search.
     */
    public int lastIndexOf(JsonContentFrame entry)
    {
        return lastIndexOf(entry, Integer.MAX_VALUE);
    }
    public int lastIndexOf(JsonContentFrame entry, int fromIndex)
    {
        return getUntypedList().lastIndexOf(entry, fromIndex);
    }
    public JsonContentFrame pop()
    {
        Object entry = getUntypedList().pop();
        return (JsonContentFrame)NullableObject.getValue(entry);
    }
    public int push(JsonContentFrame entry)
    {
        return getUntypedList().push(entry);
    }
    /**
     * Reverses in place and returns this rather than a new stack; sort below behaves the same way.
     */
    public JsonContentStack reverse()
    {
        getUntypedList().reverse();
        return this;
    }
    public void set(int index, JsonContentFrame entry)
    {
        getUntypedList().set(index, entry);
    }
    public JsonContentFrame shift()
    {
        Object entry = getUntypedList().shift();
        return (JsonContentFrame)NullableObject.getValue(entry);
    }
    /**
     * Integer.MAX_VALUE as the end takes every entry from start to the end of the list.
     */
    public JsonContentStack slice(int start)
    {
        return slice(start, Integer.MAX_VALUE);
    }
    /**
     * Fills a new stack with the entries from start up to end through addRange, sizing its
     * capacity from end - start.
     */
    public JsonContentStack slice(int start, int end)
    {
        JsonContentStack slice = new JsonContentStack(end - start);
        slice.getUntypedList().addRange(getUntypedList(), start, end);
        return slice;
    }
    public JsonContentStack sort()
    {
        getUntypedList().sort();
        return this;
    }
    /**
     * Returns a List built on this stack through GenericList; the unchecked warning is suppressed
     * for that generic wrapping.
     */
    @SuppressWarnings("unchecked")
    public List<JsonContentFrame> toGeneric()
    {
        return new GenericList<JsonContentFrame>(this);
    }
    public int unshift(JsonContentFrame entry)
    {
        return getUntypedList().unshift(entry);
    }
}
