/*
 * Declares one no-argument callback signalling that a playlist changed.
 */
package com.music.star.tag.listener;

public interface OnPlaylistChangeListener {

    public void changePlaylist();

}
