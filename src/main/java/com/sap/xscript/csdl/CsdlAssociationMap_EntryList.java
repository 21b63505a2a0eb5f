package com.sap.xscript.csdl;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.data.ListBase;

/**
 * Typed list of CsdlAssociationMap_Entry items over ListBase's untyped list, offering only add,
 * get and set. get casts the stored value back through NullableObject.getValue, and add returns
 * this so calls can be chained.
 */
class CsdlAssociationMap_EntryList extends ListBase {

    protected CsdlAssociationMap_EntryList() {
    }

    public CsdlAssociationMap_EntryList(int capacity) {
        super(capacity);
    }

    public CsdlAssociationMap_EntryList add(CsdlAssociationMap_Entry item) {
        getUntypedList().add(item);
        return this;
    }

    public CsdlAssociationMap_Entry get(int index) {
        return (CsdlAssociationMap_Entry)NullableObject.getValue(getUntypedList().get(index));
    }

    public void set(int index, CsdlAssociationMap_Entry item) {
        getUntypedList().set(index, item);
    }

}
