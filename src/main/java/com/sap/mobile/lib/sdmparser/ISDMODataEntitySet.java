package com.sap.mobile.lib.sdmparser;

public interface ISDMODataEntitySet extends ISDMParserDocument {

	/** Whether the property of that name may be searched. */
	boolean isSearchable(String propertyName);
}
