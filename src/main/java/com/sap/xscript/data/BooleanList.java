/*
 * Keeps a growable list of booleans over ListBase's untyped storage, storing each one as a
 * BooleanValue. Every method fetches the untyped list and converts through BooleanValue.of going
 * in and BooleanValue.getBoolean coming out, so callers only see primitives. add, addAll, reverse
 * and sort return this for chaining, while copy and slice build new lists.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class BooleanList extends ListBase implements Iterable<Boolean> {
	/**
	 * A single object returned by every getEmpty call, so mutating it affects all holders.
	 */
	private static BooleanList empty_ = new BooleanList(Integer.MIN_VALUE);

	public BooleanList() {
		this(4);
	}

	public BooleanList(int capacity) {
		super(capacity);
	}

	/**
	 * Keeps only BooleanValue elements of the source, dropping anything else; a null source yields
	 * an empty list. Each kept value is unwrapped and wrapped again in a new BooleanValue.
	 */
	public static BooleanList from(ListBase other) {
		BooleanList result = new BooleanList();
		if (other != null) {
			UntypedList baseList = other.getUntypedList();
			int len = baseList.length();
			for (int i = 0; i < len; ++i) {
				Object v = baseList.get(i);
				if (v instanceof BooleanValue) {
					BooleanList list = result;
					boolean item = BooleanValue.getBoolean(v);
					list.add(item);
				}
			}
		}
		return result;
	}

	public static BooleanList getEmpty() {
		return empty_;
	}

	public BooleanList add(boolean item) {
		UntypedList list = getUntypedList();
		list.add(BooleanValue.of(item));
		return this;
	}

	public BooleanList addAll(BooleanList list) {
		getUntypedList().addAll(list.getUntypedList());
		return this;
	}

	/**
	 * Equivalent to slice(0), which hands addRange the range 0 to Integer.MAX_VALUE.
	 */
	public BooleanList copy() {
		return slice(0);
	}

	public boolean first() {
		UntypedList list = getUntypedList();
		return BooleanValue.getBoolean(list.first());
	}

	public boolean get(int index) {
		UntypedList list = getUntypedList();
		return BooleanValue.getBoolean(list.get(index));
	}

	public boolean includes(boolean item) {
		return indexOf(item) != -1;
	}

	public int indexOf(boolean item) {
		return indexOf(item, 0);
	}

	/**
	 * The probe is wrapped in a new BooleanValue before the untyped search; -1 signals no match,
	 * which includes tests for.
	 */
	public int indexOf(boolean item, int start) {
		UntypedList list = getUntypedList();
		return list.indexOf(BooleanValue.of(item), start);
	}

	public void insert(int index, boolean item) {
		UntypedList list = getUntypedList();
		list.insert(index, BooleanValue.of(item));
	}

	public void insertAll(int index, BooleanList items) {
		getUntypedList().insertAll(index, items.getUntypedList());
	}

	@Override
	public Iterator<Boolean> iterator() {
		return toGeneric().iterator();
	}

	public boolean last() {
		UntypedList list = getUntypedList();
		return BooleanValue.getBoolean(list.last());
	}

	public int lastIndexOf(boolean item) {
		return lastIndexOf(item, Integer.MAX_VALUE);
	}

	/**
	 * The one-argument form passes Integer.MAX_VALUE here, a position at or past any valid index.
	 */
	public int lastIndexOf(boolean item, int start) {
		UntypedList list = getUntypedList();
		return list.lastIndexOf(BooleanValue.of(item), start);
	}

	public boolean pop() {
		UntypedList list = getUntypedList();
		return BooleanValue.getBoolean(list.pop());
	}

	public int push(boolean item) {
		UntypedList list = getUntypedList();
		return list.push(BooleanValue.of(item));
	}

	/**
	 * Works on the same storage and returns this; callers holding the list see the new order.
	 */
	public BooleanList reverse() {
		UntypedList list = getUntypedList();
		list.reverse();
		return this;
	}

	public void set(int index, boolean item) {
		UntypedList list = getUntypedList();
		list.set(index, BooleanValue.of(item));
	}

	public boolean shift() {
		UntypedList list = getUntypedList();
		return BooleanValue.getBoolean(list.shift());
	}

	public BooleanList slice(int start) {
		return slice(start, Integer.MAX_VALUE);
	}

	/**
	 * end - start serves only as the initial capacity; addRange decides how the range is copied.
	 */
	public BooleanList slice(int start, int end) {
		BooleanList result = new BooleanList(end - start);
		UntypedList resultList = result.getUntypedList();
		resultList.addRange(getUntypedList(), start, end);
		return result;
	}

	public BooleanList sort() {
		UntypedList list = getUntypedList();
		list.sort();
		return this;
	}

	/**
	 * A new GenericList.OfBoolean is built on each call, and iterator() iterates over it.
	 */
	public List<Boolean> toGeneric() {
		return new GenericList.OfBoolean(this);
	}

	public int unshift(boolean item) {
		UntypedList list = getUntypedList();
		return list.unshift(BooleanValue.of(item));
	}
}
