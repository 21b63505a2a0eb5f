/*
 * Copies a parsed element into an entry. Only its id is read from the element; collection id,
 * schema, cache state, local flag and timestamp are plain fields that the caller sets.
 */
package com.sap.mobile.lib.parser;

/**
 * An atom:entry with the state the deprecated Cache keeps for it.
 */
@Deprecated
public class ODataEntry extends ParserDocument implements IODataEntry {

	private static final long serialVersionUID = -3458937458183412127L;

	private String collectionId;
	private IODataSchema schema;
	private cacheState cachestate;
	private boolean local;
	private long cacheTimestamp;

	/**
	 * The copy constructor clones both arrays, so later changes to the source document leave this
	 * entry unchanged.
	 */
	public ODataEntry(ParserDocument document, String collectionId) {
		super(document);
		this.collectionId = collectionId;
	}

	@Override
	public String getId() {
		// Asks for the child named with the prefix mapped to the Atom namespace, which is atom:id
		// under the preset mapping.
		return getValue(prefixMapping.get("http://www.w3.org/2005/Atom") + ":id");
	}

	@Override
	public String getCollectionId() {
		return collectionId;
	}

	@Override
	public IODataSchema getSchema() {
		return schema;
	}

	@Override
	public void setSchema(IODataSchema schema) {
		this.schema = schema;
	}

	@Override
	public cacheState getCachestate() {
		return cachestate;
	}

	@Override
	public void setCachestate(cacheState state) {
		this.cachestate = state;
	}

	@Override
	public boolean isLocal() {
		return local;
	}

	@Override
	public void setIsLocal(boolean local) {
		this.local = local;
	}

	@Override
	public long getCacheTimestamp() {
		return cacheTimestamp;
	}

	@Override
	public void setCacheTimestamp(long timestamp) {
		this.cacheTimestamp = timestamp;
	}
}
