/*
 * Orders entity sets by comparing their getName values, the local names, with
 * StringFunction.compareTo, after unwrapping each argument through NullableObject.getValue. Sets
 * that share a local name compare equal even when their qualified names differ.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.Comparer;
import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.StringFunction;

class EntitySetList_SortByName extends Comparer {
    private static EntitySetList_SortByName singleton_ = new EntitySetList_SortByName();

    public EntitySetList_SortByName() {
    }

    public static EntitySetList_SortByName getSingleton() {
        return singleton_;
    }

    @Override
    public int compare(Object o1, Object o2) {
        EntitySet first = (EntitySet)NullableObject.getValue(o1);
        EntitySet second = (EntitySet)NullableObject.getValue(o2);
        return StringFunction.compareTo(first.getName(), second.getName());
    }
}
