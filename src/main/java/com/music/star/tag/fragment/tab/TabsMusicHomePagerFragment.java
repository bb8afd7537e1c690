/*
 * Shows the main library as six tabs (songs, folders, calendar, albums, artists, genres) and
 * remembers the last tab in the PREF_UI preferences. setTabList builds the tabs during the base
 * onCreate, and each tab gets a UI type and the saved sort order. After the pager is bound,
 * viewCurr reopens the tab saved under main_view. Each settled scroll then saves the new tab
 * through setPosion and refreshes the song pages' action bar through changeActionBar.
 */
package com.music.star.tag.fragment.tab;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.music.star.startag.R;
import com.music.star.tag.common.UIConstants;
import com.music.star.tag.fragment.MusicSongBaseFragment;
import com.music.star.tag.fragment.album.AlbumListFragment;
import com.music.star.tag.fragment.artist.ArtistListFragment;
import com.music.star.tag.fragment.date.CalendarFragment;
import com.music.star.tag.fragment.folder.FolderListFragment;
import com.music.star.tag.fragment.genre.GenreListFragment;
import com.music.star.tag.fragment.song.SongListFragment;
import com.music.star.tag.tab.OnPageChangeCompleteListener;
import com.music.star.tag.tab.TabChartInfo;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;

public class TabsMusicHomePagerFragment extends TabsPagerFragment {

    /**
     * Returns early until the adapter's fragment list holds one fragment per tab. The home spinner
     * and the check button are both shown only at position 0, the song tab; settling on 3, albums,
     * hides both on every song-based page. When the check-mode bar is visible, each such page also
     * rebuilds its action bar.
     */
    private void changeActionBar(int currPos) throws Exception{
        for (int i = 0; i < mTabsAdapter.getCount(); i++) {
            if(mTabsAdapter.getFragmentList() == null) {
                return;
            }
            if(mTabsAdapter.getFragmentList().size() < mTabsAdapter.getCount()) {
                return;
            }
            if(mTabsAdapter.getFragmentList().get(i) instanceof MusicSongBaseFragment) {
                MusicSongBaseFragment musicBaseFragment = (MusicSongBaseFragment) mTabsAdapter.getFragmentList().get(i);
                if(currPos == 0) {
                    musicBaseFragment.isViewMusicHomeSpinner(true);
                }else {
                    musicBaseFragment.isViewMusicHomeSpinner(false);
                }
                Logger.d("treejsh", "getCurrentItem : "+currPos);
                if(currPos == 0) {
                    musicBaseFragment.isViewCheckButton(true);
                }else {
                    musicBaseFragment.isViewCheckButton(false);
                }
                if(actionBarCheckLayout.getVisibility() == View.VISIBLE) {
                    musicBaseFragment.initActionBar();
                }
            }
        }
    }

    public static final TabsMusicHomePagerFragment newInstance() {
        return new TabsMusicHomePagerFragment();
    }

    /**
     * Needs an attached activity, which holds when the base onCreate runs setTabList. The sort
     * order falls back to UIConstants.ORDER_NAME when none has been saved.
     */
    public Bundle getBundle(int uiType) {
        SharedPreferences uiPref = getActivity().getSharedPreferences("PREF_UI", Context.MODE_PRIVATE);
        int orderType = uiPref.getInt("order_type", UIConstants.ORDER_NAME);
        Bundle b = new Bundle();
        b.putInt("UI_TYPE", uiType);
        b.putInt("ORDER_TYPE", orderType);
        return b;
    }

    @Override
    public void setListener() {
        tabs.setOnPageChangeCompleteListener(new OnPageChangeCompleteListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                try {
                    setPosion(mViewPager.getCurrentItem());
                    changeActionBar(mViewPager.getCurrentItem());
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        });
    }

    @Override
    public void setPosion(int posion) {
        SharedPreferences uiPref = getActivity().getSharedPreferences("PREF_UI", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = uiPref.edit();
        e.putInt("main_view", posion);
        e.apply();
    }

    @Override
    public void setTabList() {
        tabList = new ArrayList<TabChartInfo>();
        tabList.add(new TabChartInfo(getString(R.string.title_song), SongListFragment.class, getBundle(0), "song"));
        tabList.add(new TabChartInfo(getString(R.string.title_folder), FolderListFragment.class, getBundle(6), "folder"));
        tabList.add(new TabChartInfo(getString(R.string.title_calendar), CalendarFragment.class, getBundle(0), "cal"));
        tabList.add(new TabChartInfo(getString(R.string.title_album), AlbumListFragment.class, getBundle(2), "album"));
        tabList.add(new TabChartInfo(getString(R.string.title_artist), ArtistListFragment.class, getBundle(6), "aritst"));
        tabList.add(new TabChartInfo(getString(R.string.title_genre), GenreListFragment.class, getBundle(10), "genre"));

        // The base onCreateView reads this when binding the strip, so it must be set here and not
        // later.
        setIsWeight(false);
    }

    @Override
    public void viewCurr() {
        SharedPreferences uiPref = getActivity().getSharedPreferences("PREF_UI", Context.MODE_PRIVATE);
        final int tap_pos = uiPref.getInt("main_view", 0);
        try {
            mViewPager.setCurrentItem(tap_pos);
        } catch (Exception e) {
            Logger.error(e);
        }
        // The action bar update is posted 500 ms later instead of running now, because
        // changeActionBar returns early while the adapter's fragment list is still shorter than
        // the tab count.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    changeActionBar(tap_pos);
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        }, 500);
    }
}
