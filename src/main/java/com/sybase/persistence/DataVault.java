/*
 * Stores named secrets for an Android app in a SQLite table, one vault per id, with item names and
 * values encrypted under AES keys derived from a password by PBKDF2. Each vault keeps its salts,
 * its name IV and its configuration (policy, retry counter, timestamps, version) as rows flagged
 * is_config = 1, next to its item rows. The static initialize must run first to set the shared
 * Context. create builds and unlocks a new vault through setup; open either wraps a vault found
 * only in the old table in a VaultSession, or loads the IV and config key so that retry data can
 * be read while the vault is locked. Unlocking (rekey, changePassword) derives the name and value
 * keys, proves them against the stored version record and may migrate data, while lock simply
 * drops those keys; database and cipher work is serialized on one static lock shared by every
 * instance.
 */
package com.sybase.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

// 0 = legacy V1 item
// 1 = legacy V1 config item

// 2 = string item
// 3 = binary item

public class DataVault extends VaultEncoding
{
    // Keys of numeric configuration items
    private final static Set<String> numericConfigKeys = new HashSet<String>();

    /**
     * Config names whose legacy values migrate parses as numbers and rewrites through
     * writeConfigLong; a legacy config entry that is in none of the three sets is logged and
     * dropped.
     */
    static
    {
        numericConfigKeys.add("LastUnlockTime");
        numericConfigKeys.add("LockTimeout");
        numericConfigKeys.add("PasswordTimeout");
        numericConfigKeys.add("LastPasswordResetTime");
        numericConfigKeys.add("VersionNumber");
        numericConfigKeys.add("MinLength");
        numericConfigKeys.add("MinUniqueChars");
    }

    // Keys of Boolean configuration items
    private final static Set<String> booleanConfigKeys = new HashSet<String>();

    /**
     * These go through the same Long.parseLong path during migration as the numeric keys, since
     * writeConfigBoolean stores booleans as 1 or 0 through writeConfigLong.
     */
    static
    {
        booleanConfigKeys.add("PasswordPolicyEnabled");
        booleanConfigKeys.add("DefaultPasswordAllowed");
        booleanConfigKeys.add("HasDigits");
        booleanConfigKeys.add("HasUpper");
        booleanConfigKeys.add("HasLower");
        booleanConfigKeys.add("HasSpecial");
    }

    // Keys of retry configuration items
    private final static Set<String> retryConfigKeys = new HashSet<String>();

    /**
     * The retry pair are the only config names encrypted with configKey rather than nameKey (see
     * isRetryKey), which lets the retry count be read and raised while the vault is locked.
     */
    static
    {
        retryConfigKeys.add("RetryLimit");
        retryConfigKeys.add("RetryCount");
    }

    // Constants
    private static final String TABLE_NAME_OLD = "DATA_VAULT";
    /**
     * Current-format table. Every row holds vault_id, item_key, item_value and is_config, where
     * is_config is 1 for config rows and the item type (0, 2 or 3) for item rows. DATA_VAULT is
     * only probed to find or delete vaults kept by VaultSession.
     */
    private static final String TABLE_NAME = "DATA_VAULT_2";

    /**
     * Index of item_value in queries that project only that one column.
     */
    private static final int COLUMN_ITEM_VALUE = 0;

    /**
     * Config item names. Apart from the retry pair they are encrypted with nameKey before lookup,
     * so reading or writing them needs the password-derived keys to be set.
     */
    private static final String KEY_VERSION_NUMBER = "VersionNumber";
    private static final String KEY_UNLOCK_TIME = "LastUnlockTime";
    private static final String KEY_LOCK_TIMEOUT = "LockTimeout";
    private static final String KEY_RETRY_COUNT = "RetryCount";
    private static final String KEY_RETRY_LIMIT = "RetryLimit";
    private static final String KEY_POLICY_ENABLED = "PasswordPolicyEnabled";
    private static final String KEY_CASE_COMPLIANCE = "HasUpper";
    private static final String KEY_SPECIAL_COMPLIANCE = "HasSpecial";
    private static final String KEY_NUMERIC_COMPLIANCE = "HasDigits";
    private static final String KEY_ALPHA_COMPLIANCE = "HasLower";
    private static final String KEY_MIN_LENGTH = "MinLength";
    private static final String KEY_MIN_UNIQUE = "MinUniqueChars";
    private static final String KEY_PASSWORD_EXPIRY = "PasswordTimeout";
    private static final String KEY_PASSWORD_RESET_TIME = "LastPasswordResetTime";
    private static final String KEY_DEFAULT_ALLOWED = "DefaultPasswordAllowed";

    // Instance variables

    /**
     * References to different keys used by the vault
     */
    private SecretKey nameKey; // To encrypt item names
    /**
     * Derived from the password and the saltV salt; null whenever the vault is locked, and
     * encryptValue refuses to run without it.
     */
    private SecretKey valueKey; /* To encrypt item values */
    /**
     * Derived from the vault id plus a fixed suffix and the saltK salt, so it needs no password
     * and stays set after lock.
     */
    private SecretKey configKey; // To encrypt names of configuration items

    /**
     * True only while unlocked with a null password reference; lock and a failed policy check
     * reset it to false.
     */
    private boolean noPassword;

    /**
     * Fixed 16-byte IV for encryptBlock, stored in the ivKey config row. Reusing it makes the same
     * name always encrypt to the same bytes, which is what lets a name be found with an equality
     * query.
     */
    private byte[] iv;

    /**
     * Set when an opened vault has no rows in the current table; public methods then delegate to
     * it or migrate it into the current format.
     */
    private VaultSession legacyVault;

    /**
     * Static, so every DataVault instance and the static helpers serialize on one monitor.
     */
    private static Object lock = new Object();

    /**
     * Set by initialize; checkContext rejects database access until then.
     */
    private static Context appContext;

    private String vaultId;

    // Statics

    private static final SecretKeyFactory keyFactory;

    /**
     * One AES/CBC instance shared by all vaults and re-initialised with its key and IV before
     * every encrypt or decrypt.
     */
    private static final Cipher cipher;
    static
    {
        // If either algorithm cannot be obtained, class loading fails with
        // ExceptionInInitializerError and no vault can be used at all.
        try
        {
            keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        }
        catch (NoSuchAlgorithmException nae)
        {
            throw new ExceptionInInitializerError(nae);
        }
        try
        {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        }
        catch (Exception e)
        {
            throw new ExceptionInInitializerError(e);
        }

    }

    // Constructor

    private DataVault(final String vaultId, final boolean create,
            final char[] password)
    {
        super();
        iv = null;
        noPassword = false;

        if (vaultId == null || vaultId.length() == 0)
        {
            throw new DataVaultException("Invalid parameter", DataVaultException.INVALID_ARG);
        }

        this.vaultId = vaultId;

        boolean exists = true;

        // The existence check and the setup or open work run under the static lock, so another
        // DataVault call taking the same lock cannot create or delete this id in between.
        synchronized (lock)
        {
            checkContext();

            this.vaultId = vaultId;

            exists = exists(vaultId);

            // With create false a missing id throws DOES_NOT_EXIST; with create true an existing
            // id throws ALREADY_EXISTS. Only the other two combinations go on.
            if (!(create || exists))
            {
                throw new DataVaultException("Vault does not exist", DataVaultException.DOES_NOT_EXIST);
            }

            if (create && exists)
            {
                throw new DataVaultException("Vault already exists", DataVaultException.ALREADY_EXISTS);
            }

            if (!create)
            {
                // exists also looks in the old table, so an id found only there is opened through
                // VaultSession and stays in its old format until a password operation migrates it.
                if (!DataVault.hasRecord(vaultId, TABLE_NAME))
                {
                    legacyVault = new VaultSession(vaultId);
                }
                else
                {
                    // Version 2 vault: make sure the retry items use the
                    // current config key
                    migrateRetryCount();
                }
            }
            else
            {

                // setup leaves the name and value keys set, so a newly created vault is already
                // unlocked.
                setup(password);
            }

        } // of synchronized.
    }

    /**
     * Looks up a config row by the encrypted form of its name and parses the decrypted UTF-8 text
     * as a long. Retry names use configKey for both name and value; other names use nameKey for
     * the name and valueKey for the value. Returns defaultValue when no row exists or the stored
     * value is null. A non-numeric value makes Long.parseLong throw NumberFormatException, which
     * is not caught. verify=true first requires the vault to be unlocked.
     */
    private long readConfigLong(final String name, final long defaultValue,
            final boolean verify)
    {
        checkExists();
        long result = defaultValue;

        final boolean retry = isRetryKey(name);

        synchronized (lock)
        {

            if (verify)
            {
                checkUnlocked();
            }

            final SecretKey keyToUse = retry ? configKey : nameKey;

            final byte[] confName = encryptBlock(stringToBytes(name), keyToUse);

            // This local shadows the configKey field; it holds the encoded encrypted name used as
            // item_key.
            final String configKey = encodeHex(confName);

            checkContext();

            final VaultDatabaseHelper dbHelper = VaultDatabaseHelper
                    .getInstance(appContext);
            final Cursor cursor = dbHelper.getDatabase().query(TABLE_NAME,
                    new String[] { "item_value" },
                    "vault_id = ? and item_key = ? and is_config = 1",
                    new String[] { vaultId, configKey }, null, null, null);

            try
            {
                if (cursor.moveToFirst())
                {
                    final SecretKey theNameKey = retry ? this.configKey
                            : valueKey;

                    final byte[] valueBinary = decryptValue(
                            cursor.getBlob(COLUMN_ITEM_VALUE), theNameKey);

                    if (valueBinary != null)
                    {
                        String valueStr = null;
                        try
                        {
                            valueStr = new String(valueBinary, "UTF-8");

                            result = Long.parseLong(valueStr);

                        }
                        catch (UnsupportedEncodingException e)
                        {
                            throw new DataVaultException(
                                    "Error during config data conversion.",
                                    DataVaultException.CONVERSION_ERROR, e);

                        }
                    }
                }
            }
            finally
            {
                cursor.close();
            }

            return result;

        } // of synchronized.
    }

    // Reads a VaultPolicy object from the config items.
    private VaultPolicy buildPolicy(final boolean lockAllowed)
    {
        // Each read passes verify=false; the unlock check is made once, and only when lockAllowed
        // is true. Absent rows give: default password allowed, no character-class rule, and 0 for
        // every count. Names other than the retry limit are encrypted with nameKey, so on a locked
        // vault encryptBlock still throws LOCKED.
        checkExists();
        VaultPolicy result;

        synchronized (lock)
        {
            if (lockAllowed)
            {
                checkUnlocked();
            }

            result = new VaultPolicy();

            result.setDefaultPasswordAllowed(readConfigBoolean(KEY_DEFAULT_ALLOWED, true,
                    false));
            result.setMinLength((int) readConfigLong(KEY_MIN_LENGTH, 0, false));
            result.setDigitRequired(readConfigBoolean(KEY_NUMERIC_COMPLIANCE, false,
                    false));
            result.setUpperRequired(readConfigBoolean(KEY_CASE_COMPLIANCE,
                    false, false));
            result.setLowerRequired(readConfigBoolean(KEY_ALPHA_COMPLIANCE,
                    false, false));
            result.setSpecialRequired(readConfigBoolean(
                    KEY_SPECIAL_COMPLIANCE, false, false));
            result.setExpirationDays((int) readConfigLong(KEY_PASSWORD_EXPIRY, 0,
                    false));
            result.setMinUniqueChars((int) readConfigLong(KEY_MIN_UNIQUE, 0, false));
            result.setLockTimeout((int) readConfigLong(KEY_LOCK_TIMEOUT, 0,
                    false));
            result.setRetryLimit((int) readConfigLong(KEY_RETRY_LIMIT, 0,
                    false));

            return result;

        } // of synchronized .
    }

    /**
     * The two names that are encrypted with configKey instead of the password-derived keys.
     */
    private boolean isRetryKey(final String name)
    {
        return name.equals(KEY_RETRY_COUNT) || name.equals(KEY_RETRY_LIMIT);
    }

    // Static methods
    @Deprecated
    public static DataVault create(final String vaultId,
            final String password, final String unused)
    {
        // The third argument is ignored; a null password stays null and deriveKey later replaces
        // it with the salt bytes.
        return create(vaultId, password != null ? password.toCharArray() : null);
    }

    /**
     * Create a new DataVault with the given id and password. This also unlocks
     * the vault.
     */
    public static DataVault create(final String vaultId, final char[] password)
    {
        return new DataVault(vaultId, true, password);
    }

    /**
     * Runs PBKDF2 with HMAC-SHA1 over the password and salt for the given iteration count, asks
     * for 256 bits and wraps the result as an AES key. New keys use 1000 iterations; 10000 is
     * tried only for vaults lacking the marker row, and that slower case is logged with its
     * duration. A null salt throws IllegalArgumentException, and a key-spec failure becomes
     * DataVaultException UNKNOWN.
     */
    private static SecretKeySpec deriveKey(final char[] password,
            final byte[] salt, final int interations)
    {
        if (salt == null)
        {
            throw new IllegalArgumentException("Salt must not be null.");
        }

        char[] passwordToUse = password;

        long start = System.currentTimeMillis();

        SecretKey key;
        try
        {
            // A null or empty password is replaced by the salt bytes cast to chars, so
            // password-less vaults still get a per-salt key. The cast sign-extends: byte 0x41
            // becomes 'A', but byte 0x80 (-128) becomes char 0xFF80.
            if (password == null || password.length == 0)
            {
                passwordToUse = new char[salt.length];

                for (int i = 0; i < salt.length; i++)
                {
                    passwordToUse[i] = (char) salt[i];
                }

            }

            PBEKeySpec keySpec = new PBEKeySpec(passwordToUse, salt,
                    interations, 256);
            key = keyFactory.generateSecret(keySpec);

            // Clears the spec's own copy of the password; the caller's array is left as is.
            keySpec.clearPassword();

        }
        catch (InvalidKeySpecException ikse)
        {
            throw new DataVaultException("Key could not be generated",
                    DataVaultException.UNKNOWN, ikse);
        }

        long finish = System.currentTimeMillis();

        SecretKeySpec result = new SecretKeySpec(key.getEncoded(), "AES");
        if (interations == 10000)
        {
            Log.w("PRIVATEDATAVAULT", "deriveEncryptionKey: " + interations
                    + " --- " + (finish - start) + " ms");
        }
        return result;
    }

    /**
     * Must run before any other method that reaches the database, since checkContext throws
     * INVALID_ARG while appContext is null. The same context is also handed to VaultSession for
     * old-format vaults.
     */
    public static void initialize(final Context context)
    {
        if (context == null)
        {
            throw new DataVaultException("Invalid parameter", DataVaultException.INVALID_ARG);
        }

        synchronized (lock)
        {
            DataVault.appContext = context;
        }

        VaultSession.setContext(context);

    }

    // -----------------------------------------------------------------------------

    // Instance methods

    // -----------------------------------------------------------------------------

    private void writeConfigLong(final String name, final long value)
    {
        // Upserts a config value. The name and the decimal text of value are encrypted with the
        // same key choice as readConfigLong; an UPDATE on the matching row is tried first, and an
        // INSERT with is_config = 1 follows only when no row was updated. No unlock check is made
        // here; a null key makes the encryption throw LOCKED. Example: value 300 is stored as the
        // encrypted UTF-8 text 300.
        checkExists();

        boolean retry = isRetryKey(name);

        synchronized (lock)
        {
            SecretKey keyToUse = retry ? configKey : nameKey;

            byte[] confName = encryptBlock(stringToBytes(name), keyToUse);

            String configKey = encodeHex(confName);

            checkContext();

            final VaultDatabaseHelper dbHelper = VaultDatabaseHelper
                    .getInstance(appContext);
            final ContentValues cv = new ContentValues();

            final SecretKey theNameKey = retry ? this.configKey : valueKey;

            try
            {
                cv.put("item_value",
                        encryptValue(Long.toString(value).getBytes("UTF-8"),
                                theNameKey));
            }
            catch (UnsupportedEncodingException e)
            {
                throw new DataVaultException("Error during setting value.",
                        DataVaultException.CONVERSION_ERROR, e);
            }

            int updatedRows = dbHelper
                    .getDatabase()
                    .update(TABLE_NAME,
                            cv,
                            "vault_id = ? and item_key = ? and is_config = 1",
                            new String[] { vaultId, configKey });

            if (updatedRows == 0)
            {
                cv.put("vault_id", vaultId);
                cv.put("item_key", configKey);
                cv.put("is_config", new Integer(1));

                dbHelper.getDatabase().insert(TABLE_NAME, null, cv);
            }
        } // of synchronized
    }

    // Re-encrypts all items and config items from the old keys
    // to the new keys
    private void migrateItems(final SecretKey oldNameKey,
            final SecretKey oldValueKey, final SecretKey nameKey,
            final SecretKey valueKey)
    {

        // Runs inside one SQLite transaction. If any step throws, endTransaction is reached
        // without setTransactionSuccessful, and every delete and insert made here is rolled back.
        final VaultDatabaseHelper dbHelper = VaultDatabaseHelper
                .getInstance(appContext);

        SQLiteDatabase db = dbHelper.getDatabase();

        db.beginTransaction();

        try
        {
            // Item names are collected before any row is rewritten, so the loop works on a fixed
            // list and never reprocesses rows it has just inserted under their new names.
            List<String> keys = new ArrayList<String>();

            Cursor cursor = dbHelper.getDatabase().query(TABLE_NAME,
                    new String[] { "item_key" },
                    "vault_id = ? and is_config <> 1", new String[] { vaultId },
                    null, null, null);

            try
            {
                for (boolean hasValue = cursor.moveToFirst(); hasValue; hasValue = cursor
                        .moveToNext())
                {
                    keys.add(cursor.getString(0));
                }
            }
            finally
            {
                cursor.close();
            }

            String confName;

            String key;

            for (int i = 0; i < keys.size(); i++)
            {
                confName = keys.get(i);

                byte[] encryptedBytes = decodeHex(confName);

                // The plain item name is recovered from its stored ciphertext with the old name
                // key and the shared IV.
                key = bytesToString(decryptBlock(encryptedBytes, oldNameKey));

                byte[] encryptedValue = null;

                int type = 0;

                cursor = dbHelper.getDatabase().query(
                        TABLE_NAME,
                        new String[] { "item_value", "is_config" },

                        "vault_id = ? and item_key = ? and is_config <> 1",

                        new String[] { vaultId, confName }, null, null, null);

                try
                {
                    if (cursor.moveToFirst())
                    {
                        encryptedValue = cursor.getBlob(0);
                        type = cursor.getInt(1);
                    }
                }
                finally
                {
                    cursor.close();
                }

                // The old row is deleted before its value is checked, so a row whose value was
                // null is dropped rather than carried over.
                dbHelper.getDatabase().delete(
                        TABLE_NAME,
                        "vault_id = ? and item_key = ? and is_config <> 1",
                        new String[] { vaultId, confName });

                if (encryptedValue != null)
                {
                    byte[] plainValue = decryptValue(encryptedValue,
                            oldValueKey);

                    byte[] encryptedNewValue = encryptValue(plainValue,
                            valueKey);

                    byte[] encryptedNewName = encryptBlock(
                            stringToBytes(key), nameKey);

                    String encryptedNewNameStr = encodeHex(encryptedNewName);

                    // Removes any row already stored under the new encrypted name, so the insert
                    // below does not leave two rows for one item.
                    dbHelper.getDatabase()
                            .delete(TABLE_NAME,
                                    "vault_id = ? and item_key = ? and is_config <> 1",
                                    new String[] { vaultId,
                                            encryptedNewNameStr });

                    ContentValues cv = new ContentValues();

                    cv.put("item_value", encryptedNewValue);
                    cv.put("vault_id", vaultId);
                    cv.put("item_key", encryptedNewNameStr);

                    // The item's stored type is carried over unchanged.
                    cv.put("is_config", new Integer(type));

                    long insertResult = dbHelper.getDatabase().insert(
                            TABLE_NAME, null, cv);

                    if (insertResult == -1)
                    {
                        throw new DataVaultException(
                                "Error inserting row into DB", DataVaultException.IO_WRITE_ERROR);
                    }
                }

            }

            // Config items whose names are encrypted with nameKey are moved one by one. The retry
            // pair is not in this list because its names use configKey.
            reencryptItem(KEY_UNLOCK_TIME, oldNameKey, nameKey, oldValueKey,
                    valueKey);

            reencryptItem(KEY_LOCK_TIMEOUT, oldNameKey, nameKey, oldValueKey,
                    valueKey);

            reencryptItem(KEY_PASSWORD_EXPIRY, oldNameKey, nameKey,
                    oldValueKey, valueKey);

            reencryptItem(KEY_PASSWORD_RESET_TIME, oldNameKey, nameKey,
                    oldValueKey, valueKey);

            reencryptItem(KEY_VERSION_NUMBER, oldNameKey, nameKey, oldValueKey,
                    valueKey);

            reencryptItem(KEY_POLICY_ENABLED, oldNameKey, nameKey, oldValueKey,
                    valueKey);

            reencryptItem(KEY_DEFAULT_ALLOWED, oldNameKey, nameKey,
                    oldValueKey, valueKey);

            reencryptItem(KEY_MIN_LENGTH, oldNameKey, nameKey, oldValueKey,
                    valueKey);

            reencryptItem(KEY_NUMERIC_COMPLIANCE, oldNameKey, nameKey,
                    oldValueKey, valueKey);

            reencryptItem(KEY_CASE_COMPLIANCE, oldNameKey, nameKey,
                    oldValueKey, valueKey);

            reencryptItem(KEY_ALPHA_COMPLIANCE, oldNameKey, nameKey,
                    oldValueKey, valueKey);

            reencryptItem(KEY_SPECIAL_COMPLIANCE, oldNameKey, nameKey,
                    oldValueKey, valueKey);

            reencryptItem(KEY_MIN_UNIQUE, oldNameKey, nameKey, oldValueKey,
                    valueKey);

            // Both timestamps are rewritten with the current time. This encrypts them under the
            // new keys because every caller installs those keys on the instance first, and it also
            // restarts the password-expiry clock.
            updateUnlockTime();

            updatePasswordResetTime();

            db.setTransactionSuccessful();

        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * Moves one config row from its old encrypted name and value to new ones. It reads the raw
     * blob under the old name and writes null there; when a value existed, it decrypts it with
     * oldValueKey and stores it under the name encrypted with nameKey. When the old and new name
     * keys are equal, the final write simply overwrites the row just nulled.
     */
    private void reencryptItem(String name, SecretKey oldNameKey,
            SecretKey nameKey, SecretKey oldValueKey, SecretKey valueKey)
    {
        byte[] encryptedKey = encryptBlock(stringToBytes(name), oldNameKey);

        String encryptedKeyStr = encodeHex(encryptedKey);

        byte[] encryptedValue = readConfigBlob(encryptedKeyStr);

        writeConfigBytes(encryptedKeyStr, null);

        if (encryptedValue != null)
        {
            byte[] plainValue = decryptValue(encryptedValue, oldValueKey);

            byte[] encryptedNewName = encryptBlock(stringToBytes(name), nameKey);

            byte[] encryptedNewValue = encryptValue(plainValue, valueKey);

            writeConfigBytes(encodeHex(encryptedNewName), encryptedNewValue);
        }
    }

    /**
     * Booleans are stored as 1 or 0 through writeConfigLong; readConfigBoolean treats any non-zero
     * value as true.
     */
    private void writeConfigBoolean(final String name, final boolean value)
    {
        writeConfigLong(name, value ? 1 : 0);

    }

    /**
     * Stores or deletes one item after an unlock check. The name is encrypted with nameKey and the
     * shared IV. A null value deletes the row; otherwise the value is encrypted with a fresh IV
     * and the row is updated, or inserted with is_config set to type when none matched. An update
     * leaves the stored type as it was. Empty or null names throw INVALID_ARG, and an insert
     * returning -1 throws IO_WRITE_ERROR.
     */
    private void writeItem(final String name, final byte[] value,
            final int type)
    {
        checkExists();

        synchronized (lock)
        {

            checkUnlocked();

            if (name == null || name.length() == 0)
            {
                throw new DataVaultException(
                        "Name argument may not be empty or null", DataVaultException.INVALID_ARG);
            }

            byte[] confName = encryptBlock(stringToBytes(name), nameKey);

            String itemKey = encodeHex(confName);

            checkContext();

            final VaultDatabaseHelper dbHelper = VaultDatabaseHelper
                    .getInstance(appContext);

            if (value == null)
            {
                dbHelper.getDatabase().delete(
                        TABLE_NAME,
                        "vault_id = ? and item_key = ? and is_config <> 1",
                        new String[] { vaultId, itemKey });

            }
            else
            {
                final ContentValues cv = new ContentValues();
                cv.put("item_value", encryptValue(value, valueKey));

                int updatedRows = dbHelper
                        .getDatabase()
                        .update(TABLE_NAME,
                                cv,
                                "vault_id = ? and item_key = ? and is_config <> 1",
                                new String[] { vaultId, itemKey });

                if (updatedRows == 0)
                {
                    cv.put("vault_id", vaultId);
                    cv.put("item_key", itemKey);
                    cv.put("is_config", new Integer(type));

                    long insertResult = dbHelper.getDatabase().insert(
                            TABLE_NAME, null, cv);

                    // Catch insert error
                    if (insertResult == -1)
                    {
                        throw new DataVaultException(
                                "Error inserting row into DB", DataVaultException.IO_WRITE_ERROR);
                    }
                }
            }
        } // of synchronized .
    }

    /**
     * Upserts the name-encryption IV under the plain item_key ivKey. It is stored unencrypted so
     * that it can be read before any key exists.
     */
    private void saveIvKey(byte[] tiv, final String vID)
    {

        synchronized (lock)
        {

            checkContext();
            VaultDatabaseHelper dbHelper = VaultDatabaseHelper
                    .getInstance(appContext);

            ContentValues cv = new ContentValues();

            cv.put("item_value", tiv);

            int updatedRows = dbHelper
                    .getDatabase()
                    .update(TABLE_NAME,
                            cv,
                            "vault_id = ? and item_key = ? and is_config = 1",
                            new String[] { vID, "ivKey" });

            if (updatedRows == 0)
            {
                cv.put("vault_id", vID);

                cv.put("item_key", "ivKey");

                cv.put("is_config", new Integer(1));

                dbHelper.getDatabase().insert(TABLE_NAME, null, cv);
            }
        }

    }

    /**
     * Upserts a salt as a plain config row: isStrong picks saltK, used for the name and config
     * keys, or saltV, used for the value key.
     */
    private void saveSalt(byte[] newSalt, final String vID, boolean isStrong)
    {
        String itemKey;

        if (isStrong)
        {
            itemKey = "saltK";
        }
        else
        {
            itemKey = "saltV";
        }

        synchronized (lock)
        {
            checkContext();
            VaultDatabaseHelper dbHelper = VaultDatabaseHelper
                    .getInstance(appContext);

            ContentValues cv = new ContentValues();
            cv.put("item_value", newSalt);

            int updatedRows = dbHelper
                    .getDatabase()
                    .update(TABLE_NAME,
                            cv,
                            "vault_id = ? and item_key = ? and is_config = 1",
                            new String[] { vID, itemKey });

            if (updatedRows == 0)
            {
                cv.put("vault_id", vID);
                cv.put("item_key", itemKey);
                cv.put("is_config", new Integer(1));

                dbHelper.getDatabase().insert(TABLE_NAME, null, cv);

            }
        }

    }

    // Unlocks the vault with the provided password, migrating keys derived
    // with the older iteration count if needed
    private void unlock(final char[] passwordIn, final boolean enforePolicy)
    {
        // The password is checked by deriving the name key and testing whether a VersionNumber row
        // exists under the name it encrypts; the stored value is never decrypted. A vault without
        // a saltK row is reported as invalid credentials.
        checkExists();
        int retryLimit;
        int count;
        boolean invalid = true;

        final byte[] storedSalt = readSalt(vaultId, true);

        final byte[] storedSalt2 = readSalt(vaultId, false);

        if (storedSalt == null)
        {
            throw new DataVaultException("Invalid Credentials", DataVaultException.INVALID_ARG);
        }

        // Both keys are installed on the instance before they are verified, and they are cleared
        // again on failure.
        nameKey = deriveKey(passwordIn, storedSalt, 1000);
        valueKey = deriveKey(passwordIn, storedSalt2, 1000);

        if (hasVersionRecord(nameKey))
        {
            invalid = false;
        }
        else
        {

            // The marker row exists once a vault uses 1000-iteration keys. Only when it is missing
            // is the slower 10000-iteration derivation tried; on a match, every item is
            // re-encrypted to the 1000-iteration keys.
            byte[] keySign = readConfigBlob("KeyAKiraly");

            if (keySign == null)
            {
                SecretKey namekeyOld;
                namekeyOld = deriveKey(passwordIn, storedSalt, 10000);

                if (hasVersionRecord(namekeyOld))
                {
                    SecretKey valKeyOld = deriveKey(passwordIn, storedSalt2,
                            10000);

                    migrateItems(namekeyOld, valKeyOld, nameKey, valueKey);

                    invalid = false;

                }
            }

        }

        if (invalid)
        {

            nameKey = null;
            valueKey = null;

            // On failure the attempt is counted in the configKey-encrypted retry count, which is
            // readable while locked. Example: with RetryLimit 3 and a stored count of 3, count
            // becomes 4; since 4 > 3, the whole vault is deleted and DOES_NOT_EXIST is thrown.
            // With RetryLimit 0 the count grows without limit.
            retryLimit = (int) readConfigLong(KEY_RETRY_LIMIT, 0, false);

            count = getRetryCount();
            count++;
            if (retryLimit > 0)
            {
                if (count > retryLimit)
                {
                    deleteVault(vaultId);

                    throw new DataVaultException("Vault deleted", DataVaultException.DOES_NOT_EXIST);
                }

            }

            setRetryCount(count);

            throw new DataVaultException("Invalid Credentials", DataVaultException.INVALID_PASSWORD);
        }
        else
        {
            byte[] keySign = readConfigBlob("KeyAKiraly");

            if (keySign == null)
            {
                try
                {
                    writeConfigBytes("KeyAKiraly", "ocsibacsi".getBytes("UTF-8"));
                }
                catch (UnsupportedEncodingException e)
                {
                    throw new DataVaultException(
                            "Error during setting key generation value.",
                            DataVaultException.CONVERSION_ERROR, e);
                }

            }

        }

        // This is set only from a null reference; an empty array derives the same key but leaves
        // noPassword false.
        noPassword = (passwordIn == null);

        // With enforcement, an expired password or one that breaks the stored policy locks the
        // vault again and resets the retry count before rethrowing, so that failure does not count
        // toward deletion.
        if (enforePolicy)
        {
            try
            {
                checkPasswordNotExpired();

                enforcePolicy(passwordIn, false);
            }
            catch (DataVaultException e)
            {
                setRetryCount(0);

                nameKey = null;

                valueKey = null;

                noPassword = false;

                throw e;
            }

        }

        // Reached only on success. It clears the failed-attempt count, starts a new lock-timeout
        // window and zeroes the caller's password array.
        setRetryCount(0);

        updateUnlockTime();

        wipe(passwordIn);
    }

    /**
     * Maps the default to 1 or 0, and maps the stored long back to a boolean, with any non-zero
     * value meaning true.
     */
    private boolean readConfigBoolean(final String name,
            final boolean defaultValue, final boolean verify)
    {
        return readConfigLong(name, defaultValue ? 1 : 0, verify) != 0;
    }

    /**
     * Tells whether a candidate name key matches the vault by looking for a config row named
     * VersionNumber encrypted under that key; the value is not read. setup writes this row, and
     * unlock, isLocked and isPasswordSet use it as their password check.
     */
    private boolean hasVersionRecord(final SecretKey keyToUse)
    {

        synchronized (lock)
        {
            String name = "VersionNumber";

            byte[] encryptedBytes = encryptBlock(stringToBytes(name), keyToUse);

            boolean result = false;

            final VaultDatabaseHelper dbHelper = VaultDatabaseHelper
                    .getInstance(appContext);
            final Cursor cursor = dbHelper
                    .getDatabase()
                    .query(TABLE_NAME,
                            new String[] { "item_value" },
                            "vault_id = ? and item_key = ? and is_config = 1",
                            new String[] { vaultId, encodeHex(encryptedBytes) },
                            null, null, null);

            try
            {
                if (cursor.moveToFirst())
                {
                    result = true;
                }
            }
            finally
            {
                cursor.close();
            }

            return result;
        }

    }

    /**
     * Reads and decrypts one item, returning null when no row exists or its value is null. When
     * the vault version exceeds 1, the stored type must match the requested one, with 0 on either
     * side matching anything. For example, getStringItem (type 2) on an item stored by putItem
     * (type 3) throws DATA_TYPE_ERROR, while a migrated type 0 item can be read both ways.
     * getVersion itself requires an unlocked vault.
     */
    private byte[] readItem(final String name, final int type)
    {
        checkExists();
        byte[] result;

        synchronized (lock)
        {
            checkUnlocked();

            if (name == null || name.length() == 0)
            {
                throw new DataVaultException(
                        "Name argument may not be empty or null", DataVaultException.INVALID_ARG);
            }

            result = null;
            byte[] confName = encryptBlock(stringToBytes(name), nameKey);

            String configKey = encodeHex(confName);

            checkContext();

            VaultDatabaseHelper dbHelper = VaultDatabaseHelper
                    .getInstance(appContext);

            Cursor cursor = dbHelper.getDatabase().query(TABLE_NAME,
                    new String[] { "item_value", "is_config" },
                    "vault_id = ? and item_key = ? and is_config <> 1",
                    new String[] { vaultId, configKey }, null, null, null);

            try
            {
                if (cursor.moveToFirst())
                {
                    byte[] encryptedBytes = cursor.getBlob(0);

                    if ((encryptedBytes != null) && (getVersion() > 1))
                    {
                        int retrievedType = cursor.getInt(1);

                        // Legacy items (type 0) match any requested type
                        if ((type != 0)
                                && (retrievedType != 0)
                                && (type != retrievedType))
                        {
                            throw new DataVaultException(
                                    "Name argument may not be empty or null",
                                    DataVaultException.DATA_TYPE_ERROR);
                        }
                    }

                    result = decryptValue(encryptedBytes, valueKey);

                }
            }
            finally
            {
                cursor.close();
            }

            return result;

        } // of synchronized(lock)
    }

    /**
     * Encrypts a value with a fresh random 16-byte IV and stores IV followed by AES-CBC of (value
     * followed by sha256Hex(value) as UTF-8); decryptValue checks that hash suffix. Example: a
     * 10-byte value plus 64 hash bytes is 74 bytes, padded to 80, so 96 bytes are stored. An empty
     * value gives 64 bytes, padded to 80, also 96. A null key throws LOCKED; a null value returns
     * null.
     */
    private byte[] encryptValue(final byte[] plainText, final SecretKey theKey)
    {
        if (theKey == null)
        {
            throw new DataVaultException("Vault is locked", DataVaultException.LOCKED);
        }

        byte[] result = null;
        if (plainText != null)
        {

            try
            {

                /* 16 for AES block size. This is the block size */
                byte[] thisIv = new byte[16];
                SecureRandom randomIvGenerator = new SecureRandom();

                randomIvGenerator.nextBytes(thisIv);
                IvParameterSpec theIv = new IvParameterSpec(thisIv);

                cipher.init(Cipher.ENCRYPT_MODE, theKey, theIv);

                // storedHashCode.length is 64 bytes
                byte[] storedHashCode = sha256Hex(plainText).getBytes("UTF-8");

                byte[] byteArrToEnc = new byte[plainText.length
                        + storedHashCode.length];

                System.arraycopy(plainText, 0, byteArrToEnc, 0,
                        plainText.length);

                System.arraycopy(storedHashCode, 0, byteArrToEnc,
                        plainText.length, storedHashCode.length);

                byte[] encryptedBytes = cipher.doFinal(byteArrToEnc);

                result = new byte[thisIv.length + encryptedBytes.length];

                System.arraycopy(thisIv, 0, result, 0, thisIv.length);
                System.arraycopy(encryptedBytes, 0, result, thisIv.length,
                        encryptedBytes.length);

            }

            catch (Exception x)
            {

                // Any cipher or encoding failure is rethrown as IO_WRITE_ERROR with the original
                // exception as its cause.
                throw new DataVaultException(x.getMessage(), DataVaultException.IO_WRITE_ERROR, x);
            }
        }
        return result;
    }

    /**
     * Writes through configKey, so it works on a locked vault, as the failed-unlock path needs.
     */
    private void setRetryCount(final int value)
    {
        writeConfigLong(KEY_RETRY_COUNT, value);

    }

    /**
     * Raw upsert of a config row. The key and value are stored exactly as given, without
     * encryption, so callers pass already-encrypted names and values or plain marker rows. A null
     * value writes NULL into item_value, and inserts such a row when none matched.
     */
    private void writeConfigBytes(final String key, final byte[] value)
    {
        synchronized (lock)
        {
            checkContext();
            VaultDatabaseHelper dbHelper = VaultDatabaseHelper
                    .getInstance(appContext);

            ContentValues cv = new ContentValues();

            cv.put("item_value", value);

            int updatedRows = dbHelper.getDatabase().update(TABLE_NAME, cv,
                    "vault_id = ? and item_key = ? and is_config = 1",
                    new String[] { vaultId, key });

            if (updatedRows == 0)
            {
                cv.put("vault_id", vaultId);

                cv.put("item_key", key);

                cv.put("is_config", new Integer(1));

                dbHelper.getDatabase().insert(TABLE_NAME, null, cv);
            }
        }
    }

    // Throws if the provided password violates the stored password policy
    private void enforcePolicy(char[] pwd, final boolean enforce)
    {
        // enforce=true makes buildPolicy require an unlocked vault; both callers in this class
        // pass false.
        VaultPolicy policy = buildPolicy(enforce);

        // An empty password is rejected unless the default password is allowed
        if (!policy.isDefaultPasswordAllowed() && (pwd == null || pwd.length == 0))
        {
            throw new DataVaultException(
                    "Password Violates set password policy", DataVaultException.PASSWORD_REQUIRED);
        }
        // An allowed empty password skips every other rule, minimum length included.
        if (policy.isDefaultPasswordAllowed() && (pwd == null || pwd.length == 0))
        {
            return;
        }

        boolean numericFound, alphaFound, caseFound, specialFound, unique;
        int length, uniqueCount;

        numericFound = false;
        alphaFound = false;
        caseFound = false;
        specialFound = false;
        length = pwd.length;
        uniqueCount = 0;

        // Each character counts toward exactly one class: ASCII digit, ASCII upper, ASCII lower,
        // or special. Letters outside A-Z and a-z therefore count as special. uniqueCount counts
        // first occurrences only. Example: aA1!a gives length 5, all four classes and 4 unique
        // characters.
        for (int i = 0; i < pwd.length; i++)
        {
            if (pwd[i] >= '0' && pwd[i] <= '9')
            {
                numericFound = true;
            }
            else if (pwd[i] >= 'A' && pwd[i] <= 'Z')
            {
                caseFound = true;
            }
            else if (pwd[i] >= 'a' && pwd[i] <= 'z')
            {
                alphaFound = true;
            }
            else
            {
                specialFound = true;
            }

            unique = true;

            for (int j = 0; j < i; j++)
            {
                if (pwd[j] == (pwd[i]))
                {
                    unique = false;
                    break;
                }
            }
            if (unique)
            {
                uniqueCount++;
            }
        }

        // Rules are checked in a fixed order, and the first failure decides the error code; a
        // minimum length or unique count of 0 disables that rule.
        if (policy.getMinLength() > 0 && length < policy.getMinLength())
        {
            throw new DataVaultException(
                    "Password Violates set password policy", DataVaultException.PASSWORD_UNDER_MIN_LENGTH);
        }
        if (policy.isDigitRequired() && !numericFound)
        {
            throw new DataVaultException(
                    "Password Violates set password policy", DataVaultException.PASSWORD_REQUIRES_DIGIT);
        }
        if (policy.isUpperRequired() && !caseFound)
        {
            throw new DataVaultException(
                    "Password Violates set password policy", DataVaultException.PASSWORD_REQUIRES_UPPER);
        }
        if (policy.isLowerRequired() && !alphaFound)
        {
            throw new DataVaultException(
                    "Password Violates set password policy", DataVaultException.PASSWORD_REQUIRES_LOWER);
        }
        if (policy.isSpecialRequired() && !specialFound)
        {
            throw new DataVaultException(
                    "Password Violates set password policy", DataVaultException.PASSWORD_REQUIRES_SPECIAL);
        }
        if (policy.getMinUniqueChars() > 0 && uniqueCount < policy.getMinUniqueChars())
        {
            throw new DataVaultException(
                    "Password Violates set password policy", DataVaultException.PASSWORD_UNDER_MIN_UNIQUE);
        }

    }

    // Read a salt blob from the table
    private static byte[] readSalt(final String vID, final boolean isKey)
    {
        // Returns the raw salt blob for the vault, or null when the row is missing; isKey true
        // reads saltK, false reads saltV.
        if (vID == null)
        {
            throw new DataVaultException("Invalid parameter", DataVaultException.INVALID_ARG);
        }

        String itemKey;
        if (isKey)
        {
            itemKey = "saltK";
        }
        else
        {
            itemKey = "saltV";
        }

        byte[] result = null;

        synchronized (lock)
        {
            checkContext();
            VaultDatabaseHelper dbHelper = VaultDatabaseHelper
                    .getInstance(appContext);
            Cursor cursor = dbHelper
                    .getDatabase()
                    .query(TABLE_NAME,
                            new String[] { "item_value" },
                            "vault_id = ? and item_key = ? and is_config = 1",
                            new String[] { vID, itemKey }, null, null, null);
            try
            {
                if (cursor.moveToFirst())
                {
                    result = cursor.getBlob(cursor
                            .getColumnIndex("item_value"));
                }
            }
            finally
            {
                cursor.close();
            }

        }
        return result;

    }

    /**
     * Deterministic AES-CBC encryption with the vault's fixed IV, used for names only, so that
     * equal names give equal ciphertext and can be matched in SQL. A null key throws LOCKED, a
     * null input returns null, and cipher failures become IO_WRITE_ERROR.
     */
    private byte[] encryptBlock(final byte[] plainText, final SecretKey theKey)
    {

        if (theKey == null)
        {
            throw new DataVaultException("Vault is locked", DataVaultException.LOCKED);
        }

        byte[] result = null;

        if (plainText != null)
        {

            try
            {
                IvParameterSpec theIv = new IvParameterSpec(iv);

                cipher.init(Cipher.ENCRYPT_MODE, theKey, theIv);
                result = cipher.doFinal(plainText);
            }
            catch (Exception x)
            {
                throw new DataVaultException(x.getMessage(), DataVaultException.IO_WRITE_ERROR, x);
            }

        }

        return result;

    }

    /**
     * Moves an old-format vault into the current table inside one transaction. The legacy entries
     * are read first, then the old vault is deleted and legacyVault cleared, and setup creates
     * fresh salts, IV and keys from the password. Each entry is rewritten only after that, because
     * writeItem and writeConfigLong need the new keys and their checkExists passes only once setup
     * has written rows to the new table. setup also zeroes the password array.
     */
    private void migrate(final char[] password)
    {

        final VaultDatabaseHelper dbHelper = VaultDatabaseHelper
                .getInstance(appContext);

        SQLiteDatabase db = dbHelper.getDatabase();

        db.beginTransaction();

        try
        {
            final List<ConfigEntry> entries = legacyVault.listEntries();

            legacyVault = null;

            VaultSession.deleteVault(vaultId);

            setup(password);

            for (final ConfigEntry entry : entries)
            {
                final int type = entry.getType();

                switch (type)
                {
                    // Types 0, 2 and 3 are plain items and keep their type; type 1 entries are
                    // config values.
                    case 0:

                    case 2:

                    case 3:
                        writeItem(entry.getName(), entry.getValue(), type);
                        break;

                    case 1:

                        final String name = entry.getName();

                        if (numericConfigKeys.contains(name)
                                || booleanConfigKeys.contains(name)
                                || retryConfigKeys.contains(name))
                        {

                            String value = null;

                            // A null legacy config value is written as 0. A non-numeric value
                            // makes Long.parseLong throw, which rolls back the whole transaction.
                            if (entry.getValue() == null)
                            {
                                value = "0";
                            }
                            else
                            {
                                try
                                {
                                    value = new String(entry.getValue(), "UTF-8");

                                }
                                catch (UnsupportedEncodingException e)
                                {
                                    throw new DataVaultException(
                                            "Error during migration of config data.",
                                            DataVaultException.MIGRATION_ERROR, e);
                                }

                            }

                            writeConfigLong(name, Long.parseLong(value));
                        }
                        else
                        {
                            Log.w("MIGRATION", "Unknown config key: " + name);
                        }
                        break;

                    // Entries of any other type are dropped without a log entry.
                    default:
                }

            }

            db.setTransactionSuccessful();

        }
        finally
        {
            db.endTransaction();
        }

    }

    // Decrypt the value part of an id/value pair
    private byte[] decryptValue(final byte[] ciphertext, final SecretKey theKey)
    {
        byte[] result = null;

        // Reverses encryptValue. The first 16 bytes are the IV and the rest is decrypted; the last
        // 64 plaintext bytes must then equal sha256Hex of the bytes before them. A null ciphertext
        // returns null; a null key throws IO_READ_ERROR with a LOCKED cause.
        if (theKey != null)
        {

            if (ciphertext != null)
            {
                try
                {
                    byte[] ivSalt = new byte[16];
                    byte[] val = new byte[ciphertext.length - 16];

                    System.arraycopy(ciphertext, 0, ivSalt, 0, 16);
                    System.arraycopy(ciphertext, 16, val, 0, val.length);

                    IvParameterSpec theIv = new IvParameterSpec(ivSalt);

                    cipher.init(Cipher.DECRYPT_MODE, theKey, theIv);

                    byte[] val2 = cipher.doFinal(val);

                    int sha512bytelength = 64;

                    if (val2.length < sha512bytelength)
                    {
                        throw new DataVaultException(
                                "No hash code in data record!", DataVaultException.UNKNOWN);
                    }
                    else
                    {
                        byte[] storedHashCode = new byte[sha512bytelength];
                        result = new byte[val2.length - sha512bytelength];

                        System.arraycopy(val2, val2.length - sha512bytelength,
                                storedHashCode, 0, sha512bytelength);

                        System.arraycopy(val2, 0, result, 0, val2.length
                                - sha512bytelength);

                        byte[] hashedVal = sha256Hex(result).getBytes("UTF-8");

                        String hashedStr = new String(hashedVal, "UTF-8");
                        String storedHashCodeStr = new String(storedHashCode,
                                "UTF-8");

                        if (!hashedStr.equals(storedHashCodeStr))
                        {
                            throw new DataVaultException(
                                    "Corrupt data record!", DataVaultException.UNKNOWN);
                        }
                    }

                }
                catch (Exception x)
                {

                    // Every failure, including the short-record and hash-mismatch errors thrown
                    // just above, reaches the caller as IO_READ_ERROR with the original exception
                    // as its cause. A blob shorter than 16 bytes fails at the array allocation and
                    // also ends up here.
                    throw new DataVaultException(x.getMessage(), DataVaultException.IO_READ_ERROR, x);
                }
            }
        }
        else
        {
            DataVaultException locked = new DataVaultException(
                    "Vault is locked", DataVaultException.LOCKED);
            throw new DataVaultException(locked.getMessage(), DataVaultException.IO_READ_ERROR, locked);
        }

        return result;
    }

    /**
     * Opens without a password; a current-format vault stays locked until rekey or changePassword
     * unlocks it.
     */
    public static DataVault open(final String vaultId)
    {
        return new DataVault(vaultId, false, null);
    }

    /**
     * Zeroes the array in place, so a caller's password array is blank after a successful setup,
     * unlock or setPassword.
     */
    private void wipe(final char[] chars)
    {
        if (chars != null)
        {
            for (int i = 0; i < chars.length; i++)
            {
                chars[i] = 0;
            }
        }
    }

    /**
     * True when any row for the id exists in the given table, whether a config row or an item row.
     */
    private static boolean hasRecord(final String vaultId, final String tabName)
    {
        if (vaultId == null)
        {
            throw new DataVaultException("Invalid parameter", DataVaultException.INVALID_ARG);
        }

        synchronized (lock)
        {
            checkContext();
            VaultDatabaseHelper dbHelper = VaultDatabaseHelper
                    .getInstance(appContext);

            Cursor cursor = dbHelper.getDatabase().query(tabName,
                    new String[] { "vault_id" }, "vault_id = ? ",
                    new String[] { vaultId }, null, null, null);

            boolean ex;
            try
            {
                ex = cursor.moveToFirst();
            }
            finally
            {
                cursor.close();
            }

            return ex;
        }

    }

    /**
     * Inverse of encryptBlock with the same fixed IV; migrateItems uses it to recover plain item
     * names.
     */
    private byte[] decryptBlock(byte[] ciphertext, final SecretKey theKey)
    {
        byte[] result = null;

        if (theKey != null)
        {
            if (ciphertext != null)
            {
                try
                {
                    IvParameterSpec theIv = new IvParameterSpec(iv);

                    cipher.init(Cipher.DECRYPT_MODE, theKey, theIv);

                    result = cipher.doFinal(ciphertext);
                }
                catch (Exception x)
                {
                    throw new DataVaultException(x.getMessage(), DataVaultException.IO_READ_ERROR, x);
                }
            }
        }
        else
        {
            DataVaultException locked = new DataVaultException(
                    "Vault is locked", DataVaultException.LOCKED);
            throw new DataVaultException(locked.getMessage(), DataVaultException.IO_READ_ERROR, locked);
        }

        return result;
    }

    /**
     * Deletes the id from both formats: through VaultSession when the old table exists, then every
     * row of the id in the current table, which removes items, salts, IV and config together. Any
     * open instance for the id then fails checkExists with DOES_NOT_EXIST.
     */
    public static void deleteVault(final String vaultId)
    {
        if (vaultId == null)
        {
            throw new DataVaultException("Invalid parameter", DataVaultException.INVALID_ARG);
        }

        if (DataVault.hasTable(TABLE_NAME_OLD))
        {
            VaultSession.deleteVault(vaultId);
        }

        synchronized (lock)
        {
            checkContext();
            final VaultDatabaseHelper dbHelper = VaultDatabaseHelper
                    .getInstance(appContext);
            dbHelper.getDatabase().delete(TABLE_NAME, "vault_id = ?",
                    new String[] { vaultId });
        }

    }

    // Creates password protected vault for the first time
    private void setup(final char[] password)
    {
        // Creates the vault's key material: two random 32-byte salts (saltK for names and the
        // config key, saltV for values) and a random 16-byte name IV, all stored unencrypted.
        // Every config write further down encrypts through nameKey, valueKey or configKey, so the
        // keys must be set before those writes.
        byte[] storedSalt = new byte[32];
        SecureRandom randomIvGenerator = new SecureRandom();
        randomIvGenerator.nextBytes(storedSalt); /* Random salt pull generation */

        // Save salt into the data base. Note vaults with the same password will
        // have different generated salts

        saveSalt(storedSalt, vaultId, true);

        byte[] storedSalt2 = new byte[32];

        randomIvGenerator = new SecureRandom();

        randomIvGenerator.nextBytes(storedSalt2); /* Random salt pull generation */

        // Save salt into the data base. Note vaults with the same password will
        // have different generated salts

        saveSalt(storedSalt2, vaultId, false);

        iv = new byte[16];

        randomIvGenerator = new SecureRandom();

        randomIvGenerator.nextBytes(iv); /* 16 - AES block lenght = IV lenght */

        saveIvKey(iv, vaultId);

        // The config key depends only on the vault id, this fixed suffix and saltK, not on the
        // password.
        String configKeyPassStr = vaultId + "{DDB45DB3-2637-4dd1-9031-00113148FE44}";

        configKey = deriveKey(configKeyPassStr.toCharArray(), storedSalt, 1000);

        valueKey = deriveKey(password, storedSalt2, 1000);

        nameKey = deriveKey(password, storedSalt, 1000);

        noPassword = (password == null);

        // Version 2 of the vault format
        writeConfigLong(KEY_VERSION_NUMBER, 2);

        // Set up default policy
        writeConfigLong(KEY_RETRY_LIMIT, 0);

        // Marks the vault as using the current key derivation
        try
        {
            // unlock and isPasswordSet fall back to 10000-iteration keys only while this row is
            // missing.
            writeConfigBytes("KeyAKiraly", "ocsibacsi".getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            throw new DataVaultException(
                    "Error during setting key generation value.", DataVaultException.CONVERSION_ERROR, e);
        }

        // Both timestamps start now, so the password-expiry and lock-timeout clocks count from
        // creation.
        updatePasswordResetTime();

        updateUnlockTime();

        wipe(password);
    }

    /**
     * Checks the current table first, and the old table only when that table exists; an id present
     * in either format counts.
     */
    public static boolean exists(final String vaultId)
    {

        final boolean result = hasRecord(vaultId, TABLE_NAME);

        if (result)
        {
            return true;
        }
        else
        {
            if (hasTable(TABLE_NAME_OLD))
            {
                return hasRecord(vaultId, TABLE_NAME_OLD);

            }
            else
            {
                return false;
            }
        }

    }

    /**
     * Read through configKey, so it works while locked; 0 when never written.
     */
    private int getRetryCount()
    {
        return (int) readConfigLong(KEY_RETRY_COUNT, 0, false);

    }

    /**
     * Stores the current epoch time in milliseconds, the base from which isLockTimedOut measures.
     */
    private void updateUnlockTime()
    {
        writeConfigLong(KEY_UNLOCK_TIME, new Date().getTime());

    }

    /**
     * Stores the current epoch time in milliseconds, the base for isPasswordExpired.
     */
    private void updatePasswordResetTime()
    {
        writeConfigLong(KEY_PASSWORD_RESET_TIME, new Date().getTime());

    }

    /**
     * Asks sqlite_master whether a table with that name exists; used to decide whether the old
     * format needs checking.
     */
    private static boolean hasTable(final String tableName)
    {
        final VaultDatabaseHelper dbh = VaultDatabaseHelper
                .getInstance(DataVault.appContext);

        final Cursor cursor = dbh
                .getDatabase()
                .rawQuery(
                        "SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                        new String[] { tableName });

        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Needs an unlocked vault. Returns 1 when no VersionNumber row exists; setup writes 2.
     */
    private int getVersion()
    {
        return (int) readConfigLong(KEY_VERSION_NUMBER, 1, true);
    }

    /**
     * Guards instance operations against a vault removed in the meantime, for example by
     * deleteVault after too many failed unlocks.
     */
    private void checkExists()
    {
        if (!exists(vaultId))
        {
            throw new DataVaultException("Vault deleted", DataVaultException.DOES_NOT_EXIST);
        }
    }

    /**
     * Raw counterpart of writeConfigBytes: returns the stored blob for an exact item_key without
     * decrypting it, or null when there is none.
     */
    private byte[] readConfigBlob(final String key)
    {
        byte[] result = null;

        synchronized (lock)
        {

            checkContext();

            VaultDatabaseHelper dbHelper = VaultDatabaseHelper
                    .getInstance(appContext);

            Cursor cursor = dbHelper.getDatabase().query(TABLE_NAME,
                    new String[] { "item_value" },
                    "vault_id = ? and item_key = ? and is_config = 1",
                    new String[] { vaultId, key }, null, null, null);

            try
            {
                if (cursor.moveToFirst())
                {
                    result = cursor.getBlob(0);
                }
            }
            finally
            {
                cursor.close();
            }

        }
        return result;
    }

    /**
     * True when a RetryLimit row exists under the current configKey; migrateRetryCount uses this
     * to tell whether the retry items still sit under a 10000-iteration key.
     */
    private boolean hasRetryRecord()
    {
        checkExists();
        synchronized (lock)
        {
            String name = "RetryLimit";

            SecretKey keyToUse = this.configKey;

            byte[] encryptedBytes = encryptBlock(stringToBytes(name), keyToUse);

            boolean result = false;

            checkContext();
            VaultDatabaseHelper dbHelper = VaultDatabaseHelper
                    .getInstance(appContext);
            Cursor cursor = dbHelper
                    .getDatabase()
                    .query(TABLE_NAME,
                            new String[] { "item_value" },
                            "vault_id = ? and item_key = ? and is_config = 1",
                            new String[] { vaultId, encodeHex(encryptedBytes) },
                            null, null, null);

            try
            {
                if (cursor.moveToFirst())
                {
                    result = true;
                }
            }
            finally
            {
                cursor.close();
            }

            return result;

        }
    }

    /**
     * Loads the name IV saved by saveIvKey; returns null when the row is missing.
     */
    private static byte[] readIvBlob(final String vID)
    {
        if (vID == null)
        {
            throw new DataVaultException("Invalid parameter", DataVaultException.INVALID_ARG);
        }

        byte[] result = null;

        synchronized (lock)
        {
            checkContext();
            VaultDatabaseHelper dbHelper = VaultDatabaseHelper
                    .getInstance(appContext);

            Cursor cursor = dbHelper.getDatabase().query(TABLE_NAME,
                    new String[] { "item_value" },
                    "vault_id = ? and item_key = ? and is_config = 1",
                    new String[] { vID, "ivKey" }, null, null, null);

            try
            {
                if (cursor.moveToFirst())
                {
                    result = cursor.getBlob(cursor
                            .getColumnIndex("item_value"));
                }
            }
            finally
            {
                cursor.close();
            }

        }
        return result;

    }

    /**
     * LockTimeout is in seconds, and 0 disables it. Example: with a timeout of 300 and a last
     * unlock 301000 ms ago, 301000 > 300000, so the vault locks; exactly 300000 ms does not. A
     * stored unlock time later than now also locks.
     */
    private boolean isLockTimedOut()
    {
        boolean result = false;

        int lockTimeout = (int) readConfigLong(KEY_LOCK_TIMEOUT, 0, false);

        long currentTime;

        if (lockTimeout > 0)
        {
            currentTime = new Date().getTime();

            long lastUnlockTime = readConfigLong(KEY_UNLOCK_TIME, 0, false);

            if (lastUnlockTime > currentTime)
            {
                // Last unlock time lies in the future, we re-lock

                lock();

                result = true;
            }
            else
            {
                if ((currentTime - lastUnlockTime) > lockTimeout * 1000L)
                {
                    lock();
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * isLocked can lock the vault as a side effect once the timeout has passed, so this check is
     * what enforces the timeout on each operation.
     */
    private void checkUnlocked()
    {
        if (isLocked())
        {
            throw new DataVaultException("Vault is locked", DataVaultException.LOCKED);
        }
    }

    /**
     * Used only by unlock, and only when enforcement is requested.
     */
    private void checkPasswordNotExpired()
    {
        if (isPasswordExpired())
        {
            throw new DataVaultException("Password has expired.", DataVaultException.PASSWORD_EXPIRED);

        }
    }

    /**
     * Static so the static helpers can use it too.
     */
    private static void checkContext()
    {
        if (appContext == null)
        {
            throw new DataVaultException("Context not initialized", DataVaultException.INVALID_ARG);
        }
    }

    /**
     * Runs when a current-format vault is opened: it loads the name IV and derives the
     * 1000-iteration config key. If no RetryLimit row exists under that key, the retry items are
     * read with a 10000-iteration config key and written back under the 1000-iteration one. The
     * 10000-iteration key sits in the field only while getRetryLimit and getRetryCount use it, and
     * rows written under it are left in place.
     */
    private void migrateRetryCount()
    {

        iv = DataVault.readIvBlob(vaultId);

        final byte[] storedSalt = DataVault.readSalt(vaultId, true);

        String configKeyPassStr = vaultId + "{DDB45DB3-2637-4dd1-9031-00113148FE44}";

        configKey = deriveKey(configKeyPassStr.toCharArray(), storedSalt, 1000);

        if (!hasRetryRecord())
        {
            // Retry items may still be stored under the key derived with
            // 10000 iterations

            SecretKey configKeyOld = configKey;

            configKey = deriveKey(configKeyPassStr.toCharArray(), storedSalt,
                    10000);

            // Decrypt here
            int retryLimit = getRetryLimit();
            int retryCount = getRetryCount();

            configKey = configKeyOld;

            writeConfigLong(KEY_RETRY_COUNT, retryCount);

            writeConfigLong(KEY_RETRY_LIMIT, retryLimit);

        }
    }

    /**
     * Determines if the password of the data vault has expired.
     * 
     */
    private boolean isPasswordExpired()
    {
        boolean result = false;

            // PasswordTimeout is in days, and 0 disables it. The cast to long before multiplying
            // matters: 30 days is 2,592,000,000 ms, more than an int can hold. A reset time later
            // than now locks the vault and reports the password as expired.
            int passwordExpiry = (int) readConfigLong(KEY_PASSWORD_EXPIRY, 0,
                    false);

            // 0 -> Password never expires!

            if (passwordExpiry > 0)
            {
                boolean passwordGotExpired = false;

                long currentTime = new Date().getTime();

                long lastPasswordResetTime = readConfigLong(
                        KEY_PASSWORD_RESET_TIME, 0, false);

                if (lastPasswordResetTime > currentTime)
                {
                    lock();

                    passwordGotExpired = true;
                }
                else
                {
                    long passwordExpiryInMilliseconds = (long) passwordExpiry * 24
                            * 60 * 60 * 1000;

                    // Note if lastPasswordResetTime is zero passwordGotExpired
                    // will also be true
                    if ((currentTime - lastPasswordResetTime) > passwordExpiryInMilliseconds)
                    {
                        passwordGotExpired = true;
                    }

                }
                result = passwordGotExpired;
            }

        return result;
    }

    /**
     * Drops the password-derived keys; configKey and the IV stay set, so retry data remains
     * readable. For a vault still in the old format this does nothing.
     */
    public void lock()
    {

        if (legacyVault == null)
        {
            checkExists();

            synchronized (lock)
            {
                valueKey = null;
                nameKey = null;
                noPassword = false;
            }

        }

    }

    /**
     * Seconds; 0 turns the timeout off. Negative values are rejected before the unlock check.
     */
    public void setLockTimeout(int lockTimeout)
    {
        checkExists();
        if (lockTimeout < 0)
        {
            throw new DataVaultException(
                    "Numeric argument may not be negative", DataVaultException.INVALID_ARG);
        }
        checkUnlocked();

        writeConfigLong(KEY_LOCK_TIMEOUT, lockTimeout);
    }

    /**
     * Every numeric field is validated before anything is written, so a rejected policy leaves the
     * stored one unchanged; a null policy stores a default VaultPolicy. The vault is locked at the
     * end, so the next unlock that enforces the policy checks the new rules.
     */
    public void setPolicy(VaultPolicy policy)
    {
        checkExists();

        synchronized (lock)
        {
            checkUnlocked();
            if (policy == null)
            {
                policy = new VaultPolicy();
            }

            if (policy.getMinLength() < 0)
            {
                throw new DataVaultException(
                        "Numeric argument may not be negative", DataVaultException.INVALID_ARG);
            }
            if (policy.getExpirationDays() < 0)
            {
                throw new DataVaultException(
                        "Numeric argument may not be negative", DataVaultException.INVALID_ARG);
            }
            if (policy.getMinUniqueChars() < 0)
            {
                throw new DataVaultException(
                        "Numeric argument may not be negative", DataVaultException.INVALID_ARG);
            }
            if (policy.getLockTimeout() < 0)
            {
                throw new DataVaultException(
                        "Numeric argument may not be negative", DataVaultException.INVALID_ARG);
            }
            if (policy.getRetryLimit() < 0)
            {
                throw new DataVaultException(
                        "Numeric argument may not be negative", DataVaultException.INVALID_ARG);
            }

            writeConfigBoolean(KEY_DEFAULT_ALLOWED, policy.isDefaultPasswordAllowed());
            writeConfigLong(KEY_MIN_LENGTH, policy.getMinLength());

            writeConfigBoolean(KEY_NUMERIC_COMPLIANCE, policy.isDigitRequired());
            writeConfigBoolean(KEY_CASE_COMPLIANCE, policy.isUpperRequired());
            writeConfigBoolean(KEY_ALPHA_COMPLIANCE,
                    policy.isLowerRequired());
            writeConfigBoolean(KEY_SPECIAL_COMPLIANCE,
                    policy.isSpecialRequired());

            writeConfigLong(KEY_PASSWORD_EXPIRY, policy.getExpirationDays());
            writeConfigLong(KEY_MIN_UNIQUE, policy.getMinUniqueChars());
            writeConfigLong(KEY_LOCK_TIMEOUT, policy.getLockTimeout());
            writeConfigLong(KEY_RETRY_LIMIT, policy.getRetryLimit());

            lock();

        } // of synchronized.
    }

    /**
     * For an old-format vault, the legacy unlock receives both passwords and the vault is then
     * migrated using oldPassword. The final unlock uses oldPassword with policy enforcement either
     * way; for a current-format vault newPassword is not used.
     */
    @Deprecated
    public void changePasswordString(final String oldPassword,
            final String newPassword)
    {
        synchronized (lock)
        {
            if (legacyVault != null)
            {
                char[] oldPwd = oldPassword != null ? oldPassword
                        .toCharArray() : null;

                char[] newPwd = newPassword != null ? newPassword
                        .toCharArray() : null;

                legacyVault.unlock(oldPwd, newPwd, true);

                if (oldPassword != null)
                {
                    migrate(oldPassword.toCharArray());
                }
                else
                {
                    migrate((char[]) null);
                }

            }

            if (oldPassword != null)
            {
                unlock(oldPassword.toCharArray(), true);

            }
            else
            {
                unlock((char[]) null, true);
            }

        } // of synchronized .
    }

    /**
     * For an old-format vault, the legacy unlock receives the old and new passwords, and the
     * migrated vault is keyed with escrow. recoveryPassword is not used on either path.
     */
    @Deprecated
    public void changePasswordWithRecovery(final String oldPassword,
            final String newPassword, final String escrow,
            final String recoveryPassword)
    {
        synchronized (lock)
        {
            if (legacyVault != null)
            {
                char[] oldPwd = oldPassword != null ? oldPassword
                        .toCharArray() : null;

                char[] newPwd = newPassword != null ? newPassword
                        .toCharArray() : null;

                legacyVault.unlock(oldPwd, newPwd, true);

                migrate(escrow != null ? escrow.toCharArray() : null);
            }
            else
            {
                // The third argument becomes the new password
                changePassword(
                        oldPassword != null ? oldPassword.toCharArray() : null,
                        escrow != null ? escrow.toCharArray() : null);

            }
        } // if of synchronized .
    }

    /**
     * Stores bytes as type 3. getVersion needs an unlocked vault and defaults to 1, so type 0 is
     * written only when a stored version is 0 or less. A null item deletes the entry.
     */
    public void putItem(final String name, final byte[] item)
    {
        if (getVersion() > 0)
        {
            writeItem(name, item, 3);
        }
        else
        {
            writeItem(name, item, 0);

        }
    }

    /**
     * A current-format vault is only unlocked, with policy and expiry enforcement, and its keys
     * are not changed. An old-format vault is unlocked through VaultSession and migrated with the
     * same password.
     */
    public void rekey(final char[] password)
    {
        synchronized (lock)
        {
            if (legacyVault != null)
            {
                if (password != null)
                {
                    legacyVault.unlock(password, null, true);

                }
                else
                {
                    legacyVault.unlock(null, null, true);
                }

                migrate(password);

            }
            else
            {
                unlock(password, true);
            }

        }
    }

    /**
     * For a current-format vault, the old password unlocks without policy checks, and setPassword
     * then enforces the policy on the new one. For an old-format vault, the legacy unlock checks
     * the old password and migrate rebuilds the vault under newPassword.
     */
    public void changePassword(final char[] oldPassword,
            final char[] newPassword)
    {
        synchronized (lock)
        {
            if (legacyVault != null)
            {

                if (oldPassword != null)
                {
                    legacyVault.unlock(oldPassword, null, true);

                }
                else
                {
                    legacyVault.unlock(null, null, true);
                }

                migrate(newPassword);

            }
            else
            {
                unlock(oldPassword, false);

                setPassword(newPassword);
            }

        } // of synchronized .
    }

    @Deprecated
    public void setPasswordString(final String password, final String escrow)
    {
        if (password != null)
        {
            setPassword(password.toCharArray());
        }
        else
        {
            setPassword((char[]) null);
        }
        // Note: escrow is not used.
    }

    /**
     * Changes the password for the vault.
     * 
     * @param password
     *            the new password.
     */
    public void setPassword(char[] password)
    {
        // Re-keys the vault under a new password. A new saltK is stored, the name and config keys
        // are derived from it, and the value key is derived from the new password with the
        // existing saltV. All items and the listed config items are re-encrypted, the retry limit
        // moves to the new config key, and the password array is zeroed.
        checkExists();

        synchronized (lock)
        {

            checkUnlocked();

            enforcePolicy(password, false);

            SecretKey oldValueKey = valueKey;
            SecretKey oldNameKey = nameKey;
            SecretKey oldConfigKey = configKey;

            byte[] storedSalt = new byte[32];
            SecureRandom randomIvGenerator = new SecureRandom();
            randomIvGenerator.nextBytes(storedSalt);

            // Save salt into the data base. Note vaults with the same pwd
            // will
            // have different generated salts
            saveSalt(storedSalt, vaultId, true);

            // We draw the original valueKey

            SecretKeySpec oldValueKeyOrig = deriveKey(password,
                    DataVault.readSalt(vaultId, false), 1000);

            SecretKeySpec valueKey = oldValueKeyOrig;

            // New nameKey
            SecretKeySpec nameKey = deriveKey(password, storedSalt, 1000);

            // New configKey from the new salt
            String configKeyPassStr = vaultId + "{DDB45DB3-2637-4dd1-9031-00113148FE44}";
            SecretKeySpec configKey = deriveKey(
                    configKeyPassStr.toCharArray(), storedSalt, 1000);

            noPassword = (password == null);

            checkContext();

            // Migrate all encrypted names and values
            this.nameKey = nameKey;

            // The new keys go onto the instance before migrateItems, because its closing timestamp
            // writes encrypt with the instance keys and must use the new ones.
            this.valueKey = valueKey;

            migrateItems(oldNameKey, oldValueKey, nameKey, valueKey);

            // Re-encrypt the retry limit with the new config key
            reencryptItem(KEY_RETRY_LIMIT, oldConfigKey, configKey,
                    oldConfigKey, configKey);

            this.configKey = configKey;

        }

        wipe(password);
    }

    /**
     * Old-format vaults ask VaultSession. Otherwise the vault counts as unlocked only while
     * nameKey is set, a VersionNumber row still exists under it, and the lock timeout has not
     * passed. A missing version row, as after setPassword on another instance for the same id,
     * clears the value key and throws LOCKED instead of returning.
     */
    public boolean isLocked()
    {

        boolean result = true;

        if (legacyVault != null)
        {
            result = legacyVault.revalidate();

        }
        else
        {
            checkExists();

            synchronized (lock)
            {

                if (nameKey != null)
                {
                    if (!hasVersionRecord(nameKey))
                    {
                        valueKey = null;
                        noPassword = false;

                        throw new DataVaultException(
                                "Credentials have changed. Vault is now locked.",
                                DataVaultException.LOCKED);

                    }
                    else
                    {
                        if (isLockTimedOut())
                        {
                            lock();

                        }
                        else
                        {
                            result = false;
                        }

                    }
                }

            } // of synchronized .
        }

        return result;
    }

    /**
     * Restarts the lock-timeout window after confirming the vault is unlocked.
     */
    public void refreshUnlockTime()
    {
        checkExists();

        synchronized (lock)
        {
            checkUnlocked();

            updateUnlockTime();

        }
    }

    /**
     * Stores the string as type 2 through stringToBytes, so it reads back with getStringItem.
     */
    public void copyItem(final String name, final String item)
    {
        if (getVersion() > 0)
        {
            writeItem(name, stringToBytes(item), 2);
        }
        else
        {
            writeItem(name, stringToBytes(item), 0);

        }
    }

    public VaultPolicy getPasswordPolicy()
    {
        return buildPolicy(true);
    }

    /**
     * When unlocked this returns noPassword. When locked, it returns true if a key derived from a
     * null password matches the version record, at 1000 iterations or, while the marker row is
     * missing, 10000. So true means the vault opens without a password.
     */
    public boolean isPasswordSet()
    {
        boolean result = false;

        if (legacyVault != null)
        {
            result = legacyVault.isUnlocked();

        }
        else
        {
            checkExists();

            synchronized (lock)
            {
                if (valueKey != null)
                {
                    result = noPassword;

                }
                else
                {
                    final byte[] storedSalt = readSalt(vaultId, true);

                    if (storedSalt != null)
                    {

                        SecretKey namekey = deriveKey(null, storedSalt, 1000);

                        if (hasVersionRecord(namekey))
                        {
                            result = true;
                        }
                        else
                        {
                            byte[] keySign = readConfigBlob("KeyAKiraly");

                            if (keySign == null)
                            {
                                SecretKey namekeyOld;
                                namekeyOld = deriveKey(null, storedSalt, 10000);

                                if (hasVersionRecord(namekeyOld))
                                {
                                    result = true;
                                }

                            }
                        }

                    }
                }

            } // of synchronized.
        }

        return result;
    }

    /**
     * Seconds; requires an unlocked vault because verify is true.
     */
    public int getLockTimeout()
    {
        return (int) readConfigLong(KEY_LOCK_TIMEOUT, 0, true);
    }

    /**
     * Readable while locked, since the limit is stored under configKey.
     */
    public int getRetryLimit()
    {
        return this.legacyVault != null ? legacyVault.getRetryLimit()
                : (int) readConfigLong(KEY_RETRY_LIMIT, 0, false);
    }

    public byte[] getBinaryItem(final String name)
    {
        return readItem(name, 3);
    }

    /**
     * On vaults above version 1, this throws DATA_TYPE_ERROR for an item stored as binary with
     * putItem.
     */
    public String getStringItem(final String name)
    {
        final byte[] value = readItem(name, 2);
        return bytesToString(value);
    }

    /**
     * Deletes through putItem with a null value, which writeItem treats as a delete.
     */
    public void removeItem(final String name)
    {
        checkExists();

        synchronized (lock)
        {
            checkUnlocked();
            putItem(name, null);

        } // of synchronized.
    }
}
