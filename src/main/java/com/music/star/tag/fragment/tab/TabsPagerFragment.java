/*
 * Base for fragments that show a list of tabs as a ViewPager under a tab strip and keep the
 * activity's action bar in step. A subclass fills tabList, and may call setIsWeight, in
 * setTabList, which onCreate runs. onCreateView then builds the adapter from that list, binds the
 * strip, and calls the setListener and viewCurr hooks in that order. setPosion is a further hook,
 * called after each settled scroll, so subclasses can remember the tab.
 */
package com.music.star.tag.fragment.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.music.star.startag.R;
import com.music.star.tag.adapter.TabsChartPagerAdapter;
import com.music.star.tag.fragment.MusicSongBaseFragment;
import com.music.star.tag.tab.OnPageChangeCompleteListener;
import com.music.star.tag.tab.PagerSlidingTabStrip;
import com.music.star.tag.tab.TabChartInfo;
import com.music.star.tag.utils.Logger;

import java.util.List;

public class TabsPagerFragment extends Fragment {

    protected ViewPager mViewPager = null;
    public PagerSlidingTabStrip tabs = null;
    private RelativeLayout actionBarLayout = null;
    protected LinearLayout actionBarCheckLayout = null;
    protected List<TabChartInfo> tabList = null;
    public TabsChartPagerAdapter mTabsAdapter = null;

    protected Bundle mBundle;
    protected Context mContext = null;
    protected String mKeyword = "";

    protected Spinner spinner = null;

    protected boolean isSearchView = true;

    private boolean isWeight = false;


    public List<TabChartInfo> getTabList( ) {
        return tabList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the list exists by the time onCreateView builds the
        // adapter; a tabList still null there makes onCreateView fail.
        setTabList();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.slid_tab_layout, null);
        tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        // Both action bar layouts are looked up in the activity, not in this fragment's view, so
        // the activity's layout must already be set.
        actionBarLayout = (RelativeLayout) getActivity().findViewById(R.id.action_bar_default_layout);
        actionBarCheckLayout = (LinearLayout) getActivity().findViewById(R.id.action_bar_check_mode_layout);
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // Tab pages go through this fragment's child fragment manager, so they are nested inside
        // it.
        mTabsAdapter = new TabsChartPagerAdapter(getActivity(), getChildFragmentManager(), tabList);
        mViewPager.setAdapter(mTabsAdapter);
        // Keeps every page other than the visible one alive: with 6 tabs the limit is 5. This lets
        // the adapter's fragment list grow to the tab count, which subclasses wait for.
        mViewPager.setOffscreenPageLimit(tabList.size() - 1);
        // Binding must follow setAdapter, and isWeight must already have been set by setTabList.
        tabs.setViewPager(mViewPager, isWeight);
        setListener();
        viewCurr();
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void setIsWeight(boolean isWeight) {
        this.isWeight = isWeight;
    }

    /**
     * Default listener: after a scroll settles, pages based on MusicSongBaseFragment rebuild their
     * action bar only while the check-mode bar is visible. The current index then goes to
     * setPosion. Any exception, such as an index past the created fragments, is logged.
     */
    public void setListener() {
        tabs.setOnPageChangeCompleteListener(new OnPageChangeCompleteListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                try {
                    if (actionBarCheckLayout.getVisibility() == View.VISIBLE) {
                        for (int i = 0; i < mTabsAdapter.getCount(); i++) {
                            if (mTabsAdapter.getFragmentList().get(i) instanceof MusicSongBaseFragment) {
                                ((MusicSongBaseFragment) mTabsAdapter.getFragmentList().get(i)).initActionBar();
                                Logger.d("treejsh", "tab : " + i);
                            }
                        }
                    }
                    setPosion(mViewPager.getCurrentItem());
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        });
    }

    /**
     * No-op by default; a subclass can override it to persist the selected tab.
     */
    public void setPosion(int posion) {

    }

    /**
     * Assigns the list directly. This must happen before onCreateView builds the adapter, and a
     * subclass's no-argument setTabList, run from onCreate, can replace it.
     */
    public void setTabList(List<TabChartInfo> tabList) {
        this.tabList = tabList;
    }

    public void setTabList() {

    }

    /**
     * No-op by default; it is called at the end of onCreateView, so a subclass can select the
     * first tab shown.
     */
    public void viewCurr() {
    }

}
