/*
 * Describes an entity type by name, with its structural and navigation properties keyed by string,
 * string annotations and a media-entity flag.
 */
package com.sap.smp.client.odata.metadata;

import java.util.Map;

/**
 * An entity type of the service.
 */
public interface ODataMetaEntityType extends Annotable {

	Map<AnnotationName, String> getAnnotations();

	String getName();

	Map<String, ODataMetaNavigationProperty> getNavigationProperties();

	Map<String, ODataMetaProperty> getProperties();

	boolean isMediaEntity();
}
