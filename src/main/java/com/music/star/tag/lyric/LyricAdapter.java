/*
 * Feeds a list view with synced lyric lines, one inflated row per SyncLyricEntry. The row whose
 * position equals currentIndex is colored blue and all others white. setCurrentIndex only stores
 * the index, and the highlight moves only when the list next calls getView for the rows, so the
 * caller must trigger a redraw after changing it.
 */
package com.music.star.tag.lyric;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.music.star.startag.R;
import com.music.star.tag.lyric.entry.SyncLyricEntry;

import java.util.ArrayList;

public class LyricAdapter extends BaseAdapter {

	private Context mContext;
	private int mResource;
	private LayoutInflater mInflater;
	private ArrayList<SyncLyricEntry> mSyncLyricEntries;

	private ViewHolder mViewHolder;
	/**
	 * -1 matches no position, so no row is highlighted until an index is set.
	 */
	private int currentIndex = -1;

	public LyricAdapter(Context context, int resource, ArrayList<SyncLyricEntry> entries) {
		this.mContext = context;
		this.mResource = resource;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mSyncLyricEntries = entries;
	}

	@Override
	public int getCount() {
		// A null entry list is treated as empty so the list shows no rows.
		return mSyncLyricEntries != null ? mSyncLyricEntries.size() : 0;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	@Override
	public Object getItem(int position) {
		return mSyncLyricEntries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SyncLyricEntry entry = (SyncLyricEntry) getItem(position);
		// Rows are recycled: a fresh view gets its holder stored as a tag, and a reused view
		// returns the holder from its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);

			mViewHolder = new ViewHolder();
			mViewHolder.lyric = (TextView) convertView.findViewById(R.id.TextView_item_sync_lyric);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// The text and both color branches must be set on every call because a recycled row still
		// holds the text and color of its previous position.
		mViewHolder.lyric.setText(entry.getLyric());

		// highlight the current line
		if (currentIndex == position) {
			mViewHolder.lyric.setTextColor(Color.parseColor("#3995cd"));
		} else {
			mViewHolder.lyric.setTextColor(Color.parseColor("#ffffff"));
		}

		return convertView;
	}

	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	protected static final class ViewHolder {
		protected TextView lyric;
	}

}
