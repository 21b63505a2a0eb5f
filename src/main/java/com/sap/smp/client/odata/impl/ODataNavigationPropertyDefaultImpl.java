/*
 * Holds a navigation property's content together with a type tag, and an optional association
 * path. setNavigationContent is the only place that changes content and type, and it keeps them in
 * step. The content may be an entity, an entity set, a resource path string, or null. equals
 * compares all three fields, while hashCode uses only the type and the content.
 */
package com.sap.smp.client.odata.impl;

import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataNavigationProperty;

/**
 * This is the default implementation of {@link ODataNavigationProperty}. The kind of content
 * follows from the content set.
 */
public class ODataNavigationPropertyDefaultImpl implements ODataNavigationProperty {
	private static final long serialVersionUID = -5826207349431863310L;

	private String associationResourcePath;
	private Object content;
	/**
	 * A new property reports Empty until content is set.
	 */
	private Type type = Type.Empty;

	@Override
	public String getAssociationResourcePath() {
		return associationResourcePath;
	}

	@Override
	public Object getNavigationContent() {
		return content;
	}

	@Override
	public Type getNavigationType() {
		return type;
	}

	@Override
	public boolean hasNavigationInline() {
		// ResourcePath and Empty both count as not inline.
		return type == Type.Entity || type == Type.EntitySet;
	}

	@Override
	public void setAssociationResourcePath(final String associationResourcePath) {
		this.associationResourcePath = associationResourcePath;
	}

	@Override
	public void setNavigationContent(final Object content) {
		// The type is chosen before the content is stored, so a rejected value throws and leaves
		// both fields unchanged.
		if (content == null) {
			type = Type.Empty;
		} else if (content instanceof ODataEntity) {
			type = Type.Entity;
		} else if (content instanceof ODataEntitySet) {
			type = Type.EntitySet;
		} else if (content instanceof String) {
			type = Type.ResourcePath;
		} else {
			throw new IllegalArgumentException("Navigation content must be an entity, an entity set or a resource path");
		}
		this.content = content;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Because classes must match exactly, an instance of a subclass is never equal to an
		// instance of this class.
		if (obj == null || getClass() != obj.getClass())
			return false;
		ODataNavigationPropertyDefaultImpl other = (ODataNavigationPropertyDefaultImpl) obj;
		return type == other.type && (content == null ? other.content == null : content.equals(other.content))
				&& (associationResourcePath == null ? other.associationResourcePath == null
						: associationResourcePath.equals(other.associationResourcePath));
	}

	@Override
	public int hashCode() {
		// Leaving the association path out still keeps equal objects' hashes equal, since equals
		// also requires the same type and content.
		return 31 * type.hashCode() + (content == null ? 0 : content.hashCode());
	}
}
