/*
 * Keeps GeographyValue objects in the UntypedList that ListBase supplies. Unlike the list of
 * primitive values, it stores items as they are, without boxing. Reads go through
 * NullableObject.getValue and a cast. Java collection access and iteration use a plain GenericList
 * view over the same untyped list.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class GeographyValueList extends ListBase implements Iterable<GeographyValue>
{
    /**
     * Every caller of getEmpty receives this one shared instance.
     */
    private static GeographyValueList empty_ = new GeographyValueList(Integer.MIN_VALUE);

    public GeographyValueList()
    {
        this(4);
    }

    public GeographyValueList(int capacity)
    {
        super(capacity);
    }

    /**
     * Builds a new list from only the GeographyValue items of any ListBase, in order; every other
     * item is dropped, and because instanceof rejects null, so are nulls. A null argument gives an
     * empty list. For example, [GeographyPoint, a float value, GeographyPolygon] gives
     * [GeographyPoint, GeographyPolygon].
     */
    public static GeographyValueList from(ListBase list)
    {
        GeographyValueList geographyValueList = new GeographyValueList();
        if (list != null)
        {
            UntypedList untypedList = list.getUntypedList();
            int length = untypedList.length();
            for (int i = 0; i < length; i++)
            {
                Object item = untypedList.get(i);
                if (item instanceof GeographyValue)
                {
                    // Adds the same object rather than a copy, so the source list and the new list
                    // share their elements.
                    geographyValueList.add((GeographyValue) item);
                }
            }
        }
        return geographyValueList;
    }

    public static GeographyValueList getEmpty()
    {
        return empty_;
    }

    public GeographyValueList add(GeographyValue item)
    {
        getUntypedList().add(item);
        return this;
    }

    public GeographyValueList addAll(GeographyValueList other)
    {
        getUntypedList().addAll(other.getUntypedList());
        return this;
    }

    public GeographyValueList copy()
    {
        // Copies by slicing from index 0 to the end, which builds a new GeographyValueList.
        return slice(0);
    }

    public GeographyValue first()
    {
        Object item = getUntypedList().first();
        return (GeographyValue) NullableObject.getValue(item);
    }

    public GeographyValue get(int index)
    {
        Object item = getUntypedList().get(index);
        return (GeographyValue) NullableObject.getValue(item);
    }

    public boolean includes(GeographyValue item)
    {
        return indexOf(item) != -1;
    }

    public int indexOf(GeographyValue item)
    {
        return indexOf(item, 0);
    }

    public int indexOf(GeographyValue item, int index)
    {
        // The item object itself is passed to the untyped list, which decides how a stored element
        // is matched against it.
        return getUntypedList().indexOf(item, index);
    }

    public void insert(int index, GeographyValue item)
    {
        getUntypedList().insert(index, item);
    }

    public void insertAll(int index, GeographyValueList items)
    {
        getUntypedList().insertAll(index, items.getUntypedList());
    }

    @Override
    public Iterator<GeographyValue> iterator()
    {
        return toGeneric().iterator();
    }

    public GeographyValue last()
    {
        Object item = getUntypedList().last();
        return (GeographyValue) NullableObject.getValue(item);
    }

    public int lastIndexOf(GeographyValue item)
    {
        // Integer.MAX_VALUE is passed as the starting index so that no element lies beyond it and
        // the search covers the whole list.
        return lastIndexOf(item, Integer.MAX_VALUE);
    }

    public int lastIndexOf(GeographyValue item, int index)
    {
        return getUntypedList().lastIndexOf(item, index);
    }

    public GeographyValue pop()
    {
        Object item = getUntypedList().pop();
        return (GeographyValue) NullableObject.getValue(item);
    }

    public int push(GeographyValue item)
    {
        return getUntypedList().push(item);
    }

    public GeographyValueList reverse()
    {
        getUntypedList().reverse();
        return this;
    }

    public void set(int index, GeographyValue item)
    {
        getUntypedList().set(index, item);
    }

    public GeographyValue shift()
    {
        Object item = getUntypedList().shift();
        return (GeographyValue) NullableObject.getValue(item);
    }

    public GeographyValueList slice(int start)
    {
        return slice(start, Integer.MAX_VALUE);
    }

    public GeographyValueList slice(int start, int end)
    {
        // The new list's capacity is end - start, so slice(2, 5) asks for 3. addRange then copies
        // the items in that range from this list's untyped list.
        GeographyValueList result = new GeographyValueList(end - start);
        result.getUntypedList().addRange(getUntypedList(), start, end);
        return result;
    }

    public GeographyValueList sort()
    {
        getUntypedList().sort();
        return this;
    }

    public List<GeographyValue> toGeneric()
    {
        // Uses the base GenericList, whose wrap and unwrap pass items through unchanged. Iteration
        // therefore yields the stored items cast to GeographyValue, without going through
        // NullableObject.getValue.
        return new GenericList<GeographyValue>(this);
    }

    public int unshift(GeographyValue item)
    {
        return getUntypedList().unshift(item);
    }
}
