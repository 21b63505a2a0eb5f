package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

/**
 * A collection of {@link DataSchema} values, with unique {@link java.lang.String} keys.
 *
 * @see DataSchema
 * @see DataSchemaList
 */
public class DataSchemaMap extends MapBase {
    /**
     * Shared by every getEmpty caller, so values set on it would show up for all of them.
     */
    private static DataSchemaMap empty_ = new DataSchemaMap(Integer.MIN_VALUE);
    /**
     * An entry is a separate holder. Changing its key or value afterwards does not change the map.
     */
    private static DataSchemaMap_Entry newEntry(DataSchema value_, String key_) {
        DataSchemaMap_Entry result = new DataSchemaMap_Entry();
        result.setValue(value_);
        result.setKey(key_);
        return result;
    }

    /**
     * Creates an empty map.
     */
    public DataSchemaMap() {
        // Default reserved capacity is 16.
        this(16);
    }

    /**
     * Creates an empty map with a pre-allocated storage capacity.
     *
     * @param capacity
     *            the reserved storage capacity
     */
    public DataSchemaMap(int capacity) {
        super(capacity);
    }

    /**
     * Gets the empty map.
     *
     * @return the empty map
     */
    public static DataSchemaMap getEmpty() {
        return empty_;
    }

    /**
     * Deletes the value for the given key.
     *
     * @param key
     *            the key whose value is to be deleted
     *
     * @return true, if the key has been deleted, false otherwise
     */
    public boolean delete(String key) {
        return getUntypedMap().delete(StringValue.of(key));
    }

    /**
     * Computes a list of all entries (key-value pairs) contained in the map.
     *
     * @return the list of entries contained in the map
     */
    public DataSchemaMap_EntryList entries() {
        // The untyped map returns keys and values in one flat list: key at even indexes, value at
        // the following odd index. Three pairs give length 6, capacity 3, and loop indexes 0, 2
        // and 4.
        UntypedList keyValuePairs = getUntypedMap().entries();
        int length = keyValuePairs.length();
        DataSchemaMap_EntryList result = new DataSchemaMap_EntryList(length / 2);
        for (int index = 0; index < length; index += 2) {
            Object keyValue = keyValuePairs.get(index);
            result.add(newEntry((DataSchema) NullableObject.getValue(keyValuePairs.get(index + 1)), StringValue.getString(keyValue)));
        }
        return result;
    }

    /**
     * Gets the value for the given key.
     *
     * @param key
     *            the key whose value is to be retrieved
     *
     * @return the value associated with the key, or null if no value exists for the given key
     */
    public DataSchema get(String key) {
        // Every key is wrapped with StringValue.of, so reads and writes must go through these
        // methods to match. A missing key returns null, unlike the DataSchema getters, which
        // throw.
        Object value = getUntypedMap().get(StringValue.of(key));
        return value != null ? (DataSchema) value : null;
    }

    /**
     * Tests whether a value exists for the given key.
     *
     * @param key
     *            the key to be tested
     *
     * @return true, if a value exists for the given key, false otherwise
     */
    public boolean has(String key) {
        return getUntypedMap().has(StringValue.of(key));
    }

    /**
     * Creates a new list containing all keys of the map.
     *
     * @return the list of keys contained in the map
     */
    public StringList keys() {
        StringList result = new StringList(size());
        getUntypedMap().copyKeysTo(result.getUntypedList());
        return result;
    }

    /**
     * Sets a new value for the given key.
     *
     * @param key
     *            the key for which a value is to be set
     * @param value
     *            the value to be set
     */
    public void set(String key, DataSchema value) {
        // Setting an existing key replaces its value, keeping keys unique.
        getUntypedMap().set(StringValue.of(key), value);
    }

    /**
     * Creates a new list containing all values of the map.
     *
     * @return the list of values contained in the map
     */
    public DataSchemaList values() {
        DataSchemaList result = new DataSchemaList(size());
        getUntypedMap().copyValuesTo(result.getUntypedList());
        return result;
    }
}
