/*
 * Callback with one method that is given a single untyped object.
 */
package com.brivatec.mtravel.listener;

public interface ObjectCallback {

    void onItem(Object object);
}
