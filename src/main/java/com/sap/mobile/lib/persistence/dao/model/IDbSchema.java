package com.sap.mobile.lib.persistence.dao.model;

/**
 * A row type of {@link com.sap.mobile.lib.persistence.PersistenceManagerImpl}: its class names
 * the table and its String, byte[], int, long and boolean fields are the columns. It needs a
 * public no-argument constructor.
 */
@Deprecated
public interface IDbSchema {
}
