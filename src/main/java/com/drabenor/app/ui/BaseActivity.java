/*
 * Base for the app's screens. onCreate inflates the subclass layout, caches the RacePreferences
 * singleton, reads the login and tablet flags and tints the status bar. When the layout has a
 * toolbar, onCreate installs it as the action bar with a separate title TextView. Messages
 * arriving through the GetOfflineState callback callToast are shown as a styled toast when the
 * network is up, and four offline sync outcomes also post a system notification. getScreenTitle
 * picks a screen label from a ConfigModel list for showScreenTitle.
 */
package com.drabenor.app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drabenor.app.R;
import com.drabenor.app.listeners.GetOfflineState;
import com.drabenor.app.listeners.Matcher;
import com.drabenor.app.models.ConfigModel;
import com.drabenor.app.preferences.RacePreferences;
import com.drabenor.app.utils.Common;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements GetOfflineState {
	/**
	 * True when a resource path is stored. It is read once in onCreate, so later changes to that
	 * preference are not reflected.
	 */
	public boolean isLogin;
	protected RacePreferences racePreferences;
	public Toolbar toolbar;
	private TextView toolbarTitle;
	protected boolean isTablet = false;
	private NotificationManager mNotificationManager;

	/**
	 * Always posts with notification id 0, so each new offline message replaces the previous
	 * notification instead of adding another.
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(String msgTxt) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

		}
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The launcher's own intent brings the app's task back as it was, not a new copy of this screen.
		Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		PendingIntent intent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(com.drabenor.app.R.drawable.ic_app).setLargeIcon(BitmapFactory
				.decodeResource(getResources(), R.drawable.ic_app))
				.setContentTitle(getString(com.drabenor.app.R.string.app_name))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msgTxt)).setContentText(msgTxt);
		builder.setContentIntent(intent);

		Notification notification = builder.build();
		mNotificationManager.notify(0, notification);

	}

	private void showSnackBar(final String messageStr) {

		// Posting through runOnUiThread lets callToast be called from any thread, since toasts and
		// views must be built on the UI thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// With no network available the message is dropped entirely, notification
				// included.
				if (Common.getInstace().isNetworkAvailable(BaseActivity.this)) {
					Toast toast = Toast.makeText(getApplicationContext(),
							messageStr, Toast.LENGTH_LONG);
					View view = toast.getView();

					view.setBackgroundColor(getResources().getColor(
							R.color.black));

					TextView toastMessage = (TextView) view
							.findViewById(android.R.id.message);
					toastMessage.setPadding(30, 0, 30, 10);
					toastMessage
							.setTextColor(getResources().getColor(R.color.white));
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();

					// Matching ignores case but needs the exact wording, so any other text gets
					// only the toast.
					if (messageStr.equalsIgnoreCase("Offline Sync Finished")
							|| messageStr.equalsIgnoreCase("Offline Sync Failed")
							|| messageStr
									.equalsIgnoreCase("Offline refresh finished")
							|| messageStr
									.equalsIgnoreCase("Offline refresh failed")) {
						showNotification(messageStr);
					}

				}

			}
		});
	}

	@Override
	public void callToast(String message) {
		showSnackBar(message);
	}

	public void displayActionBar(boolean isDisplay) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(isDisplay);

	}

	protected abstract int getLayoutResource();

	/**
	 * Returns the UiLabel of the first config whose ScreenName equals screenName and whose Element
	 * equals LABEL, both ignoring case. For example, "home" with entries (HOME, BUTTON) and (Home,
	 * label, "Dashboard") gives "Dashboard"; with no match it gives an empty string.
	 */
	public String getScreenTitle(final String screenName,
			List<ConfigModel> screenTitle) {

		List<ConfigModel> titleList = Common.searchIn(screenTitle,
				new Matcher<ConfigModel>() {
					@Override
					public boolean matches(ConfigModel config) {
						return config.ScreenName.equalsIgnoreCase(screenName)
								&& config.Element.equalsIgnoreCase("LABEL");
					}
				});

		String screenTitleValue = "";

		if (titleList != null && titleList.size() > 0) {
			ConfigModel configModel = titleList.get(0);
			screenTitleValue = configModel.UiLabel;
		}

		return screenTitleValue;
	}

	public void hideActionBar() {
		getSupportActionBar().hide();
	}

	/**
	 * Pops a single entry, and only when the back stack is non-empty, so calling it with nothing
	 * to pop does nothing.
	 */
	protected void loadPrevFragment(FragmentManager fragmentManager) {
		Log.i("", "count " + fragmentManager.getBackStackEntryCount());
		if (fragmentManager.getBackStackEntryCount() > 0) {
			fragmentManager.popBackStack();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which search the layout set here.
		setContentView(getLayoutResource());

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Needs RacePreferences.initialize to have run, since the next line dereferences
		// getInstance() directly.
		racePreferences = RacePreferences.getInstance();

		isLogin = RacePreferences.getInstance().getPrefResPath().length() > 0;
		isTablet = getResources().getBoolean(R.bool.tablet);
		Common.getInstace().changeStatusbarColor(this);

		// Layouts without a toolbar skip this block and toolbarTitle stays null, so
		// setActionBarTitle and showScreenTitle need a layout with both toolbar and toolbar_title.
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			// The built-in title is hidden because the text is shown in the custom toolbar_title
			// view; setToolbarTitle still writes to the built-in one.
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
		}
	}

	public void setActionBarIcon(int resource) {
		toolbar.setNavigationIcon(resource);
	}

	public void setActionBarTitle(String title) {
		toolbarTitle.setText(title);
	}

	public void setToolbarTitle(String title) {
		if (toolbar != null) {
			toolbar.setTitle(title);
		}
	}

	public void showActionBar() {
		getSupportActionBar().show();
	}

	public void showScreenTitle(String screenName, List<ConfigModel> list) {
		String title = getScreenTitle(screenName, list);
		setActionBarTitle(title);
	}

}
