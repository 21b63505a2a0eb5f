/*
 * Shows the receipts of the report being built, using two lists kept on TravelApplication: the
 * receipt cache feeds the RecyclerView, and the receipt selection carries status flags for edits.
 * onCreateView inflates and binds only once, then setupViews wires the views and the adapter. The
 * add button, the choice dialog and the detail view each start OtherModulesMainFragmentActivity
 * for a result, passing "from" and "to" extras. onActivityResult reloads the cache when the result
 * says "add". After each change the sum of the LOCAMOUNT values is stored on the application, and
 * the host activity, which must be a CreateReportActivity, is told to refresh its badge or totals.
 */
package com.brivatec.mtravel.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.adapters.ReceiptsAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.models.ReceiptsModel;
import com.brivatec.mtravel.models.TripType;
import com.brivatec.mtravel.ui.BaseFragment;
import com.brivatec.mtravel.ui.CreateReportActivity;
import com.brivatec.mtravel.ui.OtherModulesMainFragmentActivity;
import com.brivatec.mtravel.utils.CommonUtils;

import java.util.ArrayList;

public class ReceiptsFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private TravelApplication travelApp;
    /**
     * Comes from getReceiptCache and is the list handed to the adapter, so removals here are what
     * the adapter shows after notifyDataSetChanged.
     */
    private ArrayList<ReceiptsModel> receipts;
    /**
     * Comes from getReceiptSelection. deleteReceipt indexes it with the same position as receipts.
     */
    private ArrayList<ReceiptsModel> savedReceipts;
    /**
     * Set to 1 on the first onCreateView. Later calls return the same rootView and do not
     * inflate, bind or set up views again.
     */
    private int viewInitialized = 0;
    /**
     * Stays null when the cache is empty at setup. onActivityResult creates it once receipts
     * exist.
     */
    private ReceiptsAdapter receiptsAdapter;

    /**
     * Used as the request code for every activity started here. onActivityResult does not check it
     * and decides on the "from" extra instead.
     */
    public static int REQUEST_CODE_MODULE = 100;
    /**
     * The four bound fields are set by ReceiptsFragment$$ViewBinder and are null until bind and
     * after unbind.
     */
    @Bind(R.id.add_button)
    ImageView faddBtnB;

    @Bind(R.id.receipts_recycler_view)
    RecyclerView fReceiptsRecylerViewRV;

    @Bind(R.id.title_text)
    TextView ftitleTextTV;

    @Bind(R.id.amount_value)
    TextView fAmountValueTV;

    /**
     * Reloaded on each onCreateView. onClick reads only element 0, so it must hold at least one
     * trip type before the add button is pressed.
     */
    ArrayList<TripType> tripTypes;


    private void setupViews() {

        receipts = new ArrayList<>();
        receipts.clear();
        savedReceipts = new ArrayList<>();
        savedReceipts.clear();
        // Both lists are replaced by the application's lists, so the empty lists made above are
        // dropped.
        receipts = travelApp.getReceiptCache();
        savedReceipts = travelApp.getReceiptSelection();
        // Must come after receipts is loaded, because it walks that list and writes it back to the
        // cache.
        resetArrowText();
        ftitleTextTV.setText(getString(R.string.receipts));
        fAmountValueTV.setVisibility(View.GONE);
        faddBtnB.setOnClickListener(this);
        fReceiptsRecylerViewRV.setHasFixedSize(true);
        fReceiptsRecylerViewRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With an empty cache no adapter is built, and setAdapter(null) below leaves the list
        // without one until an "add" result arrives.
        if (travelApp.getReceiptCache().size() > 0) {
            receiptsAdapter = new ReceiptsAdapter(this, getActivity(), receipts, false);
        }

        fReceiptsRecylerViewRV.setAdapter(receiptsAdapter);
        updateTotalAmount();
    }

    /**
     * Parses each LOCAMOUNT as a double and adds it up, for example "12.50" and "7.5" give 20.0.
     * An empty cache gives 0.0, and a null or non-numeric amount throws. The cast fails if the
     * host activity is not a CreateReportActivity.
     */
    private void updateTotalAmount() {
        double totalAmount = 0.0;
        for (ReceiptsModel lReceipt : travelApp.getReceiptCache()) {
            totalAmount += Double.parseDouble(lReceipt.getLOCAMOUNT());
        }
        travelApp.setReceiptsTotal(totalAmount);
        ((CreateReportActivity) getActivity()).updateReceiptsBadge();
    }

    /**
     * Clears the arrow text on every receipt, then stores the list as the cache again.
     */
    private void resetArrowText() {
        for (ReceiptsModel receipt : receipts) {
            receipt.setArrowText("");
        }
        travelApp.setReceiptCache(receipts);
    }

    /**
     * Opens a dialog without a title that a touch outside cannot dismiss. The card option opens
     * the module with "to" CardCharges and the cash option with "to" CashExpense, each closing the
     * dialog after the activity starts. The close icon only dismisses.
     */
    public void showExpenseDialog() {
        final View view = View.inflate(getActivity(), R.layout.dialog_receipts, null);
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final ImageView closeButton = (ImageView) view.findViewById(R.id.close);
        final TextView cardChargesView = (TextView) view.findViewById(R.id.card_charges);
        final TextView cashExpenseView = (TextView) view.findViewById(R.id.cash_expense);

        cardChargesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OtherModulesMainFragmentActivity.class);
                intent.putExtra("from", "CreateReportReceipts");
                intent.putExtra("to", "CardCharges");
                startActivityForResult(intent, REQUEST_CODE_MODULE);
                dialog.dismiss();
            }
        });

        cashExpenseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OtherModulesMainFragmentActivity.class);
                intent.putExtra("from", "CreateReportReceipts");
                intent.putExtra("to", "CashExpense");
                startActivityForResult(intent, REQUEST_CODE_MODULE);
                dialog.dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }


    /* Removes the receipt at the given position and refreshes the totals */
    public void deleteReceipt(final int position) {

        // In edit mode the matching selection entry is not removed but marked with status "D", and
        // the selection is stored back. This needs position to be valid in savedReceipts as well.
        if (ApplicationEnum.EDIT_EXPENSE.isaBoolean()) {
            ReceiptsModel lTempReceipt = savedReceipts.get(position);
            lTempReceipt.setStatus("D");
            savedReceipts.set(position, lTempReceipt);
            travelApp.setReceiptSelection(savedReceipts);
        }

        // A position outside receipts throws on remove. The RecyclerView must already have an
        // adapter for the notify call.
        if (receipts.size() > 0) {
            receipts.remove(position);
            fReceiptsRecylerViewRV.getAdapter().notifyDataSetChanged();
            // A non-empty list is stored as the cache, while an empty one clears the application's
            // cache list instead.
            if (receipts.size() > 0) {
                travelApp.setReceiptCache(receipts);
            } else if (receipts.size() == 0) travelApp.getReceiptCache().clear();

        }
        // Totals are recomputed from the cache after the removal, so the removed receipt's amount
        // drops out.
        updateTotalAmount();
        ((CreateReportActivity) getActivity()).updateTotals();
    }

    /**
     * A CHARGTO of "cash", in any letter case, opens CashChargesDetails. Any other value,
     * including null, opens CardChargesDetails. No "from" extra is sent here.
     */
    public void openReceiptDetails(Object object, int position) {

        Intent chargesIntent = new Intent(getActivity(), OtherModulesMainFragmentActivity.class);
        Bundle mBundle = new Bundle();
        ReceiptsModel mReceiptsModel = (ReceiptsModel) object;
        if (mReceiptsModel.getCHARGTO() != null && mReceiptsModel.getCHARGTO().equalsIgnoreCase("cash")) {
            chargesIntent.putExtra("to", "CashChargesDetails");
        } else {
            chargesIntent.putExtra("to", "CardChargesDetails");
        }
        // The position travels as a String extra, and the receipt itself goes through
        // travelApp.setOpenedReceipt.
        chargesIntent.putExtra("position", String.valueOf(position));
        travelApp.setOpenedReceipt(mReceiptsModel);
        startActivityForResult(chargesIntent, REQUEST_CODE_MODULE);
    }

    public void showMessage(String message) {
        CommonUtils.showInfoDialog(getActivity(), message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode and resultCode are ignored. Only a result whose "from" extra equals "add",
        // in any case, reloads the list.
        if (data != null &&
                data.getExtras().containsKey("from") &&
                data.getStringExtra("from").equalsIgnoreCase("add")) {

            receipts = travelApp.getReceiptCache();
            // After an add, the selection becomes a separate copy of the cache.
            savedReceipts = new ArrayList<>(receipts);
            travelApp.setReceiptSelection(savedReceipts);
            // The adapter is missing only when setupViews found an empty cache, so it is built
            // now. Otherwise the existing one is refreshed.
            if (fReceiptsRecylerViewRV.getAdapter() == null) {
                receiptsAdapter = new ReceiptsAdapter(this, getActivity(), receipts, false);
                fReceiptsRecylerViewRV.setAdapter(receiptsAdapter);
            } else {
                receiptsAdapter.notifyDataSetChanged();
            }
            updateTotalAmount();
            ((CreateReportActivity) getActivity()).updateTotals();
        }
    }

    /**
     * Picks the module from permissions and trip type. With both APP002 and APP003, a "CASH" trip
     * checks CSCSAD and CSCDAD, and any other trip type checks CDCSAD and CDCDAD. Having both keys
     * shows the dialog, and having one picks CashExpense or CardCharges. With APP002 alone, only a
     * CASH trip with CSCSAD goes to CashExpense. With APP003 alone, only a CARD trip with CDCDAD
     * goes to CardCharges. Example: both APPs, trip "card", only CDCDAD held gives CardCharges.
     */
    @Override
    public void onClick(View v) {

        Intent intent = new Intent(getActivity(), OtherModulesMainFragmentActivity.class);
        intent.putExtra("from", "CreateReportReceipts");
        String tripType = tripTypes.get(0).getTripType();
        String destination = "";
        if (travelApp.getAppPermissions().containsKey("APP002") &&
                travelApp.getAppPermissions().containsKey("APP003")) {
            if (tripType.equalsIgnoreCase("CASH")) {

                if (travelApp.getAppPermissions().containsKey("CSCSAD") &&
                        travelApp.getAppPermissions().containsKey("CSCDAD")) {
                    showExpenseDialog();
                } else {
                    if (travelApp.getAppPermissions().containsKey("CSCSAD")) {
                        destination = "CashExpense";
                    } else if (travelApp.getAppPermissions().containsKey("CSCDAD")) {
                        destination = "CardCharges";
                    }
                }
            } else {

                if (travelApp.getAppPermissions().containsKey("CDCSAD") &&
                        travelApp.getAppPermissions().containsKey("CDCDAD")) {
                    showExpenseDialog();
                } else {
                    if (travelApp.getAppPermissions().containsKey("CDCSAD")) {
                        destination = "CashExpense";
                    } else if (travelApp.getAppPermissions().containsKey("CDCDAD")) {
                        destination = "CardCharges";
                    }
                }
            }
        } else {
            if (travelApp.getAppPermissions().containsKey("APP002")) {
                if (tripType.equalsIgnoreCase("CASH")) {
                    if (travelApp.getAppPermissions().containsKey("CSCSAD")) {
                        destination = "CashExpense";
                    }
                }
            } else if (travelApp.getAppPermissions().containsKey("APP003")) {
                if (tripType.equalsIgnoreCase("CARD")) {
                    if (travelApp.getAppPermissions().containsKey("CDCDAD")) {
                        destination = "CardCharges";
                    }
                }

            }
        }

        intent.putExtra("to", destination);

        // An empty destination means either the dialog was shown or no rule matched, so no
        // activity is started.
        if (!destination.isEmpty()) {
            startActivityForResult(intent, REQUEST_CODE_MODULE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // travelApp must be set before setupViews, which reads both lists from it.
        travelApp = (TravelApplication) getActivity().getApplication();
        // On later calls the same rootView is returned without binding or setup again, while the
        // soft input mode and tripTypes are still refreshed.
        if (viewInitialized == 0) {
            viewInitialized = 1;
            rootView = inflater.inflate(R.layout.receipts, container, false);
            ButterKnife.bind(this, rootView);

            setHasOptionsMenu(true);
            setupViews();
        }
        tripTypes = travelApp.getTripTypes();
        Log.i("size of trip", ":" + travelApp.getTripTypes().size());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sets the soft input mode to always hidden, replacing the mode given in
        // onCreateView.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
