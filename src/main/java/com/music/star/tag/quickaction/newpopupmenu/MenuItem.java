package com.music.star.tag.quickaction.newpopupmenu;

import android.graphics.drawable.Drawable;

/**
 * One row of PopupMenu: its id, title string resource, optional icon and the position given to add
 * (-1 when none was given).
 */
public class MenuItem {
	private int itemId;
	private int titleResId;
	private int position;
	private Drawable icon;

	public MenuItem(int itemId, int titleResId, int position) {
		this.itemId = itemId;
		this.titleResId = titleResId;
		this.position = position;
	}

	public int getItemId() {
		return itemId;
	}

	public int getTitle() {
		return titleResId;
	}

	public int getPosition() {
		return position;
	}

	public Drawable getIcon() {
		return icon;
	}

	public MenuItem setIcon(Drawable icon) {
		this.icon = icon;
		return this;
	}
}
