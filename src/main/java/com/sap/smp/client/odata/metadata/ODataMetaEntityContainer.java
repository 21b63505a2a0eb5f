package com.sap.smp.client.odata.metadata;

import java.util.Map;

/**
 * An entity container: its entity sets and function imports.
 */
public interface ODataMetaEntityContainer extends Annotable {

	Map<AnnotationName, String> getAnnotations();

	Map<String, ODataMetaEntitySet> getEntitySets();

	Map<String, ODataMetaFunctionImport> getFunctionImports();
}
