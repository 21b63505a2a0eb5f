/*
 * Entity container metadata holding three maps: function imports and entity sets, each keyed by
 * string, and string annotations keyed by annotation name. Vocabulary annotations live in the base
 * class. All maps are kept by reference, so the caller that built them shares them with this
 * object.
 */
package com.sap.smp.client.odata.metadata.impl;

import com.sap.smp.client.odata.metadata.AnnotationName;
import com.sap.smp.client.odata.metadata.ODataMetaAnnotation;
import com.sap.smp.client.odata.metadata.ODataMetaEntityContainer;
import com.sap.smp.client.odata.metadata.ODataMetaEntitySet;
import com.sap.smp.client.odata.metadata.ODataMetaFunctionImport;

import java.util.Collections;
import java.util.Map;

public class ODataMetaEntityContainerDefaultImpl extends AnnotableDefaultImpl implements ODataMetaEntityContainer {
	private static final long serialVersionUID = 1846019364127502787L;

	private final Map<String, ODataMetaFunctionImport> functionImports;
	private final Map<String, ODataMetaEntitySet> entitySets;
	/**
	 * Plain annotation text, separate from the structured vocabulary annotations returned by
	 * getVocabularyAnnotations.
	 */
	private final Map<AnnotationName, String> annotations;

	/**
	 * For containers with no vocabulary annotations; supplies an immutable empty map so the base
	 * class does not get null from this path.
	 */
	public ODataMetaEntityContainerDefaultImpl(Map<String, ODataMetaFunctionImport> functionImports,
			Map<String, ODataMetaEntitySet> entitySets, Map<AnnotationName, String> annotations) {
		this(functionImports, entitySets, annotations, Collections.<AnnotationName, ODataMetaAnnotation>emptyMap());
	}

	public ODataMetaEntityContainerDefaultImpl(Map<String, ODataMetaFunctionImport> functionImports,
			Map<String, ODataMetaEntitySet> entitySets, Map<AnnotationName, String> annotations,
			Map<AnnotationName, ODataMetaAnnotation> vocabularyAnnotations) {
		super(vocabularyAnnotations);
		this.functionImports = functionImports;
		this.entitySets = entitySets;
		this.annotations = annotations;
	}

	@Override
	public Map<AnnotationName, String> getAnnotations() {
		return annotations;
	}

	@Override
	public Map<String, ODataMetaEntitySet> getEntitySets() {
		return entitySets;
	}

	@Override
	public Map<String, ODataMetaFunctionImport> getFunctionImports() {
		return functionImports;
	}
}
