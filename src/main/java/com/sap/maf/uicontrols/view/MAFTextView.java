package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;

/**
 * A TextView whose colors, font and alignment come from the MAFColorPalette entries of its
 * flavor ("Default" unless another flavor is given).
 */
@Deprecated
public class MAFTextView extends TextView {

	private String flavor = "Default";

	public MAFTextView(Context context) {
		this(context, (String) null);
	}

	public MAFTextView(Context context, String controlFlavor) {
		super(context);
		if (controlFlavor != null && controlFlavor.length() > 0) {
			flavor = controlFlavor;
		}
		applyStyleSettings();
	}

	public MAFTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		String value = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (value != null && value.length() > 0) {
			flavor = value;
		}
		applyStyleSettings();
	}

	private void applyStyleSettings() {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		setTextColor(cp.getTextView_FontColor(flavor));
		setBackgroundColor(cp.getTextView_BackgroundColor(flavor));
		setTextSize(TypedValue.COMPLEX_UNIT_SP, cp.getTextView_FontSize(flavor));
		applyFontStyle(this, cp.getTextView_FontType(flavor), cp.getTextView_FontStyle(flavor));
		setGravity(cp.getTextView_HorizontalAlignment(flavor) | cp.getTextView_VerticalAlignment(flavor));
	}


	/**
	 * Sets the typeface with the palette's font style: "bold", "italic", "underlined" or anything
	 * else for normal. A null typeface keeps the default family.
	 */
	static void applyFontStyle(TextView view, Typeface typeface, String fontStyle) {
		int style = Typeface.NORMAL;
		boolean underline = false;
		if (fontStyle != null) {
			if (fontStyle.equalsIgnoreCase("bold")) {
				style = Typeface.BOLD;
			} else if (fontStyle.equalsIgnoreCase("italic")) {
				style = Typeface.ITALIC;
			} else if (fontStyle.equalsIgnoreCase("underlined")) {
				underline = true;
			}
		}
		view.setTypeface(typeface, style);
		int flags = view.getPaintFlags();
		view.setPaintFlags(underline ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
	}
}
