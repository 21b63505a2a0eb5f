/*
 * PointCoordinates stores a point as a list of doubles, each boxed into a DoubleValue inside
 * ListBase's untyped list and unboxed again on the way out. Index 0, 1 and 2 hold X, Y and Z, and
 * the longitude, latitude and altitude accessors are aliases for those same slots. The other
 * methods forward list operations to UntypedList and convert doubles at each boundary.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class PointCoordinates extends ListBase implements Iterable<Double> {

  private static PointCoordinates empty_;

  public PointCoordinates() {
    this(4);
  }

  public PointCoordinates(int capacity) {
    super(capacity);
  }

  static {
    empty_ = new PointCoordinates(Integer.MIN_VALUE);
  }

  /**
   * Keeps only the DoubleValue elements of the source and re-adds each as a double, dropping other
   * items; a null source gives an empty list.
   */
  public static PointCoordinates from(ListBase list) {
    PointCoordinates result = new PointCoordinates();
    if (list != null) {
      UntypedList untypedList = list.getUntypedList();
      for (int i = 0, limit = untypedList.length(); i < limit; ++i) {
        Object item = untypedList.get(i);
        if (item instanceof DoubleValue) {
          result.add(DoubleValue.getDouble(item));
        }
      }
    }
    return result;
  }

  public static PointCoordinates getEmpty() {
    return empty_;
  }

  public PointCoordinates add(double element) {
    getUntypedList().add(DoubleValue.of(element));
    return this;
  }

  public PointCoordinates addAll(PointCoordinates c) {
    getUntypedList().addAll(c.getUntypedList());
    return this;
  }

  public PointCoordinates copy() {
    return slice(0);
  }

  public double first() {
    return DoubleValue.getDouble(getUntypedList().first());
  }

  public double get(int i) {
    return DoubleValue.getDouble(getUntypedList().get(i));
  }

  /**
   * Altitude maps to Z (index 2), latitude to Y (index 1) and longitude to X (index 0); for
   * coordinates [10.0, 20.0], getLongitude() is 10.0 and getLatitude() is 20.0.
   */
  public double getAltitude() {
    return getZ();
  }

  public double getLatitude() {
    return getY();
  }

  public double getLongitude() {
    return getX();
  }

  public double getX() {
    return get(0);
  }

  public double getY() {
    return get(1);
  }

  public double getZ() {
    return get(2);
  }

  public boolean includes(double element) {
    return indexOf(element) != -1;
  }

  public int indexOf(double element) {
    return indexOf(element, 0);
  }

  /**
   * Wraps the search value with DoubleValue.of so it is compared against the stored boxed values
   * rather than against a raw double.
   */
  public int indexOf(double element, int startIdx) {
    return getUntypedList().indexOf(DoubleValue.of(element), startIdx);
  }

  public void insert(int i, double element) {
    getUntypedList().insert(i, DoubleValue.of(element));
  }

  public void insertAll(int i, PointCoordinates c) {
    getUntypedList().insertAll(i, c.getUntypedList());
  }

  public Iterator<Double> iterator() {
    return toGeneric().iterator();
  }

  public double last() {
    return DoubleValue.getDouble(getUntypedList().last());
  }

  public int lastIndexOf(double element) {
    return lastIndexOf(element, Integer.MAX_VALUE);
  }

  public int lastIndexOf(double element, int startIdx) {
    return getUntypedList().lastIndexOf(DoubleValue.of(element), startIdx);
  }

  public double pop() {
    return DoubleValue.getDouble(getUntypedList().pop());
  }

  public int push(double element) {
    return getUntypedList().push(DoubleValue.of(element));
  }

  public PointCoordinates reverse() {
    getUntypedList().reverse();
    return this;
  }

  public void set(int i, double item) {
    getUntypedList().set(i, DoubleValue.of(item));
  }

  public void setAltitude(double value) {
    setZ(value);
  }

  public void setLatitude(double value) {
    setY(value);
  }

  public void setLongitude(double value) {
    setX(value);
  }

  public void setX(double value) {
    set(0, value);
  }

  public void setY(double value) {
    set(1, value);
  }

  public void setZ(double value) {
    set(2, value);
  }

  public double shift() {
    return DoubleValue.getDouble(getUntypedList().shift());
  }

  public PointCoordinates slice(int start) {
    return slice(start, Integer.MAX_VALUE);
  }

  /**
   * copy() calls slice(0), which passes Integer.MAX_VALUE as end, so the range handed to addRange
   * reaches up to the highest int.
   */
  public PointCoordinates slice(int start, int end) {
    PointCoordinates result = new PointCoordinates(end - start);
    result.getUntypedList().addRange(getUntypedList(), start, end);
    return result;
  }

  public PointCoordinates sort() {
    getUntypedList().sort();
    return this;
  }

  /**
   * Uses GenericList.OfDouble instead of the GenericList used by the object lists, so the view's
   * elements are of type Double.
   */
  public List<Double> toGeneric() {
    return new GenericList.OfDouble(this);
  }

  public int unshift(double element) {
    return getUntypedList().unshift(DoubleValue.of(element));
  }
}
