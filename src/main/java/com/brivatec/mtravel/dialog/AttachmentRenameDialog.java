/*
 * Shows a titleless, non-cancelable dialog where the user types a new name for an attachment.
 * onCreate sets up the window and layout, binds the views and routes both buttons to onClick. OK
 * passes the trimmed name to the fragment given at construction when that fragment is an
 * AttachmentsFragment, then dismisses. Cancel only dismisses.
 */
package com.brivatec.mtravel.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.customviews.TextViewPlus;
import com.brivatec.mtravel.fragments.AttachmentsFragment;

public class AttachmentRenameDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private Fragment fragment;

    @Bind(R.id.btnCancle)
    TextViewPlus fBtnCancle;
    @Bind(R.id.btnOk)
    TextViewPlus fBtnOk;
    @Bind(R.id.fileNameET)
    EditText fFileNameEditText;

    /**
     * The Activity serves both as the dialog's context and as the source of the hint string for
     * the toast. The fragment is the one that receives the rename.
     */
    public AttachmentRenameDialog(Activity context, Fragment fragment) {
        super(context);
        this.activity = context;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnCancle:
                dismiss();
                break;

            case R.id.btnOk:
                // If the fragment is not an AttachmentsFragment, OK does nothing and the dialog
                // stays open.
                if(fragment instanceof AttachmentsFragment){
                    // Whitespace-only input counts as empty. For example, "   " trims to length 0
                    // and shows the hint toast, while "a.pdf " renames to "a.pdf".
                    if(fFileNameEditText.getText() != null && fFileNameEditText.getText().toString().trim().length()>0){
                        ((AttachmentsFragment)fragment).renameAttachment(fFileNameEditText.getText().toString().trim());
                        dismiss();
                    }else{
                        Toast.makeText(activity, activity.getString(R.string.attachment_name_hint), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the dialog is not cancelable, the back key does not close it, so one of the two
        // buttons has to be used.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_attachment_name);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and the listener calls below need the bound fields.
        ButterKnife.bind(this);
        fBtnCancle.setOnClickListener(this);
        fBtnOk.setOnClickListener(this);
    }
}
