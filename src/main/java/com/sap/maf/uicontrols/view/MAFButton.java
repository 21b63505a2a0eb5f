/*
 * An Android button that styles itself from a shared palette singleton, looking up every color,
 * font size, typeface and font style by a flavor string. Each constructor sets the subtype and
 * flavor first and then calls applyStyleSettings, because every style step reads those two fields.
 * That step builds a state-dependent layered background, a state-dependent text color list, pixel
 * padding and height, and text size and typeface. It then caches a font style that setText applies
 * as a span over the whole text.
 */
package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.utilities.logger.MAFLogger;

import java.util.Locale;

/**
 * SMP specific button that includes more widget logic and view specs.
 */
@Deprecated
public class MAFButton extends Button {

	/**
	 * Only SMALL_BUTTON is checked in setTextStyle, so any other int value gets normal sizing.
	 */
	public static final int SMALL_BUTTON = 0;
	public static final int NORMAL_BUTTON = 1;

	/**
	 * Attribute name read from XML layouts, under the same namespace as the flavor attribute.
	 */
	public static final String LAYOUT_SUBTYPE = "subtype";

	public static final String TAG = "MAFButton";

	/* Device Capability */
	private final float density = getResources().getDisplayMetrics().density;

	/* Border sizes */
	private final int mBorder_width_outer = (int) (4 * density + 0.5f);
	/**
	 * Adding 0.5f before the int cast rounds to the nearest pixel, e.g. at density 2.0 the outer
	 * border is 8 px and the inner one 4 px.
	 */
	private final int mBorder_width_inner = (int) (2 * density + 0.5f);

	/* Default height */
	private final int mDefHeight = 48;
	/* Default horizontal padding */
	private final int mDefPaddingX = 12;
	/* Default vertical padding */
	private final int mDefPaddingY = 8;

	/* Default height of a small button */
	private final int mDefHeightSmall = 32;
	/* Default horizontal padding of a small button */
	private final int mDefPaddingXSmall = 12;
	/* Default vertical padding of a small button */
	private final int mDefPaddingYSmall = 4;

	/**
	 * Set by the constructors before applyStyleSettings runs, and read only by setTextStyle.
	 */
	private int sType = NORMAL_BUTTON;
	/**
	 * Key for every palette lookup, so it must be final before applyStyleSettings runs.
	 */
	private String flavor = "Default";
	/**
	 * Stays null until the end of applyStyleSettings, so text set earlier gets no style span.
	 */
	private String fontStyle;

	/**
	 * These three hold pixel values computed by setTextStyle, not dp.
	 */
	private int height;
	private int paddingX;
	private int paddingY;

	/**
	 * Set @param buttonSubType to be {@link MAFButton#NORMAL_BUTTON} if you just want the normal button. Set it to be
	 * {@link MAFButton#SMALL_BUTTON} if you want a small one.
	 * 
	 * @param context
	 * @param buttonSubType
	 *            , the button subtype
	 */
	public MAFButton(Context context, int buttonSubType) {
		this(context, buttonSubType, null);
	}

	/**
	 * A null or empty controlFlavor keeps the "Default" flavor.
	 */
	public MAFButton(Context context, int buttonSubType, String controlFlavor) {
		super(context);
		this.sType = buttonSubType;
		if (controlFlavor != null && controlFlavor.length() > 0) {
			flavor = controlFlavor;
		}
		applyStyleSettings();
	}

	/**
	 * This constructor is used for handling the view while using xml file
	 * (e.g. when a button is created in xml layout file).
	 * 
	 * @param context
	 * @param attrs
	 */
	public MAFButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The local sType is a String that hides the int field and is reused for both attributes.
		// Unlike the other constructor, an empty flavor attribute is accepted as is.
		String sType = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (sType != null) {
			flavor = sType;
		}

		sType = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", LAYOUT_SUBTYPE);
		// The match ignores case and checks only the prefix, e.g. "SmallButton" gives
		// SMALL_BUTTON, while any other value or no attribute leaves NORMAL_BUTTON.
		if (sType != null && sType.toLowerCase(Locale.US).startsWith("small")) {
			this.sType = SMALL_BUTTON;
		}
		applyStyleSettings();
	}

	private void applyStyleSettings() {
		/* Set button style */
		setBackgroundDrawableStates();
		MAFLogger.i(TAG, "setBackgroundDrawableStates() DONE.");

		/* Set text color */
		setTextColorStates();
		MAFLogger.i(TAG, "setTextColorStates() DONE.");

		/* Set text style */
		setTextStyle(flavor);
		MAFLogger.i(TAG, "setTextStyle() DONE.");

		// Assigned after the other steps, so it affects only setText calls made after
		// construction.
		fontStyle = MAFColorPalette.getInstance().getButton_FontStyle(flavor);

	}

	/**
	 * LayerDrawable insets each layer by the summed padding of the layers before it. The
	 * transparent ShapeDrawables therefore act only as spacers, and each gradient shows just as a
	 * band around the next one. With a border, the root inset is startBound, and the following
	 * spacer adds outer minus startBound, so the body always starts the full outer width in. For
	 * example, at density 2 an inner border gives startBound 8-4=4 and a 4 px ring, while the
	 * outer width gives startBound 0 and an 8 px ring. Without a border, that margin stays
	 * transparent.
	 */
	private LayerDrawable generateDrawable(int color_start, int color_tShadow, int color_bShadow, int colot_dbShadow,
			int borderColor, int border_Size) {
		ShapeDrawable root = null;
		Drawable g1 = null;
		int startBound = 0;
		GradientDrawable gS;
		// A border is drawn only when both the color and the size are nonzero, so a color int of 0
		// also means no border.
		if (borderColor != 0 && border_Size != 0) {
			startBound = mBorder_width_outer - border_Size;
			root = new ShapeDrawable(new RectShape());
			Paint p = root.getPaint();
			// transparent background
			p.setColor(Color.TRANSPARENT);
			root.setPadding(startBound, startBound, startBound, startBound);

			g1 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { borderColor,
					borderColor });
			float borderCornerRadius = 2.0f;
			// The 2 dp corner radius is converted to pixels for the current display.
			float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderCornerRadius,
					getResources().getDisplayMetrics());
			gS = (GradientDrawable) g1;
			gS.setCornerRadius(radius);

		}
		ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
		Paint p = shapeDrawable.getPaint();
		// transparent background
		p.setColor(Color.TRANSPARENT);
		int padding = mBorder_width_outer - startBound;
		shapeDrawable.setPadding(padding, padding, padding, padding);

		/* Shadow 1 */
		Drawable g2 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { color_tShadow,
				color_tShadow });
		float shadowCornerRadius = 2.0f;
		float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, shadowCornerRadius,
				getResources().getDisplayMetrics());
		gS = (GradientDrawable) g2;
		gS.setCornerRadius(radius);

		ShapeDrawable shadowDrawable1 = new ShapeDrawable(new RectShape());
		p = shadowDrawable1.getPaint();
		// transparent background
		p.setColor(Color.TRANSPARENT);
		// This top padding leaves the top-shadow gradient visible as a band about 2 dp high above
		// the next layer. It is rounded, unlike the bottom paddings below, which truncate.
		shadowDrawable1.setPadding(0, (int) (2 * density + 0.5f), 0, 0);

		/* Shadow 2 */
		Drawable g3 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { color_bShadow,
				color_bShadow });
		gS = (GradientDrawable) g3;
		gS.setCornerRadius(radius);

		ShapeDrawable shadowDrawable2 = new ShapeDrawable(new RectShape());
		p = shadowDrawable2.getPaint();
		// transparent background
		p.setColor(Color.TRANSPARENT);
		// The 2 dp bottom inset leaves the bottom shadow visible below the next layer, and the 1
		// dp inset below does the same for the darker shadow under the body.
		shadowDrawable2.setPadding(0, 0, 0, (int) (2 * density));

		/* Shadow 3 */
		Drawable g4 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { colot_dbShadow,
				colot_dbShadow });
		gS = (GradientDrawable) g4;
		gS.setCornerRadius(radius);

		ShapeDrawable shadowDrawable3 = new ShapeDrawable(new RectShape());
		p = shadowDrawable3.getPaint();
		// transparent background
		p.setColor(Color.TRANSPARENT);
		shadowDrawable3.setPadding(0, 0, 0, (int) (density));

		/* Finally, the body of the button */
		Drawable g5 = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				new int[] { color_start, color_start });
		gS = (GradientDrawable) g5;
		gS.setCornerRadius(radius);

		LayerDrawable layer;
		if (borderColor != 0 && border_Size != 0) {
			Drawable[] layers = new Drawable[] { root, g1, shapeDrawable, g2, shadowDrawable1, g3, shadowDrawable2, g4,
					shadowDrawable3, g5 };
			layer = new LayerDrawable(layers);
		} else {
			Drawable[] layers = new Drawable[] { shapeDrawable, g2, shadowDrawable1, g3, shadowDrawable2, g4,
					shadowDrawable3, g5 };
			layer = new LayerDrawable(layers);
		}
		return layer;
	}

	/**
	 * StateListDrawable uses the first entry whose states match, so order matters here. A button
	 * in a window without focus matches the first two entries and never shows its pressed or
	 * focused look.
	 */
	private void setBackgroundDrawableStates() {
		StateListDrawable drawable = new StateListDrawable();
		MAFColorPalette colorManager = MAFColorPalette.getInstance();

		LayerDrawable layer;

		/* Not Focus + Enabled */
		layer = generateDrawable(colorManager.getButtonColor_notfocused_enabled_start(flavor),
				colorManager.getButtonColor_notfocused_enabled_tShadow(flavor),
				colorManager.getButtonColor_notfocused_enabled_bShadow(flavor),
				colorManager.getButtonColor_notfocused_enabled_dbShadow(flavor), 0, 0);
		drawable.addState(new int[] { -android.R.attr.state_window_focused, android.R.attr.state_enabled }, layer);

		/* Not Focus + Not Enabled */
		layer = generateDrawable(colorManager.getButtonColor_notfocused_notenabled_start(flavor),
				colorManager.getButtonColor_notfocused_notenabled_tShadow(flavor),
				colorManager.getButtonColor_notfocused_notenabled_bShadow(flavor),
				colorManager.getButtonColor_notfocused_notenabled_dbShadow(flavor), 0, 0);
		drawable.addState(new int[] { -android.R.attr.state_window_focused, -android.R.attr.state_enabled }, layer);

		/* Pressed */
		layer = generateDrawable(colorManager.getButtonColor_pressed_start(flavor),
				colorManager.getButtonColor_pressed_tShadow(flavor),
				colorManager.getButtonColor_pressed_bShadow(flavor),
				colorManager.getButtonColor_pressed_dbShadow(flavor),
				colorManager.getButtonColor_pressed_border(flavor), mBorder_width_outer);
		// Passing the outer width makes startBound 0, so the pressed border is the widest ring.
		drawable.addState(new int[] { android.R.attr.state_pressed }, layer);

		/* Enabled + Focus */
		layer = generateDrawable(colorManager.getButtonColor_focused_enabled_start(flavor),
				colorManager.getButtonColor_focused_enabled_tShadow(flavor),
				colorManager.getButtonColor_focused_enabled_bShadow(flavor),
				colorManager.getButtonColor_focused_enabled_dbShadow(flavor),
				colorManager.getButtonColor_focused_enabled_border(flavor), mBorder_width_inner);
		drawable.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled }, layer);

		/* Focus + Not Enabled */
		layer = generateDrawable(colorManager.getButtonColor_focused_notenabled_start(flavor),
				colorManager.getButtonColor_focused_notenabled_tShadow(flavor),
				colorManager.getButtonColor_focused_notenabled_bShadow(flavor),
				colorManager.getButtonColor_focused_notenabled_dbShadow(flavor),
				colorManager.getButtonColor_focused_notenabled_border(flavor), mBorder_width_inner);
		drawable.addState(new int[] { android.R.attr.state_focused, -android.R.attr.state_enabled }, layer);

		/* Enabled */
		layer = generateDrawable(colorManager.getButtonColor_notfocused_enabled_start(flavor),
				colorManager.getButtonColor_notfocused_enabled_tShadow(flavor),
				colorManager.getButtonColor_notfocused_enabled_bShadow(flavor),
				colorManager.getButtonColor_notfocused_enabled_dbShadow(flavor), 0, 0);
		// Same colors as the first entry. It catches enabled buttons in a focused window that are
		// neither pressed nor focused.
		drawable.addState(new int[] { android.R.attr.state_enabled }, layer);

		/* Not Enabled */
		layer = generateDrawable(colorManager.getButtonColor_notfocused_notenabled_start(flavor),
				colorManager.getButtonColor_notfocused_notenabled_tShadow(flavor),
				colorManager.getButtonColor_notfocused_notenabled_bShadow(flavor),
				colorManager.getButtonColor_notfocused_notenabled_dbShadow(flavor), 0, 0);
		// An empty state set matches anything, so in practice only disabled, unfocused buttons in
		// a focused window get this entry.
		drawable.addState(new int[] {}, layer);

		setBackgroundDrawable(drawable);
	}

	private void setTextColorStates() {
		// ColorStateList also takes the first match, in this order: disabled, window without
		// focus, pressed, selected, focused, then default. The two arrays must stay the same
		// length and in the same order.
		int[][] textColorStatesArray = new int[][] { new int[] { -android.R.attr.state_enabled },
				new int[] { -android.R.attr.state_window_focused }, new int[] { android.R.attr.state_pressed },
				new int[] { android.R.attr.state_selected }, new int[] { android.R.attr.state_focused }, new int[] {} };
		MAFColorPalette colorManager = MAFColorPalette.getInstance();
		int[] textColorID = new int[] { colorManager.getButton_TextColor_notfocused_notenabled(flavor),
				colorManager.getButton_TextColor_notfocused_enabled(flavor),
				colorManager.getButton_TextColor_pressed(flavor),
				colorManager.getButton_TextColor_focused_enabled(flavor),
				colorManager.getButton_TextColor_focused_enabled(flavor),
				colorManager.getButton_TextColor_notfocused_enabled(flavor)

		};
		setTextColor(new ColorStateList(textColorStatesArray, textColorID));
	}

	/**
	 * The parameter hides the field of the same name and is passed the same value. The labeled
	 * block lets the small case break out and skip the normal-size assignments below it.
	 */
	private void setTextStyle(String flavor) {

		float padding_x = mDefPaddingX;
		float padding_y = mDefPaddingY;
		init: {
			switch (sType) {
			case SMALL_BUTTON:
				// The intValue conversions truncate, e.g. at density 1.5 the small sizes become 48
				// px high with 18 px and 6 px padding.
				height = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDefHeightSmall, getResources().getDisplayMetrics())).intValue();
				padding_x = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDefPaddingXSmall, getResources().getDisplayMetrics())).intValue();
				padding_y = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDefPaddingYSmall, getResources().getDisplayMetrics())).intValue();
				break init;
			}
			height = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDefHeight, getResources().getDisplayMetrics())).intValue();
			padding_x = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDefPaddingX, getResources().getDisplayMetrics())).intValue();
			padding_y = new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mDefPaddingY, getResources().getDisplayMetrics())).intValue();
		}

		// Keeps the pixel padding for the getters, since the same values are applied on all four
		// sides.
		paddingX = new Float(padding_x).intValue();
		paddingY = new Float(padding_y).intValue();
		setPadding(new Float(padding_x).intValue(), new Float(padding_y).intValue(), new Float(padding_x).intValue(),
				new Float(padding_y).intValue());

		setHeight(height);

		// Allows multi-line text, since setHeight fixes the height only in pixels.
		setSingleLine(false);
		MAFColorPalette colorManager = MAFColorPalette.getInstance();
		float tSize = colorManager.getButton_FontSize(flavor);
		// Font size from the palette is taken as scaled pixels, so it follows the user's text-size
		// setting.
		setTextSize(TypedValue.COMPLEX_UNIT_SP, tSize);
		setTypeface(colorManager.getButton_FontType(flavor));

	}

	/**
	 * Returns pixels, while the getDefault getters below return the unconverted dp constants for
	 * the normal size, whatever the subtype.
	 */
	public int getButtonHeight() {
		return height;
	}

	public int getDefaultButtonHeight() {
		return mDefHeight;
	}

	public int getDefaultPaddingX() {
		return mDefPaddingX;
	}

	public int getDefaultPaddingY() {
		return mDefPaddingY;
	}

	public int getPaddingX() {
		return paddingX;
	}

	public int getPaddingY() {
		return paddingY;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text == null) {
			text = "";
		}
		SpannableString spanStr = new SpannableString(text.toString());
		if (fontStyle != null && fontStyle.equalsIgnoreCase("italic")) {
			spanStr.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanStr.length(), 0);
		} else if (fontStyle != null && fontStyle.equalsIgnoreCase("bold")) {
			spanStr.setSpan(new StyleSpan(Typeface.BOLD), 0, spanStr.length(), 0);
		} else if (fontStyle != null && fontStyle.equalsIgnoreCase("underlined")) {
			spanStr.setSpan(new UnderlineSpan(), 0, spanStr.length(), 0);
		}
		super.setText(spanStr, type);
	}
}
