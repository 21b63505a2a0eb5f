/*
 * One callback, enableDisableViewGroup, that receives an arbitrary object.
 */
package com.drabenor.app.listeners;

public interface TouchListeners {
    void enableDisableViewGroup(Object object);
}
