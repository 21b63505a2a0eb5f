/*
 * Lays out a horizontal row of MAFGroupButtonItem children and paints a shared rounded frame with
 * shadows and vertical separators behind them, using MAFColorPalette colors for the chosen flavor.
 * The constructors set the flavor, wrap-content sizing and a transparent layered background, and
 * setButtons then adds each item as a child. draw() uses the children's edges to size the frame
 * and place the separators, paints them, and then lets LinearLayout draw the children on top. Each
 * item builds its own state-dependent background and text colors from the enclosing group's flavor
 * when it is constructed.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.utilities.logger.MAFLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout that has buttons inside.
 * 
 * <br>
 * <b>Property (corresponding method)</b> <br><br>
 * <i>private List<MAFGroupButtonItem> mButtonList (setButtons)</i> <li> Contains
 *          the list of buttons that are included in the MAFGroupButton
 * <br>
 * <br>
 * <i>private final MAFColorPalette cp (none)</i> <li> The MAF color pallet
 *          instance
 * <br>
 * <br>
 * <i>private final float density (none)</i> <li> The display density used to
 *          convert dp to pixels
 * <br>
 * <br>
 * <i>private String flavor (none)</i> <li> user-defined-custom UX flavor
 * 
 */
@Deprecated
public class MAFGroupButton extends LinearLayout {

	public MAFGroupButton(Context context, AttributeSet attributes) {
		super(context, attributes);
		// Reads the flavor from the MAF UX namespace attribute. When it is absent, the field keeps
		// its "Default" initializer, which has already run because field initializers execute
		// right after super().
		String tmpStr = attributes.getAttributeValue(
				"http://schemas.sap.com/maf/2011/ux", "flavor");
		if (tmpStr != null) {
			flavor = tmpStr;
		}
		setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setBackgroundDrawable(getCustomBackground());
	}

	public MAFGroupButton(Context context) {
		this(context, "Default");
	}

	public MAFGroupButton(Context context, String flavor) {
		super(context);
		// Set before any MAFGroupButtonItem is created, because each item reads the enclosing
		// flavor while it builds its drawables.
		this.flavor = flavor;
		setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setBackgroundDrawable(getCustomBackground());
	}

	/**
	 * Add buttons to the MAFGroupButton Layout
	 */
	private void addButtons() {
		for (MAFGroupButtonItem b : mButtonList) {
			addView(b);
		}
	}

	/**
	 * The transparent rectangle's 4px padding insets the layer after it. As a background, the
	 * summed padding also becomes the view's padding, so the children sit 4px in. The group paints
	 * nothing here; the visible frame comes from draw().
	 */
	private Drawable getCustomBackground() {
		ShapeDrawable shape = new ShapeDrawable(new RectShape());
		shape.getPaint().setColor(Color.TRANSPARENT);
		shape.setPadding(4, 4, 4, 4);

		// background of the group
		GradientDrawable gradient = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						Color.TRANSPARENT, Color.TRANSPARENT });
		return new LayerDrawable(new Drawable[] { shape, gradient });
	}

	/**
	 * Convert unit size from dp to pixel
	 * 
	 * @param dimension
	 *            : the number of dp from UI
	 * @return the number of pixel
	 */
	private int scale(float dimension) {
		// Rounds to the nearest pixel: at density 1.5, scale(22) = (int)(33 + 0.5) = 33.
		return (int) (density * dimension + 0.5f);
	}

	@Override
	public void draw(android.graphics.Canvas canvas) {
		int childCount = getChildCount();
		Paint paint = new Paint();

		// Every child but the first contributes its left edge as a separator x position, and
		// tmpRight ends as the last child's right edge, which sets the frame width.
		ArrayList<Integer> startpoints = new ArrayList<Integer>();
		int tmpRight = 0;
		for (int i = 0; i < childCount; i++) {
			View frame = getChildAt(i);
			tmpRight = frame.getRight();

			if (i != 0) {
				startpoints.add(frame.getLeft());
			}
		}

		// top
		float paddingTop = getHeight();
		// Example with tmpRight 200 and height 60: top shadow (11,9,193,49), bottom shadow
		// (11,11,193,53), grey border (11,11,193,51), body (11,11,188,49). They are drawn in that
		// order, so each later rect covers the earlier ones except for their exposed edges.
		RectF border = new RectF(11, 11, tmpRight - 12, paddingTop - 11);
		// The 4dp corner radius converted to pixels, shared by all four rounded rectangles.
		float border_width_top_stroke = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		float border_width_bottom_stroke = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());

		RectF border_top = new RectF(11, 11, tmpRight - 7,
				paddingTop - 9);
		RectF border_bottom = new RectF(11, 11, tmpRight - 7,
				paddingTop - 7);
		RectF border_outter = new RectF(11, 9, tmpRight - 7,
				paddingTop - 11);

		// border top shadow
		paint.setColor(cp
				.getButtonColor_notfocused_enabled_tShadow(flavor));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawRoundRect(border_outter, border_width_top_stroke,
				border_width_top_stroke, paint);

		// border bottom shadow
		paint.setColor(cp
				.getButtonColor_notfocused_enabled_bShadow(flavor));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawRoundRect(border_bottom, border_width_top_stroke,
				border_width_top_stroke, paint);

		// button border
		paint.setColor(Color.parseColor("#ff999999"));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawRoundRect(border_top, border_width_top_stroke,
				border_width_top_stroke, paint);

		// button body
		paint.setColor(cp
				.getButtonColor_notfocused_enabled_start(flavor));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		canvas.drawRoundRect(border, border_width_bottom_stroke,
				border_width_bottom_stroke, paint);

		// draw dividers
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(cp
				.getGroupButton_separator_color(flavor));
		paint.setStrokeWidth(scale(2));

		// Centers the separators vertically: with height 60 at density 1.5, margin = (60 - 33) / 2
		// = 13, so each line runs from 13 + 3 = 16 to 60 - 13 - 3 = 44.
		int margin = (getHeight() - scale(22)) / 2;
		for (int startpoint : startpoints) {
			canvas.drawLine(startpoint, margin + margin / 4, startpoint,
					getHeight() - margin - margin / 4, paint);
		}

		// Called last so the children paint over the frame and separators.
		super.draw(canvas);
	}

	/**
	 * Items must be created through an instance of this group, because MAFGroupButtonItem is an
	 * inner class.
	 */
	public void setButtons(List<MAFGroupButtonItem> buttonList) {
		mButtonList = buttonList;
		setBackgroundDrawable(getCustomBackground());
		addButtons();
	}

	private List<MAFGroupButtonItem> mButtonList;

	@Deprecated
	public class MAFGroupButtonItem extends MAFButton {

		private static final String LOG_TAG = "MAFGroupButtonItem";

		/**
		 * Total inset in pixels from the item's edge to its background fill. It is also passed as
		 * the border width for the pressed state.
		 */
		private final int mBorder_width_outer = 7;

		/**
		 * Used both as the background's corner radius in pixels and as the border width in the
		 * focused states.
		 */
		private final int mBorder_width_inner = 3;

		public MAFGroupButtonItem(Context context) {
			super(context, 0);
			// Any exception from building the state drawables or text colors is logged, not
			// thrown, so construction finishes and padding is still applied.
			try {
				setBackgroundDrawableStates();
				setTextColorStates();
			} catch (Exception e) {
				MAFLogger.e(LOG_TAG, "MAFGroupButtonItem() thrown exception = "
						+ e.getMessage(), e);
			}
			// Gives 6dp of vertical and 12dp of horizontal padding, truncated to whole pixels: 9
			// and 18 at density 1.5.
			int padding_top = new Float(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
							.getDisplayMetrics())).intValue();
			int padding_side = new Float(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
							.getDisplayMetrics())).intValue();
			super.setPadding(padding_side, padding_top, padding_side,
					padding_top);
		}

		/**
		 * Creates a layered drawable using gradient background and, if a
		 * border color and width are given, a border
		 * 
		 * @param bkgColor
		 *            bkg color
		 * @param borderColor
		 *            border color
		 * @param borderWidth
		 *            border width
		 * @return the layered drawable
		 */
		private LayerDrawable generateDrawable(int bkgColor, int borderColor,
				int borderWidth) {
			// LayerDrawable insets each layer by the summed padding of the layers before it. The
			// border fill therefore sits originalBorderWidth in, the background fill always sits
			// 7px in, and the visible ring is scale(borderWidth) wide. At density 1 with
			// borderWidth 3: originalBorderWidth = 4, the border is inset 4, and the background is
			// inset 4 + 3 = 7.
			int originalBorderWidth = 0;
			ShapeDrawable shape;
			GradientDrawable gradient = null;
			if (borderColor != Color.TRANSPARENT && borderWidth != 0) {
				originalBorderWidth = mBorder_width_outer
						- scale(borderWidth);
				shape = new ShapeDrawable(new RectShape());
				shape.getPaint().setColor(Color.TRANSPARENT);
				shape.setPadding(originalBorderWidth, originalBorderWidth,
						originalBorderWidth, originalBorderWidth);
				gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
						new int[] { borderColor, borderColor });
				float radius = TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
								.getDisplayMetrics());
				gradient.setCornerRadius(radius);
			} else {
				// Without a border, originalBorderWidth stays 0 and only the two background layers
				// are used, still inset 7px.
				shape = null;
			}

			ShapeDrawable bkgShape = new ShapeDrawable(new RectShape());
			bkgShape.getPaint().setColor(Color.TRANSPARENT);
			bkgShape.setPadding(mBorder_width_outer - originalBorderWidth,
					mBorder_width_outer - originalBorderWidth,
					mBorder_width_outer - originalBorderWidth,
					mBorder_width_outer - originalBorderWidth);

			GradientDrawable bkgGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { bkgColor, bkgColor });
			bkgGradient.setCornerRadius(mBorder_width_inner);

			LayerDrawable result;
			if (borderColor != Color.TRANSPARENT && borderWidth != 0) {
				result = new LayerDrawable(new Drawable[] { shape, gradient,
						bkgShape, bkgGradient });
			} else {
				result = new LayerDrawable(new Drawable[] { bkgShape,
						bkgGradient });
			}

			return result;
		}

		/**
		 * Set background drawable for different states
		 */
		private void setBackgroundDrawableStates() {
			// StateListDrawable uses the first added set that matches, so order matters. The
			// window-not-focused entries come first, so the pressed and focused looks apply only
			// while the window has focus. The empty set last catches what remains, which is the
			// disabled state.
			StateListDrawable states = new StateListDrawable();
			MAFColorPalette cp = MAFColorPalette.getInstance();

			states.addState(
					new int[] { -android.R.attr.state_window_focused,
							android.R.attr.state_enabled },
					generateDrawable(
							cp.getButtonColor_notfocused_enabled_start(flavor),
							Color.TRANSPARENT, 0));
			states.addState(
					new int[] { -android.R.attr.state_window_focused,
							-android.R.attr.state_enabled },
					generateDrawable(
							cp.getButtonColor_notfocused_notenabled_start(flavor),
							Color.TRANSPARENT, 0));

			// Pressed passes 7, so at density 1 originalBorderWidth becomes 0 and the border fills
			// the whole 7px inset.
			states.addState(
					new int[] { android.R.attr.state_pressed },
					generateDrawable(cp.getButtonColor_pressed_start(flavor),
							cp.getButtonColor_pressed_border(flavor),
							mBorder_width_outer));

			states.addState(
					new int[] { android.R.attr.state_focused,
							android.R.attr.state_enabled },
					generateDrawable(
							cp.getButtonColor_focused_enabled_start(flavor),
							cp.getButtonColor_focused_enabled_border(flavor),
							mBorder_width_inner));
			states.addState(
					new int[] { android.R.attr.state_focused,
							-android.R.attr.state_enabled },
					generateDrawable(
							cp.getButtonColor_focused_notenabled_start(flavor),
							cp.getButtonColor_focused_notenabled_border(flavor),
							mBorder_width_inner));
			// Enabled, with the window focused, and neither pressed nor focused.
			states.addState(
					new int[] { android.R.attr.state_enabled },
					generateDrawable(
							cp.getButtonColor_notfocused_enabled_start(flavor),
							Color.TRANSPARENT, 0));

			states.addState(
					new int[] {},
					generateDrawable(
							cp.getButtonColor_notfocused_notenabled_start(flavor),
							Color.TRANSPARENT, 0));
			setBackgroundDrawable(states);
		}

		/**
		 * Set text color for different states
		 */
		private void setTextColorStates() {
			// Parallel to the colors array below; ColorStateList also takes the first matching
			// row.
			int[][] states = new int[][] {
					new int[] { -android.R.attr.state_window_focused,
							android.R.attr.state_enabled },
					new int[] { -android.R.attr.state_enabled,
							-android.R.attr.state_focused },
					new int[] { android.R.attr.state_pressed },
					new int[] { -android.R.attr.state_enabled,
							android.R.attr.state_focused },
					new int[] { android.R.attr.state_enabled,
							android.R.attr.state_focused },
					new int[] {} };

			MAFColorPalette cp = MAFColorPalette.getInstance();
			// The final catch-all uses the enabled color, unlike the background's catch-all.
			// Enabled items that are neither pressed nor focused reach it while the window has
			// focus, since no earlier row matches them.
			int[] colors = new int[] {
					cp.getButton_TextColor_notfocused_enabled(flavor),
					cp.getButton_TextColor_notfocused_notenabled(flavor),
					cp.getButton_TextColor_pressed(flavor),
					cp.getButton_TextColor_focused_notenabled(flavor),
					cp.getButton_TextColor_focused_enabled(flavor),
					cp.getButton_TextColor_notfocused_enabled(flavor) };

			ColorStateList list = new ColorStateList(states, colors);
			setTextColor(list);
		}

	}

	private final MAFColorPalette cp = MAFColorPalette.getInstance();

	/**
	 * Read during field initialization, after the LinearLayout constructor has run, so resources
	 * are available; scale() depends on it.
	 */
	private final float density = getResources().getDisplayMetrics().density;

	/**
	 * Overwritten by the attribute and flavor constructors; draw() and each item's drawables read
	 * it.
	 */
	private String flavor = "Default";
}
