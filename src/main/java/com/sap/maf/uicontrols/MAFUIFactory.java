package com.sap.maf.uicontrols;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TabWidget;
import android.widget.TextView;

import com.sap.maf.uicontrols.adapter.MAFArrayAdapter;
import com.sap.maf.uicontrols.adapter.MAFSpinnerArrayAdapter;
import com.sap.maf.uicontrols.view.MAFButton;
import com.sap.maf.uicontrols.view.MAFCheckBox;
import com.sap.maf.uicontrols.view.MAFDialog;
import com.sap.maf.uicontrols.view.MAFDialogBuilder;
import com.sap.maf.uicontrols.view.MAFDialogWithProgressBar;
import com.sap.maf.uicontrols.view.MAFEditText;
import com.sap.maf.uicontrols.view.MAFGroupButton;
import com.sap.maf.uicontrols.view.MAFImageView;
import com.sap.maf.uicontrols.view.MAFListBackgroundDrawable;
import com.sap.maf.uicontrols.view.MAFMandatoryEditText;
import com.sap.maf.uicontrols.view.MAFOptionMenu;
import com.sap.maf.uicontrols.view.MAFProgressBar;
import com.sap.maf.uicontrols.view.MAFProgressDialog;
import com.sap.maf.uicontrols.view.MAFRadioButton;
import com.sap.maf.uicontrols.view.MAFSearchBox;
import com.sap.maf.uicontrols.view.MAFSpinner;
import com.sap.maf.uicontrols.view.MAFTabWidget;
import com.sap.maf.uicontrols.view.MAFTextView;
import com.sap.maf.uicontrols.view.MAFToggleButton;
import com.sap.maf.utilities.logger.MAFLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A singleton that restyles existing views, or creates MAF views, from the skin palette. customize
 * methods change and return the view passed in.
 */
@Deprecated
public class MAFUIFactory {

	public static final String TAG = "MAFUIFactory";

	static {
		// Runs once when the class is loaded, before any factory method is called.
		BuildInfoLogger.logBuildInfoOnce();
	}

	private static MAFUIFactory _instance = null;
	private String _flavor = "Default";

	private MAFUIFactory() {

	}

	/**
	 * Returns the single entry in DirToSave whose name equals Filename exactly. It returns null
	 * when DirToSave is not a directory or nothing matches.
	 */
	private File checkFile(File DirToSave, final String Filename) {
		File fileReturn = null;
		if (DirToSave.isDirectory()) {

			File[] files = DirToSave.listFiles(new FilenameFilter() {

				@Override
				public boolean accept(File dir, String filename) {
					if (filename.equals(Filename))
						return true;
					return false;
				}

			});

			// An exact name match gives at most one entry, so any other count means the file is
			// absent.
			if (files.length == 1)
				fileReturn = files[0];

		}

		return fileReturn;
	}

	/**
	 * Returns the MAFUIFactory singleton object.
	 * 
	 * @return the MAFUIFactory instance
	 */
	public static MAFUIFactory getInstance() {
		// The instance is created on the first call. reset() replaces it, so callers holding an
		// older instance keep using that one.
		if (_instance == null) {
			_instance = new MAFUIFactory();
		}
		return _instance;
	}

	/**
	 * StateListDrawable uses the first state set that matches. Pressed therefore wins over
	 * selected, and selected over focused.
	 */
	private StateListDrawable getListBackgroundDrawables(String flavor) {

		MAFColorPalette cp = MAFColorPalette.getInstance();
		StateListDrawable states = new StateListDrawable();

		states.addState(new int[] { android.R.attr.state_pressed },
				new ColorDrawable(cp.getListView_Color_Pressed(flavor)));
		states.addState(new int[] { android.R.attr.state_selected },
				new ColorDrawable(cp.getListView_Color_Selected(flavor)));
		states.addState(new int[] { android.R.attr.state_focused },
				new ColorDrawable(cp.getListView_Color_Focused(flavor)));
		// The empty state set matches any state, so it must stay last. Moved earlier, it would
		// hide the pressed, selected and focused colors.
		states.addState(new int[] {}, new ColorDrawable(
				cp.getListView_Color_Default(flavor)));

		return states;

	}

	/**
	 * Creates the view for name through a LayoutInflater.inflate call and writes it into view[0].
	 * The caller uses this only after a direct createView has thrown InflateException. view must
	 * have at least one slot. view[0] keeps whatever it held if creation fails, and the failure is
	 * only logged.
	 */
	private void hackAndroid23(final String name, final AttributeSet attrs,
			final LayoutInflater inflater, final View[] view) {
		// A stub parser that feeds no XML. It exists so that createView runs from inside
		// inflate(). next() ends the parse on its first call, so every other method just returns
		// an empty value.
		XmlPullParser parser = new XmlPullParser() {

			@Override
			public void defineEntityReplacementText(String arg0, String arg1) {

			}

			@Override
			public int getAttributeCount() {

				return 0;
			}

			@Override
			public String getAttributeName(int arg0) {

				return null;
			}

			@Override
			public String getAttributeNamespace(int arg0) {

				return null;
			}

			@Override
			public String getAttributePrefix(int arg0) {

				return null;
			}

			@Override
			public String getAttributeType(int arg0) {

				return null;
			}

			@Override
			public String getAttributeValue(int arg0) {

				return null;
			}

			@Override
			public String getAttributeValue(String arg0, String arg1) {

				return null;
			}

			@Override
			public int getColumnNumber() {

				return 0;
			}

			@Override
			public int getDepth() {

				return 0;
			}

			@Override
			public int getEventType() {

				return 0;
			}

			@Override
			public boolean getFeature(String arg0) {

				return false;
			}

			@Override
			public String getInputEncoding() {

				return null;
			}

			@Override
			public int getLineNumber() {

				return 0;
			}

			@Override
			public String getName() {

				return null;
			}

			@Override
			public String getNamespace() {

				return null;
			}

			@Override
			public String getNamespace(String arg0) {

				return null;
			}

			@Override
			public int getNamespaceCount(int arg0) {

				return 0;
			}

			@Override
			public String getNamespacePrefix(int arg0) {

				return null;
			}

			@Override
			public String getNamespaceUri(int arg0) {

				return null;
			}

			@Override
			public String getPositionDescription() {

				return null;
			}

			@Override
			public String getPrefix() {

				return null;
			}

			@Override
			public Object getProperty(String arg0) {

				return null;
			}

			@Override
			public String getText() {

				return null;
			}

			@Override
			public char[] getTextCharacters(int[] arg0) {

				return null;
			}

			@Override
			public boolean isAttributeDefault(int arg0) {

				return false;
			}

			@Override
			public boolean isEmptyElementTag() {

				return false;
			}

			@Override
			public boolean isWhitespace() {

				return false;
			}

			// Runs inside inflate(). It creates the view with the caller's attrs, stores it, then
			// throws. The view is cast to TextView, so the created class must be a TextView.
			@Override
			public int next() throws XmlPullParserException {
				try {
					view[0] = (TextView) inflater.createView(name, null, attrs);

				} catch (InflateException e1) {
					MAFLogger.e(TAG, e1.getMessage(), e1);
				} catch (ClassNotFoundException e1) {
					MAFLogger.e(TAG, e1.getMessage(), e1);
				}
				// Always thrown, even when creation worked, so inflate() never reads further
				// events from this stub.
				throw new XmlPullParserException("exit");
			}

			@Override
			public int nextTag() {

				return 0;
			}

			@Override
			public String nextText() {

				return null;
			}

			@Override
			public int nextToken() {

				return 0;
			}

			@Override
			public void require(int arg0, String arg1, String arg2) {

			}

			@Override
			public void setFeature(String arg0, boolean arg1) {


			}

			@Override
			public void setInput(InputStream arg0, String arg1) {


			}

			@Override
			public void setInput(Reader arg0) {


			}

			@Override
			public void setProperty(String arg0, Object arg1) {


			}

		};
		try {
			// The result of inflate() is ignored. The only output is the view stored in view[0] by
			// next().
			inflater.inflate(parser, null, false);
		} catch (InflateException e) {

			// LayoutInflater wraps the XmlPullParserException from next() in an InflateException,
			// so landing here is the normal outcome. It is logged at debug level only.
			MAFLogger
					.d(TAG,
							"Ignoring this exception due to this is the desired behavior.",
							e);
		}

	}

	/**
	 * Resets the singleton object and its variables.
	 */
	public static void reset() {
		// The new instance restores the "Default" flavor. The color palette is also reset, so the
		// next palette access starts fresh.
		_instance = new MAFUIFactory();
		MAFColorPalette.reset();
	}

	/**
	 * Sets window background color from skin file
	 * 
	 * @param window
	 *            The window instance where the background color will be
	 *            changed. Can not be null
	 */
	public void customizeBackgroundColor(Window window) {
		customizeBackgroundColor(window, null);
	}

	/**
	 * Sets window background color from skin file
	 * 
	 * @param window
	 *            The window instance where the background color will be
	 *            changed. Can not be null
	 * 
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 */
	public void customizeBackgroundColor(Window window, String flavor) {
		// A required argument that is null is logged at error level before the
		// IllegalArgumentException is thrown. The failure is recorded even if the caller catches
		// it.
		if (window == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Window parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}
		// A null flavor is passed to the palette as given, without mapping it to "Default".
		window.setBackgroundDrawable(new ColorDrawable(MAFColorPalette
				.getInstance().getBackground_Color(flavor)));

	}

	/**
	 * Sets Button look and feel from skin file. Note: Only Button class can be
	 * passed. Button descendants are not supported.
	 * 
	 * @param button
	 *            The Button instance where the look and feel will be changed.
	 *            Can not be null
	 * @return button Button instance with predefined look and feel
	 */
	public Button customizeButton(Button button) {
		return customizeButton(button, null);
	}

	/**
	 * Sets Button look and feel from skin file. Note: Only Button class can be
	 * passed. Button descendants are not supported.
	 * 
	 * @param button
	 *            The Button instance where the look and feel will be changed.
	 *            Can not be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 * @return button Button instance with predefined look and feel
	 */
	public Button customizeButton(Button button, String flavor) {
		// A null or empty flavor becomes "Default" before it reaches the palette or MAFButton.
		if (flavor == null || flavor.length() <= 0) {
			flavor = "Default";
		}

		if (button == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Button parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		// The exact-class test rejects subclasses, including MAFButton, with
		// IllegalArgumentException. Styling is copied from a freshly built MAFButton of the same
		// flavor.
		if (button.getClass() == Button.class) {

			MAFButton mafButton = getInstance().getButton(button.getContext(),
					TypedValue.COMPLEX_UNIT_DIP, flavor);
			
			button.setBackgroundDrawable(mafButton.getBackground());
			button.setHeight(mafButton.getButtonHeight());
			button.setPadding(mafButton.getPaddingX(), mafButton.getPaddingY(),
					mafButton.getPaddingX(), mafButton.getPaddingY());
			button.setTextColor(mafButton.getTextColors());
			
			// The font size is applied in dip units, so it scales with screen density.
			button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MAFColorPalette
					.getInstance().getButton_FontSize(flavor));
			button.setTypeface(MAFColorPalette.getInstance().getButton_FontType(
					flavor));
		} else {
			IllegalArgumentException e = new IllegalArgumentException(
					"Only Button can be customized, not the Button descendants");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}
		return button;
	}

	/**
	 * Sets CheckBox look and feel from skin file
	 * 
	 * @param checkBox
	 *            The CheckBox instance where the look and feel will be changed.
	 *            Can not be null
	 * @return checkBox CheckBox instance with predefined look and feel
	 */
	public CheckBox customizeCheckBox(CheckBox checkBox) {
		// Unlike the other single-argument overloads, this one passes "Default" itself instead of
		// null.
		return customizeCheckBox(checkBox, "Default");
	}

	/**
	 * Sets CheckBox look and feel from skin file
	 * 
	 * @param checkBox
	 *            The CheckBox instance where the look and feel will be changed.
	 *            Can not be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 * @return checkBox CheckBox instance with predefined look and feel
	 */
	public CheckBox customizeCheckBox(CheckBox checkBox, String flavor) {
		if (checkBox == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"CheckBox parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}
		// The drawable, text colors and padding come from a MAFCheckBox built without a flavor.
		// The flavor is applied only through the per-call getters.
		MAFCheckBox c = MAFUIFactory.getInstance()
				.getCheckBox(checkBox.getContext());
		checkBox.setButtonDrawable(c.getCheckBoxDrawable(flavor));
		checkBox.setTextColor(c.getTextColorStateList(flavor));
		checkBox.setTypeface(MAFColorPalette.getInstance()
				.getCheckBox_FontType(flavor));
		checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MAFColorPalette
				.getInstance().getCheckBox_FontSize(flavor));
		checkBox.setPadding(c.getPaddingLeft(), c.getPaddingTop(),
				c.getPaddingRight(), c.getPaddingBottom());
		return checkBox;
	}

	/**
	 * Sets CheckedTextView look and feel from skin file
	 * 
	 * @param field
	 *            The CheckTextView instance where the look and feel will be
	 *            changed. Can not be null
	 * @return field CheckedTextView instance with predefined look and feel
	 */
	public CheckedTextView customizeCheckedTextView(CheckedTextView field) {
		return customizeCheckedTextView(field, null);
	}

	/**
	 * Sets CheckedTextView look and feel from skin file
	 * 
	 * @param field
	 *            The CheckTextView instance where the look and feel will be
	 *            changed. Can not be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 * @return field CheckedTextView instance with predefined look and feel
	 */
	public CheckedTextView customizeCheckedTextView(CheckedTextView field,
			String flavor) {
		CheckedTextView textview;
		if (field == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"CheckedTextView parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}
		// Only null is mapped to "Default" here. An empty flavor is passed on unchanged.
		if (flavor == null) {
			flavor = "Default";
		}

		textview = field;

		// The check mark is the radio button drawable, so the list shows single-choice markers.
		textview.setCheckMarkDrawable(MAFUIFactory.getInstance()
				.getRadioButton(field.getContext()).getButtonDrawable(flavor));
		textview.setBackgroundDrawable(new MAFListBackgroundDrawable());
		DisplayMetrics dm = field.getResources().getDisplayMetrics();

		// The padding is 16dip at the start and 45dip at the end, truncated to whole pixels. At
		// density 1.5 that gives 24 and 67 (67.5 truncated). At density 2.0 it gives 32 and 90.
		textview.setPadding(
				new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						16, dm)).intValue(), 0,
				new Float(TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 45, dm)).intValue(), 0);

		textview.setTextColor(MAFColorPalette.getInstance()
				.getSpinnerTextColor_pressed(flavor));

		return textview;

	}

	/**
	 *  Sets CheckedTextView look and feel for multiple choice from skin file
	 * @param field The CheckTextView instance where the look and feel will be
	 *            changed. Can not be null
	 * @param flavor The name of the predefined set of look and feel
	 * @return field CheckedTextView instance with predefined look and feel
	 */
	public CheckedTextView customizeCheckedTextViewMultiChoice(
			CheckedTextView field, String flavor) {
		// Same styling as customizeCheckedTextView, but with a check box marker for multiple
		// choice. flavor is passed through without mapping null to "Default".
		CheckedTextView textview;
		if (field == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"CheckedTextView parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		textview = field;

		textview.setCheckMarkDrawable(MAFUIFactory
				.getInstance()
				.getCheckBox(field.getContext(), flavor)
				.getCheckBoxDrawable(flavor)
		);
		textview.setBackgroundDrawable(new MAFListBackgroundDrawable());
		DisplayMetrics dm = field.getResources().getDisplayMetrics();

		textview.setPadding(
				new Float(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						16, dm)).intValue(), 0,
				new Float(TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 45, dm)).intValue(), 0);

		textview.setTextColor(MAFColorPalette.getInstance()
				.getSpinnerTextColor_pressed(flavor));

		return textview;

	}
	
	/**
	 * Sets Edittext look and feel from skin file
	 * 
	 * @param field
	 *            The Edittext instance where the look and feel will be changed.
	 *            Can not be null
	 * @return field EditText instance with predefined look and feel
	 */
	public EditText customizeEditText(EditText field) {
		return customizeEditText(field, null);
	}

	/**
	 * Sets Edittext look and feel from skin file
	 * 
	 * @param field
	 *            The Edittext instance where the look and feel will be changed.
	 *            Can not be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 * @return field EditText instance with predefined look and feel
	 */
	public EditText customizeEditText(EditText field, String flavor) {
		if (field == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Edittext parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		if (flavor == null || flavor.length() <= 0) {
			flavor = "Default";
		}

		// The text color, background and padding are copied from a new MAFEditText of the same
		// flavor. The font size and type come from the palette.
		MAFEditText editText = MAFUIFactory.getInstance().getEditText(
				field.getContext(), flavor);

		field.setTextColor(editText.getTextColors());
		field.setTextSize(TypedValue.COMPLEX_UNIT_DIP, MAFColorPalette
				.getInstance().getEditText_FontSize(flavor));
		field.setBackgroundDrawable(editText.getBackground());
		field.setTypeface(MAFColorPalette.getInstance().getEditText_FontType(
				flavor));
		field.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(),
				editText.getPaddingRight(), editText.getPaddingBottom());

		return field;
	}


	/**
	 * Sets Listview look and feel from skin file
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @param listView
	 *            The ListView instance where the look and feel will be
	 *            changed. Can not be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 * 
	 * @return listView Listview instance with predefined look and feel
	 */
	public ListView customizeListView(Context context, ListView listView,
			String flavor) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}
		if (listView == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"ListView parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;

		}
		if (flavor == null || flavor.length() <= 0) {
			flavor = "Default";
		}

		listView.setBackgroundColor(MAFColorPalette.getInstance()
				.getListView_Color_Default(flavor));
		// The cache color hint matches the background, so the fading edges and scroll cache draw
		// in the same color as the list.
		listView.setCacheColorHint(MAFColorPalette.getInstance()
				.getListView_Color_Default(flavor));
		listView.setDivider(new ColorDrawable(MAFColorPalette.getInstance()
				.getListView_DividerColor(flavor)));
		// The divider is replaced with a solid color, and its height is set separately because the
		// ColorDrawable has no size of its own.
		listView.setDividerHeight(MAFColorPalette.getInstance()
				.getListView_DividerHeight(flavor));

		return listView;
	}

	/**
	 * Option Menu look and feel from skin file
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * 
	 * @param resources
	 *            Resource instance for application resources
	 */
	public void customizeOptionMenu(Context context, Resources resources) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}
		if (resources == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Resource parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// LayoutInflater allows a factory to be set only once and throws if one already exists.
		// When another factory is already installed, this method does nothing and the option menu
		// keeps its default look.
		if (inflater.getFactory() == null) {

			inflater.setFactory(new LayoutInflater.Factory() {

				@Override
				public View onCreateView(String name, Context c,
						final AttributeSet attrs) {

					final View views[] = new View[1];
					View returnView = null;

					// Only the icon menu item view is built here. Any other tag gets null back,
					// which makes LayoutInflater fall back to its own view creation.
					if (name
							.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {

						try {
							views[0] = null;
							// The first attempt calls createView directly. The stub-parser route
							// is the fallback for when that throws InflateException.
							try {
								views[0] = inflater.createView(name, null,
										attrs);
							} catch (InflateException e) {
								hackAndroid23(name, attrs, inflater, views);

							}
							// The background and text color are applied on a later turn of the
							// calling thread's message loop, after the inflater has finished with
							// the view. new Handler() needs a Looper on the calling thread, which
							// is normally the UI thread during inflation.
							Handler handler = new Handler();
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (views[0] == null)
										return;
									MAFOptionMenu optionMenu = new MAFOptionMenu();
									views[0].setBackgroundDrawable(optionMenu);
									((TextView) views[0]).setTextColor(MAFColorPalette
											.getInstance()
											.getOptionMenu_TextColor(
													MAFColorPalette
															.getInstance()
															.getOptionMenu_flavor()));

								}
							});
							// The view is returned before the posted styling runs, so it first
							// appears unstyled for one loop turn.
							returnView = views[0];
						} catch (InflateException e) {
							MAFLogger.e(TAG, e.getMessage(), e);
						} catch (ClassNotFoundException e) {
							MAFLogger.e(TAG, e.getMessage(), e);
						}

					} else {
						MAFLogger
								.w(TAG,
										"tagname did not equals with com.android.internal.view.menu.IconMenuItemView");
						MAFLogger.w(TAG, "Received tag name = \"" + name + "\"");
					}
					return returnView;

				}
			});

		}
	}

	/**
	 * Sets ProgressBar look and feel from skin file. If the progress bar is
	 * indeterminate, the color filter of its indeterminate drawable will be
	 * replaced. If the progress bar is not indeterminate only the progress
	 * drawable will be replaced
	 * 
	 * @param progressBar
	 *            The ProgressBar instance where the look and feel will be
	 *            changed. Can not be null
	 * @return progressBar The ProgressBar instance with predefined look and
	 *         feel
	 */
	public ProgressBar customizeProgressBar(ProgressBar progressBar) {
		if (progressBar == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"ProgressBar parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		// For an indeterminate bar, only a color filter goes onto its existing drawable. Otherwise
		// the whole progress drawable is replaced by one from a new horizontal-style
		// MAFProgressBar.
		if (progressBar.isIndeterminate()) {
			MAFProgressBar pb = MAFUIFactory.getInstance().getProgressBar(
					progressBar.getContext(), android.R.attr.progressBarStyle);

			progressBar.getIndeterminateDrawable()
					.setColorFilter(pb.getColorFilter());

		} else {
			progressBar.setProgressDrawable(MAFUIFactory
					.getInstance()
					.getProgressBar(progressBar.getContext(),
							android.R.attr.progressBarStyleHorizontal)
					.getProgressDrawable());
		}

		return progressBar;
	}

	/**
	 * Sets RadioButton look and feel from skin file
	 * 
	 * @param button
	 *            The RadioButton instance where the look and feel will be
	 *            changed. Can not be null
	 * @return button The RadioButton instance with predefined look and feel
	 */
	public RadioButton customizeRadioButton(RadioButton button) {
		return customizeRadioButton(button, null);
	}

	/**
	 * Sets RadioButton look and feel from skin file
	 * 
	 * @param button
	 *            The RadioButton instance where the look and feel will be
	 *            changed. Can not be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 * @return button The RadioButton instance with predefined look and feel
	 */
	public RadioButton customizeRadioButton(RadioButton button, String flavor) {

		if (button == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"RadioButton parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		if (flavor == null || flavor.length() <= 0) {
			flavor = "Default";
		}

		MAFRadioButton radioButton = MAFUIFactory
				.getInstance()
				.getRadioButton(
						button.getContext()
				);
		// The background and padding come from a MAFRadioButton built without a flavor. Only the
		// button drawable and font color use flavor.
		button.setBackgroundDrawable(radioButton.getBackground());
		button.setButtonDrawable(radioButton.getButtonDrawable(flavor));
		button.setTextColor(MAFColorPalette.getInstance()
				.getRadioButton_FontColor(flavor));
		button.setPadding(radioButton.getPaddingLeft(),
				radioButton.getPaddingTop(), radioButton.getPaddingRight(),
				radioButton.getPaddingBottom());
		return button;
	}

	/**
	 * Sets Spinner look and feel from skin file
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @param spinner
	 *            The Spinner instance where the look and feel will be changed.
	 *            Can not be null
	 * 
	 * @return spinner Spinner instance with predefined look and feel
	 */
	public Spinner customizeSpinner(Context context, Spinner spinner) {
		return customizeSpinner(context, spinner, null);
	}

	/**
	 * Sets Spinner look and feel from skin file
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @param spinner
	 *            The Spinner instance where the look and feel will be changed.
	 *            Can not be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 * @return spinner Spinner instance with predefined look and feel
	 */
	public Spinner customizeSpinner(Context context, Spinner spinner,
			String flavor) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}
		if (spinner == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Spinner parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		if (flavor == null || flavor.length() <= 0) {
			flavor = "Default";
		}

		MAFSpinner mafSpinner = MAFUIFactory.getInstance().getSpinner(context,
				flavor);

		// The items of the spinner's adapter, if it has one, are copied once, by position, into a
		// new list.
		SpinnerAdapter a = spinner.getAdapter();
		List list = new ArrayList();
		int count = a == null ? 0 : a.getCount();
		for (int i = 0; i < count; i++) {
			list.add((a.getItem(i)));
		}

		// The new adapter replaces the spinner's original one. Later changes to the old adapter no
		// longer reach the spinner, and the flavor is not passed to the adapter.
		MAFSpinnerArrayAdapter maf = new MAFSpinnerArrayAdapter(context, list);
		maf.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(maf);

		// flavor only affects the spinner background, taken from a throwaway MAFSpinner.
		spinner.setBackgroundDrawable(mafSpinner.getBackground());
		return spinner;
	}

	/**
	 * Sets TabWidget look and feel from skin file
	 * 
	 * @param tabWidget
	 *            The TabWidget instance where the look and feel will be changed.
	 *            Can not be null
	 * @return tabWidget The TabWidget instance with predefined look and feel
	 */
	public TabWidget customizeTabWidget(TabWidget tabWidget) {
		return customizeTabWidget(tabWidget, null);
	}

	/**
	 * Sets TabWidget look and feel from skin file
	 * 
	 * @param tabWidget
	 *            The TabWidget instance where the look and feel will be changed.
	 *            Can not be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 * @return tabWidget The TabWidget instance with predefined look and feel
	 */
	public TabWidget customizeTabWidget(TabWidget tabWidget, String flavor) {

		if (tabWidget == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"TabWidget parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}
		// The tab strip is turned off before MAFTabWidget restyles the tabs. flavor may be null
		// and is passed on as given.
		tabWidget.setStripEnabled(false);

		MAFTabWidget mAFTabWidget = new MAFTabWidget(tabWidget.getContext(),
				flavor);
		mAFTabWidget.customize(tabWidget);
		return tabWidget;
	}

	/**
	 * Sets title bar look and feel from skin file
	 * 
	 * @param res
	 *            Resource instance for application resources
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @param window
	 *            The window instance whose title bar will be changed. Can not
	 *            be null
	 */
	public void customizeTitleBar(Resources res, Context context, Window window) {
		customizeTitleBar(res, context, window, null);
	}

	/**
	 * Sets title bar look and feel from skin file
	 * 
	 * @param res
	 *            Resource instance for application resources
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @param window
	 *            The window instance whose title bar will be changed. Can not
	 *            be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 */
	public void customizeTitleBar(Resources res, Context context,
			Window window, String flavor) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}
		if (res == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Resource parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}
		if (window == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Window parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		// This only acts when the title view is a TextView inside a FrameLayout. For any other
		// layout, the method returns without a change or an error.
		View v = window.findViewById(android.R.id.title);
		if (v != null && v instanceof TextView) {
			TextView tv = (TextView) v;
			if (tv.getParent() instanceof FrameLayout) {
				FrameLayout frameLay = (FrameLayout) tv.getParent();
				MAFColorPalette cp = MAFColorPalette.getInstance();
				// The frame's padding is cleared so the title background fills it to the edges.
				frameLay.setPadding(0, 0, 0, 0);
				tv.setSingleLine(true);
				tv.setTypeface(cp.getTitleBar_FontType(flavor), Typeface.BOLD);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						cp.getTitleBar_FontSize(flavor));
				// A zero radius removes any text shadow from the theme.
				tv.setShadowLayer(0, 0, 0, 0);
				tv.setTextColor(cp.getTitleBar_FontColor(flavor));

				tv.setBackgroundDrawable(new ColorDrawable(cp
						.getTitleBar_backgroundColor(flavor)));
			}
		}
	}

	/**
	 * Returns a new MAFButton.
	 * @param context Interface to global information about an application
	 *            environment. Can not be null.
	 * @param unit The unit value passed to the MAFButton
	 * 
	 * @return MAFButton
	 */
	public MAFButton getButton(Context context, int unit) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		// The unit value is passed to MAFButton unchanged.
		return new MAFButton(context, unit);

	}


	/**
	 * Returns a new MAFButton with the given flavor.
	 * @param context Interface to global information about an application
	 *            environment. Can not be null.
	 * @param unit The unit value passed to the MAFButton
	 * @param flavor  The name of the predefined set of look and feel
	 * @return MAFButton
	 */
	public MAFButton getButton(Context context, int unit, String flavor) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		return new MAFButton(context, unit, flavor);

	}

	/**
	 * Returns the predefined flavor instance of MAFCheckBox. Instance can be
	 * used as a parameter in customizeCheckBox method in this class or it can
	 * be seen as a custom view in xml.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * 
	 * @return the predefined flavor instance of MAFCheckBox
	 */
	public MAFCheckBox getCheckBox(Context context) {
		return getCheckBox(context, null);
	}

	/**
	 * Returns the predefined flavor instance of MAFCheckBox. Instance can be
	 * used as a parameter in customizeCheckBox method in this class or it can
	 * be seen as a custom view in xml.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * 
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 * 
	 * @return the predefined flavor instance of MAFCheckBox
	 */
	public MAFCheckBox getCheckBox(Context context, String flavor) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		// flavor may be null and is passed through to MAFCheckBox unchanged.
		return new MAFCheckBox(context, flavor);

	}

	/**
	 * Returns the predefined flavor instance of MAFDialog.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @return the predefined flavor instance of MAFDialog
	 */
	public MAFDialog getDialog(Context context) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		return new MAFDialog(context);

	}

	/**
	 * Returns the predefined flavor instance of MAFDialog.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 * @return the predefined flavor instance of MAFDialog
	 */
	public MAFDialog getDialog(Context context, String flavor) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		return new MAFDialog(context, flavor);
	}

	/**
	 * Returns the predefined flavor instance of MAFDialogBuilder.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @return the predefined flavor instance of MAFDialogBuilder
	 */
	@Deprecated
	public MAFDialogBuilder getDialogBuilder(Context context) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		return new MAFDialogBuilder(context);

	}

	/**
	 * Returns the predefined flavor instance of MAFDialogWithProgressBar.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @return the predefined flavor instance of MAFDialogWithProgressBar
	 */
	public MAFDialogWithProgressBar getDialogWithProgressBar(Context context) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		return new MAFDialogWithProgressBar(context);

	}

	/**
	 * Returns the predefined flavor instance of MAFDialogWithProgressBar.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 * @return the predefined flavor instance of MAFDialogWithProgressBar
	 */
	public MAFDialogWithProgressBar getDialogWithProgressBar(Context context,
			String flavor) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		return new MAFDialogWithProgressBar(context, flavor);
	}

	/**
	 * Returns the predefined flavor instance of MAFEditText. Instance can be
	 * used as a parameter in customizeEditText method in this class or it can
	 * be seen as a custom view in xml
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @return the predefined flavor instance of MAFEditText
	 */
	public MAFEditText getEditText(Context context) {
		return getEditText(context, null);
	}

	/**
	 * Returns the predefined flavor instance of MAFEditText. Instance can be
	 * used as a parameter in customizeEditText method in this class or it can
	 * be seen as a custom view in xml
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 * @return the predefined flavor instance of MAFEditText
	 */
	public MAFEditText getEditText(Context context, String flavor) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		return new MAFEditText(context, flavor);
	}

	/**
	 * Returns the predefined flavor instance of MAFGroupButton.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @return the predefined flavor instance of MAFGroupButton
	 */
	public MAFGroupButton getGroupButton(Context context) {

		return getGroupButton(context, null);

	}

	/**
	 * Returns the predefined flavor instance of MAFGroupButton.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 * 
	 * @return the predefined flavor instance of MAFGroupButton
	 */
	public MAFGroupButton getGroupButton(Context context, String flavor) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		return new MAFGroupButton(context, flavor);
	}

	/**
	 * Returns the predefined flavor instance of MAFImageView. If an image for
	 * the given id is already stored in the directory, it is loaded from
	 * there.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @param ImageId
	 *            ImageId parameter cannot be null and have to exist in the skin
	 *            xml file
	 * @param DirToSave
	 *            Directory parameter cannot be null and have to exist and have
	 *            reading and writing permissions
	 * 
	 * @return the predefined flavor instance of MAFImageView
	 */
	public ImageView getImageView(Context context, String ImageId,
			File DirToSave) {

		// Checks run in a fixed order: context, id, directory present, exists, readable and
		// writable. The first failure is logged and thrown.
		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		if (ImageId == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Image id parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		if (DirToSave == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Directory parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		if (!DirToSave.exists()) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Directory provided in DirToSave parameter must exist");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		if (!DirToSave.canRead() || !DirToSave.canWrite()) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Directory provided in DirToSave parameter must be readable and writeable");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		// The image id must be defined in the skin; an unknown id throws IllegalArgumentException.
		HashMap<String, String> properties = MAFColorPalette.getInstance()
				.getImageProperties(ImageId);
		if (properties == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"ImageId parameter does not exist in the specified xml");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;

		}
		MAFImageView mAFImage = null;

		if (properties != null) {
			// The cached file's name is derived from the image's url property through
			// MAFImageView.getHashCode. The same url always maps to the same file in DirToSave.
			File img = checkFile(DirToSave,
					MAFImageView.getHashCode(properties.get("url")));
			// With no cached file, MAFImageView receives the directory and image id. If a cached
			// file exists, it is decoded from disk.
			if (img == null) {
				mAFImage = new MAFImageView(context, DirToSave, ImageId);

			} else {
				mAFImage = new MAFImageView(context,
						BitmapFactory.decodeFile(img.getAbsolutePath()));
			}
		}

		return mAFImage;
	}

	/**
	 * Returns a new MAFArrayAdapter for the given items.
	 * @param context Interface to global information about an application
	 *            environment. Can not be null.
	 * @param resource resource of item
	 * @param objects objects list
	 * @return MAFArrayAdapter
	 */
	public MAFArrayAdapter getMAFArrayAdapter(Context context, int resource,
			List<?> objects) {
		// This method does not check context for null. It returns the same adapter type as
		// getSkinnableAdapter.
		return new MAFArrayAdapter<>(context, resource, objects);
	}

	/**
	 * Returns the predefined flavor instance of MAFMandatoryEditText.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @return the predefined flavor instance of MAFMandatoryEditText
	 */
	public MAFMandatoryEditText getMandatoryEditText(Context context) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		return new MAFMandatoryEditText(context);
	}

	/**
	 * Returns a MAFEditText.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @param singleLine
	 *            define whether the EditText is single line or multiple lines
	 * @param mandatory
	 *            define whether the EditText is mandatory (required) or not
	 * @return a MAFEditText. Its a MAFMandatoryEditText if mandatory property
	 *         is true. Its a MAFEditText otherwise.
	 */
	public MAFEditText getPasswordEditText(Context context, boolean singleLine,
			boolean mandatory) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}
		MAFEditText edit;
		// mandatory picks MAFMandatoryEditText, otherwise a plain MAFEditText. Both are built with
		// the default flavor.
		if (mandatory) {
			edit = getInstance().getMandatoryEditText(context);
		} else {
			edit = getInstance().getEditText(context);
		}
		// setSingleLine installs its own transformation method on the TextView. The password
		// transformation must be set after it, or the text would be shown in clear.
		edit.setSingleLine(singleLine);
		edit.setTransformationMethod(new PasswordTransformationMethod());

		return edit;

	}

	/**
	 * Returns the predefined flavor instance of MAFProgressBar.
	 * 
	 * @param context Interface to global information about an application
	 *            environment. Can not be null
	 * @param defStyle
	 *            The default style to apply to this view.
	 * @return the predefined flavor instance of MAFProgressBar
	 */
	public MAFProgressBar getProgressBar(Context context, int defStyle) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		return new MAFProgressBar(context, defStyle);

	}

	/**
	 * Returns the predefined flavor instance of MAFProgressDialog.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @return the predefined flavor instance of MAFProgressDialog
	 */
	@Deprecated
	public MAFProgressDialog getProgressDialog(Context context) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		return new MAFProgressDialog(context);

	}

	/**
	 * Returns the predefined flavor instance of MAFRadioButton. Instance can be
	 * used as a parameter in customizeRadioButton method in this class or it
	 * can be seen as a custom view in xml
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @return the predefined flavor instance of MAFRadioButton
	 */
	public MAFRadioButton getRadioButton(Context context) {
		return getRadioButton(context, null);

	}

	/**
	 * Returns the predefined flavor instance of MAFRadioButton. Instance can be
	 * used as a parameter in customizeRadioButton method in this class or it
	 * can be seen as a custom view in xml
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 * @return the predefined flavor instance of MAFRadioButton
	 */
	public MAFRadioButton getRadioButton(Context context, String flavor) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		return new MAFRadioButton(context, flavor);

	}

	/**
	 * Returns the predefined flavor instance of MAFSearchBox.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @return the predefined flavor instance of MAFSearchBox
	 */
	public MAFSearchBox getSearchBox(Context context) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		return new MAFSearchBox(context);

	}
	
	/**
	 * Returns a new MAFArrayAdapter for the given items.
	 * @param context Interface to global information about an application
	 *            environment. Can not be null.
	 * @param resource resource id of the item
	 * @param objects items
	 * @return MAFArrayAdapter
	 */
	@Deprecated
	public MAFArrayAdapter getSkinnableAdapter(Context context, int resource,
			List<?> objects) {
		return new MAFArrayAdapter<>(context, resource, objects);
	}

	/**
	 * Returns the predefined flavor instance of MAFSpinner. Instance can be
	 * used as a parameter in customizeSpinner method in this class or it can
	 * be seen as a custom view in xml.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @return the predefined flavor instance of MAFSpinner
	 */
	public MAFSpinner getSpinner(Context context) {

		return getSpinner(context, null);

	}

	/**
	 * Returns the predefined flavor instance of MAFSpinner. Instance can be
	 * used as a parameter in customizeSpinner method in this class or it can
	 * be seen as a custom view in xml.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 *            
	 * @return the predefined flavor instance of MAFSpinner
	 */
	public MAFSpinner getSpinner(Context context, String flavor) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		return new MAFSpinner(context, flavor);

	}

	/**
	 * Returns the predefined flavor instance of MAFTextView.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @return the predefined flavor instance of MAFTextView
	 */
	public MAFTextView getTextView(Context context) {
		return getTextView(context, null);

	}

	/**
	 * Returns the predefined flavor instance of MAFTextView.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 *            
	 * @return the predefined flavor instance of MAFTextView
	 */
	public MAFTextView getTextView(Context context, String flavor) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		return new MAFTextView(context, flavor);

	}

	/**
	 * Returns the predefined flavor instance of MAFToggleButton.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @return the predefined flavor instance of MAFToggleButton
	 */
	public MAFToggleButton getToggleButton(Context context) {

		return getToggleButton(context, null);

	}

	/**
	 * Returns the predefined flavor instance of MAFToggleButton.
	 * 
	 * @param context
	 *            Interface to global information about an application
	 *            environment. Can not be null
	 * @param flavor
	 *            The name of the predefined set of look and feel
	 *            
	 * @return the predefined flavor instance of MAFToggleButton
	 */
	public MAFToggleButton getToggleButton(Context context, String flavor) {

		if (context == null) {
			IllegalArgumentException e = new IllegalArgumentException(
					"Context parameter cannot be null");
			MAFLogger.e(TAG, e.getMessage(), e);
			throw e;
		}

		return new MAFToggleButton(context, flavor);

	}

	/**
	 * Sets ListItem's look and feel from skin file. The background of the
	 * item is set from the flavor of MAFUIFactory. This method then searches
	 * predefined components (ProgressBar, EditText, Spinner, CheckBox, RadioButton, Button)
	 * and
	 * modifies the look and feel of these controls.
	 * 
	 * @param listItem
	 *            The ListItem where the look and feel will be changed. Can not
	 *            be null
	 * 
	 */
	public void reskinListItem(ViewGroup listItem) {
		// _flavor is "Default" for every instance, so list item backgrounds always use the default
		// flavor.
		listItem.setBackgroundDrawable(getListBackgroundDrawables(_flavor));

		int childCount = listItem.getChildCount();

		// Children are matched by exact class, so subclasses such as MAF views are not restyled as
		// controls. Only direct children get the list-item treatment.
		for (int i = 0; i < childCount; i++) {
			View currentView = listItem.getChildAt(i);
			Class<? extends View> c = currentView.getClass();
			if (c == ProgressBar.class) {
				customizeProgressBar(((ProgressBar) currentView));
			} else if (c == EditText.class) {
				customizeEditText((EditText) currentView);
			} else if (c == CheckBox.class) {
				customizeCheckBox((CheckBox) currentView);
			} else if (c == Button.class) {
				customizeButton((Button) currentView);
			} else if (c == RadioButton.class) {
				customizeRadioButton((RadioButton) currentView);
			} else if (c == Spinner.class) {

				Spinner sp = (Spinner) currentView;

				customizeSpinner(sp.getContext(), sp);

			} else {
				// Nested groups are handled by reskinUI, so deeper levels get control styling but
				// not the list item background.
				if (currentView instanceof ViewGroup) {
					reskinUI(((ViewGroup) currentView));
				}
			}

		}

	}

	/**
	 * Sets UI elements look and feel from skin file. This method searches
	 * predefined components (ProgressBar, EditText, Spinner, CheckBox, RadioButton, Button)
	 * and
	 * modifies the look and feel of these controls. Also, it sets the
	 * titlebar's look and feel and background color of the activity's window
	 * so activity need to be passed to this method
	 * 
	 * @param activity
	 *            The activity where the look and feel will be changed. Can not
	 *            be null
	 * 
	 */
	public void reskinUI(Activity activity) {

		// The title bar and window background are set first, then every control under the decor
		// view is restyled, all with the default flavor.
		customizeTitleBar(activity.getResources(),
				activity, activity.getWindow());

		customizeBackgroundColor(activity.getWindow());
		reskinUI((ViewGroup) activity.getWindow().getDecorView());

	}

	/**
	 * Sets UI elements look and feel from skin file. This method searches
	 * predefined components (ProgressBar, EditText, Spinner, CheckBox, RadioButton, Button)
	 * and
	 * modifies the look and feel of these controls.
	 * 
	 * @param rootElement
	 *            The rootElement where the look and feel will be changed. Can
	 *            not be null
	 * 
	 */
	public void reskinUI(ViewGroup rootElement) {

		int childCount = rootElement.getChildCount();

		for (int i = 0; i < childCount; i++) {
			View currentView = rootElement.getChildAt(i);
			Class<? extends View> c = currentView.getClass();

			// Spinner is itself a ViewGroup, so it must be matched before the ViewGroup branch.
			// Otherwise its children would be walked instead of restyling it.
			if (c == ProgressBar.class) {
				customizeProgressBar(((ProgressBar) currentView));
			} else if (c == EditText.class) {

				customizeEditText((EditText) currentView);

			} else if (c == CheckBox.class) {
				customizeCheckBox((CheckBox) currentView);

			} else if (c == Button.class) {
				customizeButton((Button) currentView);

			} else if (c == RadioButton.class) {
				customizeRadioButton((RadioButton) currentView);

			} else if (c == Spinner.class) {
				Spinner sp = (Spinner) currentView;
				customizeSpinner(sp.getContext(), sp);

			}

			else {
				if (currentView instanceof ViewGroup) {

					// The method recurses once per nested ViewGroup level. Views of any other
					// class are left untouched.
					reskinUI(((ViewGroup) currentView));
				}
			}

		}

	}

}
