/*
 * Map from string keys to Annotation values over the untyped map held by MapBase. Each string key
 * is wrapped with StringValue.of before lookup, set or delete. entries, keys and values copy out
 * into new typed lists sized from the map's current size.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class AnnotationMap extends MapBase {
	/**
	 * Shared instance returned by getEmpty, built with Integer.MIN_VALUE as its capacity argument.
	 */
	private static AnnotationMap empty_ = new AnnotationMap(Integer.MIN_VALUE);

	public AnnotationMap() {
		this(16);
	}

	public AnnotationMap(int capacity) {
		super(capacity);
	}

	private static AnnotationMap_Entry createEntry(Annotation value, String key) {
		AnnotationMap_Entry result = new AnnotationMap_Entry();
		result.setValue(value);
		result.setKey(key);
		return result;
	}

	public static AnnotationMap getEmpty() {
		return empty_;
	}

	public boolean delete(String key) {
		return getUntypedMap().delete(StringValue.of(key));
	}

	public AnnotationMap_EntryList entries() {
		// The untyped entries list is flat: a key at each even index and its value at the
		// following odd index. Six elements therefore become three entry objects, and the loop
		// steps by 2.
		UntypedList entries = getUntypedMap().entries();
		int length = entries.length();
		AnnotationMap_EntryList result = new AnnotationMap_EntryList(
				length / 2);
		for (int i = 0; i < length; i += 2)
			result.add(createEntry(
					(Annotation) NullableObject.getValue(entries.get(i + 1)),
					StringValue.getString(entries.get(i))));
		return result;
	}

	public Annotation get(String key) {
		// A missing key yields a null lookup result, and null is passed back as is; otherwise the
		// stored object is cast without NullableObject unwrapping.
		Object result = getUntypedMap().get(StringValue.of(key));
		return result != null ? (Annotation) result : null;
	}

	public boolean has(String key) {
		return getUntypedMap().has(StringValue.of(key));
	}

	public StringList keys() {
		// Sized to size() so copyKeysTo fills the list without having to grow it.
		StringList result = new StringList(size());
		getUntypedMap().copyKeysTo(result.getUntypedList());
		return result;
	}

	public void set(String key, Annotation value) {
		getUntypedMap().set(StringValue.of(key), value);
	}

	public AnnotationList values() {
		AnnotationList result = new AnnotationList(size());
		getUntypedMap().copyValuesTo(result.getUntypedList());
		return result;
	}
}
