/*
 * Binds a list of GenreData to rows inflated from a caller-supplied layout and shows each genre's
 * name in a TextView. Recycled rows reuse a ViewHolder stored in the row's tag, so child views are
 * looked up only once per inflated row.
 */
package com.music.star.tag.adapter.genre;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.star.startag.R;
import com.music.star.tag.data.GenreData;

import java.util.ArrayList;

public class GenreListAdapter extends BaseAdapter {

	/**
	 * The caller's list is stored by reference, so changes made to it appear once the list view is
	 * refreshed.
	 */
	private ArrayList<GenreData> genreEntrys;

	private LayoutInflater mInflater;
	private int nResource;

	public GenreListAdapter(Context context, int nResource,
			ArrayList<GenreData> entrys) {
		super();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.nResource = nResource;
		this.genreEntrys = entrys;
	}

	@Override
	public int getCount() {
		// A null list counts as empty and gives zero rows instead of throwing.
		return (genreEntrys != null) ? genreEntrys.size() : 0;
	}

	@Override
	public GenreData getItem(int position) {
		return genreEntrys.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they do not stay attached to a genre when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(nResource, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_folder_adapter_name = (TextView) convertView
					.findViewById(R.id.tv_folder_adapter_name);
			viewHolder.ll_folder_adapter_more = (LinearLayout) convertView
					.findViewById(R.id.ll_folder_adapter_more);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// If the item or its name throws, the error is printed and the row is returned with its
		// earlier text, so a recycled row keeps the previous genre name.
		try {
			String name = getItem(position).getName();
			viewHolder.tv_folder_adapter_name.setText(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	protected static final class ViewHolder {
		protected TextView tv_folder_adapter_name;
		protected LinearLayout ll_folder_adapter_more;
	}

}
