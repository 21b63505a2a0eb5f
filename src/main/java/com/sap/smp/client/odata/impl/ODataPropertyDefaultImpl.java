/*
 * Holds one property as a fixed name and a value that setValue can replace later. Equality and
 * hash code both use the name and the value, so an instance kept in a hash-based set or map must
 * not have its value changed while it is there, or its lookups will miss.
 */
package com.sap.smp.client.odata.impl;

import com.sap.smp.client.odata.ODataProperty;

/**
 * This is the default implementation of {@link ODataProperty}.
 */
public class ODataPropertyDefaultImpl implements ODataProperty {
	private static final long serialVersionUID = -3870253981467340719L;

	private final String name;
	private Object value;

	public ODataPropertyDefaultImpl(final String name) {
		this(name, null);
	}

	public ODataPropertyDefaultImpl(final String name, final Object value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(final Object value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The getClass comparison means an instance of a subclass never equals a plain instance,
		// even with the same name and value.
		if (obj == null || getClass() != obj.getClass())
			return false;
		ODataPropertyDefaultImpl other = (ODataPropertyDefaultImpl) obj;
		return (name == null ? other.name == null : name.equals(other.name))
				&& (value == null ? other.value == null : value.equals(other.value));
	}

	@Override
	public int hashCode() {
		return 31 * (name == null ? 0 : name.hashCode()) + (value == null ? 0 : value.hashCode());
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
