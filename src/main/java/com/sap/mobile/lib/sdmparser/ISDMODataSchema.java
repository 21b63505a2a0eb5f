package com.sap.mobile.lib.sdmparser;

/**
 * The metadata document of a service.
 */
public interface ISDMODataSchema extends ISDMParserDocument {

	ISDMODataServiceDocument getServiceDocument();

	void setServiceDocument(ISDMODataServiceDocument serviceDocument);

	/** The entity set of that collection, or null. */
	ISDMODataEntitySet getEntitySet(String collectionId);

	/** The entity type of that collection, or null. */
	ISDMParserDocument getEntityTypeForCollection(String collectionId);
}
