/*
 * Holds the identity and routing data of one passport, both as UTF-8 byte arrays capped to fixed
 * sizes and as strings decoded lazily from those bytes, plus two ordered lists of variable items
 * for the system and the application. Constructors and setPassport all route through setByFields,
 * which copies and truncates every byte field. The interface setters mostly leave state untouched,
 * while the matching Internal setters write the bytes and reset the string cache. Encoding to the
 * wire form is delegated to EncodeDecode, and getPassportArrayData wraps that result in a framed
 * header. Variable item lengths are summed as items are added so the encoder can ask for sizes
 * without walking the lists.
 */
package com.sap.jdsr.passport;

import com.sap.jdsr.statistics.DSRConvert;
import com.sap.jdsr.util.ConvertHelper;
import com.sap.jdsr.writer.DsrIPassport;
import com.sap.jdsr.writer.DsrISubRecordCert;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each text field has a byte array, which is the stored value, and a String field used as a cache.
 * A getter fills the cache from the bytes on first call and keeps returning it until an Internal
 * setter replaces or clears it.
 */
public class DSRPassport implements DsrIPassport {
    /**
     * Returned by getClientNumber in place of decoded text when the stored client bytes begin with
     * a zero byte.
     */
    private static final String NA_STRING = "N.A";
    /**
     * Size of the frame header written by getPassportArrayData: a 4-byte marker followed by a
     * 2-byte total length, so the payload starts 6 bytes after the target offset.
     */
    private static final int headerLength = 6;
    private int traceFlag = 0;
    private int serviceType = 0;
    private int actionType = 0;
    /**
     * String caches: null means not yet decoded, and the matching getter decodes the byte array on
     * demand.
     */
    private String systemId = null;
    private String prevSystemId = null;
    private String action = null;
    private String userId = null;
    private String transId = null;
    private String client = null;
    private String connectionId = null;
    private String rootContextId = null;
    protected int connectionCounter = 0;
    /**
     * Byte forms of the text fields; setByFields caps them at 32 bytes for system ids, user and
     * transaction ids, 40 for action and 3 for client.
     */
    private byte[] systemIdByte = null;
    private byte[] prevSystemIdByte = null;
    private byte[] actionByte = null;
    private byte[] userIdByte = null;
    private byte[] transIdByte = null;
    private byte[] clientByte = null;
    protected byte[] connectionIdByte = null;
    /**
     * Stays 2 unless setByFields or setSystemTypeInternal writes another value.
     */
    private int systemType = 2;
    private byte[] rootContextIdByte = null;
    /**
     * Items added through the addSystemVarItem methods are tagged with var part type 1 and go to
     * sysVarItems, and the addVarItem methods fill appVarItems; setPassport relies on that tag to
     * sort copied items back into the right list.
     */
    protected ArrayList<DSRPassportApplVarPart> sysVarItems = new ArrayList();
    protected ArrayList<DSRPassportApplVarPart> appVarItems = new ArrayList();
    /**
     * Running totals of getLength over each list, raised on every add and never lowered;
     * getVarItemsLength builds on them.
     */
    protected int appVarItemsLength = 0;
    protected int sysVarItemsLength = 0;

    public DSRPassport() {
    }

    /**
     * Encodes each non-null string to UTF-8 and hands the bytes to setByFields, which truncates
     * them, so a 50-character ASCII system id keeps only 32 bytes and getCompName later returns
     * its first 32 characters. A null argument leaves that field null.
     */
    public DSRPassport(int passportVersion, int traceFlag, String systemId, int service, String userId, String action, int actionType, String prevSystemId, String transactionId, String clientNumber, int systemType, byte[] rootContextId, byte[] connectionIdBytes, int connectionCounter) {
        byte[] systemIdByte = null;
        if (systemId != null) {
            try {
                systemIdByte = systemId.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        byte[] userIdByte = null;
        if (userId != null) {
            try {
                userIdByte = userId.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        byte[] actionByte = null;
        if (action != null) {
            try {
                actionByte = action.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        byte[] prevSystemIdByte = null;
        if (prevSystemId != null) {
            try {
                prevSystemIdByte = prevSystemId.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        byte[] transIdByte = null;
        if (transactionId != null) {
            try {
                transIdByte = transactionId.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        byte[] clientByte = null;
        if (clientNumber != null) {
            try {
                clientByte = clientNumber.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // The String fields are left null here, so every getter decodes from the truncated bytes
        // and never returns the longer input text.
        this.setByFields(passportVersion, traceFlag, systemIdByte, service, userIdByte, actionByte, actionType, prevSystemIdByte, transIdByte, clientByte, systemType, rootContextId, connectionIdBytes, connectionCounter);
    }

    /**
     * Byte-array form of the constructor; setByFields copies each array, so changes to the
     * caller's arrays afterwards do not reach this passport.
     */
    public DSRPassport(int version, int traceFlag, byte[] systemIdByte, int service, byte[] userIdByte, byte[] actionByte, int actionType, byte[] prevSystemIdByte, byte[] transIdByte, byte[] clientByte, int systemType, byte[] rootContextId, byte[] connectionIdBytes, int connectionCounter) {
        this.setByFields(version, traceFlag, systemIdByte, service, userIdByte, actionByte, actionType, prevSystemIdByte, transIdByte, clientByte, systemType, rootContextId, connectionIdBytes, connectionCounter);
    }

    @Override
    public void addSATToTraceFlag() {
    }

    @Override
    public void addSystemVarItemBytes(int componentID, int itemID, byte[] newValue) {
        // Without a var part type of 1 the item would count as an application item when
        // setPassport copies it.
        DSRPassportApplVarPart varPart = new DSRPassportApplVarPart(componentID, itemID, newValue);
        varPart.setVarPartType(1);
        this.sysVarItems.add(varPart);
        // Keeps the cached length equal to the sum over sysVarItems that getVarItemsLength depends
        // on.
        this.sysVarItemsLength += varPart.getLength();
    }

    @Override
    public void addSystemVarItemGUID(int componentID, int type, byte[] value) {
        // A GUID value longer than 16 bytes keeps only its first 16, so a 20-byte array becomes 16
        // bytes; a shorter array is used as it is, and a null value throws on the length check.
        DSRPassportApplVarPart varPart;
        if (value.length > 16) {
            byte[] newValue = new byte[16];
            System.arraycopy(value, 0, newValue, 0, 16);
            varPart = new DSRPassportApplVarPart(componentID, type, newValue);
        } else {
            varPart = new DSRPassportApplVarPart(componentID, type, value);
        }

        // The type is changed after construction, so the item is built as a byte item and then
        // marked as a GUID.
        varPart.setType(DSRPassportApplVarPart.TYPE_GUID);
        varPart.setVarPartType(1);
        this.sysVarItems.add(varPart);
        this.sysVarItemsLength += varPart.getLength();
    }

    @Override
    public void addSystemVarItemInteger(int componentID, int type, int value) {
        // Integer items go through the same path as byte items, differing only in the
        // DSRPassportApplVarPart constructor chosen.
        DSRPassportApplVarPart varPart = new DSRPassportApplVarPart(componentID, type, value);
        varPart.setVarPartType(1);
        this.sysVarItems.add(varPart);
        this.sysVarItemsLength += varPart.getLength();
    }

    @Override
    public void addSystemVarItemString(int componentID, int type, String value) {
        DSRPassportApplVarPart varPart = new DSRPassportApplVarPart(componentID, type, value);
        varPart.setVarPartType(1);
        this.sysVarItems.add(varPart);
        this.sysVarItemsLength += varPart.getLength();
    }

    @Override
    public void addVarItemBytes(int componentID, int type, byte[] value) {
        // Application items keep the default var part type, which setPassport treats as anything
        // other than 1.
        DSRPassportApplVarPart varPart = new DSRPassportApplVarPart(componentID, type, value);
        this.appVarItems.add(varPart);
        this.appVarItemsLength += varPart.getLength();
    }

    @Override
    public void addVarItemGUID(int componentID, int type, byte[] newValue) {
        DSRPassportApplVarPart varPart;
        if (newValue.length > 16) {
            byte[] value = new byte[16];
            System.arraycopy(newValue, 0, value, 0, 16);
            varPart = new DSRPassportApplVarPart(componentID, type, value);
        } else {
            varPart = new DSRPassportApplVarPart(componentID, type, newValue);
        }

        varPart.setType(DSRPassportApplVarPart.TYPE_GUID);
        this.appVarItems.add(varPart);
        this.appVarItemsLength += varPart.getLength();
    }

    @Override
    public void addVarItemInteger(int componentID, int type, int value) {
        DSRPassportApplVarPart varPart = new DSRPassportApplVarPart(componentID, type, value);
        this.appVarItems.add(varPart);
        this.appVarItemsLength += varPart.getLength();
    }

    @Override
    public void addVarItemString(int componentID, int type, String value) {
        DSRPassportApplVarPart varPart = new DSRPassportApplVarPart(componentID, type, value);
        this.appVarItems.add(varPart);
        this.appVarItemsLength += varPart.getLength();
    }

    @Override
    public void clear() {
    }

    @Override
    public String getAction() {
        if (this.action != null) {
            return this.action;
        } else {
            // With no action bytes the result stays null, and the next call tries to decode again.
            if (this.actionByte != null) {
                try {
                    this.action = new String(this.actionByte, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            return this.action;
        }
    }

    /**
     * Returns a new copy each time, so callers can change the result without touching the stored
     * bytes; null when no action was set.
     */
    public byte[] getActionBytes() {
        byte[] byteCopy = null;
        if (this.actionByte != null) {
            byteCopy = new byte[this.actionByte.length];
            System.arraycopy(this.actionByte, 0, byteCopy, 0, this.actionByte.length);
        }

        return byteCopy;
    }

    @Override
    public int getActionType() {
        return this.actionType;
    }

    /**
     * Sum of getLength over the application items, without the 12-byte overhead that
     * getVarItemsLength adds.
     */
    public int getAppVarItemsLength() {
        return this.appVarItemsLength;
    }

    /**
     * Returns the live list, so items added to it directly bypass appVarItemsLength and the length
     * counters fall out of step.
     */
    public List<DSRPassportApplVarPart> getApplicationVariablePartItems() {
        return this.appVarItems;
    }

    @Override
    public String getClientNumber() {
        if (this.client != null) {
            return this.client;
        } else {
            // An empty client array is treated like no client: the result stays null.
            if (this.client == null && this.clientByte != null && this.clientByte.length > 0) {
                // A leading zero byte marks the client as absent, so the value becomes "N.A"
                // whatever the other two bytes hold.
                if (this.clientByte[0] == 0) {
                    this.client = NA_STRING;
                } else {
                    try {
                        this.client = new String(this.clientByte, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            return this.client;
        }
    }

    public byte[] getClientNumberBytes() {
        byte[] byteCopy = null;
        if (this.clientByte != null) {
            byteCopy = new byte[this.clientByte.length];
            System.arraycopy(this.clientByte, 0, byteCopy, 0, this.clientByte.length);
        }

        return byteCopy;
    }

    @Override
    public String getCompName() {
        // Decodes system id bytes once and caches the text; stays null when no bytes were set.
        if (this.systemId != null) {
            return this.systemId;
        } else {
            if (this.systemId == null && this.systemIdByte != null) {
                try {
                    this.systemId = new String(this.systemIdByte, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            return this.systemId;
        }
    }

    @Override
    public int getConnectionCounter() {
        return this.connectionCounter;
    }

    /**
     * Defensive copy of the connection id, at most 16 bytes long.
     */
    @Override
    public byte[] getConnectionIdBytes() {
        byte[] byteCopy = null;
        if (this.connectionIdByte != null) {
            byteCopy = new byte[this.connectionIdByte.length];
            System.arraycopy(this.connectionIdByte, 0, byteCopy, 0, this.connectionIdByte.length);
        }

        return byteCopy;
    }

    @Override
    public String getConnectionIdHex() {
        // Hex text is computed once and kept; setConnectionIdBytesInternal resets the cache so new
        // bytes are converted again.
        if (this.connectionId == null && this.connectionIdByte != null) {
            this.connectionId = ConvertHelper.byteArrayToHex(this.connectionIdByte);
        }

        return this.connectionId;
    }

    @Override
    public DSRPassportApplVarPart getItem(int applID, int key) {
        DSRPassportApplVarPart subRec = null;

        int i;
        for (i = 0; i < this.sysVarItems.size(); ++i) {
            subRec = this.sysVarItems.get(i);
            if (subRec.getApplId() == applID && subRec.getKey() == key) {
                return subRec;
            }
        }

        for (i = 0; i < this.appVarItems.size(); ++i) {
            subRec = this.appVarItems.get(i);
            if (subRec.getApplId() == applID && subRec.getKey() == key) {
                return subRec;
            }
        }

        return null;
    }

    @Override
    public byte[] getNetPassport() {
        return EncodeDecode.encodeBytePassport(this);
    }

    /**
     * Variant that lets EncodeDecode write into a caller-supplied buffer starting at targetOfs.
     */
    public byte[] getNetPassport(byte[] targetBuf, int targetOfs) {
        return EncodeDecode.encodeBytePassport(this, targetBuf, targetOfs);
    }

    /**
     * Writes a framed passport into targetBuf at targetOfs and returns the bytes written. Example:
     * a 200-byte encoded passport gives 6 header bytes, 2 fixed bytes, a 2-byte length and 200
     * data bytes, so 210 is both written into the header and returned.
     */
    public int getPassportArrayData(byte[] targetBuf, int targetOfs) {
        int encLen = 0;

        try {
            // header: 4-byte marker followed by a 2-byte total length
            DSRConvert.int2FourByte(567898765, targetBuf, targetOfs);
            // The total length at targetOfs + 4 is unknown until the payload is written, so the
            // header is left open and filled in last.
            int pos = targetOfs + headerLength;
            byte[] netPasspBytes = EncodeDecode.encodeBytePassport(this);
            if (netPasspBytes != null) {
                // The two fixed bytes 36 and 3 come before the length of the encoded passport;
                // they are only written when the encoding is not null.
                targetBuf[pos++] = 36;
                targetBuf[pos++] = 3;
                // Length of the encoded passport alone, not counting the 4 bytes just written or
                // this length field.
                DSRConvert.int2TwoByte(netPasspBytes.length, targetBuf, pos);
                pos += 2;
                System.arraycopy(netPasspBytes, 0, targetBuf, pos, netPasspBytes.length);
                pos += netPasspBytes.length;
            }

            // Backfills the total frame length, header included; when the encoding is null the
            // frame is just the 6-byte header and 6 is written.
            DSRConvert.int2TwoByte(pos - targetOfs, targetBuf, targetOfs + 4);
            encLen = pos - targetOfs;
        } catch (Exception e) {
        }

        // Any exception, such as a buffer too short for the frame, ends up here as 0, and bytes
        // already written stay in targetBuf.
        return encLen;
    }

    @Override
    public String getPrevCompName() {
        // Same lazy decode and cache as getCompName, applied to the previous system id.
        if (this.prevSystemId != null) {
            return this.prevSystemId;
        } else {
            if (this.prevSystemId == null && this.prevSystemIdByte != null) {
                try {
                    this.prevSystemId = new String(this.prevSystemIdByte, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            return this.prevSystemId;
        }
    }

    /**
     * Copy of the previous system id bytes, at most 32 long, or null.
     */
    public byte[] getPrevSystemIdBytes() {
        byte[] byteCopy = null;
        if (this.prevSystemIdByte != null) {
            byteCopy = new byte[this.prevSystemIdByte.length];
            System.arraycopy(this.prevSystemIdByte, 0, byteCopy, 0, this.prevSystemIdByte.length);
        }

        return byteCopy;
    }

    @Override
    public byte[] getRootContextIdBytes() {
        byte[] byteCopy = null;
        if (this.rootContextIdByte != null) {
            byteCopy = new byte[this.rootContextIdByte.length];
            System.arraycopy(this.rootContextIdByte, 0, byteCopy, 0, this.rootContextIdByte.length);
        }

        return byteCopy;
    }

    @Override
    public String getRootContextIdHex() {
        // Hex form is cached like the connection id and recomputed after
        // setRootContextIdBytesInternal clears it.
        if (this.rootContextId == null && this.rootContextIdByte != null) {
            this.rootContextId = ConvertHelper.byteArrayToHex(this.rootContextIdByte);
        }

        return this.rootContextId;
    }

    @Override
    public int getService() {
        return this.serviceType;
    }

    @Override
    public DsrISubRecordCert getSubRecordCert() {
        return null;
    }

    /**
     * Sum of getLength over the system items, without the 12-byte overhead.
     */
    public int getSysVarItemsLength() {
        return this.sysVarItemsLength;
    }

    /**
     * Copy of the system id bytes used by setPassport when copying one passport into another.
     */
    public byte[] getSystemIdBytes() {
        byte[] byteCopy = null;
        if (this.systemIdByte != null) {
            byteCopy = new byte[this.systemIdByte.length];
            System.arraycopy(this.systemIdByte, 0, byteCopy, 0, this.systemIdByte.length);
        }

        return byteCopy;
    }

    @Override
    public int getSystemType() {
        return this.systemType;
    }

    public List<DSRPassportApplVarPart> getSystemVariablePartItems() {
        return this.sysVarItems;
    }

    @Override
    public int getTraceFlag() {
        return this.traceFlag;
    }

    @Override
    public String getTransId() {
        // Decodes the whole array into the cache on first call; setTransIdBytesInternal clears the
        // cache so the next call decodes the new bytes.
        if (this.transId == null && this.transIdByte != null) {
            try {
                this.transId = new String(this.transIdByte, 0, this.transIdByte.length, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return this.transId;
    }

    public byte[] getTransIdBytes() {
        byte[] byteCopy = null;
        if (this.transIdByte != null) {
            byteCopy = new byte[this.transIdByte.length];
            System.arraycopy(this.transIdByte, 0, byteCopy, 0, this.transIdByte.length);
        }

        return byteCopy;
    }

    @Override
    public String getUserId() {
        if (this.userId != null) {
            return this.userId;
        } else {
            if (this.userIdByte != null) {
                try {
                    this.userId = new String(this.userIdByte, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            return this.userId;
        }
    }

    public byte[] getUserIdBytes() {
        byte[] byteCopy = null;
        if (this.userIdByte != null) {
            byteCopy = new byte[this.userIdByte.length];
            System.arraycopy(this.userIdByte, 0, byteCopy, 0, this.userIdByte.length);
        }

        return byteCopy;
    }

    @Override
    public DSRPassportApplVarPart[] getVarItems() {
        DSRPassportApplVarPart[] varArray = new DSRPassportApplVarPart[this.sysVarItems.size() + this.appVarItems.size()];
        int sysIndex = 0;

        int i;
        for (i = 0; i < this.sysVarItems.size(); ++i) {
            varArray[sysIndex++] = this.sysVarItems.get(i);
        }

        for (i = 0; i < this.appVarItems.size(); ++i) {
            varArray[sysIndex++] = this.appVarItems.get(i);
        }

        return varArray;
    }

    /**
     * Counts non-empty lists rather than items, so the result is 0, 1 or 2: three system items and
     * no application items give 1.
     */
    public int getVarItemsCount() {
        int varItemsCount = 0;
        if (this.sysVarItems.size() > 0) {
            ++varItemsCount;
        }

        if (this.appVarItems.size() > 0) {
            ++varItemsCount;
        }

        return varItemsCount;
    }

    /**
     * Each non-empty list adds its item lengths plus 12 bytes. Example: system items totalling 30
     * bytes and no application items give 42; both lists non-empty with 30 and 20 give 74.
     */
    public int getVarItemsLength() {
        int itemLen = 0;
        if (this.sysVarItems.size() > 0) {
            itemLen += this.sysVarItemsLength + 12;
        }

        if (this.appVarItems.size() > 0) {
            itemLen += this.appVarItemsLength + 12;
        }

        return itemLen;
    }

    @Override
    public boolean isSATSetInTraceFlag() {
        return false;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void removeSATFromFraceFlag() {
    }

    @Override
    public boolean setAction(String newAction) {
        return false;
    }

    /**
     * Stores the full string as the cached action while the byte array gets at most 40 bytes. The
     * byte count is the character count capped at 40, so when characters take more than one UTF-8
     * byte only the leading bytes are kept; a null argument changes nothing.
     */
    public void setActionInternal(String newAction) {
        if (newAction != null) {
            int strLen = newAction.length();
            if (strLen > 40) {
                strLen = 40;
            }

            this.action = newAction;
            this.actionByte = new byte[strLen];

            try {
                byte[] tmpCopyArray = newAction.getBytes("UTF-8");
                System.arraycopy(tmpCopyArray, 0, this.actionByte, 0, strLen);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void setActionType(int newActionType) {
    }

    /**
     * Writes the action type directly; the interface method setActionType leaves it unchanged.
     */
    public void setActionTypeInternal(int newActionType) {
        this.actionType = newActionType;
    }

    @Override
    public void setByCert(DsrISubRecordCert newCert) {
    }

    /**
     * Copies every non-null byte array, cut to its fixed maximum: 32 for system, user, previous
     * system and transaction ids, 40 for action, 3 for client and 16 for root context and
     * connection ids. A null array leaves the stored field as it was, while the int fields are
     * always overwritten.
     */
    public void setByFields(int passportVersion, int traceFlag, byte[] systemIdByte, int serviceType, byte[] userIdByte, byte[] actionByte, int actionType, byte[] prevSystemIdByte, byte[] transIdByte, byte[] clientByte, int systemType, byte[] rootContextidByte, byte[] connectionIdBytes, int connectionCounter) {
        this.traceFlag = traceFlag;
        // The string caches are not reset here, so any text already decoded stays as it is after
        // the bytes change.
        if (systemIdByte != null) {
            int length = systemIdByte.length;
            if (length > 32) {
                length = 32;
            }

            this.systemIdByte = new byte[length];
            System.arraycopy(systemIdByte, 0, this.systemIdByte, 0, length);
        }

        this.serviceType = serviceType;
        if (userIdByte != null) {
            int length = userIdByte.length;
            if (length > 32) {
                length = 32;
            }

            this.userIdByte = new byte[length];
            System.arraycopy(userIdByte, 0, this.userIdByte, 0, length);
        }

        if (actionByte != null) {
            int length = actionByte.length;
            if (length > 40) {
                length = 40;
            }

            this.actionByte = new byte[length];
            System.arraycopy(actionByte, 0, this.actionByte, 0, length);
        }

        this.actionType = actionType;
        if (prevSystemIdByte != null) {
            int length = prevSystemIdByte.length;
            if (length > 32) {
                length = 32;
            }

            this.prevSystemIdByte = new byte[length];
            System.arraycopy(prevSystemIdByte, 0, this.prevSystemIdByte, 0, length);
        }

        if (transIdByte != null) {
            int length = transIdByte.length;
            if (length > 32) {
                length = 32;
            }

            this.transIdByte = new byte[length];
            System.arraycopy(transIdByte, 0, this.transIdByte, 0, length);
        }

        // A client longer than 3 bytes keeps its first three, so "1234" is stored as "123".
        if (clientByte != null) {
            int length = clientByte.length;
            if (length > 3) {
                length = 3;
            }

            this.clientByte = new byte[length];
            System.arraycopy(clientByte, 0, this.clientByte, 0, length);
        }

        this.systemType = systemType;
        // Root context and connection ids are kept at 16 bytes, the size getRootContextIdHex and
        // getConnectionIdHex then convert.
        if (rootContextidByte != null) {
            int length = rootContextidByte.length;
            if (length > 16) {
                length = 16;
            }

            this.rootContextIdByte = new byte[length];
            System.arraycopy(rootContextidByte, 0, this.rootContextIdByte, 0, length);
        }

        if (connectionIdBytes != null) {
            int length = connectionIdBytes.length;
            if (length > 16) {
                length = 16;
            }

            this.connectionIdByte = new byte[length];
            System.arraycopy(connectionIdBytes, 0, this.connectionIdByte, 0, length);
        }

        // Always written, so setPassport's 0 resets the counter even though a null connection id
        // leaves the id bytes unchanged.
        this.connectionCounter = connectionCounter;
    }

    @Override
    public boolean setByNetPassport(byte[] netPassport) {
        return false;
    }

    @Override
    public void setByPassport(DsrIPassport passport) {
    }

    /**
     * Truncates to 3 bytes and drops the cached text so getClientNumber decodes the new bytes,
     * including the "N.A" check; a null array throws on the length read.
     */
    public void setClientBytesInternal(byte[] newClientBytes) {
        int clientLen = newClientBytes.length;
        if (clientLen > 3) {
            clientLen = 3;
        }

        this.clientByte = new byte[clientLen];
        System.arraycopy(newClientBytes, 0, this.clientByte, 0, clientLen);
        this.client = null;
    }

    @Override
    public boolean setCompName(String newCompName) {
        return false;
    }

    @Override
    public void setConnectionCounter(int newConnectionCounter) {
    }

    public void setConnectionCounterInternal(int newConnectionCounter) {
        this.connectionCounter = newConnectionCounter;
    }

    @Override
    public void setConnectionIdBytes(byte[] newConnectionIdBytes) {
    }

    /**
     * Caps the connection id at 16 bytes and clears the hex cache so getConnectionIdHex converts
     * the new bytes.
     */
    public void setConnectionIdBytesInternal(byte[] newConnectionIdBytes) {
        int strLen = newConnectionIdBytes.length;
        if (strLen > 16) {
            strLen = 16;
        }

        this.connectionIdByte = new byte[strLen];
        System.arraycopy(newConnectionIdBytes, 0, this.connectionIdByte, 0, strLen);
        this.connectionId = null;
    }

    /**
     * Copies the fixed fields from another passport through its byte getters, which return copies,
     * then appends its variable items to this passport's lists.
     */
    public void setPassport(DSRPassport passp) {
        // The connection id is passed as null and the counter as 0, so a connection id already
        // held here stays and the counter resets to 0.
        this.setByFields(3, passp.getTraceFlag(), passp.getSystemIdBytes(), passp.getService(), passp.getUserIdBytes(), passp.getActionBytes(), passp.getActionType(), passp.getPrevSystemIdBytes(), passp.getTransIdBytes(), passp.getClientNumberBytes(), passp.getSystemType(), passp.getRootContextIdBytes(), null, 0);
        DSRPassportApplVarPart[] varPartArr = passp.getVarItems();
        if (varPartArr.length > 0) {
            for (int sysIndex = 0; sysIndex < varPartArr.length; ++sysIndex) {
                // Items tagged type 1 go to the system list and every other item to the
                // application list, which restores the split the add methods made.
                if (varPartArr[sysIndex].getVarPartType() == 1) {
                    this.sysVarItems.add(varPartArr[sysIndex]);
                } else {
                    this.appVarItems.add(varPartArr[sysIndex]);
                }
            }

            // The counters are replaced, not added, so they match the lists only when this
            // passport held no items before the call.
            this.sysVarItemsLength = passp.getSysVarItemsLength();
            this.appVarItemsLength = passp.getAppVarItemsLength();
        }

    }

    @Override
    public boolean setPrevCompName(String newPrevCompName) {
        return false;
    }

    /**
     * Same pattern as setActionInternal with a 32-byte cap: the full string is cached and the
     * bytes keep at most 32 of the leading UTF-8 bytes.
     */
    public void setPrevSystemIdInternal(String newPrevSystemId) {
        if (newPrevSystemId != null) {
            int strLen = newPrevSystemId.length();
            if (strLen > 32) {
                strLen = 32;
            }

            this.prevSystemId = newPrevSystemId;
            this.prevSystemIdByte = new byte[strLen];

            try {
                byte[] tmpCopyArray = newPrevSystemId.getBytes("UTF-8");
                System.arraycopy(tmpCopyArray, 0, this.prevSystemIdByte, 0, strLen);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Caps the root context id at 16 bytes and clears its hex cache; a null array throws on the
     * length read.
     */
    public void setRootContextIdBytesInternal(byte[] newRootContextIdBytes) {
        int strLen = newRootContextIdBytes.length;
        if (strLen > 16) {
            strLen = 16;
        }

        this.rootContextIdByte = new byte[strLen];
        System.arraycopy(newRootContextIdBytes, 0, this.rootContextIdByte, 0, strLen);
        this.rootContextId = null;
    }

    @Override
    public void setService(int newService) {
    }

    /**
     * Writes the service directly, unlike the interface setService, which leaves it unchanged.
     */
    public void setServiceTypeInternal(int newServiceType) {
        this.serviceType = newServiceType;
    }

    /**
     * Caches the full string and stores at most 32 leading UTF-8 bytes, the number being the
     * character count capped at 32.
     */
    public void setSystemIdInternal(String newSystemId) {
        if (newSystemId != null) {
            int strLen = newSystemId.length();
            if (strLen > 32) {
                strLen = 32;
            }

            this.systemId = newSystemId;
            this.systemIdByte = new byte[strLen];

            try {
                byte[] tmpCopyArray = newSystemId.getBytes("UTF-8");
                System.arraycopy(tmpCopyArray, 0, this.systemIdByte, 0, strLen);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    public void setSystemTypeInternal(int newSystemType) {
        this.systemType = newSystemType;
    }

    /**
     * This interface setter does store its value, so setTraceFlag and setTraceFlagInternal have
     * the same effect.
     */
    @Override
    public void setTraceFlag(int newTraceFlag) {
        this.traceFlag = newTraceFlag;
    }

    public void setTraceFlagInternal(int newTraceFlag) {
        this.traceFlag = newTraceFlag;
    }

    @Override
    public boolean setTransId(String newTransId) {
        return true;
    }

    /**
     * Caps the transaction id at 32 bytes and clears its string cache so getTransId decodes the
     * new bytes.
     */
    public void setTransIdBytesInternal(byte[] newTransIdBytes) {
        int strLen = newTransIdBytes.length;
        if (strLen > 32) {
            strLen = 32;
        }

        this.transIdByte = new byte[strLen];
        System.arraycopy(newTransIdBytes, 0, this.transIdByte, 0, strLen);
        this.transId = null;
    }

    /**
     * Caches the full string and stores at most 32 leading UTF-8 bytes; a null argument leaves
     * both forms unchanged.
     */
    public void setTransIdInternal(String newTransId) {
        if (newTransId != null) {
            int strLen = newTransId.length();
            if (strLen > 32) {
                strLen = 32;
            }

            this.transId = newTransId;
            this.transIdByte = new byte[strLen];

            try {
                byte[] tmpCopyArray = newTransId.getBytes("UTF-8");
                System.arraycopy(tmpCopyArray, 0, this.transIdByte, 0, strLen);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean setUserId(String newUserId) {
        return false;
    }

    /**
     * Same pattern for the user id: full string cached, byte array sized to the character count
     * capped at 32.
     */
    public void setUserIdInternal(String newUserId) {
        if (newUserId != null) {
            int strLen = newUserId.length();
            if (strLen > 32) {
                strLen = 32;
            }

            this.userId = newUserId;
            this.userIdByte = new byte[strLen];

            try {
                byte[] tmpCopyArray = newUserId.getBytes("UTF-8");
                System.arraycopy(tmpCopyArray, 0, this.userIdByte, 0, strLen);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

    }

    public void setVesrionInternal(int newVersion) {
    }
}
