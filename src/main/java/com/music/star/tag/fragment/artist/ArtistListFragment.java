/*
 * Lists the device's artists in a ListView and opens an artist's own screen when one is tapped.
 * onCreate reads the screen type and search keyword from the arguments. onCreateView builds the
 * adapter over an empty list and then starts ArtistLoadTask, whose result is handed to the adapter
 * on the main thread; refreshListView reruns the same task. In search mode only artists whose name
 * contains the keyword are loaded, and a blank keyword yields an empty list.
 */
package com.music.star.tag.fragment.artist;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.music.star.startag.R;
import com.music.star.tag.FrogActivity;
import com.music.star.tag.MainActivity;
import com.music.star.tag.adapter.aritist.ArtistListAdapter;
import com.music.star.tag.common.UIConstants;
import com.music.star.tag.data.ArtistData;
import com.music.star.tag.fragment.MusicFragment;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.MusicUtils;

import java.util.ArrayList;

public class ArtistListFragment extends MusicFragment implements AdapterView.OnItemClickListener{
	private View v;
	protected int mType = 0;
	int orderType = 0;
	protected String mKeyword="";
	ArrayList<ArtistData> mArtistList = new ArrayList<ArtistData>();

	/**
	 * The adapter's id and item at pos become the parent id and the title of the new screen.
	 * LEFT_TYPE is added only when the host activity is a MainActivity; otherwise the failed cast
	 * is logged and the screen opens without it.
	 */
	public void moveArtistTab(int pos) {
		Intent artistTabIntent = new Intent(this.getActivity(), FrogActivity.class);
		artistTabIntent.putExtra("homebutton", UIConstants.HOMEBUTTON_BACK);

		artistTabIntent.putExtra("UI_TYPE", UIConstants.TYPE_MENU_ARTIST_TAB);
		artistTabIntent.putExtra("PARENT_ID", adapter.getItemId(pos));
		artistTabIntent.putExtra("TITLE_NAME", ((ArtistData)adapter.getItem(pos)).getArtist());
		try{
			artistTabIntent.putExtra("LEFT_TYPE",((MainActivity)this.getActivity()).getLeftIndiType());
		}catch(Exception e){
			Logger.error(e);
		}

		this.getActivity().startActivity(artistTabIntent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		if (args != null) {
			mType = args.getInt("UI_TYPE", 0);
			orderType = args.getInt("ORDER_TYPE", 0);
			// getString gives null when the key is absent, and the search branch of the load task
			// treats that like a blank keyword.
			mKeyword = args.getString("SEARCH_KEYWORD");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_albumlist_list, null);
		// The adapter must exist before the task starts, since onPostExecute casts and updates it.
		setListViewAdapter();
		new ArtistLoadTask().execute();
		return v;
	}


	/**
	 * super.onDestroy runs first, and a failure in dispose is only logged.
	 */
	public void onDestroy() {
		super.onDestroy();
		try{
			((ArtistListAdapter)adapter).dispose();
		}catch(Exception e){
			Logger.error(e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		moveArtistTab(position);
	}

	@Override
	public void refreshListView() {
		Logger.i("appdebug", "ArtistLoadTask refreshListView  :::::: ");
		new ArtistLoadTask().execute();
	}

	@Override
	protected void setListViewAdapter() {
		listView = (ListView)v.findViewById(R.id.lv_album_list);
		listView.setTextFilterEnabled(true);
		listView.setOnItemClickListener(this);
		adapter = new ArtistListAdapter(
			this.getActivity(), 
			R.layout.adapter_artist_list_list, 
			mArtistList, 
			mLikeKeys, 
			getActivity()
		);

		listView.setAdapter(adapter);
	}
	
	private class ArtistLoadTask extends AsyncTask<Void, Void, ArrayList<ArtistData>> {
		@Override
		protected ArrayList<ArtistData> doInBackground(Void... params) {

			ArrayList<ArtistData> listTemp = new ArrayList<ArtistData>();

			try{

				if(mType==UIConstants.TYPE_MENU_SEARCH_ARTISTS) {
					if(mKeyword==null || "".equals(mKeyword.trim())) {
						return listTemp;
					}
					// quotes are doubled so the keyword stays inside the SQL literal
					listTemp = MusicUtils.getArtistListForDB(ArtistListFragment.this.getActivity(),
							"artist LIKE '%"+mKeyword.replace("'", "''")+"%'",
							"artist ASC"
					);
				}
				else
				{
					 // Outside search mode every artist is loaded, with no selection, ordered by
					 // the artist column.
					 listTemp = MusicUtils.getArtistListForDB(ArtistListFragment.this.getActivity(),
								null,
								"artist"
					);
				} 
			}catch(Exception e){
				// If the query throws, listTemp is still the empty list made above, so an empty
				// list, not null, reaches onPostExecute.
				Logger.error(e);
			}
			return listTemp;
		}

		@Override
		protected void onPostExecute(ArrayList<ArtistData> result) {
			super.onPostExecute(result);
			// Runs on the main thread: the adapter receives the new list and the keyword it was
			// searched with before it is told to redraw.
			ArtistListAdapter adp = ((ArtistListAdapter)adapter);
			adp.setArtistList(result);
			adp.setKeyword(ArtistListFragment.this.mKeyword);
			adapter.notifyDataSetChanged();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}

}
