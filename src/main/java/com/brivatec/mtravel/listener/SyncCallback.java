/*
 * Callback with one method for sync success and one for sync failure.
 */
package com.brivatec.mtravel.listener;

public interface SyncCallback {

    void onSyncSuccess();

    void onSyncFailure();
}
