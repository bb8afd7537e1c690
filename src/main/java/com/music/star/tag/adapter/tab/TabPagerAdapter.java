/*
 * Builds each pager page from its TabChartInfo entry: the fragment class by name with the entry's
 * arguments, and the entry's tag as the page title. The page count is the size of the held list.
 */
package com.music.star.tag.adapter.tab;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.music.star.tag.tab.TabChartInfo;

import java.util.List;

/**
 * A fragment pager whose pages and titles come from TabChartInfo entries.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<TabChartInfo> mTabs;

    public TabPagerAdapter(Context context, FragmentManager fragmentManager, List<TabChartInfo> tabs) {
        super(fragmentManager);
        this.context = context;
        this.mTabs = tabs;
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made each time the pager asks; the state pager adapter keeps and
        // restores the saved states of pages it drops.
        return Fragment.instantiate(context, mTabs.get(position).getClss().getName(), mTabs.get(position).getArgs());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tab's tag serves both as its key and as the label shown.
        return mTabs.get(position).getTag();
    }
}
