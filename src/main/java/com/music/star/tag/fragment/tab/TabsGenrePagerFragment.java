/*
 * Shows a genre's albums and songs as two swiping tabs on top of TabsPagerFragment. newInstance
 * stores the genre id and a title name, and setTabList, run from the base onCreate, copies both
 * into each tab's arguments through getBundle. Once the base onCreateView has bound the pager,
 * setListener makes every settled scroll call changeActionBar with the current page.
 */
package com.music.star.tag.fragment.tab;

import android.os.Bundle;
import android.view.View;

import com.music.star.startag.R;
import com.music.star.tag.common.UIConstants;
import com.music.star.tag.fragment.MusicSongBaseFragment;
import com.music.star.tag.fragment.album.AlbumListFragment;
import com.music.star.tag.fragment.song.SongListFragment;
import com.music.star.tag.tab.OnPageChangeCompleteListener;
import com.music.star.tag.tab.TabChartInfo;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;

public class TabsGenrePagerFragment extends TabsPagerFragment {

    /**
     * Does nothing until the adapter has created a fragment for each tab. The check button shows
     * only at position 1, the song tab; any other position hides it on every song-based page. A
     * visible check-mode bar also makes each page rebuild its action bar.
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

    public static final TabsGenrePagerFragment newInstance(long parentId, String titleName) {
        Bundle b = new Bundle();
        b.putLong("PARENT_ID", parentId);
        b.putString("TITLE_NAME", titleName);
        TabsGenrePagerFragment mTabsPagerFragment =  new TabsGenrePagerFragment();
        mTabsPagerFragment.setArguments(b);
        return mTabsPagerFragment;
    }

    /**
     * A missing argument bundle gives parent id 0, and a missing title gives an empty string, so
     * the child arguments never carry a null title.
     */
    public Bundle getBundle(int uiType) {
        Bundle args = getArguments();
        long parentId = 0;
        String titleName = "";
        if (args != null) {
            parentId = args.getLong("PARENT_ID", 0);
            String titleArg = args.getString("TITLE_NAME");
            if (titleArg != null) {
                titleName = titleArg;
            }
        }
        Bundle b = new Bundle();
        b.putInt("UI_TYPE", uiType);
        b.putLong("PARENT_ID", parentId);
        b.putString("TITLE_NAME", titleName);
        return b;
    }

    @Override
    public void setListener() {
        tabs.setOnPageChangeCompleteListener(new OnPageChangeCompleteListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                try {
                    // The inherited setPosion is a no-op here, so only the action bar is updated.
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
        tabList.add(new TabChartInfo(getString(R.string.title_album), AlbumListFragment.class, getBundle(UIConstants.TYPE_MENU_GENRE_ALBUMS), "genre_album"));
        tabList.add(new TabChartInfo(getString(R.string.title_song), SongListFragment.class, getBundle(UIConstants.TYPE_MENU_GENRE_SONGS), "genre_song"));
        // Read by the base onCreateView when it binds the strip, so it has to be set during
        // onCreate.
        setIsWeight(true);
    }
}
