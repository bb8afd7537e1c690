/*
 * Backs a dialog list of tag encodings, showing each TagEncodeData's title in a single text row.
 * Rows are inflated from the layout resource given to the constructor and recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.music.star.tag.adapter.etc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.star.startag.R;
import com.music.star.tag.data.TagEncodeData;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;

public class TagEncodeListDialogAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Reassigned on every getView call; it refers to the holder of the row currently being bound.
	 */
	private ViewHolder mViewHolder;
	private ArrayList<TagEncodeData> mEncodeList;
	private int nResource;

	/**
	 * encodeList must not be null, because getCount has no null check, unlike the other adapters here.
	 */
	public TagEncodeListDialogAdapter(Context context, int resource, ArrayList<TagEncodeData> encodeList) {

		mEncodeList = encodeList;
		nResource = resource;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {

		return mEncodeList.size();
	}

	@Override
	public TagEncodeData getItem(int position) {

		return mEncodeList.get(position);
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

			mViewHolder.tv_eq_preset_name = convertView.findViewById(R.id.tv_eq_preset_name);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			final TagEncodeData encodeData = getItem(position);
			// Any failure here is logged and the view is returned as it was, so a recycled row can
			// keep the title it showed before.
			mViewHolder.tv_eq_preset_name.setText(encodeData.getTitle());

		} catch (Exception e) {
			Logger.error(e);
		}

		return convertView;
	}

	final static class ViewHolder {

		/**
		 * Found once per inflated row and reused whenever that row is recycled.
		 */
		protected TextView tv_eq_preset_name;
		protected ImageView ib_eq_preset_remove;
	}
}
