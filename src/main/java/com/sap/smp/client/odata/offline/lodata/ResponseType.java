package com.sap.smp.client.odata.offline.lodata;

/**
 * The kind of result a Response holds.
 */
public enum ResponseType {
    /** No content, for example the answer to a delete. */
    NOT_SET,

    ENTITY_SET,

    ENTITY_TYPE,

    ENTITY_TYPE_PROPERTY,

    COMPLEX_TYPE_PROPERTY,

    COMPLEX_TYPE,

    VALUE,

    COUNT,

    LINK,

    LINKS,

    SERVICE_DOCUMENT,

    METADATA_DOCUMENT,

    MEDIA_STREAM,

    /** The request failed; see Response.getError. */
    ERR
}
