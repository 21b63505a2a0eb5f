/*
 * Shows a list-picker dialog. Its header holds a search button that shows or hides a text box.
 * Typed text filters the strings given to setList by case-insensitive prefix, and each change
 * swaps in a new adapter. A row click passes the row's text to the observer, which maps it back to
 * an index in the unfiltered list and reports that index to the result listener. The row is then
 * marked selected, and the dialog dismisses itself half a second later. The click path and the
 * filter path share selectedIndex and listAdapter.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.adapter.MAFFilterAdapter;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Deprecated
public class MAFFilterDialog extends MAFDialog {
	/**
	 * Receives an index into the full list built by setList, or -1 when the clicked text is not
	 * found there.
	 */
	public interface ResultListener {
		public void selectedResult(int index);
	}

	private ResultListener listener;
	public interface ResultObserver {
		public void notifyObserver(String value);
	}
	private ResultObserver observer;
	private String flavor;
	private List<String> listItems = new ArrayList<String>();
	/**
	 * Index into listItems of the last clicked entry, or -1 for none. It is only updated when a
	 * result listener is set, so filtering keeps a highlight only in that case.
	 */
	private int selectedIndex = -1;
	private MAFListView lView;
	private MAFSectionHeader header;
	private SearchActionBarItem sABI;
	private MAFFilterAdapter listAdapter;
	private MAFEditText sBox;
	private Context context;
	/**
	 * Longer entries are cut to this many characters and get " ...)" appended. A 30-character
	 * string becomes its first 25 characters plus that 5-character suffix.
	 */
	private static final int stringsMaxLength = 25;
	
	private class SearchActionBarItem extends MAFActionBarItem {

		public SearchActionBarItem(int id, int icon, int buttonStyle) {
			super(id, icon, buttonStyle);
			
		}

		@Override
		public void performAction() {
			// Hiding the box leaves its text in place, so the current filter stays applied.
			if(sBox.getVisibility() == View.GONE) {
				sBox.setVisibility(View.VISIBLE);
				sBox.requestFocus();
			} else {
				sBox.setVisibility(View.GONE);
			}
		}
	}
	
	public MAFFilterDialog(Context context, String title) {
		this(context, title, "FilterDialog");
	}

	public MAFFilterDialog(Context context, String title, String featureVariant) {
		super(context, featureVariant);
		// A null or empty variant falls back to the same default that the two-argument constructor
		// passes.
		if (featureVariant ==null || featureVariant.length()==0){
			flavor = "FilterDialog";
		}else{
			flavor = featureVariant;
		}
		this.context = context;
		this.observer = new ResultObserver() {
			@Override
            public void notifyObserver(String value) {
				if(listener != null){
					// Positions in a filtered adapter differ from listItems indices, so the index
					// is found by text. indexOf gives the first match for duplicates and -1 when
					// absent, and it is only computed when a listener is set. Entries cut to 25
					// chars can share a text, so a clicked row's own entry is then found by identity.
					selectedIndex = listItems.indexOf(value);
					// Take two entries "Apple" where the second was clicked and entry 0 is a
					// different object. indexOf gives 0, the identity test fails there, and the
					// loop stops at 1.
					for (int i = selectedIndex; i >= 0 && i < listItems.size(); i++) {
						if (listItems.get(i) == value) {
							selectedIndex = i;
							break;
						}
					}
					listener.selectedResult(selectedIndex);
				}
            }
		};
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		header = new MAFSectionHeader(context, title, MAFSectionHeader.TEXT_ALIGNMENT.LEFT, flavor);
		sABI = new SearchActionBarItem(1,android.R.drawable.ic_menu_search, -1);
		header.addAction(sABI);

		LinearLayout.LayoutParams lvLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lView = new MAFListView(context);
		lView.setLayoutParams(lvLp);
		lView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lView.setClickable(true);
		lView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
			        long id) {
				// The row's own entry of listItems, which the current adapter holds.
				String currentValue = listAdapter.getItem(position);
				observer.notifyObserver(currentValue);
				// position is a row of the current, possibly filtered, adapter. A filtered list is
				// drawn from listItems and is never longer than it, so the range check passes for
				// any visible row.
				setSelected(position);
				listAdapter.notifyDataSetChanged();
                // Dismissal waits 500 ms on the list's handler, so the highlighted row is shown
                // before the dialog closes.
                parent.postDelayed(myrunnable,500);
			}
		});

		listAdapter = new MAFFilterAdapter(context, listItems, this);
		lView.setAdapter(listAdapter);
		
		sBox = new MAFEditText(context) {
			@Override
			protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
				super.onTextChanged(text, start, lengthBefore, lengthAfter);
				String constraint = text.toString();

				List<String> filteredList = new ArrayList<String>();
				for (String tempItem : listItems) {
					// Keep items of the original list that start with the typed text.
					if (tempItem.toLowerCase(Locale.getDefault()).startsWith(
					        constraint.toLowerCase(Locale.getDefault()))) {
						filteredList.add(tempItem);
					}
				}
				// A fresh adapter is built on each text change and replaces the field that the
				// click handler reads. Click positions then refer to rows of filteredList.
				listAdapter = new MAFFilterAdapter(context, filteredList, MAFFilterDialog.this);
				// selectedIndex is an index into listItems, so it is mapped to the matching row of
				// the filtered list before it is applied.
				int filteredIndex = -1;
				if (selectedIndex >= 0 && selectedIndex < listItems.size()) {
					filteredIndex = filteredList.indexOf(listItems.get(selectedIndex));
				}
				setSelected(filteredIndex);
				// The selection is set on the new adapter before that adapter is attached to the
				// list.
				lView.setAdapter(listAdapter);
			}

			private void setSelected(int position) {
				if(!(position<0) && listItems.size()>position) {
					listAdapter.setSelected(position);
				}
            }
		};
		sBox.setVisibility(View.GONE);
		sBox.setHint(ResourceIdResolver.getResourceId(context, ResourceIdResolver.ResourceGroupEnum.string, "filterdialog_edittext_hint"));
		sBox.setContentDescription(context.getText(ResourceIdResolver.getResourceId(context, ResourceIdResolver.ResourceGroupEnum.string, "filterdialog_edittext_hint")));

		contentLayout.addView(header);
		LinearLayout sepLine = new LinearLayout(mContext);
		int sepHeight = scale(2);
		ViewGroup.LayoutParams sepParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sepHeight);
		sepLine.setLayoutParams(sepParams);
		sepLine.setBackgroundColor(MAFColorPalette.getInstance().getDialog_SeparatorLineColor(""));
		contentLayout.addView(sepLine);
		contentLayout.addView(sBox);

		// The header, separator and search box form the dialog's title area, so the box appears
		// above the list rather than inside it.
		this.setTitle(contentLayout);
		this.setContentView(lView);
		int padding = scale(PADDING);
		this.setContentPadding(padding, padding, padding, padding);
	}
	
	public ResultObserver getObserver() {
		return observer;
	}

	public void setList(List<String> list) {
		// listItems is cleared and refilled in place because the observer looks up entries in this
		// same list. A null list or a null element throws NullPointerException.
		listItems.clear();
		for (String str : list) {
			if (str.length() > stringsMaxLength){ 
				 str = str.substring(0,stringsMaxLength)+" ...)";
			}
			listItems.add(str);
		}

		// Attaching a new adapter over the full list drops any filter, while the search box text
		// stays as it was.
		listAdapter = new MAFFilterAdapter(context, listItems, this);
		lView.setAdapter(listAdapter);
	}

	public void setResultListener(ResultListener listener) {
		this.listener = listener;
	}
	
	private Runnable myrunnable = new Runnable() {
		public void run() {
			MAFFilterDialog.this.dismiss();
		}
	};

	/**
	 * Ignores positions that are negative or past the end of listItems. Otherwise it forwards the
	 * position to the current adapter.
	 */
	public void setSelected(int position) {
		if(!(position < 0) && listItems.size()>position) {
			listAdapter.setSelected(position);
		}
	}
}
