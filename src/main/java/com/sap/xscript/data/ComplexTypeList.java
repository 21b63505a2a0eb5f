/*
 * A typed list of ComplexType built on ListBase's untyped storage: each method delegates to the
 * UntypedList and casts the results back. It adds iteration through a generic view, copying and
 * filtering helpers, and name ordering through the comparer that getComparer supplies.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.Comparer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class ComplexTypeList extends ListBase implements Iterable<ComplexType> {
	
	/**
	 * One instance shared by every getEmpty caller, created with capacity Integer.MIN_VALUE.
	 */
	private static ComplexTypeList empty_ = new ComplexTypeList(Integer.MIN_VALUE);
	
	public static ComplexTypeList getEmpty() {
		return ComplexTypeList.empty_;
	}
	
	/**
	 * Copies, in order, only the items that are ComplexType instances, so nulls and other objects
	 * are skipped; for example [typeA, "x", typeB] gives [typeA, typeB], and a null list gives a
	 * new empty list.
	 */
	public static ComplexTypeList from(final ListBase list) {
		ComplexTypeList retval = new ComplexTypeList();
		if (list != null) {
			UntypedList untypedList = list.getUntypedList();
			int length = untypedList.length();
			for (int ii = 0; ii < length; ++ii) {
				Object item = untypedList.get(ii);
				if (item instanceof ComplexType) {
					retval.add((ComplexType)(item));
				}
			}
		}
		return retval;
	}
	
	/**
	 * Default capacity is 4.
	 */
	public ComplexTypeList() {
		this(4);
	}
	
	public ComplexTypeList(int capacity) {
		super(capacity);
	}
	
	public int indexOf(final ComplexType item) {
		return this.indexOf(item, 0);
	}
	
	/**
	 * Searches forward from fromIndex; includes treats a result of -1 as not found.
	 */
	public int indexOf(final ComplexType item, final int fromIndex) {
		UntypedList untypedList = this.getUntypedList();
		return untypedList.indexOf(item, fromIndex);
	}
	
	public boolean includes(final ComplexType item) {
		int idx = this.indexOf(item);
		return idx != -1;
	}
	
	/**
	 * Passes Integer.MAX_VALUE as the end so that the copy takes everything from beginIndex on;
	 * copy() calls this with 0.
	 */
	public ComplexTypeList slice(final int beginIndex) {
		return this.slice(beginIndex, Integer.MAX_VALUE);
	}
	
	/**
	 * The new list's capacity is endIndex minus beginIndex, so slice(1, 3) reserves room for 2
	 * before addRange copies between the bounds.
	 */
	public ComplexTypeList slice(final int beginIndex, final int endIndex) {
		int count = endIndex - beginIndex;
		ComplexTypeList retval = new ComplexTypeList(count);
		UntypedList thisList = this.getUntypedList();
		UntypedList otherList = retval.getUntypedList();
		otherList.addRange(thisList, beginIndex, endIndex);
		return retval;
	}
	
	/**
	 * Passes Integer.MAX_VALUE as the start so that the backward search covers the whole list.
	 */
	public int lastIndexOf(final ComplexType item) {
		return this.lastIndexOf(item, Integer.MAX_VALUE);
	}
	
	public int lastIndexOf(final ComplexType item, final int fromIndex) {
		UntypedList untypedList = this.getUntypedList();
		return untypedList.lastIndexOf(item, fromIndex);
	}
	
	public ComplexType get(final int idx) {
		return (ComplexType)NullableObject.getValue(this.getUntypedList().get(idx));
	}
	
	public void set(final int idx, final ComplexType value) {
		this.getUntypedList().set(idx, value);
	}
	
	public void insert(final int idx, final ComplexType item) {
		this.getUntypedList().insert(idx, item);
	}
	
	public ComplexType shift() {
		return (ComplexType)NullableObject.getValue(this.getUntypedList().shift());
	}
	
	public int unshift(final ComplexType item) {
		return this.getUntypedList().unshift(item);
	}
	
	/**
	 * Reverses in place and returns this same list, not a copy.
	 */
	public ComplexTypeList reverse() {
		this.getUntypedList().reverse();
		return this;
	}
	
	public int push(final ComplexType item) {
		return this.getUntypedList().push(item);
	}
	
	public ComplexType pop() {
		return (ComplexType)NullableObject.getValue(this.getUntypedList().pop());
	}
	
	/**
	 * Iterates through a new GenericList view that is built on each call.
	 */
	@Override
	public Iterator<ComplexType> iterator() {
		return this.toGeneric().iterator();
	}
	
	public List<ComplexType> toGeneric() {
		return new GenericList<ComplexType>(this);
	}
	
	public void insertAll(final int idx, final ComplexTypeList collection) {
		UntypedList otherList = collection.getUntypedList();
		this.getUntypedList().insertAll(idx, otherList);
	}
	
	/**
	 * Appends in place and returns this list for chaining; a null argument fails because its
	 * untyped list is read first.
	 */
	public ComplexTypeList addAll(final ComplexTypeList collection) {
		UntypedList otherList = collection.getUntypedList();
		UntypedList untypedList = this.getUntypedList();
		untypedList.addAll(otherList);
		return this;
	}
	
	public ComplexType first() {
		return (ComplexType)NullableObject.getValue(this.getUntypedList().first());
	}
	
	public ComplexType last() {
		return (ComplexType)NullableObject.getValue(this.getUntypedList().last());
	}
	
	public ComplexTypeList add(final ComplexType item) {
		this.getUntypedList().add(item);
		return this;
	}
	
	/**
	 * Supplies the name ordering for this list.
	 */
	@Override
	public Comparer getComparer() {
		return ComplexTypeList_SortByName.getSingleton();
	}
	
	public ComplexTypeList copy() {
		return this.slice(0);
	}
	
	/**
	 * Sorts in place through the untyped list and returns this same list.
	 */
	public ComplexTypeList sort() {
		ComplexTypeList list = this;
		UntypedList untypedList = list.getUntypedList();
		untypedList.sort();
		return list;
	}

}
