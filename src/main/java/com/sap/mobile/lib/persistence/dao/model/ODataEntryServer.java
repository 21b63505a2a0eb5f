package com.sap.mobile.lib.persistence.dao.model;

import com.sap.mobile.lib.parser.IODataEntry;

/**
 * ODataEntryServer extends the IDbSchema, which valid objects need to
 * implement.<br>
 * It is used for creating table with Server data with the referred
 * SQLiteOpenHelper.<br>
 */
@Deprecated
public class ODataEntryServer implements IDbSchema {
	/**
	 * Create instance of ODataEntryServer.
	 */
	public ODataEntryServer() {
	}

	/**
	 * Create instance of ODataEntryServer.
	 * 
	 * @param UrlKey
	 *            - Container for UrlKey column.
	 * @param EntryId
	 *            - Container for Entry Id column.
	 * @param OdataEntry
	 *            - Container for OData Entry column.
	 * @param EntityType
	 *            - Container for Entity Type column.
	 * @param Timestamp
	 *            - Container for Timestamp column.
	 */
	public ODataEntryServer(String UrlKey, String EntryId, byte[] OdataEntry,
			String EntityType, String Timestamp) {
		this.UrlKey = UrlKey;
		this.EntryId = EntryId;
		// The byte array is stored by reference, not copied. The entry and isUpdate fields are not
		// set here, so they start as null and false.
		this.OdataEntry = OdataEntry;
		this.EntityType = EntityType;
		this.Timestamp = Timestamp;
	}

	/**
	 * UrlKey container.
	 */
	private String UrlKey;

	/**
	 * Entry Id container.
	 */
	private String EntryId;

	/**
	 * Container for the odataEntry
	 */

	private byte[] OdataEntry;

	/**
	 * Entity Name
	 */
	private String EntityType;

	/**
	 * Timestamp
	 */
	private String Timestamp;

	/**
	 * ODataEntry container.
	 */
	private IODataEntry entry;

	/**
	 * This flag is false unless setUpdate(true) is called. No constructor sets it.
	 */
	private boolean isUpdate;
	
	/**
	 * Return Entity Type
	 * 
	 * @return EntityType
	 */
	public String getEntityType() {
		return EntityType;
	}

	/**
	 * Return OData Entry.
	 * 
	 * @return ODataEntry
	 */
	public IODataEntry getEntry() {
		// Returns the object set via setEntry. It is not built from the OdataEntry bytes.
		return entry;
	}

	/**
	 * Return the Entry Id.
	 * 
	 * @return EntryId
	 */
	public String getEntryId() {
		return EntryId;
	}

	/**
	 * Return the Entry Object
	 * 
	 * @return OdataEntry
	 */
	public byte[] getOdataEntry() {
		// Returns the stored array itself, so changes by the caller affect this object.
		return OdataEntry;
	}

	/**
	 * Return Timestamp of Entry.
	 * 
	 * @return Timestamp
	 */
	public String getTimestamp() {
		return Timestamp;
	}

	/**
	 * Return the UrlKey.
	 * 
	 * @return UrlKey
	 */
	public String getUrlKey() {
		return UrlKey;
	}

	/**
	 * Setter method for Type of Entry.
	 * 
	 * @param type
	 */
	public void setEntityType(String type) {
		this.EntityType = type;
	}

	/**
	 * Setter method for Entry Object
	 * 
	 * @param entry
	 */
	public void setEntry(IODataEntry entry) {
		// Setting the entry object does not update the OdataEntry bytes, and setOdataEntry does
		// not update the entry.
		this.entry = entry;
	}

	/**
	 * Setter method for Entry ID
	 * 
	 * @param entryId
	 */
	public void setEntryId(String entryId) {
		this.EntryId = entryId;
	}

	/**
	 * Setter method for OData Entry Object
	 * 
	 * @param oDataEntry
	 */
	public void setOdataEntry(byte[] oDataEntry) {
		OdataEntry = oDataEntry;
	}

	/**
	 * Setter method for Setting TimeStamp
	 * 
	 * @param timestamp
	 */
	public void setTimestamp(String timestamp) {
		this.Timestamp = timestamp;
	}

	/**
	 * Setter method for UrlKey
	 * 
	 * @param urlKey
	 */
	public void setUrlKey(String urlKey) {
		this.UrlKey = urlKey;
	}

	/**
	 * Reports only what setUpdate last stored, false by default. Nothing in this class changes it.
	 */
	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
}
