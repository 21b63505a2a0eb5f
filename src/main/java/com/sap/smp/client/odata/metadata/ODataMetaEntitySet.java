package com.sap.smp.client.odata.metadata;

import java.util.Map;

/**
 * An entity set of an entity container.
 */
public interface ODataMetaEntitySet extends Annotable {

	Map<AnnotationName, String> getAnnotations();

	/** The qualified name of the entity type of the set. */
	String getEntityTypeName();

	String getName();
}
