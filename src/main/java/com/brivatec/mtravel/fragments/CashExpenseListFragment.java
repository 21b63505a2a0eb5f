/*
 * Lists expense types as "key - description" rows grouped under first-character headers, with a
 * search box and a tappable letter index. setup loads entities either through an OfflineStoreTask,
 * whose result returns via onSuccess, or directly from a JSON collection, and both paths feed
 * parseEntities. parseEntities fills and sorts items and expenseTypes and calls buildSections.
 * buildSections rebuilds the adapter and the section tables that updateSideIndex draws and
 * scrollToSection reads. Search text filters items into filteredItems, and tapping a row whose
 * text is found in items opens CashExpenseDetailsFragment with that index.
 */
package com.brivatec.mtravel.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.adapters.ExpenseListAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.ExpenseTypeCollectionModel;
import com.brivatec.mtravel.ui.BaseActivity;
import com.brivatec.mtravel.ui.BaseFragment;
import com.brivatec.mtravel.ui.OtherModulesMainFragmentActivity;
import com.brivatec.mtravel.utils.CommonUtils;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.store.ODataResponseSingle;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also serves as the store callback, as the back-press listener of
 * OtherModulesMainFragmentActivity and as a raw Comparator over string lists.
 */
public class CashExpenseListFragment extends BaseFragment implements View.OnClickListener,StoreCallback,ViewActionListener,OtherModulesMainFragmentActivity.BackPressListener,Comparator
{
    /**
     * getInstance hands out this one shared fragment, and with the initialized flag its view and
     * data are built only on the first onCreateView.
     */
    private static CashExpenseListFragment instance = null;
    private int selectedIndex = 0;
    /**
     * 0 until the first onCreateView has inflated, bound and set up the view; later calls reuse
     * rootView.
     */
    private int initialized = 0;
    /**
     * Result code handed to setResult by both back and home navigation.
     */
    private int resultCode = 100;
    private View currentView;
    private int timeout = 1000;
    private View rootView;
    private TravelApplication app;
    private CommonUtils utils;
    private ArrayList<ExpenseTypeCollectionModel> expenseTypes;
    /**
     * Touch position in the side index, written by its touch listener; scrollToSection reads only
     * touchY.
     */
    private float touchY;
    private float touchX;
    private int sideIndexHeight;
    /**
     * Full, sorted list of "key - description" strings; filtering never changes it, so row taps
     * are resolved against it.
     */
    private List<String> items;
    /**
     * One entry per section: {upper-cased first character, adapter position of its header, adapter
     * position of its last row}.
     */
    private List<Object[]> sectionIndex;
    /**
     * Maps an upper-cased first character to the adapter position of that section's header.
     */
    private HashMap<String, Integer> sectionPositions;
    /**
     * Number of sections at the last updateSideIndex; scrollToSection divides the index height by
     * it.
     */
    private int sectionCount;
    /**
     * Current search matches, cleared and refilled in the same order as items on each text change.
     */
    private ArrayList<String> filteredItems;
    private ExpenseListAdapter adapter = new ExpenseListAdapter();

    @Bind(R.id.searchView1)
    EditText fSearchViewET;

    @Bind(R.id.listView)
    ListView fListViewLV;

    @Bind(R.id.sideIndex)
    LinearLayout fSideIndexLL;

    @Bind(R.id.txt_close)
    TextView fCloseTV;

    public static CashExpenseListFragment getInstance()
    {
        if (instance == null)
        {
            instance = new CashExpenseListFragment();
        }
        return instance;
    }

    /**
     * Prefixes the path with "/" and passes this fragment as the callback, so results come back
     * through onSuccess or onError. Without a network connection the task is built with an extra
     * true flag.
     */
    private void loadData(String path)
    {
        if(hasNetworkConnection())
        { new OfflineStoreTask(this, getString(R.string.retrive), getActivity(), "/" + path,false).execute(); }
        else
        {new OfflineStoreTask(this, getString(R.string.retrive), getActivity(),"/" + path,false,true).execute();}
    }

    private void loadExpenseTypes()
    {
        // Skips the store request and straight away parses the entities CommonUtils builds for the
        // collection's ".json" name.
        parseEntities(utils.buildODataEntities(getActivity(), ApplicationEnum.EXPENSE_TYPE_COLLECTION.getCollectionName() + ".json"));
    }

    /**
     * Casts both arguments to string lists and orders them by element 1; arguments of other types
     * fail the cast.
     */
    public int compare(Object lhs, Object rhs) {
        return compareByDescription((ArrayList<String>) lhs, (ArrayList<String>) rhs);
    }

    public int compareByDescription(final ArrayList<String> lhs,
                                    final ArrayList<String> rhs) {
        return lhs.get(1).compareTo(rhs.get(1));
    }

    @Override
    public void onError(String message)
    {
        CommonUtils.showInfoDialog(getActivity(), message);
    }

    /**
     * Both onAction variants keep only the view, and tag, data and flags are ignored.
     */
    @Override
    public void onAction(String tag, Object data, View currentView, boolean m)
    {
        this.currentView = currentView;
    }

    @Override
    public void onAction(String tag, Object data, View currentView, boolean m, boolean isOffline)
    {
        this.currentView = currentView;
    }

    /**
     * Input must be grouped by first character, as the sorted items and their filtered subsets
     * are. A character that recurs after a gap gets a second section, and sectionPositions keeps
     * the later header. Example: ["1A - x", "1B - y", "Ax - z"] gives rows [#, 1A, 1B, A, Ax],
     * sectionIndex {"#",0,2} and {"A",3,4}, and sectionPositions {"#":0, "A":3}.
     */
    public void buildSections( List<String> items1) 
    {
        List<ExpenseListAdapter.ExpenseItem> items = new ArrayList<>();
        sectionIndex = new ArrayList<Object[]>();
        sectionPositions = new HashMap<String, Integer>();
        String lastLetter = null;
        // Adapter position where the current section's header goes; it counts header rows as well
        // as items.
        int characterCount = 0;
        Pattern p = Pattern.compile("[0-9]");
        for (String item: items1) 
        {
            String firstLetter = item.substring(0, 1);
            Matcher m = p.matcher(firstLetter);
            boolean b = m.matches();
            // all entries starting with a digit share the "#" section
            if(b) 
            {
                firstLetter = "#";
            }
            // Closes the previous section. Its last row is the one just added, and the next header
            // will sit one position after it.
            if (lastLetter != null && !firstLetter.equalsIgnoreCase(lastLetter)) 
            {
                int count = items.size() - 1;
                Object[] temp = new Object[]{lastLetter.toUpperCase(Locale.UK), characterCount, count};
                sectionIndex.add(temp);
                characterCount = count + 1;
            }
            // Also true for the first item, because equalsIgnoreCase(null) is false, so a header
            // is added for it. Letters are compared ignoring case, so "a" and "A" rows share one
            // section.
            if (!firstLetter.equalsIgnoreCase(lastLetter))
            {
                items.add(new ExpenseListAdapter.HeaderItem(firstLetter));
                sectionPositions.put(firstLetter.toUpperCase(Locale.UK), characterCount);
            }
            items.add(new ExpenseListAdapter.ChildItem(item));
            lastLetter = firstLetter;
        }
        // Closes the final section. With an empty list lastLetter stays null and sectionIndex
        // stays empty, so updateSideIndex draws nothing.
        if (lastLetter != null)
        {
            Object[] object = new Object[]{lastLetter.toUpperCase(Locale.UK), characterCount, items.size() - 1};
            sectionIndex.add(object);
        }
        // The adapter gets the new rows and is set on the list again, and then the side index is
        // redrawn from the fresh sectionIndex.
        adapter.setItems(items);
        fListViewLV.setAdapter(adapter);
        updateSideIndex();
    }

    @Override
    public void onSuccess(Object object)
    {
        // Assumes the response payload is an entity set. A null entity list only shows a toast and
        // leaves the current list unchanged.
        ODataEntitySet entitySet = (ODataEntitySet)((ODataResponseSingle)object).getPayload();
        if(entitySet.getEntities() != null)
        {
            parseEntities(entitySet.getEntities());
        }
        else
        {
            CommonUtils.showToast((Context) getActivity(),getString(R.string.no_data_found));
        }

    }

    public void setup()
    {
        setHasOptionsMenu(true);
        utils = new CommonUtils(this);
        expenseTypes = new ArrayList<ExpenseTypeCollectionModel>();
        items = new ArrayList<String>();
        filteredItems = new ArrayList<>();
        try
        {
            // With the login flag set, data comes from the store, filtered by the trip schema from
            // the app's general data; otherwise the JSON collection is parsed. app must already be
            // set, which onCreateView does before calling setup.
            if(ApplicationEnum.isLoginPressed.isaBoolean())
            {
                if(hasNetworkConnection())
                {
                    // Online, the filter expression is URL-encoded as UTF-8 before it is joined
                    // into the query; offline it is passed unencoded.
                    String filter = URLEncoder.encode("SCHEM eq '"+app.getGeneralData().getmTripSchema()+"'", "UTF-8");
                    loadData(ApplicationEnum.EXPENSE_TYPE_COLLECTION.getCollectionName() + "?$filter=" + filter);
                }
                else
                {
                    loadData(ApplicationEnum.EXPENSE_TYPE_COLLECTION.getCollectionName() + "?$filter="+"SCHEM eq '"+app.getGeneralData().getmTripSchema()+"'");
                }
            }
            else
            {
                loadExpenseTypes();
            }

        }
        catch (Exception e)
        {
            // Any failure while building the request or parsing the local data ends here and only
            // shows the no-data toast; the listeners below are still attached.
            e.printStackTrace();
            CommonUtils.showToast((Context) getActivity(),getString(R.string.no_data_found));
        }

        fListViewLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                CashExpenseDetailsFragment someFragment = new CashExpenseDetailsFragment();
                Bundle args = new Bundle();
                someFragment.setArguments(args);

                try {
                    // A row that is not a RelativeLayout with a TextView as its first child throws
                    // here and is only logged, so the tap does nothing.
                    RelativeLayout child = (RelativeLayout)view;
                    String clickedString = "";
                    TextView tv = (TextView) child.getChildAt(0);
                    clickedString = tv.getText().toString().trim();

                    Log.i("string clicked", "" + clickedString);
                    // Adapter positions count header rows and follow the current filter, so the
                    // row's own text is looked up in the full items list instead. In the
                    // buildSections example, adapter position 4 ("Ax - z") maps to index 2, and
                    // that index is what the details fragment receives.
                    int i = items.indexOf(clickedString);

                    // Text that is not found in items opens no fragment.
                    if (i != -1) {
                        args.putInt("position", i);

                        Log.i("position", "" + i + ":" + items.indexOf(adapter.getExpenseItem(position)) + ":" + position);
                        ((OtherModulesMainFragmentActivity) getActivity()).replaceFragment(someFragment, "CashExpenseDetails");
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        fCloseTV.setOnClickListener(this);

        fSearchViewET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String text = charSequence.toString();
                // The close label is shown only while there is search text.
                if(text.length() > 0)
                {
                    fCloseTV.setVisibility(View.VISIBLE);
                }
                else
                {
                    fCloseTV.setVisibility(View.GONE);
                }
                filteredItems.clear();
                // Case-insensitive substring match. Empty text matches every item, so deleting the
                // search rebuilds the full list.
                for(int i = 0;i< items.size();i++)
                {
                    if(items.get(i).toUpperCase().contains(text.toUpperCase()))
                    {
                        filteredItems.add(items.get(i));
                    }
                }
                Log.i("size of countries1", ":" + filteredItems.size());
                // With no match, only a toast is shown, and the list keeps its previous rows and
                // sections.
                if(filteredItems.size() > 0)
                {
                    buildSections(filteredItems);
                }
                else
                {
                    Toast.makeText(getActivity(),"Not matching",Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Appends to items and expenseTypes without clearing them. Both are sorted afterwards by the
     * same text, so an index into one addresses the other.
     */
    public void parseEntities(List<ODataEntity> entityList)
    {
        for(ODataEntity oDataEntity : entityList)
        {
            ODataPropMap oDataPropMap =  oDataEntity.getProperties();
            ExpenseTypeCollectionModel expenseTypeCollectionModel = new ExpenseTypeCollectionModel();
            // A null property value becomes "", here and for the two properties below.
            String spktxt = oDataPropMap.get("SPKZLDESC").getValue() !=null?oDataPropMap.get("SPKZLDESC").getValue().toString():"";
            expenseTypeCollectionModel.setmSPTXT(spktxt);

            String apmNo = oDataPropMap.get("SPKZLKEY").getValue() !=null?oDataPropMap.get("SPKZLKEY").getValue().toString():"";
            expenseTypeCollectionModel.setmSPKZL(apmNo);

            String schem = oDataPropMap.get("SCHEM").getValue() !=null?oDataPropMap.get("SCHEM").getValue().toString():"";

            // Display and search string; for example, key "10" and text "Taxi" give "10 - Taxi".
            String expString = apmNo+" - "+spktxt;

            items.add(expString);

            expenseTypes.add(expenseTypeCollectionModel);
        }

        app.setExpenseTypes(expenseTypes);
        // Upper-casing and then comparing while ignoring case gives a case-insensitive order.
        // Digits sort before letters, so the "#" section comes first.
        Collections.sort(items, new Comparator() {
            public int compare(Object objOne, Object objTwo) {
                String nameOne = (String) objOne;
                String nameTwo = (String) objTwo;
                return compareNames(nameOne, nameTwo);
            }

            public int compareNames(String stringOne, String stringTwo) {
                return stringOne.toUpperCase().compareToIgnoreCase(stringTwo.toUpperCase());
            }
        });
        // Sorted by the same text, so that an index into items addresses expenseTypes too
        Collections.sort(expenseTypes, new Comparator<ExpenseTypeCollectionModel>() {
            public int compare(ExpenseTypeCollectionModel one, ExpenseTypeCollectionModel two) {
                return (one.getmSPKZL() + " - " + one.getmSPTXT()).compareToIgnoreCase(two.getmSPKZL() + " - " + two.getmSPTXT());
            }
        });

        // Rebuilds from all items, so any active search filter is dropped until the text changes
        // again.
        buildSections(items);
    }

    @Override
    public void onBackRequested()
    {
        // Sends "from"="back" with resultCode to the hosting activity and finishes it, and then
        // unregisters this fragment as its back listener.
        Intent intent = new Intent();
        intent.putExtra("from", "back");
        getActivity().setResult(resultCode, intent);
        getActivity().finish();
        ((OtherModulesMainFragmentActivity)getActivity()).clearBackPressListener();
    }

    public void updateSideIndex()
    {
        // remove all previous items in index
        fSideIndexLL.removeAllViews();

        // relatively calculate items for indexing
        sectionCount = sectionIndex.size();
        if (sectionCount >= 1)
        {
            // Allows about 20 pixels per label. This is integer division, so a height below 20,
            // such as 0 before layout, gives 0.
            int maxIndexLength = (int) Math.floor(fSideIndexLL.getHeight() / 20);
            double delta;

            // halve the number of shown letters until they fit the index height
            int shownCount = sectionCount;
            // Example: 26 sections in a 300-pixel index allow 15 labels; 26 halves to 13, delta
            // becomes 2, and sections 1, 3, ..., 25 are drawn. When the limit is 0, the loop
            // reaches 0, delta falls back to 1 and every section is drawn.
            while (shownCount > maxIndexLength)
            {
                shownCount = shownCount / 2;
            }
            if (shownCount > 0)
            {
                // sectionCount / shownCount is integer division, so delta is always a whole
                // number.
                delta = sectionCount / shownCount;
            } else
            {
                delta = 1;
            }
            // i counts sections from 1, so i - 1 indexes sectionIndex.
            for (double i = 1; i <= sectionCount; i = i + delta)
            {
                String tmpTag = sectionIndex.get((int) i - 1)[0].toString();
                TextView tmpTV = new TextView(getActivity());
                tmpTV.setText(tmpTag);
                tmpTV.setGravity(Gravity.CENTER);
                tmpTV.setTextColor(getResources().getColor(R.color.colorPrimary));
                tmpTV.setTypeface(CommonUtils.getRegularFont(getActivity()));
                tmpTV.setTextSize(13);
                tmpTV.setPadding(5, 2, 5, 2);
                // Each label gets equal weight 1.0, so the labels share the layout's space evenly.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                tmpTV.setLayoutParams(params);
                fSideIndexLL.addView(tmpTV);
            }
            // Recorded here, but scrollToSection reads the height again at touch time.
            sideIndexHeight = fSideIndexLL.getHeight();

            // set on touch listener for side index
            fSideIndexLL.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchX = event.getX();
                    touchY = event.getY();
                    scrollToSection();
                    return false;
                }
            });
        }
    }

    public void scrollToSection()
    {
        sideIndexHeight = fSideIndexLL.getHeight();

        // map the touched height to a section and jump to its header
        double pixelPerIndex = (double) sideIndexHeight / (double) sectionCount;
        int currentIndex = (int) ((touchY) / pixelPerIndex);
        if (currentIndex < sectionIndex.size())
        {
            Object[] obj = sectionIndex.get(currentIndex);
            // sectionIndex letters are upper-cased the same way as the sectionPositions keys, so
            // the lookup finds the section's header position.
            int position = sectionPositions.get(obj[0]);
            // Selects the row three positions above the header rather than the header itself.
            fListViewLV.setSelection(position - 3);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.txt_close:
                // Rebuilds from all items first. Clearing the text then fires the search watcher,
                // which rebuilds from all items once more and hides the close label.
                fCloseTV.setVisibility(View.GONE);
                buildSections(items);
                fSearchViewET.setText("");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Refreshed on every call and set before setup, which reads the app's general data.
        app = (TravelApplication)getActivity().getApplication();
        if(initialized == 0)
        {
            initialized = 1;
            setHasOptionsMenu(true);
            rootView = inflater.inflate(R.layout.fragment_expense_list,container,false);
            // The fields are bound before setup, which attaches listeners and may fill the list
            // straight away.
            ButterKnife.bind(this, rootView);
            setup();
        }
        ((BaseActivity)getActivity()).setActionBarTitle(getString(R.string.expense_report));
        ((BaseActivity)getActivity()).enableHomeAsUp();
        ((OtherModulesMainFragmentActivity)getActivity()).setBackPressListener(this);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Same result as onBackRequested, but without the clearBackPressListener call.
                Intent intent = new Intent();
                intent.putExtra("from", "back");
                getActivity().setResult(resultCode, intent);
                getActivity().finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
