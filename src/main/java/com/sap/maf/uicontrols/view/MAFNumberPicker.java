package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sap.maf.uicontrols.MAFColorPalette;
import com.sap.maf.uicontrols.utils.ResourceIdResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * ListView showing a single number that can be incremented/decremented with pressing the up/down arrows
 */

@Deprecated
public class MAFNumberPicker extends FrameLayout implements View.OnKeyListener, View.OnTouchListener {
 
    public final static String TAG = "MAFNumberPicker";
    /**
     * Locale.US keeps the digits ASCII whatever the default locale is. "%02d" pads to two places,
     * so 7 gives "07" while 123 stays "123".
     */
    public final static Formatter TWO_DIGIT_FORMATTER = new Formatter() {
        public String toString(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    };
 
    public interface OnChangedListener {
        void onChanged(MAFNumberPicker picker, int oldVal, int newVal);
    }
 
    public interface Formatter {
        String toString(int value);
    }
 
    /**
     * The width of MAFNumberPicker in dp. Even in landscape mode.
     */
    private static final int WIDTH = 80;

 
    /**
     * snapScroll tests for the literal -1, so this value must stay -1. It means "snap to the row
     * the scroll stopped nearest" rather than to a target.
     */
    protected final int ALIGN_SCROLL = -1; // constant for LV scroll anti-aligning

    private String mFlavor = "Default";

    protected final Context mContext;
    protected final LinearLayout mHandles;
    protected final ListView listView;
    protected final LinearLayout mListViewContainer;
    protected OnChangedListener mListener;
    protected Formatter mFormatter;
    private final boolean isLandscape;
    private final int mWidth;
    private final int mHeight;
 
 
    private final int separatorColor;
 
    private final MAFPickerButton mIncrementButton;
    private final MAFPickerButton mDecrementButton;
    private final LinearLayout separator0;
    private final LinearLayout separator1;
    protected boolean isShown;
    private final Path triangle;
    private final Path triangleDown;

    private final float fontsize;
    private final Typeface fonttype;

    private final int scaledButtonHeight;
    private final float scale10;
    private final float scale25;
    private final float scale20;
    private int pad;
    
    
    // Constants for alignment offset and ID for internal controls
    
    private static int alignOffset;
    /**
     * Blank rows padded above and below the values so the first and last value can reach the
     * selection band. enableWrapping sets both counts to 0.
     */
    private int EMPTY_ITEMS_TOP;
    private int EMPTY_ITEMS_BOTTOM;
    private boolean fading = true;
    private final int HANDLES_ID = 2;
    private final int LISTVIEW_ID = 4;
    
    // min, max, current and previous value
    protected int mStart;
    protected int mEnd;
    /**
     * These are list positions, not values; getCurrent and getPrevious add mStart to turn them
     * into values.
     */
    protected int mPreviousItem;
    protected int mCurrentItem;
 
    private MAFNumberArrayAdapter numberArrayAdapter;
    final int WRAP_LIMIT = 4;
    // number formatting
    protected String[] mDisplayedValues = null;

    private boolean wrapping;

    private final float density;

 
    /**
     * Started from onLayout. The background step only adjusts the index; onPostExecute runs on the
     * UI thread and moves the list.
     */
    private final class SetInitialValue extends AsyncTask<Void, Void, Void> {
 
        @Override
        protected Void doInBackground(Void... params) {
            
            // The first position could be hidden due to the header element
            if (mCurrentItem - EMPTY_ITEMS_TOP + alignOffset < 0) {
                // With EMPTY_ITEMS_TOP and alignOffset both 1, the test reduces to mCurrentItem <
                // 0, and a negative index falls back to position 0.
                mCurrentItem = 0;
            }
            return null;
        }
 
        @Override
        protected void onPostExecute(Void result) {
            // we scroll without animation, so it snaps
            snapScroll(mCurrentItem);
        }
    }
 
    public MAFNumberPicker(Context context) {
        this(context, null);
    }
 
    public MAFNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initialize
        this.listView = new ListView(context);
        this.mContext = context;
        
        if (attrs != null) {
        	// The flavor picks the palette fonts and colors below, so it must be read before them.
        	// Without attrs, "Default" stays.
        	mFlavor = attrs.getAttributeValue("http://schemas.sap.com/maf/2011/ux", "flavor");
        }
         
        this.density = context.getResources().getDisplayMetrics().density;
        // With density 2.0, 80 * 2 + 0.5 gives 160 px. This width is used in both orientations.
        this.mWidth = scale(WIDTH);
        final int orientation = context.getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_PORTRAIT == orientation) { // portrait
            isLandscape = false;
            // Portrait is 270 dp tall, with one blank row above the values and two below.
            mHeight = scale(270);
         
            EMPTY_ITEMS_TOP = 1;
            EMPTY_ITEMS_BOTTOM = 2;
            // alignOffset is static, so every picker shares it, and both orientations write 1.
            alignOffset = 1;
        } else {        
            isLandscape = true;
            // Landscape is shorter, with one blank row on each side.
            mHeight = scale(170);

            EMPTY_ITEMS_TOP = 1;
            EMPTY_ITEMS_BOTTOM = 1;
            alignOffset = 1;
        }
        
        scale10 = scale(10);
        scale25 = scale(25);
        scale20 = scale(20);
        // The arrow buttons are 48 dp tall. The spacers that bracket the selection band use the
        // same height.
        final int BUTTON_HEIGHT = scale(48);
        
        pad = scale(10);
        // getting font type and size settings
        fontsize = MAFColorPalette.getInstance().getNumberPicker_FontSize(mFlavor);
        fonttype = MAFColorPalette.getInstance().getNumberPicker_FontType(mFlavor);
 
        // setting layout parameter and basic properties
        this.setLayoutParams(new FrameLayout.LayoutParams(mWidth, mHeight));
        this.setPadding(0, 0, 0, 0);
        this.setLongClickable(false);
 
        // Create a LinearLayout container that will hold the other widgets
          mHandles = new LinearLayout(context);
          mHandles.setId(HANDLES_ID);
          mHandles.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
          mHandles.setOrientation(LinearLayout.VERTICAL);
          mHandles.setGravity(Gravity.CENTER);
          mHandles.setClickable(false);
          if (isLandscape) {
              mHandles.setPadding(pad, 0, pad, 0);
              listView.setPadding(pad, 0, pad, 0);

          } else {
              mHandles.setFocusable(false);
              mHandles.setPadding(pad, pad, pad, pad);
              listView.setPadding(pad, pad, pad, pad);
          }
       
        // Configure what ListView should look like 
        this.listView.setDividerHeight(0);
        this.listView.setId(LISTVIEW_ID);
        this.listView.setVerticalFadingEdgeEnabled(true);
        this.listView.setOnTouchListener(this);
        this.listView.setVerticalScrollBarEnabled(false);
        this.listView.setSmoothScrollbarEnabled(false);
        this.listView.setLayoutParams(new FrameLayout.LayoutParams(mWidth, mHeight));
        this.listView.setAnimationCacheEnabled(true);
        this.listView.setCacheColorHint(Color.TRANSPARENT);
        
        // creating a container for the ListView
        this.mListViewContainer = new LinearLayout(context);
         mListViewContainer.setOrientation(LinearLayout.VERTICAL);
         mListViewContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
         
         if (isLandscape) {
        	 mListViewContainer.setPadding(0, 0, 0, scale(15));  
         } else {
        	 mListViewContainer.setPadding(0, (int)scale25, 0, (int)scale25);
         }
        mListViewContainer.addView(listView);
        
        separatorColor = MAFColorPalette.getInstance().getDialog_SeparatorLineColor(mFlavor);
 
        // calculate the space that the separators have to fill (height of increment/decrement button)
        scaledButtonHeight = BUTTON_HEIGHT;
 
        // creating the arrows
        final int dX = (int)scale10;
        final int dY = scale(8);
        final int arrowCenterLine = (scaledButtonHeight/2);
 
        // a triangle shape for the increment button (painted on a canvas)
        triangle = new Path();
        // The apex sits at (dX, center) and the base lies dY lower and 2 * dY wide. At density 1.0
        // that is apex (10,24) and base (2,32) to (18,32).
        triangle.moveTo(dX, arrowCenterLine); 
        triangle.lineTo(dX + dY, arrowCenterLine + dY);
        triangle.lineTo(dX - dY, arrowCenterLine + dY);
        triangle.lineTo(dX, arrowCenterLine);
 
        // a triangle shape for the decrement button (painted on a canvas)
        triangleDown = new Path();
        // The same box with the apex at the bottom, for the down arrow.
        triangleDown.moveTo(dX, arrowCenterLine + dY); 
        triangleDown.lineTo(dX + dY, arrowCenterLine);
        triangleDown.lineTo(dX - dY, arrowCenterLine);
        triangleDown.lineTo(dX, arrowCenterLine +  dY);
 
        //button click handler
        final OnClickListener clickListener = new OnClickListener() {
            public void onClick(View v) {
                // At the top end, wrapping jumps to the first position; otherwise the selection stays put.
                if (v == mIncrementButton) {
                    if (mCurrentItem == mEnd - mStart) {
                        if (wrapping) {
                            snapScroll(0);
                        } else {
                            snapScroll(mEnd - mStart);
                        }
                    } else {
                        snapScroll(mCurrentItem + 1);
                    }
                } else if (v == mDecrementButton) {
                    // The lower end is tested against position 0.
                    if (mCurrentItem == 0) {
                        if (wrapping) {
                            snapScroll(mEnd - mStart);
                        } else {
                            snapScroll(0);
                        }
                    } else {
                        snapScroll(mCurrentItem - 1);
                    }
                }
                // This runs after every click, even when the position did not move, so oldVal can
                // equal newVal.
                notifyChange();
            }
        };
 
        // creating the increment button
        mIncrementButton = new MAFPickerButton(mContext, MAFPickerButton.UP);
        mIncrementButton.setOnClickListener(clickListener);

        // setting layout parameters
        mIncrementButton.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The string is looked up by name at runtime, so a resource with this name must exist.
        int incrementId = ResourceIdResolver.getResourceId(context, ResourceIdResolver.ResourceGroupEnum.string, "increment_button_content_desc");
        mIncrementButton.setContentDescription(context.getResources().getString(incrementId));

        mHandles.addView(mIncrementButton);

        // to break out of the portrait mode default look
        if (isLandscape) {
        	// Landscape uses a 20 dp gap instead of a button-height spacer.
        	final LinearLayout spacer = new LinearLayout(context); 
        	spacer.setMinimumHeight((int)scale20);
        	mHandles.addView(spacer);
        } else {
        	final LinearLayout spacer = new LinearLayout(context);
        	spacer.setMinimumHeight(scaledButtonHeight);
            spacer.setMinimumWidth(scaledButtonHeight);
            mHandles.addView(spacer);
        }
        
        // creating a separator
        separator0 = new LinearLayout(mContext);
        separator0.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, scale(2)));
        separator0.setMinimumWidth(scaledButtonHeight);
        separator0.setBackgroundColor(separatorColor);
        if (isLandscape) {
        	separator0.setPadding(0, (int)scale20, 0, 0);
        }
        separator0.setFocusable(false);
 
        mHandles.addView(separator0);

       // This spacer between the two separators is one button height tall, so the two lines frame
       // the selection band.
       final LinearLayout spacer0 = new LinearLayout(context);
       spacer0.setMinimumHeight(scaledButtonHeight);
       spacer0.setMinimumWidth(scaledButtonHeight);
       mHandles.addView(spacer0);
        
        // creating another separator
        separator1 = new LinearLayout(mContext);
        separator1.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, scale(2)));
        separator1.setMinimumWidth(scaledButtonHeight);
        separator1.setBackgroundColor(separatorColor);
        if (isLandscape) {
        	separator1.setPadding(0, (int)scale20, 0, 0);
        }
        separator1.setFocusable(false);
 
        mHandles.addView(separator1);

        // lets see if there is some space left, so add that too
        if (!isLandscape) {
           final LinearLayout spacer1 = new LinearLayout(context);
           spacer1.setMinimumHeight(scaledButtonHeight);
           spacer1.setMinimumWidth(scaledButtonHeight);
           mHandles.addView(spacer1);
        }
 
        // creating the decrement button
        mDecrementButton = new MAFPickerButton(mContext, MAFPickerButton.DOWN);
        mDecrementButton.setOnClickListener(clickListener);
 
        // setting layout parameters
        mDecrementButton.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int decrementId = ResourceIdResolver.getResourceId(context, ResourceIdResolver.ResourceGroupEnum.string, "decrement_button_content_desc");
        mDecrementButton.setContentDescription(context.getResources().getString(decrementId));
        
        mHandles.addView(mDecrementButton);
        
        // adding the elements to the container
         this.addView(mListViewContainer);
         this.addView(mHandles);
        
        // disable the child controls if the widget is disabled
        if (!this.isEnabled()) {
            // The overridden setEnabled also pushes the state to the buttons and the list.
            setEnabled(false);
        }
    }
 
    /**
     * Top blanks are inserted at index 0 and bottom blanks appended. For example, ["0","1"] with
     * top 1 and bottom 2 becomes ["","0","1","",""].
     */
    private void addEmptyItems(ArrayList<String> list, int top, int bottom) {
    	// the empty items fill the ListView that it "snaps" to that position
    	int counter;
        for (counter = 0; counter < top; counter++) {
            list.add(0, "");
        }
        
        for (counter = 0; counter < bottom; counter++) {
            list.add("");
        }
    }
 
    private String formatNumber(int value) {
        return (mFormatter != null)
                ? mFormatter.toString(value)
                : String.valueOf(value);
    }
 
    private int getPrevious() {
        return mPreviousItem + mStart;
    }
 
 
    private void notifyChange() {

        if (mListener != null) {
            mListener.onChanged(this, getPrevious(), getCurrent());
        }
    }

    /**
     * Scales a float value according to the displays dpi
     *
     * @param r The value to scale
     * @return The scaled value
     */
    private final int scale(float r) {
 
        // For |r| <= 1 this returns ±1, so scale(0) gives 1 and never 0.
        if (Math.abs(r) <= 1) {
            return (r < 0 ? -1 : 1);
        }
 
        // Adding 0.5 before truncating rounds positive values. With density 1.5, 25 becomes 37.5 +
        // 0.5 = 38.
        final float val = (density * r) + 0.5f;
 
        return (int) val;
    }
 
    /**
     * Call this before setRange, which reads wrapping and the blank counts. Nothing turns wrapping
     * off again.
     */
    public void enableWrapping() {
    	
    	// when wrapping is enabled no empty items are added
    	EMPTY_ITEMS_TOP = 0;
    	EMPTY_ITEMS_BOTTOM = 0;

    	wrapping = true;
    }
 
    /**
     * The lowest value that can be picked
     * @return start of range
     */
    protected int getBeginRange() {
        return mStart;
    }
 
    /**
     * The current selected value
     * @return current selected value
     */
    public int getCurrent() {
        return mCurrentItem + mStart;
    }
 
    /**
     * Returns the currently displayed value from the array with displayed values
     * @return displayed value on current position
     */
    public String getCurrentFormatted() {
 
        String displayed = "";
 
        if (mDisplayedValues != null) {
            // Returns "" until a range is set. The index is reduced modulo the range size.
            displayed = mDisplayedValues[mCurrentItem % (mEnd - mStart + 1)];
        }
 
        return displayed;
    }
 
    /**
     * The highest value that can be picked
     * @return end of range
     */
    protected int getEndRange() {
        return mEnd; 
    }
 
    /**
     * Checks whether this should wrap around or not
     *
     * @return true, if the wheel wraps around
     */
    public boolean getWrapSelectorWheel() {
        // Returns false before setRange. It also stays false after enableWrapping when the list
        // has fewer than WRAP_LIMIT values.
        if(numberArrayAdapter != null) {
            return numberArrayAdapter.isWrappingEnabled();
        }
        return false;
    }
 
    @Override
    protected void onDraw(Canvas canvas) {
 
        super.onDraw(canvas);
    }
 
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean value = false;
        // Only key-downs on a focused view are handled.
        if (!v.hasFocus() || event.getAction() == KeyEvent.ACTION_UP)
            return false;
 
        if (v.equals(listView.getChildAt(mCurrentItem+mStart))) {
            // Focus moves to the matching button, and returning true consumes the key.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) { // arrow up
                mIncrementButton.requestFocus();
                value = true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { // arrow down
                mDecrementButton.requestFocus();
                value = true;
            }
        }
        return value;
    }
 
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
     
        // depending on portrait/landscape mode the listViewPart falls out, so make adjustments here
 
        // Setting the height needs to happen after first layout pass, because you need a child view to get the height
        if (fading) {
            // This runs once and needs a laid-out row, so setRange must supply rows before the
            // first layout. With a 40 px row, landscape fades 40 px and portrait 80 px.
            if (isLandscape){
                listView.setFadingEdgeLength(alignOffset * listView.getChildAt(0).getHeight());
                fading = false;
            } else {
                listView.setFadingEdgeLength((alignOffset + 1) * listView.getChildAt(0).getHeight());
                fading = false;
            }
        }
 
        // setting the default value must happen now -> place it in onLayout so the list is already laid out
         if (!isShown || firstStart) {
			// Runs on the first layout, and on any later layout until snapScroll has set isShown.
			new SetInitialValue().execute((Void) null);
			firstStart = false;
		}
    }
    private boolean firstStart = true;

 
    public boolean onTouch(View v, MotionEvent event) {
 
        // getAction is not masked, so multi-touch pointer actions match neither case.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
 
                // The buttons are hidden while the finger drags the list.
                mIncrementButton.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
                mDecrementButton.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out));
                mIncrementButton.setVisibility(View.INVISIBLE);
                mDecrementButton.setVisibility(View.INVISIBLE);
 
                break;
 
            case MotionEvent.ACTION_UP:
                mIncrementButton.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
                mDecrementButton.startAnimation(AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in));
                mIncrementButton.setVisibility(View.VISIBLE);
                mDecrementButton.setVisibility(View.VISIBLE);    
 
                // Once the finger lifts, the list snaps to the nearest row and the listener is
                // told.
                snapScroll(ALIGN_SCROLL);
                notifyChange();
 
                // Returning true on the up event keeps it from reaching the ListView's own
                // onTouchEvent.
                return true;
        }
 
        return false;
    }
 
    /**
     * Sets the current value for the selector
     *
     * @param current
     *            the current value
     */
    public void setCurrent(int current) {
        // Clamps to the range; for a range of 1..12, 15 becomes 12. No listener is called, and
        // after snapScroll the previous position equals the current one.
        if (current < mStart) {
            current = mStart;
        }
        if (current > mEnd) {
            current = mEnd;
        }
        mPreviousItem = mCurrentItem;
        mCurrentItem = current - mStart;
 
        snapScroll(mCurrentItem);    
 
    }
 
    /**
     * Sets the enabled state of this MAFNumberPicker
     *
     * @param enabled
     *            whether to enable this widget
     */
    public void setEnabled(boolean enabled) {
 
        super.setEnabled(enabled);
        mIncrementButton.setEnabled(enabled);
        mDecrementButton.setEnabled(enabled);
        mHandles.setEnabled(enabled);
        mListViewContainer.setEnabled(enabled);
        listView.setEnabled(enabled);
    }
 
    /**
     * Sets the formatter of the MAFNumberPicker (optional)
     *
     * @param formatter the formatter to use
     */
    public void setFormatter(Formatter formatter) {
        // Applies only to rows built by a later setRange without explicit values.
        mFormatter = formatter;
    }
 
    /**
     * Sets the callback that indicates when the number is changed
     *
     * @param listener the callback
     */
    public void setOnChangeListener(OnChangedListener listener) {
        mListener = listener;
    }
 
    /**
     * Defines the range and default value for the numeric wheel
     *
     * @param start The value for the first item of the range.
     * @param end The value for the last item of the range.
     */
    public void setRange(int start, int end) {
        setRange(start, end, null);
    }
 
    /**
     * Defines the range and default value for the numeric wheel
     *
     * @param start The value for the first item of the range.
     * @param end The value for the last item of the range.
     * @param values The values to be displayed instead of the numerical values (optional)
     */
    public void setRange(int start, int end, String[] values) {
 
        if (values == null) {
            // Without explicit values, end - start + 1 strings are built, so 0..59 gives 60. If
            // end < start - 1 the array size is negative. Explicit values are used as given, and
            // their length is not checked.
            values = new String[end - start + 1];
            for (int counter = 0; counter <= (end - start); counter++) {
                values[counter] = formatNumber(start + counter);
            }
        }

        // filling the ListView with items
        ArrayList<String> arrList = new ArrayList<String>(Arrays.asList(values));
         
        // creating a list adapter, then put it into the ListView
        numberArrayAdapter = new MAFNumberArrayAdapter(mContext, android.R.layout.simple_list_item_1, arrList);
        listView.setAdapter(numberArrayAdapter);

        // Wrapping needs at least WRAP_LIMIT entries. Shorter lists get blank padding instead.
        if (wrapping && arrList.size() >= WRAP_LIMIT) { // 4 will be still ok
           	numberArrayAdapter.setWrappingEnabled(true);
        	
            if (start != mStart) {
                // mStart still holds the old start here, since it is assigned at the end. With old
                // start 1 and index 4 (value 5), a new start of 0 gives index 5, which keeps value
                // 5.
                int selectedValue = (mCurrentItem+ mStart) - start;

                if (selectedValue >= 0 && values.length > selectedValue) {
                	mCurrentItem = selectedValue;
                }
            }
        } else {
        	addEmptyItems(arrList, EMPTY_ITEMS_TOP, EMPTY_ITEMS_BOTTOM);
        	// On the padded path the selection resets to the first value row.
        	mCurrentItem = EMPTY_ITEMS_TOP;
        }
        
        // setting the current selection based on the number of empty items
         numberArrayAdapter.setTopEmptyItems(EMPTY_ITEMS_TOP);
 
        numberArrayAdapter.setFontSize(fontsize);
        numberArrayAdapter.setFontType(fonttype);
        numberArrayAdapter.setPadding(pad);

        // These are assigned last because the re-basing above needs the old mStart.
        mDisplayedValues = values;
        mStart = start;
        mEnd = end;
 
    }

    /**
     * Will trigger the "snap" to the provided position, updates the values
     */
    protected void snapScroll(int position) {
        
        int scrollPosition = 0;
        isShown = true;
         
        if (position == -1) { // calculate the snapped to position
            // Returns if nothing is laid out yet; isShown is already true at this point.
            if (listView.getChildAt(0) == null) return;
             
            int firstpos = listView.getFirstVisiblePosition();
 
            final int currentHeight = listView.getChildAt(0).getTop();
            final int newHeight = listView.getChildAt(0).getHeight();
 
            // A row scrolled more than half off the top counts as the next one. With a 40 px row
            // and top -25, firstpos advances.
            if (Math.abs(currentHeight) >= (newHeight / 2)) {
                firstpos = firstpos + 1;
            }
             
 
            scrollPosition = firstpos;
            // The selection band lies alignOffset rows below the top visible row.
            position = numberArrayAdapter.getRealPosition(firstpos + alignOffset);
             
        } else { // snap to a target
            // Scrolls so the target lands alignOffset rows below the top.
            scrollPosition = numberArrayAdapter.getVirtualPosition(position) - alignOffset;
            
            // A position past mEnd becomes 0.
            if (position > mEnd)  {
            	position = 0;
            }
        }
 
        // setSelection jumps without animation, which gives the snap.
        listView.setSelection(scrollPosition);
        
        mPreviousItem = mCurrentItem;
        mCurrentItem = position;    
    }
 
    /***
     *  MAFNumberPicker button control class
     */
    protected class MAFPickerButton extends Button {

        /**
         * The type picks the arrow path and the direction of the vertical shift.
         */
        public static final int UP = 0;
        public static final int DOWN = 1;
        private final int mType;
 
        public MAFPickerButton(Context context, int type) {
 
            super(context);
            mType = type;
            applyStyleSettings();        
        }

        private void applyStyleSettings() {
 
            StateListDrawable sld = new StateListDrawable();
 
            MAFColorPalette cp = MAFColorPalette.getInstance();
 
            // The first matching state wins. Focused is listed before pressed, so a focused and
            // pressed button shows the focused colors. The empty set catches every other state,
            // and border 0 is fully transparent.
            sld.addState(new int[] {android.R.attr.state_focused},
                    new ButtonShape(cp.getButtonColor_focused_enabled_start(mFlavor), cp.getButtonColor_focused_enabled_border(mFlavor)));
            sld.addState(new int[] {android.R.attr.state_pressed},
                    new ButtonShape(cp.getButtonColor_pressed_start(mFlavor), cp.getButtonColor_pressed_border(mFlavor)));
            sld.addState(new int[] {},
                    new ButtonShape(cp.getButtonColor_focused_enabled_start(mFlavor), 0));
 
            setBackgroundDrawable(sld);
            setLayoutParams(new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
 
        /**
         * onDraw does not call super, so the rectangle itself is never filled and only the arrow
         * is painted.
         */
        private class ButtonShape extends ShapeDrawable {
            private final int mButtonColor;
            private final int mShadowColor;
 
            public ButtonShape(int buttonColor, int shadowColor) {
 
                super(new RectShape());
                mButtonColor = buttonColor;
                mShadowColor = shadowColor;
                // Sets the intrinsic height to the button height.
                setHeight(scaledButtonHeight);
 
            }
 
            @Override
            protected void onDraw(Shape s, Canvas c, Paint p) {
 
                c.save();
                // The path apex sits at x = scale10, so this shift puts the apex at the horizontal
                // center.
                final float TRIANGLE_POS_X = (s.getWidth() / 2) - scale10;
                try {
                    p.setAntiAlias(true);
                    // The first pass strokes a 3 px outline in the shadow color, and the fill pass
                    // below paints over it.
                    p.setStyle(Paint.Style.STROKE);
                    p.setStrokeCap(Paint.Cap.ROUND);
                    p.setStrokeJoin(Paint.Join.ROUND);
                    p.setColor(mShadowColor); 
                    p.setStrokeWidth(3);
 
                    // Shifts by ±1.6 * scale10. At density 2.0 that moves the up arrow 32 px
                    // higher and the down arrow 32 px lower.
                    c.translate(TRIANGLE_POS_X, (float) (mType == UP ? scale10 * -1.6:scale10 * 1.6));

                    c.drawPath(mType == UP ? triangle:triangleDown, p);    
 
                } finally {
                    // Restoring in finally keeps the translation from carrying into the second
                    // pass or back to the caller.
                    c.restore();
                }
 
                c.save();
                try {        
                    // The same Paint is reused, so style and width must be reset for the fill
                    // pass.
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(mButtonColor);
                    p.setStrokeWidth(1);
                    
                    c.translate(TRIANGLE_POS_X, (float) (mType == UP ? scale10 * -1.6:scale10 * 1.6));

                    c.drawPath(mType == UP ? triangle:triangleDown, p);  
 
                } finally {
                    c.restore();
                }
 
            }
 
        }
 
    }

}
