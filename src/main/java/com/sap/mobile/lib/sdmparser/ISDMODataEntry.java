package com.sap.mobile.lib.sdmparser;

import java.util.List;

public interface ISDMODataEntry extends ISDMParserDocument {

	String getId();

	String getCollectionId();

	ISDMODataSchema getSchema();

	void setSchema(ISDMODataSchema schema);

	/** The m:properties part of the entry. */
	ISDMParserDocument getPropertiesDocument();

	/** The value of the property at the path of property names, or null. */
	String getPropertyValue(String[] path);

	/** The properties the schema marks sap:searchable. */
	List<ISDMODataProperty> getSAPSearchablePropertiesData();

	/** The prefix the entry uses for a namespace URI, or null. */
	String getPrefixForUri(String uri);
}
