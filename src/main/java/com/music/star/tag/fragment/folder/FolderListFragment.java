/*
 * Lists the music folders returned by MusicUtils.getSongDirListForDB and opens a FrogActivity for
 * the tapped folder. onCreateView inflates the layout and binds the inherited listView and adapter
 * to an empty list. It then starts a FolderListLoadTask, which fetches the paths off the main
 * thread and passes them to the adapter in onPostExecute. refreshListView repeats the load with a
 * new task.
 */
package com.music.star.tag.fragment.folder;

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
import com.music.star.tag.adapter.folder.FolderListAdapter;
import com.music.star.tag.common.UIConstants;
import com.music.star.tag.fragment.MusicFragment;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.MusicUtils;

import java.util.ArrayList;

public class FolderListFragment extends MusicFragment implements AdapterView.OnItemClickListener {

    /**
     * Starts empty; loaded results reach the adapter through setFolderList rather than through
     * this list.
     */
    private ArrayList<String> mFolderList = new ArrayList<String>();
    /**
     * Root view that setListViewAdapter searches, so it must be inflated before that call.
     */
    private View v;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_folderlist, null);
        setListViewAdapter();

        FolderListLoadTask loadTask = new FolderListLoadTask();
        loadTask.execute();

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String folderName;
        try {
            folderName = (String)adapter.getItem(position);
            // Keeps everything from the last slash on, including the slash: "/storage/music/Rock"
            // gives "/Rock". A path with no slash makes lastIndexOf return -1, substring throws,
            // and the title falls back to "".
            folderName = folderName.substring(folderName.lastIndexOf("/"));
        } catch (Exception e) {
            Logger.error(e);
            folderName = "";
        }

        Intent i = new Intent();
        i.setClass(getActivity(), FrogActivity.class);
        i.putExtra("homebutton", UIConstants.HOMEBUTTON_BACK);
        i.putExtra("UI_TYPE", UIConstants.TYPE_MENU_FOLDERS);
        // The full path is passed for lookup, while only the trimmed segment is used as the title.
        i.putExtra("FOLDER_NAME", (String)adapter.getItem(position));
        i.putExtra("TITLE_NAME", folderName);
        getActivity().startActivity(i);
    }

    @Override
    public void refreshListView() {
        Logger.i("frzmind", "FolderListLoadTask refreshListView  :::::: ");
        // A new task is needed for each refresh because an AsyncTask instance can be executed only
        // once.
        FolderListLoadTask loadTask = new FolderListLoadTask();
        loadTask.execute();
    }

    @Override
    protected void setListViewAdapter() {
        listView = (ListView)v.findViewById(R.id.lv_folderlist);
        adapter = new FolderListAdapter(getActivity(), R.layout.adapter_folderlist, mFolderList, getActivity());
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }


    private class FolderListLoadTask extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            ArrayList<String> listData = new ArrayList<String>();
            try {
                listData = MusicUtils.getSongDirListForDB(getActivity());
            } catch (Exception e) {
                Logger.error(e);
            }
            return listData;
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            super.onPostExecute(result);

            ((FolderListAdapter)adapter).setFolderList(result);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

}
