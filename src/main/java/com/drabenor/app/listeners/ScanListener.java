/*
 * Callback asking the implementer to show the camera for a request code.
 */
package com.drabenor.app.listeners;

public interface ScanListener {
        void showCamera(int reqCode);
}
