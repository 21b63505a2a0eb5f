/*
 * Keeps a set of arbitrary objects in a HashSet, but never puts null in it: a held null is tracked
 * in the has_null flag instead. add, delete and has each branch on null to use either the flag or
 * the hash set. size and values combine both parts, so a held null counts as one extra item.
 * toString and copyValuesTo both go through values, which builds a fresh UntypedList.
 */
package com.sap.xscript.core;

import java.util.HashSet;

public class UntypedSet {

    protected UntypedSet() {
    }

    public UntypedSet(int capacity) {
        // The requested capacity is passed through IntMath.max with 0 before it reaches the
        // HashSet constructor, which rejects negative capacities.
        int size = IntMath.max(0, capacity);
        my_set = new HashSet<Object>(size);
    }

    /**
     * Records null membership, since nulls never reach my_set; add(null) sets it, and clear and
     * delete(null) reset it.
     */
    private boolean has_null;

    private boolean getHas_null() {
        return has_null;
    }

    private void setHas_null(boolean value) {
        has_null = value;
    }

    private HashSet<Object> my_set;

    public void add(Object item) {
        if (item == null) {
            // Adding null twice leaves the flag true, so size still counts null only once, like
            // any duplicate item.
            setHas_null(true);
        } else {
            my_set.add(item);
        }
    }

    public void clear() {
        // Both the flag and the hash set must be reset, or a held null would survive clear.
        setHas_null(false);
        my_set.clear();
    }

    public void copyValuesTo(UntypedList result) {
        result.addAll(values());
    }

    public boolean delete(Object item) {
        boolean result;
        if (item == null) {
            // For null this reports whether a null was held before.
            result = getHas_null();
            setHas_null(false);
        } else {
            // For non-null items this is the HashSet result, which is true only if the item was
            // present.
            result = my_set.remove(item);
        }
        return result;
    }

    public boolean has(Object item) {
        boolean result;
        if (item == null) {
            result = getHas_null();
        } else {
            result = my_set.contains(item);
        }
        return result;
    }

    /**
     * Counts my_set plus one for a held null, matching the number of items in values().
     */
    public int size() {
        return my_set.size() + (getHas_null() ? 1 : 0);
    }

    public String toString() {
        return values().toString();
    }

    public UntypedList values() {
        // Sized from size(), so the capacity matches the item count including a held null; null
        // goes first, then the hash set's items in HashSet iteration order.
        UntypedList result = new UntypedList(size());
        if (getHas_null()) {
            result.add(null);
        }
        for (Object item : my_set) {
            result.add(item);
        }
        return result;
    }

}
