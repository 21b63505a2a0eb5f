/*
 * Typed list of CsdlAssociation items layered over the UntypedList that ListBase exposes through
 * getUntypedList. Each method forwards to that untyped list, and reads cast the stored value back
 * through NullableObject.getValue, so storage, bounds and search rules live in UntypedList. add,
 * addAll, reverse and sort return this for chaining. copy and slice build new lists, and iteration
 * goes through a GenericList wrapper.
 */
package com.sap.xscript.csdl;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;
import com.sap.xscript.data.GenericList;
import com.sap.xscript.data.ListBase;

import java.util.Iterator;
import java.util.List;

class CsdlAssociationList extends ListBase implements Iterable<CsdlAssociation> {

    /**
     * The single shared instance that every getEmpty call returns; it is built with capacity
     * Integer.MIN_VALUE, whose handling rests with ListBase.
     */
    private static CsdlAssociationList empty_ = new CsdlAssociationList(Integer.MIN_VALUE);

    public CsdlAssociationList() {
        // The default capacity is 4.
        this(4);
    }

    public CsdlAssociationList(int capacity) {
        super(capacity);
    }

    /**
     * Copies only elements that are CsdlAssociation instances, in order. instanceof is false for
     * null, so null entries are dropped too, and a null other yields an empty list. Example: [a1,
     * "x", null, a2] gives [a1, a2].
     */
    public static CsdlAssociationList from(ListBase other) {
        CsdlAssociationList result = new CsdlAssociationList();
        if (other != null) {
            UntypedList list = other.getUntypedList();
            int size = list.length();
            for (int i = 0; i < size; i++) {
                Object item = list.get(i);
                if (item instanceof CsdlAssociation) {
                    result.add((CsdlAssociation)item);
                }
            }
        }
        return result;
    }

    public static CsdlAssociationList getEmpty() {
        return empty_;
    }

    public CsdlAssociationList add(CsdlAssociation item) {
        getUntypedList().add(item);
        return this;
    }

    /**
     * items is dereferenced directly, so it must not be null.
     */
    public CsdlAssociationList addAll(CsdlAssociationList items) {
        getUntypedList().addAll(items.getUntypedList());
        return this;
    }

    public CsdlAssociationList copy() {
        // slice(0) becomes slice(0, Integer.MAX_VALUE), meaning from the start through the end.
        return slice(0);
    }

    public CsdlAssociation first() {
        return (CsdlAssociation)NullableObject.getValue(getUntypedList().first());
    }

    public CsdlAssociation get(int index) {
        return (CsdlAssociation)NullableObject.getValue(getUntypedList().get(index));
    }

    public boolean includes(CsdlAssociation searchElement) {
        // Depends on indexOf returning -1 when the element is absent.
        return indexOf(searchElement) != -1;
    }

    public int indexOf(CsdlAssociation searchElement) {
        return indexOf(searchElement, 0);
    }

    public int indexOf(CsdlAssociation searchElement, int fromIndex) {
        return getUntypedList().indexOf(searchElement, fromIndex);
    }

    public void insert(int index, CsdlAssociation item) {
        getUntypedList().insert(index, item);
    }

    public void insertAll(int index, CsdlAssociationList items) {
        getUntypedList().insertAll(index, items.getUntypedList());
    }

    public Iterator<CsdlAssociation> iterator() {
        // Each call builds a new GenericList over this list and iterates that.
        return toGeneric().iterator();
    }

    public CsdlAssociation last() {
        return (CsdlAssociation)NullableObject.getValue(getUntypedList().last());
    }

    public int lastIndexOf(CsdlAssociation searchElement) {
        // Integer.MAX_VALUE as the start index makes the search begin at the end; clamping it to
        // the list length is left to UntypedList.
        return lastIndexOf(searchElement, Integer.MAX_VALUE);
    }

    public int lastIndexOf(CsdlAssociation searchElement, int fromIndex) {
        return getUntypedList().lastIndexOf(searchElement, fromIndex);
    }

    public CsdlAssociation pop() {
        return (CsdlAssociation)NullableObject.getValue(getUntypedList().pop());
    }

    public int push(CsdlAssociation value) {
        return getUntypedList().push(value);
    }

    public CsdlAssociationList reverse() {
        getUntypedList().reverse();
        return this;
    }

    public void set(int index, CsdlAssociation item) {
        getUntypedList().set(index, item);
    }

    public CsdlAssociation shift() {
        return (CsdlAssociation)NullableObject.getValue(getUntypedList().shift());
    }

    public CsdlAssociationList slice(int beginSlice) {
        return slice(beginSlice, Integer.MAX_VALUE);
    }

    public CsdlAssociationList slice(int beginSlice, int endSlice) {
        // The capacity is endSlice - beginSlice; for copy() that is Integer.MAX_VALUE - 0.
        // addRange then copies the items from beginSlice up to endSlice into the new list.
        CsdlAssociationList result = new CsdlAssociationList(endSlice - beginSlice);
        result.getUntypedList().addRange(getUntypedList(), beginSlice, endSlice);
        return result;
    }

    public CsdlAssociationList sort() {
        // Sorts in place and returns this, not a copy.
        getUntypedList().sort();
        return this;
    }

    public List<CsdlAssociation> toGeneric() {
        return new GenericList<CsdlAssociation>(this);
    }

    public int unshift(CsdlAssociation value) {
        return getUntypedList().unshift(value);
    }

}
