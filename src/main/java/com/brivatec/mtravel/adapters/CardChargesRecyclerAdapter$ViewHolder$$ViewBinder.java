/*
 * Connects the views of a card-charge row to its ViewHolder: five text fields, the add-button
 * image, and four label/value pairs for extension fields. bind finds each required view by id and
 * casts it into its field, failing with the quoted field name when one is missing. unbind clears
 * every field that bind sets, so the holder stops referencing the row's views.
 */
package com.brivatec.mtravel.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.brivatec.mtravel.R;

public class CardChargesRecyclerAdapter$ViewHolder$$ViewBinder<T extends CardChargesRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The first five lookups cover the fixed transaction fields that bindTransaction fills for
    // every row: expense type, amount, date, destination and description.
    view = finder.findRequiredView(source, R.id.card_expensetype_txtvalue, "field 'fCardExpensetypeTxtvalueTV'");
    target.fCardExpensetypeTxtvalueTV = finder.castView(view, R.id.card_expensetype_txtvalue, "field 'fCardExpensetypeTxtvalueTV'");
    view = finder.findRequiredView(source, R.id.card_amount_txtvalue, "field 'fCardAmountTxtvalueTV'");
    target.fCardAmountTxtvalueTV = finder.castView(view, R.id.card_amount_txtvalue, "field 'fCardAmountTxtvalueTV'");
    view = finder.findRequiredView(source, R.id.card_date_txtvalue, "field 'fCardDateTxtvalueTV'");
    target.fCardDateTxtvalueTV = finder.castView(view, R.id.card_date_txtvalue, "field 'fCardDateTxtvalueTV'");
    view = finder.findRequiredView(source, R.id.card_destination_txtvalue, "field 'fCardDestinationTxtvalueTV'");
    target.fCardDestinationTxtvalueTV = finder.castView(view, R.id.card_destination_txtvalue, "field 'fCardDestinationTxtvalueTV'");
    view = finder.findRequiredView(source, R.id.card_description_txtvalue, "field 'fCardDescriptionTxtvalueTV'");
    target.fCardDescriptionTxtvalueTV = finder.castView(view, R.id.card_description_txtvalue, "field 'fCardDescriptionTxtvalueTV'");
    // add_button is assigned to an ImageView field. castView infers its target type from the field
    // receiving the result, so the layout view must be an ImageView.
    view = finder.findRequiredView(source, R.id.add_button, "field 'fAddButtonIV'");
    target.fAddButtonIV = finder.castView(view, R.id.add_button, "field 'fAddButtonIV'");
    // The ext views come in label/value pairs. There are exactly four pairs, so a row can display
    // at most four extension fields, and bindExtension addresses them as slots 0 to 3.
    view = finder.findRequiredView(source, R.id.ext1, "field 'ext1'");
    target.ext1 = finder.castView(view, R.id.ext1, "field 'ext1'");
    view = finder.findRequiredView(source, R.id.ext1_val, "field 'ext1_val'");
    target.ext1_val = finder.castView(view, R.id.ext1_val, "field 'ext1_val'");
    view = finder.findRequiredView(source, R.id.ext2, "field 'ext2'");
    target.ext2 = finder.castView(view, R.id.ext2, "field 'ext2'");
    view = finder.findRequiredView(source, R.id.ext2_val, "field 'ext2_val'");
    target.ext2_val = finder.castView(view, R.id.ext2_val, "field 'ext2_val'");
    view = finder.findRequiredView(source, R.id.ext3, "field 'ext3'");
    target.ext3 = finder.castView(view, R.id.ext3, "field 'ext3'");
    view = finder.findRequiredView(source, R.id.ext3_val, "field 'ext3_val'");
    target.ext3_val = finder.castView(view, R.id.ext3_val, "field 'ext3_val'");
    view = finder.findRequiredView(source, R.id.ext4, "field 'ext4'");
    target.ext4 = finder.castView(view, R.id.ext4, "field 'ext4'");
    view = finder.findRequiredView(source, R.id.ext4_val, "field 'ext4_val'");
    target.ext4_val = finder.castView(view, R.id.ext4_val, "field 'ext4_val'");
  }

  /**
   * This must null the same fourteen fields that bind assigns. A view added to the row layout
   * needs matching lines in both methods, or the holder keeps a stale reference.
   */
  @Override
  public void unbind(T target) {
    target.fCardExpensetypeTxtvalueTV = null;
    target.fCardAmountTxtvalueTV = null;
    target.fCardDateTxtvalueTV = null;
    target.fCardDestinationTxtvalueTV = null;
    target.fCardDescriptionTxtvalueTV = null;
    target.fAddButtonIV = null;
    target.ext1 = null;
    target.ext1_val = null;
    target.ext2 = null;
    target.ext2_val = null;
    target.ext3 = null;
    target.ext3_val = null;
    target.ext4 = null;
    target.ext4_val = null;
  }
}
