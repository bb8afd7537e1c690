/*
 * Shows a list of songs read from the device media store, picking the query from the UI type in
 * the fragment arguments: all songs, playlist, album, artist, genre, search, folder, calendar
 * date, or a fallback. onCreateView reads the arguments, builds the list view and adapter, then
 * starts SongListLoadTask, which queries on a background thread and hands the result to the
 * adapter in onPostExecute, where songList is replaced. Playlist screens use a drag-sort list
 * whose drop and remove listeners first change the media store and then edit songList in place.
 * refreshListView reruns the load with the image-reload flag, and onResume calls it when the
 * application reports a tag update.
 */
package com.music.star.tag.fragment.song;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.music.star.startag.R;
import com.music.star.tag.MainActivity;
import com.music.star.tag.MyApplication;
import com.music.star.tag.adapter.song.SongBaseAdapter;
import com.music.star.tag.adapter.song.SongListAdapter;
import com.music.star.tag.common.SharedPreferencesConstants;
import com.music.star.tag.common.StarConfig;
import com.music.star.tag.common.UIConstants;
import com.music.star.tag.data.SongData;
import com.music.star.tag.fragment.MusicSongBaseFragment;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.MusicUtils;
import com.music.star.tag.view.dragsort.DragSortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SongListFragment extends MusicSongBaseFragment {

    /**
     * Set in onCreate and used in onResume to read and then clear the application's tag-update
     * flag.
     */
    protected MyApplication myApp;

    /**
     * Chooses the query branch in doInBackground; stays 0 when no arguments are given.
     */
    int songType = 0;
    /**
     * For TYPE_MENU_SONG this is overwritten from the "PREF_UI" preferences on every load, so the
     * argument value only matters for the other types.
     */
    int orderType = 0;
    /**
     * Holds an album, artist, genre or playlist id depending on songType; it is bound as a decimal
     * string in the where clauses and passed to moveItem for playlists.
     */
    long pId = 0;

    /**
     * Bundle.getString returns null for an absent key, so these "" defaults can become null after
     * onCreateView, which is why doInBackground checks for null as well as blank.
     */
    String mKeyword = "";
    String mFolder = "";
    String mCalDate = "";
    /**
     * Lets onResume restore the current tab tag only after a real pause, not on the first resume.
     */
    boolean isPause = false;

    /**
     * Created when the fragment is built, so posted runnables (the delayed image-reload reset and
     * initPopup) run on that thread's looper.
     */
    final Handler mHandler = new Handler();

    private View v;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (MyApplication) getActivity().getApplicationContext();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The playlist layout must hold a DragSortListView with id android.R.id.list, because
        // setListViewAdapter casts to that type.
        if (isPlaylistSongs) {
            v = inflater.inflate(R.layout.fragment_playlist_songlist, null);
        } else {
            v = inflater.inflate(R.layout.fragment_musiclist, null);
        }
        Bundle args = getArguments();

        if (args != null) {
            pId = args.getLong("PARENT_ID", 0);
            songType = args.getInt("UI_TYPE", 0);
            orderType = args.getInt("ORDER_TYPE", 0);
            mKeyword = args.getString("SEARCH_KEYWORD");
            mFolder = args.getString("FOLDER_NAME");
            mCalDate = args.getString("CAL_DATE");
        }

        // The adapter must exist before the load task starts, because onPostExecute casts and
        // fills it.
        setListViewAdapter();

        // The first load does not request an image reload.
        new SongListLoadTask(false).execute();
        initPopup();

        // artist (8) and genre (13) lists hide the check button
        if(songType != UIConstants.TYPE_MENU_SONG && songType != UIConstants.TYPE_MENU_ARTIST_SONGS && songType != UIConstants.TYPE_MENU_GENRE_SONGS) {
            // TYPE_MENU_SONG matches neither branch, so its check button state is left as it was.
            isViewCheckButton(true);
        }

        else if(songType == UIConstants.TYPE_MENU_ARTIST_SONGS || songType == UIConstants.TYPE_MENU_GENRE_SONGS) {
            isViewCheckButton(false);
        }

        return v;
    }

    @Override
    protected void refreshListView() {
        Logger.i("frzmind", "SongListFragment refreshListView  :::::: ");
        // true makes the adapter reload images; the flag is cleared again 500 ms after the new
        // list is shown.
        new SongListLoadTask(true).execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception here, such as a failing cast, is logged so that destruction still
        // finishes.
        try {
            ((SongListAdapter) adapter).dispose();
        }

        catch (Exception e) {
            Logger.error(e);
        }

        Logger.i("frzmind", "SongListFrag onDestroy  :::::: ");
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The flag is cleared before refreshing so later resumes do not reload again; if the
            // MainActivity cast or the interstitial call throws, the flag stays set and the
            // refresh is skipped.
            if(myApp.isTagUpdate()){
                ((MainActivity) getActivity()).displayInterstitial();
                myApp.setTagUpdate(false);
                refreshListView();
            }
        }

        catch (Exception e) {
            Logger.error(e);
        }

        if (isPause) {
            StarConfig.curruntTabTag = getTabTag();
            isPause = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.i("frzmind", "onStart  :::::: ");
    }

    @Override
    public void folderSongLoad() {
        // Reloads with whatever mFolder currently holds, without an image reload.
        new SongListLoadTask(false).execute();
    }

    @Override
    public void changeOrderAdapter(boolean mIsEdit) {
        ((SongListAdapter) adapter).setIsOrderEdit(mIsEdit);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setListViewAdapter() {

        if (isPlaylistSongs) {
            listView = (DragSortListView) v.findViewById(android.R.id.list);
            ((DragSortListView) listView).setDropListener(onDrop);
            ((DragSortListView) listView).setRemoveListener(onRemove);
        }

        else {
            listView = (ListView) v.findViewById(R.id.lv_chart);
            listView.setTextFilterEnabled(true);
        }

        // Built with the songList current at this point; each load later supplies its own list
        // through setSongDataList.
        adapter = new SongListAdapter(getActivity(), R.layout.adapter_song, songList, 0, mLikeKeys, getActivity(), this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listSelectorDrawable = listView.getSelector();
    }

    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Dropping a row back onto its own position changes nothing.
            if (from != to) {
                try {
                    // playlist members are stored in reverse order of the list
                    int listSize = songList.size() - 1;
                    // Example: with 5 songs listSize is 4, so dragging row 0 to row 2 moves member
                    // 4 to 2. The media store is changed first, so if it throws the local list
                    // stays untouched.
                    MediaStore.Audio.Playlists.Members.moveItem(getActivity().getContentResolver(), pId, listSize - from, listSize - to);

                    // Removing before inserting means to is an index in the shortened list:
                    // [A,B,C,D] with drop(0,2) becomes [B,C,D], then [B,C,A,D].
                    SongData item = songList.remove(from);
                    songList.add(to, item);
                    adapter.notifyDataSetChanged();
                }
                catch (Exception e) {
                    Logger.error(e);
                }
            }
        }
    };

    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            try {
                // Uses the row's own playlist id and playlist member id, not pId; the row is
                // removed locally only if this call returns without an exception.
                MusicUtils.removeSongFromPlaylist(getActivity(),
                        songList.get(which).getPlaylist_id(),
                        songList.get(which).getPlaylist_song_id());
                songList.remove(which);
                adapter.notifyDataSetChanged();
            }

            catch (Exception e) {
                Logger.error(e);
            }
        }
    };

    /**
     * Runs the media store query off the main thread and pushes the result into the adapter on the
     * main thread.
     */
    private class SongListLoadTask extends AsyncTask<Void, Void, ArrayList<SongData>> {

        ArrayList<String> likeKeys = new ArrayList<String>();
        boolean isImgReload;


        public SongListLoadTask(boolean imgReload) {
            this.isImgReload = imgReload;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<SongData> doInBackground(Void... params) {

            ArrayList<SongData> list = new ArrayList<SongData>();

            try {

                if (songType == UIConstants.TYPE_MENU_SONG) {
                    SharedPreferences pref = getActivity().getSharedPreferences("PREF_UI", Context.MODE_PRIVATE);
                    // Read on the background thread each time, so a sort order changed elsewhere
                    // applies on the next load.
                    orderType = pref.getInt("order_type", UIConstants.ORDER_NAME);
                    // DATE_ADDED DESC stays for ORDER_ADDED and TITLE is used for ORDER_NAME; any
                    // other order gives an empty sort string, and only value 2 gets its own list
                    // name, while other values keep the previous mSongListName.
                    String mSortOrder = MediaStore.Audio.Media.DATE_ADDED + " DESC";

                    if (orderType == UIConstants.ORDER_NAME) {
                        mSortOrder = MediaStore.Audio.Media.TITLE;
                        mSongListName = "list_all_name";
                    } else if (orderType == UIConstants.ORDER_ADDED) {
                        mSongListName = "list_all_add";
                    } else {
                        if (orderType == 2) {
                            mSongListName = "list_all_unknown";
                        }
                        mSortOrder = "";
                    }

                    list = MusicUtils.getSongListForDB(getActivity(), MediaStore.Audio.Media.IS_MUSIC + "=1", null, mSortOrder);
                }

                else if (songType == UIConstants.TYPE_MENU_PLAYLIST_SONGS) {
                    list = MusicUtils.getSongListForPlaylistDB(getActivity(), null, pId);
                    mSongListName = "list_playlist";
                }

                else if (songType == UIConstants.TYPE_MENU_ALBUM_SONGS) {
                    String whereClause = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.ALBUM_ID + "=?";
                    // The id is bound to the placeholder, for example 42 becomes "42".
                    String[] whereArgs = new String[]{pId + ""};

                    list = MusicUtils.getSongListForDB(getActivity(), whereClause, whereArgs, "track ASC");
                    mSongListName = "list_album";
                }

                else if (songType == UIConstants.TYPE_MENU_ARTIST_SONGS) {
                    String whereClause = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.ARTIST_ID + "=?";
                    String[] whereArgs = new String[]{pId + ""};

                    // Groups the artist's songs by album id, newest id first, then by track
                    // number.
                    list = MusicUtils.getSongListForDB(getActivity(), whereClause, whereArgs, "album_id DESC, track ASC");
                    mSongListName = "list_artist";
                }

                else if (songType == UIConstants.TYPE_MENU_GENRE_SONGS) {
                    list = MusicUtils.getSongListForGenreDB(getActivity(), MediaStore.Audio.Media.IS_MUSIC + "=1", null, "album ASC, track ASC", pId);
                    mSongListName = "list_genre";
                }

                else if (songType == UIConstants.TYPE_MENU_SEARCH_SONGS) {

                    // A blank keyword returns an empty list without changing mSongListName.
                    if (mKeyword == null || "".equals(mKeyword.trim())) {
                        return list;
                    }

                    // The keyword is wrapped in wildcards, so "love" becomes "%love%" and matches
                    // any title containing it.
                    String[] whereArgs = new String[]{"%" + mKeyword + "%"};
                    list = MusicUtils.getSongListForDB(getActivity(), MediaStore.Audio.Media.IS_MUSIC + "=1" + " AND " + MediaStore.Audio.Media.TITLE + " LIKE ?", whereArgs, "title ASC");
                    mSongListName = "list_search";
                }

                else if (songType == UIConstants.TYPE_MENU_FOLDERS) {

                    // A blank folder returns an empty list without changing mSongListName.
                    if (mFolder == null || "".equals(mFolder.trim())) {
                        return list;
                    }

                    String whereClause = MediaStore.Files.FileColumns.DATA + " LIKE ?" + " AND " + MediaStore.Audio.Media.IS_MUSIC + "=1";
                    // This matches the folder text anywhere in the file path, so "Music" also
                    // matches a path under "OldMusic".
                    String[] whereArgs = new String[]{"%" + mFolder + "%"};

                    list = MusicUtils.getSongListForFolderDB(getActivity(), whereClause, whereArgs, "title ASC", mFolder);
                    mSongListName = "list_folder";
                }

                else if (songType == UIConstants.TYPE_MENU_CALENDAR_SONGS) {

                    // Set before the blank check, unlike the search and folder branches, so an
                    // empty calendar list still gets its name.
                    mSongListName = "list_calendar";
                    if (mCalDate == null || "".equals(mCalDate.trim())) {
                        return list;
                    }

                    // From Android Q the date filter is handed to a helper together with mCalDate;
                    // older versions filter inside the SQL where clause.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        list = MusicUtils.getCalendarSongListForQ(getActivity(), MediaStore.Audio.Media.IS_MUSIC + "=1",  null, MediaStore.Audio.Media.DATE_ADDED + " DESC", mCalDate);
                    }

                    else {
                        // DATE_ADDED seconds are converted to a local year-month-day string and
                        // matched as a substring, so a partial value such as a year and month
                        // matches every day within it.
                        String whereClause = "strftime('%Y-%m-%d', date(" + MediaStore.Audio.Media.DATE_ADDED + ", 'unixepoch','localtime')) LIKE '%" + mCalDate + "%'" + " AND " + MediaStore.Audio.Media.IS_MUSIC + "=1";
                        list = MusicUtils.getCalendarSongListForDB(getActivity(), whereClause, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
                    }
                }

                else {
                    list = MusicUtils.getSongListForDB(getActivity(), MediaStore.Audio.Media.IS_MUSIC + "=1",  null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
                    mSongListName = "list_etc";
                }
            }
            catch (Exception e) {
                // On failure the method returns whatever list holds, which is the empty list when
                // the query itself threw.
                Logger.error(e);
            }

            return list;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        @Override
        protected void onPostExecute(ArrayList<SongData> result) {
            super.onPostExecute(result);

            SongBaseAdapter baseAdapter = ((SongBaseAdapter) adapter);

            baseAdapter.setSongDataList(result);
            baseAdapter.setKeyword(mKeyword);
            baseAdapter.setIsImgReload(isImgReload);

            if (isPlaylistSongs) {
                // Playlist screens always show rows in reorder mode after a load.
                baseAdapter.setIsOrderEdit(true);
            }

            try {
                if (songType == UIConstants.TYPE_MENU_FOLDERS) {
                    SharedPreferences pref = getActivity().getSharedPreferences("SETTING", Context.MODE_PRIVATE);

                    // Defaults to file names when unset; initPopup writes FOLDER_SONGTITLE on
                    // first run.
                    int type = pref.getInt("folder_song_title", SharedPreferencesConstants.FOLDER_FILENAME);

                    if (type == SharedPreferencesConstants.FOLDER_FILENAME) {
                        baseAdapter.setIsSongFileName(true);
                        // Sorting by file name with String.compareTo is case-sensitive, so "B.mp3"
                        // sorts before "a.mp3"; a null file name throws, which is logged.
                        Collections.sort(result, new NameAscCompare());
                    }

                    else {
                        baseAdapter.setIsSongFileName(false);
                    }
                }
            }

            catch (Exception e) {
                Logger.error(e);
            }

            // Called after the optional sort so the redraw reflects the final order.
            baseAdapter.notifyDataSetChanged();

            // The drop and remove listeners index into songList, so it is replaced with the same
            // list the adapter now shows.
            songList = result;

            if (isImgReload) {
                // After 500 ms the image-reload flag is cleared and the rows are redrawn, so
                // images are only reloaded once per refresh.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        ((SongBaseAdapter) adapter).setIsImgReload(false);
                        ((SongBaseAdapter) adapter).notifyDataSetChanged();
                        Logger.i("frzmind", "songlist SongBaseAdapter notifyDataSetChanged ::::!!!! ");
                    }

                }, 500);
            }

            Logger.i("frzmind", "songlist onPostExecute ::::!!!! ");
        }
    }

    /**
     * Orders songs by file name ascending for the folder view.
     */
    static class NameAscCompare implements Comparator<SongData> {
        @Override
        public int compare(SongData arg0, SongData arg1) {
            return arg0.getFile_name().compareTo(arg1.getFile_name());
        }
    }

    private void initPopup() {

        // Posted to the handler so the preference work runs after onCreateView has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences pref = getActivity().getSharedPreferences("SETTING", Context.MODE_PRIVATE);
                    // Stays false until this block writes true, so the defaults are written only
                    // once per preferences store.
                    boolean isFirst = pref.getBoolean("initplaymode", false);

                    if (isFirst == false) {
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("initplaymode", true);
                        // The same editor is reused, and each apply saves the values put so far.
                        editor.apply();

                        // review config init
                        editor.putInt("review_new", 1);
                        editor.apply();

                        // Makes new installs show song titles in folder lists instead of the
                        // file-name default used in onPostExecute.
                        editor.putInt("folder_song_title", SharedPreferencesConstants.FOLDER_SONGTITLE);
                        editor.apply();
                    }
                }
                catch (Exception e) {
                    Logger.error(e);
                }
            }
        });
    }
}
