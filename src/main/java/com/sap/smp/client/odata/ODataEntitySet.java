package com.sap.smp.client.odata;

import java.util.List;
import java.util.Set;

/**
 * A list of entities as read from an entity set, with its paging and delta information.
 */
public interface ODataEntitySet extends ODataPayload {

	int getCount();

	/** The ids of entities a delta response reports as deleted. */
	Set<String> getDeletedEntities();

	String getDeltaPath();

	List<ODataEntity> getEntities();

	/** The path of the next page, or null on the last page. */
	String getNextResourcePath();

	String getResourcePath();
}
