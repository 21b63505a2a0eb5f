/*
 * Map from string keys to arbitrary values over the untyped map of MapBase. Keys pass through
 * StringValue.of before each map call. entries, keys and values copy into new lists sized from
 * size().
 */
package com.sap.xscript.data;

import com.sap.xscript.core.UntypedList;

public class AnyMap extends MapBase {
	/**
	 * Shared instance returned by getEmpty, built with Integer.MIN_VALUE as its capacity argument.
	 */
	private static AnyMap empty_ = new AnyMap(Integer.MIN_VALUE);

	public AnyMap() {
		this(16);
	}

	public AnyMap(int capacity) {
		super(capacity);
	}

	private static AnyMap_Entry createEntry(Object value, String key) {
		AnyMap_Entry result = new AnyMap_Entry();
		result.setValue(value);
		result.setKey(key);
		return result;
	}

	public static AnyMap getEmpty() {
		return empty_;
	}

	public boolean delete(String key) {
		return getUntypedMap().delete(StringValue.of(key));
	}

	public AnyMap_EntryList entries() {
		// Entries arrive flattened as key, value, key, value, so the loop steps by 2; values are
		// stored raw, with no NullableObject unwrapping.
		UntypedList entries = getUntypedMap().entries();
		int length = entries.length();
		AnyMap_EntryList result = new AnyMap_EntryList(
				length / 2);
		for (int i = 0; i < length; i += 2)
			result.add(createEntry(
					entries.get(i + 1),
					StringValue.getString(entries.get(i))));
		return result;
	}

	public Object get(String key) {
		// A missing key gives null; whatever the map holds is returned unchanged.
		Object result = getUntypedMap().get(StringValue.of(key));
		return result == null ? null : result;
	}

	public boolean has(String key) {
		return getUntypedMap().has(StringValue.of(key));
	}

	public StringList keys() {
		StringList result = new StringList(size());
		getUntypedMap().copyKeysTo(result.getUntypedList());
		return result;
	}

	public void set(String key, Object value) {
		getUntypedMap().set(StringValue.of(key), value);
	}

	public AnyList values() {
		AnyList result = new AnyList(size());
		getUntypedMap().copyValuesTo(result.getUntypedList());
		return result;
	}
}
