/*
 * Feeds an AdapterView with expense reports, turning each ExpenseCollectionModel into a row of
 * text fields plus up to four label/value pairs, and narrows the list by a search string through
 * its Filter. It keeps two list references. allExpenses, the list given at construction, is what
 * every search runs over. expenses is what the view currently shows, and the filter, setExpenses
 * and resetExpenses swap it. Row taps and delete taps go back to the owning fragment, which must
 * be an ExpenseListFragment. The delete-icon state is stored on each model through setArrowText so
 * getView can redraw it when a row is recycled.
 */
package com.brivatec.mtravel.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.fragments.ExpenseListFragment;
import com.brivatec.mtravel.models.ExpenseCollectionModel;
import com.brivatec.mtravel.models.ExtensionModel;
import com.brivatec.mtravel.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyExpenseAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private Fragment fragment;
    /**
     * The list currently shown; getCount, getItem and getView all read it, so swapping it changes
     * what every position means.
     */
    private List<ExpenseCollectionModel> expenses;
    /**
     * The search base; only the constructor assigns it, so filtering never sees lists passed to
     * setExpenses.
     */
    private List<ExpenseCollectionModel> allExpenses;
    /**
     * Only the presence of a key is checked (CSHDEL in onLongClick); the values are never read,
     * and the constructor replaces this initial empty map.
     */
    private HashMap<String, String> permissions = new HashMap();
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private ExpenseFilter filter;

    /**
     * expenses and allExpenses start as the very same list object, so until a filter result or
     * setExpenses replaces expenses, both names refer to one list.
     */
    public MyExpenseAdapter(Context context, Fragment fragment, List<ExpenseCollectionModel> expenses, HashMap<String, String> permissions) {
        this.context = context;
        this.expenses = expenses;
        this.allExpenses = expenses;
        this.fragment = fragment;
        this.permissions = permissions;
    }

    public ExpenseCollectionModel getExpense(int position) {
        return expenses.get(position);
    }

    /**
     * Drops any filter result and shows the constructor's list again, then asks the view to
     * redraw.
     */
    public void resetExpenses() {
        expenses = allExpenses;
        notifyDataSetChanged();
    }

    /**
     * Replaces only the shown list. A later search, or an empty one, works from allExpenses again,
     * so the list passed here disappears once the filter runs.
     */
    public void setExpenses(List<ExpenseCollectionModel> expenses) {
        this.expenses = expenses;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return expenses.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ExpenseFilter();
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getExpense(position);
    }

    /**
     * Ids are just positions, so the same expense gets a different id whenever filtering changes
     * the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One holder is created per inflated row and kept in the row's tag; it acts as both click and
     * long-click listener for the whole row.
     */
    class ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @Bind(R.id.expense_status_txtvalue)
        TextView fExpenseStatusTxtvalueTV;

        @Bind(R.id.schema_status_txtvalue)
        TextView fExpenseSchemaTxtvalueTV;

        @Bind(R.id.period_status_txtvalue)
        TextView fExpensePeriodTxtvalueTV;

        @Bind(R.id.expense_destination_txtvalue)
        TextView fExpenseDestinationTxtvalueTV;

        @Bind(R.id.expense_reason_txtvalue)
        TextView fExpenseReasonTxtvalueTV;

        @Bind(R.id.expense_report_txtvalue)
        TextView fExpenseReportTxtvalueTV;

        @Bind(R.id.expense_amount_txtvalue)
        TextView fExpenseAmountTxtvalueTV;

        @Bind(R.id.arrow)
        TextView fArrowTV;

        @Bind(R.id.ext1)
        TextView ext1;
        @Bind(R.id.ext1_val)
        TextView ext1_val;
        @Bind(R.id.ext2)
        TextView ext2;
        @Bind(R.id.ext2_val)
        TextView ext2_val;
        @Bind(R.id.ext3)
        TextView ext3;
        @Bind(R.id.ext3_val)
        TextView ext3_val;
        @Bind(R.id.ext4)
        TextView ext4;
        @Bind(R.id.ext4_val)
        TextView ext4_val;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setOnLongClickListener(this);
            view.setOnClickListener(this);

        }

        /**
         * Hands the tapped row view itself to the fragment. The cast fails when the adapter was
         * built with any fragment other than an ExpenseListFragment.
         */
        @Override
        public void onClick(View v) {
            ((ExpenseListFragment) MyExpenseAdapter.this.fragment).onExpenseClicked(v);
        }

        // A long press shows the delete icon for cash trips when deleting them is permitted
        @Override
        public boolean onLongClick(View v) {
            // The model comes from the tag that getView put on the report TextView, so the row
            // must have been bound by getView first.
            ExpenseCollectionModel expenseCollectionModel = (ExpenseCollectionModel) ((TextView) v.findViewById(R.id.expense_report_txtvalue))
                    .getTag();
            // Shows the plain arrow unless all four hold: the trip type is non-empty and equals
            // CASH in any case, CSHDEL is present, and the arrow still shows non-blank text. While
            // the delete icon is up the arrow text is "", so a second long press lands in this
            // branch and restores the arrow, which makes the press a toggle.
            if (expenseCollectionModel.getmTRIPTYP().isEmpty() || !expenseCollectionModel.getmTRIPTYP().equalsIgnoreCase("CASH") || !MyExpenseAdapter.this.permissions.containsKey("CSHDEL") || this.fArrowTV.getText().toString().trim().isEmpty()) {
                this.fArrowTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                this.fArrowTV.setText(MyExpenseAdapter.this.context.getResources().getString(R.string.font_arrow_right));
                this.fArrowTV.setClickable(false);
                // Storing the state on the model lets getView redraw the same icon after this row
                // view is recycled for another position and later rebound.
                expenseCollectionModel.setArrowText("");
            } else {
                this.fArrowTV.setCompoundDrawablesWithIntrinsicBounds(MyExpenseAdapter.this.context.getResources().getDrawable(R.drawable.ic_delete_icon), null, null, null);
                Log.i("Adapter is", this.fArrowTV.getText().toString());
                this.fArrowTV.setText("");
                this.fArrowTV.setClickable(true);
                expenseCollectionModel.setArrowText("X");
            }
            return true;
        }
    }

    /**
     * Reuses the holder kept in a recycled row's tag, or inflates a new row and stores a holder
     * there. Every field is then overwritten from the model at position, so nothing shown earlier
     * in that row survives.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Counts the extensions placed so far; it is the slot index handed to bindExtension.
        int x = 0;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.custom_expense_reports, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final ExpenseCollectionModel expenseCollection = getExpense(position);
        viewHolder.fExpenseReportTxtvalueTV.setText(CommonUtils.stripLeadingZeros(expenseCollection.getmREINR()));
        // The amount reads as total, a space, then currency; for example, total 120.50 with
        // currency EUR gives "120.50 EUR".
        viewHolder.fExpenseAmountTxtvalueTV.setText(new StringBuilder(String.valueOf(expenseCollection.getmTRIPTOTAL())).append(" ").append(expenseCollection.getmCURRENCY()).toString());
        viewHolder.fExpenseReasonTxtvalueTV.setText(expenseCollection.getmKUNDE());
        StringBuilder builder = new StringBuilder();
        // The city and a comma are added only when the city is non-empty. For example, city Paris
        // with country FR gives "Paris, FR", while an empty city gives just "FR".
        boolean hasCity = expenseCollection.getmZORT1().length() > 0;
        StringBuilder stringBuilder = new StringBuilder();
        if (hasCity) {
            stringBuilder = new StringBuilder(String.valueOf(expenseCollection.getmZORT1())).append(", ");
        }
        viewHolder.fExpenseDestinationTxtvalueTV.setText(builder.append(stringBuilder).append(expenseCollection.getmZLAND()).toString());
        viewHolder.fExpenseStatusTxtvalueTV.setText(expenseCollection.getmAPPRTXT());
        // The model is put on these tags for the listeners: onLongClick reads the report view's
        // tag, and the delete listener reads the arrow's.
        viewHolder.fExpenseAmountTxtvalueTV.setTag(expenseCollection);
        viewHolder.fExpenseReportTxtvalueTV.setTag(expenseCollection);
        viewHolder.fArrowTV.setTag(expenseCollection);
        viewHolder.fExpenseSchemaTxtvalueTV.setText(expenseCollection.getmSCHEM() + "-" + expenseCollection.getmSTEXT());
        viewHolder.fExpensePeriodTxtvalueTV.setText(expenseCollection.getmDATV1() + "-" + expenseCollection.getmDATB1());
        // Redraws the arrow from the state that onLongClick saved on the model: "X" means the
        // delete icon, anything else means the arrow glyph.
        if (expenseCollection.getArrowText().toString().equalsIgnoreCase("X")) {
            viewHolder.fArrowTV.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.ic_delete_icon), null, null, null);
            viewHolder.fArrowTV.setText("");
            viewHolder.fArrowTV.setClickable(true);
        } else {
            viewHolder.fArrowTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.fArrowTV.setText(this.context.getResources().getString(R.string.font_arrow_right));
            viewHolder.fArrowTV.setClickable(false);
        }
        // position is captured at bind time, so confirmDelete gets the index in the currently
        // shown, possibly filtered, list together with the model from the arrow's tag.
        viewHolder.fArrowTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ExpenseListFragment) MyExpenseAdapter.this.fragment).confirmDelete(position, (ExpenseCollectionModel) v.getTag());
            }
        });
        // setOnClickListener makes a view clickable, so clickability has to be set again after it;
        // only a model marked "X" lets the arrow take taps.
        viewHolder.fArrowTV.setClickable(expenseCollection.getArrowText().toString().equalsIgnoreCase("X"));

        // Every slot is hidden first because a recycled row may still show extensions from the
        // model it held before.
        viewHolder.ext1.setVisibility(View.GONE);
        viewHolder.ext1_val.setVisibility(View.GONE);
        viewHolder.ext2.setVisibility(View.GONE);
        viewHolder.ext2_val.setVisibility(View.GONE);
        viewHolder.ext3.setVisibility(View.GONE);
        viewHolder.ext3_val.setVisibility(View.GONE);
        viewHolder.ext4.setVisibility(View.GONE);
        viewHolder.ext4_val.setVisibility(View.GONE);
        if (expenseCollection.getExtensionsList() != null) {
            // Only extensions whose overview is "X" take a slot, in list order. For example, [A:X,
            // B:blank, C:X] puts A in ext1 and C in ext2. A fifth or later match reaches
            // bindExtension with an index that has no case, so it is not shown.
            for (ExtensionModel entity : (List<ExtensionModel>) expenseCollection.getExtensionsList()) {
                if (entity.getOverview().equalsIgnoreCase("X")) {
                    bindExtension(x, entity, viewHolder);
                    x++;
                }
            }
        }
        return view;
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread, so the shown list is only swapped on the UI thread.
     */
    private class ExpenseFilter extends Filter {
        private ExpenseFilter() {
        }

        @Override
        protected FilterResults performFiltering(CharSequence searchText) {
            Log.i("String is", ":" + searchText);
            FilterResults filterResult = new FilterResults();
            List<ExpenseCollectionModel> filteredList;
            // A null or empty search returns allExpenses itself, which undoes any earlier
            // narrowing.
            if (searchText != null && searchText.length() > 0) {
                filteredList = new ArrayList();
                for (ExpenseCollectionModel fRec : MyExpenseAdapter.this.allExpenses) {
                    // A record matches when its report number, total or country contains the
                    // search text, ignoring case; for example, "de" matches a country "DE". These
                    // three getters must not return null, since toUpperCase is called on each.
                    if (fRec.getmREINR().toUpperCase().contains(searchText.toString().toUpperCase()) ||
                            fRec.getmTRIPTOTAL().toUpperCase().contains(searchText.toString().toUpperCase()) ||
                            fRec.getmZLAND().toUpperCase().contains(searchText.toString().toUpperCase())) {
                        filteredList.add(fRec);
                    } else {
                        boolean contains;
                        // Customer and approval text are checked only when emptyIfBlank gives a
                        // non-empty value for them, so blank values never match and are never
                        // upper-cased.
                        if (CommonUtils.emptyIfBlank(fRec.getmKUNDE()).length() > 0) {
                            contains = fRec.getmKUNDE().toUpperCase().contains(searchText.toString().toUpperCase());
                        } else {
                            contains = false;
                        }
                        if (contains || (CommonUtils.emptyIfBlank(fRec.getmAPPRTXT()).length() > 0 && fRec.getmAPPRTXT().toUpperCase().contains(searchText.toString().toUpperCase()))) {
                            filteredList.add(fRec);
                        }
                    }
                }
                filterResult.count = filteredList.size();
                filterResult.values = filteredList;
            } else {
                filterResult.count = MyExpenseAdapter.this.allExpenses.size();
                filterResult.values = MyExpenseAdapter.this.allExpenses;
            }
            return filterResult;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The shown list becomes whatever performFiltering returned; for an empty search that
            // is the allExpenses object itself.
            MyExpenseAdapter.this.expenses = (List) filterResults.values;
            MyExpenseAdapter.this.notifyDataSetChanged();
        }
    }

    // Shows up to four overview extension fields in the ext1..ext4 slots
    private void bindExtension(int i, ExtensionModel ext, ViewHolder viewholder) {
        // i selects the slot. An extension with an empty UI label leaves its slot hidden, yet
        // getView still advances x for it, so the next extension goes into the following slot and
        // the skipped one stays empty.
        switch (i) {
            case 0:
                if (ext.getOverview().equalsIgnoreCase("X") && ext.getUiLabel().length() > 0) {
                    viewholder.ext1.setVisibility(View.VISIBLE);
                    viewholder.ext1_val.setVisibility(View.VISIBLE);
                    viewholder.ext1.setText(ext.getUiLabel() + ": ");
                    // The value shown is the field value passed through stripLeadingZeros and then
                    // formatSapDate, followed by getText only when getTextReq is non-blank after
                    // emptyIfBlank. Cases 1 to 3 build the same text for their own slots.
                    viewholder.ext1_val.setText(CommonUtils.formatSapDate(CommonUtils.stripLeadingZeros(ext.getFieldvalue())) + "" + (CommonUtils.emptyIfBlank(ext.getTextReq()).length() > 0 ? ext.getText() : ""));
                }
                break;
            case 1:
                if (ext.getOverview().equalsIgnoreCase("X") && ext.getUiLabel().length() > 0) {
                    viewholder.ext2.setVisibility(View.VISIBLE);
                    viewholder.ext2_val.setVisibility(View.VISIBLE);
                    viewholder.ext2.setText(ext.getUiLabel() + ": ");
                    viewholder.ext2_val.setText(CommonUtils.formatSapDate(CommonUtils.stripLeadingZeros(ext.getFieldvalue())) + "" + (CommonUtils.emptyIfBlank(ext.getTextReq()).length() > 0 ? ext.getText() : ""));
                }
                break;
            case 2:
                if (ext.getOverview().equalsIgnoreCase("X") && ext.getUiLabel().length() > 0) {
                    viewholder.ext3.setVisibility(View.VISIBLE);
                    viewholder.ext3_val.setVisibility(View.VISIBLE);
                    viewholder.ext3.setText(ext.getUiLabel() + ": ");
                    viewholder.ext3_val.setText(CommonUtils.formatSapDate(CommonUtils.stripLeadingZeros(ext.getFieldvalue())) + "" + (CommonUtils.emptyIfBlank(ext.getTextReq()).length() > 0 ? ext.getText() : ""));
                }
                break;
            case 3:
                if (ext.getOverview().equalsIgnoreCase("X") && ext.getUiLabel().length() > 0) {
                    viewholder.ext4.setVisibility(View.VISIBLE);
                    viewholder.ext4_val.setVisibility(View.VISIBLE);
                    viewholder.ext4.setText(ext.getUiLabel() + ": ");
                    viewholder.ext4_val.setText(CommonUtils.formatSapDate(CommonUtils.stripLeadingZeros(ext.getFieldvalue())) + "" + (CommonUtils.emptyIfBlank(ext.getTextReq()).length() > 0 ? ext.getText() : ""));
                }
                break;

        }
    }

}
