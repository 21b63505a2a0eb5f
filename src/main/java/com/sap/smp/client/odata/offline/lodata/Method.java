package com.sap.smp.client.odata.offline.lodata;

/**
 * HTTP methods of a request.
 */
public enum Method {
    NOT_SET(0),

    GET(1),

    POST(2),

    PUT(3),

    PATCH(4),

    DEL(5);

    private final int value;

    Method(int value) {
        this.value = value;
    }

    /**
     * Get the coded ID value, which is what crosses into native calls.
     *
     * @return The coded value.
     */
    public int getValue() {
        return this.value;
    }
}
