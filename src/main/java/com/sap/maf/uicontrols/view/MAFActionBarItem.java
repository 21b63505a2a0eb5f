package com.sap.maf.uicontrols.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * {@link MAFActionBarItem} represents an item to be added in the action bar
 * either on the left or right side, as well as in the contextual action bar.
 */
public abstract class MAFActionBarItem {
	/**
	 * -1 means unset. A resource id above 0 takes precedence over the drawable or text fields.
	 */
	private int id, iconId, textId, contDescId;
	private Drawable icon;
	private String text;

	/**
	 * Constructor to be used with a resource id for the icon and the text.
	 *
	 * @param actionEventId
	 *            The id of the event to be passed to the controller to notify
	 *            it that an action is triggered
	 * @param actionIconId
	 *            The resource id of the drawable/bitmap to be used as the
	 *            action icon.
	 * @param resTextId
	 *            The resource id of the string to be used as the label/text.
	 */
	public MAFActionBarItem(int actionEventId, int actionIconId, int resTextId) {
		this(actionEventId, actionIconId, resTextId, -1);
	}

	/**
	 * Constructor to be used with a resource id for the icon and the text.
	 *
	 * @param actionEventId
	 *            The id of the event to be passed to the controller to notify
	 *            it that an action is triggered
	 * @param actionIconId
	 *            The resource id of the drawable/bitmap to be used as the
	 *            action icon.
	 * @param resTextId
	 *            The resource id of the string to be used as the label/text.
	 * @param actionCDId
	 *            Content description id for the accessibility mode
	 */
	public MAFActionBarItem(int actionEventId, int actionIconId, int resTextId, int actionCDId) {
		id = actionEventId;
		iconId = actionIconId;
		textId = resTextId;
		contDescId = actionCDId;
	}

	public MAFActionBarItem(int actionEventId, Drawable actionIcon, String labelText) {
		id = actionEventId;
		icon = actionIcon;
		text = labelText;
		contDescId = -1;
		// Marking both resource ids as -1 makes the getters fall back to the drawable and the
		// label string.
		iconId = textId = -1;
	}

	public int getContDescId() {
		return contDescId;
	}

	public Drawable getIcon(Context context) {
		// The resource is decoded again on each call, so every call returns a new drawable.
		return iconId > 0 ? new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), iconId)) : icon;
	}

	public int getIconResourceId() {
		return iconId;
	}

	public int getId() {
		return id;
	}

	public String getText(Context context) {
		return textId > 0 ? (String) context.getText(textId) : text;
	}

	public int getTextResourceId() {
		return textId;
	}

	/**
	 * True if either source is present. The same holds for hasText.
	 */
	public boolean hasIcon() {
		return iconId > 0 || icon != null;
	}

	public boolean hasText() {
		return textId > 0 || text != null;
	}

	/** This method is called when an action is triggered */
	public abstract void performAction();

	public void setContDescId(int contDescId) {
		this.contDescId = contDescId;
	}

	public void setId(int id) {
		this.id = id;
	}
}
