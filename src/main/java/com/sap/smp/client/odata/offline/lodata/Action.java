package com.sap.smp.client.odata.offline.lodata;

/**
 * What happens to the entities at one end of an association when the other end is deleted.
 */
public enum Action {
    NONE,

    CASCADE
}
