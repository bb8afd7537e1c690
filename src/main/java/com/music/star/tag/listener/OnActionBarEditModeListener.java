/*
 * Declares callbacks for the selected item count and edit mode toggling.
 */
package com.music.star.tag.listener;

public interface OnActionBarEditModeListener {
	
	public void onSetSelectNum(int num);
	public void onChangeEditMode(boolean editMode);
	
}
