/*
 * Builds a state-list background of plain rectangles whose fill colors come from the shared color
 * palette for one flavor, picking a color for each mix of pressed, focused and enabled states.
 */
package com.sap.maf.uicontrols.view;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.sap.maf.uicontrols.MAFColorPalette;

@Deprecated
public class MAFOptionMenu extends StateListDrawable {
	
	/**
	 * Falls back to the palette's option-menu flavor; the flavor constructor replaces it only when
	 * given a non-null value.
	 */
	private String FLAVOR = MAFColorPalette.getInstance().getOptionMenu_flavor();

	public MAFOptionMenu() {
		
		applyStyle();
	}
	
	public MAFOptionMenu(String flavor) {
		
		if (flavor != null) {
			
			this.FLAVOR = flavor;
		}
		
		applyStyle();
	}
	
	/**
	 * State sets are matched in the order added, so the pressed entry wins over the focused ones;
	 * a negated attribute requires that state to be absent.
	 */
	private void applyStyle() {
		
		final MAFColorPalette colors = MAFColorPalette.getInstance();
		
		// pressed
		this.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled}, generateDrawable(colors.getOptionMenuColor_pressed_enabled(FLAVOR)));
		
		// focused and enabled state
		this.addState(new int[] {android.R.attr.state_focused, android.R.attr.state_enabled}, generateDrawable(colors.getOptionMenuColor_focused_enabled(FLAVOR)));
		
		// not focused but enabled
		this.addState(new int[] {-android.R.attr.state_focused, android.R.attr.state_enabled}, generateDrawable(colors.getOptionMenuColor_notfocused_enabled(FLAVOR)));

		// focused but not enabled
		this.addState(new int[] {android.R.attr.state_focused, -android.R.attr.state_enabled}, generateDrawable(colors.getOptionMenuColor_focused_notenabled(FLAVOR)));
		
		// neither focused nor enabled
		this.addState(new int[] {-android.R.attr.state_focused, -android.R.attr.state_enabled}, generateDrawable(colors.getOptionMenuColor_notfocused_notenabled(FLAVOR)));
	}
	
	/**
	 * Each call creates a new rectangle, so no two states share a drawable.
	 */
	private ShapeDrawable generateDrawable(final int color) {
		
		final ShapeDrawable sd = new ShapeDrawable(new RectShape());
		
		sd.getPaint().setColor(color);
		
		return sd;
	}
}
