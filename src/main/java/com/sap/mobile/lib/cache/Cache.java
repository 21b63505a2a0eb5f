/*
 * Caches OData entries, service and metadata documents and delta links, either through a
 * persistence manager or, when persistence is switched off, in four in-memory hash maps whose keys
 * join two strings with ";". Local changes (insert, update, delete mark) all go through
 * addtoLocal, which stamps the entry and stores it with its cache state. Server data arrives in
 * mergeEntries, which stores the feed's schema once as a separate document, writes the entries
 * without their schema and applies the feed's deletions; reads from the server store then reattach
 * that schema. The isPersistable flag picks the store in every method, and the maps exist only
 * after initializeCache has run, so the in-memory branches need that call first.
 */
package com.sap.mobile.lib.cache;

import android.content.Context;
import android.util.Log;

import com.sap.mobile.lib.parser.IODataEntry;
import com.sap.mobile.lib.parser.IODataFeed;
import com.sap.mobile.lib.parser.IODataLink;
import com.sap.mobile.lib.parser.IODataSchema;
import com.sap.mobile.lib.parser.IParserDocument;
import com.sap.mobile.lib.parser.ODataEntry;
import com.sap.mobile.lib.persistence.PersistenceException;
import com.sap.mobile.lib.persistence.PersistenceManagerImpl;
import com.sap.mobile.lib.persistence.dao.model.DeltaLinkSchema;
import com.sap.mobile.lib.persistence.dao.model.IDbSchema;
import com.sap.mobile.lib.persistence.dao.model.MetaDocumentSchema;
import com.sap.mobile.lib.persistence.dao.model.ODataEntryLocal;
import com.sap.mobile.lib.persistence.dao.model.ODataEntryServer;
import com.sap.mobile.lib.supportability.ILogger;
import com.sap.smp.client.version.cache.ComponentVersion;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@Deprecated
public class Cache implements ICache {

	private static final String LOG_TAG = "Cache";

	static {
		// log for the component version as soon as the component is being loaded
        Log.i(LOG_TAG, ComponentVersion.getAllInfo());
    }
    /**
     * Local entries held in memory, keyed "entryId;collectionId", for example "e1;Orders".
     */
    Map<String,ODataEntryLocal> LocalCacheMap;
    /**
     * Delta link records in memory, keyed by the URL key alone with no ";" part.
     */
    Map<String,DeltaLinkSchema> deltaCacheMap;
    /**
     * Server entries held in memory, keyed "urlKey;entryId", so lookups split the key and test
     * either half.
     */
    Map<String,ODataEntryServer> ServerCacheMap;
    /**
     * Documents held in memory, keyed "urlKey;docType", for example "Svc;2" for a metadata
     * document.
     */
    Map<String, MetaDocumentSchema> documentMap;
    IODataEntry.cacheState state;
    String temp_key;
    /**
     * Chooses between the persistence manager (true, the default) and the maps for every read and
     * write; records written in one mode are not seen in the other.
     */
    boolean isPersistable = true;
    /**
     * Notified once at the end of each successful mergeEntries.
     */
    private CacheUpdateListener.ICacheUpdateListener onCacheUpdateListener = null;
	PersistenceManagerImpl manager = null;
	Context ctx;
	ILogger logger;
	
	/**
	 * Constructor for Cache Initialization
	 * 
	 * @param appcontext application context for creating database
	 * @param logger logger used by the cache
	 */
	
	public Cache(Context appcontext,ILogger logger)
	{
		this.ctx = appcontext;
		this.logger = logger;
		// If creating the persistence manager throws, the stack trace is printed and the cache is
		// still built with manager left null.
		try{
			manager = new PersistenceManagerImpl(ctx,logger);
		}catch(PersistenceException e){
			e.printStackTrace();
		}
		logger.i(LOG_TAG, "Initializing the cache and the persitence store");
	}
	
	public void initializeCache()
	{
		
		// The maps are replaced rather than cleared, so calling this again drops every in-memory
		// record.
		documentMap = new HashMap<String, MetaDocumentSchema>();
		 LocalCacheMap = new HashMap<String , ODataEntryLocal>();
		 ServerCacheMap = new HashMap<String,ODataEntryServer>();
		 deltaCacheMap = new HashMap<String, DeltaLinkSchema>();
		
	}
	

	@Override
	public String addEntry(IODataEntry entry) throws CacheException {
		 String id;
		 
		 if(entry == null){
			 throw new CacheException("API parameters cannot be empty or null");
		 }
		 try{
		 // An entry without an id gets a random UUID; that id keys the local record and is
		 // returned, but it is not set on the entry object itself.
		 if(entry.getId() == null){
			 id = UUID.randomUUID().toString();
			 
		 }else{
			 id = entry.getId();
		 }
		 
		 // The state must be set before addtoLocal, which records its name in the local row.
		 entry.setCachestate(IODataEntry.cacheState.Inserted);
		
		 	  addtoLocal(entry,id);
		  
		  logger.i(LOG_TAG, "Entry added sucessfully to Local Cache");
		  
		 }catch(Exception e){
			 logger.e(null, "Add Entry failed with error"+e.getMessage());
			 // Any failure, including persistence errors, is rethrown as a CacheException with the
			 // generic code 0.
			 throw new CacheException(CacheException.CacheGenericErrorCode, "Exception while adding entry"+e.getMessage());
		  }

		return id;
	}

	@Override
	public void clearCache(String urlKey) throws CacheException {
		if("".equals(urlKey) || null == urlKey){
			throw new CacheException("API parameters cannot be empty or null");
		}
		try
		{
			// Persistent mode builds probe records carrying only the URL key and deletes each kind
			// only when a lookup finds a match.
			if(isPersistable){
		    
			 ODataEntryServer so = new ODataEntryServer(urlKey,null,null,null,null);
			 MetaDocumentSchema md = new MetaDocumentSchema(urlKey,null,0);
			 DeltaLinkSchema dl = new DeltaLinkSchema(urlKey,null);
			 if(manager.getEntry(so, null)!= null){
			 manager.deleteEntry(so);
			 logger.i(LOG_TAG, " Entry cleared from Server Cache");
			 }
			 if(manager.getEntry(md, null) != null){
			 manager.deleteEntry(md);
			 logger.i(LOG_TAG, " Document cleared from Server Cache");
			 }
			 if(manager.getEntry(dl, null) != null){
			 manager.deleteEntry(dl);
			 logger.i(LOG_TAG, "Delta Links cleared");
			 }
		} else {
			// Memory mode removes every record whose key has urlKey before the first ";". For
			// urlKey "Svc", "Svc;e1" and "Svc;2" go, while the merged schema stored under
			// "SvcFromMerge;2" stays because its first segment differs; delta keys have no ";", so
			// the whole key is compared.
			String key;
			
			Iterator<Map.Entry<String,ODataEntryServer>> itr = ServerCacheMap.entrySet().iterator();
			while(itr.hasNext()){
					 key = itr.next().getKey();
					 String[] val= key.split(";");
					 if(val[0].equals(urlKey)){
						 itr.remove();
					 }
				 
			 }
			
			Iterator<Map.Entry<String,MetaDocumentSchema>> itrdoc = documentMap.entrySet().iterator();
			while(itrdoc.hasNext()){
					 key = itrdoc.next().getKey();
					 String[] val= key.split(";");
					 if(val[0].equals(urlKey)){
						 itrdoc.remove();
					 }
				 
			 }
			
			Iterator<Map.Entry<String,DeltaLinkSchema>> itrdl = deltaCacheMap.entrySet().iterator();
			while(itrdl.hasNext()){
					 key = itrdl.next().getKey();
					 String[] val= key.split(";");
					 if(val[0].equals(urlKey)){
						 itrdl.remove();
					 }
				 
			 }
			
		}
		}
		catch(Exception e){
			logger.e("Cache", "Delete Entry from Server cache failed with error"+e.getMessage());
			 throw new CacheException(CacheException.CacheGenericErrorCode, "Exception while clearing cache"+e.getMessage());
		 }finally{
			 // The manager is closed at the end of each call, in both modes and whether or not the
			 // clear succeeded.
			 if(manager != null){
				 manager.close();
			 }
		 }
		
	}

	@Override
	public void clearLocalEntry(String entryId) throws CacheException {
		if("".equals(entryId) || null == entryId){
			throw new CacheException("API parameters cannot be empty or null");
		}
	 try
	 {  	
		// Persistent mode deletes by entry id alone; the collection is not set on the probe.
		if(isPersistable){
		 ODataEntryLocal local= new ODataEntryLocal();
		 local.setEntryId(entryId);
		 manager.deleteEntry(local);
		 logger.i(LOG_TAG, " Entry cleared from local Cache");
		} else {
		 // Memory mode removes every local key whose first segment is entryId, so the same id
		 // under two collections ("e1;A", "e1;B") is removed from both.
		 String key;
		 ODataEntryLocal value;
		 
		 Iterator<Map.Entry<String,ODataEntryLocal>> itr= LocalCacheMap.entrySet().iterator();
		 while(itr.hasNext()){
			 Map.Entry<String, ODataEntryLocal> entry = itr.next();
			 key = entry.getKey();
			 String[] val= key.split(";");
			 value = entry.getValue();
			 if(val[0].equals(entryId)){
				 itr.remove();
			 }
			 
		 }
		}
	
	 }
	 catch(Exception e){
		 logger.e("Cache", "Delete Entry from local cache failed with error"+e.getMessage());
		 throw new CacheException(CacheException.CacheGenericErrorCode, "Exception while clearing local cache"+e.getMessage());
	 }
	
	 }
	
	@Override
	public void deleteEntry(String entryId) throws CacheException {
		if("".equals(entryId) || null == entryId){
			throw new CacheException("API parameters cannot be empty or null");
		}
		try{
		// Looks the entry up in the server store by id under any URL key and takes the first
		// match; the server record stays, and the entry is written to the local store marked
		// Deleted under the same id.
		List<IODataEntry> list = readEntriesFromServer(null,entryId);
		  if(list.size() > 0){
		  IODataEntry entry = list.get(0);
		  entry.setCachestate(IODataEntry.cacheState.Deleted);
		  addtoLocal(entry,entry.getId());
		  logger.i(LOG_TAG, "Entry marked for delete in Local Cache");
		  }else{
			  // A missing id is only logged and the method returns normally.
			  logger.e(LOG_TAG, "Entry Id doesnot exist to delete");
		  }
		  		 
		  }catch(Exception e){
			  logger.e(LOG_TAG, "DeleteEntry failed with error"+e.getMessage());
			  throw new CacheException(CacheException.CacheGenericErrorCode, "Exception while deleting entry"+e.getMessage());
		  }

	}

	@Override
	public String getDeltaLink(String urlKey) throws CacheException {
		String deltalink = null;
		if(urlKey == null || "".equals(urlKey)){
			throw new CacheException("API parameters cannot be empty or null");
		}
		try{
	   // Persistent mode returns the delta link of the first record found for urlKey, or null when
	   // there is none.
	   if(isPersistable){
		DeltaLinkSchema dl = new DeltaLinkSchema(urlKey,null);
		List<IDbSchema> results = null;
		  results = manager.getEntry(dl,null);
		  if(results !=null){
			  for (IDbSchema result : results) {
				dl = (DeltaLinkSchema)result;
				logger.i(LOG_TAG, "Read ServiceDocument From cache");
				deltalink = dl.getDeltaLink();
				break;
			}
		}
	   } else {
		    // An unknown urlKey makes get return null, the call on it throws, and that surfaces as
		    // a CacheException carrying the exception's message.
		    deltalink= deltaCacheMap.get(urlKey).getDeltaLink();
	   }
		
	}catch(Exception e){
		logger.e("cache", "getDelta Link returned error"+e.getMessage());
		throw new CacheException(e.getMessage());
	}
		return deltalink;

}

	@Override
	public void mergeEntries(IODataFeed feed, String urlKey) throws CacheException {
		
		// The feed's entries are copied into a new list before any work.
		List<IODataEntry> entriesList  = new ArrayList<IODataEntry>(feed.getEntries());
		Collections.copy(entriesList,feed.getEntries());
		IODataLink deltalink= feed.getDeltaLink();		
		
		// The delta link is stored before the entries; a PersistenceException here is only logged
		// and the merge continues.
		if(deltalink != null){
			try {
				addtoDelta(urlKey,deltalink.getUrl());
			} catch (PersistenceException e) {
				Log.d(LOG_TAG,"addtoDelta exception");
				e.printStackTrace();
			}
		}
	   try{
		   if(!entriesList.isEmpty()){
		   // The first entry's schema is stored once as a metadata document under urlKey +
		   // "FromMerge" (for "Svc", "SvcFromMerge"), which is where readEntriesFromServer looks
		   // for it.
		   storeDocument(entriesList.get(0).getSchema(),DocumentType.MetaDocument,urlKey+"FromMerge");
		   }
		   List<ODataEntryServer> mservers = new ArrayList<ODataEntryServer>();
		for (Iterator iterator = entriesList.iterator(); iterator.hasNext();) {
				// Fields are set on the clone, not on the feed's entry: it is marked as server
				// data, stamped with the current time and stripped of its schema, so only entry
				// data is stored per row.
				ODataEntry entry = (ODataEntry) ((IParserDocument) iterator.next()).clone();
				ODataEntryServer server = new ODataEntryServer();
				entry.setIsLocal(false);
				entry.setCacheTimestamp(System.currentTimeMillis());
				entry.setSchema(null);
				server.setUrlKey(urlKey);
				server.setEntryId(entry.getId());
				server.setTimestamp(Long.toString(entry.getCacheTimestamp()));
				server.setEntityType(entry.getCollectionId());
				
				
				// Persistent mode serializes the clone and collects the rows for one batch write;
				// on a serialization failure the stack trace is printed and the row is still added
				// without entry data.
				if(isPersistable){
					try {
						
						server.setOdataEntry(serialize(entry));
						
					} catch (IOException e) {
					   e.printStackTrace();
				    }
				    mservers.add(server);
			
			    } else {
					// Memory mode stores the clone object directly under "urlKey;entryId".
					server.setEntry(entry);
					String key = urlKey + ";" + entry.getId();
					ServerCacheMap.put(key, server);
		            }
			}
			 
		    // A PersistenceException from the batch write reaches the catch below wrapped in a
		    // RuntimeException and is rethrown as a CacheException.
		    addtoServer(mservers,urlKey);
		    List<String> EntriesFeedDeleteList = feed.getDeletedEntries();
		    List<IDbSchema> toBeDeleted = new ArrayList<IDbSchema>();
		    // Each id the feed reports as deleted becomes a probe row carrying only that entry id.
		    for (String entryIdToBeDeleted : EntriesFeedDeleteList) {
		    	toBeDeleted.add(new ODataEntryServer(null, entryIdToBeDeleted,null,null,null));
			}
		    if(!toBeDeleted.isEmpty()){
		    	if(isPersistable){
		    		manager.deleteEntries(toBeDeleted);
		    	} else {
		    		// In memory mode each deleted id is removed under every URL key, not just this
		    		// one.
		    		for (String entryIdToBeDeleted : EntriesFeedDeleteList) {
		    			deleteFromServercache(entryIdToBeDeleted);
		    		}
		    	}
		    }
		    
		    if (onCacheUpdateListener != null) {
				// The listener receives only the URL key; the entry list argument is always null
				// here.
				onCacheUpdateListener.OnCacheUpdate(urlKey, null);
			}
		}catch(Exception e){
			logger.e(LOG_TAG, "Merge failed with error"+e.getMessage());
			throw new CacheException(CacheException.CacheGenericErrorCode, "Exception while Merging entry"+e.getMessage());
		}
	}

	@Override
	public Object readDocument(int docType, String urlKey) throws CacheException {
		MetaDocumentSchema md;
		Object result = null;
		// Rejected only when the key is empty and the type is 0 together; either one alone is a
		// usable filter in persistent mode.
		if((urlKey == null || "".equals(urlKey)) && docType == 0){
			throw new CacheException("API parameters cannot be empty or null");
		}
		try{
		 	 if(isPersistable){
			  md = new MetaDocumentSchema();
		      // A zero type and an empty key are left off the probe so they do not narrow the
		      // query; the first match is deserialized and returned, or null when nothing matches.
		      if(docType != 0){
			  md.setDocumentType(docType);
		      }
			  if(urlKey != null && !("".equals(urlKey))){
			  md.setUrlKey(urlKey);
		      }
			  List<IDbSchema> results = null;
			  results = manager.getEntry(md,null);
			  if(results != null){
			  for (IDbSchema result2 : results) {
				md = (MetaDocumentSchema)result2;
				result = deserialze(md.getDocument());
				break;
			}
		 }
			} else {
			  // Memory mode needs both parts, e.g. "Svc;2" for urlKey "Svc" and type 2; a missing
			  // key makes get return null, and the call on it throws and is rethrown as a
			  // CacheException.
			  String key = urlKey+";"+docType;
			  result = documentMap.get(key).getDocumentcache();
			}
		 }catch(Exception e){
			logger.e(LOG_TAG, "Read Document From cache failed with error"+e.getMessage());
			throw new CacheException(CacheException.CacheGenericErrorCode, "Exception while reading document entry"+e.getMessage());
		}	
		return result;

	}

	/* Writes an entry to the local cache */
	protected void addtoLocal(IODataEntry entry, String id) throws PersistenceException{
		// The local flag and timestamp are set on the entry before serialization so the stored
		// copy carries them; the row also records the state name, collection id and timestamp as
		// text.
		entry.setIsLocal(true);
		entry.setCacheTimestamp(System.currentTimeMillis());
		ODataEntryLocal local = new ODataEntryLocal(id,null,entry.getCachestate().name(),entry.getCollectionId(),Long.toString(entry.getCacheTimestamp()));
		if(isPersistable){
			try {
				// If serialization fails the stack trace is printed and the row is persisted
				// without entry data.
				local.setOdataEntry(serialize(entry));
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			manager.persistEntry(local);
		} else {
			local.setEntry(entry);
			// A second write with the same id and collection replaces the first, so the latest
			// state wins.
			String key = id+";"+entry.getCollectionId();
			LocalCacheMap.put(key,local);
		}
}
	
	/* Writes an entry to the server cache */
	protected void addtoServer(ODataEntryServer svr, String key, boolean isUpdate) throws PersistenceException {
		// Only the persistent store is written; in memory mode this method does nothing.
		if(isPersistable){
			if(isUpdate){
			manager.updateEntry(svr);
			}else{
			manager.persistEntry(svr);	
			}
		}
	}
	
	
	/* Writes a list of entries to the server cache */
	private void addtoServer(List<ODataEntryServer> mservers, String key) {
		try 
		{
			// Persistence failures are passed to the caller unchecked.
			manager.persistEntries(mservers);
		}catch(PersistenceException e)
		{	
			throw new RuntimeException(e);
		}
	}

	/* Serialization */
	protected byte[] serialize(Object obj) throws IOException {
	    // Standard Java object serialization: every object reachable from obj must be
	    // Serializable, otherwise writeObject throws NotSerializableException, an IOException.
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    ObjectOutputStream os = new ObjectOutputStream(out);
	    os.writeObject(obj);
	    os.close();
	    return out.toByteArray();
	}

	/* Deserialization */
	protected Object deserialze(byte[] data){
		// Returns null, after printing the stack trace, when the bytes cannot be read or name an
		// unknown class.
		Object object = null;
		
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		try {
			ObjectInputStream is = new ObjectInputStream(in);
		 object = is.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return object;
	}
	
	/* Write to DeltaLinkTable */
	protected void addtoDelta(String key, String deltaUrl)throws PersistenceException{
		// Keyed by the URL key alone, so in memory mode a later link for the same key replaces the
		// earlier one.
		DeltaLinkSchema deltaLinkSchema = new DeltaLinkSchema(key,deltaUrl);
		if(isPersistable){
		 manager.persistEntry(deltaLinkSchema);
		}else {
		 deltaCacheMap.put(key, deltaLinkSchema);
		}		 	
		}
	
	
	/* Delete from server cache */
	protected void deleteFromServercache(String entryId)throws PersistenceException{
		String key;
		 ODataEntryServer svrtable = new ODataEntryServer(null,entryId,null,null,null);
		 if(isPersistable){
		     manager.deleteEntry(svrtable);
		 } else {
			
			 // Memory mode compares the second key segment, so the entry id is removed under every
			 // URL key, e.g. both "A;e1" and "B;e1".
			 Iterator<Map.Entry<String,ODataEntryServer>> itr = ServerCacheMap.entrySet().iterator();
			 while(itr.hasNext()){
					 key = itr.next().getKey();
					 String[] val= key.split(";");
					 if(val[1].equals(entryId)){
						 itr.remove();
					 }
				 
			 }
		 }
		}

	@Override
	public List<IODataEntry> readEntriesLocal(String collectionId,
			String entryId) throws CacheException {
		
		// At least one filter must be non-empty; in persistent mode each non-empty one narrows the
		// probe, so both together select that entry within that collection.
		if((collectionId == null || "".equals(collectionId)) && (entryId == null || "".equals(entryId))){
			throw new CacheException("Both parameters cannot be empty or null");
		}
		ODataEntryLocal local;
		List<IODataEntry> InterfaceList = new ArrayList<IODataEntry>();
		List<IDbSchema> entries = null;
	try {
        if(isPersistable){
		local = new ODataEntryLocal();
		if(collectionId != null && !("".equals(collectionId))){
		local.setEntityType(collectionId);
		}
		if(entryId!=null && !("".equals(entryId))){
		local.setEntryId(entryId);
		}
		entries = manager.getEntry(local, null);
		
		
		if(entries != null){
			for (IDbSchema schema : entries) {
				local = (ODataEntryLocal)schema;
				IODataEntry dataEntry = (IODataEntry)deserialze(local.getOdataEntry());
				InterfaceList.add(dataEntry);
			}
		} 
        } else {
			 String key;
			 ODataEntryLocal value;
			 // Memory mode adds an entry matching either filter, and an entry matching both
			 // replaces the whole list and ends the scan. With "e1;Orders" then "e2;Orders",
			 // collectionId "Orders" and entryId "e2" give [e1], then [e2]. A null filter never
			 // matches, because equals(null) is false.
			 boolean flag = false;
			 Iterator<Map.Entry<String,ODataEntryLocal>> itr= LocalCacheMap.entrySet().iterator();
			 while(itr.hasNext()){
				 Map.Entry<String, ODataEntryLocal> entry = itr.next();
				 flag = false;
				 key = entry.getKey();
				 String[] val= key.split(";");
				 value = entry.getValue();
				 if(val[0].equals(entryId)){
					 InterfaceList.add(value.getEntry());
					 flag = true;
				 }
				 if(val[1].equals(collectionId)){
					 InterfaceList.add(value.getEntry());
					 if(flag){
						 InterfaceList = new ArrayList<IODataEntry>();
					     InterfaceList.add(value.getEntry());
					     break;			
					 }
				 }
				 
			 }
			 
		}
		
          } catch (Exception e) {
		logger.e(null, "Read Entry from local cache failed with error"+e.getMessage());
		throw new CacheException(CacheException.CacheGenericErrorCode, "Exception while Reading entries from server"+e.getMessage());
	  }
	return InterfaceList;
}

	@Override
	public List<IODataEntry> readEntriesServer(String urlkey) throws CacheException {
		List<IODataEntry> InterfaceList = null;
		if(urlkey==null || "".equals(urlkey)){
			throw new CacheException("API parameters cannot be empty or null");
		}
		try{
		// Passing no entry id returns every entry stored under the URL key.
		InterfaceList = readEntriesFromServer(urlkey,null);
		}catch(Exception e){
			logger.e(LOG_TAG, "Read from Server Cache failed with error "+e.getMessage());
			throw new CacheException(CacheException.CacheGenericErrorCode, "Exception while Reading entry from server"+e.getMessage());
		}
		
		return InterfaceList;
		
	}
	
	protected List<IODataEntry> readEntriesFromServer(String urlkey, String entryId) throws CacheException, PersistenceException {
		ODataEntryServer server;
		List<IODataEntry> InterfaceList = new ArrayList<IODataEntry>();
		List<IDbSchema> entries = null;
	if(isPersistable){
	 // Persistent mode probes with whichever of urlkey and entryId is given.
	 server = new ODataEntryServer(urlkey, entryId, null, null, null);
 	 entries = manager.getEntry(server,null);
		try {
			// The schema stored by mergeEntries is read and set on each returned entry; when only
			// an entry id is given, the URL key of the first row found is used, so "Svc" becomes
			// "SvcFromMerge".
			Object obj = readDocument(Cache.DocumentType.MetaDocument,((urlkey==null && entries != null)?((ODataEntryServer)entries.get(0)).getUrlKey():urlkey)+"FromMerge");
			IODataSchema schema = null;
			if(obj != null){
			      schema = (IODataSchema)obj;
			}
			if(entries != null){
		      for (IDbSchema result : entries){
			   server = (ODataEntryServer)result;
			   IODataEntry dataEntry = (IODataEntry)deserialze(server.getOdataEntry());
			   
			  if(schema!=null){
			     dataEntry.setSchema(schema);
			   }
                InterfaceList.add(dataEntry);
		     }
            }
			
			
		} catch (CacheException e) {
			throw new CacheException(e.getMessage());
		}
		}else {
			// Memory mode mirrors readEntriesLocal: a match on either half is added, and a match
			// on both returns a one-element list at once.
			String key;
			 ODataEntryServer value;
			 boolean flag = false;
			 Iterator<Map.Entry<String,ODataEntryServer>> itr= ServerCacheMap.entrySet().iterator();
			 while(itr.hasNext()){
				 Map.Entry<String, ODataEntryServer> entry = itr.next();
				 key = entry.getKey();
				 String[] val= key.split(";");
				 value = entry.getValue();
				 if(urlkey != null && val[0].equals(urlkey)){
					 InterfaceList.add(value.getEntry());
					 flag = true;
				 }
				 if(entryId !=null && val[1].equals(entryId)){
					 InterfaceList.add(value.getEntry());
					 if(flag){
						 InterfaceList = new ArrayList<IODataEntry>();
					     InterfaceList.add(value.getEntry());
					     return InterfaceList;
					 }
				 }
				 
			 }
		}
		return InterfaceList;
	}
	

	@Override
	public void updateEntry(IODataEntry entry) throws CacheException {
		if(entry == null){
			throw new CacheException("API parameters cannot be empty or null");
		}
		try{
		ODataEntryLocal local= new ODataEntryLocal();
		local.setEntityType(entry.getCollectionId());
		// Unlike addEntry, an id is required here; the entry is then marked Updated and written
		// like any other local change, which in memory mode replaces an earlier row with the same
		// id and collection.
		if(entry.getId() == null){
			throw new CacheException("Entry Id is null");
		}
		local.setEntryId(entry.getId());
		entry.setCachestate(IODataEntry.cacheState.Updated);
		addtoLocal(entry,entry.getId());
		logger.i(LOG_TAG, "Entry Updated sucessfully to Local Cache");
		}catch(Exception e){
			logger.e(LOG_TAG, "Update entry failed with error"+e.getMessage());
			throw new CacheException(CacheException.CacheGenericErrorCode, "Exception while Updating entry"+e.getMessage());
		}
	}

	@Override
	public void storeDocument(Object document, int type, String urlkey) throws CacheException {
		try{
		byte[] data = null;
		MetaDocumentSchema docschema = new MetaDocumentSchema(urlkey,null,type);
		// Persistent mode serializes the document and persists it with its key and type; on a
		// serialization failure the stack trace is printed and the record is persisted with a null
		// document.
		if(isPersistable){
			try {
			
				data =serialize(document);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			docschema.setDocument(data);
			manager.persistEntry(docschema);
		
		} else {
			docschema.setDocumentcache(document);
			// Memory mode keeps the object itself under "urlkey;type", so a second store for the
			// same key and type replaces the first.
			String key = urlkey+";"+type;
			documentMap.put(key, docschema);
		}
	
		logger.i(LOG_TAG, "Document Stored into cache");
		}catch(Exception e){
			logger.e(LOG_TAG, "Store Document into cache failed with error"+e.getMessage());
			throw new CacheException(CacheException.CacheGenericErrorCode, "Exception while Storing Document"+e.getMessage());
		}
	
	}
	
	@Override
	public void setCacheListener(CacheUpdateListener.ICacheUpdateListener listener) {
		// Only one listener is kept; setting another replaces it, and null turns notification off.
		onCacheUpdateListener = listener;
	}
	
	@Override
	  public void setIsPersistable(boolean isPersist)
	  {
	    // Takes effect from the next call; nothing already stored is moved between the two stores.
	    this.isPersistable = isPersist;
	  }
	
	
}
