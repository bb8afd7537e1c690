/*
 * setViewPager fills a horizontal LinearLayout with one TextView per adapter page and registers a
 * page listener on the pager. Page selections then restyle the tabs through selectTab, and
 * scroll-state changes go to the completion listener set at call time. A tab's index equals its
 * page index, and both the click handlers and selectTab rely on that.
 */
package com.music.star.tag.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A horizontal strip with one tab per pager page, titled by the adapter's page titles. Tapping a
 * tab opens its page; the current tab is shown selected, bold and tinted.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Background color of the selected tab; the other tabs get a transparent background.
	 */
	private static final int SELECTED_COLOR = 0x5533B5E5;

	private LinearLayout mTabsContainer;
	private ViewPager mPager;
	private OnPageChangeCompleteListener mPageChangeCompleteListener;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// fillViewport lets weighted tabs stretch to the strip's full width even when their
		// content is narrower.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		mTabsContainer = new LinearLayout(context);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnPageChangeCompleteListener(OnPageChangeCompleteListener listener) {
		mPageChangeCompleteListener = listener;
	}

	/**
	 * Builds the tabs from the pager's adapter, which must be set first. With weightTabs the tabs
	 * share the strip's width equally.
	 */
	public void setViewPager(ViewPager pager, boolean weightTabs) {
		mPager = pager;
		// Old tabs are cleared, so calling again rebuilds them from the adapter's current pages.
		mTabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			// Copied into a final local so each click listener opens its own page.
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// Weighted tabs get zero width and weight 1, so three tabs each take a third of the
			// strip; otherwise each tab is as wide as its text plus 16dp padding on each side.
			mTabsContainer.addView(tab, weightTabs
					? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mPageChangeCompleteListener != null) {
					mPageChangeCompleteListener.onPageScrollStateChanged(state);
				}
			}
		});
		// Styles the current page's tab right away, because no onPageSelected arrives for the page
		// that is already showing.
		selectTab(pager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) mTabsContainer.getChildAt(i);
			boolean selected = i == position;
			tab.setSelected(selected);
			tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
			tab.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
			if (selected) {
				// Centers the selected tab, clamped at zero: a 200px tab at left 500 in a 400px
				// strip scrolls to 500 - (400 - 200) / 2 = 400.
				smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
			}
		}
	}
}
