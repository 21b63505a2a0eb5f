/*
 * Contract for a passport that travels with a request. Its fields come as getter and setter pairs.
 * The net form is produced by getNetPassport and read back by setByNetPassport. Variable items are
 * added under an application id and an item id, with one add method for each of the four value
 * kinds that DSRPassportApplVarPart records: bytes, integer, GUID and string.
 */
package com.sap.smd.jdsr.statistics;

/**
 * A distributed statistics record passport: the fields that travel with a request across systems
 * and the variable items that applications add to it.
 */
public interface DsrIPassport {

    void addSATToTraceFlag();

    void addVarItemBytes(int applId, int varPartId, byte[] value);

    void addVarItemGUID(int applId, int varPartId, byte[] value);

    void addVarItemInteger(int applId, int varPartId, int value);

    void addVarItemString(int applId, int varPartId, String value);

    void clear();

    String getAction();

    int getActionType();

    String getClientNumber();

    String getCompName();

    int getConnectionCounter();

    byte[] getConnectionIdBytes();

    String getConnectionIdHex();

    byte[] getNetPassport();

    String getPrevCompName();

    byte[] getRootContextIdBytes();

    String getRootContextIdHex();

    int getService();

    int getSystemType();

    int getTraceFlag();

    String getTransId();

    String getUserId();

    boolean isSATSetInTraceFlag();

    boolean isValid();

    void removeSATFromFraceFlag();

    boolean setAction(String value);

    void setActionType(int value);

    boolean setByNetPassport(byte[] data);

    void setByPassport(DsrIPassport value);

    boolean setCompName(String value);

    void setConnectionCounter(int value);

    void setConnectionIdBytes(byte[] value);

    boolean setPrevCompName(String value);

    void setService(int value);

    void setTraceFlag(int value);

    boolean setTransId(String value);

    boolean setUserId(String value);
}
