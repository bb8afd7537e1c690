/*
 * Lists lyric candidates, each row showing the lyric text and a select button that passes that
 * text to a LyricAutoSearchActivity.LyricsSelectListener. The listener is stored separately
 * through setLyricsSelectListener and is read only when a button is clicked, so it must be set
 * before the user can tap a row. Lists arrive by reference through the constructor or
 * setLyricsDatas, and rows are recycled through a ViewHolder kept as the view's tag.
 */
package com.music.star.tag.adapter.etc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.music.star.startag.R;
import com.music.star.tag.LyricAutoSearchActivity;
import com.music.star.tag.data.LyricsData;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;

public class AutoLyricsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ViewHolder mViewHolder;

	public ArrayList<LyricsData> lyricsDatas = new ArrayList<>();
	public Context mContext;
	private int nResource;
	private LyricAutoSearchActivity.LyricsSelectListener lyricsSelectListener;

	public AutoLyricsAdapter(Context context, int resource, ArrayList<LyricsData> lyricsList) {

		mContext = context;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		nResource = resource;
		lyricsDatas = lyricsList;
	}

	@Override
	public int getCount() {

		return lyricsDatas != null ? lyricsDatas.size() : 0;
	}

	@Override
	public LyricsData getItem(int position) {

		return lyricsDatas.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(nResource, parent, false);
			mViewHolder = new ViewHolder();

			mViewHolder.tv_lyrics_select_adapter = convertView.findViewById(R.id.tv_lyrics_select_adapter);
			mViewHolder.bt_lyric_select_adapter = convertView.findViewById(R.id.bt_lyric_select_adapter);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			final LyricsData data = getItem(position);
			mViewHolder.tv_lyrics_select_adapter.setText(data.getLyrics());
			// A new listener is set on every bind so a recycled button captures this row's data
			// rather than the lyric it showed before.
			mViewHolder.bt_lyric_select_adapter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Runs at click time, outside the surrounding try block, so a listener that
					// was never set makes this click throw instead of being logged.
					lyricsSelectListener.setLyricsText(data.getLyrics());
				}
			});

		} catch (Exception e) {
			Logger.error(e);
		}

		return convertView;
	}

	public void setLyricsDatas(ArrayList<LyricsData> lyricsDatas) {
		// Replaces only the reference; the caller must refresh the list view.
		this.lyricsDatas = lyricsDatas;
	}

	public void setLyricsSelectListener(LyricAutoSearchActivity.LyricsSelectListener lyricsSelectListener){
		// May be called before or after rows are bound, because each click reads this field when
		// it happens.
		this.lyricsSelectListener = lyricsSelectListener;
	}

	protected final static class ViewHolder {
		protected TextView tv_lyrics_select_adapter;
		protected Button bt_lyric_select_adapter;
	}
}
