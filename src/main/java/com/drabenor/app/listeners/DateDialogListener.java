/*
 * Callback receiving a date string and an accompanying object from a dialog.
 */
package com.drabenor.app.listeners;

public interface DateDialogListener {
    void setDateFromDialog(String DEString, Object object);
}
