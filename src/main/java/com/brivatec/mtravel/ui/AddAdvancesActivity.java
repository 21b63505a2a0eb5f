/*
 * Lets the user create or edit a travel advance by picking a currency, entering an amount and
 * choosing a date, with the exchange rate filled in, and saves the entry into the application's
 * shared advance cache. onCreate binds the views, loads the cache, decides from the launching
 * intent whether an existing advance is being edited, and prefills the fields. Currency lists and
 * rates come from an offline store task, whose result arrives in onSuccess or onError, or, when
 * isLoginPressed is false, from bundled JSON files. A searchable dialog shows the currency list,
 * and the row the user picks goes to onCurrencySelected, which may start a rate lookup. Both
 * saving and leaving end the activity with result code 100 and a fromOnclickOf extra of save or
 * back.
 */
package com.brivatec.mtravel.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.service.OfflineStoreTask;
import com.brivatec.mtravel.service.StoreCallback;
import com.brivatec.mtravel.adapters.DialogAdapter;
import com.brivatec.mtravel.app.TravelApplication;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.listener.ResultCallback;
import com.brivatec.mtravel.listener.ViewActionListener;
import com.brivatec.mtravel.models.AdvanceModel;
import com.brivatec.mtravel.models.NamedPair;
import com.brivatec.mtravel.utils.CommonUtils;
import com.sap.smp.client.odata.ODataEntity;
import com.sap.smp.client.odata.ODataEntitySet;
import com.sap.smp.client.odata.ODataPropMap;
import com.sap.smp.client.odata.store.ODataResponseSingle;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AddAdvancesActivity extends BaseActivity implements SearchView.OnQueryTextListener,View.OnClickListener,StoreCallback,ResultCallback,ViewActionListener {
    @Bind(R.id.add_advance_data_Layout) TableLayout fAdd_advance_data_layout;
    @Bind(R.id.advance_amount_text) TextView fAdvanceAmountText;
    @Bind(R.id.button) Button fSaveBtn;
    @Bind(R.id.exchange_rate_value) EditText fExchangeRateValue;
    @Bind(R.id.date_input) EditText fDateInput;
    @Bind(R.id.calender_drop_down) ImageView fCalenderDropDown;
    @Bind(R.id.advance_amount_drop_down) EditText fCurrencyDropDown;


    /**
     * Created in onCreate. Provides the date picker, duplicate removal and search view styling.
     */
    private CommonUtils helper;
    /**
     * Holds the text before the first hyphen of the dialog row the user last tapped.
     */
    private String selectedValue;
    private DialogAdapter dialogAdapter;
    private ArrayList<NamedPair> dialogItems;
    private TravelApplication app;
    /**
     * Holds the entry being built or edited. In edit mode it is replaced by the object from the
     * intent. The date is written into it when picked. Currency, amount and rate are written on
     * save.
     */
    private AdvanceModel advance ;
    /**
     * After onCreate this is the list returned by the application's advance cache. Save adds or
     * replaces an entry in it and then hands it back to the cache.
     */
    private ArrayList<AdvanceModel> advances;
    /**
     * Set to 1 for an exchange-rate fetch and to 0 for the currency list fetch. A store error
     * during an exchange-rate fetch shows the exchange-rate message instead of the error text.
     */
    private int pickerMode = 0;
    private Boolean isEdit = false;
    /**
     * Index of the edited entry in advances. It is read only when isEdit is true.
     */
    private int position=0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_advances;
    }

    /**
     * Expects the entity to carry a UKURS property. Its value is shown as the rate, and the
     * trimmed field text is copied into advance.
     */
    private void applyExchangeRate(ODataEntity entity) {

        ODataPropMap oDataProperties = entity.getProperties();

        fExchangeRateValue.setText(oDataProperties.get("UKURS").getValue().toString());
        advance.setExchangeRate(fExchangeRateValue.getText().toString().trim());
    }
    /**
     * A request equal to the plain currency collection name sets pickerMode to 0. Anything else,
     * such as the exchange collection with (FCURR='EUR'), sets it to 1. This activity is passed as
     * the callback, so the outcome arrives in onSuccess or onError.
     */
    private void fetchData(String requestUrl,String Title){

        pickerMode = requestUrl.equals(ApplicationEnum.CURRENCY_COLLECTION.getCollectionName()) ? 0 : 1;
        OfflineStoreTask offlineStoreTask = new OfflineStoreTask(AddAdvancesActivity.this,Title,this, CommonUtils.buildQueryPath(requestUrl, null, false), false, false, false);
        offlineStoreTask.execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.advance_amount_drop_down:
                // Online, the currency list is fetched through the store. Offline, it is read from
                // the bundled CURRENCY_COLLECTION JSON file. Both paths end in buildItemList.
                if (ApplicationEnum.isLoginPressed.isaBoolean())
                fetchData(ApplicationEnum.CURRENCY_COLLECTION.getCollectionName(),getString(R.string.retrive_exchange_rate));
                else
                    buildItemList("WAERSKEY", "WAERSDESC", CommonUtils.buildODataEntities(AddAdvancesActivity.this, ApplicationEnum.CURRENCY_COLLECTION.getCollectionName() + ".json"),"Currency");
                break;
            case R.id.date_input:
                // The date the user picks comes back through onResult. The general data's start
                // date is passed to the picker.
                pickerMode = 1;
                try {
                    helper.showDatePicker(AddAdvancesActivity.this, fDateInput, this, "",app.getGeneralData().getmStartDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            // Behaves the same as tapping the date field.
            case R.id.calender_drop_down:
                pickerMode = 1;
                try {
                    helper.showDatePicker(AddAdvancesActivity.this, fDateInput, this, "",app.getGeneralData().getmStartDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.button:
                // Currency, amount and rate are read from the fields at save time and overwrite
                // earlier values in advance. The date is already in advance, set by onResult or
                // carried by the edited object.
                if (validateInput()) {
                    advance.setCurrency(fCurrencyDropDown.getText().toString().trim());
                    advance.setAdvanceAmount(fAdvanceAmountText.getText().toString().trim());
                    advance.setExchangeRate(fExchangeRateValue.getText().toString().trim());
                    // An edit replaces the entry at position. A new entry gets status C and is
                    // appended to the end.
                    if(isEdit){
                        advances.set(position, advance);
                    }else {
                        advance.setStatus("C");
                        advances.add(advance);
                    }
                    app.setAdvanceCache(advances);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("fromOnclickOf", "save");
                    // Code 100 with fromOnclickOf=save lets the caller tell a save apart from a
                    // back exit, which sends the same code.
                    setResult(100, resultIntent);
                    finish();
                }
                break;
            default:
                break;

        }

    }
    /**
     * Turns each entity into a NamedPair of its key property and, when desc is non-empty, its desc
     * property; otherwise the description is empty. For example, WAERSKEY USD with WAERSDESC US
     * Dollar becomes one pair. helper removes duplicates before the dialog is shown.
     */
    private void buildItemList(String key,String desc,List<ODataEntity> entities,String Title){

        dialogItems = new ArrayList<>();
        if(desc.length()>0){
            for (ODataEntity entity : entities) {
                ODataPropMap oDataProperties = entity.getProperties();
                NamedPair namedPair = new NamedPair(oDataProperties.get(key).getValue().toString(), oDataProperties.get(desc).getValue().toString());
                dialogItems.add(namedPair);
            }
        }else{
            for (ODataEntity entity : entities) {
                ODataPropMap oDataProperties = entity.getProperties();
                NamedPair namedPair = new NamedPair(oDataProperties.get(key).getValue().toString(), "");
                dialogItems.add(namedPair);
            }
        }

        Log.i("size of bank", "" + dialogItems.size());
            ArrayList<NamedPair> finalBanksList = helper.removeDuplicates(dialogItems);
            showSearchList(finalBanksList,Title);
    }

    /**
     * In edit mode every field shows the stored advance. A new advance defaults to the bank key's
     * currency. USD gets a fixed rate of 1.00 in both the field and the model. Any other non-empty
     * code starts a rate fetch, and an empty code leaves the rate blank.
     */
    private void fillFields() {
        if(isEdit){
            fCurrencyDropDown.setText(advance.getCurrency());
            fAdvanceAmountText.setText(advance.getAdvanceAmount());
            fDateInput.setText(advance.getDate());
            fExchangeRateValue.setText(advance.getExchangeRate());
        }else {

            String currency="";
            if (app.getBankKey().getCurrency()!= null)
                currency = app.getBankKey().getCurrency();

            fCurrencyDropDown.setText(currency);

            if (currency.equalsIgnoreCase("USD")) {
                fExchangeRateValue.setText("1.00");
                advance.setCurrency(currency);
                advance.setExchangeRate("1.00");
            } else if (currency.length() > 0 && !currency.equalsIgnoreCase("USD")) {

                fetchData(ApplicationEnum.CURRENT_EXCHANGE_COLLECTION.getCollectionName() + "(FCURR='" + currency.trim() + "')",getString(R.string.retrive_exchange_rate));
            }
        }
    }

    /**
     * Edit mode applies only when the from extra equals advancesAdapter, ignoring case. The
     * advance then comes from the advancesObject extra, and position comes from the position extra
     * parsed as an int. The from extra must be present.
     */
    private void readEditMode() {
        if (getIntent().getStringExtra("from").toString().equalsIgnoreCase("advancesAdapter")) {
          isEdit = true;
            advance = (AdvanceModel) getIntent().getSerializableExtra("advancesObject");
            position = Integer.parseInt(getIntent().getStringExtra("position"));
        }else{
            isEdit = false;
        }
    }

    /**
     * Sets the amount and rate fields to the height of the decoded dropdown bitmap, and the date
     * field to the height of the calendar bitmap.
     */
    private void adjustFieldHeights() {
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dropdown_small);
        Bitmap calanderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_calender_right);
        fAdvanceAmountText.getLayoutParams().height = mBitmap.getHeight();
        fDateInput.getLayoutParams().height = calanderBitmap.getHeight();
        fExchangeRateValue.getLayoutParams().height = mBitmap.getHeight();

    }

    /**
     * Receives the picked date and writes its text to both the field and advance. validateInput
     * checks the date in advance, not the field.
     */
    @Override
    public void onResult(String event,Object data) {

        fDateInput.setText(data.toString());
        advance.setDate(data.toString());
    }

    @Override
    public void onAction(String event,Object data,View view, boolean isEditable) {

    }

    @Override
    public void onAction(String event, Object data, View view, boolean isEditable, boolean isFromMenu1) {

    }

    /**
     * Cancel only closes the dialog. OK ends the activity with code 100 and fromOnclickOf=back,
     * without writing to the cache. Both the back key and the home button use this dialog.
     */
    @Override
    public void showSelectDialog(String message) {
        final com.dialog.alert.widget.ConfirmationDialog dialog = new com.dialog.alert.widget.ConfirmationDialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setDialogType(1).setTitleText(getString(R.string.alert));
        dialog.setMessageText(message).setButtonTexts(getString(R.string.cancel), getString(R.string.ok)).setDismissible(false).show();
        dialog.setCancelClickListener(new com.dialog.alert.listener.CancelClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.setConfirmClickListener(new com.dialog.alert.listener.ConfirmClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
                Intent resultIntent = new Intent();
                resultIntent.putExtra("fromOnclickOf", "back");
                setResult(100, resultIntent);
                finish();


            }
        });
    }

    @Override
    public void onBackPressed() {
        showSelectDialog(getString(R.string.advance_exit_message));
    }


    /**
     * Builds a dialog holding a search view and a list. Typing in the search view filters the list
     * through onQueryTextChange. dialogAdapter is replaced on each call, so filtering always
     * applies to the latest list.
     */
    public void showSearchList(List<NamedPair> itemsList,String Title) {
        View convertView = View.inflate(this, R.layout.listview_search, null);

        SearchView fCustomSearchView = (SearchView) convertView.findViewById(R.id.searchView1);
        fCustomSearchView.setIconified(false);
        fCustomSearchView.setIconifiedByDefault(false);
        fCustomSearchView.setOnQueryTextListener(this);
        helper.styleSearchView(fCustomSearchView, this);

        ListView listView = (ListView) convertView.findViewById(R.id.list_view);
        final Dialog dialog = new Dialog(this);
        dialog.setTitle(Title);

        dialogAdapter = new DialogAdapter(this, itemsList);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View fView, int arg2, long arg3) {
                dialog.dismiss();
                TextView dialogText = (TextView) fView.findViewById(R.id.dialog_text);

                // Keeps the part before the first hyphen, so a row reading USD-US Dollar yields
                // USD.
                selectedValue = dialogText.getText().toString().split("-")[0];

                onCurrencySelected(selectedValue);
            }
        });
        dialog.setContentView(convertView);
        // An empty list shows a toast instead of an empty dialog.
        if (itemsList.size() > 0)
            dialog.show();
        else
            CommonUtils.showToast(AddAdvancesActivity.this,"No Results Found...");

    }

    /**
     * A payload that is an entity set is treated as the currency list. Any other payload is cast
     * to a single entity and read as an exchange rate.
     */
    @Override
    public void onSuccess(Object oData) {
        ODataResponseSingle entitySet = (ODataResponseSingle) oData;
        if (entitySet.getPayload() instanceof ODataEntitySet){

            ODataEntitySet setEntity = (ODataEntitySet) entitySet.getPayload();
            List<ODataEntity> entities = setEntity.getEntities();

            if (entities != null) {

                buildItemList("WAERSKEY", "WAERSDESC", entities, "Currency");
            } else {
               CommonUtils.showToast(AddAdvancesActivity.this,getString(R.string.no_data_found));
            }
        }else {
            applyExchangeRate((ODataEntity)entitySet.getPayload());
        }
    }

    /**
     * For USD only the field is set to 1.00. advance picks up the rate when the user saves.
     */
    private void onCurrencySelected(String value) {
        fCurrencyDropDown.setText(value);

        if (value.trim().equalsIgnoreCase("USD")) {
            fExchangeRateValue.setText("1.00");
        } else {
            // Online, the rate is fetched. Offline, only AUD gets a rate, read from the bundled
            // JSON. Other currencies clear the rate field.
            if (ApplicationEnum.isLoginPressed.isaBoolean())
                fetchData(ApplicationEnum.CURRENT_EXCHANGE_COLLECTION.getCollectionName() + "(FCURR='" + value.trim() + "')",getString(R.string.retrive_exchange_rate));
            else
                if (value.trim().equalsIgnoreCase("AUD"))
                applyExchangeRate(CommonUtils.buildSingleODataEntity(AddAdvancesActivity.this,ApplicationEnum.CURRENT_EXCHANGE_COLLECTION.getCollectionName()+".json"));
                else
                    fExchangeRateValue.setText("");
        }
    }

    /**
     * A pickerMode of 1 shows the exchange-rate-not-available text. A pickerMode of 0 shows the
     * error text from the store.
     */
    @Override
    public void onError(String s) {
        if (pickerMode == 1 ) {
            CommonUtils.showInfoDialog(AddAdvancesActivity.this, getString(R.string.exchange_rate_not_available));
        }else
            CommonUtils.showInfoDialog(AddAdvancesActivity.this, s);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the listeners below are attached to them.
        ButterKnife.bind(this);
        helper = new CommonUtils(this);
        app = (TravelApplication) getApplication();
        enableHomeAsUp();
        setActionBarTitle(getString(R.string.expense_report));
        fSaveBtn.setOnClickListener(this);
        fCurrencyDropDown.setOnClickListener(this);
        fCalenderDropDown.setOnClickListener(this);
        fDateInput.setOnClickListener(this);
        advance = new AdvanceModel();
        advances = new ArrayList<AdvanceModel>();
        advances.clear();
        // advances now refers to the cache's list, so edits made on save go into that same list.
        advances = app.getAdvanceCache();
        // Order matters here. This call decides isEdit and may replace advance. fillFields reads
        // both, so it must run after it.
        readEditMode();
        adjustFieldHeights();
        fillFields();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home opens the exit confirmation, and the item is still passed on to the base class
     * afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

       switch(item.getItemId()){
            case android.R.id.home:
                showSelectDialog(getString(R.string.advance_exit_message));
                break;
            default:
                break;

        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Requires a non-empty amount first, then a date in advance. The first missing value gets a
     * message and the method returns false. Currency and exchange rate are not checked.
     */
    private boolean validateInput() {
        boolean status = false;
        if (fAdvanceAmountText.getText().toString().length()>0){
            if (advance.getDate() == null || advance.getDate().length() == 0){
                CommonUtils.showInfoDialog(AddAdvancesActivity.this,getString(R.string.date_alert));
            }else
                status = true;
        }else {
            CommonUtils.showInfoDialog(AddAdvancesActivity.this,getString(R.string.advance_amount_alert));
        }
        return status;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the search view's default behavior.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Does nothing until the first dialog has created an adapter. An empty query restores the
        // full list; any other text narrows it through the adapter's filter.
        if (dialogAdapter != null) {
            if (TextUtils.isEmpty(s)) {
                dialogAdapter.resetItems();
            } else {
                dialogAdapter.getFilter().filter(s);
            }
        }
        return false;
    }

}
