/*
 * Shows the genres returned by MusicUtils.getGenreForDB and opens a FrogActivity for the tapped
 * genre, passing its id and name. The list is loaded synchronously in onCreateView and again in
 * refreshListView. Each load is followed by a fresh GenreListAdapter bound to the list view. The
 * private adapter field hides any inherited field of the same name, and both setListViewAdapter
 * and onItemClick use this one.
 */
package com.music.star.tag.fragment.genre;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.music.star.startag.R;
import com.music.star.tag.FrogActivity;
import com.music.star.tag.adapter.genre.GenreListAdapter;
import com.music.star.tag.common.UIConstants;
import com.music.star.tag.data.GenreData;
import com.music.star.tag.fragment.MusicFragment;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.MusicUtils;

import java.util.ArrayList;

public class GenreListFragment extends MusicFragment implements AdapterView.OnItemClickListener {

    private ArrayList<GenreData> mGenreDataList = new ArrayList<GenreData>();
    private View v;
    private ListView mListView = null;

    /**
     * Read from the fragment arguments in onCreateView; both stay 0 when no arguments are set.
     */
    protected int type = 0;
    protected long pId = 0;

    private GenreListAdapter adapter;

    private void setGenreList() {
        mGenreDataList = MusicUtils.getGenreForDB(getActivity(), null);
    }

    /**
     * Logs the column count of a fixed genre-members URI, then one "index:name" line per column,
     * closing the cursor before logging.
     */
    void dumpQuery() {
        StringBuilder builder = new StringBuilder();
        Uri url = Uri.parse("content://media/external/audio/genres/15/members");

        Cursor cursor = getActivity().getContentResolver().query(url, null, null, null, null);
        int count = cursor.getColumnCount();
        builder.append("num colume = " + count + "\n\n");
        for (int loop = 0; loop < count; loop++) {
            builder.append(loop);
            builder.append(":" + cursor.getColumnName(loop) + "\n");
        }
        cursor.close();
        Logger.i("frzmind", builder.toString());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the folder-list layout and its list id for the genre rows.
        v = inflater.inflate(R.layout.fragment_folderlist, null);
        mListView = (ListView) v.findViewById(R.id.lv_folderlist);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            pId = bundle.getLong("PARENT_ID", 0);
            type = bundle.getInt("UI_TYPE", 0);
        }
        setGenreList();
        setListViewAdapter();

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent();
        i.setClass(getActivity(), FrogActivity.class);
        i.putExtra("homebutton", UIConstants.HOMEBUTTON_BACK);
        i.putExtra("UI_TYPE", UIConstants.TYPE_MENU_GENRE_TAB);
        // Because the field is typed GenreListAdapter, getItem yields a GenreData whose id and
        // name go straight into the extras.
        i.putExtra("PARENT_ID", adapter.getItem(position).getId());
        i.putExtra("TITLE_NAME", adapter.getItem(position).getName());
        getActivity().startActivity(i);
    }

    @Override
    public void refreshListView() {
        Logger.i("frzmind", "genre refreshListView  :::::: ");
        // Reloads the data and replaces the whole adapter instead of notifying the old one, so the
        // list view is rebound on every refresh.
        setGenreList();
        setListViewAdapter();
    }

    @Override
    protected void setListViewAdapter() {
        // A new adapter is built each call over the current mGenreDataList, which setGenreList
        // reassigns rather than fills.
        adapter = new GenreListAdapter(getActivity(), R.layout.adapter_folderlist, mGenreDataList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }
}
