/*
 * Callback for an action on a named view, with an object, the view, a checked flag and, in one
 * form, a clicked flag.
 */
package com.brivatec.mtravel.listener;

import android.view.View;

public interface ViewActionListener {

    void onAction(String viewName, Object obj, View view, boolean isChecked);

    void onAction(String viewName, Object obj, View view, boolean isChecked, boolean isClicked);
}
