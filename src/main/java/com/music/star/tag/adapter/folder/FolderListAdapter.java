/*
 * Lists folder paths, each row showing the full path and, as its name, the part from the last
 * slash on. Each row also has a "more" area whose click is wired to onPopupClick with the row
 * position, though getView hides that area on every bind. The class implements ActionItemCont and
 * PopupMenu.OnItemSelectedListener, with onItemSelected as the menu callback. The folder list is
 * held by reference and replaced through setFolderList.
 */
package com.music.star.tag.adapter.folder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.music.star.startag.R;
import com.music.star.tag.MyApplication;
import com.music.star.tag.quickaction.ActionItemCont;
import com.music.star.tag.quickaction.newpopupmenu.MenuItem;
import com.music.star.tag.quickaction.newpopupmenu.PopupMenu;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;

public class FolderListAdapter extends BaseAdapter implements ActionItemCont, PopupMenu.OnItemSelectedListener {
	private LayoutInflater mInflater;
	private ViewHolder mViewHolder;
	private ArrayList<String> mFolderList;
	private Context mContext;
	private int nResource;
	private Activity mActivity;
	/**
	 * Casts the application context, so it throws ClassCastException if the app's Application
	 * class is not MyApplication.
	 */
	private MyApplication myApp;

	public FolderListAdapter(Context context, int resource, ArrayList<String> folderList, Activity mActivity) {

		super();

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		nResource = resource;

		mContext = context;
		mFolderList = folderList;
		this.mActivity = mActivity;
		myApp = (MyApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {

		// A null list yields zero rows, so getItem is not reached for it.
		return mFolderList != null ? mFolderList.size() : 0;
	}

	@Override
	public String getItem(int position) {

		return mFolderList.get(position);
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

            mViewHolder.ll_folder_adapter_more = convertView.findViewById(R.id.ll_folder_adapter_more);
            mViewHolder.tv_folder_adapter_name = convertView.findViewById(R.id.tv_folder_adapter_name);
            mViewHolder.tv_folder_adapter_singername = convertView.findViewById(R.id.tv_folder_adapter_singername);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			final String path = getItem(position);
			mViewHolder.tv_folder_adapter_singername.setVisibility(View.VISIBLE);
			mViewHolder.tv_folder_adapter_singername.setText(path);
			// The substring keeps the slash: "/sdcard/Music" gives "/Music". A path with no slash
			// makes lastIndexOf return -1, so substring throws and the catch below logs it.
			mViewHolder.tv_folder_adapter_name.setText(path.substring(path.lastIndexOf("/")));

			mViewHolder.ll_folder_adapter_more.setVisibility(View.GONE);
			mViewHolder.ll_folder_adapter_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The row position is captured per bind, and a recycled row gets a fresh
					// listener with its new position.
					onPopupClick(view, position);
				}
			});

		} catch (Exception e) {
			Logger.error(e);
		}

		return convertView;
	}


	public void onPopupClick(View v,final int position) {
	}
	
	@Override
	public void onItemSelected(MenuItem item) {
	}

	public void setFolderList(ArrayList<String> mFolderList) {
		// Replaces only the reference; no notifyDataSetChanged is called here.
		this.mFolderList = mFolderList;
	}

	protected final static class ViewHolder {
        protected LinearLayout ll_folder_adapter_more;
        protected TextView tv_folder_adapter_name;
        protected TextView tv_folder_adapter_singername;
	}
}
