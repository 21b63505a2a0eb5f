/*
 * Walks a ComplexValueList and yields only its non-null items, reading the item count once at
 * construction. hasNext and next share the index field: hasNext moves it onto the next non-null
 * slot, and next returns that item and moves the index past it.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UndefinedException;

public class ComplexValueList_IteratorWithoutNulls {
    protected ComplexValueList_IteratorWithoutNulls() {}

    public ComplexValueList_IteratorWithoutNulls(ComplexValueList list) {
        setList(list);
        setCount(list.length());
    }

    private int getCount() {
        return count;
    }

    private int getIndex() {
        return index;
    }

    private ComplexValueList getList() {
        return list;
    }

    private void setCount(int count) {
        this.count = count;
    }

    private void setIndex(int index) {
        this.index = index;
    }

    private void setList(ComplexValueList list) {
        this.list = list;
    }

    /**
     * Scans forward and leaves index on the first non-null slot it finds. For [null, a, null] it
     * sets index to 1 and returns true; after next returns a, it finds nothing from 2 on and
     * returns false.
     */
    public boolean hasNext() {
        int count = this.getCount();
        int index = getIndex();
        for (int i = index; i < count; ++i) {
            ComplexValue item = getList().get(i);
            if (item != null) {
                setIndex(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Does its own scan, so it works without a prior hasNext call. Throws UndefinedException when
     * no non-null slot remains.
     */
    public ComplexValue next() {
        int count = this.getCount();
        int index = getIndex();
        for (int i = index; i < count; ++i) {
            ComplexValue item = getList().get(i);
            if (item != null) {
                setIndex(i + 1);
                return item;
            }
        }
        throw new UndefinedException();
    }

    private int count;
    private int index;
    private ComplexValueList list;
}
