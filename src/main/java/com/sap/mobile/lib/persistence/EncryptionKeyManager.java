package com.sap.mobile.lib.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import net.sqlcipher.database.SQLiteDatabase;

@Deprecated
public class EncryptionKeyManager {

	/**
	 * This static field is shared by the whole process and is not persisted. After a restart it
	 * must be set via setEncryptionKey before getEncryptionKey is called.
	 */
	protected static String encryptionKey = null;

	/**
	 * Helper method to generate the encryption key
	 * @param saltText text the key is derived from (a random salt is added)
	 * @return Base64-encoded key, or an empty string on failure
	 */
	protected static String generateKey(String saltText) {

		// A new random 8-byte salt is drawn on every call and not stored. The same saltText
		// therefore yields a different key each time, and a key cannot be derived again.
		SecureRandom rand = new SecureRandom();
		byte[] salt = new byte[8];
		rand.nextBytes(salt);
		SecretKeyFactory factory;
		SecretKey tmp;
		String base64 = "";
		try {
			factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			// PBKDF2 with 1024 iterations and a 256-bit length gives 32 bytes. Base64 turns these
			// into 44 characters, and Base64.DEFAULT appends a newline that callers remove with
			// trim.
			KeySpec spec = new PBEKeySpec(saltText.toCharArray(), salt, 1024,
					256);
			tmp = factory.generateSecret(spec);
			SecretKey secret = new SecretKeySpec(tmp.getEncoded(), "AES");
			base64 = Base64.encodeToString(secret.getEncoded(),
					Base64.DEFAULT);

		} catch (final NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}

		return base64;
	}

	/**
	 * Returns the encryption key, generating it and creating the database on first use.
	 * @param context
	 * @return the encryption key
	 * @throws PersistenceException
	 */
	public static String getEncryptionKey(final Context context)	throws PersistenceException {
		SharedPreferences sharedPreferences = context.getSharedPreferences("SQLCipher",	Context.MODE_PRIVATE);

		String encryptionKey_ = null;
		// This preference flag selects the path. Once it is set, the key is never generated again
		// and must come from the static field.
		if (sharedPreferences.getBoolean("KeyAlreadyGenerated", false)) {
			if (encryptionKey == null) {
				throw new PersistenceException(
						"Encryption key is null, set the Encryption Key with the  API EncryptionkeyManager.setEncryptionKey ");
			}
			encryptionKey_ = encryptionKey.trim();

		}

		else {

			// First-run path: generate a key, keep it in the static field and create the database
			// with it.
			encryptionKey = generateKey("RESTSDKCACHE").trim();
			encryptionKey_ = encryptionKey;

			// The instance is discarded; the constructor is called only for its side effects,
			// before the database is opened.
			new PersistenceManagerImpl(context,null);

			SQLiteDatabase db = null;

			try {
				String path = context.getDatabasePath("odata_offline.db").getPath();
				// Create the directories if necessary
				File file = new File(path);
				// The parent directory of the database path is created if it is missing, and
				// failing to create it is reported as an exception.
				if (!file.getParentFile().exists()
						&& !file.getParentFile().mkdirs()) {
					throw new PersistenceException(
							"Unable to created directories.");
				}
				db = SQLiteDatabase.openOrCreateDatabase(path, encryptionKey, null);

			} catch (Exception e) {
				// Any failure is rethrown with its message only. The flag is written after this
				// block, so it stays false and the next call generates a fresh key.
				throw new PersistenceException(e.getMessage());
			}

			// Set AlreadyGenerated to true
			setPref("KeyAlreadyGenerated", true, context);
			// The flag is committed before close, and only after the database was opened with the
			// new key.
			db.close();
		}

		return encryptionKey_;
	}

	/**
	 * Please make sure that you delete all the files in the database folder of this application.
	 * @param context
	 * @return the newly generated encryption key
	 * @throws PersistenceException
	 */
	public static String resetEncryptionKey(Context context)
						throws PersistenceException {

			// The database is deleted before the flag is cleared. getEncryptionKey then takes the
			// first-run path and creates a new database with a new key.
			context.deleteDatabase("odata_offline.db");
			setPref("KeyAlreadyGenerated", false, context);
			return getEncryptionKey(context);
		} 

		/**
		 * Set the encryption key with the provided key
		 * 
		 * @param key
		 * @param context
		 * @throws PersistenceException
		 */
		public  static void setEncryptionKey(String key, Context context)
				throws PersistenceException {

			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"SQLCipher", Context.MODE_PRIVATE);
			// A key can only be set after a key has been generated at least once on this device.
			if (sharedPreferences
					.getBoolean("KeyAlreadyGenerated", false) == false) {
				throw new PersistenceException(
				"Key is not generated ,Do call getEncryptionKey API to Generate Key");

			}

			// The key is stored trimmed. Passing null clears it, which makes the next
			// getEncryptionKey throw once the flag is set.
			if (key != null) {
				encryptionKey = key.trim();
			} else {
				encryptionKey = null;
			}

		}

		private static void setPref(String key, boolean value, Context context) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"SQLCipher", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean(key, value);
			// commit writes synchronously, so the flag is stored before this method returns.
			editor.commit();
		}

		private static boolean checkDataBase(String path, String key) throws PersistenceException {
			if (encryptionKey == null) {
				throw new PersistenceException("key is null");
			}

			// The database is opened with the current static key and created if it does not exist.
			// Only after a successful open is the static key replaced by key.
			SQLiteDatabase db = SQLiteDatabase.openDatabase(path,
					encryptionKey, null, SQLiteDatabase.CREATE_IF_NECESSARY);

			if (db != null) {
				db.close();
				encryptionKey = key;

			}

			return db != null ? true : false;
		}

}
