/*
 * Callback for an action on a named view, with an object, the view and a checked flag. One form
 * also carries an extra item.
 */
package com.brivatec.mtravel.listener;

import android.view.View;

public interface ViewActionWithDataListener {

    public void onAction(String viewName, Object obj, View view, boolean isChecked);

    public void onAction(String viewName, Object obj, View view, boolean isChecked, Object item);
}
