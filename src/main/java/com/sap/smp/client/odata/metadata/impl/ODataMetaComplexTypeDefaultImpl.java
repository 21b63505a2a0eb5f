/*
 * Complex type metadata: a map of its structural properties keyed by string, plus vocabulary
 * annotations held in the base class. Both maps are stored as given, without copies.
 */
package com.sap.smp.client.odata.metadata.impl;

import com.sap.smp.client.odata.metadata.AnnotationName;
import com.sap.smp.client.odata.metadata.ODataMetaAnnotation;
import com.sap.smp.client.odata.metadata.ODataMetaComplexType;
import com.sap.smp.client.odata.metadata.ODataMetaProperty;

import java.util.Collections;
import java.util.Map;

public class ODataMetaComplexTypeDefaultImpl extends AnnotableDefaultImpl implements ODataMetaComplexType {
	private static final long serialVersionUID = -1591766232658318834L;

	private final Map<String, ODataMetaProperty> properties;

	/**
	 * For types with no vocabulary annotations; passes an immutable empty map rather than null, so
	 * getVocabularyAnnotations can be iterated without a null check.
	 */
	public ODataMetaComplexTypeDefaultImpl(Map<String, ODataMetaProperty> properties) {
		this(properties, Collections.<AnnotationName, ODataMetaAnnotation>emptyMap());
	}

	public ODataMetaComplexTypeDefaultImpl(Map<String, ODataMetaProperty> properties,
			Map<AnnotationName, ODataMetaAnnotation> vocabularyAnnotations) {
		super(vocabularyAnnotations);
		this.properties = properties;
	}

	@Override
	public Map<String, ODataMetaProperty> getProperties() {
		return properties;
	}
}
