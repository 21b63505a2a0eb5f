package com.dialog.alert.listener;

/** The left (cancel) button of a ConfirmationDialog was pressed. */
public interface CancelClickListener {
    void onClick();
}
