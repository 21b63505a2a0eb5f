/*
 * A typed list of EntityContainer objects over ListBase's UntypedList. Unlike the decimal and
 * double lists, items are stored as they are, without boxing. Reads pass the stored item through
 * NullableObject.getValue before casting it back to EntityContainer. Searches hand the container
 * itself to UntypedList, so a match rests on how UntypedList compares objects. Iteration uses the
 * plain GenericList<EntityContainer> view.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

import java.util.Iterator;
import java.util.List;

public class EntityContainerList extends ListBase implements Iterable<EntityContainer> {
    public EntityContainerList() {
        this(4);
    }

    public EntityContainerList(int capacity) {
        super(capacity);
    }

    /**
     * Keeps only the EntityContainer items of the source, in order; nulls and other types are
     * dropped, so [c1, null, c2] gives [c1, c2]. A null source gives an empty list.
     */
    public static EntityContainerList from(ListBase source) {
        EntityContainerList list = new EntityContainerList();
        if (source != null) {
            // Those items can be EntityContainer instances and null instances
            UntypedList src_list = source.getUntypedList();
            for (int i = 0, count = src_list.length(); i < count; i++) {
                Object item = src_list.get(i);
                if (item instanceof EntityContainer) {
                    list.add((EntityContainer) item);
                }
            }
        }

        return list;
    }

    /**
     * One shared static instance, so anything added to it is seen by every caller that holds it.
     */
    public static EntityContainerList getEmpty() {
        return empty_;
    }
    private static EntityContainerList empty_ = new EntityContainerList((1 << 31));

    /**
     * Returns this so calls can be chained; push instead returns the int that UntypedList.push
     * gives back.
     */
    public EntityContainerList add(EntityContainer item) {
        getUntypedList().add(item);
        return this;
    }
    public EntityContainerList addAll(EntityContainerList items) {
        getUntypedList().addAll(items.getUntypedList());
        return this;
    }
    public EntityContainerList copy() {
        return slice(0);
    }
    public EntityContainer first() {
        return (EntityContainer)(NullableObject.getValue(getUntypedList().first()));
    }
    /**
     * The stored item goes through NullableObject.getValue before the cast, as it does in first,
     * last, pop and shift.
     */
    public EntityContainer get(int at) {
        return (EntityContainer)(NullableObject.getValue(getUntypedList().get(at)));
    }
    public boolean includes(EntityContainer item) {
        return indexOf(item) != -1;
    }
    public int indexOf(EntityContainer item) {
        return indexOf(item, 0);
    }
    /**
     * The container is passed as it is, with no wrapping, and the search starts at start.
     */
    public int indexOf(EntityContainer item, int start) {
        return getUntypedList().indexOf(item, start);
    }
    public void insert(int at, EntityContainer item) {
        getUntypedList().insert(at, item);
    }
    public void insertAll(int at, EntityContainerList items) {
        getUntypedList().insertAll(at, items.getUntypedList());
    }

    @Override
    public Iterator<EntityContainer> iterator() {
        List<EntityContainer> generic = toGeneric();
        return generic.iterator();
    }

    public EntityContainer last() {
        return (EntityContainer)(NullableObject.getValue(getUntypedList().last()));
    }
    /**
     * Integer.MAX_VALUE as the end bound keeps the backward search from being cut short by a
     * caller-chosen end.
     */
    public int lastIndexOf(EntityContainer item) {
        return lastIndexOf(item, Integer.MAX_VALUE);
    }
    public int lastIndexOf(EntityContainer item, int end) {
        return getUntypedList().lastIndexOf(item, end);
    }
    public EntityContainer pop() {
        return (EntityContainer)(NullableObject.getValue(getUntypedList().pop()));
    }
    public int push(EntityContainer item) {
        return getUntypedList().push(item);
    }
    public EntityContainerList reverse() {
        getUntypedList().reverse();
        return this;
    }
    public void set(int at, EntityContainer item) {
        getUntypedList().set(at, item);
    }
    public EntityContainer shift() {
        return (EntityContainer)(NullableObject.getValue(getUntypedList().shift()));
    }
    public EntityContainerList slice(int start) {
        return slice(start, Integer.MAX_VALUE);
    }
    /**
     * Capacity is end - start, for example 2 for slice(3, 5), before addRange fills the new list
     * from this one.
     */
    public EntityContainerList slice(int start, int end) {
        EntityContainerList result = new EntityContainerList(end - start);
        result.getUntypedList().addRange(getUntypedList(), start, end);
        return result;
    }
    public EntityContainerList sort() {
        getUntypedList().sort();
        return this;
    }
    public int unshift(EntityContainer item) {
        return getUntypedList().unshift(item);
    }

    /**
     * Uses the generic GenericList rather than a specialised subclass, because the items need no
     * unboxing.
     */
    public List<EntityContainer> toGeneric() {
        return new GenericList<EntityContainer>(this);
    }
}
