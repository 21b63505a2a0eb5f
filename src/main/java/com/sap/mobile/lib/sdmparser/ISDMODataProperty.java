package com.sap.mobile.lib.sdmparser;

import java.util.List;

public interface ISDMODataProperty extends ISDMParserDocument {

	String getName();

	boolean isComplex();

	/** The child properties whose attribute has that value. */
	List<ISDMODataProperty> getChildPropertiesDataWithAttribute(String attribute, String value, boolean ignoreCase);
}
