/*
 * Presents ListBase's UntypedList as a list of primitive doubles. Each double is boxed with
 * DoubleValue.of when it is stored or searched for, and unboxed with DoubleValue.getDouble when it
 * is read. Reads such as get, first, pop and shift therefore return primitives. Mutators return
 * this for chaining, while slice and copy build new lists. Iteration walks a GenericList.OfDouble
 * view of this list.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class DoubleList extends ListBase implements Iterable<Double> {
    public DoubleList() {
        this(4);
    }

    public DoubleList(int capacity) {
        super(capacity);
    }

    /**
     * Copies only the DoubleValue items of a source into a new list, skipping nulls and other
     * types; a null source gives an empty list. For example, [DoubleValue 3.0, null, DoubleValue
     * -1.0] becomes [3.0, -1.0].
     */
    public static DoubleList from(ListBase source) {
        DoubleList list = new DoubleList();
        if (source != null) {
            // Those items can be DoubleValue instances and null instances
            UntypedList src_list = source.getUntypedList();
            for (int i = 0, count = src_list.length(); i < count; i++) {
                Object item = src_list.get(i);
                if (item instanceof DoubleValue) {
                    list.add(DoubleValue.getDouble(item));
                }
            }
        }

        return list;
    }

    /**
     * The same static instance is returned each time, so changes made through one caller are
     * visible to all others.
     */
    public static DoubleList getEmpty() {
        return empty_;
    }
    private static DoubleList empty_ = new DoubleList((1 << 31));

    public DoubleList add(double item) {
        getUntypedList().add(DoubleValue.of(item));
        return this;
    }
    public DoubleList addAll(DoubleList items) {
        getUntypedList().addAll(items.getUntypedList());
        return this;
    }
    public DoubleList copy() {
        return slice(0);
    }
    public double first() {
        return DoubleValue.getDouble(getUntypedList().first());
    }
    public double get(int at) {
        return DoubleValue.getDouble(getUntypedList().get(at));
    }
    /**
     * The double is boxed by indexOf, so a match rests on how UntypedList compares DoubleValue
     * objects.
     */
    public boolean includes(double item) {
        return indexOf(item) != -1;
    }
    public int indexOf(double item) {
        return indexOf(item, 0);
    }
    public int indexOf(double item, int start) {
        return getUntypedList().indexOf(DoubleValue.of(item), start);
    }
    public void insert(int at, double item) {
        getUntypedList().insert(at, DoubleValue.of(item));
    }
    public void insertAll(int at, DoubleList items) {
        getUntypedList().insertAll(at, items.getUntypedList());
    }

    /**
     * Builds a fresh GenericList.OfDouble view on each call and returns that view's iterator.
     */
    @Override
    public Iterator<Double> iterator() {
        List<Double> generic = toGeneric();
        return generic.iterator();
    }

    public double last() {
        return DoubleValue.getDouble(getUntypedList().last());
    }
    /**
     * Integer.MAX_VALUE as the end bound keeps the backward search from being cut short by a
     * caller-chosen end.
     */
    public int lastIndexOf(double item) {
        return lastIndexOf(item, Integer.MAX_VALUE);
    }
    public int lastIndexOf(double item, int end) {
        return getUntypedList().lastIndexOf(DoubleValue.of(item), end);
    }
    public double pop() {
        return DoubleValue.getDouble(getUntypedList().pop());
    }
    public int push(double item) {
        return getUntypedList().push(DoubleValue.of(item));
    }
    public DoubleList reverse() {
        getUntypedList().reverse();
        return this;
    }
    public void set(int at, double item) {
        getUntypedList().set(at, DoubleValue.of(item));
    }
    public double shift() {
        return DoubleValue.getDouble(getUntypedList().shift());
    }
    /**
     * Passes Integer.MAX_VALUE as the end, putting the bound past any real index.
     */
    public DoubleList slice(int start) {
        return slice(start, Integer.MAX_VALUE);
    }
    /**
     * The result is created with capacity end - start, for example 4 for slice(1, 5), and addRange
     * then fills it from this list.
     */
    public DoubleList slice(int start, int end) {
        DoubleList result = new DoubleList(end - start);
        result.getUntypedList().addRange(getUntypedList(), start, end);
        return result;
    }
    public DoubleList sort() {
        getUntypedList().sort();
        return this;
    }
    public int unshift(double item) {
        return getUntypedList().unshift(DoubleValue.of(item));
    }

    public List<Double> toGeneric() {
        return new GenericList.OfDouble(this);
    }
}
