/*
 * A vertical container that stacks a default action bar above a contextual action bar and shows
 * only one of them at a time. Every constructor builds both children, adds the default bar first,
 * shows it, and hides the contextual bar. A view passed to registerForCAB gets this object as its
 * focus listener. When that view gains focus, the bar switches to the contextual bar, rebuilt for
 * that view. When it loses focus, the default bar comes back, unless accessibility is enabled.
 * Most other public methods forward directly to the default bar.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.LinearLayout;

@Deprecated
public class MAFActionBar extends LinearLayout implements View.OnFocusChangeListener {
	private Context mContext;
	private MAFDefaultActionBar defaultActionBar;
	private MAFContextualActionBar contextualActionBar;

	public MAFActionBar(Context context) {
		// Passes -1 as the drawable id and, through the next constructor, an empty label.
		this(context, -1);
	}

	public MAFActionBar(Context context, int drawableResId) {
		this(context, "", drawableResId);
	}

	/**
	 * Inflation constructor: both children are built from the same attribute set, and layout
	 * params are left to the inflater instead of being set to MATCH_PARENT by WRAP_CONTENT as in
	 * the programmatic constructor.
	 */
	public MAFActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);

		defaultActionBar = new MAFDefaultActionBar(context, attrs);
		contextualActionBar = new MAFContextualActionBar(context, attrs);
		addView(defaultActionBar);
		addView(contextualActionBar);

		defaultActionBar.setVisibility(View.VISIBLE);
		contextualActionBar.setVisibility(View.GONE);
		setFocused();
	}

	public MAFActionBar(Context context, String aLabel) {
		this(context, aLabel, -1);
	}

	public MAFActionBar(Context context, String aLabel, int drawableResId) {
		this(context, aLabel, null, null, null, drawableResId);
	}

	public MAFActionBar(Context context, String aLabel, Bitmap bmp, String textActionLabel, Class<?> parentActivity) {
		this(context, aLabel, bmp, textActionLabel, parentActivity, -1);
	}

	/**
	 * Every constructor except the AttributeSet one ends here; the contextual bar receives only
	 * the label, not the bitmap, text action or parent activity.
	 */
	public MAFActionBar(Context context, String aLabel, Bitmap bmp, String textActionLabel, Class<?> parentActivity,
			int drawableResId) {
		super(context);

		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		defaultActionBar = new MAFDefaultActionBar(context, aLabel, bmp, textActionLabel, parentActivity, drawableResId);
		contextualActionBar = new MAFContextualActionBar(context, aLabel);
		addView(defaultActionBar);
		addView(contextualActionBar);

		defaultActionBar.setVisibility(View.VISIBLE);
		contextualActionBar.setVisibility(View.GONE);
		setFocused();
	}

	/**
	 * Both bars accept clicks but are made non-focusable, in touch mode as well as otherwise.
	 */
	private void setFocused() {
		contextualActionBar.setClickable(true);
		contextualActionBar.setFocusable(false);
		contextualActionBar.setFocusableInTouchMode(false);

		defaultActionBar.setClickable(true);
		defaultActionBar.setFocusable(false);
		defaultActionBar.setFocusableInTouchMode(false);
		defaultActionBar.requestFocus();
	}

	public void addContextAction(View v, MAFActionBarItem actionItem) {
		contextualActionBar.addContextAction(v, actionItem);
	}

	public void addDefaultAction(MAFActionBarItem actionItem) {
		defaultActionBar.addAction(actionItem);
	}

	public void addNavigationAction(OnClickListener mClickListener) {
		defaultActionBar.addNavigationAction(mClickListener);
	}

	public void allowNavigation(boolean allow) {
		defaultActionBar.allowNavigation(allow);
	}

	public Bitmap getBMP() {
		return defaultActionBar.getBMP();
	}

	public Class<?> getParentActivity() {
		return defaultActionBar.getParentActivity();
	}

	public String getaLabel() {
		return defaultActionBar.getaLabel();
	}

	public void hideCAB(View v) {
		defaultActionBar.setVisibility(View.VISIBLE);
		contextualActionBar.setVisibility(View.GONE);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only views recorded by registerForCAB toggle the bars; focus changes on any other view
		// are ignored here.
		if (contextualActionBar.getRegisteredViews().contains(v)) {
			if (hasFocus) {
				showCAB(v);
				// With accessibility on, moving focus up from the registered view leads to the
				// contextual bar's first child, so its actions are reachable. The bar is also kept
				// visible on focus loss, so moving focus into it does not hide it again.
				if (((AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled()) {
					View view = contextualActionBar.getChildAt(0);
					if (view != null) {
						v.setNextFocusUpId(view.getId());
					}
				}
			} else {
				if (!((AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled()) {
					hideCAB(v);
				}
			}
		} else if (contextualActionBar.equals(v)) {
			defaultActionBar.setVisibility(View.VISIBLE);
			contextualActionBar.setVisibility(View.GONE);
			contextualActionBar.requestFocus();
		}
	}

	/**
	 * Both steps are needed: the listener makes focus changes reach onFocusChange, and the
	 * registration puts the view in the list that onFocusChange checks.
	 */
	public void registerForCAB(View view) {
		view.setOnFocusChangeListener(this);
		contextualActionBar.registerView(view);
	}

	public void removeContextAction(View v, MAFActionBarItem actionItem) {
		contextualActionBar.removeContextAction(v, actionItem);
	}

	public void removeDefaultAction(MAFActionBarItem actionItem) {
		defaultActionBar.removeAction(actionItem);
	}

	/**
	 * Has an effect only while the default bar shows a back arrow; the icon setters below are the
	 * complement, and both pairs write the same appIconBar content description.
	 */
	public void setBackButtonContentDescription(int resId) {
		if (defaultActionBar.hasBackArrow()) {
			setBackButtonContentDescription(mContext.getResources().getText(resId));
		}
	}

	public void setBackButtonContentDescription(CharSequence description) {
		if (defaultActionBar.hasBackArrow()) {
			defaultActionBar.appIconBar.setContentDescription(description);
		}
	}

	public void setCustomBMP(Bitmap bitmap) {
		defaultActionBar.setCustomBMP(bitmap);
	}

	/**
	 * Has an effect only when there is no back arrow; otherwise the call is silently ignored.
	 */
	public void setIconContentDescription(int resId) {
		if (!defaultActionBar.hasBackArrow()) {
			setIconContentDescription(mContext.getResources().getText(resId));
		}
	}

	public void setIconContentDescription(CharSequence description) {
		if (!defaultActionBar.hasBackArrow()) {
			defaultActionBar.appIconBar.setContentDescription(description);
		}
	}

	public void setLabelContentDescription(CharSequence description) {
		defaultActionBar.setLabelContentDescription(description);
	}

	public void setParentActivity(Class<?> parentActivity) {
		defaultActionBar.setParentActivity(parentActivity);
	}

	public void setaLabel(String aLabel) {
		defaultActionBar.setaLabel(aLabel);
	}

	/**
	 * The contextual bar is made visible first and then rebuilt for the given view.
	 */
	public void showCAB(View v) {
		defaultActionBar.setVisibility(View.GONE);
		contextualActionBar.setVisibility(View.VISIBLE);
		contextualActionBar.rebuild(v);
	}
}
