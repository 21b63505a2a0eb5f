/*
 * Keeps a growable list of byte arrays on top of ListBase's untyped storage. Each array is wrapped
 * in a BinaryValue on the way in and unwrapped on the way out. Every accessor and mutator fetches
 * the untyped list and translates through BinaryValue.of and BinaryValue.getBinary. Searches wrap
 * the probe the same way before delegating, and iteration runs through a GenericList.OfBinary
 * built over this list.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class BinaryList extends ListBase implements Iterable<byte[]> {
	/**
	 * One object shared by every getEmpty caller, so anything added to it is seen by all of them.
	 */
	private static BinaryList empty_ = new BinaryList(Integer.MIN_VALUE);

	public BinaryList() {
		this(4);
	}

	public BinaryList(int capacity) {
		super(capacity);
	}

	/**
	 * Copies only elements that are BinaryValue instances and skips all others; a null source
	 * gives an empty list. Each array gets a new wrapper, but BinaryValue.of keeps the array
	 * reference, so the bytes are shared with the source.
	 */
	public static BinaryList from(ListBase other) {
		BinaryList result = new BinaryList();
		if (other != null) {
			UntypedList baseList = other.getUntypedList();
			int len = baseList.length();
			for (int i = 0; i < len; ++i) {
				Object v = baseList.get(i);
				if (v instanceof BinaryValue) {
					BinaryList list = result;
					byte[] item = BinaryValue.getBinary(v);
					list.add(item);
				}
			}
		}
		return result;
	}

	public static BinaryList getEmpty() {
		return empty_;
	}

	public BinaryList add(byte[] item) {
		UntypedList list = getUntypedList();
		list.add(BinaryValue.of(item));
		return this;
	}

	public BinaryList addAll(BinaryList list) {
		getUntypedList().addAll(list.getUntypedList());
		return this;
	}

	/**
	 * A new list filled through slice(0), that is addRange from index 0 with Integer.MAX_VALUE as
	 * the end.
	 */
	public BinaryList copy() {
		return slice(0);
	}

	public byte[] first() {
		UntypedList list = getUntypedList();
		return BinaryValue.getBinary(list.first());
	}

	public byte[] get(int index) {
		UntypedList list = getUntypedList();
		return BinaryValue.getBinary(list.get(index));
	}

	public boolean includes(byte[] item) {
		return indexOf(item) != -1;
	}

	public int indexOf(byte[] item) {
		return indexOf(item, 0);
	}

	/**
	 * The probe is wrapped like stored elements before the untyped list searches; a result of -1
	 * means no match, which includes depends on.
	 */
	public int indexOf(byte[] item, int start) {
		UntypedList list = getUntypedList();
		return list.indexOf(BinaryValue.of(item), start);
	}

	public void insert(int index, byte[] item) {
		UntypedList list = getUntypedList();
		list.insert(index, BinaryValue.of(item));
	}

	public void insertAll(int index, BinaryList items) {
		getUntypedList().insertAll(index, items.getUntypedList());
	}

	@Override
	public Iterator<byte[]> iterator() {
		return toGeneric().iterator();
	}

	public byte[] last() {
		UntypedList list = getUntypedList();
		return BinaryValue.getBinary(list.last());
	}

	public int lastIndexOf(byte[] item) {
		// Integer.MAX_VALUE is used as the start position, at or past any valid index.
		return lastIndexOf(item, Integer.MAX_VALUE);
	}

	public int lastIndexOf(byte[] item, int start) {
		UntypedList list = getUntypedList();
		return list.lastIndexOf(BinaryValue.of(item), start);
	}

	public byte[] pop() {
		UntypedList list = getUntypedList();
		return BinaryValue.getBinary(list.pop());
	}

	public int push(byte[] item) {
		UntypedList list = getUntypedList();
		return list.push(BinaryValue.of(item));
	}

	/**
	 * Reverses the existing storage in place and returns this for chaining; no new list is made.
	 */
	public BinaryList reverse() {
		UntypedList list = getUntypedList();
		list.reverse();
		return this;
	}

	public void set(int index, byte[] item) {
		UntypedList list = getUntypedList();
		list.set(index, BinaryValue.of(item));
	}

	public byte[] shift() {
		UntypedList list = getUntypedList();
		return BinaryValue.getBinary(list.shift());
	}

	public BinaryList slice(int start) {
		return slice(start, Integer.MAX_VALUE);
	}

	/**
	 * The capacity hint is end - start; the copying itself, including an end beyond the length, is
	 * left to addRange.
	 */
	public BinaryList slice(int start, int end) {
		BinaryList result = new BinaryList(end - start);
		UntypedList resultList = result.getUntypedList();
		resultList.addRange(getUntypedList(), start, end);
		return result;
	}

	public BinaryList sort() {
		UntypedList list = getUntypedList();
		list.sort();
		return this;
	}

	/**
	 * Builds a fresh GenericList.OfBinary over this list on each call; iterator() goes through it.
	 */
	public List<byte[]> toGeneric() {
		return new GenericList.OfBinary(this);
	}

	public int unshift(byte[] item) {
		UntypedList list = getUntypedList();
		return list.unshift(BinaryValue.of(item));
	}
}
