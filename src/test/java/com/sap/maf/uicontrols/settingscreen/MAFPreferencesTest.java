/*
 * Checks, under Robolectric, how the float and integer preference dialogs turn the text in their
 * edit field into a value in the activity's default shared preferences. Each case builds the
 * dialog view anew with onCreateDialogView and types text into its field. It then calls
 * onDialogClosed, whose flag decides whether anything is stored, and reads the value back under
 * the preference's key. One test calls the float input filter directly, with no dialog.
 */
package com.sap.maf.uicontrols.settingscreen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MAFPreferencesTest {

	/**
	 * Takes the last child of the dialog's view group as its edit field, so this relies on the
	 * EditText being placed last. The cast fails if a view is ever appended after it.
	 */
	private static EditText field(View dialogView) {
		ViewGroup g = (ViewGroup) dialogView;
		return (EditText) g.getChildAt(g.getChildCount() - 1);
	}

	/**
	 * Builds attributes holding only android:defaultValue, so a preference can start from a
	 * default without an XML layout.
	 */
	private static AttributeSet attrs(String defaultValue) {
		return Robolectric.buildAttributeSet().addAttribute(android.R.attr.defaultValue, defaultValue).build();
	}

	@Test
	public void floatPreferenceCompletesPartialNumbersBeforeStoring() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(activity);
		MAFFloatPreference pref = new MAFFloatPreference(activity, attrs("1.5"));
		pref.setKey("f");
		// Each pair is typed text and the float expected after closing. A leading point gets a
		// zero, and a trailing e is dropped, so 2e gives 2.0. A lone exponent takes 1 as its
		// mantissa, so e3 gives 1000.0, and empty text stores 0.0.
		String[][] cases = { { ".5", "0.5" }, { "2e", "2.0" }, { "e3", "1000.0" }, { "", "0.0" } };
		for (String[] c : cases) {
			// A fresh dialog view is built on every pass, so each case types into a new field
			// rather than the previous one.
			EditText et = field(pref.onCreateDialogView());
			et.setText(c[0]);
			pref.onDialogClosed(true);
			// The typed text is the assertion message, so a failure names its case; a delta of
			// zero demands exact equality.
			assertEquals(c[0], Float.parseFloat(c[1]), sh.getFloat("f", -1f), 0f);
		}
		// A negative close stores nothing.
		field(pref.onCreateDialogView()).setText("7");
		pref.onDialogClosed(false);
		// Still the 0.0 stored by the empty case, which shows the 7 was thrown away.
		assertEquals(0f, sh.getFloat("f", -1f), 0f);
	}

	@Test
	public void integerPreferenceClampsOutOfRangeNumbersAndKeepsTheValueForNoNumber() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(activity);
		MAFIntegerPreference pref = new MAFIntegerPreference(activity, attrs("3"));
		pref.setKey("i");
		EditText et = field(pref.onCreateDialogView());
		// The field is filled from the default attribute before anything has been stored.
		assertEquals("3", et.getText().toString());
		et.setText("-42");
		pref.onDialogClosed(true);
		assertEquals(-42, sh.getInt("i", 0));
		// Eleven digits exceed the int range, so the value is clamped to Integer.MAX_VALUE rather
		// than wrapping; the negative case below clamps to MIN_VALUE.
		field(pref.onCreateDialogView()).setText("99999999999");
		pref.onDialogClosed(true);
		assertEquals(Integer.MAX_VALUE, sh.getInt("i", 0));
		field(pref.onCreateDialogView()).setText("-99999999999");
		pref.onDialogClosed(true);
		assertEquals(Integer.MIN_VALUE, sh.getInt("i", 0));
		// An empty field or a lone sign is no number and leaves the stored value.
		for (String none : new String[] { "", "-" }) {
			field(pref.onCreateDialogView()).setText(none);
			pref.onDialogClosed(true);
			// MIN_VALUE is what the previous clamp left, so matching it shows nothing was written.
			assertEquals(none, Integer.MIN_VALUE, sh.getInt("i", 0));
		}
	}

	@Test
	public void floatFilterAcceptsExponentsButNoLetters() {
		// Under the InputFilter convention, null keeps the typed text as it is, so "1e5" passes
		// whole. A returned sequence replaces the text, so the x in "1x2" is removed, leaving
		// "12".
		FloatFilter filter = new FloatFilter(true, true);
		assertEquals(null, filter.filter("1e5", 0, 3, new android.text.SpannedString(""), 0, 0));
		assertEquals("12", filter.filter("1x2", 0, 3, new android.text.SpannedString(""), 0, 0).toString());
	}

	@Test
	public void floatPreferenceKeepsStoredValueWhenOnlyASignIsEntered() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(activity);
		MAFFloatPreference pref = new MAFFloatPreference(activity, attrs("1.5"));
		pref.setKey("g");
		// 2.5 is stored first, so the sign-only entry below has a value other than the default to
		// keep.
		field(pref.onCreateDialogView()).setText("2.5");
		pref.onDialogClosed(true);
		field(pref.onCreateDialogView()).setText("-");
		pref.onDialogClosed(true);
		assertEquals(2.5f, sh.getFloat("g", -1f), 0f);
	}
}
