/*
 * PolygonCoordinates is a list whose elements are MultiPointCoordinates, kept in ListBase's
 * untyped list and cast back on read through NullableObject.getValue. The mutating methods (add,
 * addAll, reverse, sort) change this list in place and return it, while slice and copy return new
 * PolygonCoordinates filled through addRange.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class PolygonCoordinates extends ListBase implements
  Iterable<MultiPointCoordinates> {

  /**
   * One shared instance, made in the static initializer with capacity Integer.MIN_VALUE and handed
   * out by getEmpty.
   */
  private static PolygonCoordinates empty_;

  public PolygonCoordinates() {
    this(4);
  }

  public PolygonCoordinates(int capacity) {
    super(capacity);
  }

  static {
    empty_ = new PolygonCoordinates(Integer.MIN_VALUE);
  }

  /**
   * Copies, in order, only the elements that are MultiPointCoordinates and skips anything else; a
   * source of [a, "x", b] gives [a, b], and a null source gives a fresh empty list.
   */
  public static PolygonCoordinates from(ListBase list) {
    PolygonCoordinates result = new PolygonCoordinates();
    if (list != null) {
      UntypedList untypedList = list.getUntypedList();
      for (int i = 0, limit = untypedList.length(); i < limit; ++i) {
        Object item = untypedList.get(i);
        if (item instanceof MultiPointCoordinates) {
          result.add((MultiPointCoordinates) item);
        }
      }
    }
    return result;
  }

  public static PolygonCoordinates getEmpty() {
    return empty_;
  }

  public PolygonCoordinates add(MultiPointCoordinates element) {
    getUntypedList().add(element);
    return this;
  }

  /**
   * Appends c's elements through UntypedList.addAll and returns this for chaining.
   */
  public PolygonCoordinates addAll(PolygonCoordinates c) {
    getUntypedList().addAll(c.getUntypedList());
    return this;
  }

  public PolygonCoordinates copy() {
    return slice(0);
  }

  public MultiPointCoordinates first() {
    return (MultiPointCoordinates) NullableObject.getValue(getUntypedList()
      .first());
  }

  public MultiPointCoordinates get(int i) {
    return (MultiPointCoordinates) NullableObject.getValue(getUntypedList()
      .get(i));
  }

  /**
   * True unless indexOf returns -1, which marks the element as absent.
   */
  public boolean includes(MultiPointCoordinates element) {
    return indexOf(element) != -1;
  }

  public int indexOf(MultiPointCoordinates element) {
    return indexOf(element, 0);
  }

  public int indexOf(MultiPointCoordinates element, int startIdx) {
    return getUntypedList().indexOf(element, startIdx);
  }

  public void insert(int i, MultiPointCoordinates element) {
    getUntypedList().insert(i, element);
  }

  public void insertAll(int i, PolygonCoordinates c) {
    getUntypedList().insertAll(i, c.getUntypedList());
  }

  /**
   * Iterates a new GenericList wrapper that toGeneric creates on each call.
   */
  public Iterator<MultiPointCoordinates> iterator() {
    return toGeneric().iterator();
  }

  public MultiPointCoordinates last() {
    return (MultiPointCoordinates) NullableObject.getValue(getUntypedList()
      .last());
  }

  /**
   * Uses Integer.MAX_VALUE as the start index, so the backward search starts at the highest
   * possible index.
   */
  public int lastIndexOf(MultiPointCoordinates element) {
    return lastIndexOf(element, Integer.MAX_VALUE);
  }

  public int lastIndexOf(MultiPointCoordinates element, int startIdx) {
    return getUntypedList().lastIndexOf(element, startIdx);
  }

  public MultiPointCoordinates pop() {
    return (MultiPointCoordinates) NullableObject.getValue(getUntypedList()
      .pop());
  }

  public int push(MultiPointCoordinates element) {
    return getUntypedList().push(element);
  }

  public PolygonCoordinates reverse() {
    getUntypedList().reverse();
    return this;
  }

  public void set(int i, MultiPointCoordinates item) {
    getUntypedList().set(i, item);
  }

  public MultiPointCoordinates shift() {
    return (MultiPointCoordinates) NullableObject.getValue(getUntypedList()
      .shift());
  }

  public PolygonCoordinates slice(int start) {
    return slice(start, Integer.MAX_VALUE);
  }

  /**
   * Sizes the result at end - start, then fills it through addRange from this list's start..end
   * range; copy() calls this with start 0 and end Integer.MAX_VALUE.
   */
  public PolygonCoordinates slice(int start, int end) {
    PolygonCoordinates result = new PolygonCoordinates(end - start);
    result.getUntypedList().addRange(getUntypedList(), start, end);
    return result;
  }

  public PolygonCoordinates sort() {
    getUntypedList().sort();
    return this;
  }

  public List<MultiPointCoordinates> toGeneric() {
    return new GenericList<MultiPointCoordinates>(this);
  }

  public int unshift(MultiPointCoordinates element) {
    return getUntypedList().unshift(element);
  }
}
