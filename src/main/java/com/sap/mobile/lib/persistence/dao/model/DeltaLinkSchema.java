package com.sap.mobile.lib.persistence.dao.model;

/**
 * This Schema is used for storing the delta Link Information for the offline
 * services
 * 
 */
@Deprecated
public class DeltaLinkSchema implements IDbSchema {

	/**
	 * Constructor
	 */
	public DeltaLinkSchema() {

	}

	/**
	 * 
	 * @param UrlKey
	 * @param DeltaLink
	 */
	public DeltaLinkSchema(String UrlKey, String DeltaLink) {
		// Pairs a URL key with the delta link stored for it. Neither value is checked, so either
		// may be null.
		this.UrlKey = UrlKey;
		this.DeltaLink = DeltaLink;
	}

	/*
	 * Url key for getting the relevant Delta Data
	 */
	private String UrlKey;

	/*
	 * delta link for the content
	 */
	private String DeltaLink;

	/**
	 * 
	 * @return DeltaLink
	 */
	public String getDeltaLink() {
		return DeltaLink;
	}

	/**
	 * 
	 * @return UrlKey
	 */
	public String getUrlKey() {
		return UrlKey;
	}

	/**
	 * 
	 * @param deltaLink
	 */
	public void setDeltaLink(String deltaLink) {
		// The setters replace values independently, so the pair is only consistent if the caller
		// updates both.
		DeltaLink = deltaLink;
	}

	/**
	 * 
	 * @param urlKey
	 */
	public void setUrlKey(String urlKey) {
		UrlKey = urlKey;
	}

}
