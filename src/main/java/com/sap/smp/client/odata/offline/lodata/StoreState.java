package com.sap.smp.client.odata.offline.lodata;

/**
 * This enum contains various states a Store can be in. This is abstracted from the Client.
 * The Store's State will transition through these states as it's being opened, closed, and so on.
 */
public enum StoreState {
    /**
     * Store open is in the process of being opened.
     */
    OPENING,

    /**
     * Store open is in the process of initializing.
     * This state is actually redundant... Store must initialize before it's able to open,
     * and it's during initializing that it determines whether it should be initialized
     * or not.
     */
    INITIALIZING,

    /**
     * Store open is in the process of a graph service walk.
     */
    POPULATING,

    /**
     * Store open is in the process of downloading data.
     */
    DOWNLOADING,

    /**
     * Store is open and ready for use.
     */
    OPEN,

    /**
     * An error with the store has occurred.  This throw API errors on the store.
     */
    ERR
}
