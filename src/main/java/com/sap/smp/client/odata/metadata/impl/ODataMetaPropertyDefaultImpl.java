/*
 * Structural property metadata for entity and complex types: name, EDM type, type name, key flag,
 * string annotations and facets, plus vocabulary annotations in the base class. Both the enum type
 * and the type name are kept because, per the interface, a complex property has type Complex and
 * only typeName carries its qualified name.
 */
package com.sap.smp.client.odata.metadata.impl;

import com.sap.smp.client.odata.metadata.AnnotationName;
import com.sap.smp.client.odata.metadata.ODataMetaAnnotation;
import com.sap.smp.client.odata.metadata.ODataMetaProperty;

import java.util.Collections;
import java.util.Map;

public class ODataMetaPropertyDefaultImpl extends AnnotableDefaultImpl implements ODataMetaProperty {
	private static final long serialVersionUID = 2833946124708573001L;

	private final String name;
	private final EDMType type;
	/**
	 * The constructor does not check that typeName agrees with type; both are stored as given.
	 */
	private final String typeName;
	/**
	 * True when the property is part of the entity key.
	 */
	private final boolean key;
	private final Map<AnnotationName, String> annotations;
	private final Map<String, String> facets;

	public ODataMetaPropertyDefaultImpl(String name, EDMType type, String typeName, boolean key,
			Map<AnnotationName, String> annotations, Map<String, String> facets) {
		this(name, type, typeName, key, annotations, facets, Collections.<AnnotationName, ODataMetaAnnotation>emptyMap());
	}

	public ODataMetaPropertyDefaultImpl(String name, EDMType type, String typeName, boolean key,
			Map<AnnotationName, String> annotations, Map<String, String> facets,
			Map<AnnotationName, ODataMetaAnnotation> vocabularyAnnotations) {
		super(vocabularyAnnotations);
		this.name = name;
		this.type = type;
		this.typeName = typeName;
		this.key = key;
		this.annotations = annotations;
		this.facets = facets;
	}

	@Override
	public Map<AnnotationName, String> getAnnotations() {
		return annotations;
	}

	@Override
	public Map<String, String> getFacets() {
		return facets;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public EDMType getType() {
		return type;
	}

	@Override
	public String getTypeName() {
		return typeName;
	}

	@Override
	public boolean isKey() {
		return key;
	}
}
