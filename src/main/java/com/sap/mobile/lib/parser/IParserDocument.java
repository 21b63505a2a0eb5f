package com.sap.mobile.lib.parser;

import java.util.List;

/**
 * An XML element read by {@link ParserHandler}. Names are "prefix:local", with the prefix that
 * {@link ParserDocument#prefixMapping} holds for the namespace.
 */
@Deprecated
public interface IParserDocument extends Cloneable {

	/** The direct child elements of that name. */
	List<IParserDocument> getDocuments(String name);

	/** The text of the first direct child element of that name, or null. */
	String getValue(String name);

	/** The value of the attribute of that name, or null. */
	String getAttribute(String name);

	IParserDocument clone();
}
