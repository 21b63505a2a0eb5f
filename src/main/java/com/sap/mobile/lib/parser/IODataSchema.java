package com.sap.mobile.lib.parser;

/**
 * The metadata document that entries of a service refer to.
 */
@Deprecated
public interface IODataSchema extends IParserDocument {
}
