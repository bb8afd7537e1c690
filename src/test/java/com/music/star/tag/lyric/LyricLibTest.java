/*
 * Feeds LyricLib.parseLyricArr hand-built XML replies and checks which strLyric items become
 * LyricsData entries and what lyrics text each entry gets.
 */
package com.music.star.tag.lyric;

import static org.junit.Assert.assertEquals;

import com.music.star.tag.data.LyricsData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** Which lines of the lyrics service's reply become lyrics (the auto-lyrics job rests on it). */
@RunWith(RobolectricTestRunner.class)
public class LyricLibTest {

	/**
	 * Wraps each item in a strLyric element under one root, escaping angle brackets so that the
	 * "<br>" separators reach the parser as element text rather than as markup.
	 */
	private static ArrayList<LyricsData> parse(String... items) throws Exception {
		StringBuilder sb = new StringBuilder("<r>");
		for (String item : items) {
			sb.append("<strLyric>").append(item.replace("<", "&lt;").replace(">", "&gt;")).append("</strLyric>");
		}
		sb.append("</r>");
		return LyricLib.parseLyricArr(new ByteArrayInputStream(sb.toString().getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void keepsOnlyTimedLinesWithoutTheirTimeTags() throws Exception {
		ArrayList<LyricsData> list = parse("[00:01.00]first line<br>no time tag<br>[00:05.20]second line<br>[bad]x");
		assertEquals(1, list.size());
		// Only the "[mm:ss.xx]" lines survive, each without its tag and ending in a newline, while
		// "no time tag" and "[bad]x" are dropped.
		assertEquals("first line\nsecond line\n", list.get(0).getLyrics());
	}

	@Test
	public void skipsAnItemWhoseFirstLineRepeatsTheLastKeptOne() throws Exception {
		ArrayList<LyricsData> list = parse("[00:01.00]same<br>[00:02.00]a", "[00:01.00]same<br>[00:02.00]b",
				"[00:01.00]other<br>[00:02.00]c");
		// The second item's first line "same" repeats the first item's, so it is skipped, and the
		// third item becomes entry 1.
		assertEquals(2, list.size());
		assertEquals("other\nc\n", list.get(1).getLyrics());
	}

	@Test
	public void readsAtMostTwentyItems() throws Exception {
		String[] items = new String[25];
		for (int i = 0; i < items.length; i++) {
			items[i] = "[00:01.00]song " + i;
		}
		// Twenty-five timed items are sent, but only 20 come back.
		assertEquals(20, parse(items).size());
	}
}
