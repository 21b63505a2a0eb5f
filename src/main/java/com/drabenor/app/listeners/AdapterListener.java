/*
 * Callback through which an adapter hands one object to its listener.
 */
package com.drabenor.app.listeners;

public interface AdapterListener {
    void getObjectFromAdapter(Object object);
}
