/*
 * A typed list of CustomPath items that passes every operation to ListBase's untyped list and runs
 * stored objects through NullableObject.getValue on reads. Besides the usual list operations it
 * offers forCode, a bounds-checked lookup by position that returns null for an out-of-range code
 * without touching the untyped list. from filters another list down to its CustomPath items, and
 * getEmpty returns one shared instance.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class CustomPathList extends ListBase implements Iterable<CustomPath> {
    private static CustomPathList empty_ = new CustomPathList(Integer.MIN_VALUE);

    public CustomPathList() {
        this(4);
    }

    public CustomPathList(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * A null source gives a new empty list. Items of other types and null slots are skipped, so
     * [p, 7, null] yields [p].
     */
    public static CustomPathList from(ListBase list) {
        CustomPathList result = new CustomPathList();
        if (list == null)
            return result;
        UntypedList untypedList = list.getUntypedList();
        int length = untypedList.length();
        for (int i = 0; i < length; ++i) {
            Object item = untypedList.get(i);
            if (item instanceof CustomPath)
                result.add((CustomPath) item);
        }
        return result;
    }

    public static CustomPathList getEmpty() {
        return empty_;
    }

    public CustomPathList add(CustomPath item) {
        getUntypedList().add(item);
        return this;
    }

    public CustomPathList addAll(CustomPathList items) {
        getUntypedList().addAll(items.getUntypedList());
        return this;
    }

    /**
     * Copies through slice(0), whose end is Integer.MAX_VALUE.
     */
    public CustomPathList copy() {
        return slice(0);
    }

    public CustomPath first() {
        return (CustomPath) NullableObject.getValue(getUntypedList().first());
    }

    /**
     * Treats code as an index. With three items, forCode(2) returns the third, while forCode(3)
     * and forCode(-1) return null without calling get.
     */
    public CustomPath forCode(int code) {
        int length = this.length();
        return code >= 0 && code < length ? get(code) : null;
    }

    public CustomPath get(int index) {
        return (CustomPath) NullableObject.getValue(getUntypedList().get(index));
    }

    public boolean includes(CustomPath item) {
        // Relies on -1 meaning the item was not found.
        return indexOf(item) != -1;
    }

    public int indexOf(CustomPath item) {
        return indexOf(item, 0);
    }

    public int indexOf(CustomPath item, int startIndex) {
        return getUntypedList().indexOf(item, startIndex);
    }

    public void insert(int index, CustomPath item) {
        getUntypedList().insert(index, item);
    }

    public void insertAll(int index, CustomPathList items) {
        getUntypedList().insertAll(index, items.getUntypedList());
    }

    /**
     * Iteration goes through a new GenericList wrapper on each call.
     */
    public java.util.Iterator<CustomPath> iterator() {
        return toGeneric().iterator();
    }

    public CustomPath last() {
        return (CustomPath) NullableObject.getValue(getUntypedList().last());
    }

    public int lastIndexOf(CustomPath item) {
        // Integer.MAX_VALUE, the largest int, is the start index, past any real index.
        return lastIndexOf(item, Integer.MAX_VALUE);
    }

    public int lastIndexOf(CustomPath item, int startIndex) {
        return getUntypedList().lastIndexOf(item, startIndex);
    }

    public CustomPath pop() {
        return (CustomPath) NullableObject.getValue(getUntypedList().pop());
    }

    public int push(CustomPath item) {
        return getUntypedList().push(item);
    }

    public CustomPathList reverse() {
        getUntypedList().reverse();
        return this;
    }

    public void set(int index, CustomPath item) {
        getUntypedList().set(index, item);
    }

    public CustomPath shift() {
        return (CustomPath) NullableObject.getValue(getUntypedList().shift());
    }

    public CustomPathList slice(int start) {
        return slice(start, Integer.MAX_VALUE);
    }

    public CustomPathList slice(int start, int end) {
        // The capacity is end minus start; for example, slice(2, 6) requests 4.
        CustomPathList result = new CustomPathList(end - start);
        result.getUntypedList().addRange(getUntypedList(), start, end);
        return result;
    }

    /**
     * Sorts in place and returns this for chaining.
     */
    public CustomPathList sort() {
        getUntypedList().sort();
        return this;
    }

    public java.util.List<CustomPath> toGeneric() {
        return new GenericList<CustomPath>(this);
    }

    public int unshift(CustomPath item) {
        return getUntypedList().unshift(item);
    }
}
