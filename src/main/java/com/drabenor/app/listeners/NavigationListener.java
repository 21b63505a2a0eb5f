/*
 * Callback carrying an index and a menu name for going back.
 */
package com.drabenor.app.listeners;

public interface NavigationListener {
    void navigationToBack(int index, String menuName);
}
