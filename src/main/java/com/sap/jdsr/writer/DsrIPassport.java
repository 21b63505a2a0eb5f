/*
 * Declares the passport contract: reading and changing the trace flag, the header fields and
 * names, adding and looking up typed variable items, and converting the passport to and from its
 * network byte form. A passport can also be filled from another passport or from a certificate
 * sub-record. The interface does not fix the order of calls.
 */
package com.sap.jdsr.writer;

import com.sap.jdsr.passport.DSRPassportApplVarPart;

/**
 * A distributed statistics record passport: the fields that travel with a request across systems
 * and the variable items that components add to it.
 */
public interface DsrIPassport {

    void addSATToTraceFlag();

    /**
     * Each value kind (bytes, GUID, integer, string) has both a system and an application add
     * method, matching the two item kinds that DSRPassportApplVarPart tells apart by var part
     * type.
     */
    void addSystemVarItemBytes(int componentID, int itemID, byte[] newValue);

    void addSystemVarItemGUID(int componentID, int type, byte[] value);

    void addSystemVarItemInteger(int componentID, int type, int value);

    void addSystemVarItemString(int componentID, int type, String value);

    void addVarItemBytes(int componentID, int type, byte[] value);

    void addVarItemGUID(int componentID, int type, byte[] newValue);

    void addVarItemInteger(int componentID, int type, int value);

    void addVarItemString(int componentID, int type, String value);

    void clear();

    String getAction();

    int getActionType();

    String getClientNumber();

    String getCompName();

    int getConnectionCounter();

    byte[] getConnectionIdBytes();

    String getConnectionIdHex();

    /**
     * Finds a variable item by application id and key, the two identifiers that each
     * DSRPassportApplVarPart carries.
     */
    DSRPassportApplVarPart getItem(int applID, int key);

    byte[] getNetPassport();

    String getPrevCompName();

    byte[] getRootContextIdBytes();

    String getRootContextIdHex();

    int getService();

    DsrISubRecordCert getSubRecordCert();

    int getSystemType();

    int getTraceFlag();

    String getTransId();

    String getUserId();

    DSRPassportApplVarPart[] getVarItems();

    boolean isSATSetInTraceFlag();

    boolean isValid();

    void removeSATFromFraceFlag();

    /**
     * The text setters return a boolean, while the numeric setters and the connection id setter
     * return nothing.
     */
    boolean setAction(String newAction);

    void setActionType(int newActionType);

    void setByCert(DsrISubRecordCert newCert);

    boolean setByNetPassport(byte[] netPassport);

    void setByPassport(DsrIPassport passport);

    boolean setCompName(String newCompName);

    void setConnectionCounter(int newConnectionCounter);

    void setConnectionIdBytes(byte[] newConnectionIdBytes);

    boolean setPrevCompName(String newPrevCompName);

    void setService(int newService);

    void setTraceFlag(int newTraceFlag);

    boolean setTransId(String newTransId);

    boolean setUserId(String newUserId);
}
