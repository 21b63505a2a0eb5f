package com.sap.mobile.lib.cache;

import com.sap.mobile.lib.parser.IODataEntry;
import com.sap.mobile.lib.parser.IODataFeed;

import java.util.List;

/**
 * Cache for OData entries. The local part holds pending Inserted, Updated and Deleted changes; the
 * server part holds merged feeds per urlKey.
 */
@Deprecated
public interface ICache {
	
	
	/**
	 * Values passed as docType. 0 is not a type; readDocument treats it as any type.
	 */
	public class DocumentType{

		public static final int ServiceDocument = 1;
		public static final int MetaDocument = 2;

	}
	
	
	/**
	 * storeDocument - Stores the Service Document and Meta Document in the
	 * cache
	 * 
	 * @param document
	 *            - The document that needs to be stored in the cache
	 * @param docType
	 *            - Indicates the type of the document being stored
	 * @param UrlKey
	 *            - key to uniquely identify the document
	 * @throws CacheException
	 */
	void storeDocument(Object document, int docType, String UrlKey) throws CacheException;

	/**
	 * deleteEntry - Marks the entry with the given identifier "entryId" for
	 * deletion in the local cache
	 * @param entryId
	 *            - identifier for the entry
	 * @throws CacheException
	 */
	void deleteEntry(String entryId) throws CacheException;

	/**
	 * clearLocalEntry - removes the recent modification to entry "entryId" in the local cache
	 * @param entryId
	 *            - Identifier for the entry which needs to be removed from the local cache
	 * @throws CacheException
	 */
	void clearLocalEntry(String entryId) throws CacheException;
	
	/**
	 * addEntry - Adds the entry with operation mode as insert to local cache
	 * @param entry
	 *            - entry which needs to be added into the local cache with
	 *            operation mode as insert
	 * @throws CacheException
	 */
	String addEntry(IODataEntry entry) throws CacheException;

	/**
	 * updateEntry - Updates the entry into local cache with operation mode as
	 * update
	 * 
	 * @param entry
	 *            - Entry which needs to be updated in the local cache with
	 *            operation mode as update
	 * @throws CacheException
	 */
	void updateEntry(IODataEntry entry) throws CacheException;

	/**
	 * clearCache - Clears the documents, the delta links and the server
	 * cache data for the given key
	 * 
	 * @param UrlKey
	 *            - identifier for entries belonging to corresponding service
	 * @throws CacheException
	 */
	void clearCache(String UrlKey) throws CacheException;

	/**
	 * readEntriesLocal - Retrieves the data from local cache for the given entry or entry collection 
	 * @param collectionName
	 *            - entry collection name to retrieve an entry collection from local cache
	 * @param entryId
	 *            - entry identifier to retrieve a particular entry from local cache
	 * @return - returns entry list
	 * @throws CacheException
	 */
	List<IODataEntry> readEntriesLocal(String collectionName, String entryId) throws CacheException;

	/**
	 * readDocument - Retrieves the document from the cache
	 * @param docType
	 *            - Type of the document
	 * @param urlKey
	 *            - URLKey to identify the document which needs to be read from
	 * @return returns Object
	 * @throws CacheException
	 */
	Object readDocument(int docType, String urlKey) throws CacheException;

	/**
	 * readEntriesServer - Reads the entry set from the server cache 
	 * @param urlKey
	 *            - Identifier to read entries from server cache
	 * @return returns entry list
	 * @throws CacheException
	 */
	List<IODataEntry> readEntriesServer(String urlKey) throws CacheException;

	/**
	 * mergeEntries - Merges the entries from server into the server cache.
	 * 
	 * @param feed
	 *            - feed from server that needs to be merged into server cache
	 * @param urlKey
	 *            - Identifier to merge entries into server cache
	 * @throws CacheException
	 */
	void mergeEntries(IODataFeed feed, String urlKey) throws CacheException;

	/**
	 * getDeltaLink - Returns the delta link stored in the cache
	 * 
	 * @param urlKey
	 *            - identifier to retrieve the delta link from cache
	 * @return returns delta link
	 * @throws CacheException
	 */
	String getDeltaLink(String urlKey) throws CacheException;

	/**
	 * initializeCache - Initializes the cache
	 */
	void initializeCache();

	/**
	 * sets the listener for onCacheUpdate
	 */
	void setCacheListener(CacheUpdateListener.ICacheUpdateListener listener);

	/**
	 * true (the default in Cache) uses the persistence store; false uses in-memory maps, which
	 * exist only after initializeCache. Data is not carried across a switch.
	 */
	void setIsPersistable(boolean isPersist);
	
}
