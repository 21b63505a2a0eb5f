/*
 * A typed list of ComplexValue items that hands storage and every operation to the untyped list
 * held by ListBase, casting items as they are read. Each instance also carries a DataType: the
 * instance initializer sets it to a list-of-object type, and withType or withItemType can replace
 * it. There are two iterator styles. withNulls visits every slot, while withoutNulls and
 * defaultIterator skip null slots. iterator() instead walks a GenericList view. Static helpers
 * compare two lists item by item and build a list by filtering another list's items.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.IntMath;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class ComplexValueList extends ListBase implements Iterable<ComplexValue> {
    /**
     * Every instance starts with this data type; TYPE() only returns it.
     */
    private static DataType TYPE_ = DataType.listOf(DataType.forCode(DataType.OBJECT));

    /**
     * getEmpty returns this one shared instance on every call.
     */
    private static ComplexValueList empty_ = new ComplexValueList(Integer.MIN_VALUE);

    {
        // This runs before each constructor body. my_type is declared later with no initializer of
        // its own, so this value stays until withType or withItemType replaces it.
        my_type = TYPE();
    }

    public ComplexValueList() {
        this(4);
    }

    public ComplexValueList(int initialCapacity) {
        super(initialCapacity);
    }

    private static DataType TYPE() {
        return TYPE_;
    }

    /**
     * Two null lists are equal, one null list is not, and lists of different length are not.
     * Otherwise slots are compared in order, stopping at the first mismatch. Two null slots count
     * as equal, so [x, null] equals [x, null], but [x, null] and [x, y] differ.
     */
    public static boolean equal(ComplexValueList a, ComplexValueList b) {
        boolean areEqual = false;
        if (a != null && b != null) {
            int length = a.length();
            if (length == b.length()) {
                areEqual = true;
                for (int i = 0; i < length; ++i) {
                    ComplexValue a_i = a.get(i);
                    ComplexValue b_i = b.get(i);
                    if (a_i != null && b_i != null) {
                        // This overwrites areEqual instead of combining it, which works only
                        // because the loop breaks as soon as it turns false.
                        areEqual = ComplexValue.equal(a_i, b_i);
                    } else if ((a_i == null) != (b_i == null)) {
                        areEqual = false;
                    }

                    if (!areEqual)
                        break;
                }
            }
        } else if ((a == null) != (b == null)) {
            areEqual = false;
        } else {
            areEqual = true;
        }

        return areEqual;
    }

    /**
     * A null source gives a new empty list, not the shared one. Items that are not ComplexValue,
     * including null slots, are dropped, so a source of [v, "s", null] yields [v].
     */
    public static ComplexValueList from(ListBase list) {
        ComplexValueList result = new ComplexValueList();
        if (list == null)
            return result;
        UntypedList untypedList = list.getUntypedList();
        int length = untypedList.length();
        for (int i = 0; i < length; ++i) {
            Object item = untypedList.get(i);
            if (item instanceof ComplexValue)
                result.add((ComplexValue) item);
        }
        return result;
    }

    public static ComplexValueList getEmpty() {
        return empty_;
    }

    private DataType getMy_type() {
        return my_type;
    }

    private void setMy_type(DataType my_type) {
        this.my_type = my_type;
    }

    public ComplexValueList add(ComplexValue item) {
        getUntypedList().add(item);
        return this;
    }

    public ComplexValueList addAll(ComplexValueList items) {
        getUntypedList().addAll(items.getUntypedList());
        return this;
    }

    /**
     * slice(0) runs to Integer.MAX_VALUE, so the copy is a new list holding every item.
     */
    public ComplexValueList copy() {
        return slice(0);
    }

    /**
     * Default iteration skips null slots.
     */
    public ComplexValueList_IteratorWithoutNulls defaultIterator() {
        return withoutNulls();
    }

    public ComplexValue first() {
        return (ComplexValue) getUntypedList().first();
    }

    public ComplexValue get(int index) {
        return (ComplexValue) getUntypedList().get(index);
    }

    public DataType getDataType() {
        return getMy_type();
    }

    /**
     * Unlike get, this passes the item through NullableObject.getValue before the cast.
     */
    public ComplexValue getRequired(int index) {
        return (ComplexValue) NullableObject.getValue(get(index));
    }

    /**
     * Depends on indexOf reporting -1 when the item is absent.
     */
    public boolean includes(ComplexValue item) {
        return indexOf(item) != -1;
    }

    public int indexOf(ComplexValue item) {
        return indexOf(item, 0);
    }

    public int indexOf(ComplexValue item, int startIndex) {
        return getUntypedList().indexOf(item, startIndex);
    }

    public void insert(int index, ComplexValue item) {
        getUntypedList().insert(index, item);
    }

    public void insertAll(int index, ComplexValueList items) {
        getUntypedList().insertAll(index, items.getUntypedList());
    }

    /**
     * Each call wraps this list in a new GenericList and iterates through that wrapper.
     */
    public java.util.Iterator<ComplexValue> iterator() {
        return toGeneric().iterator();
    }

    public ComplexValue last() {
        return (ComplexValue) getUntypedList().last();
    }

    public int lastIndexOf(ComplexValue item) {
        // Uses Integer.MAX_VALUE, the largest int, as the start index, so the start sits past any
        // real index.
        return lastIndexOf(item, Integer.MAX_VALUE);
    }

    public int lastIndexOf(ComplexValue item, int startIndex) {
        return getUntypedList().lastIndexOf(item, startIndex);
    }

    public ComplexValue pop() {
        return (ComplexValue) getUntypedList().pop();
    }

    public int push(ComplexValue item) {
        return getUntypedList().push(item);
    }

    public ComplexValueList reverse() {
        getUntypedList().reverse();
        return this;
    }

    public void set(int index, ComplexValue item) {
        getUntypedList().set(index, item);
    }

    public ComplexValue shift() {
        return (ComplexValue) getUntypedList().shift();
    }

    public ComplexValueList slice(int start) {
        // Passes Integer.MAX_VALUE as the end, above any real index.
        return slice(start, Integer.MAX_VALUE);
    }

    public ComplexValueList slice(int start, int end) {
        // Capacity is end minus start, with end cut to this list's length; for example, slice(2, 5)
        // of a longer list requests 3.
        ComplexValueList result = new ComplexValueList(IntMath.min(end, length()) - start);
        result.getUntypedList().addRange(getUntypedList(), start, end);
        return result;
    }

    public ComplexValueList sort() {
        getUntypedList().sort();
        return this;
    }

    public java.util.List<ComplexValue> toGeneric() {
        return new GenericList<ComplexValue>(this);
    }

    public int unshift(ComplexValue item) {
        return getUntypedList().unshift(item);
    }

    /**
     * Wraps the given item type in a list type, so withItemType(t) sets list-of-t, whereas
     * withType stores its argument unchanged. Both change this list's type and return this.
     */
    public ComplexValueList withItemType(DataType type) {
        setMy_type(DataType.listOf(type));
        return this;
    }

    /**
     * Each call makes a fresh iterator that starts at index 0.
     */
    public ComplexValueList_IteratorWithNulls withNulls() {
        return new ComplexValueList_IteratorWithNulls(this);
    }

    public ComplexValueList withType(DataType type) {
        setMy_type(type);
        return this;
    }

    public ComplexValueList_IteratorWithoutNulls withoutNulls() {
        return new ComplexValueList_IteratorWithoutNulls(this);
    }

    private DataType my_type;
}
