/*
 * A map from string keys to ComplexValue values, built on MapBase's untyped map. Every key is
 * wrapped with StringValue.of before it reaches that map, and entries() turns keys back into
 * strings with StringValue.getString. keys, values and entries each build a new list.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

public class ComplexValueMap extends MapBase {
    /**
     * getEmpty returns this one shared instance.
     */
    private static ComplexValueMap empty_ = new ComplexValueMap(Integer.MIN_VALUE);

    public ComplexValueMap() {
        this(16);
    }

    public ComplexValueMap(int initialCapacity) {
        super(initialCapacity);
    }

    private static ComplexValueMap_Entry newEntry(ComplexValue value, String key) {
        ComplexValueMap_Entry result = new ComplexValueMap_Entry();
        result.setValue(value);
        result.setKey(key);
        return result;
    }

    public static ComplexValueMap getEmpty() {
        return empty_;
    }

    public boolean delete(String key) {
        return getUntypedMap().delete(StringValue.of(key));
    }

    /**
     * A map of n pairs gives a flat list of 2n items. For example, 6 flat items give an entry list
     * with capacity 3 and three entries, each taking its key from index i and its value from i +
     * 1.
     */
    public ComplexValueMap_EntryList entries() {
        // The untyped map returns keys and values interleaved: key, value, key, value, ...
        UntypedList flatEntries = getUntypedMap().entries();
        int length = flatEntries.length();
        ComplexValueMap_EntryList entries = new ComplexValueMap_EntryList(length / 2);
        for (int i = 0; i < length; i += 2) {
            Object key = flatEntries.get(i);
            entries.add(newEntry(
                (ComplexValue) flatEntries.get(i + 1),
                StringValue.getString(key)));
        }
        return entries;
    }

    /**
     * A null from the untyped map is returned as null; anything else is cast to ComplexValue.
     */
    public ComplexValue get(String key) {
        Object result = getUntypedMap().get(StringValue.of(key));
        return result != null ? ((ComplexValue) result) : null;
    }

    public boolean has(String key) {
        return getUntypedMap().has(StringValue.of(key));
    }

    /**
     * The list is sized from size() first and then filled by the untyped map.
     */
    public StringList keys() {
        StringList result = new StringList(size());
        getUntypedMap().copyKeysTo(result.getUntypedList());
        return result;
    }

    public void set(String key, ComplexValue value) {
        getUntypedMap().set(StringValue.of(key), value);
    }

    /**
     * Like keys, this sizes a new list from size() and lets the untyped map fill it.
     */
    public ComplexValueList values() {
        ComplexValueList result = new ComplexValueList(size());
        getUntypedMap().copyValuesTo(result.getUntypedList());
        return result;
    }
}
