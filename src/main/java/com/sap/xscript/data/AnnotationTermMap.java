/*
 * Map from string keys to AnnotationTerm values, kept in the untyped map of MapBase. Keys are
 * wrapped through StringValue.of for every lookup, insert and delete. entries, keys and values
 * produce new typed lists copied from the map at call time.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class AnnotationTermMap extends MapBase {
	/**
	 * Shared instance handed out by getEmpty, constructed with Integer.MIN_VALUE as its capacity
	 * argument.
	 */
	private static AnnotationTermMap empty_ = new AnnotationTermMap(Integer.MIN_VALUE);

	public AnnotationTermMap() {
		this(16);
	}

	public AnnotationTermMap(int capacity) {
		super(capacity);
	}

	private static AnnotationTermMap_Entry createEntry(AnnotationTerm value, String key) {
		AnnotationTermMap_Entry result = new AnnotationTermMap_Entry();
		result.setValue(value);
		result.setKey(key);
		return result;
	}

	public static AnnotationTermMap getEmpty() {
		return empty_;
	}

	public boolean delete(String key) {
		return getUntypedMap().delete(StringValue.of(key));
	}

	public AnnotationTermMap_EntryList entries() {
		// The untyped entries come back as one flat list of alternating key and value, so index i
		// holds a key and i + 1 its value. Eight elements give four entries.
		UntypedList entries = getUntypedMap().entries();
		int length = entries.length();
		AnnotationTermMap_EntryList result = new AnnotationTermMap_EntryList(
				length / 2);
		for (int i = 0; i < length; i += 2)
			result.add(createEntry(
					(AnnotationTerm) NullableObject.getValue(entries.get(i + 1)),
					StringValue.getString(entries.get(i))));
		return result;
	}

	public AnnotationTerm get(String key) {
		// An absent key gives null, which is returned as is; a present value is cast directly,
		// without the NullableObject step that entries uses.
		Object result = getUntypedMap().get(StringValue.of(key));
		return result != null ? (AnnotationTerm) result : null;
	}

	public boolean has(String key) {
		return getUntypedMap().has(StringValue.of(key));
	}

	public StringList keys() {
		// Presized with size() so copyKeysTo can append every key without regrowth.
		StringList result = new StringList(size());
		getUntypedMap().copyKeysTo(result.getUntypedList());
		return result;
	}

	public void set(String key, AnnotationTerm value) {
		getUntypedMap().set(StringValue.of(key), value);
	}

	public AnnotationTermList values() {
		AnnotationTermList result = new AnnotationTermList(size());
		getUntypedMap().copyValuesTo(result.getUntypedList());
		return result;
	}
}
