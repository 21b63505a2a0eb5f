/*
 * Function import metadata: name, return type and whether it is a collection, the entity set of
 * the result, the HTTP method, parameters and string annotations, plus vocabulary annotations in
 * the base class. Unlike most metadata classes here it has a single constructor, so callers always
 * pass a vocabulary-annotation map themselves.
 */
package com.sap.smp.client.odata.metadata.impl;

import com.sap.smp.client.odata.metadata.AnnotationName;
import com.sap.smp.client.odata.metadata.ODataMetaAnnotation;
import com.sap.smp.client.odata.metadata.ODataMetaFunctionImport;
import com.sap.smp.client.odata.metadata.ODataMetaFunctionParameter;

import java.util.Map;

public class ODataMetaFunctionImportDefaultImpl extends AnnotableDefaultImpl implements ODataMetaFunctionImport {
	private static final long serialVersionUID = -8436390741928412650L;

	private final String name;
	private final String returnType;
	private final boolean returnCollection;
	private final String entitySetName;
	/**
	 * A plain string, not an enum, so whatever method name the caller gives is accepted unchecked.
	 */
	private final String httpMethod;
	/**
	 * The map implementation chosen by the caller decides the order in which the parameters are
	 * iterated.
	 */
	private final Map<String, ODataMetaFunctionParameter> parameters;
	private final Map<AnnotationName, String> annotations;

	public ODataMetaFunctionImportDefaultImpl(String name, String returnType, boolean returnCollection, String entitySetName,
			String httpMethod, Map<String, ODataMetaFunctionParameter> parameters, Map<AnnotationName, String> annotations,
			Map<AnnotationName, ODataMetaAnnotation> vocabularyAnnotations) {
		super(vocabularyAnnotations);
		this.name = name;
		this.returnType = returnType;
		this.returnCollection = returnCollection;
		this.entitySetName = entitySetName;
		this.httpMethod = httpMethod;
		this.parameters = parameters;
		this.annotations = annotations;
	}

	@Override
	public Map<AnnotationName, String> getAnnotations() {
		return annotations;
	}

	@Override
	public String getEntitySetName() {
		return entitySetName;
	}

	@Override
	public String getHttpMethod() {
		return httpMethod;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Map<String, ODataMetaFunctionParameter> getParameters() {
		return parameters;
	}

	@Override
	public String getReturnType() {
		return returnType;
	}

	@Override
	public boolean isReturnCollection() {
		return returnCollection;
	}
}
