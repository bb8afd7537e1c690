/*
 * Search-area music fragment whose list-adapter setup hook does nothing.
 */
package com.music.star.tag.fragment.search;

import com.music.star.tag.fragment.MusicFragment;

public class LyricListFragment extends MusicFragment {

	@Override
	protected void setListViewAdapter() {
	}

}
