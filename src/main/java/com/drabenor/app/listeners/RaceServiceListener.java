/*
 * Callback delivering a response object together with the id of its request.
 */
package com.drabenor.app.listeners;

public interface RaceServiceListener {
    void onServiceResponse(Object responseObject, int requestId);
}
