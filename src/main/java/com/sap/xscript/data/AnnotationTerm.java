/*
 * Describes an annotation term: its qualified and local names, value type, facets, default value,
 * base term and the list of names it applies to. It also carries its own annotations in both a
 * list and a keyed map. Annotation.toString reads getName, which returns the qualified name.
 */
package com.sap.xscript.data;

/**
 * Container for term definitions of the annotations.
 */
public class AnnotationTerm {
	/**
	 * Names the term may be applied to; stays null until setAppliesTo is called.
	 */
	protected StringList appliesTo_;
	/**
	 * Term this one builds on, or null when none has been set.
	 */
	protected AnnotationTerm baseTerm_;
	protected DataValue defaultValue_;
	protected TypeFacets facets_;
	protected String localName_;
	protected String qualifiedName_;
	protected DataType type_;
	/**
	 * The two annotation containers start out as empty collections and have getters but no
	 * setters. Callers add to the returned objects, and the list and map are filled independently
	 * of each other.
	 */
	protected AnnotationList annotationList_ = new AnnotationList();
    protected AnnotationMap annotationMap_ = new AnnotationMap();
	
	public AnnotationList getAnnotationList() {
		return annotationList_;
	}
	
    public AnnotationMap getAnnotationMap() {
        return annotationMap_;
    }

	public StringList getAppliesTo() {
		return appliesTo_;
	}

	public AnnotationTerm getBaseTerm() {
		return baseTerm_;
	}

	public DataValue getDefaultValue() {
		return defaultValue_;
	}

	public TypeFacets getFacets() {
		return facets_;
	}

	public String getLocalName() {
		return localName_;
	}

	/**
	 * Returns the qualified name, not localName_, so the two names can differ.
	 */
	public String getName() {
		return getQualifiedName();
	}

	public String getQualifiedName() {
		return qualifiedName_;
	}

	public DataType getType() {
		return type_;
	}

	public void setAppliesTo(StringList value) {
		appliesTo_ = value;
	}

	public void setBaseTerm(AnnotationTerm value) {
		baseTerm_ = value;
	}

	public void setDefaultValue(DataValue value) {
		defaultValue_ = value;
	}

	public void setFacets(TypeFacets value) {
		facets_ = value;
	}

	public void setLocalName(String value) {
		localName_ = value;
	}

	public void setQualifiedName(String value) {
		qualifiedName_ = value;
	}

	public void setType(DataType value) {
		type_ = value;
	}
}
