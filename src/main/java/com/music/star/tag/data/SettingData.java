/*
 * Mutable holder for one setting row: its name and whether it is selected.
 */
package com.music.star.tag.data;

public class SettingData
{
	String name;
	boolean select;

	public String getName() {
		return name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
