/*
 * Holds one page of entities returned for an entity set, along with the paging, count and
 * delta-tracking data that came with it. The count, delta path and deleted-entity set are fixed by
 * the constructor, while the entity list and both resource paths are set afterwards. equals and
 * hashCode cover all six of these fields.
 */
package com.sap.smp.client.odata.impl;

import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * This is the default implementation of {@link ODataEntitySet}.
 */
public class ODataEntitySetDefaultImpl implements ODataEntitySet {

	private static final long serialVersionUID = 2232723999763042062L;

	/**
	 * Starts as an empty list, so a set built without calling setEntities has no entities rather
	 * than a null list.
	 */
	private List<ODataEntity> entities = new ArrayList<ODataEntity>();
	/**
	 * Presumably where the next page can be read from; the class only stores it and never uses it.
	 */
	private String nextResourcePath;
	private String resourcePath;
	private int count;
	private String deltaPath;
	private Set<String> deletedEntities;

	/**
	 * The deleted-entity set is kept by reference and may be null; getDeletedEntities returns
	 * whatever was passed.
	 */
	public ODataEntitySetDefaultImpl(int count, String deltaPath, Set<String> deletedEntities) {
		super();
		this.count = count;
		this.deltaPath = deltaPath;
		this.deletedEntities = deletedEntities;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ODataEntitySetDefaultImpl other = (ODataEntitySetDefaultImpl) obj;
		// The count is compared before the collections, so sets that differ in count are told
		// apart without comparing their entity lists.
		if (count != other.count)
			return false;
		if (deletedEntities == null) {
			if (other.deletedEntities != null)
				return false;
		} else if (!deletedEntities.equals(other.deletedEntities))
			return false;
		if (deltaPath == null) {
			if (other.deltaPath != null)
				return false;
		} else if (!deltaPath.equals(other.deltaPath))
			return false;
		if (entities == null) {
			if (other.entities != null)
				return false;
		} else if (!entities.equals(other.entities))
			return false;
		if (nextResourcePath == null) {
			if (other.nextResourcePath != null)
				return false;
		} else if (!nextResourcePath.equals(other.nextResourcePath))
			return false;
		if (resourcePath == null) {
			if (other.resourcePath != null)
				return false;
		} else if (!resourcePath.equals(other.resourcePath))
			return false;
		return true;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Set<String> getDeletedEntities() {
		return deletedEntities;
	}

	@Override
	public String getDeltaPath() {
		return deltaPath;
	}

	@Override
	public List<ODataEntity> getEntities() {
		return entities;
	}

	@Override
	public String getNextResourcePath() {
		return nextResourcePath;
	}

	@Override
	public String getResourcePath() {
		return resourcePath;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + count;
		result = prime * result + ((deletedEntities == null) ? 0 : deletedEntities.hashCode());
		result = prime * result + ((deltaPath == null) ? 0 : deltaPath.hashCode());
		// An entity list's hash includes each entity's hash in order, so changing any entity in
		// the list changes this set's hash.
		result = prime * result + ((entities == null) ? 0 : entities.hashCode());
		result = prime * result + ((nextResourcePath == null) ? 0 : nextResourcePath.hashCode());
		result = prime * result + ((resourcePath == null) ? 0 : resourcePath.hashCode());
		return result;
	}

	/**
	 * Sets entities list.
	 *
	 * @param entities {@code List} of {@code ODataEntity} objects.
	 */
	public void setEntities(final List<ODataEntity> entities) {
		// Replaces the list rather than copying into it; a null argument is stored as is and makes
		// getEntities return null.
		this.entities = entities;
	}

	/**
	 * Sets next resource path.
	 *
	 * @param nextResourcePath
	 */
	public void setNextResourcePath(String nextResourcePath) {
		this.nextResourcePath = nextResourcePath;
	}

	/**
	 * Set the relative resource path for this {@code ODataEntitySetDefaultImpl} object.
	 *
	 * @param resourcePath relative resource path for this {@code ODataEntitySetDefaultImpl} object.
	 */
	public void setResourcePath(final String resourcePath) {
		this.resourcePath = resourcePath;
	}

}
