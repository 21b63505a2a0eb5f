package com.sap.mobile.lib.persistence.dao.model;

import com.sap.mobile.lib.parser.IODataEntry;

/**
 * ODataEntryLocal extends the IDbSchema, which valid objects need to
 * implement.<br>
 * It is used for creating table with local data with the referred
 * SQLiteOpenHelper.<br>
 */
@Deprecated
public class ODataEntryLocal implements IDbSchema {
	/**
	 * Create instance of ODataEntryLocal.
	 */
	public ODataEntryLocal() {
	}
	
	/**
	 * Create instance of ODataEntryLocal.
	 * 
	 * 
	 * @param EntryId
	 *            - Container for Entry Id column.
	 * @param OdataEntry
	 *            - Container for OData Entry column.
	 * @param State
	 *            - Container for State column.
	 * @param EntityType
	 *            - Container for Entity Type column.
	 * @param Timestamp
	 *            - Container for Timestamp column.
	 */
	public ODataEntryLocal(String EntryId, byte[] OdataEntry, String State,
			String EntityType, String Timestamp) {
		this.EntryId = EntryId;
		// The byte array is stored by reference, not copied. The entry field is not set here, so
		// getEntry returns null until setEntry is called.
		this.OdataEntry = OdataEntry;
		this.State = State;
		this.EntityType = EntityType;
		this.Timestamp = Timestamp;
	}

	/**
	 * Entry Id container.
	 */
	private String EntryId;

	/**
	 * Container for the odataEntry
	 */

	private byte[] OdataEntry;

	/**
	 * Container for the Entry State
	 */
	private String State;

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
	 * Return the state of Entry.
	 * 
	 * @return State
	 */
	public String getState() {
		// State and Timestamp are plain strings. No format or allowed values are enforced here.
		return State;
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
	 * Setter method for State of Entry.
	 * 
	 * @param state
	 */
	public void setState(String state) {
		this.State = state;
	}

	/**
	 * Setter method for Setting TimeStamp
	 * 
	 * @param timestamp
	 */
	public void setTimestamp(String timestamp) {
		this.Timestamp = timestamp;
	}
}
