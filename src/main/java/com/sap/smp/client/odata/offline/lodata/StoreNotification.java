package com.sap.smp.client.odata.offline.lodata;

/**
 * Notifications a store gives while it opens. Each is a bit, so several can be held in one int.
 */
public enum StoreNotification {
    /** A refresh was interrupted and should be run again. */
    PENDING_REFRESH(1),

    /** Requests are queued that have not been flushed yet. */
    PENDING_FLUSH(2);

    private final int value;

    StoreNotification(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
