/*
 * Callback that receives a status text to show.
 */
package com.brivatec.mtravel.listener;

public interface StatusListener {

    void showStatus(String status);
}
