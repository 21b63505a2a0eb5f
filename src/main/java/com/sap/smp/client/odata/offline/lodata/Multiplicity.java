package com.sap.smp.client.odata.offline.lodata;

/**
 * Multiplicity of an association end.
 */
public enum Multiplicity {
    /** 0..1 */
    ZERO_TO_ONE(0),

    /** 1 */
    ONE(1),

    /** * */
    MANY(2);

    private final int value;

    Multiplicity(int value) {
        this.value = value;
    }

    /**
     * Convert a coded ID into a Multiplicity.
     *
     * @return The corresponding Multiplicity, or {@code null} for an unknown code.
     */
    public static Multiplicity fromID(int value) {
        for (Multiplicity multiplicity : Multiplicity.values()) {
            if (multiplicity.value == value) {
                return multiplicity;
            }
        }
        return null;
    }

    public int getValue() {
        return this.value;
    }
}
