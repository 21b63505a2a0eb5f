/*
 * Runs a passcode dialog over a single DataVault named PrivateDataVault, with the operation code
 * choosing the panel and what the buttons do. onCreate initializes the DataVault library with the
 * context, shows one of three panels (new, unlock, update) and wires that panel's buttons to
 * onClick. onClick then creates the vault (1), opens and relocks it (2 and 5), deletes it after
 * checking the passcode (4), or changes its password (3). Every passcode is trimmed and given the
 * same fixed suffix before it reaches the vault. On success or cancel, the caller's lock icon and
 * switch are updated.
 */
package com.brivatec.mtravel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.utils.CommonUtils;
import com.sybase.persistence.DataVaultException;
import com.sybase.persistence.VaultEncoding.VaultPolicy;
import com.sybase.persistence.DataVault;

public class CustomPasscodeAlertDialog extends Dialog implements android.view.View.OnClickListener {

    private Context context;
    /**
     * These hold the caller's lock icon and switch. They are null when the two-argument
     * constructor is used. Operations 1, 3 and 4 touch them, so those operations need the
     * four-argument constructor; operations 2 and 5 never use them.
     */
    private android.widget.ImageView lockIcon;
    private SwitchCompat passcodeToggle;
    /**
     * Each button case reassigns this from DataVault.open or DataVault.create before using it.
     */
    protected DataVault vault;
    /**
     * Loaded in onCreate and applied to the passcode fields whenever a button that reads them is
     * clicked.
     */
    private Typeface typeface;
    /**
     * Selects the flow in both onCreate and onClick. Any value other than 1 to 5 changes no
     * panel's visibility and wires no listener.
     */
    private int operation;
    @Bind(R.id.textView_dialog)
    TextView fTextView;
    @Bind(R.id.fBTNPasscodeUnlockUnlock)
    TextView fBTNPasscodeUnlockUnlock;


    public CustomPasscodeAlertDialog(Context context, int operation, android.widget.ImageView lock, SwitchCompat tb) {
        super(context);
        this.context = context;
        this.lockIcon = lock;
        this.passcodeToggle = tb;
        this.operation = operation;
    }

    public CustomPasscodeAlertDialog(Context context, int operation) {
        super(context);
        this.context = context;
        this.operation = operation;
    }

    /**
     * Closes the soft keyboard for the window that holds the given field. It is called only after
     * a successful create or change.
     */
    private void hideKeyboard(EditText editText) {
        InputMethodManager inputMgr = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        inputMgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * onCreate calls this before any button listener is set, so the library is initialized before
     * any click reaches a vault call.
     */
    private void initDataVault() {
        DataVault.initialize(this.context);
    }

    /**
     * Opens and then deletes the vault. A DataVaultException from either call is only printed.
     */
    public void resetVault() {
        try {
            DataVault.open("PrivateDataVault");
            DataVault.deleteVault("PrivateDataVault");
        } catch (DataVaultException e) {
            e.printStackTrace();
        }
    }

    public void onClick(android.view.View view) {

        switch (view.getId()) {
            case R.id.fBTNPasscodeNewCreate:
                EditText passcode, c_passcode;
                // Both fields belong to the new panel, which is shown only for operation 1.
                passcode = (EditText) findViewById(R.id.fETNewPasscode);
                c_passcode = (EditText) findViewById(R.id.fETReenterPasscode);
                passcode.setTypeface(typeface);
                passcode.setTransformationMethod(new PasswordTransformationMethod());
                c_passcode.setTypeface(typeface);
                c_passcode.setTransformationMethod(new PasswordTransformationMethod());
                // The empty checks and the length check below use the trimmed text.
                if (passcode.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, "Enter Passcode", Toast.LENGTH_SHORT).show();
                } else if (c_passcode.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, "Confirm Passcode", Toast.LENGTH_SHORT).show();
                } else {
                    // Needs at least 4 characters counted after trimming.
                    if (passcode.getText().toString().trim().length() >= 4 && c_passcode.getText().toString().trim().length() >= 4) {
                        // Exact match, so "abCD" and "ABcd" count as different.
                        if (passcode.getText().toString().trim().equals(c_passcode.getText().toString().trim())) {
                            // A passcode of "1234" is stored as "1234*&%$". Unlock, delete and
                            // change build the same form, so the suffix must be identical in all
                            // of them.
                            String createPassword = passcode.getText().toString().trim() + "*&%$";
                            VaultPolicy policy = new VaultPolicy();
                            policy.setDefaultPasswordAllowed(true);
                            // If the vault already opens, it is kept with its existing password,
                            // the new passcode and policy are not applied, and the dialog still
                            // reports success.
                            try {
                                vault = DataVault.open("PrivateDataVault");
                            } catch (DataVaultException e) {
                                // No vault yet: create it with the new passcode
                                vault = DataVault.create("PrivateDataVault", createPassword.toCharArray());
                                vault.setPolicy(policy);
                            }
                            // The switch is turned on only after both fields pass every check. The
                            // lock icon was already shown in onCreate.
                            passcodeToggle.setChecked(true);
                            hideKeyboard(c_passcode);
                            dismiss();
                        } else {
                            Toast.makeText(context, "Passcode's doesn't match", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Passcode must be 4 Digits", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.fBTNPasscodeNewCancel:
                // Cancelling creation hides the icon that onCreate showed and turns the switch
                // off.
                lockIcon.setVisibility(android.widget.ImageView.GONE);
                passcodeToggle.setChecked(false);
                dismiss();
                break;

            case R.id.fBTNPasscodeUnlockUnlock:
                // The unlock panel is shared by operations 2, 4 and 5, and this single case
                // branches on operation.
                EditText etUnlockPasscode = (EditText) findViewById(R.id.fETUnlockPasscode);
                etUnlockPasscode.setTypeface(typeface);
                etUnlockPasscode.setTransformationMethod(new PasswordTransformationMethod());
                // Trimmed like create, so leading or trailing spaces are not part of the passcode.
                String unlockPassword = etUnlockPasscode.getText().toString().trim() + "*&%$";
                if (operation == 2 || operation == 5) {
                    // exists is checked first, so a missing vault gets its own toast rather than
                    // reaching open.
                    if (DataVault.exists("PrivateDataVault")) {
                        try {
                            vault = DataVault.open("PrivateDataVault");
                            Log.i("APP PASSCODE", "oDataVault.isLocked() = " + vault.isLocked());
                            // The empty check comes after DataVault.open, so an exception from that call
                            // shows "Invalid Passcode" even when the field is empty.
                            if (etUnlockPasscode.getText().toString().isEmpty()) {
                                Toast.makeText(context, "Please Enter Passcode", Toast.LENGTH_SHORT).show();
                            } else {
                                if (vault.isLocked()) {
                                    // Any DataVaultException from open, rekey or lock skips the
                                    // rest of the try block and ends in the "Invalid Passcode"
                                    // toast.
                                    vault.rekey(unlockPassword.toCharArray());
                                    Log.i("APP PASSCODE", "oDataVault..value present = " + (vault.getBinaryItem("Password") != null));
                                    // Dismisses only when vault.isLocked() is true; otherwise the dialog
                                    // stays open.
                                    dismiss();
                                }
                            }
                            // In this branch operation is 2 or 5, so the vault is locked again
                            // after every attempt that gets this far, including one with an empty
                            // field.
                            if (operation != 4) {
                                vault.lock();
                            }
                            // For operation 5, the host activity is finished once the attempt ends
                            // without an exception. context must be an ActionBarActivity.
                            if (operation == 5) {
                                ((android.support.v7.app.ActionBarActivity) context).finish();
                            }
                        } catch (DataVaultException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "No Vault Exist", Toast.LENGTH_SHORT).show();
                    }
                } else if (operation == 4) {
                    if (etUnlockPasscode.getText().toString().isEmpty()) {
                        Toast.makeText(context, "Please Enter Passcode", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e("jordan testing", "  mOperation 4 " + DataVault.exists("PrivateDataVault"));
                        try {
                            // rekey runs before deleteVault, so an exception there skips the
                            // deletion and leaves the icon, the switch and the dialog as they
                            // were.
                            vault = DataVault.open("PrivateDataVault");
                            vault.rekey(unlockPassword.toCharArray());
                            DataVault.deleteVault("PrivateDataVault");
                            // Once the vault is deleted, the icon is hidden and the switch turned
                            // off.
                            lockIcon.setVisibility(android.widget.ImageView.GONE);
                            passcodeToggle.setChecked(false);
                            dismiss();
                        } catch (DataVaultException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Invalid Passcode", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
                break;
            case R.id.fBTNPasscodeUnlockCancel:
                // Operation 5 only closes the dialog. Operation 4 restores the icon and switch to
                // their on state, because cancelling leaves the vault in place.
                if (operation == 5) {
                    Log.i("cancel operation", "operation " + operation);
                    dismiss();
                } else if (operation == 4) {
                    Log.i("cancel", "cancel oper 4 " + operation);
                    dismiss();
                    passcodeToggle.setChecked(true);
                    lockIcon.setVisibility(android.widget.ImageView.VISIBLE);
                } else {
                    Log.i("cancel", "cancel unlock " + operation);
                    // The remaining operations set the cancel flag and send the task to the back.
                    // context must be an AppCompatActivity for this cast.
                    ApplicationEnum.sPASSCODECANCELCLICKED.setaBoolean(true);
                    ((AppCompatActivity) context).moveTaskToBack(true);
                    dismiss();
                }
                break;
            case R.id.fBTNPasscodeUpdateChange:
                EditText oldpasscode, newpasscode;
                // Both fields belong to the update panel, which is shown only for operation 3.
                oldpasscode = (EditText) findViewById(R.id.fETUpdateOldPasscode);
                newpasscode = (EditText) findViewById(R.id.fETUpdateNewPasscode);
                oldpasscode.setTypeface(typeface);
                oldpasscode.setTransformationMethod(new PasswordTransformationMethod());
                newpasscode.setTypeface(typeface);
                newpasscode.setTransformationMethod(new PasswordTransformationMethod());
                if (oldpasscode.getText().toString().trim().isEmpty()) {
                    CommonUtils.showToast(context, "Enter Old Passcode");
                } else if (newpasscode.getText().toString().trim().isEmpty()) {
                    CommonUtils.showToast(context, "Enter New Passcode");
                } else {
                    // The old raw length and the new trimmed length must be at least 4, and the
                    // trimmed values are what get used.
                    if (oldpasscode.getText().toString().length() >= 4 && newpasscode.getText().toString().trim().length() >= 4) {
                        // An old value of " 12 " has a raw length of 4, so it passes the check
                        // above, but it is sent as "12*&%$".
                        String oldPassword = oldpasscode.getText().toString().trim() + "*&%$";
                        String newPassword = newpasscode.getText().toString().trim() + "*&%$";
                        try {
                            vault = DataVault.open("PrivateDataVault");
                            // Any DataVaultException from open or changePassword is reported as an
                            // incorrect old passcode, and the dialog stays open.
                            vault.changePassword(oldPassword.toCharArray(), newPassword.toCharArray());
                            passcodeToggle.setChecked(true);
                            hideKeyboard(newpasscode);
                            dismiss();
                        } catch (DataVaultException e) {
                            CommonUtils.showToast(context, "Old Passcode is Incorrect");
                        }
                    } else {
                        CommonUtils.showToast(context, "Passcode must be 4 Digits");
                    }
                }
                break;
            case R.id.fBTNPasscodeUpdateCancel:
                Log.i("change pass", "pass change");
                // Cancelling a change shows the lock icon and leaves the switch unchanged.
                lockIcon.setVisibility(android.widget.ImageView.VISIBLE);
                dismiss();
            default:

                break;
        }
    }

    protected void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to run before setContentView adds content, which fixes the
        // order of these window calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_datavault);
        ButterKnife.bind(this);
        // The font is loaded from the app's assets each time the dialog is created, and a missing
        // file throws here.
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/segoeui_14.ttf");
        initDataVault();

        // Each of operations 1 to 5 makes exactly one panel visible, and only that panel's buttons
        // are given this dialog as their click listener.
        LinearLayout dialogNew, dialogUnlock, dialogUpdate;
        dialogNew = (LinearLayout) findViewById(R.id.fDialogPasscodeNew);
        dialogUnlock = (LinearLayout) findViewById(R.id.fDialogPasscodeUnlock);
        dialogUpdate = (LinearLayout) findViewById(R.id.fDialogPasscodeUpdate);
        TextView cancel;
        if (operation == 1) {
            // Operation 1 shows the lock icon as soon as the dialog is created, and cancelling
            // hides it again.
            lockIcon.setVisibility(android.widget.ImageView.VISIBLE);
            dialogNew.setVisibility(android.widget.LinearLayout.VISIBLE);
            dialogUnlock.setVisibility(android.widget.LinearLayout.GONE);
            dialogUpdate.setVisibility(android.widget.LinearLayout.GONE);
            TextView create = (TextView) findViewById(R.id.fBTNPasscodeNewCreate);
            create.setOnClickListener(this);
            cancel = (TextView) findViewById(R.id.fBTNPasscodeNewCancel);
            cancel.setOnClickListener(this);
        } else if (operation == 2 || operation == 5) {
            dialogNew.setVisibility(android.widget.LinearLayout.GONE);
            dialogUnlock.setVisibility(android.widget.LinearLayout.VISIBLE);
            dialogUpdate.setVisibility(android.widget.LinearLayout.GONE);
            TextView unlock = (TextView) findViewById(R.id.fBTNPasscodeUnlockUnlock);
            unlock.setText("Unlock");
            unlock.setOnClickListener(this);
            cancel = (TextView) findViewById(R.id.fBTNPasscodeUnlockCancel);
            cancel.setOnClickListener(this);
        } else if (operation == 4) {
            dialogNew.setVisibility(android.widget.LinearLayout.GONE);
            dialogUnlock.setVisibility(android.widget.LinearLayout.VISIBLE);
            dialogUpdate.setVisibility(android.widget.LinearLayout.GONE);
            // Operation 4 reuses the unlock panel with new text and a Delete label, so the unlock
            // click case tells the two flows apart by operation.
            fTextView.setText("Enter Passcode to Disable Datavault");
            fBTNPasscodeUnlockUnlock.setText("Delete");
            fBTNPasscodeUnlockUnlock.setOnClickListener(this);
            cancel = (TextView) findViewById(R.id.fBTNPasscodeUnlockCancel);
            cancel.setOnClickListener(this);
            // The icon stays hidden while the disable prompt is open; cancelling shows it again.
            lockIcon.setVisibility(android.widget.ImageView.GONE);
        } else if (operation == 3) {
            dialogNew.setVisibility(android.widget.LinearLayout.GONE);
            dialogUnlock.setVisibility(android.widget.LinearLayout.GONE);
            dialogUpdate.setVisibility(android.widget.LinearLayout.VISIBLE);

            TextView change = (TextView) findViewById(R.id.fBTNPasscodeUpdateChange);
            change.setOnClickListener(this);
            cancel = (TextView) findViewById(R.id.fBTNPasscodeUpdateCancel);
            cancel.setOnClickListener(this);
        }
    }
}
