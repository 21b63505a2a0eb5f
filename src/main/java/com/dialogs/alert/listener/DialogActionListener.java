package com.dialogs.alert.listener;

/** The single button of an AlertDialogBuilder was pressed. */
public interface DialogActionListener {
    void onButtonClick();
}
