/*
 * Callback contract with one no-argument method, getResponse, returning nothing.
 */
package com.drabenor.app.listeners;

public interface DataListener {
    void getResponse();
}
