/*
 * Runs under a plain android.app.Application rather than the app's own, with a context wrapped in
 * AppTheme and rebuilt before each test. The layout test walks LAYOUTS, a table of space-separated
 * entries: it resolves each layout by name and inflates it, then locates each token's view with
 * find and resolves its expected class with viewClass. The other tests each pin one resource fact
 * the code relies on. These are the content descriptions on the attachment row, art that decodes
 * as a bitmap or loads as an animation, and the JSON shape of the sample data files, checked
 * against R.array.entity.
 */
package com.brivatec.mtravel.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivatec.mtravel.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * The app's resources as its code uses them: each layout inflates under the app theme and holds
 * the views the code binds or looks up (id and type, or child index and type where the code
 * walks the children), the art the code decodes or casts is of that kind, and the demo data
 * files are in the form the sample reader takes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppResourcesTest {

    /** "layout token...": a token is id:Type, /:Type for the root, or 1.0:Type for a child path. */
    private static final String[] LAYOUTS = {
            "activity_add_advances toolbar:Toolbar add_advance_data_Layout:TableLayout "
                    + "advance_amount_text:TextView button:Button exchange_rate_value:EditText "
                    + "date_input:EditText calender_drop_down:ImageView advance_amount_drop_down:EditText",
            "activity_add_mileages toolbar:Toolbar button:Button date_input:EditText "
                    + "calender_drop_down:ImageView vehicle_drop_down_left:EditText vehicle_drop_down:ImageView "
                    + "amount_value:TextView total_miles_kms_value:TextView dynamic_views_root:LinearLayout "
                    + "txt_cost_assignment:TextView scrollViewLayout:ScrollView fragment:FrameLayout",
            "activity_create_report toolbar:Toolbar button:Button radio_group_tabs:RadioGroup "
                    + "general_data_button:RadioButton advances_button:RadioButton mileage_button:RadioButton "
                    + "attachment:RadioButton receipts:RadioButton total_amount_value:TextView "
                    + "payment_amount_value:TextView frag_series:FrameLayout",
            "activity_dashboard toolbar:Toolbar dashboard_view:GridView",
            "activity_display_advances_mileages toolbar:Toolbar text1:TextView text1_value:TextView "
                    + "text2:TextView text2_value:TextView txt_cost_assignment:TextView text3:TextView "
                    + "text3_value:TextView text4:TextView text4_value:TextView table_row4:TableRow "
                    + "table_row5:TableRow view_4:View dynamic_views_root:LinearLayout "
                    + "scrollViewLayout:ScrollView fragment:FrameLayout",
            "activity_display_receipts toolbar:Toolbar text1_value:TextView text2_value:TextView "
                    + "text3_value:TextView text4_value:TextView text5_value:TextView text6_value:TextView "
                    + "text7_value:TextView text8_value:TextView text9_value:TextView text10_value:TextView "
                    + "text11:TextView text11_value:TextView text12:TextView text12_value:TextView "
                    + "reason_tablerow:TableRow attachment_tablerow:TableRow fragment:FrameLayout "
                    + "scrollViewLayout:ScrollView add_advance_data_Layout:TableLayout",
            "activity_other_modules toolbar:Toolbar fragment:FrameLayout",
            "activity_posting_result toolbar:Toolbar success_title:TextView",
            "activity_settings toolbar:Toolbar host_address:EditText mbs_port:EditText app_id:EditText "
                    + "domain:EditText save_settings_btn:Button unregister_btn:Button tb_https:SwitchCompat",
            "activity_webview_loader toolbar:Toolbar webview_type:WebView image_link:TouchImageView",
            "advance_item_details text:TextView final_amount:TextView arrow:TextView",
            "advances title_text:TextView add_button:ImageView amount_value:TextView "
                    + "advances_recycler_view:RecyclerView",
            "attachment_item_details attachment_text:TextView arrow:TextView",
            "attachment_item_view /:TableRow fileNameTV:TextView attachment_image:ImageView",
            "attachments title_text:TextView add_button:ImageView amount_value:TextView "
                    + "attachments_recycler_view:RecyclerView",
            "checkbox_field_layout /:TableRow 0:TextView 1:CheckBox",
            "custom_alert_dialog cancel_button:Button ok_button:Button tvCustomDialogTitle:TextView "
                    + "tvCustomDialogDesc:TextView view_id:View",
            "custom_card_charges card_expensetype_txtvalue:TextView card_amount_txtvalue:TextView "
                    + "card_date_txtvalue:TextView card_destination_txtvalue:TextView "
                    + "card_description_txtvalue:TextView add_button:ImageView ext1:TextView ext1_val:TextView "
                    + "ext2:TextView ext2_val:TextView ext3:TextView ext3_val:TextView ext4:TextView "
                    + "ext4_val:TextView",
            "custom_cost_assignment /:RelativeLayout txt_company_count:TextView "
                    + "txt_cost_inpercent:EditText cost_center:EditText wbs_account:EditText "
                    + "cost_center_dropdown_select:ImageView wbs_account_dropdown_select:ImageView "
                    + "myinfo_dynamic_views_root:LinearLayout",
            "custom_cost_assignment_display /:RelativeLayout tv_inflating:TextViewPlus",
            "custom_cost_display_assignment txt_percent:TextView company_code:TextView "
                    + "cost_center:TextView business_area:TextView dynamic_views_root:LinearLayout",
            "custom_expense_reports expense_report_txtvalue:TextView expense_amount_txtvalue:TextView "
                    + "expense_reason_txtvalue:TextView expense_destination_txtvalue:TextView "
                    + "expense_status_txtvalue:TextView schema_status_txtvalue:TextView "
                    + "period_status_txtvalue:TextView ext1:TextView ext1_val:TextView ext2:TextView "
                    + "ext2_val:TextView ext3:TextView ext3_val:TextView ext4:TextView ext4_val:TextView "
                    + "arrow:TextView",
            "custom_progress_dialog progress_dialog_message:TextView tv_cancel:TextView "
                    + "tv_hide:TextView progress_dialog_image:ImageView cancel_hide_layout:LinearLayout",
            "dashboard_item_layout grid_text:TextView grid_image:ImageView button_count:TextView",
            "datepicker_dialog date_picker:DatePicker date_ok:Button date_reset:Button "
                    + "date_cancel:Button",
            "dialog_attachment_name btnCancle:TextViewPlus btnOk:TextViewPlus fileNameET:EditText",
            "dialog_datavault textView_dialog:TextView fBTNPasscodeUnlockUnlock:TextView "
                    + "fETNewPasscode:EditText fETReenterPasscode:EditText fETUnlockPasscode:EditText "
                    + "fETUpdateOldPasscode:EditText fETUpdateNewPasscode:EditText "
                    + "fDialogPasscodeNew:LinearLayout fDialogPasscodeUnlock:LinearLayout "
                    + "fDialogPasscodeUpdate:LinearLayout fBTNPasscodeNewCreate:TextView "
                    + "fBTNPasscodeNewCancel:TextView fBTNPasscodeUnlockCancel:TextView "
                    + "fBTNPasscodeUpdateChange:TextView fBTNPasscodeUpdateCancel:TextView",
            "dialog_item dialog_text:TextView",
            "dialog_notification_camera opencamera_tv:TextView opengallery_tv:TextView "
                    + "cancel_tv:TextView",
            "dialog_receipts close:ImageView card_charges:TextView cash_expense:TextView",
            "drop_down_layout /:TableRow 0:TextView 1:LinearLayout 1.0:EditText 1.1:ImageView",
            "expense_list_child txt_list_item:TextView",
            "expense_list_header list_header_item:TextView",
            "fragment_account_number button:Button txt_account_number:EditText",
            "fragment_card_charge_details button:Button expense_item_value:TextView "
                    + "expense_value_left:TextView expense_value_drop_down:ImageView "
                    + "expense_amount_value:TextView amount_local_currency_value:TextView "
                    + "destination_value:TextView date_value:TextView payment_value:TextView info_value:EditText "
                    + "cost_center_wbs_text:TextView camera_image:ImageView toggle_btn:SwitchCompat "
                    + "reason:TextView card_charge_details_table_Layout:TableLayout reason_value:EditText "
                    + "reason_tablerow:TableRow main_scrollview:ScrollView "
                    + "create_report_dynamic_views_root:LinearLayout",
            "fragment_card_charges my_recycler_view:RecyclerView contentView:SwipeRefreshLayout",
            "fragment_cash_expense searchView1:SearchView listView:ListView "
                    + "contentView:SwipeRefreshLayout",
            "fragment_cash_expense_details button:Button expense_item_value:TextView "
                    + "expense_type_value:TextView expense_amount_text:EditText "
                    + "expense_amount_drop_down:EditText exchange_rate:EditText "
                    + "amount_local_currency_value:TextView destination_value:EditText date_value:EditText "
                    + "date_drop_down:ImageView payment_value:TextView info_value:EditText "
                    + "cost_center_wbs_text:TextView camera_image:ImageView toggle_btn:SwitchCompat "
                    + "reason:TextView cash_expense_data_Layout:TableLayout reason_value:EditText "
                    + "main_scrollview:ScrollView reason_tablerow:TableRow dynamic_views_root:LinearLayout",
            "fragment_cost_assignment button:Button listView:ListView mainInflater:LinearLayout",
            "fragment_cost_assignment_display listView:ListView",
            "fragment_expense_list searchView1:EditText listView:ListView sideIndex:LinearLayout "
                    + "txt_close:TextView",
            "fragment_extended_search add_search_expense_layout:TableLayout button:Button",
            "general_data scrollView:ScrollView expense_for_row:TableRow trip_schema_layout:TableRow "
                    + "expense_for_right_layout:LinearLayout expense_for_et:EditText expense_for_arrow:ImageView "
                    + "start_date_right_layout:LinearLayout start_date_et:EditText start_date_arrow:ImageView "
                    + "period_select:ImageView end_date_right_layout:LinearLayout end_date_et:EditText "
                    + "end_date_arrow:ImageView country_right_layout:LinearLayout country_et:EditText "
                    + "country_arrow:ImageView general_dynamic_views_root:LinearLayout trip_schema:LinearLayout "
                    + "trip_schema_tv:TextView period_date_duration:TextView",
            "gr_dropdown_layout /:LinearLayout 0:TextView 1:LinearLayout 1.0:EditText 1.1:ImageView",
            "gr_label_layout /:LinearLayout 0:TextView 1:TextView",
            "gr_range_layout /:LinearLayout 0:TextView 1:LinearLayout 1.0:LinearLayout 1.0.0:EditText "
                    + "1.0.1:ImageView 1.1:LinearLayout 1.1.0:EditText 1.1.1:ImageView",
            "history_list_item tv_user:TextView tv_date:TextView tv_status:TextView",
            "label_field_layout /:TableRow 0:TextView 1:TextView",
            "last_update_layout toolbar:Toolbar my_recycler_view:RecyclerView",
            "last_update_report collectionname:TextView posting_date:TextView status:TextView",
            "layout_range /:TableRow 0:LinearLayout 0.0:TextView 0.1:LinearLayout start_range:EditText "
                    + "end_range:EditText start_arrow:ImageView end_arrow:ImageView",
            "listview_search searchView1:SearchView list_view:ListView",
            "mileage title_text:TextView add_button:ImageView amount_value:TextView "
                    + "mileage_recycler_view:RecyclerView",
            "mileage_item_details total_miles:TextView vehicle_type:TextView date:TextView "
                    + "final_amount:TextView arrow:TextView",
            "receipts title_text:TextView add_button:ImageView amount_value:TextView "
                    + "receipts_recycler_view:RecyclerView",
            "receipts_item_details text:TextView warning_image:ImageView amount:TextView "
                    + "arrow:TextView",
    };

    /**
     * The AppTheme context used for all lookups and inflation, so themed widgets such as the
     * support Toolbar and SwitchCompat can be built.
     */
    private Context context;

    @Before
    public void setUp() {
        // Rebuilt before each test, so no test sees another's inflated views or resource state.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    }

    @Test
    public void layoutsInflateWithTheViewsTheCodeBinds() throws Exception {
        // Each entry is split on single spaces: token 0 names the layout and the rest are
        // where:Type pairs. For example, "checkbox_field_layout /:TableRow 0:TextView 1:CheckBox"
        // checks that the root is a TableRow, child 0 a TextView and child 1 a CheckBox.
        for (String entry : LAYOUTS) {
            String[] tokens = entry.split(" ");
            // getIdentifier returns 0 for a layout name that does not exist, which the next
            // assertion reports under that name.
            int layout = context.getResources().getIdentifier(tokens[0], "layout", context.getPackageName());
            assertTrue(tokens[0], layout != 0);
            // Inflated with no parent and attachToRoot false, so the layout's own root view is
            // returned and its children are indexed from it.
            View root = LayoutInflater.from(context).inflate(layout, null, false);
            for (int i = 1; i < tokens.length; i++) {
                // The part before ':' is the location and the part after is the simple class name,
                // so a token must hold exactly one colon.
                String where = tokens[i].split(":")[0];
                // Resolved before the view is found, so an unknown class name fails the test with
                // ClassNotFoundException even if the view exists.
                Class<?> type = viewClass(tokens[i].split(":")[1]);
                View view = find(root, where);
                // A null here means the id is not in the layout or the child path ended past the
                // last child; the message names both layout and location.
                assertNotNull(tokens[0] + " lacks " + where, view);
                // isInstance also accepts subclasses of the named type, and on failure the message
                // gives the class that was actually inflated.
                assertTrue(tokens[0] + ": " + where + " is " + view.getClass().getName(), type.isInstance(view));
            }
        }
    }

    @Test
    public void attachmentRowStartsInAttachmentMode() {
        // The row click and the image click read these descriptions with toString().
        ViewGroup row = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.attachment_item_view, null, false);
        // The row and its image must both carry the description "attachment", since the clicks
        // compare its toString().
        assertEquals("attachment", row.getContentDescription().toString());
        assertEquals("attachment", row.findViewById(R.id.attachment_image).getContentDescription().toString());
    }

    @Test
    public void artTheCodeDecodesOrCastsIsOfThatKind() {
        // BitmapFactory.decodeResource gives null for XML art, and the code reads the height.
        for (int id : new int[] {R.drawable.ic_input_right, R.drawable.ic_input_right_small, R.drawable.ic_calender_right,
                R.drawable.ic_scan, R.drawable.left_scan, R.drawable.dropdown_small}) {
            // The resource's entry name is the message, so a failure names the drawable that
            // decoded to null.
            assertNotNull(context.getResources().getResourceEntryName(id),
                    BitmapFactory.decodeResource(context.getResources(), id));
        }
        // The progress animation is cast by the code, so it must load as an AnimationDrawable.
        assertTrue(context.getResources().getDrawable(R.drawable.rounded_progress_dialog_animation)
                instanceof AnimationDrawable);
    }

    @Test
    public void sampleDataHasTheFormTheReaderTakes() throws Exception {
        // A name in R.array.entity is read as one entity {"d":{...}}; the others as {"d":{"results":[...]}}.
        List<String> entities = Arrays.asList(context.getResources().getStringArray(R.array.entity));
        // These two names must be in the entity list, so each is read as a single object in the
        // loop below.
        assertTrue(entities.contains("CurrExchangeCollection") && entities.contains("TEAttachCollection"));
        // Every listed name must exist as an asset file, or open throws and fails the test.
        String[] read = {"ScopingCollection", "CountCollection", "ExtendedSearchCollection", "ExtensionFieldsCollection",
                "BankDetailsCollection", "TripsCreatedCollection", "WAERSCollection", "CurrExchangeCollection",
                "MileageRateCollection", "KZPMFCollection", "DDCustomCollection", "SCHEMCollection", "KOSTLCollection",
                "WBSElementCollection", "ExpMaxAmountCollection", "SPKZLCollection", "CCTransactionCollection",
                "TravelExpenseCollection"};
        for (String name : read) {
            // Reads sampledata/<name>.json from the assets. The "\\A" delimiter makes Scanner
            // return the whole stream as one token, so an empty file makes next() throw.
            InputStream in = context.getAssets().open("sampledata/" + name + ".json");
            // Each file's top level must hold a "d" object, or getJSONObject throws.
            JSONObject d = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONObject("d");
            in.close();
            // An entity name needs a non-empty "d" without "results". Any other name needs a
            // non-empty "results" array whose first object has at least one key.
            if (entities.contains(name)) {
                assertTrue(name, d.length() > 0 && !d.has("results"));
            } else {
                assertTrue(name, d.getJSONArray("results").length() > 0);
                assertTrue(name, d.getJSONArray("results").getJSONObject(0).length() > 0);
            }
        }
    }

    /**
     * Resolves a location token. "/" returns the root, a token starting with a non-digit is looked
     * up as an id name in the app package, and a dotted digit path walks children by index. For
     * example, "1.0.1" takes child 1 of the root, then its child 0, then that view's child 1.
     */
    private View find(View root, String where) {
        if (where.equals("/")) {
            return root;
        }
        // Only the first character decides, so a token starting with a digit is always treated as
        // a child path.
        if (!Character.isDigit(where.charAt(0))) {
            return root.findViewById(context.getResources().getIdentifier(where, "id", context.getPackageName()));
        }
        View view = root;
        for (String index : where.split("\\.")) {
            // Every view before the last step must be a ViewGroup for this cast, and an index past
            // the last child yields null.
            view = ((ViewGroup) view).getChildAt(Integer.parseInt(index));
        }
        return view;
    }

    /**
     * Tries the simple name under each package in this order and returns the first class that
     * loads. A name found in two packages therefore takes the earlier one: Toolbar resolves to
     * android.support.v7.widget.Toolbar before android.widget.Toolbar, and SwipeRefreshLayout is
     * found under android.support.v4.widget.
     */
    private static Class<?> viewClass(String name) throws ClassNotFoundException {
        for (String pkg : new String[] {"android.support.v7.widget.", "android.support.v4.widget.",
                "com.brivatec.mtravel.customviews.", "android.widget.", "android.view.", "android.webkit."}) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException e) {
                // next package
            }
        }
        // Reached only when no package holds the name, and it reports the bare simple name.
        throw new ClassNotFoundException(name);
    }
}
