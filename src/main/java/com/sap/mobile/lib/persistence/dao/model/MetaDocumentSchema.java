package com.sap.mobile.lib.persistence.dao.model;

/**
 * This Schema object is used for saving the document and document Type of the
 * offline parsed Document.
 * 
 */
@Deprecated
public class MetaDocumentSchema implements IDbSchema {

	/**
	 * Constructor
	 */
	public MetaDocumentSchema() {

	}

	/**
	 * 
	 * @param UrlKey
	 * @param Document
	 * @param DocumentType
	 */
	public MetaDocumentSchema(String UrlKey, byte[] Document, int DocumentType) {
		this.UrlKey = UrlKey;
		// The array is stored by reference, not copied, so later changes to the caller's array
		// show up here.
		this.Document = Document;
		this.DocumentType = DocumentType;

	}

	/*
	 * UrlKey used for storing the serialized document
	 */
	private String UrlKey;

	private byte[] Document;

	private int DocumentType;

	/**
	 * In-memory copy of the document, kept without serializing
	 */
	private Object Documentcache;

	/**
	 * 
	 * @return Document
	 */
	public byte[] getDocument() {
		// Returns the stored array itself. Changes made by the caller affect this object.
		return Document;
	}

	/**
	 * 
	 * @return DocumentType
	 */
	public int getDocumentType() {
		return DocumentType;
	}

	/**
	 * 
	 * @return Documentcache
	 */
	public Object getDocumentcache() {
		// Documentcache is separate from Document. Setting one never updates the other.
		return Documentcache;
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
	 * @param Document
	 */
	public void setDocument(byte[] Document) {
		this.Document = Document;
	}

	/**
	 * 
	 * @param DocumentType
	 */
	public void setDocumentType(int DocumentType) {
		this.DocumentType = DocumentType;
	}

	/**
	 * 
	 * @param Documentcache
	 */
	public void setDocumentcache(Object Documentcache) {
		// Holds any object in memory alongside the serialized bytes. Consistency with Document is
		// up to the caller.
		this.Documentcache = Documentcache;
	}

	/**
	 * 
	 * @param UrlKey
	 */
	public void setUrlKey(String UrlKey) {
		this.UrlKey = UrlKey;
	}

}
