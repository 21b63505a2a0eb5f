/*
 * Base class that stores the vocabulary-annotation map for most metadata classes here; they hand
 * their map to this constructor. The map is held by reference, with no copy or null check.
 */
package com.sap.smp.client.odata.metadata.impl;

import com.sap.smp.client.odata.metadata.Annotable;
import com.sap.smp.client.odata.metadata.AnnotationName;
import com.sap.smp.client.odata.metadata.ODataMetaAnnotation;

import java.util.Map;

/**
 * Holds the vocabulary annotations of a metadata element.
 */
public class AnnotableDefaultImpl implements Annotable {
	private static final long serialVersionUID = 6409822375315562314L;

	/**
	 * Not final, unlike the subclasses' fields, so that setVocabularyAnnotations can replace it
	 * after construction.
	 */
	private Map<AnnotationName, ODataMetaAnnotation> vocabularyAnnotations;

	public AnnotableDefaultImpl(Map<AnnotationName, ODataMetaAnnotation> vocabularyAnnotations) {
		this.vocabularyAnnotations = vocabularyAnnotations;
	}

	@Override
	public Map<AnnotationName, ODataMetaAnnotation> getVocabularyAnnotations() {
		return vocabularyAnnotations;
	}

	protected void setVocabularyAnnotations(Map<AnnotationName, ODataMetaAnnotation> vocabularyAnnotations) {
		this.vocabularyAnnotations = vocabularyAnnotations;
	}
}
