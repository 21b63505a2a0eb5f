/*
 * Wraps an untyped list so it can be used as a list of EntitySet values, with array-style
 * operations such as push, pop, shift, unshift, slice and reverse forwarded to the list from
 * getUntypedList. Reads pass each raw element through NullableObject.getValue and cast it to
 * EntitySet, and methods that change the list return this where chaining applies. The static from
 * method filters any ListBase into a new typed list, and getComparer supplies the name ordering
 * from EntitySetList_SortByName.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.Comparer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class EntitySetList extends ListBase implements Iterable<EntitySet> {
    /**
     * One shared instance is returned by every getEmpty call, so adding to it would change what
     * all callers see.
     */
    private static EntitySetList empty_ = new EntitySetList(Integer.MIN_VALUE);

    public EntitySetList() {
        this(4);
    }

    public EntitySetList(int initialCapacity) {
        super(initialCapacity);
    }

    public static EntitySetList from(ListBase list) {
        EntitySetList result = new EntitySetList();

        // A null argument yields an empty list; elements that are not EntitySet, null included,
        // are skipped, so [setA, "x", null, setB] becomes [setA, setB].
        if (list != null) {
            UntypedList src = list.getUntypedList();

            for (int i = 0, n = src.length(); i != n; ++i) {
                Object o = src.get(i);

                if (o instanceof EntitySet)
                    result.add((EntitySet)o);
            }
        }

        return result;
    }

    public static EntitySetList getEmpty() {
        return empty_;
    }

    public EntitySetList add(EntitySet item) {
        getUntypedList().add(item);
        return this;
    }

    public EntitySetList addAll(EntitySetList other) {
        getUntypedList().addAll(other.getUntypedList());
        return this;
    }

    /**
     * Returns a new list object filled through slice from index 0 with the largest int as end.
     */
    public EntitySetList copy() {
        return slice(0);
    }

    public EntitySet first() {
        return (EntitySet)NullableObject.getValue(getUntypedList().first());
    }

    public EntitySet get(int index) {
        return (EntitySet)NullableObject.getValue(getUntypedList().get(index));
    }

    public Comparer getComparer() {
        return EntitySetList_SortByName.getSingleton();
    }

    public boolean includes(EntitySet item) {
        return indexOf(item) != -1;
    }

    public int indexOf(EntitySet item) {
        return indexOf(item, 0);
    }

    public int indexOf(EntitySet item, int startIndex) {
        return getUntypedList().indexOf(item, startIndex);
    }

    public void insert(int index, EntitySet item) {
        getUntypedList().insert(index, item);
    }

    public void insertAll(int index, EntitySetList other) {
        getUntypedList().insertAll(index, other.getUntypedList());
    }

    public Iterator<EntitySet> iterator() {
        // Each call wraps this list in a new GenericList through toGeneric.
        return toGeneric().iterator();
    }

    public EntitySet last() {
        return (EntitySet)NullableObject.getValue(getUntypedList().last());
    }

    public int lastIndexOf(EntitySet item) {
        // Passes the largest int as the start index so the backward search is not capped at any
        // real position.
        return lastIndexOf(item, Integer.MAX_VALUE);
    }

    public int lastIndexOf(EntitySet item, int startIndex) {
        return getUntypedList().lastIndexOf(item, startIndex);
    }

    public EntitySet pop() {
        return (EntitySet)NullableObject.getValue(getUntypedList().pop());
    }

    public int push(EntitySet item) {
        return getUntypedList().push(item);
    }

    public EntitySetList reverse() {
        getUntypedList().reverse();
        return this;
    }

    public void set(int index, EntitySet item) {
        getUntypedList().set(index, item);
    }

    public EntitySet shift() {
        return (EntitySet)NullableObject.getValue(getUntypedList().shift());
    }

    public EntitySetList slice(int start) {
        return slice(start, Integer.MAX_VALUE);
    }

    public EntitySetList slice(int start, int end) {
        EntitySetList result = new EntitySetList(end - start);
        result.getUntypedList().addRange(getUntypedList(), start, end);
        return result;
    }

    public EntitySetList sort() {
        getUntypedList().sort();
        return this;
    }

    public List<EntitySet> toGeneric() {
        return new GenericList<EntitySet>(this);
    }

    public int unshift(EntitySet item) {
        return getUntypedList().unshift(item);
    }
}
