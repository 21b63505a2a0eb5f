/*
 * Shows a titleless, non-cancelable alert with a title, a description and one or two buttons
 * labelled from the constructor. The constructor only stores the strings; onCreate applies them
 * after binding the views. A click dismisses the dialog and then reports to the SyncCallback: the
 * OK button calls onSyncFailure and the cancel button calls onSyncSuccess.
 */
package com.brivatec.mtravel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.listener.SyncCallback;

public class CustomAlertDialog extends Dialog implements View.OnClickListener{

    private Context context;
    @Bind(R.id.cancel_button)
    Button cancelButton;
    @Bind(R.id.ok_button)
    Button okButton;
    @Bind(R.id.tvCustomDialogTitle)
    TextView tvCustomDialogTitle;
    @Bind(R.id.tvCustomDialogDesc)
    TextView tvCustomDialogDesc;
    @Bind(R.id.view_id)
    View view_id;
    private SyncCallback listener;
    /**
     * These empty defaults are always overwritten by the constructor's arguments.
     */
    private String title = "";
    private String description = "";
    private String okLabel = "";
    private String cancelLabel = "";

    public CustomAlertDialog(Context context, SyncCallback listener, String alert_strings, String description, String okLabelString, String cancelLabelString) {
        super(context);
        this.context = context;
        this.listener = listener;
        title = alert_strings;
        this.description = description;
        this.okLabel = okLabelString;
        this.cancelLabel = cancelLabelString;
    }

    public void onClick(android.view.View view) {
        switch (view.getId())
        {
            // dismiss comes before the callback, so the dialog is already closed when the listener
            // runs.
            case R.id.ok_button:
                dismiss();
                listener.onSyncFailure();
                break;
            case R.id.cancel_button:
                dismiss();
                listener.onSyncSuccess();
                break;
            default:
                break;
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setContentView(R.layout.custom_alert_dialog);
        ButterKnife.bind(this);

        okButton.setText(okLabel);
        cancelButton.setText(cancelLabel);
        tvCustomDialogTitle.setText(title);
        tvCustomDialogDesc.setText(description);
        // An empty cancel label gives a single-button dialog by hiding the cancel button and
        // view_id. cancelLabel must not be null, because isEmpty is called on it.
        if(cancelLabel.isEmpty()) {
            cancelButton.setVisibility(View.GONE);
            view_id.setVisibility(View.GONE);
        }
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }
    @Override
    public void onStart() {
        super.onStart();

        // Reapplied on every start so that neither an outside touch nor the back key closes the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }
}
