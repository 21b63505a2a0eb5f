package com.sap.xscript.csdl;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;
import com.sap.xscript.data.MapBase;
import com.sap.xscript.data.StringList;
import com.sap.xscript.data.StringValue;

/**
 * String-keyed map of CsdlAssociation values over the untyped map that MapBase supplies. Keys are
 * wrapped with StringValue.of before each lookup, store and delete, and unwrapped with
 * StringValue.getString when entries are listed. entries, keys and values each build a new list
 * rather than a live view.
 */
class CsdlAssociationMap extends MapBase {

    /**
     * Shared instance returned by every getEmpty call, built with capacity Integer.MIN_VALUE.
     */
    private static CsdlAssociationMap empty_ = new CsdlAssociationMap(Integer.MIN_VALUE);

    public CsdlAssociationMap() {
        // The default capacity is 16.
        this(16);
    }

    public CsdlAssociationMap(int capacity) {
        super(capacity);
    }

    private static CsdlAssociationMap_Entry _new1(CsdlAssociation value, String key) {
        CsdlAssociationMap_Entry result = new CsdlAssociationMap_Entry();
        result.setValue(value);
        result.setKey(key);
        return result;
    }

    public static CsdlAssociationMap getEmpty() {
        return empty_;
    }

    public boolean delete(String key) {
        return getUntypedMap().delete(StringValue.of(key));
    }

    public CsdlAssociationMap_EntryList entries() {
        // The untyped entries come back as one flat list that alternates key and value. So the
        // entry count is size / 2 and the loop steps by 2; for example, [k1, v1, k2, v2] yields
        // two entries.
        UntypedList entries = getUntypedMap().entries();
        int size = entries.length();
        CsdlAssociationMap_EntryList result = new CsdlAssociationMap_EntryList(size / 2);
        for (int i = 0; i < size; i += 2) {
            Object key = entries.get(i);
            // The value at i + 1 passes through NullableObject.getValue before the cast, whereas
            // get casts the stored value directly.
            result.add(_new1((CsdlAssociation)NullableObject.getValue(entries.get(i + 1)), StringValue.getString(key)));
        }
        return result;
    }

    public CsdlAssociation get(String key) {
        Object untypedValue = getUntypedMap().get(StringValue.of(key));
        CsdlAssociation result;
        // A null from the untyped map is returned as null unchanged; any non-null value is cast
        // without further checks.
        if (untypedValue != null) {
            result = ((CsdlAssociation)untypedValue);
        } else {
            result = null;
        }
        return result;
    }

    public boolean has(String key) {
        return getUntypedMap().has(StringValue.of(key));
    }

    public StringList keys() {
        // Sized from size() so the key list needs no growth while copyKeysTo fills it.
        StringList result = new StringList(size());
        getUntypedMap().copyKeysTo(result.getUntypedList());
        return result;
    }

    public void set(String key, CsdlAssociation value) {
        getUntypedMap().set(StringValue.of(key), value);
    }

    public CsdlAssociationList values() {
        CsdlAssociationList result = new CsdlAssociationList(size());
        getUntypedMap().copyValuesTo(result.getUntypedList());
        return result;
    }

}
