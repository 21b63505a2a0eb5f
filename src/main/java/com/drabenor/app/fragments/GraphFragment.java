/*
 * Shows a pie chart of records grouped by a key. The arguments carry the grouping key, a sample
 * record used for the dataset label, and a multimap from each group value to its records. Each
 * group becomes one slice, sized by its record count and shown as a percentage. Tapping a slice
 * passes that group's records to Common's filter listener and navigates back: on tablets it
 * finishes the activity, on phones it pops the back stack. Setup runs once per instance, and the
 * cached root view is returned afterwards.
 */
package com.drabenor.app.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.drabenor.app.R;
import com.drabenor.app.listeners.FilterListener;
import com.drabenor.app.models.GenericModel;
import com.drabenor.app.ui.ListDetailsSplitActivity;
import com.drabenor.app.ui.MainFragmentActivity;
import com.drabenor.app.utils.Common;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "rawtypes"})
public class GraphFragment extends BaseFragment implements
        OnChartValueSelectedListener {

    PieChart mChart;
    private View rootView;

    // Read from the "group" argument; an empty key skips adding chart data.
    private String groupingKey = "";
    // Slice labels, in the same order as the chart entries. onValueSelected uses this list to map
    // a tapped x index back to its group key.
    private ArrayList<String> xValues;
    private Multimap<String, GenericModel> sortMap;
    private GenericModel genericModel;
    private FilterListener filterListener;
    // Stays 0 until the first onCreateView and is then set to 1, so setup runs only once.
    private int checksavedInstanceState = 0;
    private Common common;
    private Bundle mBundle;


    // Both loops walk the same keySet, so entry i and label i describe the same group. With "Open"
    // holding 3 records and "Closed" holding 1, the entries are 3 at index 0 and 1 at index 1, and
    // the chart shows 75% and 25%.
    private void setData(Multimap<String, GenericModel> sortMap) {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        int i = 0;
        for (Object key : sortMap.keySet()) {
            yVals1.add(new Entry(sortMap.get((String) key).size(), i));
            i++;
        }
        for (Object key : sortMap.keySet()) {
            xValues.add(key.toString());
        }

        // The dataset label is the sample record's value for the grouping key, looked up in its
        // data map, so the key must be present there.
        PieDataSet dataSet = new PieDataSet(yVals1, genericModel.getDataHashMap().get(groupingKey).toString());
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // Colours from several template palettes are joined so that many slices get distinct
        // colours.
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);
        PieData pieData = new PieData(xValues, dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.BLACK);

        mChart.setData(pieData);
        // Clears any previous selection highlight before redrawing.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (checksavedInstanceState == 0) {
            checksavedInstanceState = 1;
            rootView = inflater.inflate(R.layout.graph_layout, container, false);
            common = Common.getInstace();
            mChart = (PieChart) rootView.findViewById(R.id.chart1);
            setHasOptionsMenu(true);
            filterListener = common.getFilterListener();
            // On phones the host must be MainFragmentActivity and on tablets
            // ListDetailsSplitActivity, because the casts below depend on it.
            if (!isTablet) {
                changeBackground(racePreferences.getPrefResColor(), ((MainFragmentActivity) getActivity()).toolbar);
                ((MainFragmentActivity) getActivity()).setActionBarTitle(getString(R.string.pie_chart));
            } else {
                changeBackground(racePreferences.getPrefResColor(), ((ListDetailsSplitActivity) getActivity()).toolbar);
                ((ListDetailsSplitActivity) getActivity()).displayActionBar(true);
                ((ListDetailsSplitActivity) getActivity()).setActionBarTitle(getString(R.string.pie_chart));
            }


            xValues = new ArrayList<String>();
            xValues.clear();

            // This empty map is replaced below by the "sortmap" argument.
            sortMap = ArrayListMultimap.create();
            sortMap.clear();

            mChart.setUsePercentValues(true);
            mChart.setDescription("");
            mChart.setExtraOffsets(5, 10, 5, 5);
            mChart.setDragDecelerationFrictionCoef(0.95f);
            mChart.setDrawHoleEnabled(false);
            mChart.setHoleColorTransparent(true);
            mChart.setTransparentCircleColor(Color.WHITE);
            mChart.setTransparentCircleAlpha(110);
            mChart.setHoleRadius(58f);
            mChart.setTransparentCircleRadius(61f);
            mChart.setDrawCenterText(false);
            mChart.setRotationAngle(0);
            mChart.setRotationEnabled(true);
            mChart.setHighlightPerTapEnabled(true);
            mChart.setOnChartValueSelectedListener(this);
            mBundle = getArguments();
            groupingKey = mBundle.getString("group");
            genericModel = mBundle.getParcelable("data");
            // The multimap arrives serialized in the arguments, and the cast to the generic type
            // is unchecked.
            sortMap = (Multimap<String, GenericModel>) mBundle.getSerializable("sortmap");
            if (groupingKey.length() > 0) {

                setData(sortMap);
            }
            mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

            Legend l = mChart.getLegend();
            l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
            l.setXEntrySpace(7f);
            l.setYEntrySpace(0f);
            l.setYOffset(0f);
        }

        return rootView;
    }


    @Override
    public void onNothingSelected() {

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if (isTablet)
                    getActivity().finish();
                else
                    loadPrevScreen();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        if (e == null)
            return;
        // The highlight's x index selects the group key from xValues, and that group's records are
        // copied into a new list.
        ArrayList<GenericModel> genericModels = new ArrayList<GenericModel>(sortMap.get(xValues.get(h.getXIndex())));
        // The tapped group's records and a flag are also stored back into this fragment's
        // arguments bundle.
        mBundle.putParcelableArrayList("filterData", genericModels);
        mBundle.putBoolean("filterList", true);
        // The listener receives the tapped group's records; the remaining arguments are fixed
        // values.
        filterListener.getFilteredObject(genericModels, 3, false, "", "", "");
        if (isTablet)
            getActivity().finish();
        else
            loadPrevScreen();
    }
}
