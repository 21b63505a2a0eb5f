/*
 * Adds an overflow item to this action bar and, when it is touched, lists the entries of a menu
 * resource in a dialog and forwards the chosen one to the hosting Activity. The menu resource id
 * is stored in menuResId by either constructor: the first parses it from an XML attribute, the
 * second takes it directly. addOverFlowMenu appends the item only if that id is positive and the
 * device reports no permanent menu key. Each constructor sets ctx before calling addOverFlowMenu,
 * because the inner item copies ctx when it is built. On each touch, the menu resource is inflated
 * into a fresh MyMenu, which records only items added with a title.
 */
package com.sap.maf.uicontrols.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.sap.maf.uicontrols.adapter.MAFArrayAdapter;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;
import com.sap.maf.utilities.logger.MAFLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Action bar that adds an overflow menu item (id 11111) when a menu resource is set
 * and the device has no permanent menu key. Touching the overflow item shows the
 * titles of the menu in a {@link MAFDialog} with a {@link MAFListView}; selecting
 * one of them is passed on to <code>Activity.onMenuItemSelected(0, item)</code>.
 *
 *@see MAFActionBarItem
 */
@SuppressWarnings("deprecation")
@Deprecated
public class MAFDefaultActionBar extends MAFGenericActionBar {

	private Context ctx = null;
	/**
	 * -1 marks "no menu"; only values greater than 0 lead to an overflow item or an inflation.
	 */
	private int menuResId = -1;
	private static final String TAG = "MAFDefaultActionBar";


	/**
	 * Creates the action bar from XML attributes. If the <code>menu</code> attribute
	 * references a menu resource, the overflow menu is added.
	 * 
	 * @param ctx maf application context
	 * @param attrs attributes holding the optional menu resource reference
	 */
	protected MAFDefaultActionBar(Context ctx, AttributeSet attrs) {
		super(ctx, attrs, true);

		this.ctx = ctx;

		// The attribute is expected in resource form, e.g. "@menu/main": the first "/" is at index
		// 5, so the name passed to the resolver is "main".
		String menuResStr = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "menu");
		if (menuResStr != null && menuResStr.startsWith("@")) {
			int pos = menuResStr.indexOf("/");
			// Requires a non-empty name after the slash: "@menu/" has length 6 and slash position
			// 5, so 6 > 6 fails and menuResId stays -1.
			if (pos > 0 && menuResStr.length() > pos + 1) {
				String menuIdStr = menuResStr.substring(pos + 1);
				this.menuResId = ResourceIdResolver.getResourceId(ctx,
						ResourceIdResolver.ResourceGroupEnum.menu, menuIdStr);
			}
		}

		// The resolved id must be positive. Otherwise the bar is built without an overflow item.
		if (this.menuResId > 0) {
			addOverFlowMenu(ctx);
		}
	}
	
	/**
	 * Creates the action bar with the given values and adds the overflow menu
	 * for the given menu resource.
	 * 
	 * @param ctx current context
	 * @param title Title of this action bar
	 * @param bitmap Icon associated with this action bar
	 * @param subtitle Sub-title of this action bar
	 * @param activityCls Activity class passed on to the super class
	 * @param menuResId the resource id which represents the overflow menu for this ActionBar
	 */
	protected MAFDefaultActionBar(Context ctx, String title, Bitmap bitmap,
			String subtitle, Class<?> activityCls, int menuResId) {
		super(ctx, title, bitmap, subtitle, activityCls, true);

		this.ctx = ctx;

		this.menuResId = menuResId;

		// Unlike the XML constructor, this path does not test the id here; addOverFlowMenu itself
		// skips ids that are not greater than 0.
		addOverFlowMenu(ctx);
	}
	
	/**
	 * Adds an overflow menu icon to the action bar if no permanent menu key
	 * exists and a menu resource is set.
	 * 
	 * @param ctx maf application context
	 */
	private void addOverFlowMenu(Context ctx) {

		// Below Honeycomb, menuKey stays true, so no overflow item is added on those versions.
		// From Honeycomb on, it starts as false and only the reflective call can set it back to
		// true.
		boolean menuKey = true;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			menuKey = false;
			// check if no hardware menu button
			Method methodHasMenuKey = null;
			try {
				// The method is looked up by reflection, so a missing method or a security failure
				// is only logged. menuKey then keeps its false value and the overflow item is
				// still added.
				methodHasMenuKey = ViewConfiguration.class.getMethod(
						"hasPermanentMenuKey", (Class<?>[]) null);
			} catch (SecurityException e1) {
				MAFLogger.d(TAG, "Exception occured in addOverFlowMenu() ", e1);
			} catch (NoSuchMethodException e1) {
				MAFLogger.d(TAG, "Exception occured in addOverFlowMenu() ", e1);
			}
			if (methodHasMenuKey != null) {
				try {
					// Invoked on the ViewConfiguration for this context; the Boolean result is
					// unboxed into menuKey.
					menuKey = (Boolean) methodHasMenuKey.invoke(
							ViewConfiguration.get(ctx), new Object[] {});
				} catch (IllegalArgumentException e) {
					MAFLogger.d(TAG,
							"Exception occured in addOverFlowMenu() ", e);
				} catch (IllegalAccessException e) {
					MAFLogger.d(TAG,
							"Exception occured in addOverFlowMenu() ", e);
				} catch (InvocationTargetException e) {
					MAFLogger.d(TAG,
							"Exception occured in addOverFlowMenu() ", e);
				}
			}
		}

		if (menuKey == false && menuResId > 0) {
			int overflowIconId = ResourceIdResolver.getResourceId(ctx,
					ResourceIdResolver.ResourceGroupEnum.drawable,
					"ic_action_overflow");
			int resourceId = ResourceIdResolver.getResourceId(ctx,
					ResourceIdResolver.ResourceGroupEnum.string,
					"overflow_menu");

			// The item id 11111 is fixed; the icon and label ids come from the resolver lookups
			// just above.
			MenuActionBarItem overflowMenuBar = new MenuActionBarItem(11111,
					overflowIconId, -1, resourceId);
			addAction(overflowMenuBar);
		}
	}
	
	@Override
	public void addNavigationAction(View.OnClickListener view) {

		super.addNavigationAction(view);
	}

	/**
	 * Focusable, focusable-in-touch-mode and clickable are switched together so that the bar's
	 * touch and key behaviour stay consistent before the superclass applies its own handling.
	 */
	@Override
	protected void allowNavigation(boolean navigationAllowed) {
		this.setFocusable(navigationAllowed);
		this.setFocusableInTouchMode(navigationAllowed);
		this.setClickable(navigationAllowed);
		super.allowNavigation(navigationAllowed);
	}

	/**
	 * Non-static so that it can read the outer ctx and menuResId; menuResId is read at touch time,
	 * not at construction.
	 */
	private class MenuActionBarItem extends MAFActionBarItem {

		private Context context;
		private Activity activity = null;

		public MenuActionBarItem(int id, int iconId, int selectedIconId, int textId) {
			super(id, iconId, selectedIconId, textId);

			// Copies the outer ctx field, which is why both constructors assign ctx before
			// addOverFlowMenu creates this item.
			this.context = ctx;
		}

		/**
		 * Builds a new MyMenu on every touch, so entries do not pile up across repeated openings.
		 */
		@Override
		public void performAction() {

			// open a dialog with the menu items
			final MyMenu menu = new MyMenu();

			// Only an Activity can inflate the menu and receive the selection; any other context
			// only logs an error and shows nothing.
			if (context instanceof Activity) {
				activity = (Activity) context;
				activity.getMenuInflater().inflate(menuResId, menu);

				ArrayList<String> itemArray = new ArrayList<String>();
				// Titles are read in item order, so a row position in the list is also the index
				// of its MenuItem in menu.
				for (int i = 0, count = menu.size(); i < count; i++) {
					MenuItem menuItem = menu.getItem(i);
					itemArray.add(menuItem.getTitle().toString());
				}

				final MAFDialog menuDialog = new MAFDialog(context);
				final MAFListView lv1 = new MAFListView(context);

				menuDialog.setContentView(lv1);
				// An empty layout replaces the header, and the separator is hidden, so the dialog
				// shows only the list.
				menuDialog.setTitle(new LinearLayout(ctx));
				menuDialog.setSeparatorVisibility(View.GONE);

				menuDialog.show();

				lv1.setAdapter(new MAFArrayAdapter(context, android.R.layout.simple_list_item_1, itemArray));
				lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Maps the clicked row back to its MenuItem by position. The dialog is
						// dismissed before the Activity handles the item, which is passed with
						// feature id 0.
						MenuItem item = menu.getItem(position);
						menuDialog.dismiss();
						activity.onMenuItemSelected(0, item);
					}
				});
			} else {
				MAFLogger.e(TAG, "Context isn't an Activity!");
			}
		}
	}

	/**
	 * Minimal menu that only collects the items added with a title, used to
	 * inflate the menu resource.
	 */
	private static class MyMenu implements Menu {
		/**
		 * Holds the items in insertion order. getItem and size read only this list.
		 */
		private List<MenuItem> items = new ArrayList<MenuItem>();

		@Override
		public MenuItem add(int arg0) {
			// Only the four-argument add with a CharSequence title records an item; the other add
			// and addSubMenu overloads return null and record nothing.
			return null;
		}

		@Override
		public MenuItem add(int arg0, int arg1, int arg2, int arg3) {
			return null;
		}

		@Override
		public MenuItem add(int groupId, int itemId, int order,
				CharSequence title) {
			MyMenuItem item = new MyMenuItem(groupId, itemId, order, title);
			items.add(item);
			return item;
		}

		@Override
		public MenuItem add(CharSequence arg0) {
			return null;
		}

		@Override
		public int addIntentOptions(int arg0, int arg1, int arg2,
				ComponentName arg3, Intent[] arg4, Intent arg5, int arg6,
				MenuItem[] arg7) {
			return 0;
		}

		@Override
		public SubMenu addSubMenu(int arg0) {
			return null;
		}

		@Override
		public SubMenu addSubMenu(int arg0, int arg1, int arg2, int arg3) {
			return null;
		}

		@Override
		public SubMenu addSubMenu(int arg0, int arg1, int arg2, CharSequence arg3) {
			return null;
		}

		@Override
		public SubMenu addSubMenu(CharSequence arg0) {
			return null;
		}

		@Override
		public void clear() {

		}

		@Override
		public void close() {

		}

		@Override
		public MenuItem findItem(int arg0) {
			return null;
		}

		@Override
		public MenuItem getItem(int position) {
			// An index outside 0 to size()-1 throws IndexOutOfBoundsException from the list.
			return items.get(position);
		}

		@Override
		public boolean hasVisibleItems() {
			// Returns false whatever items have been recorded.
			return false;
		}

		@Override
		public boolean isShortcutKey(int arg0, KeyEvent arg1) {
			return false;
		}

		@Override
		public boolean performIdentifierAction(int arg0, int arg1) {
			return false;
		}

		@Override
		public boolean performShortcut(int arg0, KeyEvent arg1, int arg2) {
			return false;
		}

		@Override
		public void removeGroup(int arg0) {

		}

		@Override
		public void removeItem(int arg0) {

		}

		@Override
		public void setGroupCheckable(int arg0, boolean arg1, boolean arg2) {

		}

		@Override
		public void setGroupEnabled(int arg0, boolean arg1) {

		}

		@Override
		public void setGroupVisible(int arg0, boolean arg1) {

		}

		@Override
		public void setQwertyMode(boolean arg0) {

		}

		@Override
		public int size() {
			return items.size();
		}

	}

	/**
	 * Plain holder for values set on an item. checkable, checked, enabled and visible default to
	 * false until a setter changes them.
	 */
	private static class MyMenuItem implements MenuItem {

		private int groupId;
		private int itemId;
		private int order;
		private CharSequence title;
		
		private Drawable icon;
		private boolean checkable;
		private boolean checked;
		private boolean enabled;
		private boolean visible;

		private OnMenuItemClickListener onClickListener;

		public MyMenuItem(int groupId, int itemId, int order,
				CharSequence title) {
			this.groupId = groupId;
			this.itemId = itemId;
			this.order = order;
			this.title = title;
		}

		@Override
		public boolean collapseActionView() {
			return false;
		}

		@Override
		public boolean expandActionView() {
			return false;
		}

		@Override
		public ActionProvider getActionProvider() {
			return null;
		}

		@Override
		public View getActionView() {
			return null;
		}

		@Override
		public char getAlphabeticShortcut() {
			return 0;
		}

		@Override
		public int getGroupId() {
			return groupId;
		}

		@Override
		public Drawable getIcon() {
			return icon;
		}

		@Override
		public Intent getIntent() {
			return null;
		}

		@Override
		public int getItemId() {
			return itemId;
		}

		@Override
		public ContextMenu.ContextMenuInfo getMenuInfo() {
			return null;
		}

		@Override
		public char getNumericShortcut() {
			return 0;
		}

		@Override
		public int getOrder() {
			return order;
		}

		@Override
		public SubMenu getSubMenu() {
			return null;
		}

		@Override
		public CharSequence getTitle() {
			return title;
		}

		@Override
		public CharSequence getTitleCondensed() {
			// There is no separate condensed title: the full title is returned, and
			// setTitleCondensed leaves it unchanged.
			return title;
		}

		@Override
		public boolean hasSubMenu() {
			return false;
		}

		@Override
		public boolean isActionViewExpanded() {
			return false;
		}

		@Override
		public boolean isCheckable() {
			return checkable;
		}

		@Override
		public boolean isChecked() {
			return checked;
		}

		@Override
		public boolean isEnabled() {
			return enabled;
		}

		@Override
		public boolean isVisible() {
			return visible;
		}

		@Override
		public MenuItem setActionProvider(ActionProvider arg0) {
			return null;
		}

		@Override
		public MenuItem setActionView(int arg0) {
			return null;
		}

		@Override
		public MenuItem setActionView(View arg0) {
			return null;
		}

		@Override
		public MenuItem setAlphabeticShortcut(char arg0) {
			return this;
		}

		@Override
		public MenuItem setCheckable(boolean checkable) {
			this.checkable = checkable;
			return this;
		}

		@Override
		public MenuItem setChecked(boolean checked) {
			this.checked = checked;
			return this;
		}

		@Override
		public MenuItem setEnabled(boolean enabled) {
			this.enabled = enabled;
			return this;
		}

		@Override
		public MenuItem setIcon(int arg0) {
			return this;
		}

		@Override
		public MenuItem setIcon(Drawable icon) {
			this.icon = icon;
			return this;
		}

		@Override
		public MenuItem setIntent(Intent arg0) {
			return this;
		}

		@Override
		public MenuItem setNumericShortcut(char arg0) {
			return this;
		}

		@Override
		public MenuItem setOnActionExpandListener(OnActionExpandListener arg0) {
			return null;
		}

		@Override
		public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
			onClickListener = listener;
			return this;
		}

		@Override
		public MenuItem setShortcut(char arg0, char arg1) {
			return this;
		}

		@Override
		public void setShowAsAction(int arg0) {

		}

		@Override
		public MenuItem setShowAsActionFlags(int arg0) {
			return null;
		}

		@Override
		public MenuItem setTitle(int arg0) {
			return this;
		}

		@Override
		public MenuItem setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		@Override
		public MenuItem setTitleCondensed(CharSequence arg0) {
			return this;
		}

		@Override
		public MenuItem setVisible(boolean visible) {
			// Stored for isVisible; nothing in this file filters the dialog list by this flag.
			this.visible = visible;
			return this;
		}

	}

}
