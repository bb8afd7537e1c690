/*
 * Base for list fragments that refresh their list when the com.music.star.tag.refresh broadcast
 * arrives while the fragment is started. The receiver is registered in onStart and unregistered in
 * onStop, so it is live only between those two calls; refreshListView is empty here, and
 * subclasses override it to act on the broadcast.
 */
package com.music.star.tag.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public abstract class MusicFragment extends Fragment {
	
	protected ArrayList<String> mLikeKeys = new ArrayList<String>();
	protected BaseAdapter adapter;
	protected ListView listView;
	
	private BroadcastReceiver actionRefresh = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if ("com.music.star.tag.refresh".equals(intent.getAction()))
			{
				refreshListView();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction("com.music.star.tag.refresh");
		getActivity().registerReceiver(actionRefresh, actionFilter);
		
		super.onStart();
	}

	@Override
	public void onStop() {
		// Must pair with the registration in onStart, because unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(actionRefresh);
		
		super.onStop();
	}
	
	protected abstract void setListViewAdapter();
	
	public void refreshListView() {
		
	}
	
	

}
