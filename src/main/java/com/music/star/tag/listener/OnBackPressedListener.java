/*
 * Declares a single callback for handling a back press.
 */
package com.music.star.tag.listener;

public abstract interface OnBackPressedListener{

	void onBackPressed();
}
