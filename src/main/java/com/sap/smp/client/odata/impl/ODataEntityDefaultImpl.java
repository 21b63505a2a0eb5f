/*
 * Holds one OData entity as read from or sent to a service: its type name, a property map,
 * navigation properties by name, local annotations, resource and edit paths, etags and
 * media-resource links. The type is fixed at construction, the property and navigation containers
 * are created once and filled in place, and the remaining values are set through setters. equals
 * and hashCode compare the values held in the fields, so changing an entity after putting it into
 * a hash-based collection changes its hash.
 */
package com.sap.smp.client.odata.impl;

import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataNavigationProperty;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.metadata.AnnotationName;
import com.sap.smp.client.odata.metadata.impl.AnnotationNameDefaultImpl;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is the default implementation of {@link ODataEntity}.
 */
public class ODataEntityDefaultImpl implements ODataEntity {

	private static final long serialVersionUID = -1286634723169743792L;

	/**
	 * Final and created here, so callers fill properties through getProperties rather than
	 * replacing the map.
	 */
	private final ODataPropMap properties = new ODataPropMapDefaultImpl();
	/**
	 * Keyed by navigation property name; setNavigationProperty replaces any entry stored under the
	 * same name.
	 */
	private final Map<String, ODataNavigationProperty> navigation = new HashMap<String, ODataNavigationProperty>();
	private Map<AnnotationName, String> localAnnotations = null; // Local annotations from this Entry node.
	private String resourcePath;
	private String editResourcePath;
	private final String type;
	private String etag;
	private String mediaEtag;
	private URL mediaLink;
	private URL editMediaLink;
	private String mediaContentType;


	/**
	 * Returns a {@code ODataEntityDefaultImpl} object with the given type.
	 *
	 * @param type the type name including namespace of this entity.
	 */
	public ODataEntityDefaultImpl(final String type) {
		// Supplies an empty HashMap so that the annotation getters never meet a null map.
		this(type, new HashMap<AnnotationName, String>());
	}

	/**
	 * Returns a {@code ODataEntityDefaultImpl} object with the given type, annotations.
	 *
	 * @param type the type name including namespace of this entity.
	 * @param localAnnotations local annotations which are associated to this type. Must not be null.
	 */
	public ODataEntityDefaultImpl(final String type, final Map<AnnotationName, String> localAnnotations) {
		// The annotation getters call methods on this map without checking it, which is why null
		// is refused here.
		if (localAnnotations == null) {
			throw new IllegalArgumentException("localAnnotations parameter is null");
		}
		this.type = type;
		// The map is kept by reference, so annotations the caller adds later are visible through
		// this entity.
		this.localAnnotations = localAnnotations;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ODataEntityDefaultImpl other = (ODataEntityDefaultImpl) obj;
		// Equality covers the links, paths, etag, content type, annotations, navigation,
		// properties and type; mediaEtag is not part of it, and it is also left out of hashCode.
		if (editMediaLink == null) {
			if (other.editMediaLink != null)
				return false;
		} else if (!editMediaLink.equals(other.editMediaLink))
			return false;
		if (editResourcePath == null) {
			if (other.editResourcePath != null)
				return false;
		} else if (!editResourcePath.equals(other.editResourcePath))
			return false;
		if (etag == null) {
			if (other.etag != null)
				return false;
		} else if (!etag.equals(other.etag))
			return false;
		if (mediaContentType == null) {
			if (other.mediaContentType != null)
				return false;
		} else if (!mediaContentType.equals(other.mediaContentType))
			return false;
		if (mediaLink == null) {
			if (other.mediaLink != null)
				return false;
		} else if (!mediaLink.equals(other.mediaLink))
			return false;
		if (localAnnotations == null) {
			if (other.localAnnotations != null)
				return false;
		} else if (!localAnnotations.equals(other.localAnnotations))
			return false;
		if (navigation == null) {
			if (other.navigation != null)
				return false;
		} else if (!navigation.equals(other.navigation))
			return false;
		if (properties == null) {
			if (other.properties != null)
				return false;
		} else if (!properties.equals(other.properties))
			return false;
		if (resourcePath == null) {
			if (other.resourcePath != null)
				return false;
		} else if (!resourcePath.equals(other.resourcePath))
			return false;
		if (type == null) {
			if (other.type != null)
				return false;
		} else if (!type.equals(other.type))
			return false;
		return true;
	}


	@Override
	public String getAnnotation(final AnnotationName name) {
		return localAnnotations.get(name);
	}

	@Override
	public String getAnnotation(final String namespace, final String name) {
		// Builds a key from the two strings; the lookup finds an entry only if this key equals the
		// key under which it was stored.
		AnnotationNameDefaultImpl annotationName = new AnnotationNameDefaultImpl(namespace, name);
		return localAnnotations.get(annotationName);
	}

	@Override
	public Set<AnnotationName> getAnnotationNames() {
		// Per the Map contract this is a view of the annotation map, so removing a name from it
		// removes the annotation.
		return localAnnotations.keySet();
	}

	@Override
	public URL getEditMediaLink() {
		return editMediaLink;
	}

	@Override
	public String getEditResourcePath() {
		return editResourcePath;
	}


	@Override
	public String getEntityType() {
		return type;
	}

	@Override
	public String getEtag() {
		return etag;
	}

	@Override
	public String getMediaContentType() {
		return mediaContentType;
	}

	@Override
	public String getMediaEtag() {
		return mediaEtag;
	}

	@Override
	public URL getMediaLink() {
		return mediaLink;
	}

	@Override
	public ODataNavigationProperty getNavigationProperty(final String navigationPropertyName) {
		return this.navigation.get(navigationPropertyName);
	}

	@Override
	public Set<String> getNavigationPropertyNames() {
		return navigation.keySet();
	}

	@Override
	public ODataPropMap getProperties() {
		return properties;
	}

	@Override
	public String getResourcePath() {
		return this.resourcePath;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((editMediaLink == null) ? 0 : editMediaLink.hashCode());
		result = prime * result + ((editResourcePath == null) ? 0 : editResourcePath.hashCode());
		result = prime * result + ((etag == null) ? 0 : etag.hashCode());
		result = prime * result + ((mediaContentType == null) ? 0 : mediaContentType.hashCode());
		result = prime * result + ((mediaLink == null) ? 0 : mediaLink.hashCode());
		result = prime * result + ((localAnnotations == null) ? 0 : localAnnotations.hashCode());
		result = prime * result + ((navigation == null) ? 0 : navigation.hashCode());
		result = prime * result + ((properties == null) ? 0 : properties.hashCode());
		result = prime * result + ((resourcePath == null) ? 0 : resourcePath.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean isMediaEntry() {
		// Either link alone makes the entity a media entry; a content type with no link does not.
		return mediaLink != null || editMediaLink != null;
	}

	/**
	 * Sets the path for this entity to be available for editing.
	 *
	 * @param editResourcePath The edit resource path of this entity.
	 */
	public void setEditResourcePath(final String editResourcePath) {
		this.editResourcePath = editResourcePath;
	}

	@Override
	public void setEtag(String etag) {
		this.etag = etag;
	}

	@Override
	public void setMediaEtag(String mediaEtag) {
		this.mediaEtag = mediaEtag;
	}

	@Override
	public void setMediaLink(final String mediaContentType, final URL mediaLink, final URL editMediaLink) {
		this.mediaContentType = mediaContentType;
		this.mediaLink = mediaLink;
		this.editMediaLink = editMediaLink;
	}

	@Override
	public ODataNavigationProperty setNavigationProperty(final String navigationPropertyName,
			final ODataNavigationProperty navigationProperty) {
		// Returns the navigation property that was stored under this name before, or null if there
		// was none.
		return navigation.put(navigationPropertyName, navigationProperty);
	}

	/**
	 * Set the given relative resource path for this {@code ODataEntityDefaultImpl} object.
	 *
	 * @param resourcePath the relative resource path for this {@code ODataEntityDefaultImpl} object.
	 */
	public void setResourcePath(final String resourcePath) {
		this.resourcePath = resourcePath;
	}

	@Override
	public void setResourcePath(final String resourcePath, final String editResourcePath) {
		// Delegates to the single setters, which are public, so each path can also be changed on
		// its own.
		setResourcePath(resourcePath);
		setEditResourcePath(editResourcePath);
	}

}
