/*
 * Gives the URL of a link, such as a feed's delta link.
 */
package com.sap.mobile.lib.parser;

@Deprecated
public interface IODataLink {

	String getUrl();
}
