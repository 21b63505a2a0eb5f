/*
 * Drives the password-protected vault through Robolectric's Android runtime. It covers creating,
 * locking and unlocking, typed items, password policy, the retry limit, deletion, and opening a
 * vault whose rows were written in an older table format. DataVault is initialized before each
 * test, each test uses its own vault name from v1 to v4, and expect checks each error code.
 */
package com.sybase.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataVaultTest {

    @Before
    public void init() {
        DataVault.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Fails the test if the call returns normally. A DataVaultException must carry the given code,
     * while any other exception passes through and fails the test, as does the AssertionError from
     * fail.
     */
    private static void expect(int code, Runnable call) {
        try {
            call.run();
            fail("expected DataVaultException " + code);
        } catch (DataVaultException e) {
            assertEquals(code, e.getErrorCode());
        }
    }

    @Test
    public void vaultLifecycle() {
        DataVault vault = DataVault.create("v1", "Secret11".toCharArray());
        DataVault.VaultPolicy policy = new DataVault.VaultPolicy();
        // "Secret11" has exactly 8 characters, so it meets this minimum, and the 5-character
        // "short" below does not.
        policy.setMinLength(8);
        vault.setPolicy(policy);
        assertTrue(vault.isLocked());

        // open gives a second handle on the stored vault, which stays locked until rekey gets the
        // right password, so reads first fail with LOCKED.
        final DataVault reopened = DataVault.open("v1");
        expect(DataVaultException.LOCKED, () -> reopened.getStringItem("k"));
        expect(DataVaultException.INVALID_PASSWORD, () -> reopened.rekey("Wrong111".toCharArray()));
        reopened.rekey("Secret11".toCharArray());
        assertFalse(reopened.isLocked());

        reopened.copyItem("user", "alice");
        reopened.putItem("blob", new byte[] {1, 2, 3});
        assertEquals("alice", reopened.getStringItem("user"));
        assertArrayEquals(new byte[] {1, 2, 3}, reopened.getBinaryItem("blob"));
        expect(DataVaultException.DATA_TYPE_ERROR, () -> reopened.getBinaryItem("user"));

        expect(DataVaultException.PASSWORD_UNDER_MIN_LENGTH,
                () -> reopened.changePassword("Secret11".toCharArray(), "short".toCharArray()));
        reopened.changePassword("Secret11".toCharArray(), "NewSecret2".toCharArray());
        reopened.lock();
        expect(DataVaultException.INVALID_PASSWORD, () -> reopened.rekey("Secret11".toCharArray()));
        reopened.rekey("NewSecret2".toCharArray());
        assertEquals("alice", reopened.getStringItem("user"));

        DataVault.deleteVault("v1");
        assertFalse(DataVault.exists("v1"));
        expect(DataVaultException.DOES_NOT_EXIST, () -> DataVault.open("v1"));
    }

    @Test
    public void retryLimitDeletesVault() {
        DataVault vault = DataVault.create("v2", "Secret22".toCharArray());
        DataVault.VaultPolicy policy = new DataVault.VaultPolicy();
        policy.setRetryLimit(2);
        vault.setPolicy(policy);

        // This policy sets no minimum length, so the 3-character "bad" fails as a wrong password,
        // not as too short.
        expect(DataVaultException.INVALID_PASSWORD, () -> vault.rekey("bad".toCharArray()));
        expect(DataVaultException.INVALID_PASSWORD, () -> vault.rekey("bad".toCharArray()));
        assertTrue(DataVault.exists("v2"));
        // With a limit of 2, the third wrong password deletes the vault, and the handle then
        // reports DOES_NOT_EXIST.
        expect(DataVaultException.DOES_NOT_EXIST, () -> vault.rekey("bad".toCharArray()));
        assertFalse(DataVault.exists("v2"));
    }

    @Test
    public void unlockRefusedByThePolicyLeavesTheVaultLocked() {
        DataVault.VaultPolicy policy = new DataVault.VaultPolicy();
        policy.setMinLength(10);
        DataVault.create("v3", "Secret33".toCharArray()).setPolicy(policy);
        final DataVault vault = DataVault.open("v3");

        // The password is right, but its 8 characters fall below the minimum of 10 set after
        // creation, so the unlock is refused and the vault stays locked.
        expect(DataVaultException.PASSWORD_UNDER_MIN_LENGTH, () -> vault.rekey("Secret33".toCharArray()));
        assertTrue(vault.isLocked());
    }

    @Test
    public void aFirstVersionVaultTurnedToNoPasswordKeepsItsItems() throws Exception {
        // A vault of the first format: rows of DATA_VAULT, keys SHA-256(password, salt), AES/CFB with a zero IV
        SQLiteDatabase db = VaultDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getDatabase();
        db.execSQL("create table DATA_VAULT(vault_id text, item_key text, is_config int, item_value blob)");
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        // digest(bytes) hashes the earlier update plus these bytes and then resets, so the config
        // key is SHA-256 of "v4" followed by the two constant strings.
        sha.update("v4{DDB45DB3-2637-4dd1-9031-00113148FE44}".getBytes("UTF-8"));
        SecretKeySpec configKey = new SecretKeySpec(sha.digest("{C33149A9-AF63-4ba9-838B-4D2AB4775BAA}".getBytes("UTF-8")), "AES");
        sha.update("Secret44".getBytes("UTF-8"));
        // The credential key is SHA-256 of the password followed by the salt.
        SecretKeySpec credentialKey = new SecretKeySpec(sha.digest("salt".getBytes("UTF-8")), "AES");
        Cipher cfb = Cipher.getInstance("AES/CFB/NoPadding");
        String[][] rows = { { "CheckValue", "1" }, { "user", "0" } };
        for (String[] row : rows) {
            ContentValues cv = new ContentValues();
            cv.put("vault_id", "v4");
            // Row names are encrypted with the config key for config rows (row[1] "1") and with
            // the credential key otherwise, then stored as hex text; values always use the
            // credential key.
            cfb.init(Cipher.ENCRYPT_MODE, row[1].equals("1") ? configKey : credentialKey, new IvParameterSpec(new byte[16]));
            cv.put("item_key", DataVault.encodeHex(cfb.doFinal(row[0].getBytes("UTF-8"))));
            cv.put("is_config", Integer.valueOf(row[1]));
            cfb.init(Cipher.ENCRYPT_MODE, credentialKey, new IvParameterSpec(new byte[16]));
            cv.put("item_value", cfb.doFinal(row[1].equals("1") ? DataVault.checkValue : "alice".getBytes("UTF-8")));
            db.insert("DATA_VAULT", null, cv);
        }

        DataVault vault = DataVault.open("v4");
        // The first two arguments match the password and salt the rows were encrypted with; the
        // item must still read back afterwards.
        vault.changePasswordWithRecovery("Secret44", "salt", null, null);
        assertEquals("alice", vault.getStringItem("user"));
        assertTrue(vault.isPasswordSet());
    }
}
