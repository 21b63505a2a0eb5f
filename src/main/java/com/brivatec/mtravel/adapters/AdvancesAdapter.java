/*
 * Feeds a RecyclerView with one row per AdvanceModel, showing its date, the formatted amount with
 * its currency, and a trailing arrow view. The host fragment sets the behaviour. Under an
 * AdvancesFragment, a long press toggles the model's arrow text between empty and "X", and "X"
 * turns the arrow into a delete icon that calls removeAdvance. A tap calls onAdvanceClicked, or
 * openAdvanceDetail on an ExpenseAdvances when expenseMode is true. The marker lives on the model,
 * so bindAdvance restores it when holders are recycled.
 */
package com.brivatec.mtravel.adapters;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.fragments.AdvancesFragment;
import com.brivatec.mtravel.fragments.ExpenseAdvances;
import com.brivatec.mtravel.models.AdvanceModel;
import com.brivatec.mtravel.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Sets row for Advances List View
 */
public class AdvancesAdapter extends RecyclerView.Adapter<AdvancesAdapter.ViewHolder> {

	private ArrayList<AdvanceModel> advances;
	private Fragment fragment;
	/**
	 * Picks the tap callback. ViewHolder.onClick casts the fragment to AdvancesFragment when this
	 * is false and to ExpenseAdvances when it is true, so the flag has to agree with the fragment
	 * passed in.
	 */
	private boolean expenseMode=false;

	public AdvancesAdapter(Fragment fragment, ArrayList<AdvanceModel> advances, boolean expenseMode) {
		this.fragment = fragment;
		this.advances = advances;
		this.expenseMode = expenseMode;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		return inflateViewHolder(parent, type);
	}

	public ViewHolder inflateViewHolder(ViewGroup parent, int type) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View v1 = inflater.inflate(R.layout.advance_item_details, parent, false);
		return new ViewHolder(v1);
	}

	@Override
	public void onBindViewHolder(ViewHolder parent, final int position) {
		bindAdvance(parent, position);
	}

	public void bindAdvance(ViewHolder holder, final int position) {

		AdvanceModel advance = advances.get(position);
		holder.fTextTV.setText(advance.getDate());
		// An empty amount leaves the field blank. Otherwise the string is parsed as a double
		// before formatting, so a non-numeric amount throws NumberFormatException. For example,
		// "1500" with currency "EUR" shows the formatted number followed by " EUR".
		if(!advance.getAdvanceAmount().isEmpty()) {
			holder.fFinalAmountTV.setText(CommonUtils.formatDecimal(Double.parseDouble(advance.getAdvanceAmount()))+ " " + advance.getCurrency());
		} else {
			holder.fFinalAmountTV.setText("");
		}
		// The model is kept as the tag of the text view so that ViewHolder.onClick and onLongClick
		// can read it back from the row.
		holder.fTextTV.setTag(advance);
		holder.fArrowTV.setClickable(false);
		
		// Only an AdvancesFragment host redraws the arrow from the model's "X" marker, either as a
		// clickable delete icon or as the plain right-arrow glyph.
		if(fragment instanceof AdvancesFragment) {
			
			if(advance.getArrowText().toString().equalsIgnoreCase("X")) {
				holder.fArrowTV.setCompoundDrawablesWithIntrinsicBounds(fragment.getActivity().getResources().getDrawable(R.drawable.ic_delete_icon), null, null, null);
				holder.fArrowTV.setText("");
				holder.fArrowTV.setClickable(true);
			}else {
				holder.fArrowTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				holder.fArrowTV.setText(fragment.getActivity().getResources().getString(R.string.font_arrow_right));
				holder.fArrowTV.setClickable(false);
			}
		}
		
		holder.fArrowTV.setOnClickListener(new View.OnClickListener() {
      @Override
			public void onClick(View v) {
				((AdvancesFragment) fragment).removeAdvance(position);
			}
		});
		// This is set after the listener because setOnClickListener makes the view clickable. The
		// arrow stays clickable only for an AdvancesFragment row marked "X".
		holder.fArrowTV.setClickable(fragment instanceof AdvancesFragment && advance.getArrowText().toString().equalsIgnoreCase("X"));
	}

	@Override
	public int getItemCount() {
		return advances.size();
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener, View.OnLongClickListener {

		@Bind(R.id.text) TextView fTextTV;
		@Bind(R.id.final_amount) TextView fFinalAmountTV;
		@Bind(R.id.arrow) TextView fArrowTV;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(this);
			// Long press is registered only under an AdvancesFragment, so the delete toggle never
			// appears in other hosts.
			if(fragment instanceof AdvancesFragment) {
				itemView.setOnLongClickListener(this);
			}
		}

		@Override
		public void onClick(View v) {
			TextView txtView = (TextView) v.findViewById(R.id.text);
			AdvanceModel advance = (AdvanceModel) txtView.getTag();

			if(!expenseMode) {
				((AdvancesFragment) fragment).onAdvanceClicked(advance, getPosition());
			}else{
				((ExpenseAdvances) fragment).openAdvanceDetail((AdvanceModel) txtView.getTag(), getPosition());
			}
		}

		@Override
		public boolean onLongClick(View v) {

			TextView txtView = (TextView) v.findViewById(R.id.text);
			AdvanceModel advance = (AdvanceModel) txtView.getTag();

			// Advances with status "U" ignore the toggle. The handler still returns true, which
			// consumes the long press so no tap follows.
			if (!advance.getStatus().equalsIgnoreCase("U")) {
				if (advance.getArrowText().isEmpty()) {
					fArrowTV.setCompoundDrawablesWithIntrinsicBounds(fragment.getActivity().getResources().getDrawable(R.drawable.ic_delete_icon), null, null, null);
					fArrowTV.setText("");
					fArrowTV.setClickable(true);
					advance.setArrowText("X");
				} else {
					fArrowTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					fArrowTV.setText(fragment.getActivity().getResources().getString(R.string.font_arrow_right));
					fArrowTV.setClickable(false);
					advance.setArrowText("");
				}
			}
			return true;
		}
	}
}
