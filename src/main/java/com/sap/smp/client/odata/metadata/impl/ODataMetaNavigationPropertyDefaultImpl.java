/*
 * Navigation property metadata: its name, the name of the target entity type and whether it leads
 * to many entities, plus vocabulary annotations in the base class. Unlike the structural property
 * class it has no string annotation map.
 */
package com.sap.smp.client.odata.metadata.impl;

import com.sap.smp.client.odata.metadata.AnnotationName;
import com.sap.smp.client.odata.metadata.ODataMetaAnnotation;
import com.sap.smp.client.odata.metadata.ODataMetaNavigationProperty;

import java.util.Collections;
import java.util.Map;

public class ODataMetaNavigationPropertyDefaultImpl extends AnnotableDefaultImpl implements ODataMetaNavigationProperty {
	private static final long serialVersionUID = -6021478331280566210L;

	private final String name;
	/**
	 * A type name only; resolving it to an entity type definition is left to the caller.
	 */
	private final String targetEntityType;
	private final boolean collection;

	/**
	 * For navigation properties with no vocabulary annotations; supplies an immutable empty map.
	 */
	public ODataMetaNavigationPropertyDefaultImpl(String name, String targetEntityType, boolean collection) {
		this(name, targetEntityType, collection, Collections.<AnnotationName, ODataMetaAnnotation>emptyMap());
	}

	public ODataMetaNavigationPropertyDefaultImpl(String name, String targetEntityType, boolean collection,
			Map<AnnotationName, ODataMetaAnnotation> vocabularyAnnotations) {
		super(vocabularyAnnotations);
		this.name = name;
		this.targetEntityType = targetEntityType;
		this.collection = collection;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getTargetEntityType() {
		return targetEntityType;
	}

	@Override
	public boolean isCollection() {
		return collection;
	}
}
