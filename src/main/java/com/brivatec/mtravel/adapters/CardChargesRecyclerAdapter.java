/*
 * Lists card transactions in a RecyclerView, one row per CCTransaction, showing expense type,
 * amount with currency, date, destination and description. bindTransaction fills these fields,
 * hides all four extension slots, then walks the transaction's extension list and hands each one
 * marked "X" for overview to bindExtension with a running slot index. In editable mode each row
 * shows an add button that passes the position and transaction to the CardChargesFragment's
 * openDetails. readOnly hides that button and switches which field supplies the expense type.
 * setTransactions replaces the whole list and redraws it.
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
import com.brivatec.mtravel.fragments.CardChargesFragment;
import com.brivatec.mtravel.models.CCTransaction;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.utils.CommonUtils;

import java.util.List;

public class CardChargesRecyclerAdapter extends
        RecyclerView.Adapter<CardChargesRecyclerAdapter.ViewHolder> {
    private List<CCTransaction> transactions;
    private Context context;
    /**
     * readOnly chooses the expense-type source field and whether the add button is shown.
     */
    private boolean readOnly = false;
    private Fragment fragment;

    public CardChargesRecyclerAdapter(Context context, List<CCTransaction> transactions, boolean readOnly, Fragment fragment) {

        this.context = context;
        this.transactions = transactions;
        this.readOnly = readOnly;
        this.fragment = fragment;

    }

    @Override
    public CardChargesRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.custom_card_charges, parent, false);
        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindTransaction(holder, position);
    }

    /**
     * Fills slot ext (0 to 3) with a label and its value. A slot index above 3 matches no case, so
     * any overview extension after the fourth is not displayed. An extension with an empty UI
     * label also leaves its slot hidden.
     */
    private void bindExtension(int ext, ExtensionModel extensionModel, ViewHolder holder)
    {
        switch (ext)
        {
            case 0:
                if(extensionModel.getOverview().equalsIgnoreCase("X") && extensionModel.getUiLabel().length()>0)
                {
                    holder.ext1.setVisibility(View.VISIBLE);
                    holder.ext1_val.setVisibility(View.VISIBLE);
                    holder.ext1.setText(extensionModel.getUiLabel() + ": ");
                    // The value is getFieldvalue() passed through stripLeadingZeros and then
                    // formatSapDate. getText() is appended with no separator only when
                    // getTextReq(), after emptyIfBlank, is non-empty.
                    holder.ext1_val.setText(CommonUtils.formatSapDate(CommonUtils.stripLeadingZeros(extensionModel.getFieldvalue())) + "" + (CommonUtils.emptyIfBlank(extensionModel.getTextReq()).length()>0 ? extensionModel.getText() : ""));
                }
                break;
            case 1:
                if(extensionModel.getOverview().equalsIgnoreCase("X") && extensionModel.getUiLabel().length()>0)
                {
                    holder.ext2.setVisibility(View.VISIBLE);
                    holder.ext2_val.setVisibility(View.VISIBLE);
                    holder.ext2.setText(extensionModel.getUiLabel() + ": ");
                    holder.ext2_val.setText(CommonUtils.formatSapDate(CommonUtils.stripLeadingZeros(extensionModel.getFieldvalue())) + "" + (CommonUtils.emptyIfBlank(extensionModel.getTextReq()).length()>0 ? extensionModel.getText() : ""));
                }
                break;
            case 2:
                if(extensionModel.getOverview().equalsIgnoreCase("X") && extensionModel.getUiLabel().length()>0)
                {
                    holder.ext3.setVisibility(View.VISIBLE);
                    holder.ext3_val.setVisibility(View.VISIBLE);
                    holder.ext3.setText(extensionModel.getUiLabel() + ": ");
                    holder.ext3_val.setText(CommonUtils.formatSapDate(CommonUtils.stripLeadingZeros(extensionModel.getFieldvalue())) + "" + (CommonUtils.emptyIfBlank(extensionModel.getTextReq()).length()>0 ? extensionModel.getText() : ""));
                }
                break;
            case 3:
                if(extensionModel.getOverview().equalsIgnoreCase("X") && extensionModel.getUiLabel().length()>0)
                {
                    holder.ext4.setVisibility(View.VISIBLE);
                    holder.ext4_val.setVisibility(View.VISIBLE);
                    holder.ext4.setText(extensionModel.getUiLabel() + ": ");
                    holder.ext4_val.setText(CommonUtils.formatSapDate(CommonUtils.stripLeadingZeros(extensionModel.getFieldvalue())) + "" + (CommonUtils.emptyIfBlank(extensionModel.getTextReq()).length()>0 ? extensionModel.getText() : ""));
                }
                break;
        }
    }

    public void bindTransaction(ViewHolder holder, final int position) {

        final CCTransaction transaction = transactions.get(position);
        // Read-only rows show getmSPTXT() as the expense type; editable rows show getmSPKZL().
        if (readOnly)
            holder.fCardExpensetypeTxtvalueTV.setText(transaction.getmSPTXT());
        else
            holder.fCardExpensetypeTxtvalueTV.setText(transaction.getmSPKZL());
        // The amount is trimmed and joined to the currency by one space; for example, "  12.50"
        // and "USD" give "12.50 USD".
        holder.fCardAmountTxtvalueTV.setText(transaction.getmBETRG().trim() + " " + transaction.getmWAERS());
        holder.fCardDateTxtvalueTV.setText(transaction.getmBDATU());
        holder.fCardDestinationTxtvalueTV.setText(transaction.getmLNDFR());
        holder.fCardDescriptionTxtvalueTV.setText(transaction.getmCTXT());

        // The add button is hidden in readOnly mode, so openDetails is reachable only from
        // editable lists.
        if (readOnly)
            holder.fAddButtonIV.setVisibility(View.GONE);
        else
            holder.fAddButtonIV.setVisibility(View.VISIBLE);

        // Every slot is hidden first because holders are recycled. Without this, a row would keep
        // extension labels left over from the transaction it showed before.
        holder.ext1.setVisibility(View.GONE);
        holder.ext1_val.setVisibility(View.GONE);
        holder.ext2.setVisibility(View.GONE);
        holder.ext2_val.setVisibility(View.GONE);
        holder.ext3.setVisibility(View.GONE);
        holder.ext3_val.setVisibility(View.GONE);
        holder.ext4.setVisibility(View.GONE);
        holder.ext4_val.setVisibility(View.GONE);
        // ext counts only extensions marked "X", so non-overview entries leave no gaps. For flags
        // X, blank, X, the first and third extensions land in slots 0 and 1. An "X" extension with
        // an empty label still consumes an index, but its slot stays hidden.
        int ext = 0;
        // A null extension list leaves all four slots hidden.
        if(transaction.getExtensionsList() != null) {
            for (ExtensionModel extensionModel : (List<ExtensionModel>) transaction.getExtensionsList()) {
                if(extensionModel.getOverview().equalsIgnoreCase("X"))
                {
                    bindExtension(ext, extensionModel, holder);
                    ext ++;
                }
            }
        }

        // The listener captures this bind's position and transaction and passes the position as a
        // string. Binding again replaces the listener, so a recycled holder reports its current
        // row.
        holder.fAddButtonIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 ((CardChargesFragment) fragment).openDetails(String.valueOf(position), transaction);
            }
        });

    }

    /**
     * Stores the given list reference without copying it and redraws every row through
     * notifyDataSetChanged. Later edits made directly to that list need their own notify call.
     */
    public void setTransactions(List<CCTransaction> transactions) {
        this.transactions = transactions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Declared static, so the holder cannot reach the adapter's fields; all row behaviour is wired
     * from bindTransaction.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.card_expensetype_txtvalue) TextView fCardExpensetypeTxtvalueTV;
        @Bind(R.id.card_amount_txtvalue) TextView fCardAmountTxtvalueTV;
        @Bind(R.id.card_date_txtvalue) TextView fCardDateTxtvalueTV;
        @Bind(R.id.card_destination_txtvalue) TextView fCardDestinationTxtvalueTV;
        @Bind(R.id.card_description_txtvalue) TextView fCardDescriptionTxtvalueTV;
        @Bind(R.id.add_button) ImageView fAddButtonIV;
        @Bind(R.id.ext1) TextView ext1;
        @Bind(R.id.ext1_val) TextView ext1_val;
        @Bind(R.id.ext2) TextView ext2;
        @Bind(R.id.ext2_val) TextView ext2_val;
        @Bind(R.id.ext3) TextView ext3;
        @Bind(R.id.ext3_val) TextView ext3_val;
        @Bind(R.id.ext4) TextView ext4;
        @Bind(R.id.ext4_val) TextView ext4_val;


        public ViewHolder(View itemView) {
            super(itemView);
            // The row's own click handler is empty, so tapping a row does nothing. Only the add
            // button acts on a tap.
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
