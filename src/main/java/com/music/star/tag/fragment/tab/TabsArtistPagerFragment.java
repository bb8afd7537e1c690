/*
 * Shows an artist's albums and songs as two swiping tabs on top of TabsPagerFragment. newInstance
 * stores the artist id, and the base onCreate then calls setTabList, which uses getBundle to pass
 * that id and a UI type to each tab's fragment. The base onCreateView wires the pager and calls
 * setListener. After each page scroll settles, the listener passes the current page to
 * changeActionBar, which updates every created song-based page.
 */
package com.music.star.tag.fragment.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.music.star.startag.R;
import com.music.star.tag.common.UIConstants;
import com.music.star.tag.fragment.MusicSongBaseFragment;
import com.music.star.tag.fragment.album.AlbumListFragment;
import com.music.star.tag.fragment.song.SongListFragment;
import com.music.star.tag.tab.OnPageChangeCompleteListener;
import com.music.star.tag.tab.TabChartInfo;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;

public class TabsArtistPagerFragment extends TabsPagerFragment {

    /**
     * Returns without change until the adapter's fragment list exists and holds one entry per tab,
     * so no page is touched before all are created. The check button is shown only at position 1,
     * the song tab in setTabList; settling on 0 hides it on every such page. When the check-mode
     * bar is visible, each page also rebuilds its action bar.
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
                Logger.d("treejsh", "getCurrentItem : "+currPos);
                if(currPos == 1) {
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

    public static final TabsArtistPagerFragment newInstance(long parentId) {
        Bundle b = new Bundle();
        b.putLong("PARENT_ID", parentId);
        TabsArtistPagerFragment mTabsPagerFragment =  new TabsArtistPagerFragment();
        mTabsPagerFragment.setArguments(b);
        return mTabsPagerFragment;
    }

    /**
     * Builds the arguments for one tab's fragment from the given UI type and the stored parent id;
     * the id is 0 when no arguments were set.
     */
    public Bundle getBundle(int uiType) {
        Bundle args = getArguments();
        long parentId = 0;
        if (args != null) {
            parentId = args.getLong("PARENT_ID", 0);
        }
        Bundle b = new Bundle();
        b.putInt("UI_TYPE", uiType);
        b.putLong("PARENT_ID", parentId);
        return b;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setListener() {
        tabs.setOnPageChangeCompleteListener(new OnPageChangeCompleteListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                try {
                    // This class does not override setPosion, so the inherited no-op runs before
                    // the action bar update.
                    setPosion(mViewPager.getCurrentItem());
                    changeActionBar(mViewPager.getCurrentItem());
                } catch (Exception e) {
                    Logger.error(e);
                }
            }
        });
    }

    @Override
    public void setTabList() {
        tabList = new ArrayList<TabChartInfo>();
        tabList.add(new TabChartInfo(getString(R.string.title_album), AlbumListFragment.class, getBundle(UIConstants.TYPE_MENU_ARTIST_ALBUMS), "artist_album"));
        tabList.add(new TabChartInfo(getString(R.string.title_song), SongListFragment.class, getBundle(UIConstants.TYPE_MENU_ARTIST_SONGS), "artist_song"));
        // Must be set here, during onCreate, because the base onCreateView reads it when binding
        // the tab strip.
        setIsWeight(true);
    }
}
