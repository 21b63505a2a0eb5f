/*
 * Keeps parsed OData documents in memory, grouped by collection id in per-collection stores that
 * drop their least recently accessed item once a configurable capacity is exceeded, and answers
 * key lookups, collection listings and text searches over them. A service document and its schema
 * must be set as a matching pair before entries can be stored. Entries go into the store named by
 * their collection id, while other documents share one store under a reserved key. Searches
 * tokenize the pattern, derive searchable property paths from the schema and a
 * preference-configured attribute, and delegate the per-entry test to a replaceable
 * ISDMEntrySearch, by default this object. Capacity, result limit and search attribute follow
 * preference changes through the listener callback, and write and read move the whole state
 * through one matching stream format.
 */
package com.sap.mobile.lib.sdmcache;

import android.util.Log;

import com.sap.mobile.lib.sdmconfiguration.ISDMPreferenceChangeListener;
import com.sap.mobile.lib.sdmconfiguration.ISDMPreferences;
import com.sap.mobile.lib.sdmconfiguration.SDMPreferencesException;
import com.sap.mobile.lib.sdmparser.ISDMLocalSchema;
import com.sap.mobile.lib.sdmparser.ISDMODataCollection;
import com.sap.mobile.lib.sdmparser.ISDMODataEntitySet;
import com.sap.mobile.lib.sdmparser.ISDMODataEntry;
import com.sap.mobile.lib.sdmparser.ISDMODataProperty;
import com.sap.mobile.lib.sdmparser.ISDMODataSchema;
import com.sap.mobile.lib.sdmparser.ISDMODataServiceDocument;
import com.sap.mobile.lib.sdmparser.ISDMParserDocument;
import com.sap.mobile.lib.sdmpersistence.SDMPersistenceException;
import com.sap.smp.client.httpc.utils.BoundedBufferedReader;
import com.sap.mobile.lib.supportability.ISDMLogger;
import com.sap.smp.client.version.cache.ComponentVersion;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Default implementation of ISDMCache {@link com.sap.mobile.lib.sdmcache.ISDMCache} and ISDMPreferenceChangeListener
 * {@link com.sap.mobile.lib.sdmconfiguration.ISDMPreferenceChangeListener}
 * 
 * @see ISDMCache
 */
@Deprecated
public class SDMCache implements ISDMCache, ISDMEntrySearch, ISDMPreferenceChangeListener {

	
	static{
		// Runs once when the class is loaded, logging component version details through the
		// Android log.
		Log.i("SDMCache", ComponentVersion.getAllInfo());
	}
	
	/**
	 * Search term that can be used to match all entries of a collection.
	 */
	public final static String ALL_ENTRY_SEARCH_TERM = "*";
	
	// Static global fields
	protected static final String ENTRY_TYPE_ODATAENTRY = "TYPE_ODATAENTRY";
	protected static final String ENTRY_TYPE_ODATASBASEDOCUMENT = "ENTRY_TYPE_ODATASBASEDOCUMENT";
	protected static final String ENTRY_KEY_ODATASCHEMA = "ENTRY_KEY_ODATASCHEMA";
	protected static final String ENTRY_KEY_ODATASERVICEDOCUMENT = "ENTRY_KEY_ODATASERVICEDOCUMENT";
	/**
	 * Key of the store that holds documents set through setSDMODataDocument; it lives in
	 * collectionStore next to the collection ids, so a collection with this same id would share
	 * that store.
	 */
	protected static final String NON_SAPDATA_DOCUMENTS_HASHMAP_KEY = "NON_SAPDATA_DOCUMENTS";
	
	/**
	 * Elapsed and start times for performance logging; they are set only when the logger level is
	 * 1 or lower, and every timed method writes the same two fields.
	 */
	protected long mPerformanceTime;
	protected String mLogTag = "SDMCache";
	protected long mTimerStart;
	/**
	 * The service document and schema are kept as a pair: setSDMODataServiceDocument takes the
	 * schema from the document, setSDMODataSchema checks that both point at each other, and clear
	 * resets both to null.
	 */
	protected ISDMODataServiceDocument serviceDocument;
	protected ISDMODataSchema schema;
	// SDMCache fields
	protected ISDMEntrySearch entrySearch = this;
	/**
	 * These defaults stay only if the preferences cannot supply a value in the constructor;
	 * cacheCapacity is read by each store's eviction check on every put, so a change also affects
	 * stores created earlier.
	 */
	protected int cacheCapacity = 100;
	protected int maxSearchResult = 25;
	/**
	 * Qualified attribute name that marks searchable properties; null means it is resolved from
	 * preferences on the next search with a collection id, and onPreferenceChanged sets it back to
	 * null.
	 */
	protected String searchField = null;
	// tokenized prefix search
	protected int searchAlgorythm = 3;
	/**
	 * Maps a collection id, or NON_SAPDATA_DOCUMENTS_HASHMAP_KEY, to a store made by createStore;
	 * only the inner stores are wrapped as synchronized maps, the outer HashMap is not.
	 */
	protected HashMap<String, Map<String, ISDMParserDocument>> collectionStore;

	protected ISDMLogger logger;
	/**
	 * Object of ISDMPreferences used for configuration of SDMCache.
	 */
	protected ISDMPreferences preferences;

	/**
	 * 
	 * @param preferences
	 *            An object of type ISDMPreferences
	 * @param logger
	 *            The logger object to be used by this cache
	 * @throws IllegalArgumentException
	 *             when logger or preferences is NULL
	 */
	public SDMCache(ISDMPreferences preferences, ISDMLogger logger) {
		this(preferences, logger, null, null);		
	}
	
	/**
	 *  
	 * @param preferences <p>
	 * 	        An object of type ISDMPreferences.
	 *          </p>
	 * @param logger <p>
	 * 	        See {@link com.sap.mobile.lib.supportability.ISDMLogger ISDMLogger}.	
	 *          </p>
	 * @param serviceDocument <p>
	 * 	        If not null, will call {@link #setSDMODataServiceDocument(ISDMODataServiceDocument serviceDocument) setSDMODataServiceDocument(serviceDocument)}.	
	 *          </p>
	 * @param schema <p>
	 * 	        If not null, will call {@link #setSDMODataSchema(ISDMODataSchema serviceDocument) setSDMODataSchema(schema)}.	
	 *          </p>	          	          
	 */
	public SDMCache(ISDMPreferences preferences, ISDMLogger logger, ISDMODataServiceDocument serviceDocument, ISDMODataSchema schema) {
		
		// The map must exist before setSDMODataServiceDocument runs below, because that call adds
		// one store per collection to it.
		collectionStore = new HashMap<String, Map<String, ISDMParserDocument>>();		
		
		// The logger is checked first because the preferences check that follows reports its
		// failure through it.
		if (logger == null)
			throw new IllegalArgumentException("Argument logger cannot be null");
		else
			this.logger = logger;

		if (preferences == null){
			logger.e(mLogTag, "Argument preferences cannot be null");
			throw new IllegalArgumentException("Argument preferences cannot be null");
		}else
			this.preferences = preferences;
		
		// Registering these four keys routes capacity, result limit and search attribute changes
		// to onPreferenceChanged; the two attribute keys are not read here but lazily at search
		// time.
		preferences.registerPreferenceChangeListener(
				"SDM_CACHE_CAPACITY", this);
		preferences.registerPreferenceChangeListener(
				"SDM_CACHE_MAX_SEARCH_RESULTS", this);
		preferences.registerPreferenceChangeListener(
				"SDM_CACHE_PARSER_SEARCH_ATTRIBUTE", this);
		preferences.registerPreferenceChangeListener(
				"SDM_CACHE_SEARCH_ATTRIBUTE_XMLNS", this);
		
		try {
			// If reading fails, the default field value stays in place and only a log message is
			// written.
			cacheCapacity = preferences
					.getIntPreference("SDM_CACHE_CAPACITY");
		} catch (SDMPreferencesException e) {
			// this should not happen nothing can be done here
			logger.wtf(mLogTag,
					"SDM_CACHE_CAPACITY is invalid in preference object");
		}

		try {
			maxSearchResult = preferences
					.getIntPreference("SDM_CACHE_MAX_SEARCH_RESULTS");
		} catch (SDMPreferencesException e) {
			// this should not happen nothing can be done here
			logger.wtf(mLogTag,
					"SDM_CACHE_MAX_SEARCH_RESULTS is invalid in preference object");
		}
		
		// The service document is set first because setSDMODataServiceDocument also sets schema
		// from it, and the checks below depend on that.
		if(serviceDocument != null){
			setSDMODataServiceDocument(serviceDocument);
		}
		
		if(schema != null){
			// A schema given without a service document is rejected, since the pair must be
			// established together.
			if(this.serviceDocument == null){
				logger.e(mLogTag, "SDMOData Service Document is null. Service Document must be set before SDMODataSchema.");
				throw new IllegalStateException("SDMOData Service Document is null. Service Document must be set before SDMODataSchema.");
			}
			
			// The given schema and service document must reference each other by object identity,
			// not merely be equal.
			if(!((serviceDocument != null && serviceDocument.getSchema() == schema) && schema.getServiceDocument() == serviceDocument)){
				logger.e(mLogTag, "SDMOData Schema and Service Document are from different source. Use a valid Servce Document Schema pair for the same SDMCache object.");
				throw new IllegalStateException("SDMOData Schema and Service Document are from different source. Use a valid Servce Document Schema pair for the same SDMCache object.");				
			}
			
			setSDMODataSchema(schema);
		}
	}

	/**
	 * Removes up to numberToBeDeleted items in total, visiting stores in HashMap order and taking
	 * each store's least recently accessed items first until the count is used up. Lowering
	 * capacity from 100 to 60 removes 40 items, which may all come from the first store visited;
	 * any further trimming happens per store on its next put through removeEldestEntry.
	 */
	private void deleteLeftovers(int numberToBeDeleted) {
		for (Map<String, ISDMParserDocument> store : collectionStore
				.values()) {
			Iterator<Map.Entry<String, ISDMParserDocument>> iterator = store
					.entrySet().iterator();
			while (iterator.hasNext() && numberToBeDeleted > 0) {
				iterator.next();
				iterator.remove();
				numberToBeDeleted--;
			}
		}
	}

	/**
	 * IF prefix is prefix od string case insencitive (returns true also if case not match between prefix and passed string)
	 * 
	 * @param prefix
	 *            character array to test
	 * @param string
	 *            to test
	 * @return true if string start whit prefix (case insencitive) , else false
	 */
	private boolean isPrefix(char[] prefix, String string) {
		// Compares character by character and accepts either case of an ASCII letter in string
		// against the prefix character; other characters must match exactly. Example: prefix "ab"
		// against "ABc" matches because 'A' is turned into 'a' before comparing. A prefix longer
		// than string returns false at once.
		int prefixLength = prefix.length;
		int position = 0;
		char symbol;
		boolean result = false;
		if (prefixLength <= string.length()) {
			result = true;
			for (position = 0; position < prefixLength; position++) {
				int ch = string.charAt(position);
				boolean charMatch = false;
				if (ch == prefix[position]) {
					charMatch = true;
				} else {
					// '@' and '[' bound 'A' to 'Z', and '`' and '{' bound 'a' to 'z' below;
					// shifting by 'a' - 'A' flips the case so one comparison covers both forms of
					// the letter.
					if (('@' < ch) && (ch < '[')) { // any capital letter
						symbol = (char) (ch + ('a' - 'A')); // if capital change to small letter
						if (symbol == prefix[position]) { // and compare
							charMatch = true;
						}
					} else if (('`' < ch) && (ch < '{')) { // any small letter
						symbol = (char) (ch - ('a' - 'A')); // if small change to big letter
						if (symbol == prefix[position]) { // and compare
							charMatch = true;
						}
					}
				}
				if (!charMatch) {
					result = false;
					break;
				}

			}
		}
		return result;
	}

	protected void addSearchablePropertyPath(ISDMODataProperty odataProperty,
			String filterAttribute, List<String[]> paths, String... pathList) {
		String[] newPath;
		// A fresh array is built at each level so sibling paths never share storage: pathList
		// holds the chain of parent names and the property name is appended. Simple properties add
		// their full path; complex ones recurse into children carrying filterAttribute with the
		// value "true". For example, a complex Address with a marked child City yields {"Address",
		// "City"}. A property with a null name is dropped together with its children.
		String propertyName = odataProperty.getName();

		if (propertyName != null) {
			newPath = new String[pathList.length + 1];
			System.arraycopy(pathList, 0, newPath, 0, pathList.length);
			newPath[newPath.length - 1] = propertyName;
			if (!odataProperty.isComplex()) {
				paths.add(newPath);
			} else {
				List<ISDMODataProperty> properties = odataProperty
						.getChildPropertiesDataWithAttribute(filterAttribute,
								Boolean.TRUE.toString().toLowerCase(), true);
				for (ISDMODataProperty prop : properties) {
					this.addSearchablePropertyPath(prop, filterAttribute,
							paths, newPath);
				}
			}
		}
	}

	/**
	 * The cached SDMODataDocument(s), non SDMODataDocument, ISDMODataServiceDocument and ISDMODataSchema will be removed.
	 */
	public void clear() {
		// Unlike removeStoredDocuments, this also drops the service document and schema, so a
		// different pair can be set afterwards.
		schema = null;
		serviceDocument = null;
		collectionStore.clear();
		logger.i(mLogTag, "Cache cleared");
	}

	/**
	 * Method that can be customized if that is required by developer.
	 * <p>
	 * Default implemented store is thread safe, kept in access order and
	 * drops the eldest entry once cacheCapacity is exceeded.
	 * </p>
	 * 
	 * @return store for entry or Document objects
	 */
	protected Map<String, ISDMParserDocument> createStore() {
		// Initial capacity 250, load factor 1 and accessOrder true: reads move an item to the end,
		// so iteration runs from least to most recently accessed.
		LinkedHashMap<String, ISDMParserDocument> map = new LinkedHashMap<String, ISDMParserDocument>(
				250, 1f, true) {
			private static final long serialVersionUID = -7894384957443039314L;

			@Override
			protected boolean removeEldestEntry(
					Map.Entry<String, ISDMParserDocument> eldest) {
				// Called after each put; returning true drops the eldest, least recently accessed
				// item, so with capacity 100 the 101st distinct key put into a store evicts one
				// item.
				return size() > cacheCapacity;
			}

		};

		// Wraps the store so each single map call is synchronized.
		return Collections.synchronizedMap(map);
	}

	protected boolean fullTermContainSearch(String pattern,
			ISDMODataEntry entry, List<String[]> paths) {
		// Passes the whole pattern as one token, so it is checked as a single substring, spaces
		// included.
		List<String> tokenizedSearchTerm = new ArrayList<String>();
		tokenizedSearchTerm.add(pattern);
		return tokenizedContainSearch(tokenizedSearchTerm, entry, paths);
	}

	protected boolean fullTermPrefixSearch(String pattern,
			ISDMODataEntry entry, List<String[]> paths) {
		// Passes the whole pattern as one token, so the complete pattern must be a prefix of a
		// value.
		List<String> tokenizedSearchTerm = new ArrayList<String>();
		tokenizedSearchTerm.add(pattern);
		return tokenizedPrefixSearch(tokenizedSearchTerm, entry, paths);
	}

	/**
	 * @return The ISDMEntrySearch current used for searching the entries
	 */
	public ISDMEntrySearch getEntrySearch() {
		return entrySearch;
	}

	/**
	 * {@inheritDoc}
	 */
	public ISDMParserDocument getSDMODataDocument(String key) {
		// Only the shared non-entry store is searched, so entries stored by collection are not
		// found here.
		if (key == null) {
			logger.e(mLogTag, "Key is null");
			throw new IllegalArgumentException("Key is null");
		}
		Map<String, ISDMParserDocument> store = collectionStore
				.get(NON_SAPDATA_DOCUMENTS_HASHMAP_KEY);
		if (store == null)
			return null;
		else
			return store.get(key);
	}

	/**
	 * {@inheritDoc}
	 */	
	public List<ISDMODataEntry> getSDMODataEntries(String collectionId) {
		// Timing starts only when the log level is 1 or lower, matching the check that later logs
		// the elapsed time.
		if (logger.getLogLevel() <= 1) {
			mTimerStart = System.currentTimeMillis();
		}

		if (collectionId == null) {
			logger.e(mLogTag, "Collection id is null");
			throw new IllegalArgumentException("Collection id is null");
		}

		// An unknown collection yields an empty list rather than null.
		List<ISDMODataEntry> entries = new ArrayList<ISDMODataEntry>();
		Map<String, ISDMParserDocument> store = collectionStore
				.get(collectionId);
		if (store == null) {
			logger.w(mLogTag, "No element found!");
		} else {
			// Iterating the access-ordered store does not change its order; items that are not
			// ISDMODataEntry, such as documents of the shared store when its key is passed, are
			// left out.
			for (Map.Entry<String, ISDMParserDocument> item : store.entrySet()) {
				ISDMParserDocument data = item.getValue();
				if (!(data instanceof ISDMODataEntry)) {
					logger.w(mLogTag, "Entry with id"
							+ item.getKey()
							+ "  is not an ISDMODataEntry therefor skipped!");
				} else {
					entries.add((ISDMODataEntry) data);
				}
			}

			if (logger.getLogLevel() <= 1) {
				mPerformanceTime = System.currentTimeMillis() - mTimerStart;
				logger.p(mLogTag,
						"ISDMODataEntry get by collection id time (in ms):"
								+ mPerformanceTime);
			}

			if (entries.size() == 0) {
				logger.w(mLogTag, "No entry found!");
			} else {
				logger.i(mLogTag, entries.size()
						+ " entry(ies) returned");
			}
		}
		return entries;
	}

	/**
	 * {@inheritDoc}
	 */
	public ISDMODataEntry getSDMODataEntry(String key) {
		ISDMParserDocument oData = null;
		ISDMODataEntry entry = null;
		if (logger.getLogLevel() <= 1) {
			mTimerStart = System.currentTimeMillis();
		}

		if (key == null) {
			logger.e(mLogTag, "Key is null");
			throw new IllegalArgumentException("Key is null");
		}

		// Stores are probed in HashMap order and the first hit wins, so a key present in two
		// collections returns whichever store comes first; the get also marks that item as most
		// recently accessed in its store.
		for (Map<String, ISDMParserDocument> store : collectionStore
				.values()) {
			oData = store.get(key);
			if (oData != null)
				break;
		}

		if (logger.getLogLevel() <= 1) {
			mPerformanceTime = System.currentTimeMillis() - mTimerStart;
			logger.p(mLogTag,
					"ISDMODataEntry get by key time (in ms):"
							+ mPerformanceTime);
		}

		// A document that is found but is not an ISDMODataEntry yields null, the same as a missing
		// key.
		if (oData == null) {
			logger.w(mLogTag, "Document not found!");
		} else if (!(oData instanceof ISDMODataEntry)) {
			logger.w(mLogTag, "Document with key" + key
					+ " is not an ISDMODataEntry!");
		} else {
			logger.i(mLogTag, "Document was found.");
			entry = (ISDMODataEntry) oData;
		}
		return entry;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ISDMODataSchema getSDMODataSchema() {
		return schema;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public ISDMODataServiceDocument getSDMODataServiceDocument() {
		return serviceDocument;
	}

	/**
	 * @return The parsing algorithm used for searching in the cache
	 * @see ISDMEntrySearch ISDMEntrySearch SEARCH_ALGORITHM constants
	 */
	public int getSearchAlgorithm() {
		return searchAlgorythm;
	}	
	
	/**
	 * {@inheritDoc}
	 */
	public List<ISDMParserDocument> getStoredDocuments() {
		if (logger.getLogLevel() <= 1) {
			mTimerStart = System.currentTimeMillis();
		}

		List<ISDMParserDocument> result = new ArrayList<ISDMParserDocument>();
		for (Map<String, ISDMParserDocument> store : collectionStore
				.values()) {
			// Includes documents from the shared non-entry store as well as all collection
			// entries.
			result.addAll(store.values());
		}

		if (result.size() == 0) {
			logger.w(mLogTag, "No document found!");
		} else {
			logger.i(mLogTag, result.size() + " element(s) found");
		}

		if (logger.getLogLevel() <= 1) {
			mPerformanceTime = System.currentTimeMillis() - mTimerStart;
			logger.p(mLogTag,
					"Stored document retrive performance time (in ms):"
							+ mPerformanceTime);
		}
		return result;
	}

	public void onPreferenceChanged(String key, Object value) {
		if ("SDM_CACHE_CAPACITY".equals(key)) {
			// value is cast straight to Integer, so the preference must deliver an Integer for
			// these keys.
			int newCapacity = (Integer) value;
			// Shrinking trims right away through deleteLeftovers; growing needs no action because
			// eviction reads cacheCapacity on every put.
			if (newCapacity < cacheCapacity) {
				deleteLeftovers(cacheCapacity - newCapacity);
				logger.i(mLogTag, "Logger capacity was reduced to:"
						+ newCapacity);
			} else {
				logger.i(mLogTag, "Logger capatiy was increased to:"
						+ newCapacity);
			}

			cacheCapacity = newCapacity;
		} else if ("SDM_CACHE_MAX_SEARCH_RESULTS"
				.equals(key)) {
			maxSearchResult = (Integer) value;
		} else if ("SDM_CACHE_PARSER_SEARCH_ATTRIBUTE"
				.equals(key)
				|| "SDM_CACHE_SEARCH_ATTRIBUTE_XMLNS"
						.equals(key)) {
			// Clearing the cached attribute makes the next collection search resolve it again from
			// both preferences.
			searchField = null;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void read(BufferedReader in) throws SDMPersistenceException {
		
		// All reads go through the bounded reader wrapper; the expected layout is exactly the one
		// write produces.
		BufferedReader reader = new BoundedBufferedReader(in);
		
		ISDMODataServiceDocument document = null;
		ISDMODataSchema schema = null;		
		
		if (logger.getLogLevel() <= 1) {
			mTimerStart = System.currentTimeMillis();
		}
		
		try{
			//Reading document
			//documentType:
			//0 : no document
			//1 : document follows
			//documentClassName:  documentClassName.newInstance() must be supported to persist the string map.
			//followed by the content of the document
			int length;
			// Each presence flag is a single character matching write(int) in write, and any
			// non-zero value means a document follows. Its class name line is then instantiated
			// through a public no-arg constructor, and the new object reads its own content.
			boolean flag = reader.read() != 0 ;
						
			//reading service document
			if(flag){
				document = (ISDMODataServiceDocument)Class.forName(reader.readLine()).newInstance();
				document.read(reader);
			}
			
			//reading schema
			flag = reader.read() != 0;			
			if(flag){
				schema = (ISDMODataSchema)Class.forName(reader.readLine()).newInstance();
				schema.read(reader);
			}
			
			//only if both schema and document is read we make them the part of the current SDMCahce otherwise they will be changed afterwards after read process
			if(schema != null && document != null){				
				// Both links are set before the two setters, whose checks require document and
				// schema to reference each other; if the cache already holds a different pair,
				// these calls throw and the read fails with 251003.
				document.setSchema(schema);
				schema.setServiceDocument(document);				
				setSDMODataServiceDocument(document);
				setSDMODataSchema(schema);
			}
			
			//reading collections
			//collection
			length = reader.read();			
			
			for(int i = 0; i < length; i++){
				
				//Reading a collection.
				String collectionName = reader.readLine();				
				
				//entryCount
				int entryCount = reader.read();
				
				Map<String, ISDMParserDocument> hashMap;
				
				for(int n = 0; n < entryCount; n++){
					String entryName = reader.readLine();
					ISDMParserDocument parserDocument;
					parserDocument = (ISDMParserDocument) Class.forName(reader.readLine()).newInstance();
					parserDocument.read(reader);
					// Entries are attached to the cache's current schema, which is the one just
					// read when both documents were present, or an earlier one otherwise; with no
					// schema, entries keep whatever their own read set.
					if(parserDocument instanceof ISDMODataEntry && this.schema != null){
							((ISDMODataEntry)parserDocument).setSchema(this.schema);
					}
					
					//storing the document in the collectionStore					
					hashMap = collectionStore.get(collectionName);
					if(hashMap == null){
						hashMap = createStore();
						collectionStore.put(collectionName, hashMap);
					}
					// Puts go through the store's capacity check, so a stream with more entries
					// than cacheCapacity keeps only the last ones read.
					hashMap.put(entryName, parserDocument);				
				}
			}			
				
		}catch(InstantiationException e){
			// This would be indicate a development mistake; 
			logger.e(mLogTag, "Reading document has failed; Stored documents must have a public no-arg constructor.", e);
			// InstantiationException is caught before the general handler so a missing no-arg
			// constructor gets its own code 251002; everything else, including class lookup and
			// I/O errors, becomes 251003.
			throw new SDMPersistenceException(251002, "Reading document has failed; Stored documents must have a public no-arg constructor.", e);
		}catch (Exception e){			
			logger.e(mLogTag, "Reading document has failed", e);
			throw new SDMPersistenceException(251003, "Reading document has failed", e);
		}		
		
		if (logger.getLogLevel() <= 1) {
			mPerformanceTime = System.currentTimeMillis() - mTimerStart;
			logger.p(mLogTag, "Cache read performance time (in ms):" + mPerformanceTime);
		}				
	}	

	protected boolean regexSearch(String regex, ISDMODataEntry entry) {
		boolean result = false;
		// The pattern is compiled on every call, and an invalid regex throws
		// PatternSyntaxException out of the search. find() matches anywhere in a value, and only
		// the non-empty strings of the entry's properties document are checked, not the searchable
		// property paths.
		Pattern pattern = Pattern.compile(regex);
		ISDMParserDocument mMap = entry
				.getPropertiesDocument();
		boolean found = false;
		for (String find : mMap.getStrings()) {
			if (find != null && find.length() != 0
					&& pattern.matcher(find).find()) {
				found = true;
				break;
			}
		}
		if (found) {
			for (String property : mMap.getStrings()) {
				if (property != null && property.length() != 0
						&& pattern.matcher(property).find()) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean removeSDMODataDocument(String key) {
		boolean result = false;
		if (logger.getLogLevel() <= 1) {
			mTimerStart = System.currentTimeMillis();
		}
		if (key == null) {
			logger.e(mLogTag, "Key is null");
			throw new IllegalArgumentException("Key is null");
		}

		// Every store is searched, including the shared document store, so this also removes
		// documents set through setSDMODataDocument.
		for (Map<String, ISDMParserDocument> store : collectionStore
				.values()) {
			// Only the first store containing the key is changed; the same key in another store
			// stays.
			if (store.containsKey(key)) {
				store.remove(key);
				logger.i(mLogTag, "Entry with the given key was removed");
				result = true;
				break;
			}
		}
		if (logger.getLogLevel() <= 1) {
			mPerformanceTime = System.currentTimeMillis() - mTimerStart;
			logger.p(mLogTag,
					"SDMODataDocument removal performance time (in ms):"
							+ mPerformanceTime);
		}
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean removeSDMODataEntries(String collectionId) {
		if (logger.getLogLevel() <= 1) {
			mTimerStart = System.currentTimeMillis();
		}

		if (collectionId == null) {
			logger.e(mLogTag, "Collection id is null");
			throw new IllegalArgumentException("Collection id is null");
		}
		boolean result;
		Map<String, ISDMParserDocument> store = collectionStore
				.get(collectionId);

		// A missing or already empty collection returns false; clearing keeps the empty store
		// registered under its id.
		if (store == null || store.isEmpty()) {
			result = false;
		} else {
			store.clear();
			result = true;
		}

		if (logger.getLogLevel() <= 1) {
			mPerformanceTime = System.currentTimeMillis() - mTimerStart;
			logger.p(mLogTag,
					"Removal of all entries by collectionID performance time (in ms):"
							+ mPerformanceTime);
		}
		// This message is logged whether or not anything was removed.
		logger.i(mLogTag,
				"Collection cache with the given collection ID was removed");
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void removeStoredDocuments() {
		// Schema and service document stay set, unlike clear, so entries can be stored again right
		// away; stores are recreated on demand by the setters.
		collectionStore.clear();
		logger.i(mLogTag, "All stored documents were removed");
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean searchInEntry(String pattern, String entitySetId,
			List<String> tokenizedSearchTerm, ISDMODataEntry entry,
			List<String[]> propertyPaths, int searchAlgorythm) {
		boolean result;
		// The "*" term matches every entry before any algorithm runs, so the token list and paths
		// are not consulted for it.
		if (ALL_ENTRY_SEARCH_TERM.equals(pattern)) {
			result = true;
		} else {
			// The number selects the algorithm named in each case comment; any value without a
			// case falls back to tokenized prefix matching, like case 3.
			switch (searchAlgorythm) {
			case 6: // regex search
				result = regexSearch(pattern, entry);
				break;
			case 1: // full term, prefix match
				result = fullTermPrefixSearch(pattern, entry, propertyPaths);
				break;
			case 2: // full term, match any part
				result = fullTermContainSearch(pattern, entry, propertyPaths);
				break;
			case 5: // tokenized, all tokens in one value
				result = tokenizedContainAllSearch(tokenizedSearchTerm, entry,
						propertyPaths);
				break;
			case 3: // tokenized, prefix match
				result = tokenizedPrefixSearch(tokenizedSearchTerm, entry,
						propertyPaths);
				break;
			case 4: // tokenized, match any part
				result = tokenizedContainSearch(tokenizedSearchTerm, entry,
						propertyPaths);
				break;
			default:
				result = tokenizedPrefixSearch(tokenizedSearchTerm, entry,
						propertyPaths);
				break;
			}
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<ISDMODataEntry> searchSDMODataEntries(String pattern,
			String collectionId) {
		// Uses the instance's current algorithm, 3 unless setSearchAlgorithm changed it.
		return searchSDMODataEntries(pattern, collectionId, searchAlgorythm);
	}

	/**
	 * 
	 * @param pattern
	 *            search pattern
	 * @param collectionId
	 *            a collectionId
	 * @param localSearchAlgorithm
	 *            has to be one of SEARCH_ALGORITHM_
	 * @return List of ISDMOData matching the search criteria. If no collection
	 *         id passed it searches retruns all matching entries in the SDMCache
	 * @see ISDMEntrySearch ISDMEntrySearch SEARCH_ALGORITHM constants
	 */
	public List<ISDMODataEntry> searchSDMODataEntries(String pattern,
			String collectionId, int localSearchAlgorithm) {
		// These checks apply only while the built-in searcher is in use; with a custom one a null
		// pattern or a search across all collections gets through.
		if (pattern == null && entrySearch.equals(this)) {
			logger.e(mLogTag, "Search term is null");
			throw new IllegalArgumentException("searchTerm is null");
		}

		if (collectionId == null && entrySearch.equals(this)) {
			logger.e(mLogTag, "Collection id is null");
			throw new IllegalArgumentException("Collection id is null");
		}

		
		List<ISDMODataEntry> entries;
		List<ISDMODataEntry> result;
		// With a collection id, the early return guarantees entries is not empty, which
		// entries.get(0) below relies on; without one, entries come from every store, the shared
		// document store included, filtered by type.
		if (collectionId != null) {
			entries = getSDMODataEntries(collectionId);
			if (entries.size() == 0) {
				logger.w(mLogTag,
						"Collection cache with given collection ID is empty!");
				return entries;
			}
		} else {
			entries = new ArrayList<ISDMODataEntry>();
			for (Map<String, ISDMParserDocument> store : collectionStore
					.values()) {
				for (ISDMParserDocument data : store.values()) {
					if (data instanceof ISDMODataEntry) {
						entries.add((ISDMODataEntry) data);
					}
				}
			}
		}

		// tokenizing search term
		List<String> tokenizedSearchTerm = new ArrayList<String>();
		// Splits on spaces but keeps double-quoted text as one token that still starts with its
		// opening quote and lacks the closing one, which tells the tokenized matchers to compare
		// it whole. Example: foo "bar baz" qux gives foo, "bar baz and qux. An empty pair of
		// quotes adds nothing.
		if (pattern != null) {
			char[] mPattern = pattern.toCharArray();
			boolean processingExpression = false;
			boolean usingQuote = false;
			int position = -1;
			int c;
			for (c = 0; c < mPattern.length; c++) {
				switch (mPattern[c]) {
				case '"':// go to qoute mode
					// Closing quote: the token runs from the opening quote up to, not including,
					// this one; a gap of 1 means nothing sat between the quotes.
					if (processingExpression && usingQuote) {
						// an empty quoted expression is skipped
						if (c - position > 1) {
							tokenizedSearchTerm.add(new String(mPattern,
									position, c - position));
						}
						processingExpression = false;
						usingQuote = false;
					} else {
						// get expression if there is one
						if (processingExpression) {
							// A quote right after unquoted text ends that text as its own token,
							// so ab"cd gives ab and "cd.
							tokenizedSearchTerm.add(new String(mPattern,
									position, c - position));
						}
						// set pointers
						position = c;
						processingExpression = true;
						usingQuote = true;
					}
					break;
				case ' ':
					if (processingExpression && !usingQuote) {
						tokenizedSearchTerm.add(new String(mPattern, position,
								c - position));
						processingExpression = false;
					}
					break;
				default:
					if (!processingExpression) {
						position = c;
						processingExpression = true;
					}
				}
			}
			// Text still open at the end is kept; an unclosed quoted token is kept only if
			// something follows the quote, so a lone trailing quote is dropped.
			if (processingExpression) {
				int tmpLength = mPattern.length - position;
				if ((!usingQuote) || (tmpLength > 1)) {
					tokenizedSearchTerm.add(new String(mPattern, position,
							tmpLength));
				}
			}
		}

		List<String[]> propertyPaths = new ArrayList<String[]>();
		result = new ArrayList<ISDMODataEntry>();
		if (collectionId != null) {
			ISDMODataEntry entry = entries.get(0);
			// The attribute is resolved once, using the first entry, and cached in searchField. If
			// a namespace is configured and the entry knows a prefix for it, an unqualified field
			// gets that prefix, so searchable with prefix sap becomes sap:searchable; a field
			// already containing ':' keeps its own prefix.
			if (searchField == null) {
				String field = null;
				String uri = null;
				try {
					field = preferences
							.getStringPreference("SDM_CACHE_PARSER_SEARCH_ATTRIBUTE");
					uri = preferences
							.getStringPreference("SDM_CACHE_SEARCH_ATTRIBUTE_XMLNS");
				} catch (SDMPreferencesException e) {
					// this would indicate a development fail
					logger.wtf("SDMCache",
							"SDM_CACHE_PARSER_SEARCH_ATTRIBUTE and SDM_CACHE_SEARCH_ATTRIBUTE_XMLNS must be String values",
							e);
				}
				if (uri != null) {
					String prefix = entry.getPrefixForUri(uri);
					// because if the prefix has explicitly specified it should
					// not be changed
					if ((prefix != null) && (field.indexOf(":") < 0)) {
						field = prefix + ":" + field;
					}
				}
				searchField = field;
			}
			// When no schema is set, the field is filled from the first entry's schema and kept
			// for later calls.
			if (schema == null) {
				schema = entry.getSchema();
				if (schema == null) {
					throw new IllegalAccessError("Invalid cache data, SDMOData schema is unknown.");
				}
			}

			if (logger.getLogLevel() <= 1) {
				mTimerStart = System.currentTimeMillis();
			}
			// The entity set must exist and be searchable with the resolved attribute; an
			// unsearchable set returns an empty list without testing any entry.
			ISDMODataEntitySet entitySet = schema
					.getEntitySet(collectionId);

			if (entitySet == null) {
				throw new IllegalArgumentException("Invalid cache data, SDMOData schema or collectionId is invalid. EntitySet unknown.");
			}
			if (!entitySet.isSearchable(searchField)) {
				logger.w(mLogTag, "Collection EntitySet is not searchable; retruing empty list");
				return new ArrayList<ISDMODataEntry>();
			}
			if (schema.getEntityTypeForCollection(collectionId) == null) {
				throw new IllegalArgumentException("Invalid cache data, SDMOData schema or collectionId is invalid. EntityType unknown.");
			}
			// Paths come from the first entry only and are reused for every entry of the
			// collection. Without a collection id the path list stays empty, so the path-based
			// matchers find no value to confirm a token.
			List<ISDMODataProperty> searchableProperties = entry.getSAPSearchablePropertiesData();
			for (ISDMODataProperty property : searchableProperties) {
				addSearchablePropertyPath(property, searchField, propertyPaths);
			}

		}

		if (logger.getLogLevel() <= 3) {
			logger.d(mLogTag, "Search limit is:" + maxSearchResult);
		}
		// NOTE: Most recent entries are further to end
		for (int i = entries.size() - 1; i >= 0; i--) {
			// Walking backward visits the most recently accessed items first, so with
			// maxSearchResult 25 the 25 newest matches are returned and older entries are not
			// examined.
			ISDMODataEntry oDataEntry = entries.get(i);
			if (entrySearch.searchInEntry(pattern, collectionId,
					tokenizedSearchTerm, oDataEntry, propertyPaths,
					localSearchAlgorithm)) {
				result.add(oDataEntry);
				if (result.size() >= maxSearchResult) {
					logger.i(mLogTag,
							"Search limit reached therefor search stops.");
					break;
				}
			}
		}
		if (result.size() == 0) {
			logger.w(mLogTag, "No document found!");
		} else {
			logger.i(mLogTag, result.size() + " element(s) found");
		}

		if (logger.getLogLevel() <= 1) {
			mPerformanceTime = System.currentTimeMillis() - mTimerStart;
			logger.p(mLogTag, "Cache search performed in:" + mPerformanceTime);
		}
		return result;
	}
	
	/**
	 * @param searcher
	 *            A ISDMEntrySearch extending ISDMEntrySearch
	 */
	public void setEntrySearch(ISDMEntrySearch searcher) {
		// Replaces the per-entry matcher for all later searches; it receives the pattern,
		// collection id, tokens, paths and algorithm chosen by searchSDMODataEntries.
		entrySearch = searcher;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSDMODataDocument(String key, ISDMParserDocument data) {
		Map<String, ISDMParserDocument> store;
		if (key == null) {
			logger.e(mLogTag, "Key is null");
			throw new IllegalArgumentException("Key is null");
		}

		if (data == null) {
			logger.e(mLogTag, "Document is null");
			throw new IllegalArgumentException("Document is null");
		}

		// All non-entry documents share one store, so together they count against a single
		// cacheCapacity.
		store = collectionStore.get(NON_SAPDATA_DOCUMENTS_HASHMAP_KEY);

		if (store == null) {
			store = createStore();
			collectionStore.put(NON_SAPDATA_DOCUMENTS_HASHMAP_KEY, store);
		}
		store.put(key, data);
	}	

	/**
	 * {@inheritDoc}
	 */
	public void setSDMODataEntries(List<ISDMODataEntry> entries) {
		if (entries == null) {
			logger.e(mLogTag, "Entries are null");
			throw new IllegalArgumentException("Entries are null");
		}

		// Entries are validated against the cache schema, so a service document or schema must
		// already be set.
		if (this.schema == null) {
			logger.e(mLogTag,
					"SDMOData Schema must be set before entries can be stored");
			throw new IllegalStateException("SDMOData Schema must be set before entries can be stored");
		}

		if (logger.getLogLevel() <= 1) {
			mTimerStart = System.currentTimeMillis();
		}
		Map<String, ISDMParserDocument> store = null;
		// lastCollId skips the map lookup for runs of entries from the same collection, while
		// store carries over between iterations.
		String lastCollId = null;
		for (ISDMODataEntry entry : entries) {
			String collectionId = entry.getCollectionId();
			if (collectionId == null || "".equals(collectionId)) {
				logger.w(mLogTag, "CollectionID of entry" + entry.getId()
						+ " was null therefor it was not stored!");
			} else {
				ISDMODataSchema entrySchema = entry.getSchema();
				// An entry qualifies if its schema is a local schema or equals the cache schema;
				// unlike setSDMODataEntry, a bad entry is skipped with a warning and the rest are
				// still stored.
				if(entrySchema == null || !(entrySchema instanceof ISDMLocalSchema || entrySchema.equals(schema))) {
					logger.w(mLogTag, "Schema is invalid; entry can not be stored.");					
				}else{					
					if (!collectionId.equals(lastCollId)) {
						store = collectionStore.get(collectionId);
						lastCollId = collectionId;
					}
					if (store == null) {
						store = createStore();
						collectionStore.put(collectionId, store);
						logger.w(
								mLogTag,
								"Collection cache with collectionID"
										+ collectionId
										+ " was not exists therefor it was created");
					}
					// An id already present in the collection is replaced, and the put counts as a
					// fresh access in the store's order.
					store.put(entry.getId(), entry);
				}
			}
		}
		if (logger.getLogLevel() <= 1) {
			mPerformanceTime = System.currentTimeMillis() - mTimerStart;
			logger.p(mLogTag, "ISDMODataEntry list store time (in ms):"
					+ mPerformanceTime);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSDMODataEntry(ISDMODataEntry entry) {
		String collectionId;
		Map<String, ISDMParserDocument> store;

		if (logger.getLogLevel() <= 1) {
			mTimerStart = System.currentTimeMillis();
		}

		if (entry == null) {
			logger.e(mLogTag, "Entry is null");
			throw new IllegalArgumentException("Entry is null");
		}

		if (this.schema == null) {
			logger.e(mLogTag, "Schema is null; entry can not be stored.");
			throw new IllegalStateException("Entry can not be stored. "
					+ "Cahce schema is null. Set a valid schema before stroing an entry in cache.");
		}

		ISDMODataSchema entrySchema = entry.getSchema();
		// Same rule as in setSDMODataEntries, but a mismatch here throws instead of being skipped.
		if(entrySchema == null || !(entrySchema instanceof ISDMLocalSchema || entrySchema.equals(schema))) {		
			logger.e(mLogTag, "Schema is invalid; entry can not be stored.");
			throw new IllegalStateException("Entry can not be stored. "
					+ "Cahce schema is invalid. "
					+ "Entry must use the same schema reference, "
					+ "or should be stored in a different cache object. ");
					
		}

		collectionId = entry.getCollectionId();
		if (collectionId == null || "".equals(collectionId)) {
			logger.e(mLogTag, "Collection Id is not set");
			throw new IllegalArgumentException("Collection Id is not set");
		}

		if (logger.getLogLevel() <= 1) {
			mTimerStart = System.currentTimeMillis();
		}

		// A collection not listed in the service document gets its store on first use.
		store = collectionStore.get(collectionId);

		if (store == null) {
			store = createStore();
			collectionStore.put(collectionId, store);
			logger.w(
					mLogTag,
					"Collection cache with collectionID" + collectionId
							+ " was not exists therefor it was created");
		}
		store.put(entry.getId(), entry);

		if (logger.getLogLevel() <= 1) {
			mPerformanceTime = System.currentTimeMillis() - mTimerStart;
			logger.p(mLogTag, "ISDMODataEntry store time (in ms):"
					+ mPerformanceTime);
		}
		logger.i(mLogTag, "Entry was successfully stored.");
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setSDMODataSchema(ISDMODataSchema schema) {
		// Checks run in order: a non-null schema with a service document, no different schema
		// already set, no different service document already set, and the schema's document
		// pointing back to this schema. Setting the same schema again passes every check.
		if(schema == null){
			logger.e(mLogTag, "SDMOData Schema is null");
			throw new IllegalArgumentException("SDMOData Schema is null");			
		}else if(schema.getServiceDocument() == null){
			logger.e(mLogTag, "SDMOData Schema does not have a valid reference to the related Serrvice Document");
			throw new IllegalArgumentException("SDMOData Schema does not have a valid reference to the related Serrvice Document");						
		}
		
		if(this.schema != null && !this.schema.equals(schema)){
			logger.e(mLogTag, "SDMOData Schema is already set. Use clear before setting a new document, or create another SDMCahce object.");
			throw new IllegalStateException("SDMOData Schema is already set. Use clear to set a new document, or create another SDMCahce object.");			
		}		
		
		if(serviceDocument != null && !serviceDocument.equals(schema.getServiceDocument())){
			logger.e(mLogTag, "SDMOData Service Document is already set and differs from the one that SDMOData Schema refers to");
			throw new IllegalStateException("SDMOData Service Document is already set and differs from the one that SDMOData Schema refers to");			
		}	
		
		// The service document is adopted from the schema, and it must refer back to this same
		// schema.
		serviceDocument = schema.getServiceDocument();
		if(!serviceDocument.getSchema().equals(schema)){
			logger.e(mLogTag, "SDMOData Service Document is already set and has reference to a different SDMOData Schema");
			throw new IllegalStateException("SDMOData Service Document is already set and has reference to a different SDMOData Schema");			
		}
		
		this.schema = schema;		
	}	

	/**
	 * {@inheritDoc}
	 */
	public void setSDMODataServiceDocument(ISDMODataServiceDocument serviceDocument) {
		if(serviceDocument == null){
			logger.e(mLogTag, "SDMOData Service Document is null");
			throw new IllegalArgumentException("SDMOData Service Document is null");			
		}
		// Setting the same document again is allowed and only adds stores for collections not yet
		// present.
		if (this.serviceDocument != null && !this.serviceDocument.equals(serviceDocument)){
				logger.e(mLogTag, "SDMOData Service Document is already set. Use clear before setting a new document, or create another SDMCahce object.");
				throw new IllegalStateException("SDMOData Service Document is already set. Use clear to set a new document, or create another SDMCahce object.");
		}
			
		this.serviceDocument = serviceDocument;
		// The schema is taken from the document without the checks of setSDMODataSchema.
		this.schema = this.serviceDocument.getSchema();

		if (logger.getLogLevel() <= 1) {
			mTimerStart = System.currentTimeMillis();
		}

		List<ISDMODataCollection> collections = this.serviceDocument
				.getAllCollections();
		for (int i = 0; i < collections.size(); i++) {
			String collectionId = collections.get(i).getId();
			// Existing stores, and the entries in them, are kept when the document is set again.
			if (!collectionStore.containsKey(collectionId)) {
				logger.d(mLogTag, "Collection cache with collectionID:"
						+ collectionId + " is created");				
				collectionStore.put(collectionId, createStore());
			} else {
				logger.w(
						mLogTag,
						"Collection cache with collectionID:"
								+ collectionId
								+ " was aleady exists therefore it was not created");
			}
		}

		if (logger.getLogLevel() <= 1) {
			mPerformanceTime = System.currentTimeMillis() - mTimerStart;
			logger.p(mLogTag, "Service Document store time (in ms):"
					+ mPerformanceTime);
		}
	}	
	
	/**
	 * @param newSearchAlgorithm
	 *            has to be one of the SEARCH_ALGORITHM constans implemented in
	 *            the ISDMEntrySearch
	 * @see ISDMEntrySearch ISDMEntrySearch SEARCH_ALGORITHM constants
	 */
	public void setSearchAlgorithm(int newSearchAlgorithm) {
		// Any int is accepted; values without a case in searchInEntry behave like the tokenized
		// prefix search.
		searchAlgorythm = newSearchAlgorithm;
	}

	protected boolean tokenizedContainAllSearch(List<String> tokenizedPattern,
			ISDMODataEntry entry, List<String[]> propertyPaths) {
		boolean result = false;
		// make quarry small letter

		for (int i = 0; i < tokenizedPattern.size(); i++) {
			// Lower-cases the caller's token list in place; searchSDMODataEntries passes the same
			// list for each entry, so later entries see tokens that are already lower-cased.
			tokenizedPattern.set(i, tokenizedPattern.get(i).toLowerCase());
		}

		boolean tokensFound = false;
		boolean tokenFind;
		String find;
		String value;
		ISDMParserDocument mMap = entry.getPropertiesDocument();
		// Quick pass over all strings of the properties document: one single string must contain
		// every token, otherwise the entry fails without looking at paths. Tokens abc and xyz
		// match a value xyzabc, but not two separate values abc and xyz.
		for (String element : mMap.getStrings()) {
			if (element != null && element.length() != 0) {
				find = element.toLowerCase();
				tokenFind = true;
				for (String term : tokenizedPattern) {
					tokenFind = tokenFind && find.contains(term);
					if (!tokenFind) {
						break;
					}
				}
				if (tokenFind) {
					tokensFound = true;
					break;
				}
			}
		}
		// entry contains all token those that search for
		if (tokensFound) {			
			// Then one single searchable property value must contain all tokens for the entry to
			// match.
			for (String[] path : propertyPaths) {
				value = entry.getPropertyValue(path);
				if (value != null) {
					value = value.toLowerCase();
					boolean allTokens = true;
					for (String token : tokenizedPattern) {
						allTokens = allTokens && value.contains(token);
						if (allTokens == false) {
							break;
						}
					}
					if (allTokens) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	protected boolean tokenizedContainSearch(List<String> tokenizedPattern,
			ISDMODataEntry entry, List<String[]> propertyPaths) {
		// Every token must match, each possibly in a different property. result starts true, so an
		// empty token list matches, and the first failing token ends the loop with false.
		boolean result = true;
		String searchTerm;
		ISDMParserDocument mMap = entry.getPropertiesDocument();
		for (String searchPattern : tokenizedPattern) {
			boolean quote = false;
			// A token starting with a quote, as the tokenizer produces, has the quote stripped and
			// is compared whole, ignoring case, instead of as a substring.
			if (searchPattern.charAt(0) == '"') {
				quote = true;
				searchTerm = searchPattern.substring(1);
			} else {
				searchTerm = searchPattern.toLowerCase();
			}

			// tokenized search term found in entry values, now is searched if
			// there is a match
			result = false;
			boolean tokenFind = false;
			// The cheap check over all strings of the properties document rejects the token early;
			// only on a hit are the searchable paths checked, since the hit may lie in a property
			// that is not searchable.
			for (String find : mMap.getStrings()) {
				if (find != null && find.length() != 0) {
					if (quote && searchTerm.equalsIgnoreCase(find)) {
						tokenFind = true;
						break;
					}
					if (!quote && find.toLowerCase().contains(searchTerm)) {
						tokenFind = true;
						break;
					}
				}
			}
			if (tokenFind) {
				String value;
				if (quote) {
					searchTerm = searchTerm.toLowerCase();
				}
				for (String[] path : propertyPaths) {
					value = entry.getPropertyValue(path);
					if (value != null) {
						if (quote && searchTerm.equalsIgnoreCase(value)) {
							result = true;
							break;
						}
						if (!quote && value.toLowerCase().contains(searchTerm)) {
							result = true;
							break;
						}
					}
				}
				// if search pattern not match in any searchble fields of
				// Document
				if (!result) {
					break;
				}
			} else {
				break;
			}
		}
		return result;
	}

	protected boolean tokenizedPrefixSearch(List<String> tokenizedPattern,
			ISDMODataEntry entry, List<String[]> propertyPaths) {
		// Same two-step, all-tokens structure as tokenizedContainSearch, but an unquoted token
		// must be a case-insensitive prefix of a value through isPrefix. It need not be
		// lower-cased because isPrefix flips the case of ASCII letters in the value.
		boolean result = true;
		char[] searchTerm;
		String searchPattern;
		ISDMParserDocument mMap = entry.getPropertiesDocument();
		for (String tmpSearchPattern : tokenizedPattern) {
			boolean quote = false;
			char ch = tmpSearchPattern.charAt(0);
			if (ch == '"') {
				quote = true;
				searchTerm = null;
				searchPattern = tmpSearchPattern.substring(1);
			} else {
				searchPattern = tmpSearchPattern;
				searchTerm = tmpSearchPattern.toCharArray();
			}

			// tokenized search term found in entry values, now is searched if
			// there is a match
			result = false;
			boolean tokenFind = false;
			for (String find : mMap.getStrings()) {
				if (find != null && find.length() != 0) {
					if (quote && searchPattern.equalsIgnoreCase(find)) {
						tokenFind = true;
						break;
					}
					if (!quote && isPrefix(searchTerm, find)) {
						tokenFind = true;
						break;
					}
				}
			}
			if (tokenFind) {
				String value;
				for (String[] path : propertyPaths) {
					// Values are read from the properties document here, whereas
					// tokenizedContainSearch asks the entry through getPropertyValue.
					value = mMap.getValue(path);
					if (value != null) {
						if (quote && searchPattern.equalsIgnoreCase(value)) {
							result = true;
							break;
						}
						if (!quote && isPrefix(searchTerm, value)) {
							result = true;
							break;
						}
					}
				}
				// if search pattern not match in any searchble fields of
				// Document
				if (!result) {
					break;
				}
			} else {
				break;
			}
		}
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void write(BufferedWriter out) throws SDMPersistenceException {
		
		if (logger.getLogLevel() <= 1) {
			mTimerStart = System.currentTimeMillis();
		}
						
		try{			
			//Writing document
			//documentType:
			//0 : no document
			//1 : document follows
			//documentClassName:  documentClassName.newInstance() must be supported to persist the string map.
			//followed by the content of the document
						
			//writing doument
			if(serviceDocument == null){
				// write(int) emits one character, so 0 or 1 here is the presence flag that read
				// tests with read() != 0.
				out.write(0);
			}else{
				out.write(1);
				//class
				out.write(serviceDocument.getClass().getName());
				// The class name ends with a newline so read can take it with readLine and
				// instantiate it; the document then writes its own content, which its read must
				// consume exactly.
				out.write('\n');				
				//dataContent
				serviceDocument.write(out);
			}
			
			//Writing schema
			if(schema == null){
				out.write(0);
			}else{
				out.write(1);
				//class
				out.write(schema.getClass().getName());
				out.write('\n');				
				//dataContent
				schema.write(out);
			}																
			
			//each collection will be written to the file
			//[collectionName:[ docSize:[ docKeySymbol : [entityClassName, entityStringContent]*]*]]
			//entity must have a public no-arg constructor
			
			//collection
			out.write(collectionStore.size());
			
			// Sizes are single characters from write(int): the collection count just before this
			// loop and each entry count inside it. Stores iterate from least to most recently
			// accessed, so reading them back in this order restores the same access order.
			for(Map.Entry<String, Map<String, ISDMParserDocument>> collection : collectionStore.entrySet()){
				String collectionName = collection.getKey();
				Map<String, ISDMParserDocument> doc = collection.getValue();
				//Store name of collection
				out.write(collectionName);
				out.newLine();				
				
				//entryCount
				out.write(doc.size());
				
				for(Map.Entry<String, ISDMParserDocument> entry : doc.entrySet()){
					ISDMParserDocument parDoc = entry.getValue();
					//key
					out.write(entry.getKey());
					out.newLine();					
					//class
					out.write(parDoc.getClass().getName());
					out.write('\n');
					//data
					parDoc.write(out);										
				}											
				
			}					
				
		}catch (IOException e){			
			logger.e(mLogTag, "Writing document has failed", e);
			// I/O failures are reported with code 251001, distinct from the two codes read uses.
			throw new SDMPersistenceException(251001, "Writing document has failed", e);
		}						
		
		if (logger.getLogLevel() <= 1) {
			mPerformanceTime = System.currentTimeMillis() - mTimerStart;
			logger.p(mLogTag, "Cache write performance time (in ms):" + mPerformanceTime);
		}				
		
	}	
}
