/*
 * Callback with one method that is given an int position.
 */
package com.brivatec.mtravel.listener;

public interface PositionCallback {

    void onPosition(int position);
}
