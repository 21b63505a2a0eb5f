/*
 * Service document listing all its collections; its schema link is settable, like
 * ISDMODataSchema's link back.
 */
package com.sap.mobile.lib.sdmparser;

import java.util.List;

public interface ISDMODataServiceDocument extends ISDMParserDocument {

	ISDMODataSchema getSchema();

	void setSchema(ISDMODataSchema schema);

	List<ISDMODataCollection> getAllCollections();
}
