/*
 * Lists MileageModel entries in a RecyclerView for a hosting fragment, showing miles, vehicle
 * type, date and a formatted fuel amount in each row. With a MileageFragment host, a long press
 * switches a row into delete mode by writing "X" into the model's arrow text. bindItem then
 * restores the delete icon or the arrow from that text and wires the arrow to deleteMileage. A row
 * tap goes to MileageFragment.editMileage unless expenseMode is set, in which case it goes to
 * ExpenseMileage.openMileageDetail. The model reaches both click handlers as the tag on the
 * total-miles view.
 */
package com.brivatec.mtravel.adapters;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.fragments.ExpenseMileage;
import com.brivatec.mtravel.fragments.MileageFragment;
import com.brivatec.mtravel.models.MileageModel;
import com.brivatec.mtravel.utils.CommonUtils;

import java.util.ArrayList;

public class MileageAdapter extends RecyclerView.Adapter<MileageAdapter.ViewHolder> {
    private Fragment fragment;
    private ArrayList<MileageModel> mileageItems;
    /**
     * Selects the fragment type that onClick casts to, and is set only by the constructor.
     */
    private boolean expenseMode=false;

    public MileageAdapter(Fragment fragment, ArrayList mileageItems, boolean expenseMode){
        this.fragment=fragment;
        this.mileageItems=mileageItems;
        this.expenseMode=expenseMode;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        bindItem(viewHolder, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mileageItems.size();
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's root layout_ attributes apply.
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.mileage_item_details, parent, false);
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder viewHolder, final int position) {
        MileageModel model=mileageItems.get(position);
        // Html.fromHtml renders the value in bold after the plain label.
        viewHolder.fTotalMilesTextView.setText(Html.fromHtml("Miles/Kms:  <b>"+model.getTotalMiles()+"</b>"));
        viewHolder.fVehicleTypeTextView.setText(Html.fromHtml("Vehicle Type:  <b>"+model.getFztxt()+"</b>"));
        // An empty fuel price clears the amount text.
        if(!model.getFuelPrice().isEmpty()){
            String fuelPriceString;
            // A literal "0.00" skips parsing. Any other text goes through Double.valueOf, which
            // throws NumberFormatException on non-numeric input, and is then shown as the
            // formatDecimal result, a space and the currency.
            if(model.getFuelPrice().equalsIgnoreCase("0.00")){
                fuelPriceString = "0.00";
            }else{
                fuelPriceString=CommonUtils.formatDecimal(Double.valueOf(model.getFuelPrice()));
            }
            viewHolder.fMileageAmountTextView.setText(fuelPriceString+" "+model.getFuelPriceCurr());
        }else{
            viewHolder.fMileageAmountTextView.setText("");
        }
        viewHolder.fDateTextView.setText(Html.fromHtml("Date:  <b>"+model.getDate()+"</b>"));
        // The tag carries the model to onClick and onLongClick, which read it back from this view.
        viewHolder.fTotalMilesTextView.setTag(model);
        // Rows are recycled, so the arrow is reset first; for hosts other than MileageFragment it
        // stays unclickable.
        viewHolder.fArrowTV.setClickable(false);

        if (fragment instanceof MileageFragment) {
            // Arrow text "X", matched ignoring case, marks a row that onLongClick put into delete
            // mode.
            if (model.getArrowText().toString().equalsIgnoreCase("X")) {
                Drawable img = fragment.getActivity().getResources().getDrawable(R.drawable.ic_delete_icon);
                viewHolder.fArrowTV.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                viewHolder.fArrowTV.setText("");
                viewHolder.fArrowTV.setClickable(true);
            } else {
                viewHolder.fArrowTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                viewHolder.fArrowTV.setText(fragment.getActivity().getResources().getString(R.string.font_arrow_right));
                viewHolder.fArrowTV.setClickable(false);
            }


            // The listener captures the position at bind time and is replaced on every bind.
            viewHolder.fArrowTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MileageFragment) fragment).deleteMileage(position);
                }
            });
            // setOnClickListener makes the view clickable, so the clickable state chosen above is
            // applied again here.
            viewHolder.fArrowTV.setClickable(model.getArrowText().toString().equalsIgnoreCase("X"));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        @Bind(R.id.total_miles) TextView fTotalMilesTextView;
        @Bind(R.id.vehicle_type) TextView fVehicleTypeTextView;
        @Bind(R.id.date) TextView fDateTextView;
        @Bind(R.id.final_amount) TextView fMileageAmountTextView;
        @Bind(R.id.arrow) TextView fArrowTV;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
            // Long press is registered only for MileageFragment hosts, the only hosts for which
            // bindItem wires the delete icon to deleteMileage.
            if(fragment instanceof MileageFragment){
                itemView.setOnLongClickListener(this);
            }

        }

        @Override
        public void onClick(View v) {
            // v is the row view, so the total-miles view and its tagged model are found from it.
            TextView totalMileTextView = (TextView) v.findViewById(R.id.total_miles);
            if(!expenseMode){
                ((MileageFragment) fragment).editMileage((MileageModel) totalMileTextView.getTag(), getPosition());
            }else{
                ((ExpenseMileage) fragment).openMileageDetail((MileageModel) totalMileTextView.getTag(),getPosition());
            }
        }

        // Long press toggles the row between the delete icon and the arrow.
        @Override
        public boolean onLongClick(View v) {
            TextView totalMileTextView = (TextView) v.findViewById(R.id.total_miles);
            MileageModel model = (MileageModel) totalMileTextView.getTag();
            // Empty arrow text means normal mode, so the row enters delete mode. Any other text,
            // such as "X", returns it to the arrow. The model is updated as well, so the next bind
            // shows the same state.
            if (model.getArrowText().isEmpty()) {
                Drawable img = fragment.getActivity().getResources().getDrawable(R.drawable.ic_delete_icon);
                fArrowTV.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                fArrowTV.setText("");
                fArrowTV.setClickable(true);
                model.setArrowText("X");
            } else {
                fArrowTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                fArrowTV.setText(fragment.getActivity().getResources().getString(R.string.font_arrow_right));
                fArrowTV.setClickable(false);
                model.setArrowText("");
            }
            // Returning true consumes the long press, so no click is also delivered for it.
            return true;
        }
    }

}
