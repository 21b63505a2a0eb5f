package com.sap.maf.uicontrols.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.utilities.logger.MAFLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This is an adapter for a list, which has different sections.
 * 
 * This adapter could be used as:
 * 	MAFSectionedListAdapter adapter = new MAFSectionedListAdapter(context);
 * 	adapter.addSection(stringView, stringList_ArrayAdapter);
 * 	adapter.addSection("string", stringList_ArrayAdapter);
 * 
 * 	ListView listview = findViewById(R.id.list);
 * 	listview.setAdapter(adapter);
 *
 */
@SuppressWarnings("rawtypes")
@Deprecated
public class MAFSectionedListAdapter extends BaseAdapter {

	/**
	 * The value of TYPE_SECTION_HEADER indicates it is a sectioned header.
	 * 
	 */
	protected static final int TYPE_SECTION_HEADER = 0;

	/**
	 * The value of TYPE_ITEM indicates it is a common item.
	 * 
	 */
	protected static final int TYPE_ITEM = 1;

	// Flavor used for theme support.
	protected String flavor = "Default";

	/**
	 * Insertion order of this LinkedHashMap is the row order. Adding an existing header view again
	 * replaces its adapter but keeps its place. Two TextViews with the same text are still
	 * separate sections.
	 */
	protected Map<View,Adapter> sections = null;
	private final Context context;
	private final float density;
	private final String TAG = "MAFSectionedListadapter"; 
	protected boolean mDrawSegmentedListSeparator = false;

	/**
	 * Class constructor
	 *
	 * @param context
	 *            The context in which this object is used.
	 * 
	 */
	public MAFSectionedListAdapter(Context context) {
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
		sections = new LinkedHashMap<View, Adapter>();
	}

	/**
	 * Class constructor
	 *
	 * @param context
	 *            The context in which this object is used.
	 * @param flavor
	 * 			  Current flavor.
	 * 
	 */
	public MAFSectionedListAdapter(Context context, String flavor) {
		this(context);
		this.flavor = flavor;
	}

	/**
	 * Scales a dp value to pixels; values whose magnitude is at most 1 become +/- 1.
	 * 
	 * @param val The value to scale
	 * @return +/- 1 depending on the sign of val if |val| <= 1, otherwise the scaled value
	 */
	private final int scale(float val) {
		// A magnitude of 1 dp or less, including 0, maps to 1 px with the sign kept, so it never
		// collapses to 0. Otherwise the value is rounded by adding 0.5 and truncating. Density
		// 1.5: scale(9) = (int)(13.5 + 0.5) = 14; density 2: scale(10) = 20.
		if(Math.abs(val)<=1)return (val<0? -1 : 1);
		return (int) (val * density + 0.5f);
	}


	/**
	 * This method adds a section into the list.
	 * 
	 *
	 * @param header
	 * 				The view displayed as this section's header.
	 * 
	 * @param adapter
	 * 				The adapter for this section.
	 * @return  This object.
	 */
	public Adapter addSection(View header, Adapter adapter) {
		this.sections.put(header, adapter);
		// The return type is Adapter, so chaining further addSection calls needs a cast back to
		// this class.
		return this;
	}

	/**
	 * This method adds a section into the list.
	 * 
	 * 
	 * @param header
	 * 				The name displayed as this section's header.
	 * 
	 * @param adapter
	 * 				The adapter for this section.
	 * @return  This object.
	 */
	public Adapter addSection(CharSequence header, Adapter adapter)	{
		TextView textView = new TextView(context);
		textView.setText(header);
		addSection(textView, adapter);
		return this;
	}

	/**
	 * This method adds a section with a focusable header into the list.
	 * 
	 * 
	 * @param header
	 * 				The name displayed as this section's header.
	 * 
	 * @param adapter
	 * 				The adapter for this section.
	 * @return  This object.
	 */
	public Adapter addSection(String header, Adapter adapter)	{
		// Java picks this String overload over the CharSequence one for String arguments, so only
		// String headers become focusable.
		TextView textView = new TextView(context);
		textView.setText(header);
		textView.setFocusable(true);
		addSection(textView, adapter);
		return this;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#areAllItemsEnabled()
	 */
	public boolean areAllItemsEnabled() {
		// Returning false makes ListView ask isEnabled for each row.
		return false;
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	/**
	 * Total number of items for this list 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		// Each section adds one header row plus its items, so an empty section still shows its
		// header. Sections of 3 and 0 items give 5 rows.
		int total = 0;
		for(Object i: this.sections.values())
			total += ((Adapter)i).getCount() + 1;
		return total;
	}

	/**
	 * Get the setting of separator, whether segmented or not.
	 * 
	 *
	 * @return  Return drawSeparator.
	 */
	public boolean getDrawSegmentedListSeparator() {
		return mDrawSegmentedListSeparator;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		MAFLogger.d(TAG, "getItem: " + position);
		// Flat positions are walked section by section: 0 is the header, and 1..count map to child
		// position - 1. With sections of 3 and 2 items, position 4 is the second header and
		// position 6 is that section's item 1. Positions past the end return null.
		for(Object section: this.sections.keySet())	{
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if(position == 0) return section;
			if(position < size) return adapter.getItem(position - 1);

			position -= size;
		}
		return null;
	}

	/**
	 * Get the ID of the item at the specified position
	 * @see android.widget.ListAdapter#getItemId(int)
	 * @see android.widget.BaseAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		// The id is the flat position, so ids shift when sections are added before a row.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemViewType(int)
	 */
	public int getItemViewType(int position)	{
		// Same walk as getItem. Child adapters' own view types are not consulted, so every item
		// row is type 1. Past the end this returns -1, the value Adapter reserves for views that
		// are not recycled.
		for(Object section: this.sections.keySet())	{
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if(position == 0) return TYPE_SECTION_HEADER;
			if(position < size) return TYPE_ITEM;

			position -= size;
		}
		return -1;
	}

	/**
	 * Get the StateListDrawable as specified theme for section background.
	 * 
	 * @param theme
	 * 			The theme key of this list.
	 * @return
	 * 			Resource of StateListDrawable.
	 */
	protected StateListDrawable getSectionBackgroundDrawable(String theme) {
		MAFColorPalette palette = MAFColorPalette.getInstance();
		StateListDrawable drawables = new StateListDrawable();
		// A single catch-all state, so headers do not change color when pressed or focused.
		drawables.addState(new int[] {}, new ColorDrawable(palette.getListView_SectionColor(theme)));

		return drawables;
	}

	/**
	 * Get the ColorStateList as specified theme for section text color.
	 * 
	 * @param theme
	 * 			The theme key of this list.
	 * @return
	 * 			Resource of ColorStateList.
	 */
	protected ColorStateList getSectionTextColorDrawable(String theme) {
		int[][] states = { new int[] {} };
		int[] colors = new int[] {
				MAFColorPalette.getInstance().getListView_SectionTextColor(theme)
		};

		return new ColorStateList(states, colors);
	}

	/**
	 * Get the StateListDrawable as specified theme for a Segmented section background.
	 *  
	 * @param theme
	 * 			The theme key of this list.
	 * @return
	 * 			Resource of StateListDrawable.
	 */
	protected StateListDrawable getSegmentedSectionBackgroundDrawable(String theme) {
		MAFColorPalette palette = MAFColorPalette.getInstance();
		StateListDrawable stateDrawable = new StateListDrawable();

		// The line thickness is drawn as raw pixels, with no density scaling.
		int bgColor = palette.getListView_SegmentedSectionColor(theme);
		int linecolor = palette.getListView_SegmentedSectionLineColor(theme);
		int size;
		// thickness of the separator line
		size = palette.getListView_SegmentedSectionLineThickness(theme);
		stateDrawable.addState(new int[] {}, new SegmentedBackgroundDrawable(bgColor, linecolor, size));
			
		return stateDrawable;

	}

	/**
	 * Get the ColorStateList as specified theme for a segmented section text color.
	 * 
	 * @param theme
	 * 			The theme key of this list.
	 * @return
	 * 			Resource of ColorStateList.
	 */
	protected ColorStateList getSegmentedSectionTextColorDrawable(String theme) {
		int[][] states = { new int[] {} };
		int[] colors = new int[] {
				MAFColorPalette.getInstance().getListView_SegmentedSectionTextColor(theme)
		};

		return new ColorStateList(states, colors);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if (position == 0) {
				// The stored header view is returned whatever convertView is. The same instance is
				// restyled on every call.
				convertView = (View) section;
				
				if(convertView instanceof TextView)
				{
					// style the section header
					((TextView)convertView).setTextSize(MAFColorPalette.getInstance().getListView_SectionTextSize(flavor));
					((TextView)convertView).setPadding(scale(10), scale(9), scale(10), scale(9));
					MAFLogger.d(TAG, "ConvertView label: "+((TextView)convertView).getText());
					MAFLogger.d(TAG, "section label: "+((TextView)convertView).getText());
					if (mDrawSegmentedListSeparator) {
						((TextView)convertView).setTextColor(MAFColorPalette.getInstance().getListView_SegmentedSectionTextColor(flavor));
					} else {
						((TextView)convertView).setTextColor(MAFColorPalette.getInstance().getListView_SectionTextColor(flavor));
						((TextView)convertView).setText(((TextView)convertView).getText());
					}
				}
				if (mDrawSegmentedListSeparator) {
					convertView.setBackgroundDrawable(getSegmentedSectionBackgroundDrawable(flavor));
				} else {
					convertView.setBackgroundDrawable(getSectionBackgroundDrawable(flavor));
				}
				return convertView;
			}

			// Item rows of all sections share view type 1, so convertView may come from another
			// section's adapter and is not handed on.
			if (position < size)
				return adapter.getView(position - 1, null, parent);

			position -= size;
		}
		// Reached only past the last row; convertView is returned unchanged and may be null.
		return convertView;
	}

	/**
	 * Returns the number of types of Views that will be created 
	 * by getView(int, View, ViewGroup).
	 * 
	 * @return int The number of types of views
	 * @see android.widget.Adapter#getViewTypeCount()
	 */
	public int getViewTypeCount() {
		// Must cover the types getItemViewType returns: 0 for headers and 1 for items.
		return 2;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#hasStableIds()
	 */
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * Fills its area with the background color and draws a lineThickness-pixel line along the
	 * bottom edge.
	 */
	protected class SegmentedBackgroundDrawable extends ShapeDrawable
	{
		private final int background, lineColor, lineThickness;
		public SegmentedBackgroundDrawable(int bgColor, int lineColor, int lineThickness)
		{
			super(new RectShape());
			background = bgColor;
			this.lineColor = lineColor;
			this.lineThickness = lineThickness;
		}

		@Override
		public void onDraw (Shape shape, Canvas canvas, Paint paint)
		{
			// Uses the canvas clip bounds, so it paints whatever region is being drawn rather than
			// the drawable's own bounds.
			Rect b = canvas.getClipBounds();
			paint.setAntiAlias(true);
			paint.setColor(background);
			canvas.drawRect(b, paint);

			paint.setColor(lineColor);
			// A thickness of 2 with bottom 48 draws the line between y 46 and 48.
			canvas.drawRect(b.left, b.bottom-lineThickness, b.right, b.bottom, paint);
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.ListAdapter#isEnabled(int)
	 */
	@Override
	public boolean isEnabled(int position) {
		
		// Queried on every call, so turning accessibility on or off takes effect without
		// rebuilding the adapter.
		AccessibilityManager am = (AccessibilityManager) context
				.getSystemService(Context.ACCESSIBILITY_SERVICE);

		boolean isAccessibilityEnabled = am.isEnabled();
		
		// with accessibility on, section headers stay enabled
		if (isAccessibilityEnabled) {
			return true;
		}

		// Without accessibility, headers are disabled and cannot be clicked. Positions past the
		// end give -1 and stay enabled.
		if (getItemViewType(position)==TYPE_SECTION_HEADER)
			return false;
		return true;
	}


	/**
	 * Set the setting of separator, whether segmented or not.
	 * 
	 * @param draw
	 * 			"true" indicate draw a line between groups;
	 * 			"false" indicate there's no line.
	 */
	public void setDrawSegmentedListSeparator(boolean draw) {
		// Headers pick up the new style the next time getView binds them.
		mDrawSegmentedListSeparator = draw;
	}
}
