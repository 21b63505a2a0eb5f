/*
 * Enumerates the request kinds reported by native code and maps each numeric code back to its
 * constant through a list indexed by code.
 */
package com.sap.smp.client.odata.offline.lodata;

import java.util.ArrayList;

/**
 * Different types of requests.
 */
public enum RequestType {
    NOT_SET(0),
    
    POST_ENTITY_TYPE(1),
    
    POST_AND_LINK_ENTITY_TYPE(2),
    
    PUT_ENTITY_TYPE(3),
    
    PATCH_ENTITY_TYPE(4),
    
    DELETE_ENTITY_TYPE(5),
    
    PUT_ENTITY_TYPE_PROPERTY(6),
    
    PATCH_ENTITY_TYPE_PROPERTY(7),
    
    PUT_VALUE(8),
    
    PATCH_VALUE(9),
    
    DELETE_VALUE(10),
    
    PUT_COMPLEX_TYPE_PROPERTY(11),
    
    PATCH_COMPLEX_TYPE_PROPERTY(12),
    
    POST_LINKS(13),
    
    PUT_LINK(14),
    
    PATCH_LINK(15),
    
    DELETE_LINK(16),
    
    POST_MEDIA_STREAM(17),
    
    POST_AND_LINK_MEDIA_STREAM(18),
    
    PUT_MEDIA_STREAM(19),
    
    ERR(20),
    
    ENTITY_TYPE(21),
    
    ENTITY_SET(22),
    
    ENTITY_TYPE_PROPERTY(23),
    
    COMPLEX_TYPE_PROPERTY(24),
    
    COMPLEX_TYPE(25),
    
    COUNT_SET(26),
    
    COUNT_SINGLE(27),
    
    VALUE(28),
    
    METADATA_DOCUMENT(29),
    
    SERVICE_DOCUMENT(30),
    
    LINK(31),
    
    LINKS(32),
    
    BATCH_REQUEST(33);
    
    /**
     * The list index equals the code: codes run 0 to 33 in declaration order with no gaps.
     */
    private static final ArrayList<RequestType> FROM_ID = new ArrayList<RequestType>(
            RequestType.values().length);

    static {
        for (RequestType requestType : RequestType.values()) {
            // Each add inserts at index getValue(), which always equals the current size here; a
            // gap or reordering would throw IndexOutOfBoundsException during class initialization.
            RequestType.FROM_ID.add(requestType.getValue(), requestType);
        }
    }
    
    private final int value;
    
    RequestType(int value) {
        this.value = value;
    }

    /**
     * Convert a coded ID into a RequestType.
     *
     * @param value
     *            The coded ID.
     * @return The corresponding RequestType.
     */
    public static RequestType fromID(int value) {
        // Codes outside 0–33 throw IndexOutOfBoundsException instead of returning null, unlike
        // EdmType.fromID; for example, fromID(5) gives DELETE_ENTITY_TYPE.
        return RequestType.FROM_ID.get(value);
    }

    /**
     * Get the coded ID value.
     *
     * @return The coded value.
     */
    public int getValue() {
        return this.value;
    }
}
