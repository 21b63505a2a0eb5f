package com.sap.maf.uicontrols.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.MAFUIFactory;
import com.sap.maf.uicontrols.view.MAFFilterDialog;

import java.util.List;

@Deprecated
public class MAFFilterAdapter extends MAFSpinnerArrayAdapter<String> {

    /**
     * Used to build the RelativeLayout wrapper for each new row.
     */
    private Context _context;
    private MAFFilterDialog _maffilterdialog;

    /**
     * This is a holder which holds a CheckedTextView.
     */
    private final class ViewHolder {

        public CheckedTextView chTextView;
    }

    /**
     * This constructor creates a object that is used to
     * handle a list of strings.
     * 
     * @param context The context in which this object is used.
     * @param objects A list of objects which the layout requires.
     * @param maffilterdialog The filter dialog this adapter belongs to.
     * 
     */
    public MAFFilterAdapter(Context context, List<String> objects,
            MAFFilterDialog maffilterdialog) {
        // The parent's spinner item layout is not used here, because getView below builds its own
        // row.
        super(context, objects);

        this._context = context;
        this._maffilterdialog = maffilterdialog;
    }



    /**
     * This method displays each item of this adapter in a view. Each view
     * has an attached holder, which contains a CheckedTextView.
     *
     * @param position        The position of the item within the adapter's data
     *                        set of the item whose view we want.
     *
     * @param convertView  The old view to reuse, if possible. If it is null,
     *                     a new view is inflated.
     *
     * @param parent       The parent that this view will eventually be attached
     *                     to.
     *
     * @return Return a View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Created on every call but kept only when there is no view to recycle.
        RelativeLayout convertView_textview = new RelativeLayout(_context);

        if (null == convertView) {
            LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The inflated CheckedTextView is wrapped in a RelativeLayout, so every returned view
            // is that wrapper carrying a ViewHolder tag. The cast and tag lookup in the else
            // branch depend on this.
            convertView =
                    inflater.inflate(
                                     android.R.layout.simple_list_item_single_choice,
                                     parent, false);

            // Add holder
            holder = new ViewHolder();
            holder.chTextView =
                    MAFUIFactory.getInstance().customizeCheckedTextView(
                                                                        (CheckedTextView) convertView);
            
            // making the chTextView not clickable lets the event fall through to the
            // list item (filter item)
            holder.chTextView.setId(position);
            holder.chTextView.setClickable(false);
            holder.chTextView.setFocusable(false);
            float textSize = MAFColorPalette.getInstance().getEditText_FontSize("");
            holder.chTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            convertView_textview.addView(holder.chTextView);
            convertView_textview.setTag(holder);
        }
        else {
            convertView_textview = (RelativeLayout) convertView;
            holder = (ViewHolder) convertView_textview.getTag();
        }


        // toString on a null item throws NullPointerException.
        final String label = getItem(position).toString();


        holder.chTextView.setText(label);
        // Only the row at mCheckedItem shows as checked. The field starts at 0, so the first row
        // is checked until setSelected is called.
        if (position == mCheckedItem) {
            holder.chTextView.setChecked(true);
        }
        else holder.chTextView.setChecked(false);



        // Keeps focus on the row itself rather than on the CheckedTextView inside it.
        convertView_textview.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return convertView_textview;
    }

    private int mCheckedItem;
    /**
     * This does not redraw; the new check mark appears once the rows are rebound.
     */
    public void setSelected(int whichItem) {
      mCheckedItem = whichItem;
    }
}
