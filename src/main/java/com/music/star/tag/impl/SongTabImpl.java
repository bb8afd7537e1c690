/*
 * Declares getters and setters for a tab flag and a tab tag string.
 */
package com.music.star.tag.impl;

public interface SongTabImpl {

	
	public static final boolean TAB_TRUE = true;
	
	public boolean isTab();
	public void setIsTab(boolean isTab);
	public String getTabTag();
	public void setTabTag(String tag);
	
}
