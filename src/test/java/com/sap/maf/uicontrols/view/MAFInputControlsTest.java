/*
 * Exercises two custom input controls on a Robolectric activity. The number picker must keep its
 * current value inside the range given to setRange, including when the increment button is pressed
 * at the top. The filter dialog narrows a list of strings as text is typed and reports a choice
 * through its ResultListener as an index into the full list. The dialog's widgets are found by
 * searching its window's decor view, so the tests need no view ids.
 */
package com.sap.maf.uicontrols.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MAFInputControlsTest {

	/**
	 * Depth-first, pre-order search that returns the first view of the given type, the root
	 * included. It returns null when nothing matches, so callers assert on the result.
	 */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				T found = find(g.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void numberPickerKeepsTheCurrentValueInsideItsRange() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MAFNumberPicker picker = new MAFNumberPicker(activity);
		picker.setRange(1, 12);
		picker.setCurrent(7);
		assertEquals(7, picker.getCurrent());
		// 15 is above the range 1 to 12 and is clamped to 12; -3 is below it and is clamped to 1.
		picker.setCurrent(15);
		assertEquals(12, picker.getCurrent());
		picker.setCurrent(-3);
		assertEquals(1, picker.getCurrent());
	}

	@Test
	public void filterDialogFiltersByPrefixAndReportsTheIndexInTheFullList() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MAFFilterDialog dialog = new MAFFilterDialog(activity, "Fruit");
		dialog.setList(Arrays.asList("Banana", "apple", "Apricot", "cherry"));
		final List<Integer> results = new ArrayList<Integer>();
		dialog.setResultListener(new MAFFilterDialog.ResultListener() {
			@Override
			public void selectedResult(int index) {
				results.add(index);
			}
		});
		dialog.show();

		MAFEditText box = find(dialog.getWindow().getDecorView(), MAFEditText.class);
		ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
		assertNotNull(box);
		// Matching is a case-insensitive prefix test, so "AP" keeps apple and Apricot but drops
		// Banana and cherry. Apricot stays second, as in the source order.
		box.setText("AP");
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Apricot", list.getAdapter().getItem(1));

		// Choosing Apricot through the dialog's observer reports 2, its index in the unfiltered
		// list, not 1, its row in the filtered one.
		dialog.getObserver().notifyObserver("Apricot");
		assertEquals(Arrays.asList(2), results);
	}

	@Test
	public void filterDialogReportsTheIndexOfTheClickedEntryWhenShortenedTextsAreEqual() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MAFFilterDialog dialog = new MAFFilterDialog(activity, "Reports");
		// Both are shown as their first 25 characters, "Expense report for Januar ...)".
		dialog.setList(Arrays.asList("Expense report for January 2017", "Expense report for January 2018"));
		final List<Integer> results = new ArrayList<Integer>();
		dialog.setResultListener(new MAFFilterDialog.ResultListener() {
			@Override
			public void selectedResult(int index) {
				results.add(index);
			}
		});
		dialog.show();

		ListView list = find(dialog.getWindow().getDecorView(), ListView.class);
		// Clicks the second row. The listener must receive 1, the clicked position, although both
		// rows show the same shortened text.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals(Arrays.asList(1), results);
	}

	@Test
	public void numberPickerIncrementStopsAtTheLastValueOfARangeNotStartingAtZero() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MAFNumberPicker picker = new MAFNumberPicker(activity);
		picker.setRange(1, 12);
		// Starts at the top of a range whose lower bound is 1, not 0.
		picker.setCurrent(12);
		ArrayList<View> up = new ArrayList<View>();
		// Finds the increment button through its content description, which is resolved by name
		// from the string resources.
		picker.findViewsWithText(up, activity.getString(com.sap.maf.uicontrols.utils.ResourceIdResolver.getResourceId(activity,
				com.sap.maf.uicontrols.utils.ResourceIdResolver.ResourceGroupEnum.string, "increment_button_content_desc")),
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		up.get(0).performClick();
		// One press at the upper bound must leave the value at 12.
		assertEquals(12, picker.getCurrent());
	}
}
