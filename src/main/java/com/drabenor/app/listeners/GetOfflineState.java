/*
 * One-method callback receiving a title string, invoked as callToast.
 */
package com.drabenor.app.listeners;

public interface GetOfflineState {
    void callToast(String title);
}
