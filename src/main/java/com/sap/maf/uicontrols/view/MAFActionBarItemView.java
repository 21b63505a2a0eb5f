/*
 * A clickable item cell for an action bar that shows an action's icon, its text, or both, with
 * fonts and colors taken from the palette for the given style name. A click calls the action's
 * performAction. The constructor scales the padding to pixels and adds the icon and then the text
 * to its right. It records each part's width so getExpWidth can report the expected total width
 * before layout.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;

@Deprecated
public class MAFActionBarItemView extends RelativeLayout {
	/**
	 * Fixed child id for the icon, so the text can be placed RIGHT_OF it within this layout.
	 */
	private static final int ICON_ID = 1;

	private MAFActionBarItem action;
	private int iWidth, tWidth;
	/**
	 * Left, top, right and bottom padding in dp, scaled in place to pixels by the constructor. The
	 * compound assignment truncates: at density 1.5, a value of 5 becomes 7, and at density 2, the
	 * array becomes {10, 4, 10, 4}.
	 */
	private int[] padding = { 5, 2, 5, 2 };

	public MAFActionBarItemView(Context context, final MAFActionBarItem action, String styleName, boolean sHaveText) {
		super(context);

		float density = context.getResources().getDisplayMetrics().density;
		if (density != 1) {
			for (int i = 0; i < padding.length; i++) {
				padding[i] *= density;
			}
		}

		this.action = action;
		// The view takes the item's id, so the action id is also its view id.
		setId(action.getId());

		MAFColorPalette palette = MAFColorPalette.getInstance();
		if (action.hasIcon()) {
			ImageView ivIcon = new ImageView(context);
			ivIcon.setBackgroundColor(Color.TRANSPARENT);
			ivIcon.setImageDrawable(action.getIcon(context));
			RelativeLayout.LayoutParams lp = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.addRule(RelativeLayout.ALIGN_RIGHT);
			ivIcon.setLayoutParams(lp);
			ivIcon.setId(ICON_ID);
			ivIcon.setClickable(false);
			ivIcon.setPadding(padding[0], padding[1], padding[2], padding[3]);

			// For example, at density 2 with a 48-pixel icon: 10 + 48 + 10 = 68. It stays 0 when
			// there is no icon.
			iWidth = padding[0] + ivIcon.getDrawable().getIntrinsicWidth() + padding[2];
			addView(ivIcon);
		}
		// Text is added only when the item has text and the caller allows it; otherwise tWidth
		// stays 0.
		if (action.hasText() && sHaveText) {
			TextView tvText = new TextView(context);
			tvText.setBackgroundColor(Color.TRANSPARENT);
			tvText.setTypeface(palette.getActionBar_FontType(styleName));
			tvText.setTextSize(palette.getActionBar_FontSize(styleName));
			tvText.setTextColor(palette.getActionBar_TextColor(styleName));
			tvText.setText(action.getText(context));
			LayoutParams lp = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			lp.addRule(RelativeLayout.RIGHT_OF, ICON_ID);
			tvText.setLayoutParams(lp);
			tvText.setClickable(false);
			// Next to the icon, the text drops its left padding because the icon's right padding
			// already separates the two.
			if (action.hasIcon()) {
				tvText.setPadding(0, padding[1], padding[2], padding[3]);
			} else {
				tvText.setPadding(padding[0], padding[1], padding[2], padding[3]);
			}

			Paint textPaint = tvText.getPaint();

			// Counts the text's own left padding, which is 0 next to the icon. For example,
			// 10 + 80 + 10 = 100.
			tWidth = tvText.getPaddingLeft() + (int) textPaint.measureText(tvText.getText().toString()) + padding[2];
			addView(tvText);
		}

		setClickable(true);
		setOnClickListener(new OnClickListener() { @Override public void onClick(View v) { action.performAction(); } });

		setBackgroundDrawableStates(styleName);

		setFocusable(true);
		int contDescId = action.getContDescId();
		// Only positive ids set a description; the item constructors default to -1, which means
		// none.
		if (contDescId > 0) {
			setContentDescription(context.getResources().getString(contDescId));
		}
	}

	private void setBackgroundDrawableStates(String styleName) {
		StateListDrawable states = new StateListDrawable();
		MAFColorPalette palette = MAFColorPalette.getInstance();
		states.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(palette.getActionBar_BackgroundColor_Pressed(styleName)));
		// The empty state set matches any state, so it must come after the pressed entry;
		// StateListDrawable uses the first match.
		states.addState(new int[] { }, new ColorDrawable(0));
		setBackgroundDrawable(states);
	}

	public MAFActionBarItem getActionItem() {
		return action;
	}

	/**
	 * Expected width in pixels, for example 68 + 100 = 168, or 0 when neither part was added.
	 */
	public int getExpWidth() {
		return iWidth + tWidth;
	}
}
