/*
 * A typed list of PointCoordinates items that passes every operation to ListBase's untyped list.
 * Unlike ComplexValueList, reads through first, get, last, pop and shift pass the stored object
 * through NullableObject.getValue before casting. There is no data type or custom iterator;
 * iteration goes through a GenericList view. from builds a new list from another list's point
 * items, and getEmpty returns one shared instance.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class CurveCoordinates extends ListBase implements Iterable<PointCoordinates> {
    private static CurveCoordinates empty_ = new CurveCoordinates(Integer.MIN_VALUE);

    public CurveCoordinates() {
        this(4);
    }

    public CurveCoordinates(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * A null source gives a new empty list rather than the shared one. Only PointCoordinates items
     * are kept, so null slots and other types are dropped.
     */
    public static CurveCoordinates from(ListBase list) {
        CurveCoordinates result = new CurveCoordinates();
        if (list == null)
            return result;
        UntypedList untypedList = list.getUntypedList();
        int length = untypedList.length();
        for (int i = 0; i < length; ++i) {
            Object item = untypedList.get(i);
            if (item instanceof PointCoordinates)
                result.add((PointCoordinates) item);
        }
        return result;
    }

    public static CurveCoordinates getEmpty() {
        return empty_;
    }

    public CurveCoordinates add(PointCoordinates item) {
        getUntypedList().add(item);
        return this;
    }

    public CurveCoordinates addAll(CurveCoordinates items) {
        getUntypedList().addAll(items.getUntypedList());
        return this;
    }

    /**
     * slice(0) runs to Integer.MAX_VALUE, giving a new list with the same items.
     */
    public CurveCoordinates copy() {
        return slice(0);
    }

    public PointCoordinates first() {
        return (PointCoordinates) NullableObject.getValue(getUntypedList().first());
    }

    public PointCoordinates get(int index) {
        return (PointCoordinates) NullableObject.getValue(getUntypedList().get(index));
    }

    public boolean includes(PointCoordinates item) {
        // Depends on indexOf returning -1 when the item is absent.
        return indexOf(item) != -1;
    }

    public int indexOf(PointCoordinates item) {
        return indexOf(item, 0);
    }

    public int indexOf(PointCoordinates item, int startIndex) {
        return getUntypedList().indexOf(item, startIndex);
    }

    public void insert(int index, PointCoordinates item) {
        getUntypedList().insert(index, item);
    }

    public void insertAll(int index, CurveCoordinates items) {
        getUntypedList().insertAll(index, items.getUntypedList());
    }

    /**
     * Each call creates a new GenericList wrapper.
     */
    public java.util.Iterator<PointCoordinates> iterator() {
        return toGeneric().iterator();
    }

    public PointCoordinates last() {
        return (PointCoordinates) NullableObject.getValue(getUntypedList().last());
    }

    public int lastIndexOf(PointCoordinates item) {
        // Integer.MAX_VALUE, the largest int, serves as the start index, past any real index.
        return lastIndexOf(item, Integer.MAX_VALUE);
    }

    public int lastIndexOf(PointCoordinates item, int startIndex) {
        return getUntypedList().lastIndexOf(item, startIndex);
    }

    public PointCoordinates pop() {
        return (PointCoordinates) NullableObject.getValue(getUntypedList().pop());
    }

    public int push(PointCoordinates item) {
        return getUntypedList().push(item);
    }

    public CurveCoordinates reverse() {
        getUntypedList().reverse();
        return this;
    }

    public void set(int index, PointCoordinates item) {
        getUntypedList().set(index, item);
    }

    public PointCoordinates shift() {
        return (PointCoordinates) NullableObject.getValue(getUntypedList().shift());
    }

    public CurveCoordinates slice(int start) {
        // Passes Integer.MAX_VALUE as the end, above any real index.
        return slice(start, Integer.MAX_VALUE);
    }

    public CurveCoordinates slice(int start, int end) {
        // The capacity is end minus start; for example, slice(1, 4) requests 3.
        CurveCoordinates result = new CurveCoordinates(end - start);
        result.getUntypedList().addRange(getUntypedList(), start, end);
        return result;
    }

    /**
     * Sorts in place and returns this, as reverse does, so calls can be chained.
     */
    public CurveCoordinates sort() {
        getUntypedList().sort();
        return this;
    }

    public java.util.List<PointCoordinates> toGeneric() {
        return new GenericList<PointCoordinates>(this);
    }

    public int unshift(PointCoordinates item) {
        return getUntypedList().unshift(item);
    }
}
