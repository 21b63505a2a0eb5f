/*
 * Runs one passcode dialog over a single named DataVault, in a mode chosen by the caller: create,
 * unlock, change, or delete the passcode. onCreate shows one of three panels from the shared
 * layout for that mode and wires only that panel's buttons to this listener. onClick then branches
 * on the clicked view's id, checks the entered text, calls DataVault, and records the outcome in
 * RacePreferences, the caller's switch and the reset button. Every passcode gets the same suffix
 * before it reaches the vault or preferences, which keeps create, unlock, change and delete in
 * agreement. onCreate must run before any click, because it fetches the helpers that onClick uses.
 */
package com.drabenor.app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenor.app.R;
import com.drabenor.app.commonviews.SmoothSwitch;
import com.drabenor.app.preferences.RacePreferences;
import com.drabenor.app.utils.Common;
import com.sybase.persistence.DataVaultException;
import com.sybase.persistence.VaultEncoding.VaultPolicy;
import com.sybase.persistence.DataVault;

import org.json.simple.JSONObject;

public class CustomPasscodeAlertDialog extends Dialog implements
		View.OnClickListener {
	// operation modes
	private static final int MPL_DATA_VAULT_CREATE = 1;
	/**
	 * These are the mode values passed as operation: 1 and 3 select the create and change panels,
	 * 2 and 5 select the unlock panel, and 4 selects the unlock panel relabelled for deleting the
	 * vault.
	 */
	private static final int MPL_DATA_VAULT = 2;
	private static final int MPL_DATA_VAULT_UPDATE = 3;
	private static final int MPL_DATA_VAULT_FORCE = 4;
	private static final int LIFE_CYCLE_CALLS = 5;
	private static final int MPL_DATA_VAULT_FORCE_CANCEL = 6;

	/**
	 * Every exists, open, create and delete call uses this name, so all modes act on one vault.
	 */
	private static final String STR_PRIVATE_DATAVAULT = "PrivateDataVault";
	/**
	 * Appended to the trimmed entry on create, unlock, change and delete, so it must stay the same
	 * for a stored vault to accept the passcode the user types.
	 */
	private static final String STR_MSG_APPEND_CHAR = "*&%$";
	private static final String STR_ENTER_PASSCODE = "Enter Passcode";
	private static final String STR_CONFIRM_PASSCODE = "Confirm Passcode";
	private static final String STR_PASSCODE_4_DIGIT = "Passcode must be 4 Digits";
	private static final String STR_PASSWORD_MATCH = "Passcodes doesn't match";
	private static final String STR_PASSCODE_INVALID = "Invalid Passcode";
	private static final String STR_NO_VAULT_EXIST = "No Vault Exist";
	private static final String STR_PASSCODE_INCORRECT = "Incorrect Passcode";
	private static final String STR_ENTER_OLD_PASSCODE = "Enter Old Passcode";
	private static final String STR_ENTER_NEW_PASSCODE = "Enter New Passcode";
	private static final String STR_PASSCODE_OLD_INCORRECT = "Old Passcode is Incorrect";

	private Activity mActivity;
	private TextView fTextView;
	private TextView fBTNPasscodeUnlockUnlock;
	private ImageView fResetButton;
	private SmoothSwitch fTBLoginPasscode;
	private Common common;
	private RacePreferences racePreferences;
	/**
	 * Holds the vault opened or created by the latest action; each branch opens it again rather
	 * than reusing an earlier handle.
	 */
	protected  DataVault mODataVault;

	private JSONObject passwordRules=null;

	
	private int mOperation=0;

	/**
	 * Full constructor; the create, cancel, delete and change paths show, hide or toggle the reset
	 * button and switch passed here.
	 */
	public CustomPasscodeAlertDialog(Activity activity, int operation, ImageView resetButton, SmoothSwitch passcode,JSONObject pwdRules) {
		super(activity);
		mActivity = activity;
		fResetButton = resetButton;
		fTBLoginPasscode = passcode;
		mOperation = operation;
		passwordRules = pwdRules;
	}

	/**
	 * Leaves the reset button and switch null, so it suits only flows that never touch them, such
	 * as unlock modes 2 and 5 from either of their buttons.
	 */
	public CustomPasscodeAlertDialog(Activity activity, int operation, JSONObject pwdRules) {
		super(activity);
		mActivity = activity;
        mOperation = operation;
		passwordRules = pwdRules;	
	}


	/**
	 * Must come before any other DataVault call; onCreate and checkPasscode both run it first.
	 */
	private void initPrivateDataVault() {
		DataVault.initialize(mActivity);
	}

	//Checks whether the private data vault exists
	public boolean checkPasscode(){
		initPrivateDataVault();
		return DataVault.exists(STR_PRIVATE_DATAVAULT);
	}
	
	/**
	 * Counts distinct characters by appending each first occurrence to a string: "1121" keeps "12"
	 * and returns 2. A null pwd throws NullPointerException.
	 */
	public int countUniqueCharacters(String pwd){
			String uniqueCharacters = "";
		for (int i = 0; i < pwd.length(); i++)
			if (!uniqueCharacters.contains(String.valueOf(pwd.charAt(i))))
				uniqueCharacters += pwd.charAt(i);		
		return uniqueCharacters.length();		
	}
	@Override
	public void onClick(android.view.View v) {
		// The create panel's checks run in order, so an empty first field is reported before a
		// length problem or a mismatch. Only the trimmed length is checked: "abcd" passes, while
		// "12  " trims to "12" and fails.
		if (v.getId() == R.id.fBTNPasscodeNewCreate) {

			final EditText fETNewPasscode = (EditText) findViewById(R.id.fETNewPasscode);
			final EditText fETReenterPasscode = (EditText) findViewById(R.id.fETReenterPasscode);
			fETNewPasscode.setTypeface(common.regularTypeface(mActivity));
			fETNewPasscode.setTransformationMethod(new PasswordTransformationMethod());
			fETReenterPasscode.setTypeface(common.regularTypeface(mActivity));
			fETReenterPasscode.setTransformationMethod(new PasswordTransformationMethod());
			if(fETNewPasscode.getText().toString().trim().isEmpty()){
				common.toastMessage(mActivity, STR_ENTER_PASSCODE);
			} else if(fETReenterPasscode.getText().toString().trim().isEmpty()){
				common.toastMessage(mActivity, STR_CONFIRM_PASSCODE);
			} else if(fETNewPasscode.getText().toString().trim().length() < 4 || fETReenterPasscode.getText().toString().trim().length() < 4){
				common.toastMessage(mActivity, STR_PASSCODE_4_DIGIT);
			} else if(fETNewPasscode.getText().toString().trim().equals(fETReenterPasscode.getText().toString().trim())){
				
				// For example, "1234" becomes "1234" plus the suffix, the same form that unlock
				// and change build.
				String mPassCode = fETNewPasscode.getText().toString().trim() + STR_MSG_APPEND_CHAR;

			VaultPolicy policy = new VaultPolicy();
            policy.setDefaultPasswordAllowed(true);

				// remove any existing vault, then create it with the new passcode
				try{
					if(DataVault.exists(STR_PRIVATE_DATAVAULT)){
						mODataVault = DataVault.open(STR_PRIVATE_DATAVAULT);
						mODataVault.deleteVault(STR_PRIVATE_DATAVAULT);
					}
				}catch (DataVaultException e){
					// A failure while removing the old vault is only logged, and creation below
					// still runs.
					e.printStackTrace();
				}
				// If create throws, the lines below never run, so preferences and the switch stay
				// as they were.
				mODataVault = DataVault.create(STR_PRIVATE_DATAVAULT, mPassCode.toCharArray());
				mODataVault.setPolicy(policy);
				
				
				
				// Stores the suffixed passcode and sets the enabled flag before turning the
				// caller's switch on.
				racePreferences.setPrefValutPwd(mPassCode);
				racePreferences.setPrefPwd(true);
				fTBLoginPasscode.setChecked(true);
				common.hideKeyboard(mActivity);
				this.dismiss();
			} else {
				common.toastMessage(mActivity, STR_PASSWORD_MATCH);
			}
		} else if (v.getId() == R.id.fBTNPasscodeNewCancel) {
			// Cancelling creation hides the reset button that onCreate made visible and turns the
			// switch off.
			fResetButton.setVisibility(View.GONE);
			fTBLoginPasscode.setChecked(false);
			common.hideKeyboard(mActivity);
			this.dismiss();
		} else if(v.getId() == R.id.fBTNPasscodeUnlockCancel){
			// Cancel depends on the mode: 5 just closes, 4 closes while keeping the switch on and
			// the reset button shown, and any other mode starts the home screen as a new task
			// before closing.
			if(mOperation == LIFE_CYCLE_CALLS){
				Log.i("fCancelBtn operation", "operation " + mOperation);
				this.dismiss();
			}else if(mOperation == MPL_DATA_VAULT_FORCE){
				Log.i("fCancelBtn", "fCancelBtn oper 4 "+mOperation);
				this.dismiss();
				fTBLoginPasscode.setChecked(true);
				fResetButton.setVisibility(View.VISIBLE);
			}else{
				Log.i("fCancelBtn", "fCancelBtn unlock "+mOperation);
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.startActivity(intent);
				this.dismiss();
			}    
		} else if(v.getId() == R.id.fBTNPasscodeUpdateCancel){
			Log.i("change pass", "pass change");
			fResetButton.setVisibility(View.VISIBLE);
			this.dismiss();
		} else if(v.getId() == R.id.fBTNPasscodeUnlockUnlock){
			final EditText fETUnlockPasscode = (EditText) findViewById(R.id.fETUnlockPasscode);
			fETUnlockPasscode.setTypeface(common.regularTypeface(mActivity));
			fETUnlockPasscode.setTransformationMethod(new PasswordTransformationMethod());
			// Built from the trimmed entry with the creation suffix, so "1234 " matches a vault
			// created from "1234".
			String mLoadPassCode = fETUnlockPasscode.getText().toString().trim() + STR_MSG_APPEND_CHAR;
			// In the unlock modes an existing vault is opened and, if locked, rekeyed with the
			// entry. A DataVaultException from open or rekey shows Invalid Passcode and keeps the
			// dialog open.
			if(mOperation == LIFE_CYCLE_CALLS  || mOperation == MPL_DATA_VAULT){

				if(DataVault.exists(STR_PRIVATE_DATAVAULT)){ //unlock and dismiss
					try {
						mODataVault = DataVault.open(STR_PRIVATE_DATAVAULT);
						Log.i("APP PASSCODE", "mODataVault.isLocked() = "+ mODataVault.isLocked());

						if(fETUnlockPasscode.getText().toString().isEmpty()){
							common.toastMessage(mActivity, "Please Enter Passcode");
						} else if(mODataVault.isLocked()){
							mODataVault.rekey(mLoadPassCode.toCharArray());
							Log.i("APP PASSCODE", "mODataVault value present = "+ (mODataVault.getBinaryItem("Password") != null));
								this.dismiss();
						}

						// The mode here is never 4, so the vault is locked again after every
						// attempt that gets this far, including an empty entry.
						if(mOperation != MPL_DATA_VAULT_FORCE){
							mODataVault.lock();
						}
						
						if(mOperation == MPL_DATA_VAULT_FORCE_CANCEL){
							((android.support.v7.app.ActionBarActivity)mActivity).finish();
						}
					}
					catch(DataVaultException de){
						de.printStackTrace();
						common.toastMessage(mActivity, STR_PASSCODE_INVALID);
					}
				}
				else{
					common.toastMessage(mActivity, STR_NO_VAULT_EXIST);
				}
			}
			else if(mOperation == MPL_DATA_VAULT_FORCE){
				if(fETUnlockPasscode.getText().toString().isEmpty()){
					common.toastMessage(mActivity, "Please Enter Passcode");
				} else{
					try {
						mODataVault = DataVault.open(STR_PRIVATE_DATAVAULT);
						  if(mODataVault.isLocked()){
							mODataVault.rekey(mLoadPassCode.toCharArray());
							mODataVault.deleteVault(STR_PRIVATE_DATAVAULT);
							fResetButton.setVisibility(View.GONE);
							fTBLoginPasscode.setChecked(false);
							racePreferences.setPrefPwd(false);
							this.dismiss();
						}
					} catch (DataVaultException e) {
						common.toastMessage(mActivity, STR_PASSCODE_INCORRECT);
					}	
				}			
			}
		} else if(v.getId() == R.id.fBTNPasscodeUpdateChange){
			final EditText fETUpdateOldPasscode = (EditText) findViewById(R.id.fETUpdateOldPasscode);
			final EditText fETUpdateNewPasscode = (EditText) findViewById(R.id.fETUpdateNewPasscode);
			fETUpdateOldPasscode.setTypeface(common.regularTypeface(mActivity));
			fETUpdateOldPasscode.setTransformationMethod(new PasswordTransformationMethod());
			fETUpdateNewPasscode.setTypeface(common.regularTypeface(mActivity));
			fETUpdateNewPasscode.setTransformationMethod(new PasswordTransformationMethod());
			// The old entry's length is measured before trimming, unlike the new entry's, so " 12
			// " counts as four characters for the old passcode.
			if(fETUpdateOldPasscode.getText().toString().trim().isEmpty()){
				common.toastMessage(mActivity, STR_ENTER_OLD_PASSCODE);
			} else if(fETUpdateNewPasscode.getText().toString().trim().isEmpty()){
				common.toastMessage(mActivity, STR_ENTER_NEW_PASSCODE);
			} else if(fETUpdateOldPasscode.getText().toString().length() < 4 || fETUpdateNewPasscode.getText().toString().trim().length() < 4){
				common.toastMessage(mActivity, STR_PASSCODE_4_DIGIT);

			} else{
				String mOLDPassCode = fETUpdateOldPasscode.getText().toString().trim() + STR_MSG_APPEND_CHAR;
				String mNEWPassCode = fETUpdateNewPasscode.getText().toString().trim() + STR_MSG_APPEND_CHAR;
				try {
					mODataVault = DataVault.open(STR_PRIVATE_DATAVAULT);
					// Both codes carry the suffix. A DataVaultException here is reported as a
					// wrong old passcode, and preferences change only after the call returns.
					mODataVault.changePassword(mOLDPassCode.toCharArray(), mNEWPassCode.toCharArray());
					racePreferences.setPrefValutPwd(mNEWPassCode);
					fTBLoginPasscode.setChecked(true);
					common.hideKeyboard(mActivity);
					this.dismiss();
				} catch (DataVaultException e) {
					common.toastMessage(mActivity, STR_PASSCODE_OLD_INCORRECT);
				}
			}
		}	
	}

	/**
	 * Non-cancelable, so only the panel buttons close it. The title feature is requested before
	 * setContentView, as Android requires, and the vault is initialized before any click can reach
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		common = Common.getInstace();
		racePreferences = RacePreferences.getInstance();
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.mpl_dialog_datavault);
		initPrivateDataVault();

		final LinearLayout fLinearDialogNew = (LinearLayout) findViewById(R.id.fDialogPasscodeNew);
		final LinearLayout fLinearDialogUnlock = (LinearLayout) findViewById(R.id.fDialogPasscodeUnlock);
		final LinearLayout fLinearDialogUpdate = (LinearLayout) findViewById(R.id.fDialogPasscodeUpdate);

		// Create mode also shows the caller's reset button, so it needs the full constructor.
		if(mOperation == MPL_DATA_VAULT_CREATE){ // CREATE
			fResetButton.setVisibility(View.VISIBLE);
			fLinearDialogNew.setVisibility(View.VISIBLE);
			fLinearDialogUnlock.setVisibility(View.GONE);
			fLinearDialogUpdate.setVisibility(View.GONE);

			final TextView fBTNPasscodeNewCreate = (TextView) findViewById(R.id.fBTNPasscodeNewCreate);
			fBTNPasscodeNewCreate.setOnClickListener(this);

			final TextView fBTNPasscodeNewCancel = (TextView) findViewById(R.id.fBTNPasscodeNewCancel);
			fBTNPasscodeNewCancel.setOnClickListener(this);
		}else if(mOperation == LIFE_CYCLE_CALLS
				|| mOperation == MPL_DATA_VAULT){ //UNLOCK 
			fLinearDialogNew.setVisibility(View.GONE);
			fLinearDialogUnlock.setVisibility(View.VISIBLE);
			fLinearDialogUpdate.setVisibility(View.GONE);

			final TextView fBTNPasscodeUnlockUnlock = (TextView) findViewById(R.id.fBTNPasscodeUnlockUnlock);
			fBTNPasscodeUnlockUnlock.setText("Unlock");
			fBTNPasscodeUnlockUnlock.setOnClickListener(this);

			final TextView fBTNPasscodeUnlockCancel = (TextView) findViewById(R.id.fBTNPasscodeUnlockCancel);
			fBTNPasscodeUnlockCancel.setOnClickListener(this);
		}else if(mOperation == MPL_DATA_VAULT_FORCE){ //DISABLE (DELETE) DATAVAULT
			fLinearDialogNew.setVisibility(View.GONE);
			fLinearDialogUnlock.setVisibility(View.VISIBLE);
			fLinearDialogUpdate.setVisibility(View.GONE);
			fTextView = (TextView)findViewById(R.id.textView_dialog);
			fTextView.setText("Enter Passcode to Disable Datavault");
			fBTNPasscodeUnlockUnlock = (TextView) findViewById(R.id.fBTNPasscodeUnlockUnlock);
			fBTNPasscodeUnlockUnlock.setText("Delete");
			fBTNPasscodeUnlockUnlock.setOnClickListener(this);
			final TextView fBTNPasscodeUnlockCancel = (TextView) findViewById(R.id.fBTNPasscodeUnlockCancel);
			fBTNPasscodeUnlockCancel.setOnClickListener(this);
			fResetButton.setVisibility(View.GONE);
		}else if(mOperation == MPL_DATA_VAULT_UPDATE){ //UPDATE PWD
			fLinearDialogNew.setVisibility(View.GONE);
			fLinearDialogUnlock.setVisibility(View.GONE);
			fLinearDialogUpdate.setVisibility(View.VISIBLE);

			final TextView fBTNPasscodeUpdateChange = (TextView) findViewById(R.id.fBTNPasscodeUpdateChange);
			fBTNPasscodeUpdateChange.setOnClickListener(this);

			final TextView fBTNPasscodeUpdateCancel = (TextView) findViewById(R.id.fBTNPasscodeUpdateCancel);
			fBTNPasscodeUpdateCancel.setOnClickListener(this);
		}
	}
}
