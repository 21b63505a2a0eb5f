/*
 * Checked exception for offline-store errors, built from a message or wrapping a cause.
 * RequestErrorLogger builds one only to format a logged message.
 */
package com.brivatec.mtravel.listener;

public class OfflineODataStoreException extends Exception {

    private static final long serialVersionUID = 1L;

    public OfflineODataStoreException(String detailMessage) {
        super(detailMessage);

    }

    public OfflineODataStoreException(Throwable throwable) {
        super(throwable);

    }


}
