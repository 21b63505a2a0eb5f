/*
 * Annotation name made of a namespace and a local name, either of which may be null. equals
 * compares against the AnnotationName interface, not this class, so it can match other
 * implementations that report the same two parts; hashCode combines the same parts, which keeps
 * names usable as map keys.
 */
package com.sap.smp.client.odata.metadata.impl;

import com.sap.smp.client.odata.metadata.AnnotationName;

/**
 * An annotation name; equal names have equal namespaces and local names, so they work as map keys.
 */
public class AnnotationNameDefaultImpl implements AnnotationName {
	private static final long serialVersionUID = -3304785230174128846L;

	private final String namespace;
	private final String name;

	public AnnotationNameDefaultImpl(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	@Override
	public String getNamespace() {
		return namespace;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof AnnotationName))
			return false;
		AnnotationName other = (AnnotationName) obj;
		return (namespace == null ? other.getNamespace() == null : namespace.equals(other.getNamespace()))
				&& (name == null ? other.getName() == null : name.equals(other.getName()));
	}

	@Override
	public int hashCode() {
		return 31 * (namespace == null ? 0 : namespace.hashCode()) + (name == null ? 0 : name.hashCode());
	}

	@Override
	public String toString() {
		// For namespace "ns" and name "Label" this gives "ns:Label"; a null part prints as "null".
		return namespace + ":" + name;
	}
}
