package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

/**
 * An ordered collection of {@link DataSchema} values.
 *
 * @see DataSchema
 * @see DataSchemaMap
 */
public class DataSchemaList extends ListBase implements Iterable<DataSchema> {
    /**
     * Shared by every getEmpty caller, so items added to it would show up for all of them. It is
     * built with an Integer.MIN_VALUE capacity.
     */
    private static DataSchemaList empty_ = new DataSchemaList(Integer.MIN_VALUE);

    /**
     * Creates an empty list.
     */
    public DataSchemaList() {
        // Default reserved capacity is 4.
        this(4);
    }

    /**
     * Creates an empty list with a reserved storage capacity.
     *
     * @param capacity
     *            the reserved storage capacity
     */
    public DataSchemaList(int capacity) {
        super(capacity);
    }

    /**
     * Copies only DataSchema items, skipping null and other items without error. A null argument
     * yields a new empty list.
     */
    public static DataSchemaList from(ListBase items) {
        DataSchemaList result = new DataSchemaList();
        if (items != null) {
            UntypedList untyped = items.getUntypedList();
            int length = untyped.length();
            for (int index = 0; index < length; index += 1) {
                Object item = untyped.get(index);
                if (item instanceof DataSchema) {
                    DataSchema typedItem = (DataSchema) item;
                    result.add(typedItem);
                }
            }
        }
        return result;
    }

    /**
     * Gets the empty list.
     *
     * @return the empty list
     */
    public static DataSchemaList getEmpty() {
        return empty_;
    }

    /**
     * Appends an item to the list.
     *
     * @param item
     *            the item to be appended
     *
     * @return this list
     */
    public DataSchemaList add(DataSchema item) {
        getUntypedList().add(item);
        return this;
    }

    /**
     * Appends all items of the given list to this list.
     *
     * @param items
     *            the items to be appended
     *
     * @return this list
     */
    public DataSchemaList addAll(DataSchemaList items) {
        // items must not be null, since its untyped list is read directly.
        getUntypedList().addAll(items.getUntypedList());
        return this;
    }

    /**
     * Creates a shallow copy of this list.
     *
     * @return a shallow copy of this list
     */
    public DataSchemaList copy() {
        // Shallow copy: the returned list holds the same DataSchema instances as this one.
        return slice(0);
    }

    /**
     * Gets the first item of the list.
     *
     * @return the first item of the list
     */
    public DataSchema first() {
        return (DataSchema) NullableObject.getValue(getUntypedList().first());
    }

    /**
     * Gets the list item at the specified index.
     *
     * @param index
     *            the index to be retrieved
     *
     * @return the list item at the index
     */
    public DataSchema get(int index) {
        return (DataSchema) NullableObject.getValue(getUntypedList().get(index));
    }

    /**
     * Tests whether the given item is included in this list.
     *
     * @param item
     *            the item to be tested
     *
     * @return true, if the item is included in this list, false otherwise
     */
    public boolean includes(DataSchema item) {
        return indexOf(item) != -1;
    }

    /**
     * Searches this list for the specified item and returns the index of its first occurrence.
     *
     * @param item
     *            the item to be found
     *
     * @return the index of the item, or -1 if the list does not contain the specified item
     *
     * @see #indexOf(DataSchema, int)
     * @see #lastIndexOf(DataSchema)
     */
    public int indexOf(DataSchema item) {
        return indexOf(item, 0);
    }

    /**
     * Searches this list starting at the specified index for the given item and returns the index of its first occurrence.
     *
     * @param item
     *            the item to be found
     * @param startIndex
     *            the index at which the search is to start
     *
     * @return the index of the item, or -1 if the list does not contain the specified item
     *
     * @see #indexOf(DataSchema)
     * @see #lastIndexOf(DataSchema, int)
     */
    public int indexOf(DataSchema item, int startIndex) {
        return getUntypedList().indexOf(item, startIndex);
    }

    /**
     * Inserts a new item at the specified index position.
     *
     * @param index
     *            the index at which the item is to be inserted
     * @param item
     *            the item to be inserted
     *
     * @see #insertAll(int, DataSchemaList)
     */
    public void insert(int index, DataSchema item) {
        getUntypedList().insert(index, item);
    }

    /**
     * Inserts all items of the given list at the specified index position.
     *
     * @param index
     *            the index at which the items are to be inserted
     * @param items
     *            the items to be inserted
     *
     * @see #insert(int, DataSchema)
     */
    public void insertAll(int index, DataSchemaList items) {
        // items must not be null, since its untyped list is read directly.
        getUntypedList().insertAll(index, items.getUntypedList());
    }

    /**
     * @see java.lang.Iterable#iterator()
     */
    public Iterator<DataSchema> iterator() {
        // Wraps this list in a new GenericList on every call.
        return toGeneric().iterator();
    }

    /**
     * Gets the last item of the list.
     *
     * @return the last item of the list
     */
    public DataSchema last() {
        return (DataSchema) NullableObject.getValue(getUntypedList().last());
    }

    /**
     * Searches backwards in this list for the specified item and returns the index of its first occurrence.
     *
     * @param item
     *            the item to be found
     *
     * @return the index of the item, or -1 if the list does not contain the specified item
     *
     * @see #lastIndexOf(DataSchema, int)
     * @see #indexOf(DataSchema)
     */
    public int lastIndexOf(DataSchema item) {
        // A start of Integer.MAX_VALUE makes the backward search cover the whole list.
        return lastIndexOf(item, Integer.MAX_VALUE);
    }

    /**
     * Searches backwards from the specified index in this list for the given item and returns the index of its first occurrence.
     *
     * @param item
     *            the item to be found
     * @param startIndex
     *            the index at which the search is to start
     *
     * @return the index of the item, or -1 if the list does not contain the specified item
     *
     * @see #lastIndexOf(DataSchema)
     * @see #indexOf(DataSchema, int)
     */
    public int lastIndexOf(DataSchema item, int startIndex) {
        return getUntypedList().lastIndexOf(item, startIndex);
    }

    /**
     * Returns the last item of this list and removes it.
     *
     * @return the last item of this list
     *
     * @see #shift()
     */
    public DataSchema pop() {
        return (DataSchema) NullableObject.getValue(getUntypedList().pop());
    }

    /**
     * Appends an item to the list.
     *
     * @param item
     *            the item to be pushed
     */
    public int push(DataSchema item) {
        return getUntypedList().push(item);
    }

    /**
     * Reverses the order of items. After the method returns, the order of items is exactly the opposite as before the call.
     *
     * @return this list
     */
    public DataSchemaList reverse() {
        getUntypedList().reverse();
        return this;
    }

    /**
     * Replaces the item at the specified index.
     *
     * @param index
     *            the index specifying the item to be replaced
     * @param item
     *            the new value for the item
     */
    public void set(int index, DataSchema item) {
        getUntypedList().set(index, item);
    }

    /**
     * Returns the first item and removes it.
     *
     * @return the first item in the list
     *
     * @see #pop()
     */
    public DataSchema shift() {
        return (DataSchema) NullableObject.getValue(getUntypedList().shift());
    }

    /**
     * Creates a shallow copy of the items from the specified start index to the end of this list.
     *
     * @param start
     *            the zero-based start index
     *
     * @return a shallow copy of the list items beginning at the specified index and ending with the last item
     */
    public DataSchemaList slice(int start) {
        // An end of Integer.MAX_VALUE takes everything from start to the end of the list.
        return slice(start, Integer.MAX_VALUE);
    }

    /**
     * Creates a shallow copy of the items from the specified start index to the given end index. The end index may be greater than the list length.
     *
     * @param start
     *            the zero-based start index
     * @param end
     *            the zero-based end index, exclusive
     *
     * @return a shallow copy of the list items beginning at the specified start index and ending with one position before the given end index
     */
    public DataSchemaList slice(int start, int end) {
        // Reserves end - start entries. With the default end, this asks for an Integer.MAX_VALUE
        // capacity.
        DataSchemaList result = new DataSchemaList(end - start);
        result.getUntypedList().addRange(getUntypedList(), start, end);
        return result;
    }

    /**
     * Sorts the list items in place.
     *
     * @return this list
     */
    public DataSchemaList sort() {
        getUntypedList().sort();
        return this;
    }

    /**
     * @return the result as a generic type
     */
    public List<DataSchema> toGeneric() {
        return new GenericList<DataSchema>(this);
    }

    /**
     * Inserts an item at the front of the list.
     *
     * @param item
     *            the item to be inserted
     */
    public int unshift(DataSchema item) {
        return getUntypedList().unshift(item);
    }
}
