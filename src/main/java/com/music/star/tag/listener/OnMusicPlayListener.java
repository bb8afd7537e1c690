/*
 * Declares two callbacks signalling that music playback starts or pauses.
 */
package com.music.star.tag.listener;

public interface OnMusicPlayListener {

	public void onStart();
	public void onPause();
}
