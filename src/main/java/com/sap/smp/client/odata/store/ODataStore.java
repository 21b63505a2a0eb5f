package com.sap.smp.client.odata.store;

import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataPayload;
import com.sap.smp.client.odata.exception.ODataException;
import com.sap.smp.client.odata.metadata.ODataMetadata;

/**
 * An OData store: one service, reached online or through a local offline copy.
 */
public interface ODataStore {

	/**
	 * Which properties {@link #allocateProperties(ODataEntity, PropMode)} adds to an entity.
	 */
	enum PropMode {
		All, Keys, Mandatory, Optional
	}

	/** Adds an empty navigation property for each navigation of the entity's type. */
	ODataEntity allocateNavigationProperties(ODataEntity entity) throws ODataException;

	/** Adds the properties of the entity's type that the mode selects, with default values. */
	ODataEntity allocateProperties(ODataEntity entity, PropMode mode) throws ODataException;

	String determineEntitySet(String resourcePath) throws ODataException;

	String determineEntityType(String resourcePath) throws ODataException;

	/** The kind of payload a request of the given mode to the given path answers with. */
	ODataPayload.Type determineODataType(String resourcePath, ODataRequestParamSingle.Mode mode) throws ODataException;

	ODataMetadata getMetadata();
}
