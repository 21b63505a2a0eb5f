/*
 * Two callbacks: one receives an error string, the other a response object.
 */
package com.drabenor.app.listeners;

public interface ServiceListener {
    void onServiceError(String error);
    void onResponse(Object object);
}
