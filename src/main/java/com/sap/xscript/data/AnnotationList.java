/*
 * Typed list of Annotation objects over the untyped list that ListBase owns. Every method forwards
 * to that list, so order and storage rules come from UntypedList. Reads unwrap the stored element
 * through NullableObject.getValue and then cast it. Mutators such as add, reverse and sort change
 * this list and return it for chaining, while slice, copy and from build new lists.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class AnnotationList extends ListBase implements Iterable<Annotation> {
	/**
	 * Shared instance returned by getEmpty, built once with Integer.MIN_VALUE as its capacity
	 * argument.
	 */
	private static AnnotationList empty_ = new AnnotationList(Integer.MIN_VALUE);

	public AnnotationList() {
		this(4);
	}

	public AnnotationList(int capacity) {
		super(capacity);
	}

	/**
	 * Keeps only the elements that are Annotation instances, in source order, so null items and
	 * other types are dropped. For example, a source holding an annotation, a string and another
	 * annotation gives a two-element list. A null argument gives an empty list.
	 */
	public static AnnotationList from(ListBase any) {
		AnnotationList result = new AnnotationList();

		if (any != null) {
			final UntypedList source = any.getUntypedList();
			final int s = source.length();
			for (int k = 0; k < s; ++k) {
				final Object item = source.get(k);
				if (item instanceof Annotation)
					result.add((Annotation) item);
			}
		}

		return result;
	}

	public static AnnotationList getEmpty() {
		return empty_;
	}

	public AnnotationList add(Annotation item) {
		getUntypedList().add(item);
		return this;
	}

	public AnnotationList addAll(AnnotationList items) {
		getUntypedList().addAll(items.getUntypedList());
		return this;
	}

	/**
	 * Takes the whole range through slice(0), so the result is a new list object and adding to or
	 * removing from it leaves this list unchanged.
	 */
	public AnnotationList copy() {
		return slice(0);
	}

	public Annotation first() {
		return (Annotation) NullableObject.getValue(getUntypedList().first());
	}

	public Annotation get(int index) {
		return (Annotation) NullableObject.getValue(getUntypedList().get(index));
	}

	/**
	 * True exactly when indexOf finds the item from position 0, since -1 marks a miss.
	 */
	public boolean includes(Annotation item) {
		return indexOf(item) != -1;
	}

	public int indexOf(Annotation item) {
		return indexOf(item, 0);
	}

	public int indexOf(Annotation item, int fromIndex) {
		return getUntypedList().indexOf(item, fromIndex);
	}

	public void insert(int index, Annotation item) {
		getUntypedList().insert(index, item);
	}

	public void insertAll(int index, AnnotationList items) {
		getUntypedList().insertAll(index, items.getUntypedList());
	}

	@Override
	public Iterator<Annotation> iterator() {
		return toGeneric().iterator();
	}

	public Annotation last() {
		return (Annotation) NullableObject.getValue(getUntypedList().last());
	}

	/**
	 * Integer.MAX_VALUE as the upper bound lets the search cover the list up to its last element.
	 */
	public int lastIndexOf(Annotation item) {
		return lastIndexOf(item, Integer.MAX_VALUE);
	}

	public int lastIndexOf(Annotation item, int lastIndex) {
		return getUntypedList().lastIndexOf(item, lastIndex);
	}

	public Annotation pop() {
		return (Annotation) NullableObject.getValue(getUntypedList().pop());
	}

	public int push(Annotation item) {
		return getUntypedList().push(item);
	}

	public AnnotationList reverse() {
		getUntypedList().reverse();
		return this;
	}

	public void set(int index, Annotation value) {
		getUntypedList().set(index, value);
	}

	public Annotation shift() {
		return (Annotation) NullableObject.getValue(getUntypedList().shift());
	}

	/**
	 * Integer.MAX_VALUE serves as an open end, so slice(2) takes every element from index 2
	 * onward.
	 */
	public AnnotationList slice(int begin) {
		return slice(begin, Integer.MAX_VALUE);
	}

	public AnnotationList slice(int begin, int end) {
		// The capacity hint is end minus begin, so slice(1, 4) reserves room for 3 elements before
		// addRange copies them over.
		AnnotationList result = new AnnotationList(end - begin);
		result.getUntypedList().addRange(getUntypedList(), begin, end);
		return result;
	}

	/**
	 * Sorts the current array in-place and returns it.
	 */
	public AnnotationList sort() {
		getUntypedList().sort();
		return this;
	}

	/**
	 * Wraps this list in a new GenericList each call; iterator() goes through here.
	 */
	public List<Annotation> toGeneric() {
		return new GenericList<Annotation>(this);
	}

	public int unshift(Annotation item) {
		return getUntypedList().unshift(item);
	}
}
