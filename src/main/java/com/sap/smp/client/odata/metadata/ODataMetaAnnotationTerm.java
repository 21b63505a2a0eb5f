package com.sap.smp.client.odata.metadata;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The definition of an annotation term.
 */
public interface ODataMetaAnnotationTerm extends Annotable {

	List<String> getAppliesTo();

	ODataMetaAnnotationTerm getBaseTerm();

	Object getDefaultValue();

	Set<String> getFacetNames();

	Map<String, String> getFacets();

	String getLocalName();

	String getName();

	String getQualifiedName();

	ODataMetaProperty.EDMType getType();

	String getTypeName();

	/**
	 * Fills the term after it was created, so that terms referring to each other can be built.
	 */
	void init(String name, String localName, String qualifiedName, ODataMetaProperty.EDMType type, String typeName,
			ODataMetaAnnotationTerm baseTerm, Object defaultValue, List<String> appliesTo, Map<String, String> facets,
			Map<AnnotationName, ODataMetaAnnotation> vocabularyAnnotations);
}
