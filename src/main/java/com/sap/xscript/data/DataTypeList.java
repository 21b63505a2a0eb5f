/*
 * Typed list of DataType items that hands storage and every operation to the untyped list held by
 * ListBase, casting values on the way out. Methods that change the list in place (add, addAll,
 * reverse, sort) return this for chaining, while copy and slice build a new list. getComparer
 * supplies an ordering by type name.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.Comparer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class DataTypeList extends ListBase implements Iterable<DataType>
{

    /**
     * Every getEmpty call returns this one shared instance, so all callers see the same object.
     */
    private static DataTypeList empty_ = new DataTypeList(Integer.MIN_VALUE);

    public DataTypeList()
    {
        this(4);
    }

    public DataTypeList(int capacity)
    {
        super(capacity);
    }

    /**
     * Copies, in order, only the elements that are DataType instances; nulls and other objects are
     * skipped, and a null source yields an empty list.
     */
    public static DataTypeList from(ListBase source)
    {
        DataTypeList result = new DataTypeList();

        if (source != null)
        {
            UntypedList data = source.getUntypedList();
            int length = data.length();
            for (int i = 0; i < length; i++)
            {
                Object value = data.get(i);
                if (value instanceof DataType)
                    result.add((DataType)value);
            }
        }

        return result;
    }

    public static DataTypeList getEmpty()
    {
        return empty_;
    }

    public DataTypeList add(DataType value)
    {
        this.getUntypedList().add(value);
        return this;
    }

    public DataTypeList addAll(DataTypeList values)
    {
        this.getUntypedList().addAll(values.getUntypedList());
        return this;
    }

    public DataTypeList copy()
    {
        return this.slice(0);
    }

    public DataType first()
    {
        return (DataType)NullableObject.getValue(this.getUntypedList().first());
    }

    public DataType get(int index)
    {
        return (DataType)NullableObject.getValue(this.getUntypedList().get(index));
    }

    /**
     * Orders by type name through the shared DataTypeList_SortByName comparer.
     */
    @Override
    public Comparer getComparer()
    {
        return DataTypeList_SortByName.getSingleton();
    }

    /**
     * Unlike get, this returns a stored null directly instead of passing it through
     * NullableObject.getValue.
     */
    DataType getNullable(int index)
    {
        Object value = this.getUntypedList().get(index);
        return (value == null) ? null : (DataType)value;
    }

    /**
     * Relies on indexOf returning -1 when the value is absent.
     */
    public boolean includes(DataType value)
    {
        return this.indexOf(value) != -1;
    }

    public int indexOf(DataType value)
    {
        return this.indexOf(value, 0);
    }

    public int indexOf(DataType value, int from)
    {
        return this.getUntypedList().indexOf(value, from);
    }

    public void insert(int index, DataType value)
    {
        this.getUntypedList().insert(index, value);
    }

    public void insertAll(int index, DataTypeList values)
    {
        this.getUntypedList().insertAll(index, values.getUntypedList());
    }

    /**
     * Each call wraps this list in a new GenericList and iterates over that.
     */
    public Iterator<DataType> iterator()
    {
        return this.toGeneric().iterator();
    }

    public DataType last()
    {
        return (DataType)NullableObject.getValue(this.getUntypedList().last());
    }

    public int lastIndexOf(DataType value)
    {
        // Starts from Integer.MAX_VALUE, the highest possible index, so every position is within
        // the search range.
        return this.lastIndexOf(value, Integer.MAX_VALUE);
    }

    public int lastIndexOf(DataType value, int from)
    {
        return this.getUntypedList().lastIndexOf(value, from);
    }

    public DataType pop()
    {
        return (DataType)NullableObject.getValue(this.getUntypedList().pop());
    }

    public int push(DataType value)
    {
        return this.getUntypedList().push(value);
    }

    public DataTypeList reverse()
    {
        this.getUntypedList().reverse();
        return this;
    }

    public void set(int index, DataType value)
    {
        this.getUntypedList().set(index, value);
    }

    public DataType shift()
    {
        return (DataType)NullableObject.getValue(this.getUntypedList().shift());
    }

    public DataTypeList slice(int from)
    {
        return this.slice(from, Integer.MAX_VALUE);
    }

    public DataTypeList slice(int from, int to)
    {
        // The new list's capacity is to minus from; addRange then copies the range from this list
        // into it.
        DataTypeList result = new DataTypeList(to - from);
        result.getUntypedList().addRange(this.getUntypedList(), from, to);
        return result;
    }

    public DataTypeList sort()
    {
        this.getUntypedList().sort();
        return this;
    }

    public List<DataType> toGeneric()
    {
        return new GenericList<DataType>(this);
    }

    public int unshift(DataType value)
    {
        return this.getUntypedList().unshift(value);
    }
}
