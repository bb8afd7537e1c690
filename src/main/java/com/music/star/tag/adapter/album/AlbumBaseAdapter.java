/*
 * Base class for album list adapters, holding the album data, the host activity and the
 * application object, and handling the per-row pop-up menu. Its own BaseAdapter methods describe
 * an empty list, and subclasses such as AlbumListAdapter override them. onPopupClick builds a menu
 * with one video-search item carrying the row position; picking it calls onItemSelected, which
 * runs doActionMovie for that album. doActionArtistMove opens the artist screen for a row.
 */
package com.music.star.tag.adapter.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.music.star.startag.R;

import com.music.star.tag.FrogActivity;
import com.music.star.tag.MainActivity;
import com.music.star.tag.MyApplication;
import com.music.star.tag.common.UIConstants;
import com.music.star.tag.data.AlbumData;
import com.music.star.tag.quickaction.ActionItemCont;
import com.music.star.tag.quickaction.QuickAction;
import com.music.star.tag.quickaction.newpopupmenu.MenuItem;
import com.music.star.tag.quickaction.newpopupmenu.PopupMenu;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;

public class AlbumBaseAdapter extends BaseAdapter implements ActionItemCont, PopupMenu.OnItemSelectedListener {
    /**
     * Set by subclasses; doActionArtistMove casts it to MainActivity.
     */
    public Activity mActivity;
    public Context mContext;
    public QuickAction quickAction = null;
    public boolean mIsImgReload = false;
    public ArrayList<AlbumData> albumDatas = new ArrayList<AlbumData>();
    protected MyApplication myApp;

    protected int adapterPosition = 0;

    public AlbumBaseAdapter(Context context) {
        this.mContext = context;
        // Requires the application object to be a MyApplication, or the cast throws in the
        // constructor.
        myApp = (MyApplication) context.getApplicationContext();
    }

    private void doActionArtistMove(int position) {
        try {
            // The artist id is kept as text; a non-numeric value throws here, is caught below, and
            // no screen opens.
            long mArtistId = Long.parseLong(albumDatas.get(position).getArtist_id());
            String title = albumDatas.get(position).getArtist();
            Intent intent = new Intent(mContext, FrogActivity.class);
            intent.putExtra("homebutton", UIConstants.HOMEBUTTON_BACK);
            intent.putExtra("UI_TYPE", UIConstants.TYPE_MENU_ARTIST_TAB);
            intent.putExtra("PARENT_ID", mArtistId);
            intent.putExtra("TITLE_NAME", title);
            // The left-menu type is optional: if the activity is not a MainActivity the cast
            // fails, is logged, and the intent still starts without it.
            try {
                intent.putExtra("LEFT_TYPE", ((MainActivity) mActivity).getLeftIndiType());
            } catch (Exception e) {
                Logger.error(e);
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void doActionMovie(int position) {
        // Starts empty so the fallback below has a query even if reading the album fails.
        String search = "";
        try {
            search = albumDatas.get(position).getAlbum();
            // android.intent.action.SEARCH 로 설정하면,유투브 검색 창으로 넘어감.
            Intent intent = new Intent(Intent.ACTION_SEARCH);
            intent.setPackage("com.google.android.youtube");
            intent.putExtra("query", search);
            // Needed because mContext may not be an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            // When the app search cannot start, the album name is URL-encoded into a web search
            // opened by a view intent.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/results?search_query=" + Uri.encode(search)));
            mContext.startActivity(intent);
            Logger.error(e);
        }
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void onItemSelected(MenuItem item) {
        // Only the video-search id is handled; the position read back comes from the menu item,
        // not from adapterPosition.
        if (item.getItemId() == ID_ACTION_MOVIE) {
            doActionMovie(item.getPosition());
        }
    }

    /**
     * The video search item carries the row's position, which onItemSelected reads back.
     */
    public void onPopupClick(View v, final int position) {
        PopupMenu popupMenu = new PopupMenu(mContext);
        popupMenu.setOnItemSelectedListener(this);
        popupMenu.add(ID_ACTION_MOVIE, R.string.action_movie, position).setIcon(mContext.getResources().getDrawable(R.drawable.ic_context_menu_search_normal));
        popupMenu.show(v);
    }

    /**
     * Read by subclasses in getView to pick the reload image path.
     */
    public void setIsImgReload(boolean isImgReload) {
        this.mIsImgReload = isImgReload;
    }
}
