/*
 * Declares one callback telling whether an action bar check button should show.
 */
package com.music.star.tag.listener;

public interface OnActionBarCheckListener {

	public void onCheckVisiable(boolean checkButton);
}
