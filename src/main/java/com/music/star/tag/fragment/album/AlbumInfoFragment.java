/*
 * Shows one album chosen by its id: cover art, album and artist names, and its music tracks in a
 * list. onCreateView reads the album id from the arguments, builds the list adapter, and starts
 * two background tasks: one loads the album's metadata and cover bitmap, the other queries its
 * songs. Both tasks read the shared tId field and hand results back on the UI thread. onStart
 * reruns both when the application reports a tag update, and onDestroy recycles the cover bitmap.
 */
package com.music.star.tag.fragment.album;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.music.star.startag.R;
import com.music.star.tag.MainActivity;
import com.music.star.tag.MyApplication;
import com.music.star.tag.adapter.song.SongBaseAdapter;
import com.music.star.tag.adapter.song.SongListAdapter;
import com.music.star.tag.data.AlbumData;
import com.music.star.tag.data.SongData;
import com.music.star.tag.fragment.MusicSongBaseFragment;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.MusicUtils;
import com.music.star.tag.utils.Utils;

import java.io.File;
import java.util.ArrayList;

/**
 * 특정 앨범 아이템을 선택했을 때 보여주기 위한 화면
 */

public class AlbumInfoFragment extends MusicSongBaseFragment {
    /**
     * Album id taken from the "TID" argument; it stays 0 when no arguments were given, and both
     * tasks build their query arguments from it.
     */
    protected long tId = 0;
    protected MyApplication myApp;
    /**
     * Handed to the song adapter; nothing in this class adds to it, so it stays empty here.
     */
    ArrayList<String> mLikeKeys = new ArrayList<>();
    private ImageView iv_albuminfo;
    private ImageView iv_albuminfo_like;
    private TextView tv_albuminfo_albumname;
    private TextView tv_albuminfo_artistname;
    private View rootView;

    /**
     * Logs the index and name of every column in the external albums table, then closes the cursor
     * it opened.
     */
    void dumpQuery() {
        StringBuilder dumpStr = new StringBuilder();
        Uri uri;
        uri = Uri.parse("content://media/external/audio/playlists/");
        Cursor namecursor = getActivity().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, null, null, null);
        int col_count = namecursor.getColumnCount();
        dumpStr.append("num colume = " + col_count + "\n\n");

        for (int x = 0; x < col_count; x++) {
            dumpStr.append(x);
            dumpStr.append(":" + namecursor.getColumnName(x) + "\n");
        }

        namecursor.close();
        Logger.i("devlog", dumpStr.toString());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_albuminfo, null);

        Bundle arg = getArguments();
        if (arg != null) {
            tId = arg.getLong("TID", 0);
        }


        iv_albuminfo = rootView.findViewById(R.id.iv_albuminfo);
        iv_albuminfo_like = rootView.findViewById(R.id.iv_albuminfo_like);
        tv_albuminfo_albumname = rootView.findViewById(R.id.tv_albuminfo_albumname);
        tv_albuminfo_artistname = rootView.findViewById(R.id.tv_albuminfo_artistname);

        iv_albuminfo_like.setVisibility(View.GONE);



        // The song task is started only after setListViewAdapter, because its onPostExecute casts
        // and fills the adapter created there.
        new AlbumInfoTask().execute();
        setListViewAdapter();
        new SongLoadTask().execute();

        // myApp is read in onStart, which runs after onCreateView, so assigning it here is early
        // enough.
        myApp = (MyApplication) getActivity().getApplicationContext();

        isViewCheckButton(true);

        return rootView;
    }

    @Override
    protected void refreshListView() {
        //no need in this fragment.
    }

    @Override
    public void onDestroy() {
        try {
            // Any exception here is caught and logged, including a drawable that is not a
            // BitmapDrawable or is missing, so teardown still reaches super.onDestroy.
            if (((BitmapDrawable) iv_albuminfo.getDrawable()).getBitmap() != null) {// 이미지가 있다면
                if (!((BitmapDrawable) iv_albuminfo.getDrawable()).getBitmap().isRecycled()) {
                    ((BitmapDrawable) iv_albuminfo.getDrawable()).getBitmap().recycle();
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // The flag is cleared before reloading, so one tag update triggers a single ad and a
            // single reload of the header and song list.
            if (myApp.isTagUpdate()) {
                ((MainActivity) getActivity()).displayInterstitial();
                myApp.setTagUpdate(false);
                new AlbumInfoTask().execute();
                new SongLoadTask().execute();
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    protected void setListViewAdapter() {
        listView = (ListView) rootView.findViewById(R.id.lv_albuminfo);
        adapter = new SongListAdapter(getActivity(), R.layout.adapter_song,
                songList, 1, mLikeKeys, getActivity(), this);
        // The adapter starts on the current songList; SongLoadTask later replaces its data and the
        // field together.
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        listSelectorDrawable = listView.getSelector();
    }


    private class SongLoadTask extends
            AsyncTask<Void, Void, ArrayList<SongData>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<SongData> doInBackground(Void... params) {
            // Starts empty so a failed query still returns an empty list rather than null.
            ArrayList<SongData> albumSongs = new ArrayList<>();
            try {
                String selection;
                String[] selectionArgs;

                //선택된 아이디로부터 곡 리스트를 추출한다.
                selection = MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.ALBUM_ID + "=?";
                selectionArgs = new String[]{tId + ""};
                albumSongs = MusicUtils.getSongListForDB(getActivity(), selection, selectionArgs, MediaStore.Audio.Media.TRACK);

                // Marks the loaded list as the album list in the inherited mSongListName field.
                mSongListName = "list_album"; // 현재 곡의 플레이리스트 이름을 지정해줌.
            } catch (Exception e) {
                Logger.error(e);
            }
            return albumSongs;
        }

        @Override
        protected void onPostExecute(ArrayList<SongData> result) {
            super.onPostExecute(result);
            ((SongBaseAdapter) adapter).setSongDataList(result);
            adapter.notifyDataSetChanged();

            songList = result;
        }
    }


    /*
     * ============================================
     * 선택된 앨범내부 아이템에 대한 인포를 반환
     * ============================================
     */
    private class AlbumInfoTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Filled on the background thread and read in onPostExecute.
         */
        private AlbumData mAlbumData;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            String selection = MediaStore.Audio.Media._ID + "=?";
            String[] selectionArgs = {tId + ""};
            Bitmap b = null;
            try {
                // The _ID=? selection is passed, with tId as its argument, to the album lookup in
                // MusicUtils.
                mAlbumData = MusicUtils.getAlbumInfoForDB(getActivity(), selection, selectionArgs, null);

                // Cover is tried in order: the bitmap from getAlbumBitmap, then the file at the
                // album path decoded with decodeReduceFile, otherwise null.
                b = MusicUtils.getAlbumBitmap(getActivity(), tId);
                if (b != null) {
                    return b;
                } else {
                    String albumPath = MusicUtils.getAlbumPath(getActivity(), tId + "");
                    if (albumPath != null) {
                        File f = new File(albumPath);
                        if (f.exists()) {
                            b = Utils.decodeReduceFile(f);
                        }
                    }
                }

            } catch (Exception e) {
                Logger.error(e);
            }
            return b;
        }

        private void startAnim() {

        }

        @Override
        protected void onPostExecute(Bitmap b) {
            try {
                // If mAlbumData is null this setText throws; the exception is caught and logged,
                // so the cover is not set either.
                tv_albuminfo_albumname.setText(mAlbumData.getAlbum());
                tv_albuminfo_artistname.setText(mAlbumData.getArtist());
                if (b != null) {
                    iv_albuminfo.setImageBitmap(Utils.getRoundedCornerBitmap(b, 8));
                } else {
                    // Without a cover, the drawable named by the theme attribute
                    // baseAlbumMiddleDrawable is decoded and shown with the same corner rounding.
                    TypedValue typedValue = new TypedValue();
                    getActivity().getTheme().resolveAttribute(R.attr.baseAlbumMiddleDrawable, typedValue, true);
                    Bitmap defaultBitmap = BitmapFactory.decodeResource(getActivity().getResources(), typedValue.resourceId);
                    iv_albuminfo.setImageBitmap(Utils.getRoundedCornerBitmap(defaultBitmap, 8));
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            super.onPostExecute(b);
        }
    }
}
