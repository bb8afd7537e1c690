/*
 * Checks under Robolectric that changeKeywordColor colours only the first case-insensitive match
 * of the keyword in a TextView, and that it sets plain, unspanned text when the keyword is absent.
 */
package com.music.star.tag.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search keyword highlight that the search lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlayerStringUtilTest {

	@Test
	public void highlightsTheFirstMatchIgnoringCase() {
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		PlayerStringUtil.changeKeywordColor(tv, "Blue Sky blue", "BLUE", 0xff0000ff);
		Spanned text = (Spanned) tv.getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		// In "Blue Sky blue" the keyword "BLUE" matches "Blue" at 0, so the one span runs from
		// start 0 to the exclusive end 4, and the later "blue" gets no span.
		assertEquals(0, text.getSpanStart(spans[0]));
		assertEquals(4, text.getSpanEnd(spans[0]));
	}

	@Test
	public void showsPlainTextWhenNothingMatches() {
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		PlayerStringUtil.changeKeywordColor(tv, "Blue Sky", "rain", 0xff0000ff);
		assertEquals("Blue Sky", tv.getText().toString());
		// A miss must leave a plain string in the view, not a Spanned that merely has no spans.
		assertFalse(tv.getText() instanceof Spanned);
	}
}
