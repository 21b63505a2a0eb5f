package com.sap.smp.client.odata.offline.lodata;

/**
 * What happens to the entities at one end of an association when the other end is deleted.
 */
public enum Action {
    NONE,

    CASCADE;

    /**
     * Convert a coded ID (the constant's ordinal) into an Action.
     *
     * @return The corresponding Action, or {@code null} for an unknown code.
     */
    public static Action fromID(int value) {
        return (value >= 0 && value < values().length) ? values()[value] : null;
    }
}
