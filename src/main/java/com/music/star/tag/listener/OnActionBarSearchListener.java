/*
 * Declares callbacks for finishing or completing a search and a result search.
 */
package com.music.star.tag.listener;

public interface OnActionBarSearchListener {
	
	public void onSearchFinish();
	public void onSearchComplete(String query);
	public void onResultSearchFinish();
	public void onResultSearchComplete(String[] result);
	
}
