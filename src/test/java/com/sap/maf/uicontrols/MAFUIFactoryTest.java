/*
 * Creates the factory's controls and checks that each takes its colours from the MAFColorPalette
 * entry named when it is made, with Default used when no name is given. setUp resets the factory
 * before fetching it, so each test starts with a factory built again. Colours are set on the
 * palette under the name Brand before any control of that kind is created. The dialog and search
 * box calls only have to complete without throwing.
 */
package com.sap.maf.uicontrols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sap.maf.uicontrols.adapter.MAFArrayAdapter;
import com.sap.maf.uicontrols.view.MAFCheckBox;
import com.sap.maf.uicontrols.view.MAFEditText;
import com.sap.maf.uicontrols.view.MAFProgressBar;
import com.sap.maf.uicontrols.view.MAFRadioButton;
import com.sap.maf.uicontrols.view.MAFSpinner;
import com.sap.maf.uicontrols.view.MAFTextView;
import com.sap.maf.uicontrols.view.MAFToast;
import com.sap.maf.uicontrols.view.MAFToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MAFUIFactoryTest {

	/**
	 * The int form of the #ff123456 colour strings set on the palette, compared with the colours
	 * the controls report.
	 */
	private static final int BRAND = 0xff123456;
	private Context context;
	private MAFColorPalette cp;
	private MAFUIFactory factory;

	@Before
	public void setUp() {
		// reset runs before getInstance so that the factory is built again for this test.
		MAFUIFactory.reset();
		context = RuntimeEnvironment.getApplication();
		cp = MAFColorPalette.getInstance();
		factory = MAFUIFactory.getInstance();
	}

	@Test
	public void createsEachControlStyledFromItsPaletteName() {
		cp.setTextView_FontColor("Brand", "#ff123456");
		cp.setEditText_TextColor_notfocused_enabled("Brand", "#ff123456");
		cp.setCheckBox_FontColor("Brand", "#ff123456");
		cp.setRadioButton_FontColor("Brand", "#ff123456");
		cp.setProgressBar_ProgressColor("Default", "#ff123456");

		MAFTextView text = factory.getTextView(context, "Brand");
		assertEquals(BRAND, text.getCurrentTextColor());
		// With no name, the text view takes the Default font colour.
		assertEquals(cp.getTextView_FontColor("Default"), factory.getTextView(context).getCurrentTextColor());

		MAFEditText edit = factory.getEditText(context, "Brand");
		assertEquals(BRAND, edit.getCurrentTextColor());
		assertTrue(edit.getBackground() instanceof StateListDrawable);

		MAFCheckBox box = factory.getCheckBox(context, "Brand");
		assertEquals(BRAND, box.getCurrentTextColor());
		// The check box's colour state list for Brand has the same colour as its default.
		assertEquals(BRAND, box.getTextColorStateList("Brand").getDefaultColor());

		MAFRadioButton radio = factory.getRadioButton(context, "Brand");
		assertEquals(BRAND, radio.getCurrentTextColor());

		MAFSpinner spinner = factory.getSpinner(context, "Brand");
		assertTrue(spinner.getBackground() instanceof StateListDrawable);

		// The labels are the switch strings, found by name through the app's R class.
		MAFToggleButton toggle = factory.getToggleButton(context);
		assertEquals("ON", toggle.getTextOn().toString());
		assertEquals("OFF", toggle.getTextOff().toString());

		// The horizontal style gives a layered progress drawable that has a progress layer.
		MAFProgressBar bar = factory.getProgressBar(context, android.R.attr.progressBarStyleHorizontal);
		LayerDrawable layers = (LayerDrawable) bar.getProgressDrawable();
		assertTrue(layers.findDrawableByLayerId(android.R.id.progress) != null);

		// Duration 1 is the value of Toast.LENGTH_LONG; the toast's view is its text, coloured
		// from the Default palette.
		TextView toastText = (TextView) MAFToast.makeText(context, "hello", 1).getView();
		assertEquals(cp.getToast_TextColor("Default"), toastText.getCurrentTextColor());

		// The dialogs need an activity that has been set up; these calls pass if building and
		// showing them throws nothing.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		factory.getDialogBuilder(activity).setTitle("t").setMessage("m").create().show();
		factory.getProgressDialog(activity).setMessage("wait");
		factory.getDialogWithProgressBar(activity, "Brand").getProgressBar().setProgress(50);
		factory.getSearchBox(activity);
	}

	@Test
	public void arrayAdapterRowsShowThePaletteColorOfTheirState() {
		MAFArrayAdapter<String> adapter = new MAFArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, new String[] { "one" });
		// A FrameLayout parent lets the adapter inflate the row; once the row is pressed, the
		// current drawable of its background is the palette's pressed colour.
		View row = adapter.getView(0, null, new FrameLayout(context));
		row.setPressed(true);
		assertEquals(cp.getListView_Color_Pressed("Default"),
				((ColorDrawable) row.getBackground().getCurrent()).getColor());
	}

	@Test
	public void customizeAppliesThePaletteToPlainWidgets() {
		cp.setEditText_TextColor_notfocused_enabled("Brand", "#ff123456");
		EditText plain = new EditText(context);
		factory.customizeEditText(plain, "Brand");
		assertEquals(BRAND, plain.getCurrentTextColor());

		ProgressBar horizontal = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		factory.customizeProgressBar(horizontal);
		assertTrue(((LayerDrawable) horizontal.getProgressDrawable())
				.findDrawableByLayerId(android.R.id.progress) != null);

		TabWidget tabs = new TabWidget(context);
		tabs.setId(android.R.id.tabs);
		TextView tab = new TextView(context);
		tabs.addView(tab);
		// The widget carries android.R.id.tabs, and customizeTabWidget restyles the TextView added
		// as its tab with the Default tab text colour and a state list background.
		factory.customizeTabWidget(tabs, "Default");
		assertEquals(cp.getTab_TextColor_default("Default"), tab.getCurrentTextColor());
		assertTrue(tab.getBackground() instanceof StateListDrawable);
	}
}
