/*
 * List of arbitrary objects over the untyped list that ListBase owns. Unlike the typed lists,
 * reads return what UntypedList yields with no NullableObject unwrapping and no cast. Mutators
 * change this list and return it, and slice, copy and from create new lists.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class AnyList extends ListBase implements Iterable<Object> {
	/**
	 * Shared instance behind getEmpty, created with Integer.MIN_VALUE as its capacity argument.
	 */
	private static AnyList empty_ = new AnyList(Integer.MIN_VALUE);

	public AnyList() {
		this(4);
	}

	public AnyList(int capacity) {
		super(capacity);
	}

	/**
	 * Copies every element of the source in order, nulls included, since no type filter applies. A
	 * null source gives an empty new list.
	 */
	public static AnyList from(ListBase any) {
		AnyList result = new AnyList();

		if (any != null) {
			final UntypedList source = any.getUntypedList();
			final int s = source.length();
			for (int k = 0; k < s; ++k) {
				final Object item = source.get(k);
				result.add(item);
			}
		}

		return result;
	}

	public static AnyList getEmpty() {
		return empty_;
	}

	public AnyList add(Object item) {
		getUntypedList().add(item);
		return this;
	}

	public AnyList addAll(AnyList items) {
		getUntypedList().addAll(items.getUntypedList());
		return this;
	}

	/**
	 * slice(0) copies the full range into a separate list, so later adds or removals on either
	 * list do not affect the other.
	 */
	public AnyList copy() {
		return slice(0);
	}

	public Object first() {
		return getUntypedList().first();
	}

	public Object get(int index) {
		return getUntypedList().get(index);
	}

	/**
	 * Relies on indexOf returning -1 for a miss.
	 */
	public boolean includes(Object item) {
		return indexOf(item) != -1;
	}

	public int indexOf(Object item) {
		return indexOf(item, 0);
	}

	public int indexOf(Object item, int fromIndex) {
		return getUntypedList().indexOf(item, fromIndex);
	}

	public void insert(int index, Object item) {
		getUntypedList().insert(index, item);
	}

	public void insertAll(int index, AnyList items) {
		getUntypedList().insertAll(index, items.getUntypedList());
	}

	@Override
	public Iterator<Object> iterator() {
		return toGeneric().iterator();
	}

	public Object last() {
		return getUntypedList().last();
	}

	/**
	 * Integer.MAX_VALUE as the bound makes the backward search cover every element.
	 */
	public int lastIndexOf(Object item) {
		return lastIndexOf(item, Integer.MAX_VALUE);
	}

	public int lastIndexOf(Object item, int lastIndex) {
		return getUntypedList().lastIndexOf(item, lastIndex);
	}

	public Object pop() {
		return getUntypedList().pop();
	}

	public int push(Object item) {
		return getUntypedList().push(item);
	}

	public AnyList reverse() {
		getUntypedList().reverse();
		return this;
	}

	public void set(int index, Object value) {
		getUntypedList().set(index, value);
	}

	public Object shift() {
		return getUntypedList().shift();
	}

	/**
	 * Integer.MAX_VALUE acts as an open end, so slice(1) takes everything from index 1.
	 */
	public AnyList slice(int begin) {
		return slice(begin, Integer.MAX_VALUE);
	}

	public AnyList slice(int begin, int end) {
		// The new list is sized end minus begin; slice(2, 6) reserves 4 slots before addRange
		// copies the range.
		AnyList result = new AnyList(end - begin);
		result.getUntypedList().addRange(getUntypedList(), begin, end);
		return result;
	}

	/**
	 * Sorts the current array in-place and returns it.
	 */
	public AnyList sort() {
		getUntypedList().sort();
		return this;
	}

	public List<Object> toGeneric() {
		return new GenericList<Object>(this);
	}

	public int unshift(Object item) {
		return getUntypedList().unshift(item);
	}
}
