/*
 * Callback passing a validation result as a request id plus a message.
 */
package com.drabenor.app.listeners;

public interface UiValidationListener {
    void getValidationsResult(int requestId, String message);
}
