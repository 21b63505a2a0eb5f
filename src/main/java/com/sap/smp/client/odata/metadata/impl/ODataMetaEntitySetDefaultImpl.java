/*
 * Entity set metadata: its name, the name of its entity type and string annotations, plus
 * vocabulary annotations in the base class. The entity type is held as a name only, so reaching
 * its definition takes a lookup by that name, such as in ODataMetadata.getEntityTypes.
 */
package com.sap.smp.client.odata.metadata.impl;

import com.sap.smp.client.odata.metadata.AnnotationName;
import com.sap.smp.client.odata.metadata.ODataMetaAnnotation;
import com.sap.smp.client.odata.metadata.ODataMetaEntitySet;

import java.util.Collections;
import java.util.Map;

public class ODataMetaEntitySetDefaultImpl extends AnnotableDefaultImpl implements ODataMetaEntitySet {
	private static final long serialVersionUID = 5163000216848839216L;

	private final String name;
	private final String entityTypeName;
	private final Map<AnnotationName, String> annotations;

	/**
	 * Defaults the vocabulary annotations to an immutable empty map.
	 */
	public ODataMetaEntitySetDefaultImpl(String name, String entityTypeName, Map<AnnotationName, String> annotations) {
		this(name, entityTypeName, annotations, Collections.<AnnotationName, ODataMetaAnnotation>emptyMap());
	}

	public ODataMetaEntitySetDefaultImpl(String name, String entityTypeName, Map<AnnotationName, String> annotations,
			Map<AnnotationName, ODataMetaAnnotation> vocabularyAnnotations) {
		super(vocabularyAnnotations);
		this.name = name;
		this.entityTypeName = entityTypeName;
		this.annotations = annotations;
	}

	@Override
	public Map<AnnotationName, String> getAnnotations() {
		return annotations;
	}

	@Override
	public String getEntityTypeName() {
		return entityTypeName;
	}

	@Override
	public String getName() {
		return name;
	}
}
