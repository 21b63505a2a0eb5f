package com.dialog.alert.listener;

/** The right (confirm) button of a ConfirmationDialog was pressed. */
public interface ConfirmClickListener {
    void onClick();
}
