package com.sap.mobile.lib.parser;

/**
 * A collection of a service document workspace.
 */
@Deprecated
public interface IODataCollection extends IParserDocument {

	/** The collection's href resolved against the service base URL. */
	String getUrl();
}
