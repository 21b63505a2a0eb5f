/*
 * Builds a one-button alert: the with* setters only store values in fields, createContentView
 * builds a white, round-cornered vertical layout holding a title, a message and a button, and
 * isContentReady copies the stored values into those views. isContentReady reads the views, so
 * createContentView must have run first, and values set later reach the views only when
 * isContentReady runs again. A button press goes to the listener if one is set, and otherwise
 * dismisses the dialog.
 */
package com.dialogs.alert.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b.b.dialog.base.BaseDialog;
import com.dialogs.alert.listener.DialogActionListener;

/**
 * Alert with a message, an optional title (dialog type 1 shows it, 0 hides it) and one button.
 */
public class AlertDialogBuilder extends BaseDialog {

    protected TextView titleView;
    protected TextView messageView;
    protected Button button;
    private String title = "";
    private String message = "";
    private String buttonText = "";
    /**
     * Only 1 shows the title; isContentReady compares with 1 exactly, so 0 or any other value
     * hides it.
     */
    private int dialogType = 1;
    /**
     * Only compared with zero: any positive count shows the single button, and zero or less hides
     * it; it never adds buttons.
     */
    private int buttonCount = 1;
    private DialogActionListener actionListener;

    public AlertDialogBuilder(Context context) {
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
        // The title has no bottom padding, so the message's top padding alone sets the gap between
        // the two.
        titleView.setPadding(padding, padding, padding, 0);
        layout.addView(titleView);
        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setPadding(padding, padding, padding, padding);
        layout.addView(messageView);
        button = new Button(context);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, dismiss is not called here, so closing the dialog is left
                // to the listener.
                if (actionListener != null) {
                    actionListener.onButtonClick();
                } else {
                    dismiss();
                }
            }
        });
        layout.addView(button);
        return layout;
    }

    @Override
    public boolean isContentReady() {
        // Setting the texts here rather than in the setters means values given before or after
        // createContentView both show, as long as this runs after the views exist.
        titleView.setText(title);
        titleView.setVisibility(dialogType == 1 ? View.VISIBLE : View.GONE);
        messageView.setText(message);
        button.setText(buttonText);
        button.setVisibility(buttonCount > 0 ? View.VISIBLE : View.GONE);
        return true;
    }

    public AlertDialogBuilder withTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder withMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder withButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public AlertDialogBuilder withDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public AlertDialogBuilder withButtonCount(int buttonCount) {
        this.buttonCount = buttonCount;
        return this;
    }

    public AlertDialogBuilder withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public void setOnActionListener(DialogActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
