package com.sap.xscript.data;

import com.sap.xscript.core.Comparer;
import com.sap.xscript.core.EmptyList;
import com.sap.xscript.core.Equality;
import com.sap.xscript.core.UntypedList;

/**
 * <p>
 * <em>Base class</em> for the implementation of all typed lists, to
 * allow an explicit determination of instances of any such list with
 * <code>instanceof&nbsp;ListBase</code>. The elements are held in a backing
 * {@link UntypedList}.
 * </p>
 */
public abstract class ListBase extends DataValue {
    // creation

    /**
     * Creates an instance without a backing list.
     */
    protected ListBase() {
        // With this constructor my_list stays null.
        super();
    }

    /**
     * Creates an instance with a backing list.
     * 
     * @param capacity
     *            the initial capacity of the list, or
     *            {@code Integer.MIN_VALUE} for an empty list
     */
    public ListBase(final int capacity) {
        super();
        // Integer.MIN_VALUE is a sentinel that selects an EmptyList; any other value is used as
        // the initial capacity.
        final UntypedList list = capacity == Integer.MIN_VALUE ? new EmptyList()
                : new UntypedList(capacity);
        // getComparer and getEquality are overridable and run during construction, before subclass
        // fields are initialized, so overrides must not depend on subclass instance state.
        list.use(this.getComparer(), this.getEquality());
        this.setMy_list(list);
    }

    private UntypedList getMy_list() {
        return this.my_list;
    }

    private void setMy_list(final UntypedList value) {
        this.my_list = value;
    }

    /**
     * Deletes all list items
     */
    public void clear() {
        this.getMy_list().clear();
    }

    /**
     * The comparer used by the backing list.
     * 
     * @return the shared {@link DataComparer}
     */
    public Comparer getComparer() {
        return DataComparer.getSingleton();
    }

    @Override
    public DataType getDataType() {
        // The code 60 identifies the list type as a whole, whatever the element type.
        return DataType.forCode(DataType.LIST);
    }

    /**
     * The equality used by the backing list.
     * 
     * @return the shared {@link DataEquality}
     */
    public Equality getEquality() {
        return DataEquality.getSingleton();
    }

    /**
     * The implementation-specific list access
     * 
     * @return the backing list container
     * 
     * @see UntypedList
     */
    public UntypedList getUntypedList() {
        return this.getMy_list();
    }

    /**
     * Is this list empty
     * 
     * @return <code>true</code> if the list is empty
     * 
     * @see #length()
     */
    public boolean isEmpty() {
        // Derived from length, so it never disagrees with length() == 0.
        return this.getMy_list().length() == 0;
    }

    /**
     * Returns the length of the list.
     * 
     * @return length of list
     */
    public int length() {
        return this.getMy_list().length();
    }

    /**
     * Removes the element at the given index of this list, and shifts all
     * subsequent elements to the left.
     * 
     * @param index
     *            the index of the element to remove
     * 
     * @see #removeRange(int, int)
     */
    public void removeAt(final int index) {
        this.getMy_list().removeAt(index);
    }

    /**
     * Removes all elements with indexes within interval
     * <code>[from;&nbsp;to)</code> of this list, and shifts all subsequent
     * elements to the left.
     * 
     * @param from
     *            the starting index (inclusive)  
     * @param to
     *            the ending index (exclusive)
     * 
     * @see #removeAt(int)
     */
    public void removeRange(final int from, final int to) {
        this.getMy_list().removeRange(from, to);
    }

    /**
     * {@code sortWith(comparison)} sorts the list using
     * <code>comparison</code>.
     * 
     * @param comparison
     *            the comparer object
     */
    public void sortWith(final Comparer comparison) {
        this.getMy_list().sortWith(comparison);
    }

    /**
     * Converts a list to its string representation.
     * 
     * @return the string representation of the backing list
     */
    @Override
    public String toString() {
        // The text comes entirely from the backing list.
        return this.getMy_list().toString();
    }

    // property

    /**
     * The backing list.
     * 
     * @see #getMy_list()
     */
    private UntypedList my_list;
}
