/*
 * Mutable holder for one side-menu row: its title, icon resource and row id, plus selected and
 * expanded flags.
 */
package com.music.star.tag.data;

public class LeftMenuModel
{
	String title;
	/**
	 * iconRes and rowId are boxed Integers, so they stay null until set, unlike the two flags,
	 * which start false.
	 */
	Integer iconRes;
	Integer rowId;
	boolean selected;
	boolean expand;

	public String getTitle() {
		return title;
	}

	public Integer getIconRes() {
		return iconRes;
	}

	public Integer getRowId() {
		return rowId;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIconRes(Integer iconRes) {
		this.iconRes = iconRes;
	}

	public void setRowId(Integer rowId) {
		this.rowId = rowId;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}
}
