/*
 * A parsed collection of a service document, identified by getId.
 */
package com.sap.mobile.lib.sdmparser;

public interface ISDMODataCollection extends ISDMParserDocument {

	String getId();
}
