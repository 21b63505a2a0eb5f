/*
 * Builds a horizontal bar as a RelativeLayout in one of two modes. In shell mode (isDefault true)
 * the header holds an optional back arrow, the app icon and a title on the left, and action item
 * views are stacked from the right edge toward the title. In content mode there is no header and
 * the item views run left to right. Every constructor calls init, which sizes the bar and builds
 * the header while tracking used header width and remaining screen width. addAction and
 * removeAction change the item model and rebuild all item views, and draw paints a shadow line and
 * separators over the children; the scaled dimension fields are static and shared by all
 * instances.
 */
package com.sap.maf.uicontrols.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;
import com.sap.maf.utilities.logger.MAFLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic basis of the action bar. For internal use only!!
 */
@Deprecated
public class MAFGenericActionBar extends RelativeLayout {
	private static final String LOG_TAG = "MAFGenericActionBar";
	/**
	 * View ids for the header children; RelativeLayout rules and focus links refer to them by
	 * these values.
	 */
	private static final int BACK_ICON_ID = 1;
	private static final int APP_ICON_ID = 2;
	private static final int APP_IBAR_ID = 3;
	private static final int APP_NAME_ID = 4;
	/**
	 * Sizes in density-independent units; init multiplies each by the display density into the
	 * matching static field below.
	 */
	private static final int PADDING = 4;
	private static final int SHADOW_WIDTH = 3;
	private static final int SEP_WIDTH = 2;
	private static final int SEP_PADDING = 10;
	private static final int FRONT_PADDING = 16;
	private static final int IMAGE_SIZE = 32;
	private static final int BAR_SIZE = 48;
	/**
	 * Application icon for the left corner
	 */
	private ImageView appIcon;
	/**
	 * The name of the app
	 */
	private TextView actName;
	/**
	 * If the back button is shown this is the arrow image
	 */
	private ImageView backArrow;
	/**
	 * Width of the header - back button + icon + actName
	 */
	private int aHeaderWidth;
	/**
	 * Available space for the icons
	 */
	private int avalWidth;
	/**
	 * Custom bitmap image set by the application
	 */
	private Bitmap aBMP = null;
	/**
	 * The application title
	 */
	private String aLabel = null;
	/**
	 * The parent activity. If set the Back button is lead to that activity.
	 */
	private Class<?> pActivity = null;
	/**
	 * The last inserted in the action bar item offset. Otherwise the text title
	 * offset.
	 */
	private int last_item_id = -1;
	/**
	 * What it is - Shell or content action bar
	 */
	private boolean isDefault = true;
	/**
	 * If the icons have titles
	 */
	private boolean isLong = true;
	/**
	 * If the content action bar icons divide the space proportionally
	 */
	private boolean isProportional = false;
	/**
	 * The hosting context
	 */
	private final Context context;
	// Current flavor
	private String currentFlavor;
	/**
	 * The bitmap actually shown in the app icon after init, either the custom one or a scaled
	 * resource; returned by getBMP.
	 */
	Bitmap bmp = null;
	/**
	 * Static and shared by every instance, so each init overwrites the values for all bars; they
	 * are always recomputed from the constants, so repeated scaling does not compound.
	 */
	private static int padding = PADDING;
	private static int shadow_width = SHADOW_WIDTH;
	private static int sep_width = SEP_WIDTH;
	private static int sep_padding = SEP_PADDING;
	private static int front_padding = FRONT_PADDING;
	private static int image_size = IMAGE_SIZE;
	private static int bar_size = BAR_SIZE;
	/**
	 * Read once from the first context that reaches init; zero means not yet read.
	 */
	private static float pix_density;
	/**
	 * mItems is the model of requested actions, while mItemViews holds only the views currently
	 * added, which can be fewer when they do not fit.
	 */
	private List<MAFActionBarItem> mItems = new ArrayList<MAFActionBarItem>();
	private List<MAFActionBarItemView> mItemViews = new ArrayList<MAFActionBarItemView>();
	// Application icon's layout
	RelativeLayout appIconBar;

	/**
	 * Constructor used from the XML definition of the control
	 */
	protected MAFGenericActionBar(Context context, AttributeSet attrs,
			boolean isDefault) {
		super(context, attrs);
		this.context = context;
		this.isDefault = isDefault;
		// attrs must not be null here; a missing flavor attribute falls back to "Default".
		String flavor_value = attrs.getAttributeValue(
				"http://schemas.sap.com/maf/2011/ux", "flavor");
		if (flavor_value == null) {
			flavor_value = "Default";
		}
		// aBMP, aLabel and pActivity are still null at this point, so init uses the resource icon,
		// the activity title and the launch intent.
		init(flavor_value);
	}

	/**
	 * Builds the action bar with a custom icon, label and parent activity
	 */
	protected MAFGenericActionBar(Context context, String flavor,
			Bitmap app_bmp, String app_label, Class<?> parent_act,
			boolean isShell) {
		super(context);
		// These fields must be set before init, because init reads aBMP, aLabel and pActivity
		// while building the header.
		this.currentFlavor = flavor;
		this.aBMP = app_bmp;
		this.aLabel = app_label;
		this.pActivity = parent_act;
		this.context = context;
		this.isDefault = isShell;
		init(flavor);
	}

	/**
	 * Builds the action bar with the given flavor
	 */
	protected MAFGenericActionBar(Context context, String flavor, boolean isShell) {
		super(context);
		this.context = context;
		this.isDefault = isShell;
		init(flavor);
	}

	/**
	 * Gets the StateListDrawable for the background color
	 * 
	 * @param flavor
	 *            the flavor whose pressed color is used
	 */
	private Drawable getBackgroundDrawableStates(String flavor) {
		StateListDrawable sld = new StateListDrawable();
		MAFColorPalette cp = MAFColorPalette.getInstance();
		// The pressed state is added first because StateListDrawable uses the first matching entry
		// and the empty state set below matches every state.
		sld.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(cp.getActionBar_BackgroundColor_Pressed(flavor)));
		sld.addState(new int[] {}, new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		return sld;
	}

	/**
	 * Common init method called from all constructors
	 * 
	 * @param flavor
	 *            the flavor to use, "Default" if empty
	 */
	private void init(String flavor) {
		// The bar itself is not focusable; focus moves right to the title
		setFocusable(false);
		setNextFocusRightId(APP_NAME_ID);
		setNextFocusLeftId(View.NO_ID);
		// Clears any children from an earlier build so the header is never added twice.
		removeAllViews();
		if (pix_density == 0f) {
			pix_density = this.context.getResources().getDisplayMetrics().density;
		}
		// At density 1 the fields keep the constant values; at density 2, for example, bar_size
		// becomes 96, padding 8 and shadow_width 6.
		if (pix_density != 1f) {
			padding = (int) (PADDING * pix_density);
			shadow_width = (int) (SHADOW_WIDTH * pix_density);
			sep_padding = (int) (SEP_PADDING * pix_density);
			front_padding = (int) (FRONT_PADDING * pix_density);
			sep_width = (int) (SEP_WIDTH * pix_density);
			image_size = (int) (IMAGE_SIZE * pix_density);
			bar_size = (int) (BAR_SIZE * pix_density);
		}
		// aHeaderWidth sums the widths taken by the header, and avalWidth starts at the screen
		// width in pixels and shrinks by the same amounts.
		aHeaderWidth = 0;
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		avalWidth = displaymetrics.widthPixels;
		if (flavor == null || flavor.length() <= 0) {
			currentFlavor = "Default";
		} else {
			currentFlavor = flavor;
		}
		// Height is bar_size + padding + 2 * shadow_width, for example 48 + 4 + 6 = 58 px at
		// density 1.
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, bar_size + padding + shadow_width
						* 2));
		MAFColorPalette cp = MAFColorPalette.getInstance();
		this.setBackgroundColor(cp.getActionBar_BackgroundColor(currentFlavor));
		if (isDefault) {
			// Lay out the non-proportional elements of the action bar
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rp.addRule(RelativeLayout.CENTER_VERTICAL);
			appIconBar = new RelativeLayout(context);
			appIconBar.setId(APP_IBAR_ID);
			appIconBar.setLayoutParams(rp);
			appIconBar.setBackgroundDrawable(getBackgroundDrawableStates(currentFlavor));
			appIconBar.setFocusable(true);
			RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(
					image_size, image_size);
			rp1.addRule(RelativeLayout.CENTER_VERTICAL);
			// The back arrow is built only for an Activity that is not the task root or that has a
			// parent activity; otherwise the icon sits at the left edge with front_padding as its
			// margin.
			if (context instanceof Activity) {
				if (((Activity) context).isTaskRoot()
						&& pActivity == null) {
					rp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					appIconBar.setClickable(false);
					rp1.setMargins(front_padding, 0, 0, 0);
					aHeaderWidth += front_padding;
					avalWidth -= front_padding;
				} else {
					RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					blp.addRule(RelativeLayout.CENTER_VERTICAL);
					blp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					backArrow = new ImageView(context);
					backArrow.setBackgroundColor(android.graphics.Color.TRANSPARENT);
					backArrow.setImageResource(ResourceIdResolver.getResourceId(
							context, ResourceIdResolver.ResourceGroupEnum.drawable,
							"back"));
					backArrow.setLayoutParams(blp);
					backArrow.setId(BACK_ICON_ID);
					// the parent action bar layout will take care of it
					backArrow.setClickable(false);
					backArrow.setPadding(0, 0, 0, 0);
					appIconBar.addView(backArrow);
					appIconBar.setContentDescription(context.getString(ResourceIdResolver.getResourceId(context,
							ResourceIdResolver.ResourceGroupEnum.string, "back_button")));

					rp1.addRule(RelativeLayout.RIGHT_OF, backArrow.getId());
					// The arrow's width is the drawable's intrinsic width, so it depends on the
					// resource and the density.
					int menuWidth = backArrow.getDrawable()
							.getIntrinsicWidth();
					aHeaderWidth += menuWidth;
					avalWidth -= menuWidth;
					appIconBar.setClickable(true);
					appIconBar.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent;
							// A set parent activity is the target; otherwise the app's launch
							// intent is used, and setPackage keeps it resolving inside this
							// package.
							if (pActivity != null) {
								intent = new Intent(context, pActivity);
							} else {
								intent = context
										.getPackageManager()
										.getLaunchIntentForPackage(
												context.getPackageName());
								intent.setPackage(context.getPackageName());
							}
							// CLEAR_TOP with SINGLE_TOP returns to an existing instance of the
							// target and finishes the activities above it.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_SINGLE_TOP);
							context.startActivity(intent);
						}
					});
					rp1.setMargins(0, 0, 0, 0);
				}
			} else {
				rp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				appIconBar.setClickable(false);
				rp1.setMargins(front_padding, 0, 0, 0);
				aHeaderWidth += front_padding;
				avalWidth -= front_padding;
			}
			appIcon = new ImageView(context);
			appIcon.setLayoutParams(rp1);
			appIcon.setScaleType(ImageView.ScaleType.CENTER);
			// A custom bitmap from the constructor is used as given, without scaling; only
			// resource icons are scaled to image_size.
			if (aBMP != null) {
				// If the application uses its own icon
				bmp = aBMP;
			} else {
				// The drawable named "icon" is tried first, then "ic_launcher"; a resource id
				// above zero counts as found.
				int ID = ResourceIdResolver.getResourceId(context,
						ResourceIdResolver.ResourceGroupEnum.drawable, "icon");
				if (ID > 0) {
					bmp = BitmapFactory.decodeResource(getResources(), ID);
				} else {
					ID = ResourceIdResolver.getResourceId(context,
							ResourceIdResolver.ResourceGroupEnum.drawable,
							"ic_launcher");
					bmp = BitmapFactory.decodeResource(getResources(), ID);
				}
				if (bmp != null) {
					bmp = Bitmap.createScaledBitmap(bmp, image_size,
							image_size, false);
				}
			}
			appIcon.setImageBitmap(bmp);
			appIcon.setId(APP_ICON_ID);
			appIcon.setClickable(false);
			// The icon's intrinsic width is added to the header width and taken from the space
			// left for items.
			int menuWidth = appIcon.getDrawable().getIntrinsicWidth();
			aHeaderWidth += menuWidth;
			avalWidth -= menuWidth;
			appIconBar.addView(appIcon);
			this.addView(appIconBar);
			actName = new TextView(context);
			actName.setBackgroundColor(android.graphics.Color.TRANSPARENT);
			actName.setClickable(false);
			actName.setTypeface(cp.getActionBar_FontType(currentFlavor));
			actName.setTextSize(cp.getActionBar_FontSize(currentFlavor));
			actName.setTextColor(cp.getActionBar_TextColor(currentFlavor));
			actName.setFocusable(true);
			// Process the title
			if (aLabel != null) {
				actName.setText(aLabel);
				if (appIconBar.getContentDescription() == null) {
					appIconBar.setContentDescription(aLabel + " icon");
				}
			} else {
				actName.setText(((Activity) context).getTitle());
				if (appIconBar.getContentDescription() == null) {
					appIconBar.setContentDescription(((Activity) context).getTitle() + " icon");
				}
			}
			// The title width is the measured text plus paddings, limited by
			// the remaining space
			int textWidth = (int) actName.getPaint().measureText(
					actName.getText().toString())
					+ front_padding + padding;
			// Example at density 2 on a 720 px screen with a task-root activity and an icon of 64
			// px: avalWidth is 720 - 32 - 64 = 624, the cap is 624 - (32 + 64 + 20) = 508, and a
			// 150 px text gives 150 + 32 + 8 = 190, which is kept.
			int txtWidth = avalWidth - (front_padding + menuWidth + 20);
			textWidth = Math.min(txtWidth, textWidth);
			rp = new RelativeLayout.LayoutParams(textWidth,
					LayoutParams.WRAP_CONTENT);
			rp.addRule(RelativeLayout.CENTER_VERTICAL);
			rp.setMargins(front_padding, 0, padding, 0);
			rp.addRule(RelativeLayout.RIGHT_OF, APP_IBAR_ID);
			actName.setLayoutParams(rp);
			actName.setId(APP_NAME_ID);

			aHeaderWidth += textWidth;
			avalWidth -= textWidth;
			this.addView(actName);
		}

	}

	/**
	 * Lays out the menu action items
	 * 
	 * @param isLong
	 *            whether the items are shown with their titles
	 * @return true if all items fit into the action bar
	 */
	private boolean layoutActionViews(boolean isLong) {
		// Clean the view, but not the model
		boolean isFit = true;
		// Detaches every current item view, while mItems stays untouched, so the whole row is
		// rebuilt from the model on each call.
		for (MAFActionBarItemView mmiv : mItemViews) {
			ViewGroup abi = (ViewGroup) mmiv.getParent();
			if (abi != null) {
				abi.removeView(mmiv);
			}
		}
		mItemViews.clear();
		last_item_id = -1;
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		// Space for items is the screen width minus the header; in content mode aHeaderWidth stays
		// 0, so the full width is available.
		avalWidth = displaymetrics.widthPixels - aHeaderWidth;
		for (MAFActionBarItem mmi : mItems) {
			MAFActionBarItemView mmiv = new MAFActionBarItemView(context, mmi,
					currentFlavor, isLong);
			mmiv.setFocusable(true);
			if (mmi.hasText()) {
				mmiv.setContentDescription(mmi.getText(context));
			}
			RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams( 
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			rp.addRule(RelativeLayout.CENTER_VERTICAL);
			// In shell mode the first item is pinned to the right edge and each later one is
			// placed left of the previous, so the list order runs right to left, with right focus
			// pointing back to the previous item.
			if (isDefault) {
				if (last_item_id < 0) {
					rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				} else {
					rp.addRule(RelativeLayout.LEFT_OF, last_item_id);
					mmiv.setNextFocusRightId(last_item_id);
				}
			} else {
				if (last_item_id < 0) {
					rp.addRule(RelativeLayout.ALIGN_LEFT);
				} else {
					// In content mode each later item is placed right of the previous one, and
					// left focus points back to it.
					rp.addRule(RelativeLayout.RIGHT_OF, last_item_id);
					mmiv.setNextFocusLeftId(last_item_id);
				}
			}
			mmiv.setLayoutParams(rp);
			last_item_id = mmiv.getId();
			// When an item's expected width makes the remaining space negative, that item and all
			// later ones are not added and false is returned; the items already added stay in the
			// bar.
			avalWidth -= mmiv.getExpWidth();
			if (avalWidth < 0) {
				isFit = false;
				break;
			}
			mItemViews.add(mmiv);
			this.addView(mmiv);
		}
		int imsize = mItemViews.size();
		if (imsize > 0) {
			// The last item added, which in shell mode is the one next to the title, passes left
			// focus to the title.
			mItemViews.get(imsize - 1).setNextFocusLeftId(APP_NAME_ID);
		}
		// Extra padding is spread only when every item fit and proportional mode is on.
		if (isFit && isProportional) {
			distributeActionsProportionally();
		}
		return isFit;
	}

	/**
	 * Add this menu action item to the action bar
	 * 
	 * @param actionItem
	 *            the item to add
	 */
	protected void addAction(MAFActionBarItem actionItem) {
		mItems.add(actionItem);
		// The row is first built with titles; if it overflows it is rebuilt without titles, and if
		// it still overflows only the items that fit are shown.
		if (!layoutActionViews(true)) {
			MAFLogger.w(LOG_TAG, "Too many icons for the action bar, short"
					+ " format is used!");
			if (!layoutActionViews(false)) {
				MAFLogger.e(LOG_TAG, "Too many icons for the action bar!");
			}
		}
	}

	/**
	 * App icon and back navigation
	 * 
	 * @param oocl
	 *            Custom on click action
	 */
	protected void addNavigationAction(OnClickListener oocl) {
		// Replaces the listener set in init, including the parent-activity navigation; appIconBar
		// exists only in shell mode.
		appIconBar.setOnClickListener(oocl);
	}

	/**
	 * Enables/disables back navigation in the action bar
	 * 
	 * @param enable
	 *            whether the back arrow is shown
	 */
	protected void allowNavigation(boolean enable) {
		// Has no effect unless init built a back arrow.
		if (backArrow != null) {
			if (enable) {
				// The header width moves by front_padding, the icon's left margin when the arrow
				// is hidden; the visibility checks stop repeated calls from counting it twice.
				if (backArrow.getVisibility() != View.VISIBLE) {
					aHeaderWidth -= front_padding;
					avalWidth += front_padding;
				}
				backArrow.setVisibility(View.VISIBLE);
				appIconBar.setClickable(true);
				LayoutParams lp1 = new LayoutParams(image_size, image_size);
				lp1.addRule(CENTER_VERTICAL);
				lp1.addRule(RIGHT_OF, backArrow.getId());
				lp1.setMargins(0, 0, 0, 0);
				appIcon.setLayoutParams(lp1);
				appIconBar.setContentDescription(context.getString(ResourceIdResolver.getResourceId(context,
						ResourceIdResolver.ResourceGroupEnum.string, "back_button")));
			} else {
				// Hiding the arrow gives the icon a front_padding left margin and drops its anchor
				// to the arrow.
				if (backArrow.getVisibility() != View.GONE) {
					aHeaderWidth += front_padding;
					avalWidth -= front_padding;
				}
				backArrow.setVisibility(View.GONE);
				appIconBar.setClickable(false);
				LayoutParams lp1 = new LayoutParams(image_size, image_size);
				lp1.addRule(CENTER_VERTICAL);
				lp1.setMargins(front_padding, 0, 0, 0);
				appIcon.setLayoutParams(lp1);
				if(aLabel != null){
					appIconBar.setContentDescription(aLabel + " icon");
				} else {
					appIconBar.setContentDescription(((Activity)context).getTitle() + " icon");
				}
			}
		}
	}

	/**
	 * Clears the icons but not the header
	 */
	protected void cleanActionBar() {
		for (MAFActionBarItemView mmiv : mItemViews) {
			ViewGroup abi = (ViewGroup) mmiv.getParent();
			if (abi != null) {
				abi.removeView(mmiv);
			}
		}
		mItems.clear();
		mItemViews.clear();
		if (isDefault) {
			// In shell mode the next item's anchor becomes the title; in content mode there is no
			// anchor.
			last_item_id = APP_NAME_ID;
		} else {
			last_item_id = -1;
		}
		DisplayMetrics displaymetrics = this.getResources().getDisplayMetrics();
		// avalWidth is reset to the full screen width here, and layoutActionViews subtracts the
		// header again on its next run.
		avalWidth = displaymetrics.widthPixels;
		setLong(true);
	}

	/**
	 * Dynamically stretches the menu items to fill the whole container
	 */
	protected void distributeActionsProportionally() {
		int size = mItemViews.size();
		if (avalWidth > 0 && size > 0) {
			// Half of the leftover width per item goes on each side; for example 300 px left over
			// with 3 items gives 50 px per side, and integer division drops any remainder.
			int exPadding = (avalWidth / (size * 2));
			for (MAFActionBarItemView mmiv : mItemViews) {
				mmiv.setPadding(exPadding, 0, exPadding, 0);
			}
		}
	}

	/**
	 * Draws the border line and the separators
	 * 
	 * @see android.view.View#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		MAFColorPalette cp = MAFColorPalette.getInstance();
		int height = getHeight();
		int width = getWidth();
		Paint paint = new Paint();
		if (isDefault) { // Shell border line
			paint.setColor(cp.getActionBar_BackgroundShadowColor_Def(currentFlavor));
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(shadow_width);
			// The shell line is drawn shadow_width / 2 above the bottom so its whole stroke stays
			// inside the bar.
			canvas.drawLine(0, height - shadow_width / 2, width, height
					- shadow_width / 2, paint);
		} else {
			paint.setColor(cp.getActionBar_BackgroundShadowColor_Ctx(currentFlavor));
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(shadow_width * 2);
			// The content line has a stroke of 2 * shadow_width centred at y = shadow_width, so it
			// covers the top 2 * shadow_width pixels.
			canvas.drawLine(0, shadow_width, width, shadow_width, paint);
		}
		// Next - the separators
		paint.setColor(cp.getActionBar_SeparatorColor(currentFlavor));
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(sep_width);
		int icon_count = getChildCount();
		if (isDefault) {
			// Children 0 and 1 are the icon bar and the title, so this marks the left edge of each
			// item view except the last child added, the one next to the title.
			for (int iv = 2; iv < icon_count - 1; ++iv) {
				View child = getChildAt(iv);
				int location[] = new int[2];
				child.getLocationOnScreen(location);
				canvas.drawLine(location[0], sep_padding, location[0], height
						- sep_padding, paint);
			}
		} else {
			MAFActionBarItemView mmiv;
			for (int iv = 0; iv < icon_count; ++iv) {
				// Every child is cast to an item view, which holds because init adds no header
				// views in content mode.
				mmiv = (MAFActionBarItemView) getChildAt(iv);
				int location[] = new int[2];
				mmiv.getLocationOnScreen(location);
				if (isProportional) {
					if (iv != 0) {
						canvas.drawLine(location[0], sep_padding,
								location[0], height - sep_padding, paint);
					}
				} else {
					// Without proportional mode the separator is drawn at each item's expected
					// right edge rather than at its measured width.
					int exWidth = mmiv.getExpWidth();
					canvas.drawLine(location[0] + exWidth, sep_padding,
							location[0] + exWidth, height - sep_padding, paint);
				}
			}
		}

	}

	protected TextView getActName() {
		return actName;
	}

	protected Bitmap getBMP() {
		return bmp;
	}

	protected Class<?> getParentActivity() {
		return pActivity;
	}

	protected String getaLabel() {
		return aLabel;
	}

	/**
	 * Whether the action bar has a back arrow
	 */
	boolean hasBackArrow() {
		return backArrow != null;
	}

	protected boolean isDefault() {
		return isDefault;
	}

	protected boolean isLong() {
		return isLong;
	}

	protected boolean isProportional() {
		return isProportional;
	}

	protected void removeAction(MAFActionBarItem actionItem) {
		// Removes only the first equal entry, then rebuilds the row the same way addAction does.
		mItems.remove(actionItem);
		if (!layoutActionViews(true)) {
			MAFLogger.e(LOG_TAG, "Too many icons for the action bar, short"
					+ " format is used!");
			if (!layoutActionViews(false)) {
				MAFLogger.e(LOG_TAG, "Too many icons for the action bar!");
			}
		}
	}

	protected void setActName(TextView actName) {
		this.actName = actName;
	}

	protected void setCustomBMP(Bitmap app_bmp) {
		// Custom icons are scaled to a square of 32 units times the density, for example 64 px at
		// density 2; only the height is compared, and the bmp field returned by getBMP keeps the
		// bitmap chosen in init.
		int bmpSize = (int) (pix_density * 32.0F);
		if (app_bmp.getHeight() != bmpSize) {
			aBMP = Bitmap.createScaledBitmap(app_bmp, bmpSize, bmpSize, false);
		} else {
			aBMP = app_bmp;
		}
		appIcon.setImageBitmap(aBMP);
	}

	protected void setDefault(boolean isDefault) {
		// Only the flag changes; a header built by init is not rebuilt or removed.
		this.isDefault = isDefault;
	}

	void setLabelContentDescription(CharSequence description){
		actName.setContentDescription(description);
	}

	protected void setLong(boolean isLong) {
		// Only the flag is stored; layoutActionViews uses its own argument to choose titles.
		this.isLong = isLong;
	}

	protected void setParentActivity(Class<?> parentActivity) {
		this.pActivity = parentActivity;
	}

	protected void setProportional(boolean isProportional) {
		this.isProportional = isProportional;
	}

	protected void setaLabel(String aLabel) {
		this.aLabel = aLabel;
		// Only the text changes; the title width and the icon description computed in init stay as
		// they were.
		actName.setText(aLabel);
	}
}
