/*
 * A string-keyed map of complex types built on MapBase's untyped map; each key is wrapped with
 * StringValue.of before use and results are cast back, while values, keys and entries are copied
 * into new typed lists.
 */
package com.sap.xscript.data;

import com.sap.xscript.core.NullableObject;
import com.sap.xscript.core.UntypedList;

public class ComplexTypeMap extends MapBase {
	
	/**
	 * Shared instance returned by getEmpty, created with capacity Integer.MIN_VALUE; the default
	 * constructor uses 16.
	 */
	private static ComplexTypeMap empty_ = new ComplexTypeMap(Integer.MIN_VALUE);
	
	public static ComplexTypeMap getEmpty() {
		return ComplexTypeMap.empty_;
	}
	
	
	public ComplexTypeMap() {
		this(16);
	}
	
	public ComplexTypeMap(int capacity) {
		super(capacity);
	}
	
	private static ComplexTypeMap_Entry createEntry(final ComplexType value, final String key) {
		ComplexTypeMap_Entry retval = new ComplexTypeMap_Entry();
		retval.setValue(value);
		retval.setKey(key);
		return retval;
	}
	
	/**
	 * A missing key gives null rather than an exception.
	 */
	public ComplexType get(final String name) {
		Object value = this.getUntypedMap().get(StringValue.of(name));
		return (value != null) ? (ComplexType)value : null;
	}
	
	public void set(final String name, final ComplexType value) {
		this.getUntypedMap().set(StringValue.of(name), value);
	}
	
	public boolean has(final String name) {
		return this.getUntypedMap().has(StringValue.of(name));
	}
	
	public boolean delete(final String name) {
		return this.getUntypedMap().delete(StringValue.of(name));
	}
	
	public ComplexTypeList values() {
		int len = this.size();
		ComplexTypeList retval = new ComplexTypeList(len);
		this.getUntypedMap().copyValuesTo(retval.getUntypedList());
		return retval;
	}
	
	public StringList keys() {
		int len = this.size();
		StringList retval = new StringList(len);
		this.getUntypedMap().copyKeysTo(retval.getUntypedList());
		return retval;
	}
	
	/**
	 * The untyped entries list alternates key and value, so the loop steps by two and sizes the
	 * result at half; six items give three entries, read from indexes 0, 2 and 4.
	 */
	public ComplexTypeMap_EntryList entries() {
		UntypedList entries = this.getUntypedMap().entries();
		int len = entries.length();
		ComplexTypeMap_EntryList retval = new ComplexTypeMap_EntryList(len / 2);
		for (int ii = 0; ii < len; ii += 2) {
			Object key = entries.get(ii);
			Object value = entries.get(ii + 1);
			ComplexTypeMap_Entry entry = ComplexTypeMap.createEntry(
				(ComplexType)NullableObject.getValue(value),
				StringValue.getString(key));
			retval.add(entry);
		}
		return retval;
	}

}
