package com.sap.smp.client.odata.offline.lodata;

/**
 * The kind of payload that a URL addresses.
 */
public enum PayloadType {
    NOT_SET,

    ENTITY_SET,

    ENTITY,

    LINK,

    LINKS,

    ENTITY_TYPE_PROPERTY,

    COMPLEX_TYPE_PROPERTY,

    VALUE,

    STREAM
}
