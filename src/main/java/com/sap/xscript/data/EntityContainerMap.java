/*
 * Maps string keys to EntityContainer objects over MapBase's untyped map. Every lookup, set and
 * delete first wraps the key with StringValue.of, while values are stored as they are. entries,
 * keys and values each build a fresh list sized from the map's current size.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class EntityContainerMap extends MapBase {
    public EntityContainerMap() {
        this(16);
    }

    public EntityContainerMap(int size) {
        super(size);
    }

    private static EntityContainerMap_Entry create(EntityContainer value, String key) {
        EntityContainerMap_Entry entry = new EntityContainerMap_Entry();
        entry.setValue(value);
        entry.setKey(key);
        return entry;
    }

    /**
     * Returns the same static instance on every call, so changes to it are shared by all callers.
     */
    public static EntityContainerMap getEmpty() {
        return empty_;
    }
    private static EntityContainerMap empty_ = new EntityContainerMap((1 << 31));

    public boolean delete(String key) {
        return getUntypedMap().delete(StringValue.of(key));
    }

    /**
     * Pairs up the flat list: index i holds a key and index i + 1 its value, which makes count / 2
     * entries. For example, [k1, c1, k2, c2] gives the entries (k1, c1) and (k2, c2).
     */
    public EntityContainerMap_EntryList entries() {
        // Entries come as a flat list of alternating keys and values
        UntypedList source = getUntypedMap().entries();
        int count = source.length();
        EntityContainerMap_EntryList result = new EntityContainerMap_EntryList(count / 2);
        for (int i = 0; i < count; i += 2) {
            Object key_ = source.get(i);
            EntityContainer value_ = (EntityContainer)(NullableObject.getValue(source.get(i + 1)));
            String key = StringValue.getString(key_);
            result.add(create(value_, key));
        }

        return result;
    }

    /**
     * Returns null when the key is absent; a found value is cast directly, without the
     * NullableObject unwrap that entries applies.
     */
    public EntityContainer get(String key) {
        Object value = getUntypedMap().get(StringValue.of(key));
        return value != null ? (EntityContainer)(value) : null;
    }

    public boolean has(String key) {
        return getUntypedMap().has(StringValue.of(key));
    }

    /**
     * The result is sized to the map's size, then copyKeysTo fills its untyped list.
     */
    public StringList keys() {
        StringList result = new StringList(size());
        getUntypedMap().copyKeysTo(result.getUntypedList());
        return result;
    }

    public void set(String key, EntityContainer value) {
        getUntypedMap().set(StringValue.of(key), value);
    }

    /**
     * Sized to size(), then filled by copyValuesTo in the order the untyped map gives.
     */
    public EntityContainerList values() {
        EntityContainerList result = new EntityContainerList(size());
        getUntypedMap().copyValuesTo(result.getUntypedList());
        return result;
    }
}
