/*
 * Lists albums for several screens, with the query chosen from the UI_TYPE argument: an artist's
 * albums, a genre's albums, a keyword search, or all albums. onCreateView reads the arguments,
 * creates the list adapter, then starts a background task that queries the media store and hands
 * the albums to the adapter on the UI thread. refreshListView reruns that task with an
 * image-reload flag set. Tapping an album opens a new activity carrying its id and title.
 */
package com.music.star.tag.fragment.album;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.music.star.startag.R;
import com.music.star.tag.FrogActivity;
import com.music.star.tag.MainActivity;
import com.music.star.tag.adapter.album.AlbumListAdapter;
import com.music.star.tag.common.UIConstants;
import com.music.star.tag.data.AlbumData;
import com.music.star.tag.fragment.MusicFragment;
import com.music.star.tag.utils.Logger;
import com.music.star.tag.utils.MusicUtils;

import java.util.ArrayList;

public class AlbumListFragment extends MusicFragment implements AdapterView.OnItemClickListener {
    public ImageButton ib_top_star;


    public ArrayList<AlbumData> albumData = new ArrayList<AlbumData>();

    /**
     * Selects the query in LocalAlbumLoadTask; the default 0 falls through to the all-albums
     * query.
     */
    protected int type = 0;
    int orderType = 0;
    /**
     * Artist or genre id that the artist and genre queries filter on.
     */
    protected long pId = 0;
    protected String mGenreName = "";
    /**
     * Search text; Bundle.getString can overwrite the "" default with null, which the search
     * branch checks for.
     */
    String mKeyword = "";
    ArrayList<String> mLikeArtistKeys;


    private View rootView;


    /**
     * Looks the check button up in the hosting activity's layout, not in this fragment's view, and
     * shows or hides it.
     */
    public void isViewCheckButton(boolean visible) {
        ImageButton ib = (ImageButton) getActivity().findViewById(R.id.ib_actionbar_check);
        if (visible) {
            ib.setVisibility(View.VISIBLE);
        } else {
            ib.setVisibility(View.GONE);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //init an adapter and a layout
        rootView = inflater.inflate(R.layout.fragment_albumlist_list, null);

        Bundle arg = getArguments();
        if (arg != null) {
            // Each key falls back to 0 when absent, while the two strings become null.
            pId = arg.getLong("PARENT_ID", 0);
            type = arg.getInt("UI_TYPE", 0);
            orderType = arg.getInt("ORDER_TYPE", 0);
            mGenreName = arg.getString("TITLE_NAME");
            mKeyword = arg.getString("SEARCH_KEYWORD");
        }

        // 생성
        setListViewAdapter();

        //init the album loader
        new LocalAlbumLoadTask(false).execute();


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ((AlbumListAdapter) adapter).dispose();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        Intent i = new Intent();
        i.setClass(getActivity(), FrogActivity.class);
        i.putExtra("homebutton", UIConstants.HOMEBUTTON_BACK);
        i.putExtra("UI_TYPE", UIConstants.TYPE_MENU_ALBUM_SONGS);
        // Passes the adapter's item id for the tapped row as "TID", with the album name as the
        // title and the album-songs UI type.
        i.putExtra("TID", adapter.getItemId(position));
        i.putExtra("TITLE_NAME",
                ((AlbumData) (adapter.getItem(position))).getAlbum());
        Logger.d("uilog", "albumlist : " + ((MainActivity) getActivity()).getLeftIndiType());
        try {
            i.putExtra("LEFT_TYPE", ((MainActivity) getActivity()).getLeftIndiType());
        } catch (Exception e) {
            Logger.error(e);
        }
        getActivity().startActivity(i);
    }

    @Override
    public void refreshListView() {
        Logger.i("devlog", "AlbumListFragment refreshListView  :::::: ");
        // Unlike the first load from onCreateView, this run tells the adapter to reload images.
        new LocalAlbumLoadTask(true).execute();
    }

    @Override
    protected void setListViewAdapter() {
        listView = (ListView) rootView.findViewById(R.id.lv_album_list);
        listView.setTextFilterEnabled(true);

        listView.setOnItemClickListener(this);


        adapter = new AlbumListAdapter(getActivity(), R.layout.adapter_albumlist_list, albumData, mLikeKeys, getActivity());
        listView.setAdapter(adapter);
    }


    private class LocalAlbumLoadTask extends AsyncTask<Void, Void, ArrayList<AlbumData>> {
        /**
         * Only forwarded to the adapter in onPostExecute; the query itself does not depend on it.
         */
        boolean isImgReload = false;

        public LocalAlbumLoadTask(boolean isImgReload) {
            this.isImgReload = isImgReload;
        }


        @Override
        protected ArrayList<AlbumData> doInBackground(Void... params) {
            // Returned as is when the search keyword is blank or a query throws, so the adapter
            // always receives a list.
            ArrayList<AlbumData> albumList = new ArrayList<AlbumData>();
            try {
                if (type == UIConstants.TYPE_MENU_ARTIST_ALBUMS) {// 아티스트->앨범 일경우,
                    // Above API 28 the artist query sorts by ALBUM_ID descending; older versions
                    // sort by _ID descending.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        albumList = MusicUtils.getAlbumListForArtistDB(getActivity(), null, null, MediaStore.Audio.Albums.ALBUM_ID + " DESC", pId);
                    } else {
                        albumList = MusicUtils.getAlbumListForArtistDB(getActivity(), null, null, MediaStore.Audio.Albums._ID + " DESC", pId);
                    }
                } else if (type == UIConstants.TYPE_MENU_GENRE_ALBUMS) {
                    String selection;
                    String[] selectionArgs;
                    // From API 30 the genre lookup goes through getAlbumListForGenreId; older
                    // versions filter with a subquery on audio_meta and audio_genres_map.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        albumList = MusicUtils.getAlbumListForGenreId(getActivity(), null, null, MediaStore.Audio.Artists.Albums.ALBUM, pId);
                    } else {
                        // Keeps albums whose _ID appears as the ALBUM_ID of a song mapped to genre
                        // pId; for pId 7 the argument is "7".
                        selection = MediaStore.Audio.Media._ID + " IN (SELECT (audio_meta." + MediaStore.Audio.Media.ALBUM_ID + ") " + MediaStore.Audio.Media.ALBUM_ID + " FROM audio_meta, audio_genres_map WHERE audio_genres_map.genre_id=? AND audio_genres_map.audio_id=audio_meta._id)";
                        selectionArgs = new String[]{pId + ""};
                        albumList = MusicUtils.getAlbumListForDB(getActivity(), selection, selectionArgs, MediaStore.Audio.Artists.Albums.ALBUM);
                    }
                } else if (type == UIConstants.TYPE_MENU_SEARCH_ALBUMS) {
                    // A null, empty or all-space keyword returns the empty list without querying.
                    if (mKeyword == null || "".equals(mKeyword.trim())) {
                        return albumList;
                    }
                    //일반 검색일 경우에는 MediaStore.Audio.Media.ALBUM 에서만 like검색을 한다.
                    String selection = MediaStore.Audio.Media.ALBUM + " LIKE ?";
                    // The keyword is wrapped for a substring match: "love" becomes "%love%",
                    // matching any album name containing it, sorted ascending.
                    String[] selectionArgs = new String[]{"%" + mKeyword + "%"};
                    albumList = MusicUtils.getAlbumListForDB(getActivity(), selection, selectionArgs, MediaStore.Audio.Media.ALBUM + " ASC");
                } else {
                    // Any other type lists every album ordered by album name.
                    albumList = MusicUtils.getAlbumListForDB(getActivity(), null, null, MediaStore.Audio.Media.ALBUM);
                }
            } catch (Exception e) {
                Logger.error(e);
            }
            return albumList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(ArrayList<AlbumData> result) {
            super.onPostExecute(result);
            ((AlbumListAdapter) adapter).setAlbumList(result);
            ((AlbumListAdapter) adapter).setKeyword(mKeyword);
            ((AlbumListAdapter) adapter).setIsImgReload(this.isImgReload);
            adapter.notifyDataSetChanged();
        }
    }

}
