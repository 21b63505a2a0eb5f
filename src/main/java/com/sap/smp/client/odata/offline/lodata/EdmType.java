package com.sap.smp.client.odata.offline.lodata;

import java.util.HashMap;

/**
 * EDM primitive types.
 */
public enum EdmType {
    /**
     * EDM Binary type.
     */
    BINARY(1),
    /**
     * EDM Boolean type.
     */
    BOOLEAN(2),
    /**
     * EDM Unsigned Byte type.
     */
    BYTE(3),
    /**
     * EDM date time type.
     */
    DATETIME(4),
    /**
     * EDM date time offset type.
     */
    DATETIME_OFFSET(5),
    /**
     * EDM decimal type.
     */
    DECIMAL(6),
    /**
     * EDM double type.
     */
    DOUBLE(7),
    /**
     * EDM GUID type.
     */
    GUID(8),
    /**
     * EDM INT16 type.
     */
    INT16(9),
    /**
     * EDM INT32 type.
     */
    INT32(10),
    /**
     * EDM INT64 type.
     */
    INT64(11),
    /**
     * EDM SINGLE type.
     */
    SINGLE(12),
    /**
     * EDM SIGNED BYTE type.
     */
    SBYTE(13),
    /**
     * EDM STRING type.
     */
    STRING(14),
    /**
     * EDM TIME type.
     */
    TIME(15),
    /**
     * Special EDM type that represents a Boolean value as single byte type.
     */
    BOOLEAN_BYTE(2000),
    /**
     * Special EDM type that represents a NULL as a single byte type.
     */
    EDM_NULL(2001),
    /**
     * Special EDM type that represents a positive signed byte as a single byte
     * type.
     */
    SBYTE_POSITIVE(2002),
    /**
     * Special EDM type that represents a negative signed byte as a single byte
     * type.
     */
    SBYTE_NEGATIVE(2003);
    
    /**
     * A map rather than an indexed list, because the codes jump from 15 to 2000.
     */
    private static final HashMap<Integer, EdmType> FROM_ID = new HashMap<Integer, EdmType>();

    static {
        // Runs after every constant exists. A repeated code would overwrite the earlier entry.
        for (EdmType edmType : EdmType.values()) {
            EdmType.FROM_ID.put(Integer.valueOf(edmType.getValue()), edmType);
        }
    }
    
    private final int value;
    
    EdmType(int value) {
        this.value = value;
    }

    /**
     * Convert a coded ID into an EdmType.
     *
     * @param value
     *            The coded ID.
     * @return The corresponding EdmType.
     */
    public static EdmType fromID(int value) {
        // Returns null for an unknown code, for example 16 or 1999, so callers must check.
        return EdmType.FROM_ID.get(Integer.valueOf(value));
    }

    /**
     * Get the coded ID value.
     *
     * @return The coded value.
     */
    public int getValue() {
        // This code, not ordinal(), is what crosses into native calls such as
        // Value.toEdmLiteralForm.
        return this.value;
    }
}
