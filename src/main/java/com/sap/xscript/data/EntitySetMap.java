/*
 * Maps string keys to EntitySet values on top of an untyped map, wrapping each key with
 * StringValue.of before every lookup, set or delete. keys and values copy into new typed lists
 * sized to the current entry count, and entries rebuilds the key/value pairs as EntitySetMap_Entry
 * objects.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class EntitySetMap extends MapBase {
    private static EntitySetMap empty_ = new EntitySetMap(Integer.MIN_VALUE);

    public EntitySetMap() {
        this(16);
    }

    public EntitySetMap(int initialCapacity) {
        super(initialCapacity);
    }

    private static EntitySetMap_Entry _new1(EntitySet value, String key) {
        EntitySetMap_Entry temp = new EntitySetMap_Entry();
        temp.setValue(value);
        temp.setKey(key);
        return temp;
    }

    public static EntitySetMap getEmpty() {
        return empty_;
    }

    public boolean delete(String key) {
        return getUntypedMap().delete(StringValue.of(key));
    }

    public EntitySetMap_EntryList entries() {
        UntypedList pairs = getUntypedMap().entries();
        int count = pairs.length();

        // The untyped entries list is flat, alternating key and value, so four items such as [k1,
        // v1, k2, v2] give two entries.
        EntitySetMap_EntryList result = new EntitySetMap_EntryList(count / 2);
        for (int i = 0; i < count; i += 2) {
            // key: i
            // value: i + 1
            Object rawKey = pairs.get(i);
            EntitySet value = (EntitySet)NullableObject.getValue(pairs.get(i + 1));
            String key = StringValue.getString(rawKey);
            result.add(_new1(value, key));
        }
        return result;
    }

    public EntitySet get(String key) {
        Object temp = getUntypedMap().get(StringValue.of(key));
        // A null from the untyped map is returned as null; any other value is cast directly to
        // EntitySet, without the NullableObject unwrapping that entries applies.
        if (temp == null)
            return null;

        return (EntitySet)temp;
    }

    public boolean has(String key) {
        return getUntypedMap().has(StringValue.of(key));
    }

    public StringList keys() {
        StringList result = new StringList(this.size());
        getUntypedMap().copyKeysTo(result.getUntypedList());
        return result;
    }

    public void set(String key, EntitySet value) {
        getUntypedMap().set(StringValue.of(key), value);
    }

    public EntitySetList values() {
        EntitySetList result = new EntitySetList(this.size());
        getUntypedMap().copyValuesTo(result.getUntypedList());
        return result;
    }
}
