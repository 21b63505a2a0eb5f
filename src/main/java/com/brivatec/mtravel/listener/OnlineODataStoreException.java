/*
 * Checked exception for online-store errors, built from a message or wrapping a cause.
 */
package com.brivatec.mtravel.listener;

public class OnlineODataStoreException extends Exception {

    private static final long serialVersionUID = 1L;

    public OnlineODataStoreException(String detailMessage) {
        super(detailMessage);

    }

    public OnlineODataStoreException(Throwable throwable) {
        super(throwable);

    }


}
