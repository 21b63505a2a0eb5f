/*
 * Builds its view in code: a white card with rounded corners holding a title, a message and a row
 * of two equal-width buttons. The setters only store texts, type and listeners; the views receive
 * them when isContentReady runs, which returns true. A button with no listener dismisses the
 * dialog; a listener replaces that, so it must dismiss the dialog itself if the dialog should
 * close.
 */
package com.dialog.alert.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.b.dialog.base.BaseDialog;
import com.dialog.alert.listener.CancelClickListener;
import com.dialog.alert.listener.ConfirmClickListener;

/**
 * Question with a cancel (left) and a confirm (right) button and an optional title (dialog type 1
 * shows it, 0 hides it).
 */
public class ConfirmationDialog extends BaseDialog {

    protected TextView titleView;
    protected TextView messageView;
    protected Button cancelButton;
    protected Button confirmButton;
    private String title = "";
    private String message = "";
    private String cancelText = "";
    private String confirmText = "";
    private int dialogType;
    private CancelClickListener cancelClickListener;
    private ConfirmClickListener confirmClickListener;

    public ConfirmationDialog(Context context) {
        super(context);
        widthRatio = 0.85f;
    }

    @Override
    public View createContentView() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dpToPx(5));
        layout.setBackgroundDrawable(background);
        int padding = dpToPx(15);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(padding, padding, padding, 0);
        layout.addView(titleView);
        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(padding, padding, padding, padding);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        // Width 0 with weight 1 lets the two buttons split the row equally; the confirm button
        // gets its own copy of these params.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        cancelButton = new Button(context);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick();
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(cancelButton, half);
        confirmButton = new Button(context);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmClickListener != null) {
                    confirmClickListener.onClick();
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(half));
        layout.addView(buttons);
        return layout;
    }

    @Override
    public boolean isContentReady() {
        titleView.setText(title);
        // Only type 1 shows the title; 0, the default, and any other value hide it, and GONE also
        // removes its top padding from the layout.
        titleView.setVisibility(dialogType == 1 ? View.VISIBLE : View.GONE);
        messageView.setText(message);
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
        return true;
    }

    /**
     * Returns this so calls chain; the two listener setters return nothing, so a chain has to end
     * before them.
     */
    public ConfirmationDialog setDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public ConfirmationDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public ConfirmationDialog setMessageText(String message) {
        this.message = message;
        return this;
    }

    public ConfirmationDialog setButtonTexts(String cancelText, String confirmText) {
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        return this;
    }

    /**
     * false stops the back key from dismissing the dialog; the button handlers still call dismiss
     * when no listener is set.
     */
    public ConfirmationDialog setDismissible(boolean dismissible) {
        setCancelable(dismissible);
        return this;
    }

    public void setCancelClickListener(CancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public void setConfirmClickListener(ConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }
}
