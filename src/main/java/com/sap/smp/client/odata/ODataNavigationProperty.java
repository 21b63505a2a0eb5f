package com.sap.smp.client.odata;

import java.io.Serializable;

/**
 * A navigation property of an entity. Its content is the related entity or entity set when it
 * is inline, or the resource path of the related data otherwise.
 */
public interface ODataNavigationProperty extends Serializable {

	/**
	 * The kind of content a navigation property holds.
	 */
	enum Type {
		Empty, Entity, EntitySet, ResourcePath
	}

	String getAssociationResourcePath();

	Object getNavigationContent();

	Type getNavigationType();

	/** True when the content is an entity or an entity set. */
	boolean hasNavigationInline();

	void setAssociationResourcePath(String associationResourcePath);

	/**
	 * Sets the content: an {@link ODataEntity}, an {@link ODataEntitySet}, a resource path or null.
	 */
	void setNavigationContent(Object content);
}
