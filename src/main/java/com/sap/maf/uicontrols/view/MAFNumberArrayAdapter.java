package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sap.maf.uicontrols.adapter.MAFArrayAdapter;

import java.util.List;

/**
 * MAFNumberArrayAdapter Class that manages the data and the visual representation of number picker items.
 *
 */
@Deprecated
public class MAFNumberArrayAdapter extends MAFArrayAdapter<String> {

	private final int INTEGER_HALF_VALUE = Integer.MAX_VALUE / 2;
	
	private float fontSize;
	
	private final float listViewScale = 3.5555556f;
	
	private int padding;
	
	private List<String> objects;
	
	private boolean isWrappingEnabled;
	
	private int topEmptyItems;
	
	private Typeface typeface;

	/**
	 * The class constructor, set the initial layout and data collection.
	 */
	public MAFNumberArrayAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
	}

	/**
	 * Returns max numbers of adapter items.
	 * 
	 * @return count of items
	 */
	@Override
	public int getCount() {
		// With wrapping, the list reports a near-endless count so it can scroll forever. Positions
		// are mapped back through getRealPosition.
		return isWrappingEnabled() ? Integer.MAX_VALUE : super.getCount();
	}

	/**
	 * Returns item from given position of adapter items.
	 * 
	 * @param location position of item
	 * @return item of adapter
	 */
	@Override
	public String getItem(int location) {
		// Uses the stored list directly, since virtual positions exceed the super adapter's size.
		return (isWrappingEnabled() ? objects.get(getRealPosition(location)) : super.getItem(location));
	}

	/**
	 * Helper method for returning real position of an item.
	 * 
	 * @param position of an item
	 * @return int real position
	 */
	public int getRealPosition(int position) {
		// An empty objects list throws ArithmeticException here. Without wrapping, positions
		// inside the leading empty rows map to negative indexes.
		return isWrappingEnabled ? position % objects.size() : (position % objects.size()) - topEmptyItems;
	}
	
	/**
	 * Method for getting item view.
	 * 
	 * @param position of an item
	 * @param convertView a view that item of picker take over. Can be <code>null</code>
	 * @param parent A ViewGroup that holds view for number picker
	 * @return the view for the specified number picker item
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView item = (TextView) super.getView(position, convertView, parent);
		/* listViewScale - 3.5555556f - is the factor between the fontSize and the ListViewItemHeight */
		int lvHeight = (int) (fontSize * listViewScale * item.getResources().getDisplayMetrics().density);
		item.setGravity(Gravity.CENTER);
		item.setTypeface(typeface);
		item.setTextSize(fontSize);
		item.setPadding(0, padding, 0, padding);
		item.setSingleLine(true);
		item.setHeight(lvHeight);
		
		return item;
	}

	/**
	 * Returns the virtual position for the given value.
	 * With wrapping enabled the value is placed near the middle of the virtual item range.
	 * 
	 * @param pickerCurrentValue position
	 * @return int position of first visible picker item.
	 */
	public int getVirtualPosition(int pickerCurrentValue) {
		// Starts from the largest multiple of size not above Integer.MAX_VALUE / 2, so there is
		// room to scroll both ways. With size 10 and value 3 this is 1073741820 + 3, which maps
		// back to 3.
		return (isWrappingEnabled ? ((INTEGER_HALF_VALUE / objects.size()) * objects.size()) + pickerCurrentValue : topEmptyItems + pickerCurrentValue);
	}

	/**
	 * Items are never enabled.
	 * 
	 * @return always <code>false</code>
	 */
	@Override
	public boolean isEnabled(int position) {
		// Rows are display-only, so the list treats none of them as clickable.
		return false;
	}
	
	
	public boolean isWrappingEnabled() {
		return isWrappingEnabled;
	}
	
	/**
	 * Method which sets font size. 
	 */
	public void setFontSize(Float fontSize) {
		// Unboxed, so a null argument throws NullPointerException.
		this.fontSize = fontSize;
	}
	
	/**
	 * Method which sets the top and bottom padding of each item. 
	 */
	public void setPadding(int padding) {
		this.padding = padding;
	}
	
	/**
	 * Method which sets wrapping enabled/disabled. 
	 */
	public void setWrappingEnabled(boolean isWrappingEnabled) {
		this.isWrappingEnabled = isWrappingEnabled;
	}
	
	/**
	 * Method which sets top empty items. 
	 */
	public void setTopEmptyItems(int topEmptyItems) {
		this.topEmptyItems = topEmptyItems;
	}
	
	public void setFontType(Typeface typeface) {
		this.typeface = typeface;
	}
}
