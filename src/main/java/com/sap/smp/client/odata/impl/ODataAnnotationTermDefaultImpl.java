/*
 * Describes one annotation term of a vocabulary: its names, EDM type and type name, base term,
 * default value, the targets it applies to, and its facets. An instance is built empty and only
 * becomes meaningful after init, so every getter returns null until init runs. The term's own
 * vocabulary annotations go to the inherited store in AnnotableDefaultImpl, which is why init ends
 * by calling the superclass setter.
 */
package com.sap.smp.client.odata.impl;

import com.sap.smp.client.odata.metadata.AnnotationName;
import com.sap.smp.client.odata.metadata.ODataMetaAnnotation;
import com.sap.smp.client.odata.metadata.ODataMetaAnnotationTerm;
import com.sap.smp.client.odata.metadata.ODataMetaProperty;
import com.sap.smp.client.odata.metadata.impl.AnnotableDefaultImpl;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Default implementation for ODataMetaAnnotationTerm 
 * 
 */
public class ODataAnnotationTermDefaultImpl extends AnnotableDefaultImpl implements ODataMetaAnnotationTerm {
	private static final long serialVersionUID = 4224274243156828246L;

	private String name;
	private String localName;
	private String qualifiedName;
	private String typeName;
	private ODataMetaProperty.EDMType type;
	private ODataMetaAnnotationTerm baseTerm;
	private Object  defaultValue;
	private List<String> appliesTo;
	private Map<String,String> facets;

	/**
	 * Passes null to the superclass because nothing is known yet; init supplies the vocabulary
	 * annotations later.
	 */
	public ODataAnnotationTermDefaultImpl () {
		super(null);
	}
	
	@Override
	public List<String> getAppliesTo() {
		return appliesTo;
	}

	@Override
	public ODataMetaAnnotationTerm getBaseTerm() {
		return baseTerm;
	}

	@Override
	public Object  getDefaultValue() {
		return defaultValue;
	}

	@Override
	public Set<String> getFacetNames() {
		// Returns the facet map's key set, which the Map contract makes a live view, and returns
		// null rather than an empty set when no facets were given.
		return facets == null ? null : facets.keySet();
	}

	@Override
	public Map<String, String> getFacets() {
		return facets;
	}

	@Override
	public String getLocalName() {
		return localName;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getQualifiedName() {
		return qualifiedName;
	}

	@Override
	public ODataMetaProperty.EDMType getType() {
		return type;
	}

	@Override
	public String getTypeName() {
		return typeName;
	}

	/**
	 * Every field is overwritten on each call, so calling init again replaces the whole term,
	 * including its vocabulary annotations. The list and maps are kept by reference, so later
	 * changes made by the caller show through the getters.
	 */
	@Override
	public void init(String name, String localName, String qualifiedName,
			ODataMetaProperty.EDMType type, String typeName, ODataMetaAnnotationTerm baseTerm,  
			Object  defaultValue, List<String> appliesTo, Map<String,String> facets, 
			Map<AnnotationName, ODataMetaAnnotation> vocabularyAnnotations) {
		this.name = name;
		this.localName = localName;
		this.qualifiedName = qualifiedName;
		this.type = type;
		this.typeName = typeName;
		this.baseTerm = baseTerm;
		this.defaultValue = defaultValue;
		this.appliesTo = appliesTo;
		this.facets = facets;
		super.setVocabularyAnnotations(vocabularyAnnotations);
	}

}
