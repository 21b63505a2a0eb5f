package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ToggleButton;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;

/**
 * A ToggleButton styled like a MAFButton of its flavor, with a light strip at its bottom edge whose
 * color shows the checked and enabled state (the palette's Button_Light entries). Its labels are
 * the switch_on_label and switch_off_label strings.
 */
@Deprecated
public class MAFToggleButton extends ToggleButton {

	/* Device Capability */
	private final float density = getResources().getDisplayMetrics().density;

	/* Height of the light strip and the padding, in dp */
	private static final int LIGHT_HEIGHT = 4;
	private static final int PADDING_X = 12;
	private static final int PADDING_Y = 8;

	private String flavor = "Default";

	public MAFToggleButton(Context context) {
		this(context, (String) null);
	}

	public MAFToggleButton(Context context, String controlFlavor) {
		super(context);
		if (controlFlavor != null && controlFlavor.length() > 0) {
			flavor = controlFlavor;
		}
		applyStyleSettings();
	}

	public MAFToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		String value = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
		if (value != null && value.length() > 0) {
			flavor = value;
		}
		applyStyleSettings();
	}

	private void applyStyleSettings() {
		MAFColorPalette cp = MAFColorPalette.getInstance();
		int onId = ResourceIdResolver.getResourceId(getContext(), ResourceIdResolver.ResourceGroupEnum.string,
				"switch_on_label");
		int offId = ResourceIdResolver.getResourceId(getContext(), ResourceIdResolver.ResourceGroupEnum.string,
				"switch_off_label");
		// Without the strings the platform's ON/OFF labels stay.
		if (onId > 0 && offId > 0) {
			setTextOn(getContext().getText(onId));
			setTextOff(getContext().getText(offId));
			setChecked(isChecked());
		}

		int bodyPressed = cp.getButtonColor_pressed_start(flavor);
		int bodyEnabled = cp.getButtonColor_notfocused_enabled_start(flavor);
		int bodyDisabled = cp.getButtonColor_notfocused_notenabled_start(flavor);
		StateListDrawable d = new StateListDrawable();
		// First match wins: pressed, then the checked/enabled combinations.
		d.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_checked },
				generateDrawable(bodyPressed, cp.getButton_Light_checked_enabled(flavor)));
		d.addState(new int[] { android.R.attr.state_pressed },
				generateDrawable(bodyPressed, cp.getButton_Light_notchecked_enabled(flavor)));
		d.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_enabled },
				generateDrawable(bodyEnabled, cp.getButton_Light_checked_enabled(flavor)));
		d.addState(new int[] { android.R.attr.state_checked },
				generateDrawable(bodyDisabled, cp.getButton_Light_checked_notenabled(flavor)));
		d.addState(new int[] { android.R.attr.state_enabled },
				generateDrawable(bodyEnabled, cp.getButton_Light_notchecked_enabled(flavor)));
		d.addState(new int[] {}, generateDrawable(bodyDisabled, cp.getButton_Light_notchecked_notenabled(flavor)));
		setBackgroundDrawable(d);

		setTextColor(new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_pressed }, new int[] { -android.R.attr.state_enabled },
						new int[] {} },
				new int[] { cp.getButton_TextColor_pressed(flavor), cp.getButton_TextColor_notfocused_notenabled(flavor),
						cp.getButton_TextColor_notfocused_enabled(flavor) }));
		setTextSize(TypedValue.COMPLEX_UNIT_SP, cp.getButton_FontSize(flavor));
		MAFTextView.applyFontStyle(this, cp.getButton_FontType(flavor), cp.getButton_FontStyle(flavor));
		int px = (int) (PADDING_X * density + 0.5f);
		int py = (int) (PADDING_Y * density + 0.5f);
		setPadding(px, py, px, py + (int) (LIGHT_HEIGHT * density + 0.5f));
	}

	/**
	 * The button body in bodyColor with the light strip in lightColor along its bottom edge.
	 */
	private Drawable generateDrawable(int bodyColor, int lightColor) {
		return new ToggleDrawable(bodyColor, lightColor);
	}

	/**
	 * A rounded body with a strip of LIGHT_HEIGHT dp, inset by the horizontal padding, one strip
	 * height above its bottom edge.
	 */
	private class ToggleDrawable extends Drawable {
		private final int body, light;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ToggleDrawable(int body, int light) {
			this.body = body;
			this.light = light;
		}

		@Override
		public void draw(Canvas canvas) {
			RectF r = new RectF(getBounds());
			paint.setColor(body);
			canvas.drawRoundRect(r, 2 * density, 2 * density, paint);
			float h = LIGHT_HEIGHT * density;
			float inset = PADDING_X * density;
			paint.setColor(light);
			canvas.drawRect(r.left + inset, r.bottom - 2 * h, r.right - inset, r.bottom - h, paint);
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
