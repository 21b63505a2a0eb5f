package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;

/**
 * <p>
 * Wrapper for {@link java.math.BigInteger} lists.
 * </p>
 * 
 * <p>
 * A {@link java.util.List} view of this list is available via
 * {@link #toGeneric()}.
 * </p>
 */
public class IntegerList extends ListBase implements Iterable<java.math.BigInteger> {
    // creation methods

    /**
     * Creates an empty list with a default initial capacity.
     */
    public IntegerList() {
        // Default initial capacity of 4 elements.
        this(4);
    }

    /**
     * Creates an empty list.
     * 
     * @param capacity
     *            initial capacity
     */
    public IntegerList(final int capacity) {
        super(capacity);
    }

    // methods

    /**
     * Projects an untyped list to the desired element type.
     * 
     * @param that
     *            any other {@link ListBase} instance, or <code>null</code>
     * 
     * @return a new list holding the {@link IntegerValue} elements of the
     *         passed list
     */
    public static IntegerList from(final ListBase that) {
        // Always returns a new list, which is empty when that is null.
        final IntegerList result = new IntegerList();
        if (that != null) {
            final UntypedList data = that.getUntypedList();
            for (int i = 0, l = data.length(); i < l; ++i) {
                final Object item = data.get(i);
                // Items of any other type, including null items, are skipped, so the result can be
                // shorter than the source.
                if (item instanceof IntegerValue) {
                    result.add(IntegerValue.getInteger(item));
                }
            }
        }
        return result;
    }

    /**
     * Accessor for a shared empty instance.
     * 
     * @return the empty list instance
     */
    public static IntegerList getEmpty() {
        // Every caller gets the same object, built with capacity Integer.MIN_VALUE, which makes
        // ListBase back it with an EmptyList; callers must not expect to store elements in it.
        return empty_;
    }

    /**
     * The shared empty list.
     */
    private static IntegerList empty_ = new IntegerList(Integer.MIN_VALUE);

    /**
     * Adds (appends) an element at the end of this list.
     * 
     * @param value
     *            the value to append
     * 
     * @return this
     */
    public IntegerList add(final java.math.BigInteger value) {
        // The backing list holds IntegerValue wrappers, not raw BigInteger values; each read
        // unwraps through getInteger.
        getUntypedList().add(IntegerValue.of(value));
        return this;
    }

    /**
     * Concatenates the values of the passed list to this list.
     * 
     * @param values
     *            the source data
     * 
     * @return this
     */
    public IntegerList addAll(final IntegerList values) {
        // values must not be null; its wrappers are appended after the current last element.
        getUntypedList().addAll(values.getUntypedList());
        return this;
    }

    /**
     * Creates a copy of this list. Identical to an invocation of
     * <code>{@link #slice(int) slice}(0)</code>.
     * 
     * @return a new independent list holding the same element data
     */
    public IntegerList copy() {
        // slice(0) becomes slice(0, Integer.MAX_VALUE), so the copy covers every element.
        return this.slice(0);
    }

    /**
     * Gets the first element of this list.
     * 
     * @return the element at this list’s index <code>0</code>
     * 
     * @see #get(int)
     */
    public java.math.BigInteger first() {
        // The element is unwrapped through getInteger, which applies its type check to the stored
        // item.
        return IntegerValue.getInteger(getUntypedList().first());
    }

    /**
     * Gets the value from the given index of this list.
     * 
     * @param index
     *            the index in this list
     * 
     * @return the element at the given index
     * 
     * @see #set(int, BigInteger)
     */
    public java.math.BigInteger get(final int index) {
        return IntegerValue.getInteger(getUntypedList().get(index));
    }

    /**
     * A membership test shortcut for {@code this.indexOf(value) != -1}.
     * 
     * @param value
     *            the value to test
     * 
     * @return {@code true} if this list contains an element with that value
     * 
     * @see #indexOf(BigInteger, int)
     */
    public boolean includes(final java.math.BigInteger value) {
        return this.indexOf(value) != -1;
    }

    /**
     * Returns the first index in this list of an equal value. Identical to an
     * invocation of <code>{@link #indexOf(BigInteger, int) indexOf}(value, 0)</code>.
     * 
     * @param value
     *            the value to search for
     * 
     * @return the result of an invocation of {@code this.indexOf(value, 0)}
     * 
     * @see #indexOf(BigInteger, int)
     */
    public int indexOf(final java.math.BigInteger value) {
        return this.indexOf(value, 0);
    }

    /**
     * Returns the first index in this list of an equal value, searching from
     * low to high and starting the search at the given minimum index.
     * 
     * @param value
     *            the value to search for
     * @param fromIndex
     *            where to start the search
     * 
     * @return the found index, or <code>-1</code> when no such index exists
     */
    public int indexOf(final java.math.BigInteger value, final int fromIndex) {
        // The search value is wrapped in a fresh IntegerValue. A match therefore relies on the
        // equality installed by ListBase, not on object identity.
        return getUntypedList().indexOf(IntegerValue.of(value), fromIndex);
    }

    /**
     * Inserts an element at the given index of this list.
     * 
     * @param index
     *            the index where to insert
     * @param value
     *            the new value to insert
     * 
     * @see #removeAt(int)
     */
    public void insert(final int index, final java.math.BigInteger value) {
        // Wrapped before insertion, like every other write into this list.
        getUntypedList().insert(index, IntegerValue.of(value));
    }

    /**
     * Inserts all elements of the given list into this list at the given index.
     * 
     * @param index
     *            the insert point
     * @param values
     *            the source data
     */
    public void insertAll(final int index, final IntegerList values) {
        getUntypedList().insertAll(index, values.getUntypedList());
    }

    @Override
    public Iterator<java.math.BigInteger> iterator() {
        // Iteration goes through the java.util.List view created for this list.
        return this.toGeneric().iterator();
    }

    /**
     * Gets the last element of this list.
     * 
     * @return the value from this list’s index <code>length - 1</code>
     * 
     * @see #length()
     */
    public java.math.BigInteger last() {
        return IntegerValue.getInteger(getUntypedList().last());
    }

    /**
     * Returns the last index in this list of an equal value. Identical to an
     * invocation of
     * <code>{@link #lastIndexOf(BigInteger, int) lastIndexOf}(value, Integer.MAX_VALUE)</code>.
     * 
     * @param value
     *            the value to search for
     * 
     * @return the found index, or <code>-1</code> when no such index exists
     * 
     * @see #lastIndexOf(BigInteger, int)
     * @see #indexOf(BigInteger)
     */
    public int lastIndexOf(final java.math.BigInteger value) {
        // Starting at Integer.MAX_VALUE makes the backward search begin at the last element.
        return this.lastIndexOf(value, Integer.MAX_VALUE);
    }

    /**
     * Returns the last index in this list of an equal value, searching from
     * high to low and starting the search at the given maximum index.
     * 
     * @param value
     *            the value to search for
     * @param fromIndex
     *            where to start the search
     * 
     * @return the found index, or <code>-1</code> when no such index exists
     * 
     * @see #lastIndexOf(BigInteger)
     * @see #indexOf(BigInteger, int)
     */
    public int lastIndexOf(final java.math.BigInteger value, final int fromIndex) {
        // Same wrapping as indexOf; matching is by the installed equality, searching downward from
        // fromIndex.
        return getUntypedList().lastIndexOf(IntegerValue.of(value), fromIndex);
    }

    /**
     * Removes the last element of this list, and returns it.
     * 
     * @return the removed last element
     * 
     * @see #last()
     */
    public java.math.BigInteger pop() {
        // The removed wrapper is unwrapped on the way out.
        return IntegerValue.getInteger(getUntypedList().pop());
    }

    /**
     * Adds (appends) an element at the end of this list.
     * 
     * @param value
     *            the value to append
     * 
     * @return the result of the backing list's push
     * 
     * @see #add(BigInteger)
     */
    public int push(final java.math.BigInteger value) {
        // Returns the backing list's push result unchanged.
        return getUntypedList().push(IntegerValue.of(value));
    }

    /**
     * Reverses the content of this list.
     * 
     * @return this
     */
    public IntegerList reverse() {
        getUntypedList().reverse();
        return this;
    }

    /**
     * Sets the value at the given index of this list.
     * 
     * @param index
     *            the index where to set this list’s element
     * @param value
     *            the new element value to set
     * 
     * @see #get(int)
     */
    public void set(final int index, final java.math.BigInteger value) {
        // Replaces the stored wrapper with a new one; the old wrapper is dropped from this list.
        getUntypedList().set(index, IntegerValue.of(value));
    }

    /**
     * Removes this list’s first element and shifts all subsequent elements to
     * the left: The element at index <code>0</code> is removed, the element at
     * index <code>1</code> moves to <code>0</code>, the element at index
     * <code>2</code> moves to <code>1</code>, and so on.
     * 
     * @return this list’s former element with index <code>0</code>
     * 
     * @see #first()
     * @see #unshift(BigInteger)
     */
    public java.math.BigInteger shift() {
        // The removed first wrapper is unwrapped on the way out.
        return IntegerValue.getInteger(getUntypedList().shift());
    }

    /**
     * <p>
     * Creates a new list, which takes the elements of this list between the
     * start index up to the end index minus one.
     * </p>
     * 
     * <p>
     * The returned list is a fresh object independent of this list.
     * </p>
     * 
     * @param start
     *            the start index, included into the result
     * @param end
     *            the end index, excluded from the result<br/>
     *            When not given, defaults to {@code Integer.MAX_VALUE}.
     * 
     * @return the new independent list with the element type of this list<br/>
     *         The list index of copied entries is offset to start with
     *         <code>0</code>.
     * 
     * @see #get(int)
     */
    public IntegerList slice(final int start) {
        return this.slice(start, Integer.MAX_VALUE);
    }

    /**
     * Copies the elements at start up to but not including end into a new list whose indexes begin
     * at 0.
     */
    public IntegerList slice(final int start, final int end) {
        final IntegerList result = new IntegerList(end - start);
        result.getUntypedList().addRange(getUntypedList(), start, end);
        return result;
    }

    /**
     * Sorts the content of this list.
     * 
     * @return this
     * 
     * @see #sortWith(com.sap.xscript.core.Comparer)
     */
    public IntegerList sort() {
        // Orders elements with the comparer installed in the ListBase constructor.
        getUntypedList().sort();
        return this;
    }

    /**
     * Returns a {@link java.util.List} view of this list.
     * 
     * @return the generic list view
     */
    public List<java.math.BigInteger> toGeneric() {
        // Each call creates a new view object wrapping this list.
        return new GenericList.OfInteger(this);
    }

    /**
     * Adds (inserts) an element at index <code>0</code> of this list.
     * 
     * @param value
     *            the value to insert
     * 
     * @return the result of the backing list's unshift
     * 
     * @see #insert(int, BigInteger)
     * @see #shift()
     * @see #first()
     */
    public int unshift(final java.math.BigInteger value) {
        // Wrapped like every other insertion; returns the backing list's unshift result unchanged.
        return getUntypedList().unshift(IntegerValue.of(value));
    }
}
