package com.drabenor.app.commonviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.drabenor.app.R;

public class TextViewPlus extends TextView {
    private static final String sTAG = "TextView";

    /**
     * Simple constructor to use when creating a view from code.
     * 
     * @param context
     *        The Context the view is running in, through which it can access
     *        the current theme, resources, etc.
     */
    public TextViewPlus(final Context context) {
        super(context);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * 
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     * 
     * @param context
     *        The Context the view is running in, through which it can access
     *        the current theme, resources, etc.
     * @param attrs
     *        The attributes of the XML tag that is inflating the view.
     * @see #TextView(Context, AttributeSet, int)
     */
    public TextViewPlus(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    /**
     * Perform inflation from XML and apply a class-specific base style. This
     * constructor of View allows subclasses to use their own base style when
     * they are inflating. For example, a Button class's constructor would call
     * this version of the super class constructor and supply
     * <code>R.attr.buttonStyle</code> for <var>defStyle</var>; this allows the
     * theme's button style to modify all of the base view attributes (in
     * particular its background) as well as the Button class's attributes.
     * 
     * @param context
     *        The Context the view is running in, through which it can access
     *        the current theme, resources, etc.
     * @param attrs
     *        The attributes of the XML tag that is inflating the view.
     * @param defStyle
     *        The default style to apply to this view. If 0, no style will be
     *        applied (beyond what is included in the theme). This may either be
     *        an attribute resource, whose value will be retrieved from the
     *        current theme, or an explicit style resource.
     * @see #TextView(Context, AttributeSet, int)
     */
    public TextViewPlus(final Context context, final AttributeSet attrs,
        final int defStyle) {
        super(context, attrs, defStyle);
        setCustomFont(context, attrs);
    }

    /**
     * Apply the custom font named in the customFont attribute of attrs
     */
    private void setCustomFont(final Context context, final AttributeSet attrs) {
        final TypedArray typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        final String customFontName =
            typedArray.getString(R.styleable.TextViewPlus_customFont);
        setCustomFont(context, customFontName);
        typedArray.recycle();
    }

    /**
     * Apply a custom font loaded from the assets; returns false if it cannot be loaded
     */
    public boolean setCustomFont(final Context context,
        final String customFontName) {
        Typeface typeFace = null;
        try {
            typeFace =
                Typeface.createFromAsset(context.getAssets(), customFontName);
        } catch (final Exception e) {
            Log.e(sTAG, "Could not get typeface: " + e.getMessage());
            return false;
        }
        setTypeface(typeFace);
        return true;
    }
}
