/*
 * Function parameter metadata: name, type name, collection flag, direction, string annotations and
 * facets. Unlike most metadata classes here it does not extend AnnotableDefaultImpl, matching its
 * interface, which has no vocabulary annotations.
 */
package com.sap.smp.client.odata.metadata.impl;

import com.sap.smp.client.odata.metadata.AnnotationName;
import com.sap.smp.client.odata.metadata.ODataMetaFunctionParameter;

import java.util.Map;

public class ODataMetaFunctionParameterDefaultImpl implements ODataMetaFunctionParameter {
	private static final long serialVersionUID = 3371093316468259016L;

	private final String name;
	private final String type;
	/**
	 * Whether the parameter takes a collection of values of its type rather than a single one.
	 */
	private final boolean collection;
	/**
	 * IN, OUT or INOUT; the constructor does not check it, so it may also be null.
	 */
	private final ParameterMode mode;
	private final Map<AnnotationName, String> annotations;
	private final Map<String, String> facets;

	public ODataMetaFunctionParameterDefaultImpl(String name, String type, boolean collection, ParameterMode mode,
			Map<AnnotationName, String> annotations, Map<String, String> facets) {
		this.name = name;
		this.type = type;
		this.collection = collection;
		this.mode = mode;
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
	public ParameterMode getMode() {
		return mode;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public boolean isCollection() {
		return collection;
	}
}
