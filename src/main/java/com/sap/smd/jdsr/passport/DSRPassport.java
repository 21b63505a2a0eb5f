/*
 * Holds the fields of a passport (trace flag, service, action and system types, connection
 * counter, byte-array identifiers) plus a list of variable items, and writes them into a
 * caller-supplied buffer as tagged records. Constructors and setByFields copy each identifier into
 * a fresh array cut to a fixed maximum, and the String getters decode those arrays on first use
 * and cache the result. getData and getPassportArrayData both start with a 6-byte header whose
 * length half is patched in after the records are written. The addVarItem methods keep
 * varItemsLength and varItemsCount in step with the list, so getBytesVarItems can size its output
 * and setVarItems can parse it back. Several interface setters are empty or return a constant, and
 * the Internal setters are the ones that change state.
 */
package com.sap.smd.jdsr.passport;

import com.sap.smd.jdsr.statistics.DSRConvert;
import com.sap.smd.jdsr.statistics.DsrIPassport;
import com.sap.smd.jdsr.util.ConvertHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class DSRPassport
  implements DsrIPassport, Serializable
{
  private static final long serialVersionUID = -647412149440979208L;
  /**
   * Header size used by getData and getPassportArrayData: a 4-byte magic number followed by a
   * 2-byte total length written at offset + 4.
   */
  private static final int headerLength = 6;
  private int traceFlag = 0;
  private int serviceType = 0;
  private int actionType = 0;
  /**
   * The String fields are caches filled lazily from the matching byte arrays; the byte arrays are
   * what getData serializes.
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
  private byte[] systemIdByte = null;
  private byte[] prevSystemIdByte = null;
  private byte[] actionByte = null;
  private byte[] userIdByte = null;
  private byte[] transIdByte = null;
  private byte[] clientByte = null;
  protected byte[] connectionIdByte = null;
  /**
   * Defaults to 2, so getData writes a system type record even for a passport built with the
   * no-argument constructor.
   */
  private int systemType = 2;
  private byte[] rootContextIdByte = null;
  private int version = 0;
  /**
   * Raw list of DSRPassportApplVarPart objects in insertion order; getBytesVarItems writes them in
   * this order.
   */
  private ArrayList varItems = new ArrayList();
  /**
   * Sum of getLength over every item in varItems; getBytesVarItems allocates exactly this many
   * bytes.
   */
  private int varItemsLength = 0;
  private int varItemsCount = 0;

  public DSRPassport()
  {
  }

  /**
   * Strings are encoded with the platform default charset and then truncated by setByFields; the
   * String caches stay null until a getter decodes the stored bytes.
   */
  public DSRPassport(int version, int traceFlag, String systemId, int serviceType, String userId, String action, int actionType, String prevSystemId, String transId, String client, int systemType, byte[] rootContextId, byte[] connectionId, int connectionCounter)
  {
    setByFields(version, traceFlag, systemId != null ? systemId.getBytes() : null, serviceType, userId != null ? userId.getBytes() : null, action != null ? action.getBytes() : null, actionType, prevSystemId != null ? prevSystemId.getBytes() : null, transId != null ? transId.getBytes() : null, client != null ? client.getBytes() : null, systemType, rootContextId, connectionId, connectionCounter);
  }

  public DSRPassport(int version, int traceFlag, byte[] systemId, int serviceType, byte[] userId, byte[] action, int actionType, byte[] prevSystemId, byte[] transId, byte[] client, int systemType, byte[] rootContextId, byte[] connectionId, int connectionCounter)
  {
    setByFields(version, traceFlag, systemId, serviceType, userId, action, actionType, prevSystemId, transId, client, systemType, rootContextId, connectionId, connectionCounter);
  }

  /**
   * Parses one item starting at pointer: 2-byte applId, 2-byte varPartId, 1-byte type, 2-byte
   * length, then the payload, and returns the position just after the item so setVarItems can
   * chain calls.
   */
  private int setVarItem(byte[] data, int pointer)
  {
    int pos = pointer;

    int applId = ConvertHelper.twoByte2Int(data, pos);
    pos += 2;
    int varPartId = ConvertHelper.twoByte2Int(data, pos);
    pos += 2;
    int type = ConvertHelper.oneByte2Int(data, pos);
    pos++;
    int length = ConvertHelper.twoByte2Int(data, pos);
    pos += 2;

    // An integer item (type 2) always reads 4 value bytes and ignores the length field.
    if (type == 2) {
      int value = ConvertHelper.fourByte2Int(data, pos);
      pos += 4;
      addVarItemInteger(applId, varPartId, value);
    } else {
      // The length field counts the 7 header bytes, so a string item with length 12 has 5 payload
      // bytes and the method returns pointer + 12.
      length -= 7;
      byte[] byteArray = new byte[length];
      System.arraycopy(data, pos, byteArray, 0, length);
      if (type == 1)
        addVarItemBytes(applId, varPartId, byteArray);
      else if (type == 4)
        addVarItemString(applId, varPartId, new String(byteArray));
      else if (type == 3)
        addVarItemGUID(applId, varPartId, byteArray);
      // The position advances by the payload length even for a type other than 1, 3 or 4, so such
      // an item is skipped without being added and parsing of later items stays aligned.
      pos += length;
    }

    return pos;
  }

  @Override
  public void addSATToTraceFlag()
  {
  }

  /**
   * Appends without checking for an existing (applId, varPartId) pair, so duplicates are kept and
   * getItem returns the first one.
   */
  @Override
  public void addVarItemBytes(int applId, int varPartId, byte[] value)
  {
    DSRPassportApplVarPart varItem = new DSRPassportApplVarPart(applId, varPartId, value);

    this.varItems.add(varItem);

    this.varItemsLength += varItem.getLength();

    this.varItemsCount += 1;
  }

  @Override
  public void addVarItemGUID(int applId, int varPartId, byte[] value)
  {
    DSRPassportApplVarPart varItem = null;

    // A GUID keeps at most its first 16 bytes; a shorter array is used as given.
    if (value.length > 16) {
      byte[] newValue = new byte[16];
      System.arraycopy(value, 0, newValue, 0, 16);
      varItem = new DSRPassportApplVarPart(applId, varPartId, newValue);
    }
    else {
      varItem = new DSRPassportApplVarPart(applId, varPartId, value);
    }
    // Type 3 is the code that setVarItem routes to addVarItemGUID when items are parsed back.
    varItem.setType(3);

    this.varItems.add(varItem);

    this.varItemsLength += varItem.getLength();

    this.varItemsCount += 1;
  }

  @Override
  public void addVarItemInteger(int applId, int varPartId, int value)
  {
    DSRPassportApplVarPart varItem = new DSRPassportApplVarPart(applId, varPartId, value);

    this.varItems.add(varItem);

    this.varItemsLength += varItem.getLength();

    this.varItemsCount += 1;
  }

  @Override
  public void addVarItemString(int applId, int varPartId, String value)
  {
    DSRPassportApplVarPart varItem = new DSRPassportApplVarPart(applId, varPartId, value);

    this.varItems.add(varItem);

    this.varItemsLength += varItem.getLength();

    this.varItemsCount += 1;
  }

  @Override
  public void clear()
  {
  }

  /**
   * Returns the cached String if set, otherwise decodes actionByte with the default charset;
   * returns null when both are null.
   */
  @Override
  public String getAction()
  {
    if (this.action != null)
      return this.action;
    if (this.actionByte != null) {
      this.action = new String(this.actionByte);
    }
    return this.action;
  }

  public byte[] getActionBytes()
  {
    return this.actionByte;
  }

  @Override
  public int getActionType()
  {
    return this.actionType;
  }

  /**
   * Concatenates each item's getByteArray output in list order; the copy assumes each buffer's
   * length equals the getLength value that was added to varItemsLength when the item was appended.
   */
  public byte[] getBytesVarItems()
  {
    int count = this.varItems.size();

    byte[] retVal = new byte[this.varItemsLength];

    int iCnt = 0;
    for (int i = 0; i < count; i++) {
      byte[] buffer = ((DSRPassportApplVarPart)this.varItems.get(i)).getByteArray();
      System.arraycopy(buffer, 0, retVal, iCnt, buffer.length);
      iCnt += buffer.length;
    }

    return retVal;
  }

  @Override
  public String getClientNumber()
  {
    // The decoded client is cached, so a later change to clientByte is seen only after
    // setClientBytesInternal resets this cache.
    if ((this.client == null) && (this.clientByte != null)) {
      this.client = new String(this.clientByte);
    }
    return this.client;
  }

  public byte[] getClientNumberBytes()
  {
    return this.clientByte;
  }

  @Override
  public String getCompName()
  {
    if (this.systemId != null)
      return this.systemId;
    if ((this.systemId == null) && (this.systemIdByte != null)) {
      this.systemId = new String(this.systemIdByte);
    }
    return this.systemId;
  }

  @Override
  public int getConnectionCounter()
  {
    return this.connectionCounter;
  }

  @Override
  public byte[] getConnectionIdBytes()
  {
    return this.connectionIdByte;
  }

  @Override
  public String getConnectionIdHex()
  {
    // The hex form is computed once and cached; setConnectionIdBytesInternal clears the cache so
    // the next call recomputes it.
    if ((this.connectionId == null) && (this.connectionIdByte != null)) {
      this.connectionId = ConvertHelper.byteArrayToHex(this.connectionIdByte);
    }
    return this.connectionId;
  }

  /**
   * Writes the header and one record per set field starting at offset and returns the number of
   * bytes written, header included, or 0 if any exception occurs, in which case data may already
   * be partly written.
   */
  public int getData(byte[] data, int offset)
  {
    int forReturn = 0;

    int pointer = offset;

    int iLength = 0;

    // The magic number fills the first 4 header bytes; bytes 4 and 5 are left until the record
    // length is known.
    int wMagicNumber = 234565432;
    try {
      DSRConvert.int2FourByte(wMagicNumber, data, pointer);
      pointer += headerLength;

      // Integer records take 6 bytes: tag, a 0 marker, then the 4-byte value; a field equal to 0
      // is left out entirely.
      if (this.traceFlag != 0)
      {
        data[pointer] = 26;
        pointer++;
        data[pointer] = 0;
        pointer++;
        DSRConvert.int2FourByte(this.traceFlag, data, pointer);
        pointer += 4;
      }
      if (this.serviceType != 0)
      {
        data[pointer] = 11;
        pointer++;
        data[pointer] = 0;
        pointer++;
        DSRConvert.int2FourByte(this.serviceType, data, pointer);
        pointer += 4;
      }
      if (this.actionType != 0)
      {
        data[pointer] = 1;
        pointer++;
        data[pointer] = 0;
        pointer++;
        DSRConvert.int2FourByte(this.actionType, data, pointer);
        pointer += 4;
      }
      if (this.connectionCounter != 0)
      {
        data[pointer] = 34;
        pointer++;
        data[pointer] = 0;
        pointer++;
        DSRConvert.int2FourByte(this.connectionCounter, data, pointer);
        pointer += 4;
      }
      if (this.systemType != 0)
      {
        data[pointer] = 38;
        pointer++;
        data[pointer] = 0;
        pointer++;
        DSRConvert.int2FourByte(this.systemType, data, pointer);
        pointer += 4;
      }

      // Byte-array records are tag, a 2 marker, a 2-byte length and the raw bytes; a null array is
      // left out.
      if (this.systemIdByte != null)
      {
        data[pointer] = 17;
        pointer++;
        data[pointer] = 2;
        pointer++;

        iLength = this.systemIdByte.length;

        DSRConvert.int2TwoByte(iLength, data, pointer);
        pointer += 2;

        System.arraycopy(this.systemIdByte, 0, data, pointer, iLength);
        pointer += iLength;
      }

      if (this.prevSystemIdByte != null)
      {
        data[pointer] = 27;
        pointer++;
        data[pointer] = 2;
        pointer++;

        iLength = this.prevSystemIdByte.length;
        DSRConvert.int2TwoByte(iLength, data, pointer);
        pointer += 2;

        System.arraycopy(this.prevSystemIdByte, 0, data, pointer, iLength);
        pointer += iLength;
      }

      if (this.actionByte != null)
      {
        data[pointer] = 0;
        pointer++;
        data[pointer] = 2;
        pointer++;

        iLength = this.actionByte.length;
        DSRConvert.int2TwoByte(iLength, data, pointer);
        pointer += 2;

        System.arraycopy(this.actionByte, 0, data, pointer, iLength);
        pointer += iLength;
      }

      if (this.userIdByte != null)
      {
        data[pointer] = 14;
        pointer++;
        data[pointer] = 2;
        pointer++;

        iLength = this.userIdByte.length;
        DSRConvert.int2TwoByte(iLength, data, pointer);
        pointer += 2;

        System.arraycopy(this.userIdByte, 0, data, pointer, iLength);
        pointer += iLength;
      }

      if (this.transIdByte != null)
      {
        data[pointer] = 13;
        pointer++;
        data[pointer] = 2;
        pointer++;

        iLength = this.transIdByte.length;
        DSRConvert.int2TwoByte(iLength, data, pointer);
        pointer += 2;

        System.arraycopy(this.transIdByte, 0, data, pointer, iLength);
        pointer += iLength;
      }
      if (this.clientByte != null)
      {
        data[pointer] = 33;
        pointer++;
        data[pointer] = 2;
        pointer++;

        iLength = this.clientByte.length;
        DSRConvert.int2TwoByte(iLength, data, pointer);
        pointer += 2;

        System.arraycopy(this.clientByte, 0, data, pointer, iLength);
        pointer += iLength;
      }
      if (this.connectionIdByte != null)
      {
        data[pointer] = 35;
        pointer++;
        data[pointer] = 2;
        pointer++;

        iLength = this.connectionIdByte.length;
        DSRConvert.int2TwoByte(iLength, data, pointer);
        pointer += 2;

        System.arraycopy(this.connectionIdByte, 0, data, pointer, iLength);
        pointer += iLength;
      }
      if (this.rootContextIdByte != null)
      {
        data[pointer] = 39;
        pointer++;
        data[pointer] = 2;
        pointer++;

        iLength = this.rootContextIdByte.length;
        DSRConvert.int2TwoByte(iLength, data, pointer);
        pointer += 2;

        System.arraycopy(this.rootContextIdByte, 0, data, pointer, iLength);
        pointer += iLength;
      }

      // Example: a passport with only systemType 2 and a 3-byte systemId gives 6 + 6 + (4 + 3) =
      // 19, which is written at offset + 4.
      int retVal = pointer - offset;

      DSRConvert.int2TwoByte(retVal, data, offset + 4);

      forReturn = retVal;
    }
    catch (Exception ex)
    {
    }

    return forReturn;
  }

  /**
   * Linear search that returns the first item matching both ids, or null if none matches.
   */
  public DSRPassportApplVarPart getItem(int applId, int varPartId)
  {
    for (int i = 0; i < this.varItems.size(); i++) {
      DSRPassportApplVarPart tmp = (DSRPassportApplVarPart)this.varItems.get(i);
      if ((tmp.getApplId() == applId) && (tmp.getKey() == varPartId)) {
        return tmp;
      }
    }

    return null;
  }

  @Override
  public byte[] getNetPassport()
  {
    return EncodeDecode.encodeBytePassport(this);
  }

  public byte[] getNetPassport(byte[] data, int offset)
  {
    return EncodeDecode.encodeBytePassport(this, data, offset);
  }

  /**
   * Same header layout as getData but with a different magic number and a single record, tag 36
   * with marker 3, holding the output of EncodeDecode.encodeBytePassport; the record is omitted if
   * that output is null.
   */
  public int getPassportArrayData(byte[] data, int offset)
  {
    int forReturn = 0;

    int pointer = offset;

    int iLength = 0;

    int wMagicNumber = 567898765;
    try {
      DSRConvert.int2FourByte(wMagicNumber, data, pointer);
      pointer += headerLength;

      byte[] tmpPppArray = EncodeDecode.encodeBytePassport(this);
      if (tmpPppArray != null)
      {
        data[pointer] = 36;
        pointer++;
        data[pointer] = 3;
        pointer++;

        iLength = tmpPppArray.length;
        DSRConvert.int2TwoByte(iLength, data, pointer);
        pointer += 2;

        System.arraycopy(tmpPppArray, 0, data, pointer, iLength);
        pointer += iLength;
      }

      // Returns header plus record size, or 0 if an exception occurred while writing.
      int iRetVal = pointer - offset;

      DSRConvert.int2TwoByte(iRetVal, data, offset + 4);

      forReturn = iRetVal;
    }
    catch (Exception ex)
    {
    }

    return forReturn;
  }

  public int getPassportVersion()
  {
    return this.version;
  }

  @Override
  public String getPrevCompName()
  {
    // Same lazy decoding as getCompName: the cached String wins over prevSystemIdByte once set.
    if (this.prevSystemId != null)
      return this.prevSystemId;
    if ((this.prevSystemId == null) && (this.prevSystemIdByte != null)) {
      this.prevSystemId = new String(this.prevSystemIdByte);
    }
    return this.prevSystemId;
  }

  public byte[] getPrevSystemIdBytes()
  {
    return this.prevSystemIdByte;
  }

  @Override
  public byte[] getRootContextIdBytes()
  {
    return this.rootContextIdByte;
  }

  @Override
  public String getRootContextIdHex()
  {
    if ((this.rootContextId == null) && (this.rootContextIdByte != null)) {
      this.rootContextId = ConvertHelper.byteArrayToHex(this.rootContextIdByte);
    }
    return this.rootContextId;
  }

  @Override
  public int getService()
  {
    return this.serviceType;
  }

  public byte[] getSystemIdBytes()
  {
    return this.systemIdByte;
  }

  @Override
  public int getSystemType()
  {
    return this.systemType;
  }

  @Override
  public int getTraceFlag()
  {
    return this.traceFlag;
  }

  @Override
  public String getTransId()
  {
    if ((this.transId == null) && (this.transIdByte != null)) {
      // Decodes the full transIdByte array with the default charset and caches the result.
      this.transId = new String(this.transIdByte, 0, this.transIdByte.length);
    }
    return this.transId;
  }

  public byte[] getTransIdBytes()
  {
    return this.transIdByte;
  }

  @Override
  public String getUserId()
  {
    if (this.userId != null)
      return this.userId;
    if (this.userIdByte != null) {
      this.userId = new String(this.userIdByte);
    }
    return this.userId;
  }

  public byte[] getUserIdBytes()
  {
    return this.userIdByte;
  }

  /**
   * Builds a new array on each call, but the item objects in it are the ones held in varItems.
   */
  public DSRPassportApplVarPart[] getVarItems()
  {
    DSRPassportApplVarPart[] forReturn = new DSRPassportApplVarPart[this.varItems.size()];
    return (DSRPassportApplVarPart[])this.varItems.toArray(forReturn);
  }

  public int getVarItemsCount()
  {
    return this.varItemsCount;
  }

  public int getVarItemsLength()
  {
    return this.varItemsLength;
  }

  /**
   * Always false, whatever bits traceFlag holds.
   */
  @Override
  public boolean isSATSetInTraceFlag()
  {
    return false;
  }

  @Override
  public boolean isValid()
  {
    return true;
  }

  @Override
  public void removeSATFromFraceFlag()
  {
  }

  /**
   * Returns false and leaves the action unchanged; setActionInternal is the method that stores a
   * value.
   */
  @Override
  public boolean setAction(String value)
  {
    return false;
  }

  /**
   * Only the String cache changes: getAction returns this value from then on, while actionByte,
   * which getData writes, keeps its old content.
   */
  public void setActionInternal(String value)
  {
    this.action = value;
  }

  @Override
  public void setActionType(int value)
  {
  }

  public void setActionTypeInternal(int value)
  {
    this.actionType = value;
  }

  /**
   * Copies each non-null array into a new array cut to a maximum length: 32 bytes for systemId,
   * userId, prevSystemId and transId, 40 for action, 3 for client and 16 for rootContextId and
   * connectionId. A 40-byte systemId, for example, keeps its first 32 bytes. A null argument
   * leaves the existing array as it was, and the String caches are not reset.
   */
  public void setByFields(int version, int traceFlag, byte[] systemId, int serviceType, byte[] userId, byte[] action, int actionType, byte[] prevSystemId, byte[] transId, byte[] client, int systemType, byte[] rootContextId, byte[] connectionId, int connectionCounter)
  {
    this.version = version;

    this.traceFlag = traceFlag;

    if (systemId != null) {
      int length = systemId.length;
      if (length > 32) length = 32;
      this.systemIdByte = new byte[length];
      System.arraycopy(systemId, 0, this.systemIdByte, 0, length);
    }
    this.serviceType = serviceType;

    if (userId != null) {
      int length = userId.length;
      if (length > 32) length = 32;
      this.userIdByte = new byte[length];
      System.arraycopy(userId, 0, this.userIdByte, 0, length);
    }
    if (action != null) {
      int length = action.length;
      if (length > 40) length = 40;
      this.actionByte = new byte[length];
      System.arraycopy(action, 0, this.actionByte, 0, length);
    }
    this.actionType = actionType;

    if (prevSystemId != null) {
      int length = prevSystemId.length;
      if (length > 32) length = 32;
      this.prevSystemIdByte = new byte[length];
      System.arraycopy(prevSystemId, 0, this.prevSystemIdByte, 0, length);
    }

    if (transId != null) {
      int length = transId.length;
      if (length > 32) length = 32;
      this.transIdByte = new byte[length];
      System.arraycopy(transId, 0, this.transIdByte, 0, length);
    }
    if (client != null) {
      int length = client.length;
      if (length > 3) length = 3;
      this.clientByte = new byte[length];
      System.arraycopy(client, 0, this.clientByte, 0, length);
    }
    this.systemType = systemType;

    if (rootContextId != null) {
      int length = rootContextId.length;
      if (length > 16) length = 16;
      this.rootContextIdByte = new byte[length];
      System.arraycopy(rootContextId, 0, this.rootContextIdByte, 0, length);
    }
    if (connectionId != null) {
      int length = connectionId.length;
      if (length > 16) length = 16;
      this.connectionIdByte = new byte[length];
      System.arraycopy(connectionId, 0, this.connectionIdByte, 0, length);
    }
    this.connectionCounter = connectionCounter;
  }

  @Override
  public boolean setByNetPassport(byte[] data)
  {
    return false;
  }

  @Override
  public void setByPassport(DsrIPassport value)
  {
  }

  /**
   * value must be non-null because its length is read first; at most 3 bytes are kept and the
   * String cache is cleared so getClientNumber decodes again.
   */
  public void setClientBytesInternal(byte[] value)
  {
    int length = value.length;
    if (length > 3) length = 3;
    this.clientByte = new byte[length];
    System.arraycopy(value, 0, this.clientByte, 0, length);
    this.client = null;
  }

  @Override
  public boolean setCompName(String value)
  {
    return false;
  }

  @Override
  public void setConnectionCounter(int value)
  {
  }

  public void setConnectionCounterInternal(int value)
  {
    this.connectionCounter = value;
  }

  @Override
  public void setConnectionIdBytes(byte[] value)
  {
  }

  /**
   * Keeps at most 16 bytes and clears the hex cache so getConnectionIdHex rebuilds it.
   */
  public void setConnectionIdBytesInternal(byte[] value)
  {
    int length = value.length;
    if (length > 16) length = 16;
    this.connectionIdByte = new byte[length];
    System.arraycopy(value, 0, this.connectionIdByte, 0, length);
    this.connectionId = null;
  }

  /**
   * Copies another passport's fields with version forced to 3; connectionId is passed as null,
   * which setByFields treats as no change, so this passport keeps its own connection id while its
   * counter becomes 0.
   */
  public void setPassport(DSRPassport value)
  {
    setByFields(3, value.getTraceFlag(), value.getSystemIdBytes(), value.getService(), value.getUserIdBytes(), value.getActionBytes(), value.getActionType(), value.getPrevSystemIdBytes(), value.getTransIdBytes(), value.getClientNumberBytes(), value.getSystemType(), value.getRootContextIdBytes(), null, 0);

    // Variable items are copied by serializing the source's items and parsing them back, and they
    // are appended to any items this passport already holds.
    if (value.getVarItemsCount() != 0)
    {
      byte[] tmpVarItems = value.getBytesVarItems();

      setVarItems(value.getVarItemsCount(), tmpVarItems);
    }
  }

  @Override
  public boolean setPrevCompName(String value)
  {
    return false;
  }

  public void setPrevSystemIdInternal(String value)
  {
    this.prevSystemId = value;
  }

  /**
   * Keeps at most 16 bytes and clears the hex cache so getRootContextIdHex rebuilds it.
   */
  public void setRootContextIdBytesInternal(byte[] value)
  {
    int length = value.length;
    if (length > 16) length = 16;
    this.rootContextIdByte = new byte[length];
    System.arraycopy(value, 0, this.rootContextIdByte, 0, length);
    this.rootContextId = null;
  }

  @Override
  public void setService(int value)
  {
  }

  public void setServiceTypeInternal(int value)
  {
    this.serviceType = value;
  }

  public void setSystemIdInternal(String value)
  {
    this.systemId = value;
  }

  public void setSystemTypeInternal(int value)
  {
    this.systemType = value;
  }

  /**
   * Unlike most of the other interface setters here, this one stores the value, the same as
   * setTraceFlagInternal.
   */
  @Override
  public void setTraceFlag(int value)
  {
    this.traceFlag = value;
  }

  public void setTraceFlagInternal(int value)
  {
    this.traceFlag = value;
  }

  /**
   * Returns true without changing the transaction id; setTransIdInternal and
   * setTransIdBytesInternal are the methods that store it.
   */
  @Override
  public boolean setTransId(String value)
  {
    return true;
  }

  public void setTransIdBytesInternal(byte[] value)
  {
    int length = value.length;
    if (length > 32) length = 32;
    this.transIdByte = new byte[length];
    System.arraycopy(value, 0, this.transIdByte, 0, length);
    this.transId = null;
  }

  /**
   * The cut-off comes from the String's character count, capped at 32, and that many bytes are
   * copied from its default-charset encoding; the cache keeps the full String while transIdByte
   * holds at most 32 bytes, and a null value leaves both unchanged.
   */
  public void setTransIdInternal(String value)
  {
    if (value != null) {
      int length = value.length();
      if (length > 32) length = 32;
      this.transId = value;
      this.transIdByte = new byte[length];
      System.arraycopy(value.getBytes(), 0, this.transIdByte, 0, length);
    }
  }

  @Override
  public boolean setUserId(String value)
  {
    return false;
  }

  public void setUserIdInternal(String value)
  {
    this.userId = value;
  }

  /**
   * length is the number of items, not bytes: parsing starts at position 0 and each setVarItem
   * call returns where the next item begins.
   */
  public void setVarItems(int length, byte[] data)
  {
    int pos = 0;

    for (int i = 0; i < length; i++)
      pos = setVarItem(data, pos);
  }

  public void setVesrionInternal(int value)
  {
    this.version = value;
  }
}
