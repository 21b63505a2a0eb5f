package com.sap.smp.client.odata.offline.lodata;

/**
 * Value types.
 */
public enum ValueType {

    /** EDM binary type. */
    BINARY_TYPE,

    /** EDM boolean type. */
    BOOLEAN_TYPE,

    /** EDM unsigned byte type. */
    BYTE_TYPE,

    /** EDM date time type. */
    DATETIME_TYPE,

    /** EDM double type. */
    DOUBLE_TYPE,

    /** EDM float type. */
    FLOAT_TYPE,

    /** EDM GUID type. */
    GUID_TYPE,

    /** EDM 8 bit signed integer type. */
    INT8_TYPE,

    /** EDM 16 bit signed integer type. */
    INT16_TYPE,

    /** EDM 32 bit signed integer type. */
    INT32_TYPE,

    /** EDM 64 bit signed integer type. */
    INT64_TYPE,

    /** EDM string type. */
    STRING_TYPE,

    /** Null value type. */
    NULL_TYPE
}
