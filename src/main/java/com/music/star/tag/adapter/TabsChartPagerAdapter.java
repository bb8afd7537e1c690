/*
 * Pages one fragment per TabChartInfo, creating it from the tab's class name and arguments and
 * using the tab's tag as the page title. getItem records each created fragment at its position in
 * fragmentList, so callers can reach the pages through getFragmentList. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page, which is how a list given to
 * setmTabs takes effect.
 */
package com.music.star.tag.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.music.star.tag.tab.TabChartInfo;

import java.util.ArrayList;
import java.util.List;

public class TabsChartPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    private List<TabChartInfo> mTabs;
    private List<Fragment> fragmentList = null;

    public TabsChartPagerAdapter(Context context, FragmentManager fragmentManager, List<TabChartInfo> tabs) {
        super(fragmentManager);
        this.context = context;
        this.mTabs = tabs;
        this.fragmentList = new ArrayList<Fragment>();
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment.instantiate builds the class by name and hands it the tab's arguments bundle.
        Fragment fragment = Fragment.instantiate(context, mTabs.get(position).getClss().getName(), mTabs.get(position).getArgs());
        // One entry per page: a page built again replaces the fragment it had before.
        while (fragmentList.size() <= position) {
            fragmentList.add(null);
        }
        fragmentList.set(position, fragment);
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so each one is recreated through getItem after a data
        // change.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).getTag();
    }

    public List<TabChartInfo> getmTabs() {
        return mTabs;
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    public void setmTabs(List<TabChartInfo> mTabs) {
        this.mTabs = mTabs;
    }
}
