/*
 * Builds an AlertDialog whose body is a single-line EditText, and shows it. The Builder only
 * stores texts and listeners. show creates the dialog with empty button handlers, shows it, and
 * then puts its own click handler on each button. That handler reads the text, asks the
 * intercepter, and only when the press is not intercepted dismisses the dialog and calls that
 * button's listener. Cancelling the dialog by other means hands the text to the cancel listener
 * instead.
 */
package com.drabenor.app.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * A dialog asking for one line of text. Each button hands the text to its listener and closes the
 * dialog, unless the ButtonActionIntercepter claims the press: then the dialog stays open and the
 * listener is not called.
 */
public class InputDialog {

    public interface ButtonActionListener {
        void onClick(CharSequence inputText);
    }

    public interface OnCancelListener {
        void onCancel(CharSequence inputText);
    }

    public interface ButtonActionIntercepter {
        /**
         * @param buttonWhich DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE
         * @return true to keep the dialog open and skip the button's listener
         */
        boolean onInterceptButtonAction(int buttonWhich, CharSequence inputText);
    }

    public static class Builder {

        private final Context context;
        private CharSequence title;
        private CharSequence inputHint;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private ButtonActionListener positiveListener;
        private ButtonActionListener negativeListener;
        private OnCancelListener cancelListener;
        private ButtonActionIntercepter intercepter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setInputHint(CharSequence inputHint) {
            this.inputHint = inputHint;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, ButtonActionListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, ButtonActionListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder interceptButtonAction(ButtonActionIntercepter intercepter) {
            this.intercepter = intercepter;
            return this;
        }

        public AlertDialog show() {
            final EditText input = new EditText(context);
            input.setSingleLine(true);
            input.setHint(inputHint);
            // Null handlers still make the buttons appear. Their clicks are replaced in bind
            // because AlertDialog's own button handling dismisses the dialog after every press,
            // which would leave the intercepter unable to keep it open.
            final AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setView(input)
                    .setPositiveButton(positiveText, null)
                    .setNegativeButton(negativeText, null)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface d) {
                            // Runs when the dialog is cancelled, such as by the back key, and not
                            // on the plain dismiss done by the button handlers; it still receives
                            // whatever text was typed.
                            if (cancelListener != null) {
                                cancelListener.onCancel(input.getText().toString());
                            }
                        }
                    })
                    .create();
            // bind must follow show, since AlertDialog.getButton gives null until the dialog has
            // been created.
            dialog.show();
            // Each button has its own listener, but both share the one intercepter, which tells
            // them apart by the which value.
            bind(dialog, input, DialogInterface.BUTTON_POSITIVE, positiveListener);
            bind(dialog, input, DialogInterface.BUTTON_NEGATIVE, negativeListener);
            return dialog;
        }

        private void bind(final AlertDialog dialog, final EditText input, final int which,
                          final ButtonActionListener listener) {
            dialog.getButton(which).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    // The text is read once, and the same String goes to both the intercepter and
                    // the listener.
                    CharSequence text = input.getText().toString();
                    if (intercepter != null && intercepter.onInterceptButtonAction(which, text)) {
                        return;
                    }
                    // The dialog is dismissed before the listener runs, so a listener that opens
                    // another dialog does so with this one already closing.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(text);
                    }
                }
            });
        }
    }
}
