/*
 * Declares a cache of parsed OData data: whole parser documents under a string key, entries by key
 * or grouped under a collection id, plus one schema and one service document. Because it extends
 * ISDMPersistable, the cache itself can be written out as lines of text and read back.
 */
package com.sap.mobile.lib.sdmcache;

import com.sap.mobile.lib.sdmparser.ISDMODataEntry;
import com.sap.mobile.lib.sdmparser.ISDMODataSchema;
import com.sap.mobile.lib.sdmparser.ISDMODataServiceDocument;
import com.sap.mobile.lib.sdmparser.ISDMParserDocument;
import com.sap.mobile.lib.sdmpersistence.ISDMPersistable;

import java.util.List;

/**
 * A cache of parsed OData documents and entries, kept per collection.
 */
@Deprecated
public interface ISDMCache extends ISDMPersistable {

	ISDMParserDocument getSDMODataDocument(String key);

	void setSDMODataDocument(String key, ISDMParserDocument data);

	boolean removeSDMODataDocument(String key);

	List<ISDMODataEntry> getSDMODataEntries(String collectionId);

	ISDMODataEntry getSDMODataEntry(String key);

	void setSDMODataEntry(ISDMODataEntry entry);

	void setSDMODataEntries(List<ISDMODataEntry> entries);

	boolean removeSDMODataEntries(String collectionId);

	ISDMODataSchema getSDMODataSchema();

	void setSDMODataSchema(ISDMODataSchema schema);

	ISDMODataServiceDocument getSDMODataServiceDocument();

	void setSDMODataServiceDocument(ISDMODataServiceDocument serviceDocument);

	List<ISDMParserDocument> getStoredDocuments();

	void removeStoredDocuments();

	/**
	 * Searches only the entries of one collection for pattern and returns the matches as a list.
	 */
	List<ISDMODataEntry> searchSDMODataEntries(String pattern, String collectionId);
}
