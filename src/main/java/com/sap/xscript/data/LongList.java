/*
 * Keeps long values as LongValue objects inside the untyped list that ListBase owns. Values are
 * boxed with LongValue.of on the way in and read back with LongValue.getLong on the way out.
 * In-place changes such as add, reverse and sort return this for chaining, while slice and copy
 * build new lists. Iteration and toGeneric go through a GenericList.OfLong view.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class LongList extends ListBase implements Iterable<Long> {
  /**
   * getEmpty returns this single instance each time, so all callers share the same object.
   */
  private static LongList empty_;

  static {
    empty_ = new LongList(Integer.MIN_VALUE);
  }

  // Copies only the long values of the given list.
  public static LongList from(ListBase list) {
    // A null list yields an empty result. Items that are not LongValue are skipped, so the result
    // can be shorter than the input.
    final LongList result = new LongList();
    if (list != null) {
      final UntypedList items = list.getUntypedList();
      final int length = items.length();
      for (int i = 0 ; i < length; ++i) {
      final Object item = items.get(i);
        if (item instanceof LongValue) {
          result.add(LongValue.getLong(item));
        }
      }
    }
    return result;
  }

  public static LongList getEmpty() {
    return LongList.empty_;
  }

  public LongList() {
    this(4);
  }

  public LongList(int initialCapacity) {
    super(initialCapacity);
  }

  public LongList add(long value) {
    getUntypedList().add(LongValue.of(value));
    return this;
  }

  public LongList addAll(LongList list) {
    getUntypedList().addAll(list.getUntypedList());
    return this;
  }

  public LongList copy() {
    // Copies from index 0 to the end into a new list and leaves this list untouched.
    return slice(0);
  }

  public long first() {
    return LongValue.getLong(getUntypedList().first());
  }

  public long get(int idx) {
    return LongValue.getLong(getUntypedList().get(idx));
  }

  public boolean includes(long value) {
    // The value counts as present whenever indexOf returns anything other than -1.
    return indexOf(value) != -1;
  }

  public int indexOf(long value) {
    return indexOf(value, 0);
  }

  public int indexOf(long value, int from) {
    // The search looks for a freshly boxed LongValue, so a match depends on how UntypedList
    // compares items.
    return getUntypedList().indexOf(LongValue.of(value), from);
  }

  public void insert(int idx, long value) {
    getUntypedList().insert(idx, LongValue.of(value));
  }

  public void insertAll(int idx, LongList list) {
    getUntypedList().insertAll(idx, list.getUntypedList());
  }

  public Iterator<Long> iterator() {
    return toGeneric().iterator();
  }

  public long last() {
    return LongValue.getLong(getUntypedList().last());
  }

  public int lastIndexOf(long el) {
    // Passes Integer.MAX_VALUE as the start index so the search begins from the end of the list.
    return lastIndexOf(el, Integer.MAX_VALUE);
  }

  public int lastIndexOf(long el, int fromIndex) {
    return getUntypedList().lastIndexOf(LongValue.of(el), fromIndex);
  }

  public long pop() {
    return LongValue.getLong(getUntypedList().pop());
  }

  public int push(long el) {
    return getUntypedList().push(LongValue.of(el));
  }

  public LongList reverse() {
    getUntypedList().reverse();
    return this;
  }

  public void set(int idx, long value) {
    getUntypedList().set(idx, LongValue.of(value));
  }

  public long shift() {
    return LongValue.getLong(getUntypedList().shift());
  }

  public LongList slice(int from) {
    return slice(from, Integer.MAX_VALUE);
  }

  public LongList slice(int from, int to) {
    // The result's capacity is the requested span, and addRange copies the items from index from
    // up to to.
    final LongList result = new LongList(to - from);
    result.getUntypedList().addRange(getUntypedList(), from, to);
    return result;
  }

  public LongList sort() {
    getUntypedList().sort();
    return this;
  }

  public List<Long> toGeneric() {
    // Returns a new GenericList.OfLong built over this list.
    return new GenericList.OfLong(this);
  }

  public int unshift(long el) {
    return getUntypedList().unshift(LongValue.of(el));
  }
}
