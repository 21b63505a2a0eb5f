/*
 * Keeps a growable list of bytes over ListBase's untyped storage, holding each byte as a
 * ByteValue. Every method gets the untyped list and translates through ByteValue.of and
 * ByteValue.getByte, so callers work with primitive bytes. add, addAll, reverse and sort return
 * this, while copy and slice return new lists.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class ByteList extends ListBase implements Iterable<Byte> {
	/**
	 * Returned by every getEmpty call as the same object, so any change to it is shared.
	 */
	private static ByteList empty_ = new ByteList(Integer.MIN_VALUE);

	public ByteList() {
		this(4);
	}

	public ByteList(int capacity) {
		super(capacity);
	}

	/**
	 * Copies just the ByteValue elements of the source and ignores the rest; null input gives an
	 * empty list.
	 */
	public static ByteList from(ListBase other) {
		ByteList result = new ByteList();
		if (other != null) {
			UntypedList baseList = other.getUntypedList();
			int len = baseList.length();
			for (int i = 0; i < len; ++i) {
				Object v = baseList.get(i);
				if (v instanceof ByteValue) {
					ByteList list = result;
					byte item = ByteValue.getByte(v);
					list.add(item);
				}
			}
		}
		return result;
	}

	public static ByteList getEmpty() {
		return empty_;
	}

	public ByteList add(byte item) {
		UntypedList list = getUntypedList();
		list.add(ByteValue.of(item));
		return this;
	}

	public ByteList addAll(ByteList list) {
		getUntypedList().addAll(list.getUntypedList());
		return this;
	}

	/**
	 * Delegates to slice(0), so addRange receives 0 and Integer.MAX_VALUE.
	 */
	public ByteList copy() {
		return slice(0);
	}

	public byte first() {
		UntypedList list = getUntypedList();
		return ByteValue.getByte(list.first());
	}

	public byte get(int index) {
		UntypedList list = getUntypedList();
		return ByteValue.getByte(list.get(index));
	}

	public boolean includes(byte item) {
		return indexOf(item) != -1;
	}

	public int indexOf(byte item) {
		return indexOf(item, 0);
	}

	/**
	 * The byte is wrapped before the untyped search, and -1 means not found, the case includes
	 * checks.
	 */
	public int indexOf(byte item, int start) {
		UntypedList list = getUntypedList();
		return list.indexOf(ByteValue.of(item), start);
	}

	public void insert(int index, byte item) {
		UntypedList list = getUntypedList();
		list.insert(index, ByteValue.of(item));
	}

	public void insertAll(int index, ByteList items) {
		getUntypedList().insertAll(index, items.getUntypedList());
	}

	@Override
	public Iterator<Byte> iterator() {
		return toGeneric().iterator();
	}

	public byte last() {
		UntypedList list = getUntypedList();
		return ByteValue.getByte(list.last());
	}

	public int lastIndexOf(byte item) {
		return lastIndexOf(item, Integer.MAX_VALUE);
	}

	/**
	 * Reached from the one-argument form with Integer.MAX_VALUE, which is at or past any valid
	 * index.
	 */
	public int lastIndexOf(byte item, int start) {
		UntypedList list = getUntypedList();
		return list.lastIndexOf(ByteValue.of(item), start);
	}

	public byte pop() {
		UntypedList list = getUntypedList();
		return ByteValue.getByte(list.pop());
	}

	public int push(byte item) {
		UntypedList list = getUntypedList();
		return list.push(ByteValue.of(item));
	}

	public ByteList reverse() {
		UntypedList list = getUntypedList();
		list.reverse();
		return this;
	}

	public void set(int index, byte item) {
		UntypedList list = getUntypedList();
		list.set(index, ByteValue.of(item));
	}

	public byte shift() {
		UntypedList list = getUntypedList();
		return ByteValue.getByte(list.shift());
	}

	public ByteList slice(int start) {
		return slice(start, Integer.MAX_VALUE);
	}

	/**
	 * The capacity is end - start; addRange handles the actual range.
	 */
	public ByteList slice(int start, int end) {
		ByteList result = new ByteList(end - start);
		UntypedList resultList = result.getUntypedList();
		resultList.addRange(getUntypedList(), start, end);
		return result;
	}

	public ByteList sort() {
		UntypedList list = getUntypedList();
		list.sort();
		return this;
	}

	/**
	 * Each call creates a new GenericList.OfByte; iterator() uses it.
	 */
	public List<Byte> toGeneric() {
		return new GenericList.OfByte(this);
	}

	public int unshift(byte item) {
		UntypedList list = getUntypedList();
		return list.unshift(ByteValue.of(item));
	}
}
