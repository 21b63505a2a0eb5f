package com.sap.smp.client.odata.offline;

import com.sap.smp.client.odata.store.ODataDownloadMediaExecution;

import java.net.URL;
import java.util.UUID;

/**
 * A scheduled media download. Status is read and written under the lock; the URL and id are
 * fixed at construction.
 */
class ODataOfflineDownloadMediaExecution implements ODataDownloadMediaExecution {
    private final Object lock = new Object();
    private final URL url;
    private final String uniqueId = UUID.randomUUID().toString();
    private Status status = Status.InProgress;

    ODataOfflineDownloadMediaExecution(URL url) {
        this.url = url;
    }

    @Override
    public void cancelExecution() {
        // cancellation is not supported
    }

    @Override
    public Status getStatus() {
        synchronized (lock) {
            return status;
        }
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public URL getURL() {
        return url;
    }

    void setStatus(Status status) {
        synchronized (lock) {
            this.status = status;
        }
    }
}
