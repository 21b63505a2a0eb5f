/*
 * Gives the vault classes static helpers to convert between UTF-8 strings and bytes, and between
 * bytes and lowercase hex. It also supplies a 16-byte IV of zeros, a fixed check value, a SHA-256
 * hex digest and a nested holder of policy settings. VaultSession encrypts each key name with
 * AES/CFB under the zero IV, hex-encodes the result and uses it as the row key. It decrypts the
 * stored check blob and compares it to checkValue to test a key. Loading the class first logs
 * component version info.
 */
package com.sybase.persistence;

import android.util.Log;

import com.sap.smp.client.version.datavaultlib.ComponentVersion;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class VaultEncoding {

  static {
    // Static initializers run once when the class loads, so this logs once per process.
    Log.i("com.sybase.persistence.DataVault", ComponentVersion.getAllInfo());
  }

  /**
   * The IV is 16 bytes, which is the AES block size. A fixed IV makes the same name under the same
   * key always encrypt to the same hex. VaultSession relies on this to find config rows again by
   * re-encrypting names such as RetryCount.
   */
  protected static final byte[] zeroIv = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
  
  /**
   * A decrypted check blob that equals these bytes exactly means the key is correct.
   */
  protected static final byte[] checkValue;
  static {
    byte[] bytes;
    try {
      bytes = "{32106045-CE45-4c9f-A0D4-DB645755D697}".getBytes("UTF-8");
    } catch ( UnsupportedEncodingException e ) {
      // An unchecked exception thrown from a static initializer reaches callers as
      // ExceptionInInitializerError.
      throw new DataVaultException("Error during initializing password check value",DataVaultException.UNKNOWN, e);
    }
    checkValue = bytes;
  }

  /**
   * A null input returns null rather than throwing, unlike bytesToHex.
   */
  protected static String bytesToString(byte[] data) {
    if (data == null) {
      return null;
    }
    String s;
    try {
      s = new String(data,"UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new DataVaultException(e.toString(),DataVaultException.CONVERSION_ERROR,e);
    }	    
    return s;
  }


  /**
   * A null input returns null. Multi-byte characters expand, for example "é" becomes two bytes.
   */
  protected static byte[] stringToBytes(String s) {
    if (s == null) {
      return null;
    }
    byte[] bytes;
    try {
      bytes = s.getBytes("UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new DataVaultException(e.toString(),DataVaultException.CONVERSION_ERROR,e);
    }
    return bytes;
  }

  /**
   * A null input throws INVALID_ARG. Each byte becomes two digits, so {0x0F, (byte)0xA0} gives
   * "0fa0".
   */
  protected static String bytesToHex(byte [] data) {
    if( null == data  ){
      throw new DataVaultException("Invalid parameter",DataVaultException.INVALID_ARG);
    }

    final char[] digits={ '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    int numBytes = data.length;
    StringBuffer buf = new StringBuffer(numBytes * 2);
    for (int i = 0; i < numBytes; ++i) {
      // Masking turns a negative byte into the range 0..255, so -96 becomes 160 and is written as
      // "a0". Without it, v>>4 would be a negative index.
      int v = data[i]&0xFF;
      buf.append(digits[v>>4]);     /* high digit */
      buf.append(digits[v&0xF]);    /* low digit */
    }
    return buf.toString();
  }

  /**
   * Accepts upper or lower case, so "0fa0" gives two bytes. On odd length, charAt(i+1) throws on
   * the last pair. A non-hex pair makes parseInt throw NumberFormatException.
   */
  protected static byte[] hexToBytes(String hex){
    if( null == hex  ){
      throw new DataVaultException("Invalid parameter",DataVaultException.INVALID_ARG);
    }

    int bufLen = hex.length();
    byte [] data = new byte[bufLen/2];

    StringBuffer buf = new StringBuffer(2);
    buf.setLength(2);

    for( int i=0; i < bufLen; i+=2){
      buf.setCharAt(0, hex.charAt(i) );
      buf.setCharAt(1, hex.charAt(i+1) );

      Integer v = Integer.parseInt(buf.toString(),16);

      // The cast keeps the low 8 bits, so "a0" (160) is stored as -96.
      byte b = (byte)v.intValue();

      data[i/2] = b;
    }

    return data;
  }

  protected static byte[] decodeHex(String data) {
    return hexToBytes(data);
  }

  protected static String encodeHex(byte[] data) {
    return bytesToHex(data);
  }

  /**
   * This is an instance method, unlike the other helpers. The 32-byte digest becomes 64 hex
   * characters.
   */
  protected String sha256Hex(byte[] data) throws NoSuchAlgorithmException {
    MessageDigest digest = MessageDigest.getInstance("SHA-256");
    digest.update(data);
    byte[] aSHA = digest.digest();
    return bytesToHex(aSHA);
  }
  
  /**
   * Mutable settings holder whose setters store values without range checks. By default the
   * default password is allowed, and every other field is zero or false.
   */
  static public class VaultPolicy {

    
    private boolean defaultPasswordAllowed = true;
    private int minLength = 0;
    private boolean digitRequired = false;
    private boolean upperRequired = false;
    private boolean lowerRequired = false;
    private boolean specialRequired = false;


    
    
    
    private int expirationDays    = 0;
    private int minUniqueChars  = 0;
    private int lockTimeout = 0;
    private int retryLimit = 0;
    
    
    public void setMinLength(int minLength) {
      this.minLength = minLength;
    }


    public void setDefaultPasswordAllowed(boolean defaultPasswordAllowed) {
      this.defaultPasswordAllowed = defaultPasswordAllowed;
    }

    public boolean isDefaultPasswordAllowed() {
      return defaultPasswordAllowed;
    }

    public int getMinLength() {
      return minLength;
    }

    public void setExpirationDays(int expirationDays) {
      this.expirationDays = expirationDays;
    }

    public void setDigitRequired(boolean digitRequired) {
      this.digitRequired = digitRequired;
    }

    public void setMinUniqueChars(int minUniqueChars) {
      this.minUniqueChars = minUniqueChars;
    }

    public void setUpperRequired(boolean upperRequired) {
      this.upperRequired = upperRequired;
    }

    public boolean isDigitRequired() {
      return digitRequired;
    }

    public void setLockTimeout(int lockTimeout) {
      this.lockTimeout = lockTimeout;
    }

    public void setLowerRequired(boolean lowerRequired) {
      this.lowerRequired = lowerRequired;
    }

    public boolean isUpperRequired() {
      return upperRequired;
    }

    public void setRetryLimit(int retryLimit) {
      this.retryLimit = retryLimit;
    }

    public void setSpecialRequired(boolean specialRequired) {
      this.specialRequired = specialRequired;
    }

    public boolean isLowerRequired() {
      return lowerRequired;
    }

    public boolean isSpecialRequired() {
      return specialRequired;
    }

    public int getExpirationDays() {
      return expirationDays;
    }

    public int getMinUniqueChars() {
      return minUniqueChars;
    }

    public int getLockTimeout() {
      return lockTimeout;
    }

    public int getRetryLimit() {
      return retryLimit;
    }
  };
}
