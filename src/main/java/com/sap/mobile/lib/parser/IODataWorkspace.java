/*
 * Reads a service workspace element: its collections, title and semantics.
 */
package com.sap.mobile.lib.parser;

import java.util.List;

@Deprecated
public interface IODataWorkspace extends IParserDocument {

	List<IODataCollection> getCollections();

	String getSemantics();

	String getTitle();
}
