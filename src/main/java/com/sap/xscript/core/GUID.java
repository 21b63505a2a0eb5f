/*
 * Wraps a 16-byte identifier, made either from given bytes, from hex-digit text with optional
 * dashes, or from secure random bytes stamped with the version 4 and variant bits. It renders as
 * 32 plain hex digits or as the 36-character dashed form.
 */
package com.sap.xscript.core;

import java.security.SecureRandom;

/**
 * Provides GUID (global unique identifier) generation and conversion functions.
 */
public class GUID
{
    private byte[] bytes;
    /**
     * One shared generator, seeded once with 16 bytes from getSeed, serves every newRandom call.
     */
    private static final SecureRandom _random = new SecureRandom(SecureRandom.getSeed(16));
    
    private GUID()
    {

    }
    
    private static GUID _new1(byte[] bytes)
    {
        GUID instance = new GUID();
        instance.setBytes(bytes);
        return instance;
    }    
    
    public static GUID fromBinary(byte[] bytes)
    {
        return _new1(bytes);
    }
    
    public static GUID fromString(String value)
    {
        // Dashes are stripped first, so both the 32- and 36-character forms parse to the same
        // bytes.
        return GUID.fromBinary(Base16Binary.parse((StringFunction.replaceAll(value, "-", ""))));
    }
    
    private byte[] getBytes()
    {
        return bytes;
    }
    
    public static GUID newRandom()
    {
        byte[] bytes_ = new byte[16];
        _random.nextBytes(bytes_);
        return GUID.fromBinary(GUID.toVersion4(bytes_));
    }
    
    private void setBytes(byte[] value)
    {
        bytes = value;
    }
    
    private static byte[] toVersion4(byte[] bytes0)
    {
        // Adding 256 makes a negative byte non-negative before masking, e.g. byte -1 becomes 255;
        // 255 & 15 is 15, and | 64 gives 79, so the high nibble becomes 4.
        int sixthByteVersion_ = bytes0[6] + 256;
        int version4FlagByte_ = (sixthByteVersion_ & 15) | 64;
        int eighthByteVariant_ = bytes0[8] + 256;
        // Masking with 63 keeps the low six bits and | 128 sets the top two to binary 10, the RFC
        // 4122 variant.
        int variantFlagByte_ = (eighthByteVariant_ & 63) | 128;

        ByteBuffer byteBuffer_ = new ByteBuffer();
        byteBuffer_.append(bytes0);
        byteBuffer_.set(6, (byte)version4FlagByte_);
        byteBuffer_.set(8, (byte)variantFlagByte_);

        byte[] bytes1_ = byteBuffer_.toBinary();
        return bytes1_;
    }
    
    public byte[] toBinary()
    {
        // The stored array itself is returned, so changes to it change this identifier.
        return bytes;
    }
    
    public String toString32()
    {
        byte[] bytes_ = getBytes();
        return Base16Binary.format(bytes_);
    }
    
    public String toString36()
    {
        String string32_ = toString32();

        // Splits the 32 hex digits into groups of 8, 4, 4, 4 and 12; this needs exactly 16 bytes.
        String part1_ = StringFunction.substring(string32_, 0, 8);
        String part2_ = StringFunction.substring(string32_, 8, 12);
        String part3_ = StringFunction.substring(string32_, 12, 16);
        String part4_ = StringFunction.substring(string32_, 16, 20);
        String part5_ = StringFunction.substring(string32_, 20, 32);

        return CharBuffer.append9(part1_, "-", part2_, "-", part3_, "-", part4_, "-", part5_);
    }
        
}
