/*
 * List of DataValue items over ListBase's untyped list, carrying its own list DataType that starts
 * as the list-of-OBJECT type and can be replaced with withType or withItemType. Elements may be
 * null: get, first, last, pop and shift cast stored values directly, while getRequired passes them
 * through NullableObject.getValue. Equality between lists is checked item by item through
 * DataEquality, and iteration is offered with or without nulls.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.IntMath;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class DataValueList extends ListBase implements Iterable<DataValue>
{

    /**
     * listOf applied to OBJECT gives DATA_VALUE_LIST (76), since OBJECT is neither complex nor
     * entity. This field must stay above empty_, because empty_'s my_type initializer reads TYPE_
     * during class setup and would see null if the order were swapped.
     */
    private static DataType TYPE_ = DataType.listOf(DataType.forCode(DataType.OBJECT));
    private static DataValueList empty_ = new DataValueList(Integer.MIN_VALUE);

    /**
     * Per-instance list type; every new list starts out with the shared TYPE_ object.
     */
    private DataType my_type = TYPE();

    public DataValueList()
    {
        this(4);
    }

    public DataValueList(int capacity)
    {
        super(capacity);
    }

    private static DataType TYPE()
    {
        return TYPE_;
    }

    /**
     * Two nulls are equal, and a null never equals a list. Lists of different length are unequal
     * without comparing any items, and the loop stops at the first pair that DataEquality rejects.
     */
    public static boolean equal(DataValueList a, DataValueList b)
    {
        boolean result = false;

        if ((a == null) || (b == null))
        {
            result = ((a == null) == (b == null));
        }
        else
        {
            int length = a.length();
            if (length == b.length())
            {
                result = true;
                for (int i = 0; i < length; i++)
                {
                    DataValue aa = a.get(i);
                    DataValue bb = b.get(i);
                    if (!DataEquality.getSingleton().equal(aa, bb))
                    {
                        result = false;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Keeps, in order, only the DataValue instances, so nulls in the source are dropped; a null
     * source gives an empty list.
     */
    public static DataValueList from(ListBase source)
    {
        DataValueList result = new DataValueList();

        if (source != null)
        {
            UntypedList data = source.getUntypedList();
            int length = data.length();
            for (int i = 0; i < length; i++)
            {
                Object value = data.get(i);
                if (value instanceof DataValue)
                    result.add((DataValue)value);
            }
        }

        return result;
    }

    public static DataValueList getEmpty()
    {
        return empty_;
    }

    private DataType getMy_type()
    {
        return this.my_type;
    }

    private void setMy_type(DataType value_)
    {
        my_type = value_;
    }

    public DataValueList add(DataValue value)
    {
        this.getUntypedList().add(value);
        return this;
    }

    public DataValueList addAll(DataValueList values)
    {
        this.getUntypedList().addAll(values.getUntypedList());
        return this;
    }

    public DataValueList copy()
    {
        return this.slice(0);
    }

    /**
     * The default iteration skips nulls; withNulls includes them.
     */
    public DataValueList_IteratorWithoutNulls defaultIterator()
    {
        return this.withoutNulls();
    }

    public DataValue first()
    {
        return (DataValue)this.getUntypedList().first();
    }

    public DataValue get(int index)
    {
        return (DataValue)this.getUntypedList().get(index);
    }

    @Override
    public DataType getDataType()
    {
        return this.getMy_type();
    }

    public DataValue getRequired(int index)
    {
        return (DataValue)NullableObject.getValue(this.get(index));
    }

    public boolean includes(DataValue value)
    {
        return this.indexOf(value) != -1;
    }

    public int indexOf(DataValue value)
    {
        return this.indexOf(value, 0);
    }

    public int indexOf(DataValue value, int from)
    {
        return this.getUntypedList().indexOf(value, from);
    }

    public void insert(int index, DataValue value)
    {
        this.getUntypedList().insert(index, value);
    }

    public void insertAll(int index, DataValueList values)
    {
        this.getUntypedList().insertAll(index, values.getUntypedList());
    }

    public Iterator<DataValue> iterator()
    {
        return this.toGeneric().iterator();
    }

    public DataValue last()
    {
        return (DataValue)this.getUntypedList().last();
    }

    public int lastIndexOf(DataValue value)
    {
        return this.lastIndexOf(value, Integer.MAX_VALUE);
    }

    public int lastIndexOf(DataValue value, int from)
    {
        return this.getUntypedList().lastIndexOf(value, from);
    }

    public DataValue pop()
    {
        return (DataValue)this.getUntypedList().pop();
    }

    public int push(DataValue value)
    {
        return this.getUntypedList().push(value);
    }

    public DataValueList reverse()
    {
        this.getUntypedList().reverse();
        return this;
    }

    public void set(int index, DataValue value)
    {
        this.getUntypedList().set(index, value);
    }

    public DataValue shift()
    {
        return (DataValue)this.getUntypedList().shift();
    }

    public DataValueList slice(int from)
    {
        return this.slice(from, Integer.MAX_VALUE);
    }

    public DataValueList slice(int from, int to)
    {
        // The capacity is clamped to the current length: slice(2) on five items asks for
        // min(Integer.MAX_VALUE, 5) - 2 = 3 slots, and addRange then copies the range.
        DataValueList result = new DataValueList(IntMath.min(to, this.length()) - from);
        result.getUntypedList().addRange(this.getUntypedList(), from, to);
        return result;
    }

    public DataValueList sort()
    {
        this.getUntypedList().sort();
        return this;
    }

    public List<DataValue> toGeneric()
    {
        return new GenericList<DataValue>(this);
    }

    public int unshift(DataValue value)
    {
        return this.getUntypedList().unshift(value);
    }

    public DataValueList withItemType(DataType dataType)
    {
        // Replaces the type with listOf the item, so a complex item type gives COMPLEX_VALUE_LIST
        // (74) and an INT item gives DATA_VALUE_LIST (76). Like withType, it changes this list and
        // returns it for chaining.
        this.setMy_type(DataType.listOf(dataType));
        return this;
    }

    public DataValueList_IteratorWithNulls withNulls()
    {
        // Each call returns a fresh iterator that starts at index 0.
        return new DataValueList_IteratorWithNulls(this);
    }

    public DataValueList withType(DataType dataType)
    {
        // Sets the type exactly as given, without checking that it is a list type or that it
        // matches the items.
        this.setMy_type(dataType);
        return this;
    }

    public DataValueList_IteratorWithoutNulls withoutNulls()
    {
        return new DataValueList_IteratorWithoutNulls(this);
    }


}
