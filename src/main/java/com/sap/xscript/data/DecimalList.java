/*
 * Presents the UntypedList held by ListBase as a list of BigDecimal values. Each value is boxed
 * with DecimalValue.of when it is stored or searched for, and unboxed with DecimalValue.getDecimal
 * when it is read. Mutators such as add, reverse and sort change this list and return it, so calls
 * can be chained. slice and copy build a new DecimalList instead. Iteration and toGeneric both go
 * through a GenericList.OfDecimal view of this list.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public class DecimalList extends ListBase implements Iterable<BigDecimal> {
    public DecimalList() {
        this(4);
    }

    public DecimalList(int capacity) {
        super(capacity);
    }

    /**
     * Builds a new list from any ListBase and keeps only the DecimalValue items, in their order.
     * Nulls and items of other types are skipped, and a null source gives an empty list. For
     * example, a source holding [DecimalValue 1.5, null, DecimalValue 2] yields [1.5, 2].
     */
    public static DecimalList from(ListBase source) {
        DecimalList list = new DecimalList();
        if (source != null) {
            // Those items can be DecimalValue instances and null instances
            UntypedList src_list = source.getUntypedList();
            for (int i = 0, count = src_list.length(); i < count; i++) {
                Object item = src_list.get(i);
                if (item instanceof DecimalValue) {
                    list.add(DecimalValue.getDecimal(item));
                }
            }
        }

        return list;
    }

    /**
     * Returns the same static instance on every call, so anything added to it is seen by every
     * caller that holds it.
     */
    public static DecimalList getEmpty() {
        return empty_;
    }
    private static DecimalList empty_ = new DecimalList((1 << 31));

    public DecimalList add(BigDecimal decimal) {
        getUntypedList().add(DecimalValue.of(decimal));
        return this;
    }
    public DecimalList addAll(DecimalList items) {
        getUntypedList().addAll(items.getUntypedList());
        return this;
    }
    /**
     * The copy is slice(0): a new DecimalList filled with this list's range from index 0 onward.
     */
    public DecimalList copy() {
        return slice(0);
    }
    public BigDecimal first() {
        return DecimalValue.getDecimal(getUntypedList().first());
    }
    public BigDecimal get(int at) {
        return DecimalValue.getDecimal(getUntypedList().get(at));
    }
    /**
     * The argument is boxed by indexOf before the search, so a match rests on how UntypedList
     * compares DecimalValue objects.
     */
    public boolean includes(BigDecimal decimal) {
        return indexOf(decimal) != -1;
    }
    public int indexOf(BigDecimal decimal) {
        return indexOf(decimal, 0);
    }
    public int indexOf(BigDecimal decimal, int start) {
        return getUntypedList().indexOf(DecimalValue.of(decimal), start);
    }
    public void insert(int at, BigDecimal decimal) {
        getUntypedList().insert(at, DecimalValue.of(decimal));
    }
    public void insertAll(int at, DecimalList items) {
        getUntypedList().insertAll(at, items.getUntypedList());
    }

    /**
     * Each call builds a fresh GenericList.OfDecimal view and returns that view's iterator.
     */
    @Override
    public Iterator<BigDecimal> iterator() {
        List<BigDecimal> generic = toGeneric();
        return generic.iterator();
    }

    public BigDecimal last() {
        return DecimalValue.getDecimal(getUntypedList().last());
    }
    public int lastIndexOf(BigDecimal decimal) {
        // Passes Integer.MAX_VALUE as the end bound, so the backward search is not cut short by a
        // caller-chosen end.
        return lastIndexOf(decimal, Integer.MAX_VALUE);
    }
    public int lastIndexOf(BigDecimal decimal, int end) {
        return getUntypedList().lastIndexOf(DecimalValue.of(decimal), end);
    }
    public BigDecimal pop() {
        return DecimalValue.getDecimal(getUntypedList().pop());
    }
    public int push(BigDecimal decimal) {
        return getUntypedList().push(DecimalValue.of(decimal));
    }
    public DecimalList reverse() {
        getUntypedList().reverse();
        return this;
    }
    public void set(int at, BigDecimal decimal) {
        getUntypedList().set(at, DecimalValue.of(decimal));
    }
    public BigDecimal shift() {
        return DecimalValue.getDecimal(getUntypedList().shift());
    }
    /**
     * Integer.MAX_VALUE as the end puts the end bound past any real index.
     */
    public DecimalList slice(int start) {
        return slice(start, Integer.MAX_VALUE);
    }
    /**
     * The new list's capacity is end - start; for slice(2, 5) that is 3. addRange then fills it
     * from this list's UntypedList.
     */
    public DecimalList slice(int start, int end) {
        DecimalList result = new DecimalList(end - start);
        result.getUntypedList().addRange(getUntypedList(), start, end);
        return result;
    }
    public DecimalList sort() {
        getUntypedList().sort();
        return this;
    }
    public int unshift(BigDecimal decimal) {
        return getUntypedList().unshift(DecimalValue.of(decimal));
    }

    public List<BigDecimal> toGeneric() {
        return new GenericList.OfDecimal(this);
    }
}
