package com.sap.smp.client.mobileplace;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import java.util.concurrent.CountDownLatch;

/**
 * Asks the user for the email address that Mobile Place looks the configuration up with.
 */
final class UserInteraction {

    private volatile String emailAddress;

    /**
     * Shows a dialog asking for the email address and waits until the user answers. On the main
     * thread the wait runs a nested message loop through {@link UIBlocker}; on any other thread the
     * dialog is shown on the main thread and the calling thread waits.
     * 
     * @param context a context that can show dialogs, usually an activity.
     * @return the address entered, or {@code null} if the user cancelled.
     */
    String askForEmailAddress(final Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showDialog(context, null);
            UIBlocker.getInstance().block();
        } else {
            final CountDownLatch answered = new CountDownLatch(1);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showDialog(context, answered);
                }
            });
            try {
                answered.await();
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        return this.emailAddress;
    }

    private void showDialog(final Context context, final CountDownLatch answered) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setHint(ResourceIdResolver.getResourceId(context, "EMail"));
        new AlertDialog.Builder(context)
            .setTitle(ResourceIdResolver.getResourceId(context, "MobilePlace"))
            .setView(input)
            .setCancelable(true)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    emailAddress = input.getText().toString().trim();
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    // called after the buttons and on cancel alike
                    if (answered != null) {
                        answered.countDown();
                    } else {
                        UIBlocker.getInstance().unblock();
                    }
                }
            })
            .show();
    }
}
