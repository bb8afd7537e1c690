/*
 * Declares the selection contract for song list adapters: toggle, read, count and clear selected
 * positions, plus display switches.
 */
package com.music.star.tag.impl;

import android.util.SparseBooleanArray;

public interface SongAdapterImpl {

	
	public void toggleSelection(int position);
	public void setCheckView(boolean isCheck);
	public SparseBooleanArray getSelectedIds();
	public int getSelectedCount();
	public void removeSelection();
	public void setShowAnimation(boolean isShow);
}
