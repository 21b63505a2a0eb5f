package com.sap.smp.client.odata;

import com.sap.smp.client.odata.metadata.AnnotationName;

import java.net.URL;
import java.util.Set;

/**
 * An OData entity: its type, its properties, its navigation properties, its paths and, for media
 * entities, the links of its media resource.
 */
public interface ODataEntity extends ODataPayload {

	String getAnnotation(AnnotationName name);

	String getAnnotation(String namespace, String name);

	Set<AnnotationName> getAnnotationNames();

	URL getEditMediaLink();

	String getEditResourcePath();

	/** The qualified name of the entity type. */
	String getEntityType();

	String getEtag();

	String getMediaContentType();

	String getMediaEtag();

	URL getMediaLink();

	ODataNavigationProperty getNavigationProperty(String navigationPropertyName);

	Set<String> getNavigationPropertyNames();

	ODataPropMap getProperties();

	/** The read path, relative to the service root. */
	String getResourcePath();

	boolean isMediaEntry();

	void setEtag(String etag);

	void setMediaEtag(String mediaEtag);

	void setMediaLink(String mediaContentType, URL mediaLink, URL editMediaLink);

	ODataNavigationProperty setNavigationProperty(String navigationPropertyName, ODataNavigationProperty navigationProperty);

	void setResourcePath(String resourcePath, String editResourcePath);
}
