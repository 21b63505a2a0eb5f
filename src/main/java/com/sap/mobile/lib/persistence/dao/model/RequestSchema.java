package com.sap.mobile.lib.persistence.dao.model;

/**
 * This Schema is used for storing the OFF line request in the data base which
 * need to be sent back to the back end
 * 
 */
@Deprecated
public class RequestSchema implements IDbSchema {

	/**
	 * Constructor
	 */
	public RequestSchema() {
	}

	/**
	 * 
	 * @param tableName
	 * @param blobCloumn
	 * @param blobIdColumn
	 * @param stateColumn
	 */
	public RequestSchema(String tableName, byte[] blobCloumn,
			String blobIdColumn, String stateColumn) {
		this.TableName = tableName;
		// The byte array is stored by reference, not copied, so later changes to the caller's
		// array show up here.
		this.BlobCloumn = blobCloumn;
		this.BlobIdColumn = blobIdColumn;
		this.StateColumn = stateColumn;
	}

	/*
	 * table name
	 */
	private String TableName;

	/*
	 * cloumn which stores the object
	 */
	private byte[] BlobCloumn;

	/*
	 * Requests Id
	 */
	private String BlobIdColumn;

	/**
	 * State of the request
	 */
	private String StateColumn;

	/**
	 * 
	 * @return BlobCloumn
	 */
	public byte[] getBlobCloumn() {
		// Returns the stored array itself, so changes by the caller affect this object.
		return BlobCloumn;
	}

	/**
	 * 
	 * @return BlobIdColumn
	 */
	public String getBlobIdColumn() {
		return BlobIdColumn;
	}

	/**
	 * 
	 * @return StateColumn
	 */
	public String getStateColumn() {
		// The state is a plain string. No allowed values are enforced here.
		return StateColumn;
	}

	/**
	 * 
	 * @return TableName
	 */
	public String getTableName() {
		return TableName;
	}

	/**
	 * 
	 * @param BlobCloumn
	 */
	public void setBlobCloumn(byte[] BlobCloumn) {
		// Each setter replaces one field only. No field is checked for null or cross-checked
		// against the others.
		this.BlobCloumn = BlobCloumn;
	}

	/**
	 * 
	 * @param BlobIdColumn
	 */
	public void setBlobIdColumn(String BlobIdColumn) {
		this.BlobIdColumn = BlobIdColumn;
	}

	/**
	 * 
	 * @param StateColumn
	 */
	public void setStateColumn(String StateColumn) {
		this.StateColumn = StateColumn;
	}

	/**
	 * 
	 * @param TableName
	 */
	public void setTableName(String TableName) {
		this.TableName = TableName;
	}

}
