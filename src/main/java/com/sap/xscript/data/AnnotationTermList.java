/*
 * Typed list of AnnotationTerm objects kept in the untyped list that ListBase owns. Each method
 * forwards to that list, so indexing, growth and sort order follow UntypedList. Element reads go
 * through NullableObject.getValue before casting. add, addAll, reverse and sort change this list
 * in place and return it, while from, copy and slice always hand back a new list.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class AnnotationTermList extends ListBase implements Iterable<AnnotationTerm> {
	/**
	 * Shared instance returned by getEmpty, created once with Integer.MIN_VALUE as its capacity
	 * argument.
	 */
	private static AnnotationTermList empty_ = new AnnotationTermList(Integer.MIN_VALUE);

	public AnnotationTermList() {
		this(4);
	}

	public AnnotationTermList(int capacity) {
		super(capacity);
	}

	/**
	 * Copies from any ListBase only the elements that are AnnotationTerm instances, keeping their
	 * order. Nulls fail the instanceof test and are dropped. A source of term, number, term yields
	 * two terms. Passing null returns a new empty list, not the shared empty instance.
	 */
	public static AnnotationTermList from(ListBase any) {
		AnnotationTermList result = new AnnotationTermList();

		if (any != null) {
			final UntypedList source = any.getUntypedList();
			final int s = source.length();
			for (int k = 0; k < s; ++k) {
				final Object item = source.get(k);
				if (item instanceof AnnotationTerm)
					result.add((AnnotationTerm) item);
			}
		}

		return result;
	}

	public static AnnotationTermList getEmpty() {
		return empty_;
	}

	public AnnotationTermList add(AnnotationTerm item) {
		getUntypedList().add(item);
		return this;
	}

	public AnnotationTermList addAll(AnnotationTermList items) {
		getUntypedList().addAll(items.getUntypedList());
		return this;
	}

	/**
	 * Delegates to slice(0), giving a separate list that holds the same terms, so structural
	 * changes to it leave this list intact.
	 */
	public AnnotationTermList copy() {
		return slice(0);
	}

	public AnnotationTerm first() {
		return (AnnotationTerm) NullableObject.getValue(getUntypedList().first());
	}

	public AnnotationTerm get(int index) {
		return (AnnotationTerm) NullableObject.getValue(getUntypedList().get(index));
	}

	/**
	 * Tests membership by searching from index 0; -1 from indexOf means not found.
	 */
	public boolean includes(AnnotationTerm item) {
		return indexOf(item) != -1;
	}

	public int indexOf(AnnotationTerm item) {
		return indexOf(item, 0);
	}

	public int indexOf(AnnotationTerm item, int fromIndex) {
		return getUntypedList().indexOf(item, fromIndex);
	}

	public void insert(int index, AnnotationTerm item) {
		getUntypedList().insert(index, item);
	}

	public void insertAll(int index, AnnotationTermList items) {
		getUntypedList().insertAll(index, items.getUntypedList());
	}

	@Override
	public Iterator<AnnotationTerm> iterator() {
		return toGeneric().iterator();
	}

	public AnnotationTerm last() {
		return (AnnotationTerm) NullableObject.getValue(getUntypedList().last());
	}

	/**
	 * Integer.MAX_VALUE as the last index lets the backward search consider the whole list.
	 */
	public int lastIndexOf(AnnotationTerm item) {
		return lastIndexOf(item, Integer.MAX_VALUE);
	}

	public int lastIndexOf(AnnotationTerm item, int lastIndex) {
		return getUntypedList().lastIndexOf(item, lastIndex);
	}

	public AnnotationTerm pop() {
		return (AnnotationTerm) NullableObject.getValue(getUntypedList().pop());
	}

	public int push(AnnotationTerm item) {
		return getUntypedList().push(item);
	}

	public AnnotationTermList reverse() {
		getUntypedList().reverse();
		return this;
	}

	public void set(int index, AnnotationTerm value) {
		getUntypedList().set(index, value);
	}

	public AnnotationTerm shift() {
		return (AnnotationTerm) NullableObject.getValue(getUntypedList().shift());
	}

	/**
	 * Integer.MAX_VALUE stands for an open end, so slice(3) keeps everything from index 3 on.
	 */
	public AnnotationTermList slice(int begin) {
		return slice(begin, Integer.MAX_VALUE);
	}

	public AnnotationTermList slice(int begin, int end) {
		// The new list is sized end minus begin; slice(0, 2), for instance, starts with capacity 2
		// before addRange copies that range.
		AnnotationTermList result = new AnnotationTermList(end - begin);
		result.getUntypedList().addRange(getUntypedList(), begin, end);
		return result;
	}

	/**
	 * Sorts the current array in-place and returns it.
	 */
	public AnnotationTermList sort() {
		getUntypedList().sort();
		return this;
	}

	/**
	 * Creates a new GenericList view over this list each time; iterator() depends on it.
	 */
	public List<AnnotationTerm> toGeneric() {
		return new GenericList<AnnotationTerm>(this);
	}

	public int unshift(AnnotationTerm item) {
		return getUntypedList().unshift(item);
	}
}
