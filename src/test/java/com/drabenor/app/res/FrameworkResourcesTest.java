/*
 * Checks the app's Android resources against the shapes its code expects, under Robolectric with a
 * plain Application. Each test reads resources through the shared `context` field, which wraps the
 * application in an AppCompat theme. The layout test turns each `LAYOUTS` string into checks.
 * `field` turns resource names into ids through the generated `R` classes, `child` walks index
 * paths into the inflated tree, and `viewClass` resolves short class names against a fixed list of
 * packages. The other tests check that menu action views, filter string arrays, font assets,
 * bitmaps, the progress animation and the tablet flag fit what the code reads.
 */
package com.drabenor.app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabenor.app.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The framework's resources: each layout inflates under an AppCompat theme and holds the views
 * that com.drabenor.app looks up, with the types it casts them to; the values that its filter
 * rules and font loading read fit those rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkResourcesTest {

    /**
     * "layout id=Type ... path=Type": an id the code finds in the layout, or a child path
     * (indexes joined by '/', "." for the root) the code walks with getChildAt.
     */
    private static final String[] LAYOUTS = {
        "splash_screen_layout splash_image=ImageView",
        "mpl_scan_layout toolbar=Toolbar toolbar_title=TextView cameraPreview=FrameLayout",
        "mpl_activity_home header_recycler_view=RecyclerView dashboard_layout=LinearLayout",
        "home_list_item parent_layout=RelativeLayout home_title=TextView home_list_icon=TextView",
        "sort_list recyclerview=RecyclerView btn_search=Button searchView1=SearchView sort_layout=RelativeLayout"
            + " item_sort_type=TextView item_name=TextView custom_toolbar=Toolbar toolbar_title=TextView"
            + " toolbar_arrow=TextView inner_button_layout=RelativeLayout btn_cancel=Button btn_confirm=Button",
        "sort_list_item btn_radio=RadioButton item_name=TextView",
        "filter_screen_layout btn_confirm=Button btn_cancel=Button inner_button_layout=RelativeLayout"
            + " toolbar_title=TextView toolbar_arrow=TextView custom_toolbar=Toolbar btn_search=Button"
            + " searchView1=SearchView right_recyclerview=RecyclerView left_recyclerview=RecyclerView"
            + " right_layout=RelativeLayout",
        "filter_list_item filter_icon=TextView filter_name=TextView filter_value=TextView"
            + " filter_item_layout=RelativeLayout .=RelativeLayout",
        "dynamic_filter_item item_selection=TextView item_name=TextView",
        "mpl_list_screen searchView1=SearchView toolbar_multiselect=TextView toolbar_filter=TextView"
            + " toolbar_title=TextView toolbar_arrow=TextView empty_view=TextView custom_toolbar=Toolbar"
            + " tabs=TabLayout graph_layout=RelativeLayout button_layout=RelativeLayout recyclerview=RecyclerView"
            + " btn_confirm=Button btn_search=Button btn_cancel=Button inner_button_layout=RelativeLayout",
        "mpl_list_screen_header section_header_count=TextView section_header=TextView",
        "mpl_list_screen_item extension_layout=LinearLayout parent_layout=RelativeLayout header_image=TextView"
            + " header_check=CheckBox",
        "list_details_screen_item tabs=TabLayout extended_layout=TableLayout btn_search=Button"
            + " inner_button_layout=RelativeLayout button_layout=RelativeLayout btn_cancel=Button"
            + " btn_confirm=Button toolbar=Toolbar toolbar_title=TextView items_count_layout=RelativeLayout"
            + " items_count=TextView icon=TextView frame_container=FrameLayout",
        "mpl_item_tabs_view tab_view_icon=TextView",
        "tabs_custom_view tab_view_icon=TextView",
        "mpl_form btn_confirm=Button btn_search=Button btn_cancel=Button inner_button_layout=RelativeLayout"
            + " extended_layout=LinearLayout extension_layout=TableLayout button_layout=RelativeLayout",
        "mpl_form_header_layout .=LinearLayout 0=TextView 1=LinearLayout 1/0=TableLayout 1/1=TableLayout",
        "search_screen_layout btn_confirm=Button btn_search=Button btn_cancel=Button screen_icon=TextView"
            + " ic_done=TextView ic_close=TextView inner_button_layout=RelativeLayout icons_layout=LinearLayout"
            + " extended_layout=TableLayout screen_title=TextView button_layout=RelativeLayout",
        "items_details_layout extended_layout=TableLayout button_layout=RelativeLayout toolbar_title=TextView"
            + " toolbar_arrow=TextView",
        "mpl_search_recycler_layout recyclerview=RecyclerView notes=EditText empty_view=TextView",
        "mpl_approver_item user_name=TextView user_status=TextView status_msg=TextView status_color=ImageView",
        "mpl_line_items_screen extension_layout=LinearLayout",
        "mpl_scan_dialog dialog_list=ListView dialog_close=ImageView",
        "mpl_scan_list_item scan_item_image=ImageView scan_item_name=TextView",
        "mpl_custom_progress_dialog progress_dialog_image=ImageView progress_dialog_message=TextView",
        "mpl_dialog_datavault fDialogPasscodeNew=LinearLayout fDialogPasscodeUnlock=LinearLayout"
            + " fDialogPasscodeUpdate=LinearLayout fETNewPasscode=EditText fETReenterPasscode=EditText"
            + " fETUnlockPasscode=EditText fETUpdateOldPasscode=EditText fETUpdateNewPasscode=EditText"
            + " fBTNPasscodeNewCreate=TextView fBTNPasscodeNewCancel=TextView fBTNPasscodeUnlockUnlock=TextView"
            + " fBTNPasscodeUnlockCancel=TextView fBTNPasscodeUpdateChange=TextView"
            + " fBTNPasscodeUpdateCancel=TextView textView_dialog=TextView",
        "mpl_datepicker_dialog date_picker=DatePicker date_ok=Button date_reset=Button date_cancel=Button",
        "mpl_info_dialog dialog_content=TextView cancel=ImageView",
        "mpl_listview_search .=LinearLayout searchView1=SearchView recyclerview=RecyclerView",
        "mpl_settings_dialog .=LinearLayout close_label=TextView settings_label=TextView"
            + " dialog_settings_layout=TableLayout",
        "dialog_item dialog_text=TextView",
        "checkbox_field_layout .=TableRow 0=TextView 1=CheckBox",
        "mpl_label_field_layout .=TableRow 0=TextView 1=TextView",
        "mpl_drop_down_layout .=TableRow 0=TextView 1=TextView 2=LinearLayout 2/0=EditText 2/1=RelativeLayout"
            + " 2/1/0=TextView",
        "mpl_layout_range .=TableRow 0=TextView 1=LinearLayout 1/0=LinearLayout 1/0/0=EditText"
            + " 1/0/1=RelativeLayout 1/0/1/0=TextView 1/1=LinearLayout 1/1/0=EditText 1/1/1=RelativeLayout"
            + " 1/1/1/0=TextView 1/1/1/1=TextView",
        "mpl_gr_range_layout .=LinearLayout 0=TextView 1=LinearLayout 1/0=LinearLayout 1/0/0=EditText"
            + " 1/0/1=RelativeLayout 1/0/1/0=TextView 1/1=LinearLayout 1/1/0=EditText 1/1/1=RelativeLayout"
            + " 1/1/1/0=TextView",
        "mpl_gr_dropdown_layout .=LinearLayout 0=TextView 1=LinearLayout 1/0=EditText 1/1=RelativeLayout"
            + " 1/1/0=TextView",
        "mpl_gr_label_layout .=LinearLayout 0=TextView 1=TextView",
        "main_frgament_activity_layout toolbar=Toolbar toolbar_title=TextView app_layout=RelativeLayout"
            + " frag_series=FrameLayout split_layout_data=SplitPaneLayout frag_search=FrameLayout",
        "split_pane_layout split_layout=SplitPaneLayout split_layout_data=SplitPaneLayout span_1=FrameLayout"
            + " span_2=FrameLayout span_1_data=FrameLayout",
        "mpl_activity_login login_layout=LinearLayout user_name_layout=LinearLayout user_pwd_layout=LinearLayout"
            + " lang_layout=RelativeLayout login_btn=Button sample_btn=Button unregister_btn=Button"
            + " login_logo=ImageView image_brivatec=ImageView image_info=TextView ic_pwd_refresh=ImageView"
            + " login_label=TextView tb_login_passcode=SmoothSwitch pwd_layout=RelativeLayout",
        "mpl_activity_settings tb_https=SmoothSwitch settings_layout=LinearLayout host_address=EditText"
            + " mbs_port=EditText app_id=EditText image_info=TextView login_logo=ImageView"
            + " save_settings_btn=Button sample_btn=Button",
        "mpl_settings_view .=TableRow 0=TextView 1=TextView 2=SmoothSwitch",
        "graph_layout chart1=PieChart",
        "mpl_linear_listview linear_list=LinearListView",
    };

    /**
     * AppCompat widgets such as Toolbar read attributes that only an AppCompat theme supplies, so
     * the bare application context would not inflate these layouts. JUnit builds a new test
     * instance per method, so each test gets its own wrapper over the application as configured
     * for that method.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            R.style.Theme_AppCompat_Light_NoActionBar);

    /**
     * Each spec is split on single spaces: the first token names the layout, and every later token
     * is a key=Type pair. A key starting with a digit, or the lone ".", is a child path; any other
     * key is an id name.
     */
    @Test
    public void eachLayoutInflatesWithTheViewsTheCodeCasts() throws Exception {
        for (String spec : LAYOUTS) {
            String[] parts = spec.split(" ");
            // A layout or id name missing from `R` makes `field` throw `NoSuchFieldException`, so
            // the test errors out instead of failing an assertion. With a null parent the root is
            // inflated without parent layout params.
            View root = LayoutInflater.from(context).inflate(field(R.layout.class, parts[0]), null);
            for (int i = 1; i < parts.length; i++) {
                String[] kv = parts[i].split("=");
                // Only the first character picks the lookup, so "1/0" in mpl_form_header_layout
                // goes to `child`, which takes the root's child 1 and then that view's child 0.
                // `findViewById` also matches the root itself when the root carries that id.
                View view = Character.isDigit(kv[0].charAt(0)) || kv[0].equals(".")
                        ? child(root, kv[0]) : root.findViewById(field(R.id.class, kv[0]));
                // The layout name and key go into every message, so a failure points at the exact
                // spec entry.
                String where = parts[0] + " " + kv[0];
                assertNotNull(where, view);
                // `isInstance` accepts subclasses, so a custom subclass of RecyclerView still
                // satisfies "RecyclerView". On a mismatch the message shows the class that was
                // actually inflated.
                assertTrue(where + " is " + view.getClass().getName(), viewClass(kv[1]).isInstance(view));
            }
        }
    }

    @Test
    public void menusGiveTheActionViewsTheCodeReads() {
        // All three menus are inflated into one builder, and `findItem` returns the first item
        // with a given id. An id repeated across these menus is therefore checked only in its
        // first menu.
        MenuBuilder menu = new MenuBuilder(context);
        SupportMenuInflater inflater = new SupportMenuInflater(context);
        inflater.inflate(R.menu.home_settings, menu);
        inflater.inflate(R.menu.menu_filter_settings, menu);
        inflater.inflate(R.menu.list_details_menu, menu);
        // Each of these items must have an action view that is a LinearLayout whose first child is
        // a TextView. A missing action view throws a NullPointerException and a different root
        // throws a ClassCastException, and either one errors the test.
        for (int id : new int[] {R.id.action_refresh, R.id.action_logout, R.id.action_check,
                R.id.action_filter, R.id.action_forward}) {
            assertTrue(((LinearLayout) menu.findItem(id).getActionView()).getChildAt(0) instanceof TextView);
        }
        // This action view is searched by id rather than by position, so the two arrows may sit at
        // any depth inside it.
        View arrows = menu.findItem(R.id.action_back_right).getActionView();
        assertNotNull(arrows.findViewById(R.id.back_down));
        assertNotNull(arrows.findViewById(R.id.back_up));
    }

    @Test
    public void filterArraysFitTheFilterRules() {
        Resources res = context.getResources();
        List<String> steps = Arrays.asList(res.getStringArray(R.array.filter_array));
        String[] icons = res.getStringArray(R.array.filter_icon_array);
        // The steps' names are the keys the filter code reads back as relation, min and max value.
        assertEquals(5, steps.size());
        assertEquals(5, icons.length);
        assertEquals(res.getString(R.string.relation), steps.get(1));
        assertEquals(res.getString(R.string.min_value), steps.get(2));
        assertEquals(res.getString(R.string.max_value), steps.get(3));
        assertEquals(res.getString(R.string.font_filter), icons[4]);
        // A relation's operator is read at its index; "between" relations need a second value.
        String[] relations = res.getStringArray(R.array.relation_array);
        List<String> ops = Arrays.asList(res.getStringArray(R.array.relation_op_array));
        // The two arrays are parallel, so a relation label and its operator must share an index.
        assertEquals(relations.length, ops.size());
        for (int i = 0; i < relations.length; i++) {
            // For example, "NBT" ends with "BT", so its label must contain both the rel_bt string
            // and the literal "between". "GE" does not, so its label must contain neither.
            boolean range = ops.get(i).endsWith("BT");
            assertEquals(relations[i], range, relations[i].contains(res.getString(R.string.rel_bt)));
            assertEquals(relations[i], range, relations[i].contains("between"));
        }
        // Only presence is checked. Order, duplicates and extra operators are not checked here;
        // the pairing is covered by the loop above.
        assertTrue(ops.containsAll(Arrays.asList("LT", "LE", "EQ", "NE", "GE", "GT", "BT", "NBT")));
    }

    @Test
    public void fontsAndBitmapsTheCodeLoadsExist() {
        // These string resources hold asset paths, and each must load as a typeface from the app's
        // assets.
        for (int font : new int[] {R.string.font_bold, R.string.font_regular, R.string.font_semi_bold,
                R.string.font_inno_race}) {
            assertNotNull(Typeface.createFromAsset(context.getAssets(), context.getString(font)));
        }
        // `decodeResource` returns null when a resource can't be decoded as a bitmap, so each of
        // these must be a raster image.
        for (int bitmap : new int[] {R.drawable.ic_app, R.drawable.ic_input_right, R.drawable.ic_input_right_small,
                R.drawable.ic_left_scan, R.drawable.ic_calender_right, R.drawable.ic_scan}) {
            assertNotNull(BitmapFactory.decodeResource(context.getResources(), bitmap));
        }
        // The progress dialog's drawable must be a frame animation and not a single image.
        assertTrue(context.getResources().getDrawable(R.drawable.rounded_progress_dialog_animation)
                instanceof AnimationDrawable);
        // Under the default configuration the tablet flag must read false; the next test checks
        // the opposite case.
        assertEquals(false, context.getResources().getBoolean(R.bool.tablet));
    }

    /**
     * The qualifier sets a 600dp smallest width, so the flag must be overridden to true in a
     * values folder whose qualifiers match that width.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletsAreToldApart() {
        assertEquals(true, context.getResources().getBoolean(R.bool.tablet));
    }

    /**
     * Reads a public static int constant from a generated `R` inner class; the null receiver works
     * because the field is static.
     */
    private static int field(Class<?> type, String name) throws Exception {
        return type.getField(name).getInt(null);
    }

    /**
     * "." returns the root unchanged. Otherwise each '/'-separated index picks a child of the
     * current view. If an intermediate view is not a ViewGroup the cast throws. An out-of-range
     * index makes `getChildAt` return null, which fails the caller's `assertNotNull` or the next
     * step.
     */
    private static View child(View root, String path) {
        View view = root;
        if (!path.equals(".")) {
            for (String index : path.split("/")) {
                view = ((ViewGroup) view).getChildAt(Integer.parseInt(index));
            }
        }
        return view;
    }

    /**
     * Packages are tried in order and the first match wins. Toolbar and SearchView therefore
     * resolve to the support v7 classes even on platforms where android.widget also has a class
     * with that name.
     */
    private static Class<?> viewClass(String simpleName) throws ClassNotFoundException {
        for (String pkg : new String[] {"android.support.v7.widget.",
                "android.support.design.widget.", "android.widget.", "android.view.",
                "com.drabenor.app.commonviews.", "com.github.mikephil.charting.charts."}) {
            try {
                return Class.forName(pkg + simpleName);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        // A type name found in none of the packages errors the test instead of failing an
        // assertion.
        throw new ClassNotFoundException(simpleName);
    }
}
