package com.sybase.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class VaultSession {

  private static Context context   = null;

  private static final Cipher cipher;
  private static final MessageDigest digest;
  private static Object lock = new Object();

  static {
    try {
      cipher = Cipher.getInstance("AES/CFB/NoPadding");
      digest = MessageDigest.getInstance("SHA-256");
    } catch ( Exception e ) {
      throw new ExceptionInInitializerError(e);
    }
  }

  private byte[] encryptedCheck = null;
  private String vaultId = null;
  private SecretKey credentialKey = null;
  private SecretKey configKey = null;
  private boolean usingDefaultCredentials =false;

  VaultSession(final String _vaultId) {
    if ((_vaultId == null) || (_vaultId.length() == 0)) {
      throw new DataVaultException( "Invalid parameter", DataVaultException.INVALID_ARG);
    }

    synchronized (lock) {
      requireContext();
      vaultId = _vaultId;

      final char[] configPass = (_vaultId + "{DDB45DB3-2637-4dd1-9031-00113148FE44}").toCharArray();
      final char[] configSalt = "{C33149A9-AF63-4ba9-838B-4D2AB4775BAA}".toCharArray();

      configKey = deriveKey(configPass, configSalt, _vaultId);

      // retrieve the encrypted checkValue
      encryptedCheck = loadConfigBlob(
          "DATA_VAULT",
          VaultEncoding.encodeHex(encrypt(VaultEncoding.stringToBytes("CheckValue"), configKey)));

      // If the encrypted check is not found in the database, this means there is no such vault
      if( encryptedCheck == null ) {
        throw new DataVaultException("Vault does not exist",DataVaultException.DOES_NOT_EXIST);
      }
    }
  }

  private static char[] passwordSeedA(String vaultId) {
    return ("!j2H^K)y3i&L5h@6#" + vaultId).toCharArray();
  }

  private static char[] passwordSeedB(String vaultId) {
    return ("*9yG4n#(2nXY$-3o" + vaultId).toCharArray();
  }

  private void storeRetryCount(int count) {
    storeConfigLong( "RetryCount", count, configKey );
  }

  private void storeLastUnlockTime() {
    long time = (new Date()).getTime();
    storeConfigLong( "LastUnlockTime", time, credentialKey );
  }

  static void setContext(Context cont) {
    if (cont == null) {
      throw new DataVaultException("Invalid parameter",DataVaultException.INVALID_ARG);
    }

    synchronized (lock) {
      context = cont;
    }
  }

  static void deleteVault(final String vaultId) {
    if (vaultId == null) {
      throw new DataVaultException("Invalid parameter",DataVaultException.INVALID_ARG);
    }

    synchronized (lock) {
      requireContext();		  

      SQLiteDatabase database = VaultDatabaseHelper.getInstance(context).getDatabase();
      String []aStringArr = { vaultId };
      database.delete("DATA_VAULT", "vault_id = ?", aStringArr);
    }
  }

  // -----------------------------------------------------------------------------------
  // Credentials Management
  // -----------------------------------------------------------------------------------

  private static SecretKeySpec deriveKey(
      final char[] key,
      final char[] salt,
      final String vaultId) {
    char[] key_seed = key;
    if( key_seed == null || key_seed.length == 0 ) {
      key_seed = passwordSeedA(vaultId);
    }
    char[] salt_seed = salt;
    if( salt_seed == null || salt_seed.length == 0 ) {
      salt_seed = passwordSeedB(vaultId);
    }
    digest.reset();
    byte[] byteBuffer = toUtf8Bytes(key_seed);
    digest.update(byteBuffer);
    digest.update( toUtf8Bytes(salt_seed) );
    byte[] aSHAc = digest.digest();
    return new SecretKeySpec(aSHAc, "AES");
  }

  void lockVault() {
    checkVaultExists();
    synchronized (lock) {
      credentialKey = null;
    }
  }

  void unlock(final char[] key, final char[] salt, final boolean currentPolicy) {
    checkVaultExists();
    synchronized (lock) {
      credentialKey = deriveKey(key, salt, vaultId);
      usingDefaultCredentials = (key == null);

      // Check the credential key
      if (!verifyKey(credentialKey)) {
        credentialKey = null;

        int retryLimit = (int) loadConfigLong( "RetryLimit", 0, configKey );
        int count = loadRetryCount();
        count++;

        if( retryLimit > 0 && count > retryLimit ) {

          // delete the vault
          DataVault.deleteVault(vaultId);
        }
        else {
          // update the retry
          storeRetryCount(count);
        }

        throw new DataVaultException("Invalid Credentials", DataVaultException.INVALID_PASSWORD);		  
      }
      else {

        if( currentPolicy) {
          try {
            checkPasswordExpired();
          }
          catch(DataVaultException e) {

            // reset the retry count, valid key
            storeRetryCount( 0 );
            credentialKey = null;

            throw e;
          }
        }

        // reset the retry count, valid key
        storeRetryCount( 0 );
        // store LastUnlockTime
        storeLastUnlockTime();
      }

    }
  }

  // Returns false if the key is missing or wrong
  private boolean verifyKey(final SecretKey key) {
    byte[] decryptedCheck = null;
    try {
      decryptedCheck = decrypt(encryptedCheck,key);
    } catch (DataVaultException ex ) {
      // a failed decryption means the key does not match
    }
    return Arrays.equals(decryptedCheck, VaultEncoding.checkValue);
  }

  boolean revalidate() {
    boolean isLocked = true;

    checkVaultExists();
    synchronized (lock) {
      if (credentialKey != null) {
        if( !verifyKey(credentialKey) ) {
          credentialKey = null;
          throw new DataVaultException("Credentials have changed. Vault is now locked.", DataVaultException.LOCKED);
        }
        else {

          if( isUnlockTimedOut()) {
            lockVault();
          }
          else {
            isLocked = false;
          }
        }
      }
    }

    return isLocked;
  }

  boolean isUnlocked() {
    checkVaultExists();

    synchronized (lock) {
      if (credentialKey != null) {
        return usingDefaultCredentials;
      }
      return verifyKey( deriveKey(null, null, vaultId) );
    }
  }


  // -----------------------------------------------------------------------------------
  // Config Management
  // -----------------------------------------------------------------------------------

  private void checkVaultExists() {
    if( !DataVault.exists(vaultId) ) {
      throw new DataVaultException("Vault deleted",DataVaultException.DOES_NOT_EXIST);
    }
  }

  private int loadRetryCount() {
    return (int)loadConfigLong("RetryCount", 0, configKey);
  }

  int getRetryLimit() {
    return (int) loadConfigLong( "RetryLimit", 0, configKey );
  }

  private byte[] loadConfigBlob(String table, String encryptedKey) {
    synchronized (lock) {
      requireContext();

      Cursor cursor = VaultDatabaseHelper.getInstance(context).getDatabase().query(table,
          new String[] { "item_value" },
          "vault_id = ? and item_key = ? and is_config = 1",
          new String[]{vaultId,encryptedKey},
          null, // no groupBy
          null, // no having
          null); // default sort order
      try {
        if(!cursor.moveToFirst()){
          return null;
        }
        return cursor.getBlob(0);
      } finally {
        cursor.close();
      }
    }
  }

  private void storeConfigLong(String key, long time, SecretKey keySpec) {
    checkVaultExists();

    synchronized (lock) {		  
      String encryptedKey = VaultEncoding.encodeHex(encrypt(VaultEncoding.stringToBytes(key), keySpec));	  
      requireContext();

      VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);

      ContentValues cv = new ContentValues();

      try {
        cv.put("item_value", encrypt(Long.toString(time).getBytes("UTF-8"), keySpec));

      } catch ( UnsupportedEncodingException e ) {
        throw new DataVaultException("Error during config data conversion.", DataVaultException.CONVERSION_ERROR, e);
      }

      int result = helper.getDatabase().update( "DATA_VAULT", cv, "vault_id = ? and item_key = ? and is_config = 1", new String[]{vaultId, encryptedKey});

      if( result == 0 ) {	  

        cv.put("vault_id", vaultId);
        cv.put("item_key", encryptedKey);
        cv.put("is_config", 1);

        helper.getDatabase().insert( "DATA_VAULT", null, cv );
      }
    }
  }


  private long loadConfigLong(String key, long time, SecretKey keySpec) {
    checkVaultExists();

    synchronized (lock) {		  
      if( keySpec != null ) {
        String encryptedKey = VaultEncoding.encodeHex(encrypt(VaultEncoding.stringToBytes(key), keySpec));

        requireContext();

        VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);

        Cursor cursor = helper.getDatabase().query("DATA_VAULT",
            new String[] { "item_value" },
            "vault_id = ? and item_key = ? and is_config = 1",
            new String[]{vaultId,encryptedKey},
            null, // no groupBy
            null, // no having
            null); // default sort order
        try {
          if(cursor.moveToFirst()){

            byte[] byteBuffer = decrypt(cursor.getBlob(0),keySpec);

            if( byteBuffer != null ) {

              try {
                String sDBuffer = new String( byteBuffer, "UTF-8" );
                time = Long.parseLong( sDBuffer );
              } catch (UnsupportedEncodingException e) {
                throw new DataVaultException("Error during config data conversion.", DataVaultException.CONVERSION_ERROR, e);
              }
            }
          }
        } finally {
          cursor.close();
        }
      }

      return time;
    }					  		  
  }

  private boolean isUnlockTimedOut() {
    boolean lockVault = false;
    final int lockTimeout = (int)loadConfigLong("LockTimeout", 0, credentialKey);

    if( lockTimeout > 0 ) {
      final long timeNow = (new Date()).getTime();
      long timeLast = loadConfigLong("LastUnlockTime", 0, credentialKey);

      if( timeLast > timeNow ) {
        // clock has changed
        lockVault();
        return true;
      }
      else {	  
        final long timePast = timeNow - timeLast;	  
        if( timePast > lockTimeout * 1000L /* milliseconds */ ) {
          lockVault();
          return true;
        }
      }
    }
    return lockVault;
  }

  private void checkPasswordExpired() {

    if( isPasswordExpiredByPolicy() ) {
      throw new DataVaultException("Password has expired.", DataVaultException.PASSWORD_EXPIRED);
    }
  }

  private boolean isPasswordExpiredByPolicy() {
    boolean passwordExpiredFlag = false;
    int policyExpiredTime = (int)loadConfigLong("PasswordTimeout", 0, credentialKey);
    if( policyExpiredTime > 0 ) {
      long timeNow = (new Date()).getTime();
      final long lastResetTime = loadConfigLong("LastPasswordResetTime", 0, credentialKey);

      if( lastResetTime > timeNow ) {
        // system clock was changed, lock the vault
        lockVault();
        return true;
      }
      else {	  
        final long timePast = timeNow - lastResetTime;	  
        if( timePast > policyExpiredTime * 24L * 60 * 60 * 1000 /* milliseconds */ ) {
          passwordExpiredFlag = true;
        }
      }
    }
    return passwordExpiredFlag;
  }

  /*
   * lists entries in the vault along with the values
   * @return   List<ConfigEntry>. will return empty list when no entries exists.
   * @throws DataVaultException
   */

  List<ConfigEntry> listEntries() {
    checkVaultExists();

    final List<ConfigEntry> entryList = new ArrayList<ConfigEntry>();

    synchronized (lock) {		  
      VaultDatabaseHelper helper = VaultDatabaseHelper.getInstance(context);

      Cursor cursor = null;
      try{
        cursor = helper.getDatabase().query("DATA_VAULT",
            new String[] { "vault_id", "item_key","item_value","is_config" },
            "vault_id = ? ",
            new String[]{vaultId},
            null, // no groupBy
            null, // no having
            null); // default sort order

        String retKey = VaultEncoding.encodeHex(encrypt(VaultEncoding.stringToBytes("RetryCount"), configKey));
        String retLimitKey = VaultEncoding.encodeHex(encrypt(VaultEncoding.stringToBytes("RetryLimit"), configKey));
        String checkValKey = VaultEncoding.encodeHex(encrypt(VaultEncoding.stringToBytes("CheckValue"), configKey));

        while( cursor.moveToNext() ) {

          String keyAttr = null;
          byte[] valueTemp = null;

          if( retKey.equals(cursor.getString(1)) || retLimitKey.equals(cursor.getString(1))  ||
              checkValKey.equals(cursor.getString(1)) ) {

            keyAttr = VaultEncoding.bytesToString(decrypt(VaultEncoding.decodeHex(cursor.getString(1)), configKey));
            valueTemp = decrypt(cursor.getBlob(2), configKey);
          }
          else {

            keyAttr = VaultEncoding.bytesToString(decrypt(VaultEncoding.decodeHex(cursor.getString(1)), credentialKey));
            valueTemp = decrypt(cursor.getBlob(2), credentialKey);
          }

          int iIsConfig = cursor.getInt(3);

          ConfigEntry entry = new ConfigEntry( keyAttr, valueTemp, iIsConfig );

          entryList.add(entry);
        }
      }
      finally{
        if(cursor != null){
          cursor.close();
        }
      }
    }
    return entryList;
  }

  static private byte[] toUtf8Bytes( char[] charArray ) {
    CharBuffer charBuffer = CharBuffer.wrap(charArray);
    ByteBuffer byteBuffer = Charset.forName("UTF-8").encode(charBuffer);
    byte[] byteArray = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit());
    Arrays.fill(charBuffer.array(), '\u0000'); // clear sensitive data
    Arrays.fill(byteBuffer.array(), (byte) 0); // clear sensitive data
    return byteArray;
  }

  private static void requireContext() {
    if (context == null) {
      throw new DataVaultException("Context not initialized", DataVaultException.INVALID_ARG);
    }
  }

  /**
   * Encrypts data with the given key; null data gives null.
   * Throws LOCKED when the key is null.
   */
  private byte[] encrypt(final byte[] data, final SecretKey key) {
    if (key == null) {
      throw new DataVaultException("Vault is locked", DataVaultException.LOCKED);
    }

    try {
      byte[] byRetArray = null;
      if (data != null) {

        IvParameterSpec iv = new IvParameterSpec(VaultEncoding.zeroIv);
        cipher.init(Cipher.ENCRYPT_MODE,key,iv);
        byRetArray = cipher.doFinal(data);
      }

      return byRetArray;	    	  
    }
    catch (Exception ex) {
      throw new DataVaultException(ex.getMessage(), DataVaultException.IO_WRITE_ERROR, ex);
    }
  }

  /**
   * Decrypts data with the given key; null data gives null.
   * Any failure, including a null key, is reported as IO_READ_ERROR.
   */
  private byte[] decrypt(final byte[] data, final SecretKey key) {
    try {
      byte[] byRetArray = null;

      if (key != null) {
        if (data != null) {

          IvParameterSpec iv = new IvParameterSpec(VaultEncoding.zeroIv);
          cipher.init(Cipher.DECRYPT_MODE,key,iv);

          byRetArray = cipher.doFinal(data);
        }
      } else {
        throw new DataVaultException("Vault is locked", DataVaultException.LOCKED);
      }
      return byRetArray;	    	  
    }
    catch (Exception ex) {
      throw new DataVaultException(ex.getMessage(), DataVaultException.IO_READ_ERROR, ex);
    }     
  }

}
