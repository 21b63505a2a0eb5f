package com.sap.mobile.lib.parser;

/**
 * An OData entry as the deprecated Cache keeps it.
 */
@Deprecated
public interface IODataEntry extends IParserDocument {

	/** The change an entry of the local cache waits with. */
	enum cacheState {
		Inserted, Updated, Deleted
	}

	/** The atom:id of the entry, or null. */
	String getId();

	/** The collection (entity set) the entry belongs to. */
	String getCollectionId();

	IODataSchema getSchema();

	void setSchema(IODataSchema schema);

	cacheState getCachestate();

	void setCachestate(cacheState state);

	boolean isLocal();

	void setIsLocal(boolean local);

	long getCacheTimestamp();

	void setCacheTimestamp(long timestamp);
}
