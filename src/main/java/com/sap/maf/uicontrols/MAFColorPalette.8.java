package com.sap.maf.uicontrols;
import android.graphics.Typeface;
import android.view.Gravity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Holds style values parsed from a state → property → string map, with one map per attribute keyed
 * by flavor name. Every getter looks up the flavor first and falls back to the "Default" entry, so
 * a flavor only needs to carry the values it overrides.
 */
@Deprecated
public class MAFColorPalette {

	/**
	 * Shared instance; reset() sets it back to null.
	 */
	private static MAFColorPalette mInstance = null;
				
	/**
	 * Every map below is keyed by flavor name. "Default" is the key written when an id has no
	 * flavor part, and it is the key every getter falls back to.
	 */
	private Map<String, Integer> mButton_Color_notfocused_enabled_start = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_notfocused_enabled_end = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_notfocused_notenabled_start = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_notfocused_notenabled_end = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_focused_enabled_start = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_focused_enabled_end = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_focused_enabled_border = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_focused_notenabled_start = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_focused_notenabled_end = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_focused_notenabled_border = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_notfocused_enabled_tShadow = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_notfocused_enabled_bShadow = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_notfocused_enabled_dbShadow = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_notfocused_notenabled_tShadow = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_notfocused_notenabled_bShadow = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_notfocused_notenabled_dbShadow = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_focused_enabled_tShadow = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_focused_enabled_bShadow = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_focused_enabled_dbShadow = new HashMap<String, Integer>();

	private Map<String, Integer> mButton_Color_focused_notenabled_tShadow = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_focused_notenabled_bShadow = new HashMap<String, Integer>();
	
	private Map<String, Integer> mButton_Color_focused_notenabled_dbShadow = new HashMap<String, Integer>();
	
	private Map<String, Integer> mTitleBar_backgroundColor = new HashMap<String, Integer>();
	
	private Map<String, Integer> mTitleBar_FontColor = new HashMap<String, Integer>();
	
	private Map<String, Float> mTitleBar_FontSize = new HashMap<String, Float>();
	
	private Map<String, Typeface> mTitleBar_FontType = new HashMap<String, Typeface>();
	
	private Map<String, Integer> mBackground_Color = new HashMap<String, Integer>();
	
	private Map<String, Integer> mTextView_FontColor = new HashMap<String, Integer>();

	private Map<String, Typeface> mTextView_FontType = new HashMap<String, Typeface>();

	private Map<String, Float> mTextView_FontSize = new HashMap<String, Float>();

	private Map<String, String> mTextView_FontStyle = new HashMap<String, String>();

	private Map<String, Integer> mTextView_BackgroundColor = new HashMap<String, Integer>();

	private Map<String, Integer> mTextView_TextHorizontalAlignment = new HashMap<String, Integer>();
	private Map<String, Integer> mTextView_TextVerticalAlignment = new HashMap<String, Integer>();

	private Map<String, Integer> mTab_BackgroundColor_default = new HashMap<String, Integer>();
	
	private Map<String, Integer> mTab_BackgroundColor_focused = new HashMap<String, Integer>();

	private Map<String, Integer> mTab_IndicatorColor = new HashMap<String, Integer>();
	
	private Map<String, Integer> mTab_SeparatorColor = new HashMap<String, Integer>();
	
	private Map<String, Integer> mTab_TextColor_default = new HashMap<String, Integer>();
	
	private Map<String, Integer> mTab_TextColor_pressed = new HashMap<String, Integer>();
	
	private Map<String, Typeface> mTab_FontType = new HashMap<String, Typeface>();
	
	private Map<String, String> mTab_FontStyle = new HashMap<String, String>();

	private Map<String, Float> mTab_FontSize = new HashMap<String, Float>();
	
	private Map<String, Integer> mActionBar_BackgroundColor = new HashMap<String, Integer>();
	
	private Map<String, Integer> mActionBar_BackgroundColor_Pressed = new HashMap<String, Integer>();
	
	private Map<String, Integer> mActionBar_BackgroundShadowColor_Def = new HashMap<String, Integer>();
	
	private Map<String, Integer> mActionBar_BackgroundShadowColor_Ctx = new HashMap<String, Integer>();

	private Map<String, Integer> mActionBar_SeparatorColor = new HashMap<String, Integer>();
	
	private Map<String, Integer> mActionBar_TextColor = new HashMap<String, Integer>();
	
	private Map<String, Float> mActionBar_FontSize = new HashMap<String, Float>();

	private Map<String, Typeface> mActionBar_FontType = new HashMap<String, Typeface>();

	/**
	 * Only the "pressed", "focused_enabled" and "independent" state sections are read; other
	 * states are ignored. Property names match case-insensitively, so if a section holds two
	 * spellings of one key, HashMap iteration order decides which value ends up stored.
	 */
	private void processTabProperties(String id,
			HashMap<String, HashMap<String, String>> valueMap) {
		Iterator<String> ps = valueMap.keySet().iterator();
		// The second part of the id names the flavor. A missing part writes into the "Default"
		// slot and so changes the fallback for every flavor.
		String flavor = getParts(id)[1];
		if (flavor == null) {
			flavor = "Default";
		}
		while (ps.hasNext()) {
			String p = ps.next();
			HashMap<String, String> prop = valueMap.get(p);
			Iterator<String> pros = prop.keySet().iterator();
			// In the pressed state only the text colour is taken; the focused background comes
			// from the "focused_enabled" section.
			if (p.equalsIgnoreCase("pressed")) {
				while (pros.hasNext()) {
					String pro = pros.next();

					if (pro.equalsIgnoreCase("foreground")) {
						mTab_TextColor_pressed.put(flavor,
								parseColor(prop.get(pro)));
					}				

				}
			} else if (p.equalsIgnoreCase("focused_enabled")) {
				while (pros.hasNext()) {
					String pro = pros.next();
					if (pro.equalsIgnoreCase("background")) {
						mTab_BackgroundColor_focused.put(flavor,
								parseColor(prop.get(pro)));
					}					
				}
			} else if (p.equalsIgnoreCase("independent")) {
				while (pros.hasNext()) {
					String pro = pros.next();
					if (pro.equalsIgnoreCase("fontstyle")) {
						// Any style other than bold, italic or underlined (case-insensitive) is
						// stored as "normal".
						if (prop.get(pro).equalsIgnoreCase("bold")) {
							mTab_FontStyle.put(flavor,"bold");
						} else if (prop.get(pro).equalsIgnoreCase("italic")) {
							mTab_FontStyle.put(flavor, "italic");
						} else if (prop.get(pro).equalsIgnoreCase("underlined")) {
							mTab_FontStyle.put(flavor, "underlined");
						} else {
							mTab_FontStyle.put(flavor, "normal");
						}
					}

					if (pro.equalsIgnoreCase("fonttype")) {
						// A null Typeface leaves any earlier entry for this flavor in place.
						Typeface font = Typeface.create(prop.get(pro),
								Typeface.NORMAL);
						if (font != null) {
							mTab_FontType.put(flavor, font);
						}

					}
					
					else if (pro.equalsIgnoreCase("foreground")) {
						mTab_TextColor_default.put(flavor,
								parseColor(prop.get(pro)));
					}

					
					else if (pro.equalsIgnoreCase("fontsize")) {
						// A size for which getFloat yields null is skipped, keeping any earlier
						// value for the flavor.
						Float fontInfo = getFloat(prop.get(pro));
						if (fontInfo != null)
						{
							float font = fontInfo;
							mTab_FontSize.put(flavor, font);
						}
					} 
					
					else if (pro.equalsIgnoreCase("background")) {	
						mTab_BackgroundColor_default.put(flavor,
								parseColor(prop.get(pro)));
					} 
					
					else if (pro.equalsIgnoreCase("solidcolor")) {
						// "solidcolor" feeds the tab indicator colour and "border" feeds the
						// separator colour.
						mTab_IndicatorColor.put(flavor, parseColor(prop.get(pro)));
					}
					
					else if (pro.equalsIgnoreCase("border")) {
						mTab_SeparatorColor.put(flavor,parseColor(prop.get(pro)));
					}
				}

			}
		}

	}

	/**
	 * Only the "independent" section is read for text views; all other state sections are ignored.
	 */
	private void processTextViewProperties(String id,
			HashMap<String, HashMap<String, String>> valueMap) {
		Iterator<String> ps = valueMap.keySet().iterator();
		String flavor = getParts(id)[1];
		if (flavor == null) {
			flavor = "Default";
		}
		while (ps.hasNext()) {
			String p = ps.next();
			HashMap<String, String> prop = valueMap.get(p);
			Iterator<String> pros = prop.keySet().iterator();
			if (p.equalsIgnoreCase("independent")) {
				while (pros.hasNext()) {
					String pro = pros.next();
					if (pro.equalsIgnoreCase("fontstyle")) {
						if (prop.get(pro).equalsIgnoreCase("bold")) {
							mTextView_FontStyle.put(flavor,"bold");
						} else if (prop.get(pro).equalsIgnoreCase("italic")) {
							mTextView_FontStyle.put(flavor, "italic");
						} else if (prop.get(pro).equalsIgnoreCase("underlined")) {
							mTextView_FontStyle.put(flavor, "underlined");
						} else {
							mTextView_FontStyle.put(flavor, "normal");
						}
					}
					
					else if (pro.equalsIgnoreCase("fonttype")) {
						Typeface font = Typeface.create(prop.get(pro),
								Typeface.NORMAL);
						if (font != null) {
							mTextView_FontType.put(flavor, font);
						}

					}
					
					else if (pro.equalsIgnoreCase("foreground")) {
						mTextView_FontColor.put(flavor,
								parseColor(prop.get(pro)));
					}

					
					else if (pro.equalsIgnoreCase("fontsize")) {
						// Unlike the other sections, a size that is not a number throws
						// NumberFormatException from Float.valueOf instead of being skipped.
						float fontsize = Float.valueOf(prop.get(pro));
						mTextView_FontSize.put(flavor, fontsize);
					} 
					
					else if (pro.equalsIgnoreCase("textBgcolor")) {
						mTextView_BackgroundColor.put(flavor,
								parseColor(prop.get(pro)));
					} 
					
					else if (pro.equalsIgnoreCase("HorizontalAlignment")) { 
						String horizontalAlignment =  prop.get(pro);
						// The alignment value is compared case-sensitively even though its key is
						// not. Only exact "right" or "center" are recognised; "Right" or any other
						// value gives Gravity.LEFT.
						if (horizontalAlignment.equals("right")) {
							mTextView_TextHorizontalAlignment.put(flavor, Gravity.RIGHT);
						} else if (horizontalAlignment.equals("center")) {
							mTextView_TextHorizontalAlignment.put(flavor, Gravity.CENTER_HORIZONTAL);
						} else {
							mTextView_TextHorizontalAlignment.put(flavor, Gravity.LEFT);
						}
					} else if (pro.equalsIgnoreCase("VerticalAlignment")) {
						String verticalAlignment =  prop.get(pro);
						// Only exact "center" or "bottom" are recognised; any other value gives
						// Gravity.TOP.
						if (verticalAlignment.equals("center")) {
							mTextView_TextVerticalAlignment.put(flavor, Gravity.CENTER_VERTICAL);
						} else if (verticalAlignment.equals("bottom")) {
							mTextView_TextVerticalAlignment.put(flavor, Gravity.BOTTOM);
						} else {
							mTextView_TextVerticalAlignment.put(flavor, Gravity.TOP);
						} 
					}
				}
			}
		}
	}

	/**
	 * Reads only the "independent" section: font type, font size, background and text colour of
	 * the title bar.
	 */
	private void processTitleBarProperties(String id,
			HashMap<String, HashMap<String, String>> valueMap) {
		
		String flavor = getParts(id)[1];
		if (flavor == null) {
			flavor = "Default";
		}
		Set<String> ps = valueMap.keySet();
		for (String p : ps) {
			Map<String, String> prop = valueMap.get(p);
			Iterator<String> pros = prop.keySet().iterator();
			if (p.equalsIgnoreCase("independent")) {
				while (pros.hasNext()) {
					String pro = pros.next();

					if (pro.equalsIgnoreCase("fonttype")) {
						// Title bar fonts are created with Typeface.BOLD, while every other
						// section uses Typeface.NORMAL.
						Typeface font = Typeface.create(prop.get(pro),
								Typeface.BOLD);
						if (font != null) {
							mTitleBar_FontType.put(flavor, font);
						}

					}

					else if (pro.equalsIgnoreCase("fontsize")) {
						Float fontInfo = getFloat(prop.get(pro));
						if (fontInfo != null)
						{
							float font = fontInfo;
							mTitleBar_FontSize.put(flavor, font);
						}
					} 
					
					else if (pro.equalsIgnoreCase("background")) {
						mTitleBar_backgroundColor.put(flavor,
								parseColor(prop.get(pro)));
					} 
					
					else if (pro.equalsIgnoreCase("foreground")) {
						mTitleBar_FontColor.put(flavor,
								parseColor(prop.get(pro)));
					}
				}
			}
		}
	}

	/**
	 * Toast values are handed to setters instead of being written to maps directly. Each property
	 * name is tested with its own if, and because the names differ, a key matches at most one
	 * branch.
	 */
	private void processToastProperties(String id,
			HashMap<String, HashMap<String, String>> valueMap) {
		String flavor = getParts(id)[1];
		if (flavor == null) {
			flavor = "Default";
		}
		Set<String> ps = valueMap.keySet();
		for (String p : ps) {
			if (p.equalsIgnoreCase("independent")) {
				Map<String, String> prop = valueMap.get(p);
				Set<String> pros = prop.keySet();
				for (String pro : pros) {
					if (pro.equalsIgnoreCase("background")) {
						setToast_BackgroundColor(flavor,prop.get(pro));
					}
					if (pro.equalsIgnoreCase("foreground")) {
						setToast_TextColor(flavor, prop.get(pro));
					}
					if (pro.equalsIgnoreCase("border")) {
						setToast_BorderColor(flavor, prop.get(pro));
					}
					if (pro.equalsIgnoreCase("fontstyle")) {
						if (prop.get(pro).equalsIgnoreCase("bold")) {
							setToast_FontStyle(flavor,"bold");
						} else if (prop.get(pro).equalsIgnoreCase("italic")) {
							setToast_FontStyle(flavor, "italic");
						} else if (prop.get(pro).equalsIgnoreCase("underlined")) {
							setToast_FontStyle(flavor, "underlined");
						} else {
							setToast_FontStyle(flavor, "normal");
						}
					}
					if (pro.equalsIgnoreCase("fonttype")) {
						Typeface font = Typeface.create(prop.get(pro),
								Typeface.NORMAL);
						if (font != null) {
							setToast_FontType(flavor, font);
						}
					}
					if (pro.equalsIgnoreCase("fontsize")) {
						Float fontInfo = getFloat(prop.get(pro));
						if (fontInfo != null)
						{
							float font = fontInfo;
							setToast_FontSize(flavor, font);
						}
					}
				}
			}
		}
	}

	private void processWindowProperties(String id,
			HashMap<String, HashMap<String, String>> valueMap) {
		// The flavor depends only on id, so every state section writes to the same slot; only the
		// "independent" background is used.
		Set<String> ps = valueMap.keySet();
		for (String p : ps) {
			Map<String, String> prop = valueMap.get(p);
			Iterator<String> pros = prop.keySet().iterator();
			/* get the window specifier... default if missing */
			String flavor = getParts(id)[1];
			if (flavor == null) {
				flavor = "Default";
			}
			if (p.equalsIgnoreCase("independent")) {
				while (pros.hasNext()) {
					String pro = pros.next();
					if (pro.equalsIgnoreCase("background")) {
						mBackground_Color.put(flavor, parseColor(prop.get(pro)));
					}
				}
			}
		}
	}
	
	/**
	 * Clears only the static reference. An instance a caller still holds keeps all of its values.
	 */
	public static void reset() {
		mInstance = null;
	}
    
	/**
	 * Returning int unboxes the Integer, so this throws NullPointerException when neither the
	 * given flavor nor "Default" has an entry. The same holds for every int and float getter
	 * below, so a "Default" value must be loaded before any lookup.
	 */
	public int getActionBar_BackgroundColor(String context) {
		Integer color = mActionBar_BackgroundColor.get(context);
		if (color == null) {
			color = mActionBar_BackgroundColor.get("Default");
		}
		return color;
	}

	public int getActionBar_BackgroundColor_Pressed(String context) {
		Integer color = mActionBar_BackgroundColor_Pressed.get(context);
		if (color == null) {
			color = mActionBar_BackgroundColor_Pressed.get("Default");
		}
		return color;
	}

	public int getActionBar_BackgroundShadowColor_Ctx(String context) {
		Integer color = mActionBar_BackgroundShadowColor_Ctx.get(context);
		if (color == null) {
			color = mActionBar_BackgroundShadowColor_Ctx.get("Default");
		}
		return color;
	}

	public int getActionBar_BackgroundShadowColor_Def(String context) {
		Integer color = mActionBar_BackgroundShadowColor_Def.get(context);
		if (color == null) {
			color = mActionBar_BackgroundShadowColor_Def.get("Default");
		}
		return color;
	}

	/**
	 * Unboxing to float carries the same NullPointerException rule when no "Default" size exists.
	 */
	public float getActionBar_FontSize(String context) {
		Float size = mActionBar_FontSize.get(context);
		if (size == null) {
			size = mActionBar_FontSize.get("Default");
		}
		return size;
	}

	/**
	 * No unboxing here, so this returns null when neither the flavor nor "Default" has a typeface.
	 */
	public Typeface getActionBar_FontType(String context) {
		Typeface ret = mActionBar_FontType.get(context);
		if (ret == null) {
			ret = mActionBar_FontType.get("Default");
		}
		return ret;
	}

	public int getActionBar_SeparatorColor(String context) {
		Integer color = mActionBar_SeparatorColor.get(context);
		if (color == null) {
			color = mActionBar_SeparatorColor.get("Default");
		}
		return color;
	}

	public int getActionBar_TextColor(String context) {
		Integer color = mActionBar_TextColor.get(context);
		if (color == null) {
			color = mActionBar_TextColor.get("Default");
		}
		return color;
	}

	/**
	 * @deprecated returns only the default background color - to get
	 * the color of a specific window use:
	 * getBackground_Color(String flavorString)
	 */
	@Deprecated
	public int getBackground_Color() {
		// Throws NullPointerException if no "Default" background has been loaded.
		return mBackground_Color.get("Default");
	}

	public int getBackground_Color(String context) {
		return getValueOrDefault(mBackground_Color, context);
	}

	/**
	 * All button getters use the same lookup: the flavor first, then "Default". They also share
	 * the unboxing rule above.
	 */
	public int getButtonColor_focused_enabled_bShadow(String context) {
		Integer color = mButton_Color_focused_enabled_bShadow.get(context);
		if (color == null) {
			color = mButton_Color_focused_enabled_bShadow.get("Default");
		}
		return color;
	}

	public int getButtonColor_focused_enabled_border(String context) {
		Integer color = mButton_Color_focused_enabled_border.get(context);
		if (color == null) {
			color = mButton_Color_focused_enabled_border.get("Default");
		}
		return color;
	}

	public int getButtonColor_focused_enabled_dbShadow(String context) {
		Integer color = mButton_Color_focused_enabled_dbShadow.get(context);
		if (color == null) {
			color = mButton_Color_focused_enabled_dbShadow.get("Default");
		}
		return color;
	}

	public int getButtonColor_focused_enabled_end(String context) {
		Integer color = mButton_Color_focused_enabled_end.get(context);
		if (color == null) {
			color = mButton_Color_focused_enabled_end.get("Default");
		}
		return color;
	}

	public int getButtonColor_focused_enabled_start(String context) {
		Integer color = mButton_Color_focused_enabled_start.get(context);
		if (color == null) {
			color = mButton_Color_focused_enabled_start.get("Default");
		}
		return color;
	}

	public int getButtonColor_focused_enabled_tShadow(String context) {
		Integer color = mButton_Color_focused_enabled_tShadow.get(context);
		if (color == null) {
			color = mButton_Color_focused_enabled_tShadow.get("Default");
		}
		return color;
	}

	public int getButtonColor_focused_notenabled_bShadow(String context) {
		Integer color = mButton_Color_focused_notenabled_bShadow.get(context);
		if (color == null) {
			color = mButton_Color_focused_notenabled_bShadow.get("Default");
		}
		return color;
	}

	public int getButtonColor_focused_notenabled_border(String context) {
		Integer color = mButton_Color_focused_notenabled_border.get(context);
		if (color == null) {
			color = mButton_Color_focused_notenabled_border.get("Default");
		}
		return color;
	}

	public int getButtonColor_focused_notenabled_dbShadow(String context) {
		Integer color = mButton_Color_focused_notenabled_dbShadow.get(context);
		if (color == null) {
			color = mButton_Color_focused_notenabled_dbShadow.get("Default");
		}
		return color;
	}

	public int getButtonColor_focused_notenabled_end(String context) {
		Integer color = mButton_Color_focused_notenabled_end.get(context);
		if (color == null) {
			color = mButton_Color_focused_notenabled_end.get("Default");
		}
		return color;
	}

	public int getButtonColor_focused_notenabled_start(String context) {
		Integer color = mButton_Color_focused_notenabled_start.get(context);
		if (color == null) {
			color = mButton_Color_focused_notenabled_start.get("Default");
		}
		return color;
	}

	public int getButtonColor_focused_notenabled_tShadow(String context) {
		Integer color = mButton_Color_focused_notenabled_tShadow.get(context);
		if (color == null) {
			color = mButton_Color_focused_notenabled_tShadow.get("Default");
		}
		return color;
	}

	public int getButtonColor_notfocused_enabled_bShadow(String context) {
		Integer color = mButton_Color_notfocused_enabled_bShadow.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_enabled_bShadow.get("Default");
		}
		return color;
	}

	public int getButtonColor_notfocused_enabled_dbShadow(String context) {
		Integer color = mButton_Color_notfocused_enabled_dbShadow.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_enabled_dbShadow.get("Default");
		}
		return color;
	}

	public int getButtonColor_notfocused_enabled_end(String context) {
		Integer color = mButton_Color_notfocused_enabled_end.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_enabled_end.get("Default");
		}
		return color;
	}

	public int getButtonColor_notfocused_enabled_start(String context) {
		Integer color = mButton_Color_notfocused_enabled_start.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_enabled_start.get("Default");
		}
		return color;
	}

	public int getButtonColor_notfocused_enabled_tShadow(String context) {
		Integer color = mButton_Color_notfocused_enabled_tShadow.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_enabled_tShadow.get("Default");
		}
		return color;
	}

	public int getButtonColor_notfocused_notenabled_bShadow(String context) {
		Integer color = mButton_Color_notfocused_notenabled_bShadow.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_notenabled_bShadow.get("Default");
		}
		return color;
	}

	public int getButtonColor_notfocused_notenabled_dbShadow(String context) {
		Integer color = mButton_Color_notfocused_notenabled_dbShadow.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_notenabled_dbShadow.get("Default");
		}
		return color;
	}

	public int getButtonColor_notfocused_notenabled_end(String context) {
		Integer color = mButton_Color_notfocused_notenabled_end.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_notenabled_end.get("Default");
		}
		return color;
	}

	public int getButtonColor_notfocused_notenabled_start(String context) {
		Integer color = mButton_Color_notfocused_notenabled_start.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_notenabled_start.get("Default");
		}
		return color;
	}

	public int getButtonColor_notfocused_notenabled_tShadow(String context) {
		Integer color = mButton_Color_notfocused_notenabled_tShadow.get(context);
		if (color == null) {
			color = mButton_Color_notfocused_notenabled_tShadow.get("Default");
		}
		return color;
	}
}
