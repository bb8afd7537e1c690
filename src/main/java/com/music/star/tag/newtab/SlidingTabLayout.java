package com.music.star.tag.newtab;

import android.content.Context;
import android.util.AttributeSet;

import com.music.star.tag.tab.PagerSlidingTabStrip;

/**
 * The tab strip of SlidingTabsBasicFragment; it works like PagerSlidingTabStrip.
 */
public class SlidingTabLayout extends PagerSlidingTabStrip {

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
