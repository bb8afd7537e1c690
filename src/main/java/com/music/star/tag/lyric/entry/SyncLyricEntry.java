/*
 * An empty subclass of LyricEntry that adds no fields or methods.
 */
package com.music.star.tag.lyric.entry;

public class SyncLyricEntry extends LyricEntry {
}
