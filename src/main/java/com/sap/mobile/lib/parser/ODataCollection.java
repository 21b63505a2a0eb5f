/*
 * Resolves a collection element's href against an optional base URL.
 */
package com.sap.mobile.lib.parser;

@Deprecated
public class ODataCollection extends ParserDocument implements IODataCollection {

	protected String baseUrl;

	public ODataCollection(ParserDocument document) {
		super(document);
	}

	protected void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getUrl() {
		String href = getAttribute("href");
		if (baseUrl == null || href == null || href.contains("://")) {
			return href;
		}
		return baseUrl.endsWith("/") ? baseUrl + href : baseUrl + "/" + href;
	}
}
