package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

/** Typed key-value map using string keys and non-null values.
  *
  */
public class DataValueMap extends MapBase {
  /** Creates an empty map with an initial capacity of 16. */
  public DataValueMap() {
    this(16);
  }

  /** Creates an empty map with the specified initial capacity. */
  public DataValueMap(int capacity) {
    super(capacity);
  }

  /** Internal constructor. Do NOT call directly. */
  private static DataValueMap_Entry _new1(DataValue value, String key) {
    final DataValueMap_Entry o = new DataValueMap_Entry();
    o.setValue(value);
    o.setKey(key);
    return o;
  }

  /** Returns an empty map instance for representing map defaults. */
  public static DataValueMap getEmpty() {
    // Every call returns the same shared instance, so a change made through one caller is seen by
    // all.
    return empty_;
  }

  /** Removes the entry for the specified key if present.
    *
    * @param key The key to delete.
    * @return True if an entry was removed otherwise false.
    */
  public boolean delete(String key) {
    // Keys are stored wrapped as StringValue, so every lookup wraps the key the same way.
    return getUntypedMap().delete(StringValue.of(key));
  }

  /** Return the keys and values of this map as a list of map entries. */
  public DataValueMap_EntryList entries() {
    // The untyped entries list is flat, alternating key and value, so 3 entries give a length of
    // 6.
    final UntypedList list = getUntypedMap().entries();
    final int length = list.length();

    // Capacity is the number of pairs, half the flat length.
    final DataValueMap_EntryList l = new DataValueMap_EntryList(length / 2);

    for (int i = 0; i < length; i += 2) {
      final Object k = list.get(i);
      // Even positions hold keys and the following odd positions hold their values.
      l.add(_new1((DataValue)list.get(i + 1), StringValue.getString(k)));
    }

    return l;
  }

  /** Returns the value associated with the specified key.
    *
    * <p>Returns <code>null</code> if the key is not set. This is an alternative to
    * using {@link #has} to check if the key is set and then using {@link #get}.
    */
  public DataValue get(String key) {
    final Object result = getUntypedMap().get(StringValue.of(key));
    // The cast is applied only to a non-null result, so a missing key yields null.
    return result != null ? (DataValue)(result) : null;
  }

  /** Checks if the map contains a key.
    *
    * @param key The key to check.
    * @return True if key is present otherwise false.
    */
  public boolean has(String key) {
    return getUntypedMap().has(StringValue.of(key));
  }

  /** Returns a list containing the keys of all entries in the map. */
  public StringList keys() {
    final StringList list = new StringList(size());
    getUntypedMap().copyKeysTo(list.getUntypedList());
    return list;
  }

  /** Assign a value to a key. If the key already exists the old value is replaced.
    *
    * @param key The key to set.
    * @param value The value to bind to the key.
    */
  public void set(String key, DataValue value) {
    getUntypedMap().set(StringValue.of(key), value);
  }

  /** Returns a list containing the values of all entries in the map. */
  public DataValueList values() {
    final DataValueList list = new DataValueList(size());
    getUntypedMap().copyValuesTo(list.getUntypedList());
    return list;
  }

  private static DataValueMap empty_ = new DataValueMap(Integer.MIN_VALUE);
}
