package com.sap.maf.uicontrols.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * Dialog with its own layout: a header with a title, a separator line, a content
 * area (by default a scrollable message) and a row of up to three buttons
 * (negative, neutral, positive). Colors and fonts are taken from
 * <code>MAFColorPalette</code> for the given <code>flavor</code>.
 */

@SuppressWarnings("deprecation")
@Deprecated
public class MAFDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Standard padding value in dips.
	 */
	public static final int PADDING = 16;
	
	/**
	 * Standard padding in pixels, scaled from {@link #PADDING}.
	 */
	public static int pad;

	/**
	 * These are used as view ids of the buttons and are looked up only inside mButtonLayout, whose
	 * children are only buttons.
	 */
	public static final int BUTTON_POSITIVE = 0x0;
	public static final int BUTTON_NEGATIVE = 0x1;
	public static final int BUTTON_NEUTRAL = 0x2;
	
	protected float density;

	protected LinearLayout mView, mHeaderLayout, mSeparator;

	protected RelativeLayout mContentLayout;

	protected LinearLayout mButtonLayout;

	protected View mContentView;
	
	private MAFTextView mMessage;

	protected final Context mContext;
	
	protected AttributeSet mAttrs;

	protected MAFTextView titleView;

	/*
	 *  ID reference
	 */
	private final int 	
		ID_MVIEW = 1,
		ID_TITLEVIEW = 2,
		ID_HEADER = 3,	ID_SEPARATOR = 4, ID_CONTENT = 5, ID_BUTTONS = 6;

	/*
	 * Dialog buttons
	 */
	protected MAFDialogButton
		positiveButton = null,
		negativeButton = null,
		neutralButton = null;

	/**
	 * flavor of default style sheets for this control
	 */
	protected String mFlavor = "Default";


	/**
	 * If attrs has no flavor attribute, getAttributeValue returns null and mFlavor becomes null
	 * rather than "Default".
	 */
	public MAFDialog(Context context, AttributeSet attrs) {
		super(context);
		
		this.mContext = context;
		
		this.mAttrs = attrs;

		if (mAttrs != null) {
			mFlavor = mAttrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		}
		
		doLayout(mFlavor);
		
	}
	/**
	 * The flavor is used only for styling here; mFlavor keeps "Default".
	 */
	public MAFDialog(Context context, String flavor) {
		super(context);
		this.mContext = context;
	    doLayout(flavor);
	}

	/**
	 * Default Constructor
	 * 
	 * @param context
	 *            Context which is to use by this MAFDialog
	 */
	public MAFDialog(Context context) {
		// The Default flavor is used for styling.
		this(context, "Default");
	}

	/**
	 * Resets the left margins of the buttons after the buttons have changed:
	 * the first button has no left margin, all others have a margin of 1.
	 */
	private void readjustMargins() {
		int  i;
		View buttonViews;
		int count = mButtonLayout.getChildCount();
		for (i = 0; i < count; i++) {
			buttonViews = mButtonLayout.getChildAt(i);
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) buttonViews.getLayoutParams();
			if (i == 0) {
				// the first button has no left margin
				p.leftMargin = 0;
			} else {
				p.leftMargin = 1;
			}
			buttonViews.setLayoutParams(p);
		}
	}

	/**
	 * Removes all child views of the given group and clears its padding.
	 * 
	 * @param v
	 */
	private void resetView(ViewGroup v) {
		v.removeAllViews();
		v.setPadding(0, 0, 0, 0);
	}

	/** Creates a styled dialog button and makes the button row visible.
	 * The button is not added to the layout here.
	 * 
	 * @param text
	 *            the label of the button
	 * @param clickListener
	 *            the listener called after the button dismissed the dialog
	 * @return a new button
	 */
	private final MAFDialogButton setButton(CharSequence text, View.OnClickListener clickListener) {
		// The dialog itself is the view's click listener, so onClick dismisses first and then
		// forwards the click to clickListener.
		MAFDialogButton button = new MAFDialogButton(text, clickListener, this);
		mButtonLayout.setVisibility(View.VISIBLE);
		return button;
	}

	/**
	 * Creates the layout of the dialog (header with title, separator, content
	 * and button row), styles it for the given flavor and replaces the content
	 * of the window's decor view with it.
	 * 
	 * @param flavor
	 */
	protected void doLayout(String flavor) {
		// The whole decor view content is replaced below, so the standard dialog title and frame
		// are not shown.
		final ViewGroup dialogBody = (ViewGroup) this.getWindow().getDecorView();

		// density must be set before any scale call, including the button height computed when a
		// MAFDialogButton is created.
		density = mContext.getResources().getDisplayMetrics().density;
		// pad is static, so each new dialog overwrites it with its own density. For example, at
		// density 2.0 it is (int)(16*2+0.5) = 32.
		pad = scale(PADDING);
		/*
		 *  mView
		 */	
		mView = new LinearLayout(mContext);
		mView.setId(ID_MVIEW); // to set a unique ID for finding Views
		mView.setBackgroundColor(MAFColorPalette.getInstance().
				getDialog_BackgroundColor(flavor)); // set color of dialog frame
		mView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		/*
		 *  mHeaderLayout + titleView
		 */	
		mHeaderLayout = new LinearLayout(mContext);
		mHeaderLayout.setId(ID_HEADER);
		/*
		 * titleView is part of mHeaderLayout
		 */	
		titleView = new MAFTextView(mContext);
		titleView.setId(ID_TITLEVIEW);
		titleView.setFocusable(true);
		titleView.setPadding(pad, pad, pad, pad);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				MAFColorPalette.getInstance().getDialog_TitleTextSize(flavor));
		titleView.setTextColor(MAFColorPalette.getInstance().
				getDialog_TitleTextColor(flavor));
		mHeaderLayout.addView(titleView);	
		// mHeaderLayout - add ID
		mHeaderLayout.setId(ID_HEADER);

		/*
		 * mSeparator
		 */	
		mSeparator = new LinearLayout(mContext); // set splitter
		mSeparator.setId(ID_SEPARATOR);
		//to create separation line in dialog title field
		mSeparator.setBackgroundColor(MAFColorPalette.getInstance().
				getDialog_SeparatorLineColor(flavor));

		/*
		 * mContentLayout + mContentView + MMessage
		 */	
		mContentLayout = new RelativeLayout(mContext);
		mContentLayout.setId(ID_CONTENT);
		mContentLayout.setPadding(pad, pad, pad, pad);
		mContentLayout.setBackgroundColor(MAFColorPalette.getInstance().
				getDialog_BackgroundColor(flavor));
		//mContentView
		mContentView = new ScrollView(mContext); //default Scrollable
		mContentView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		//mMessage is kept as a field as part of mContentView, for later manipulation
		mMessage = new MAFTextView(mContext);
		((ScrollView) mContentView).addView(mMessage);
		
		mContentLayout.addView(mContentView);

		/*
		 * mButtonLayout
		 */	
		mButtonLayout = new LinearLayout(mContext);
		mButtonLayout.setId(ID_BUTTONS);
		mButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
		mButtonLayout.setBackgroundColor(MAFColorPalette.getInstance().
				getDialog_ButtonSeparatorLineColor(flavor));
		// Together with the row background in the separator color, the 1-pixel top padding draws a
		// line above the buttons, and the 1-pixel left margins between buttons draw vertical
		// lines.
		mButtonLayout.setPadding(0, 1, 0, 0);
		//default none visible, and only become visible...if addButton
		mButtonLayout.setVisibility(View.GONE);

		/*
		 * mView => mHeaderLayout + mSeparator + mContentLayout + mButtonLayout
		 */			
		mView.setOrientation(LinearLayout.VERTICAL);
		/*
		 * All the leaf views are added to mView
		 */		
		//mHeaderLayout
		LinearLayout.LayoutParams headParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mHeaderLayout.setLayoutParams(headParam);
		//mSeparator
		LinearLayout.LayoutParams separParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				//2.0 dip describes how high it will be
				scale(2.0f)); 
		// For example, at density 1.5 the separator is (int)(2*1.5+0.5) = 3 pixels high.
		mSeparator.setLayoutParams(separParam); //set a splitter
		//mContentLayout - to handles the remaining size of mView
		LinearLayout.LayoutParams oneParam =
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		// This is the only child of mView with a weight, so it alone gets any remaining height;
		// the value 2 matters only relative to other weights.
		oneParam.weight = 2.0f;  //set weight= 2 for this dialog 
		mContentLayout.setLayoutParams(oneParam);
		//mButtonLayout
		LinearLayout.LayoutParams twoParam =
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		mButtonLayout.setLayoutParams(twoParam );
		/*
		 *  Add to MAFDialog leafs View
		 */			
		mView.addView(mHeaderLayout );
		mView.addView(mSeparator );
		mView.addView(mContentLayout );
		mView.addView(mButtonLayout );
		// The title is still empty here; only setTitle(CharSequence) updates this description
		// later.
		dialogBody.setContentDescription(titleView.getText());
		//remove all Views from this ViewGroup
		dialogBody.removeAllViews();
		//add mView to this ViewGroup
		dialogBody.addView(mView);
	}

	/**
	 * It is simply to return the view to the content's view.
	 * 
	 * @return the ScrollView of the content
	 */
	public final View getContentView() {
		return mContentView;
	}

	@Override
	public void onClick(View v) {

		// Only an exact MAFDialogButton reacts; the dialog is dismissed before the button's
		// listener runs.
		if (v.getClass() == MAFDialogButton.class) {
			this.dismiss();

			/* call the clickListener */
			View.OnClickListener click = ((MAFDialogButton) v).clickListener;
			if (click != null) {
				click.onClick(v);
			}
		}
	}

	/**
	 * Converts dips to pixels; values within [-1, 1] give -1 or 1.
	 * This method must be called once the density is known.
	 * <p>
	 * @return the number of pixels
	 */
	protected final int scale(float dips) {
		int n;
		// Every value in [-1, 1], including 0, becomes -1 or 1, so a nonzero dip size never rounds
		// to 0 pixels. Larger values are rounded by adding 0.5 and truncating. For example, 48 at
		// density 1.5 gives 72, and -2 at density 1.5 gives (int)(-2.5) = -2.
		if (Math.abs(dips) <= 1.0f) {
			if (dips < 0) {
				n = -1;
			} else {
				n = 1;
			}
		} else {
			n = (int) ((dips) * density + 0.5f);
		}
		return n;
	}

	/**
	 * Sets the padding from the individual padding properties.
	 * 
	 * @param left
	 *            pixels to add along the left border of the content view
	 * @param top
	 *            pixels to add along the top border of the content view
	 * @param right
	 *            pixels to add along the right border of the content view
	 * @param bottom
	 *            pixels to add along the bottom border of the content view
	 * @return the instance of this MAFDialog for fluid interface
	 */
	public MAFDialog setContentPadding(int left, int top, int right, int bottom) {
		mContentLayout.setPadding(left, top, right, bottom);
		return this;
	}

	@Override
	public void setContentView(int layoutResID) {
		// The default ScrollView and its message are removed, so later setMessage calls no longer
		// show.
		resetView(mContentLayout);
		getLayoutInflater().inflate(layoutResID, mContentLayout);
	}

	@Override
	public void setContentView(View view) {
		resetView(mContentLayout);
		mContentLayout.addView(view);
	}
 
	/**
	 * set the message to display in the MAFDialog
	 * 
	 * @param message
	 * @return the instance of this MAFDialog for fluid interface
	 */
	public MAFDialog setMessage(CharSequence message) {
		mMessage.setText(message);
		return this;
	}

	/**
	 * Sets the negative button for this MAFDialog.
	 * 
	 * @param id
	 *            the resource ID of the string to display as the button text
	 * @param click
	 *            The Listener which is to assign to this MAFDialog
	 * @return the instance of this MAFDialog for fluid interface
	 */
	public MAFDialog setNegativeButton(int id, View.OnClickListener click) {
		return setNegativeButton(mContext.getResources().getString(id), click);
	}

	public MAFDialog setNegativeButton(CharSequence negativLabel,
			View.OnClickListener click) {
		// Any existing negative button is removed first, so each kind appears at most once.
		View btn = mButtonLayout.findViewById(BUTTON_NEGATIVE);
		mButtonLayout.removeView(btn);
		negativeButton = setButton(negativLabel, click);
		negativeButton.setId(BUTTON_NEGATIVE);
		mButtonLayout.addView(negativeButton, 0);
		readjustMargins();
		return this;
	}

	/**
	 * Sets the neutral button for this MAFDialog
	 * 
	 * @param id
	 *            the resource ID of the string to display as the button text
	 * @param click
	 *            The Listener which is to assign to this MAFDialog
	 * @return the instance of this MAFDialog for fluid interface
	 */
	public MAFDialog setNeutralButton(int id, View.OnClickListener click) {
		return setNeutralButton(mContext.getResources().getString(id), click);
	}

	public MAFDialog setNeutralButton(CharSequence neutralLabel,
			View.OnClickListener click) {
		View btn = mButtonLayout.findViewById(BUTTON_NEUTRAL);
		mButtonLayout.removeView(btn);
		neutralButton = setButton(neutralLabel, click);
		neutralButton.setId(BUTTON_NEUTRAL);
		// insert before the positive button, or add as the last button if there is none
		mButtonLayout.addView(neutralButton, mButtonLayout.indexOfChild(positiveButton));
		readjustMargins();
		return this;
	}

	/**
	 * Sets the positive button for this MAFDialog
	 * 
	 * @param id
	 *            the resource ID of the string to display as the button text
	 * @param click
	 *            The Listener which is to assign to this MAFDialog
	 * @return the instance of this MAFDialog for fluid interface
	 */
	public MAFDialog setPositiveButton(int id, View.OnClickListener click) {
		return setPositiveButton(mContext.getResources().getString(id), click);
	}

	public MAFDialog setPositiveButton(CharSequence positivLabel,
			View.OnClickListener click) {
		View btn = mButtonLayout.findViewById(BUTTON_POSITIVE);
		mButtonLayout.removeView(btn);
		positiveButton = setButton(positivLabel, click);
		positiveButton.setId(BUTTON_POSITIVE);
		// add as the last button
		mButtonLayout.addView(positiveButton, mButtonLayout.getChildCount());
		readjustMargins();
		return this;
	}

	/**
	 * Sets the visibility of the separator between title and content.
	 * 
	 * @param visibility
	 *            the visibility of the view
	 * @return the instance of this MAFDialog for fluid interface
	 */
	public MAFDialog setSeparatorVisibility(int visibility) {
		mSeparator.setVisibility(visibility);
		return this;
	}

	/**
	 * Replaces the content of the header with the given view.
	 * 
	 * @param view
	 *            the view to show as the title
	 * @return the instance of this MAFDialog for fluid interface
	 */
	public MAFDialog setTitle(View view) {
		// titleView is removed from the header, so later setTitle calls change text that is no
		// longer shown.
		resetView(mHeaderLayout);
		mHeaderLayout.addView(view);
		return this;
	}

	@Override
	public void setTitle(int titleId) {
		// Unlike setTitle(CharSequence), this does not update the window's content description.
		titleView.setText(mContext.getResources().getString(titleId));
	}
	
	/**
	 * Sets the title text and uses it as the content description of the window.
	 * 
	 * @param title
	 *            the CharSequence to set as the MAFDialog's title
	 */
	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		this.getWindow().getDecorView().setContentDescription(title);
	}

	/**
	 * Sets the visibility of the header.
	 * 
	 * @param visibility
	 *            the visibility of the title view
	 * @return the instance of this MAFDialog for fluid interface
	 */
	public MAFDialog setTitleVisibility(int visibility) {
		mHeaderLayout.setVisibility(visibility);
		return this;
	}

	/**
	 * Button styled for the button row of the dialog
	 */
	private class MAFDialogButton extends Button {

		/**
		 *  button height
		 */
		private int height = scale(48);

		private View.OnClickListener clickListener;

		/**
		 * flavor used for styling
		 */
		private final String flavor = "Default";

		/**
		 * The height field is scaled with the outer density when the button is created, so buttons
		 * can be created only after doLayout.
		 */
		public MAFDialogButton() {
			super(MAFDialog.this.mContext);
			applyStyling();
		}

		public MAFDialogButton(CharSequence label, 
				View.OnClickListener clickListener, View.OnClickListener onClickListener) {
			this();
			setText(label);
			this.clickListener = clickListener;
			setOnClickListener(onClickListener);
		}

		/**
		 * Styling always uses the "Default" flavor, whatever flavor the dialog was built with.
		 */
		private void applyStyling() {
			// With width 0 and weight 1, all buttons share the row width equally. readjustMargins
			// later sets the first button's left margin to 0.
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(0, height);
			p.weight = 1.0f;
			p.leftMargin = 1;
			setLayoutParams(p);
			float textsize = MAFColorPalette.getInstance().getButton_FontSize(flavor);
			setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
			setTextColor(MAFColorPalette.getInstance().getDialog_TitleTextColor(flavor));
			// This keeps the label on a single line.
			setHorizontallyScrolling(true);
			StateListDrawable drawable = new StateListDrawable();
			// StateListDrawable uses the first matching state, so focused wins over pressed, and
			// the empty state must stay last as the fallback.
			drawable.addState(new int[] { android.R.attr.state_focused }, generateDrawable(MAFColorPalette.getInstance().getButtonColor_focused_enabled_start(flavor)));
			drawable.addState(new int[] { android.R.attr.state_pressed }, generateDrawable(MAFColorPalette.getInstance().getButtonColor_pressed_start(flavor)));
			drawable.addState(new int[] {}, generateDrawable(MAFColorPalette.getInstance().getDialog_BackgroundColor(flavor)));
			setBackgroundDrawable(drawable);

			// The same first-match order applies to the text colors, so they must stay in the same
			// order as the background states.
			int[][] states = new int[][] {
					new int[] { android.R.attr.state_focused },
					new int[] { android.R.attr.state_pressed },
					new int[] {}
			};
			int[] colors = new int[] {
					MAFColorPalette.getInstance().getButton_TextColor_focused_enabled(flavor),
					MAFColorPalette.getInstance().getButton_TextColor_pressed(flavor),
					MAFColorPalette.getInstance().getDialog_TitleTextColor(flavor)
			};

			setTextColor(new ColorStateList(states, colors));
			setTypeface(MAFColorPalette.getInstance().getButton_FontType(flavor));
		}

		private Drawable generateDrawable(int c) {
			ShapeDrawable d = new ShapeDrawable(new RectShape());
			d.getPaint().setColor(c);
			return d;
		}
	}

}
