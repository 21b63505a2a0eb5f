package com.sap.mobile.lib.sdmparser;

import com.sap.mobile.lib.sdmpersistence.ISDMPersistable;

import java.util.List;

/**
 * A parsed document of the SDM parser. It can be stored and read back by SDMCache, so an
 * implementation needs a public no-argument constructor.
 */
public interface ISDMParserDocument extends ISDMPersistable {

	/** Every text value of the document. */
	List<String> getStrings();

	/** The text at the path of element names below this document, or null. */
	String getValue(String[] path);
}
