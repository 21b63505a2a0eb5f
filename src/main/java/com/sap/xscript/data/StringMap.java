/*
 * Maps string keys to string values over an untyped map, storing both as StringValue wrappers.
 * Every lookup wraps the key with StringValue.of, so matching depends on StringValue's
 * content-based equals and hashCode. The entries, keys and values methods each build a fresh list
 * from the map's current contents.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

public class StringMap extends MapBase {
    private static StringMap empty_;

    static {
        empty_ = new StringMap(Integer.MIN_VALUE);
    }

    public StringMap() {
        this(16);
    }

    public StringMap(int size) {
        super(size);
    }

    /**
     * Takes the value before the key, so callers must pass the arguments in that order.
     */
    private static StringMap_Entry createEntry(String value, String key) {
        final StringMap_Entry el = new StringMap_Entry();
        el.setValue(value);
        el.setKey(key);
        return el;
    }

    public static StringMap getEmpty() {
        return empty_;
    }

    public boolean delete(String key) {
        return getUntypedMap().delete(StringValue.of(key));
    }

    /**
     * The untyped entries list is flat, alternating key then value, so it is walked two at a time
     * and the result is sized to half its length. For example, a flat length of 6 yields 3
     * entries.
     */
    public StringMap_EntryList entries() {
        final UntypedList base = getUntypedMap().entries();
        final int length = base.length();
        final StringMap_EntryList list = new StringMap_EntryList(length / 2);
        for (int i = 0; i < length; i += 2) {
            final Object key = base.get(i);
            final Object value = base.get(i + 1);
            list.add(createEntry(StringValue.getString(value), StringValue.getString(key)));
        }
        return list;
    }

    /**
     * A missing key gives null; a present value is unwrapped to its string.
     */
    public String get(String key) {
        final Object value = getUntypedMap().get(StringValue.of(key));
        return value != null ? StringValue.getString(value) : null;
    }

    public boolean has(String key) {
        return getUntypedMap().has(StringValue.of(key));
    }

    public StringList keys() {
        final StringList list = new StringList(size());
        getUntypedMap().copyKeysTo(list.getUntypedList());
        return list;
    }

    public void set(String key, String value) {
        getUntypedMap().set(StringValue.of(key), StringValue.of(value));
    }

    public StringList values() {
        final StringList list = new StringList(size());
        getUntypedMap().copyValuesTo(list.getUntypedList());
        return list;
    }
}
