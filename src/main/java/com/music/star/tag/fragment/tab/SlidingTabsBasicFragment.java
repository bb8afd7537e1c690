package com.music.star.tag.fragment.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.music.star.startag.R;
import com.music.star.tag.adapter.tab.TabPagerAdapter;
import com.music.star.tag.newtab.SlidingTabLayout;
import com.music.star.tag.tab.TabChartInfo;

import java.util.List;

/**
 * 슬라이딩 탭을 사용한 탭 관리를 하는 클래스
 *
 */
public class SlidingTabsBasicFragment extends Fragment {

    static final String LOG_TAG = "SlidingTabsBasicFragment";

    private SlidingTabLayout mSlidingTabLayout;
    private ViewPager mViewPager;

    public List<TabChartInfo> tabList;

    private TabPagerAdapter pagerAdapter;

    private boolean isWeight = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTabList runs here so that tabList is filled before onViewCreated reads it. This base
        // version does nothing, so a subclass must set tabList, or tabList.size() below throws on
        // null.
        setTabList();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_slide_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Get the ViewPager and set it's PagerAdapter so that it can display items
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        pagerAdapter = new TabPagerAdapter(getActivity(), getFragmentManager(), tabList);
        mViewPager.setAdapter(pagerAdapter);
        // The limit equals the tab count, so every page stays in memory once it has been created.
        mViewPager.setOffscreenPageLimit(tabList.size());

        // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
        // it's PagerAdapter set.
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        // isWeight is read only here. setIsWeight must be called before the view is created to
        // have any effect.
        mSlidingTabLayout.setViewPager(mViewPager, isWeight);
    }

    public void setIsWeight(boolean isWeight) {
        this.isWeight = isWeight;
    }

    public void setTabList() {}

}
