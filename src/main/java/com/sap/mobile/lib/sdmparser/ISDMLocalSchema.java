package com.sap.mobile.lib.sdmparser;

/**
 * A schema made on the device rather than read from the service.
 */
public interface ISDMLocalSchema extends ISDMODataSchema {
}
