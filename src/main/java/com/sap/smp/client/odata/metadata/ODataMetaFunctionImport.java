package com.sap.smp.client.odata.metadata;

import java.util.Map;

/**
 * A function import of an entity container.
 */
public interface ODataMetaFunctionImport extends Annotable {

	Map<AnnotationName, String> getAnnotations();

	/** The entity set of the result, or null. */
	String getEntitySetName();

	String getHttpMethod();

	String getName();

	Map<String, ODataMetaFunctionParameter> getParameters();

	/** The type of the result, or null if the function returns nothing. */
	String getReturnType();

	boolean isReturnCollection();
}
