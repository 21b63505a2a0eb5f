/*
 * Drives a RecyclerView of receipts, showing each ReceiptsModel's expense type, its amount with
 * currency, a cash or card icon, and a warning icon when one is enabled. The fragment passed in
 * sets the behavior. With a ReceiptsFragment, rows can be long-pressed to reveal a delete icon
 * whose tap deletes the receipt. expenseMode chooses whether a row tap opens details through
 * ExpenseReceipts or through ReceiptsFragment. The delete state lives on each model through
 * setArrowText, so a rebound row shows it again. Delete permissions are read from the
 * TravelApplication's permission map.
 */
package com.brivatec.mtravel.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.fragments.ExpenseReceipts;
import com.brivatec.mtravel.fragments.ReceiptsFragment;
import com.brivatec.mtravel.models.ReceiptsModel;
import com.brivatec.mtravel.utils.CommonUtils;

import java.util.ArrayList;

public class ReceiptsAdapter extends RecyclerView.Adapter
{

	/**
	 * When true, fragment must be an ExpenseReceipts, because onClick casts to it; when false it
	 * must be a ReceiptsFragment.
	 */
	private boolean expenseMode;
	private ArrayList<ReceiptsModel> receipts = new ArrayList<ReceiptsModel>();
	private Fragment fragment;
	private Context context;
	/**
	 * Taken from applicationContext.getApplicationContext(), so the app's Application class must
	 * be TravelApplication or the constructor's cast fails.
	 */
	private TravelApplication app;

	public ReceiptsAdapter(Fragment context, Context applicationContext, ArrayList receipts, boolean expenseMode) {
		this.fragment = context;
		this.receipts = receipts;
		this.expenseMode = expenseMode;
		this.context = applicationContext;
		this.app = (TravelApplication) applicationContext.getApplicationContext();
	}

	class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
		@Bind(R.id.amount)
		TextView fAmountTV;

		@Bind(R.id.text)
		TextView fTextTV;

		@Bind(R.id.arrow)
		TextView fArrowTV;

		@Bind(R.id.warning_image)
		ImageView fWarningImageIV;

		public ViewHolder(View view) {
			super(view);
			ButterKnife.bind(this, view);
			view.setOnClickListener(this);

			// Long presses are wired only under a ReceiptsFragment, the only fragment that handles
			// deleteReceipt.
			if (ReceiptsAdapter.this.fragment instanceof ReceiptsFragment) {
				view.setOnLongClickListener(this);
			}

		}

		/**
		 * Reads the model from fTextTV's tag, so it only works after bindReceiptHolder has set
		 * that tag.
		 */
		private void showDeleteArrow() {
			fArrowTV.setCompoundDrawablesWithIntrinsicBounds(fragment.getActivity().getResources().getDrawable(R.drawable.ic_delete_icon), null, null, null);
			fArrowTV.setText("");
			fArrowTV.setClickable(true);
			((ReceiptsModel) fTextTV.getTag()).setArrowText("X");
		}

		@Override
		public void onClick(View v) {
			TextView textView = (TextView) v.findViewById(R.id.text);
			if (ReceiptsAdapter.this.expenseMode) {
				((ExpenseReceipts) ReceiptsAdapter.this.fragment).openReceiptDetail(textView.getTag(), ViewHolder.this.getPosition());
			} else {
				((ReceiptsFragment) ReceiptsAdapter.this.fragment).openReceiptDetails(textView.getTag(), ViewHolder.this.getPosition());
			}
		}

		// A long press toggles the delete icon; deletion depends on status and on the cash or card permission
		@Override
		public boolean onLongClick(View v) {
			ReceiptsModel io = (ReceiptsModel) ((TextView) v.findViewById(R.id.text)).getTag();
			// Status "C" shows the icon without any permission check. Otherwise cash receipts need
			// CDCSDE, and every other receipt, including one with a null CHARGTO, needs CDCDDE;
			// without the permission the long press changes nothing.
			if (!io.getArrowText().isEmpty()) {
				fArrowTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				fArrowTV.setText(fragment.getActivity().getResources().getString(R.string.font_arrow_right));
				fArrowTV.setClickable(false);
				io.setArrowText("");
			} else if(io.getStatus().equalsIgnoreCase("C")) {
				showDeleteArrow();
			} else if(io.getCHARGTO()!=null && io.getCHARGTO().equalsIgnoreCase("cash")) {
				if(app.getAppPermissions().containsKey("CDCSDE")){
					showDeleteArrow();
				}
			} else {
				if(app.getAppPermissions().containsKey("CDCDDE")){
					showDeleteArrow();
				}
			}
			return true;
		}
	}

	public ViewHolder createReceiptHolder(ViewGroup parent, int viewType) {

		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.receipts_item_details, parent, false);
		return new ViewHolder(view);
	}

	public void bindReceiptHolder(ViewHolder holder, final int position) {
		final ReceiptsModel ReceiptsItem = receipts.get(position);
		holder.fTextTV.setText(ReceiptsItem.getEXPTYPE());
		holder.fWarningImageIV.setVisibility(ReceiptsItem.isWarningEnabled()?View.VISIBLE:View.INVISIBLE);

		// LOCAMOUNT must parse as a double, or Double.valueOf throws; the exact string "0.00"
		// skips formatting. The currency follows after a space.
		holder.fAmountTV.setText(("0.00".equals(ReceiptsItem.getLOCAMOUNT()) ? "0.00" : CommonUtils.formatDecimal(Double.valueOf(ReceiptsItem.getLOCAMOUNT()).doubleValue())) + " "
								+ ReceiptsItem.getLOCCURR());
		holder.fArrowTV.setClickable(false);
		holder.fTextTV.setTag(ReceiptsItem);
		// CASH in any case gets the currency icon; any other charge target gets the card icon.
		if (ReceiptsItem.getCHARGTO().equalsIgnoreCase("CASH")) {
			holder.fTextTV.setCompoundDrawablesWithIntrinsicBounds(fragment.getActivity().getResources().getDrawable(R.drawable.ic_currency), null, null, null);
		} else {
			holder.fTextTV.setCompoundDrawablesWithIntrinsicBounds(fragment.getActivity().getResources().getDrawable(R.drawable.ic_list_cardcharge), null, null, null);
		}
		// The arrow is redrawn from the model only under a ReceiptsFragment; under any other
		// fragment it keeps the look set in the layout.
		if (this.fragment instanceof ReceiptsFragment) {
			if (ReceiptsItem.getArrowText().toString().equalsIgnoreCase("X")) {
				holder.fArrowTV.setCompoundDrawablesWithIntrinsicBounds(fragment.getActivity().getResources().getDrawable(R.drawable.ic_delete_icon), null, null, null);
				holder.fArrowTV.setText("");
				holder.fArrowTV.setClickable(true);
			} else {
				holder.fArrowTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				holder.fArrowTV.setText(fragment.getActivity().getResources().getString(R.string.font_arrow_right));
				holder.fArrowTV.setClickable(false);
			}
		}
		// position is captured at bind time and passed straight to deleteReceipt.
		holder.fArrowTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((ReceiptsFragment) ReceiptsAdapter.this.fragment).deleteReceipt(position);
			}
		});
		// Placed after setOnClickListener, which makes the view clickable. The arrow takes taps
		// only under a ReceiptsFragment with the model marked "X".
		holder.fArrowTV.setClickable(this.fragment instanceof ReceiptsFragment && ReceiptsItem.getArrowText().toString().equalsIgnoreCase("X"));

		holder.fWarningImageIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (ReceiptsAdapter.this.fragment instanceof ReceiptsFragment) {
					((ReceiptsFragment) ReceiptsAdapter.this.fragment).showMessage(ReceiptsItem.getWarningMessage());
				}
			}
		});
	}

	@Override
	public int getItemCount() {

		return receipts.size();
	}

	/**
	 * Ids are plain positions.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Casts to this adapter's ViewHolder, which is the only holder type onCreateViewHolder
	 * returns.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		ViewHolder holder = (ViewHolder)viewHolder;
		bindReceiptHolder(holder,position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createReceiptHolder(parent,viewType);
	}

}
