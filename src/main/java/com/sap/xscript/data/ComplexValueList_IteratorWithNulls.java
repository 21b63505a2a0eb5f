/*
 * Walks a ComplexValueList by index from 0 and returns each slot in order, null slots included.
 * The item count is read once in the constructor, so items added to the list later are not
 * visited. next throws UndefinedException once the index reaches that count.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UndefinedException;

public class ComplexValueList_IteratorWithNulls {
    protected ComplexValueList_IteratorWithNulls() {}

    public ComplexValueList_IteratorWithNulls(ComplexValueList list) {
        setList(list);
        // The count is fixed here; the iterator does not see the list grow afterwards.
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

    public boolean hasNext() {
        int count = this.getCount();
        int index = getIndex();
        return index < count;
    }

    /**
     * Returns null slots as they are. The index advances only after a successful read.
     */
    public ComplexValue next() {
        int count = this.getCount();
        int index = getIndex();
        if (index >= count)
            throw new UndefinedException();
        ComplexValue result = getList().get(index);
        ++index;
        setIndex(index);
        return result;
    }

    private int count;
    private int index;
    private ComplexValueList list;
}
