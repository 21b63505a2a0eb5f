/*
 * Entity type metadata: name, media-entity flag, structural and navigation property maps, and
 * string annotations, with vocabulary annotations in the base class. Every field is final and set
 * once in the constructor, but the maps are kept as passed, so their contents can still change
 * through other references.
 */
package com.sap.smp.client.odata.metadata.impl;

import com.sap.smp.client.odata.metadata.AnnotationName;
import com.sap.smp.client.odata.metadata.ODataMetaAnnotation;
import com.sap.smp.client.odata.metadata.ODataMetaEntityType;
import com.sap.smp.client.odata.metadata.ODataMetaNavigationProperty;
import com.sap.smp.client.odata.metadata.ODataMetaProperty;

import java.util.Collections;
import java.util.Map;

public class ODataMetaEntityTypeDefaultImpl extends AnnotableDefaultImpl implements ODataMetaEntityType {
	private static final long serialVersionUID = 7741370932412398553L;

	private final Map<String, ODataMetaProperty> properties;
	private final String name;
	/**
	 * True when the type is a media entity, whose instances carry a binary stream besides their
	 * properties.
	 */
	private final boolean mediaEntity;
	/**
	 * Kept apart from the structural properties, so a name looked up in getProperties will not
	 * find a navigation property.
	 */
	private final Map<String, ODataMetaNavigationProperty> navigationProperties;
	private final Map<AnnotationName, String> annotations;

	/**
	 * Shorter form for types with no vocabulary annotations; it fills in an immutable empty map.
	 */
	public ODataMetaEntityTypeDefaultImpl(Map<String, ODataMetaProperty> properties, String name, boolean mediaEntity,
			Map<String, ODataMetaNavigationProperty> navigationProperties, Map<AnnotationName, String> annotations) {
		this(properties, name, mediaEntity, navigationProperties, annotations,
				Collections.<AnnotationName, ODataMetaAnnotation>emptyMap());
	}

	public ODataMetaEntityTypeDefaultImpl(Map<String, ODataMetaProperty> properties, String name, boolean mediaEntity,
			Map<String, ODataMetaNavigationProperty> navigationProperties, Map<AnnotationName, String> annotations,
			Map<AnnotationName, ODataMetaAnnotation> vocabularyAnnotations) {
		super(vocabularyAnnotations);
		this.properties = properties;
		this.name = name;
		this.mediaEntity = mediaEntity;
		this.navigationProperties = navigationProperties;
		this.annotations = annotations;
	}

	@Override
	public Map<AnnotationName, String> getAnnotations() {
		return annotations;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Map<String, ODataMetaNavigationProperty> getNavigationProperties() {
		return navigationProperties;
	}

	@Override
	public Map<String, ODataMetaProperty> getProperties() {
		return properties;
	}

	@Override
	public boolean isMediaEntity() {
		return mediaEntity;
	}
}
