package com.music.star.tag.tab;

/**
 * Receives the pager's scroll state changes from PagerSlidingTabStrip.
 */
public interface OnPageChangeCompleteListener {
	void onPageScrollStateChanged(int state);
}
