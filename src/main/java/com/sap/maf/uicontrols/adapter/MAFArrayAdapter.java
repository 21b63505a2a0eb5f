package com.sap.maf.uicontrols.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every row built by getView reads its colors from MAFColorPalette under the key held in flavor.
 */
@Deprecated
public class MAFArrayAdapter<T> extends ArrayAdapter<T> {

	/**
	 * Theme key passed to every palette lookup; setFlavor replaces it.
	 */
	protected String flavor = "Default";

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The current context
	 * @param textViewResourceId
	 *            The resource ID for a layout file containing a TextView to use
	 *            when instantiating views.
	 * 
	 */
	public MAFArrayAdapter(Context context, int textViewResourceId) {
		// The list starts empty and growable, so add and remove work. A field id of 0 means the
		// whole inflated layout must itself be a TextView.
		super(context, textViewResourceId, 0, new ArrayList<T>());
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The current context.
	 * @param resource
	 *            The resource ID for a layout file containing a layout to use
	 *            when instantiating views.
	 * @param textViewResourceId
	 *            The id of the TextView within the layout resource to be
	 *            populated
	 */
	public MAFArrayAdapter(Context context, int resource,
			int textViewResourceId) {
		super(context, resource, textViewResourceId, new ArrayList<T>());
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The current context.
	 * @param resource
	 *            The resource ID for a layout file containing a layout to use
	 *            when instantiating views.
	 * @param textViewResourceId
	 *            The id of the TextView within the layout resource to be
	 *            populated
	 * @param objects
	 *            The objects to represent in the ListView.
	 */
	public MAFArrayAdapter(Context context, int resource,
			int textViewResourceId, List<T> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The current context.
	 * @param resource
	 *            The resource ID for a layout file containing a layout to use
	 *            when instantiating views.
	 * @param textViewResourceId
	 *            The id of the TextView within the layout resource to be
	 *            populated
	 * @param objects
	 *            The objects to represent in the ListView.
	 */
	public MAFArrayAdapter(Context context, int resource,
			int textViewResourceId, T[] objects) {
		// Arrays.asList gives a fixed-size list backed by the array, so add, remove and clear on
		// this adapter throw UnsupportedOperationException.
		super(context, resource, textViewResourceId, Arrays.asList(objects));
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The current context.
	 * @param textViewResourceId
	 *            The resource ID for a layout file containing a TextView to use
	 *            when instantiating views.
	 * @param objects
	 *            The objects to represent in the ListView.
	 */
	public MAFArrayAdapter(Context context, int textViewResourceId,
			List<T> objects) {
		// A field id of 0 means the layout's root view is used as the TextView.
		super(context, textViewResourceId, 0, objects);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The current context.
	 * @param textViewResourceId
	 *            The resource ID for a layout file containing a TextView to use
	 *            when instantiating views.
	 * @param objects
	 *            The objects to represent in the ListView.
	 */
	public MAFArrayAdapter(Context context, int textViewResourceId, T[] objects) {
		// Fixed-size, array-backed list, as in the four-argument array constructor.
		super(context, textViewResourceId, 0, Arrays.asList(objects));
	}

	/**
	 * This method returns a StateListDrawable object, which defines different
	 * Drawable object as background for different states.
	 * 
	 * @param theme
	 *            This is the theme name, which will be used to load a different
	 *            Drawable object for the certain state.
	 * @return Returns a StateListDrawable object.
	 */
	protected StateListDrawable getBackgroundDrawables(String theme) {
		MAFColorPalette palette = MAFColorPalette.getInstance();

		// StateListDrawable uses the first entry whose states match the view, so order sets
		// priority: pressed, then selected, then focused.
		StateListDrawable drawables = new StateListDrawable();
		drawables.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(palette.getListView_Color_Pressed(theme)));
		drawables.addState(new int[] { android.R.attr.state_selected },
				new ColorDrawable(palette.getListView_Color_Selected(theme)));
		drawables.addState(new int[] { android.R.attr.state_focused },
				new ColorDrawable(palette.getListView_Color_Focused(theme)));
		// This entry and the next share one color, so a row looks the same whether or not its
		// window has focus.
		drawables
				.addState(new int[] { android.R.attr.state_window_focused },
						new ColorDrawable(palette
								.getListView_Color_WindowFocused(theme)));
		drawables.addState(new int[] { -android.R.attr.state_window_focused },
				new ColorDrawable(palette
						.getListView_Color_WindowFocused(theme)));
		drawables.addState(new int[] {}, new ColorDrawable(palette
				.getListView_Color_Default(theme)));

		return drawables;
	}

	/**
	 * This method returns a ColorStateList object, which defines different
	 * colors for different states.
	 * 
	 * @param theme
	 *            This is the theme name, which will be used to load a different
	 *            color for the certain state.
	 * @return Returns a ColorStateList object.
	 */
	protected ColorStateList getTextColorDrawables(String theme) {
		// Each state set pairs with the color at the same index in colors, and both arrays must
		// have the same length. The first match wins, as in getBackgroundDrawables.
		int[][] states = { new int[] { android.R.attr.state_pressed },
				new int[] { android.R.attr.state_selected },
				new int[] { android.R.attr.state_focused },
				new int[] { android.R.attr.state_window_focused },
				new int[] { -android.R.attr.state_window_focused },
				new int[] {} };

		MAFColorPalette palette = MAFColorPalette.getInstance();
		int[] colors = new int[] { palette.getListView_TextColor_Pressed(theme),
				palette.getListView_TextColor_Selected(theme),
				palette.getListView_TextColor_Focused(theme),
				palette.getListView_TextColor_WindowFocused(theme),
				palette.getListView_TextColor_WindowFocused(theme),
				palette.getListView_TextColor_Default(theme) };

		return new ColorStateList(states, colors);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View view = super.getView(position, convertView, parent);
		view.setBackgroundColor(Color.TRANSPARENT);
		view.setBackgroundDrawable(getBackgroundDrawables(flavor));
		// Only TextView rows get state-based text colors; other layouts keep their own.
		if (view instanceof TextView) {
			((TextView) view).setTextColor(getTextColorDrawables(flavor));
		}
		return view;
	}

	/**
	 * Affects only rows bound after this call; visible rows keep their old colors until they are
	 * rebound.
	 */
	public void setFlavor(String flavor) {
	    this.flavor = flavor;
	}

}
