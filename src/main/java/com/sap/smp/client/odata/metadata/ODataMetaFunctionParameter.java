package com.sap.smp.client.odata.metadata;

import java.io.Serializable;
import java.util.Map;

/**
 * A parameter of a function import.
 */
public interface ODataMetaFunctionParameter extends Serializable {

	/**
	 * The direction of a parameter.
	 */
	enum ParameterMode {
		IN, OUT, INOUT
	}

	Map<AnnotationName, String> getAnnotations();

	Map<String, String> getFacets();

	ParameterMode getMode();

	String getName();

	String getType();

	boolean isCollection();
}
