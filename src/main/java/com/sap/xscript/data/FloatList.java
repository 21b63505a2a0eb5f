/*
 * Keeps float values in a list by storing each one boxed as a FloatValue inside the UntypedList
 * that ListBase supplies. Methods that write wrap the float with FloatValue.of before handing it
 * to the untyped list. Methods that read unbox it through FloatValue.getFloat, which checks the
 * item's type first. Java collection access and for-each loops go through a GenericList.OfFloat
 * view, which reads and writes this same untyped list rather than a copy.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class FloatList extends ListBase implements Iterable<Float>
{
    /**
     * Every caller of getEmpty receives this one shared instance.
     */
    private static FloatList empty_ = new FloatList(Integer.MIN_VALUE);

    public FloatList()
    {
        this(4);
    }

    public FloatList(int capacity)
    {
        super(capacity);
    }

    /**
     * Builds a new list from only the FloatValue items of any ListBase, keeping their order and
     * dropping every other item, null items included. A null argument gives an empty list. For
     * example, items [FloatValue 1.5, a non-float value, FloatValue 2.0] give [1.5, 2.0].
     */
    public static FloatList from(ListBase list)
    {
        FloatList floatList = new FloatList();
        if (list != null)
        {
            UntypedList untypedList = list.getUntypedList();
            int length = untypedList.length();
            for (int i = 0; i < length; i++)
            {
                Object item = untypedList.get(i);
                if (item instanceof FloatValue)
                {
                    // Each value is unboxed and then boxed again through add, which creates a new
                    // FloatValue, so the result does not share box objects with the source.
                    floatList.add(FloatValue.getFloat(item));
                }
            }
        }
        return floatList;
    }

    public static FloatList getEmpty()
    {
        return empty_;
    }

    public FloatList add(float item)
    {
        getUntypedList().add(FloatValue.of(item));
        return this;
    }

    public FloatList addAll(FloatList other)
    {
        getUntypedList().addAll(other.getUntypedList());
        return this;
    }

    /**
     * Copies by slicing from index 0 to the end, which builds a new FloatList.
     */
    public FloatList copy()
    {
        return slice(0);
    }

    public float first()
    {
        Object item = getUntypedList().first();
        return FloatValue.getFloat(item);
    }

    public float get(int index)
    {
        Object item = getUntypedList().get(index);
        return FloatValue.getFloat(item);
    }

    public boolean includes(float item)
    {
        // indexOf searches for a newly created FloatValue, so a match can only come from the
        // untyped list comparing values; the new box can never be one of the stored objects.
        return indexOf(item) != -1;
    }

    public int indexOf(float item)
    {
        return indexOf(item, 0);
    }

    public int indexOf(float item, int index)
    {
        return getUntypedList().indexOf(FloatValue.of(item), index);
    }

    public void insert(int index, float item)
    {
        getUntypedList().insert(index, FloatValue.of(item));
    }

    public void insertAll(int index, FloatList items)
    {
        getUntypedList().insertAll(index, items.getUntypedList());
    }

    @Override
    public Iterator<Float> iterator()
    {
        return toGeneric().iterator();
    }

    public float last()
    {
        Object item = getUntypedList().last();
        return FloatValue.getFloat(item);
    }

    public int lastIndexOf(float item)
    {
        // Integer.MAX_VALUE is passed as the starting index so that no element lies beyond it and
        // the search covers the whole list.
        return lastIndexOf(item, Integer.MAX_VALUE);
    }

    public int lastIndexOf(float item, int index)
    {
        return getUntypedList().lastIndexOf(FloatValue.of(item), index);
    }

    public float pop()
    {
        Object item = getUntypedList().pop();
        return FloatValue.getFloat(item);
    }

    public int push(float item)
    {
        return getUntypedList().push(FloatValue.of(item));
    }

    public FloatList reverse()
    {
        getUntypedList().reverse();
        return this;
    }

    public void set(int index, float item)
    {
        getUntypedList().set(index, FloatValue.of(item));
    }

    public float shift()
    {
        Object item = getUntypedList().shift();
        return FloatValue.getFloat(item);
    }

    public FloatList slice(int start)
    {
        return slice(start, Integer.MAX_VALUE);
    }

    /**
     * The new list's capacity is end - start, so slice(1, 4) asks for 3. addRange then copies the
     * items in that range from this list's untyped list.
     */
    public FloatList slice(int start, int end)
    {
        FloatList result = new FloatList(end - start);
        result.getUntypedList().addRange(getUntypedList(), start, end);
        return result;
    }

    public FloatList sort()
    {
        getUntypedList().sort();
        return this;
    }

    /**
     * Returns a live view: writes through the returned List change this FloatList, and reads show
     * its current contents.
     */
    public List<Float> toGeneric()
    {
        return new GenericList.OfFloat(this);
    }

    public int unshift(float item)
    {
        return getUntypedList().unshift(FloatValue.of(item));
    }
}
