package com.sybase.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
        policy.setMinLength(8);
        vault.setPolicy(policy);
        assertTrue(vault.isLocked());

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

        expect(DataVaultException.INVALID_PASSWORD, () -> vault.rekey("bad".toCharArray()));
        expect(DataVaultException.INVALID_PASSWORD, () -> vault.rekey("bad".toCharArray()));
        assertTrue(DataVault.exists("v2"));
        expect(DataVaultException.DOES_NOT_EXIST, () -> vault.rekey("bad".toCharArray()));
        assertFalse(DataVault.exists("v2"));
    }

    @Test
    public void unlockRefusedByThePolicyLeavesTheVaultLocked() {
        DataVault.VaultPolicy policy = new DataVault.VaultPolicy();
        policy.setMinLength(10);
        DataVault.create("v3", "Secret33".toCharArray()).setPolicy(policy);
        final DataVault vault = DataVault.open("v3");

        expect(DataVaultException.PASSWORD_UNDER_MIN_LENGTH, () -> vault.rekey("Secret33".toCharArray()));
        assertTrue(vault.isLocked());
    }
}
