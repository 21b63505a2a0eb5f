/*
 * Callback reporting a success flag, message and request id for a login step.
 */
package com.drabenor.app.listeners;

public interface LoginListener {
    void loginDataListener(boolean isSuccess, String message,int requestId);
}
