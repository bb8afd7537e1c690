/*
 * Shows a list of albums, each row with the album name, the artist and a cover image loaded by
 * album id through ImageLoaderNew. When a search keyword is set, the album name is drawn with that
 * keyword in the highlight colour; otherwise it is shown plainly. The inherited mIsImgReload flag
 * chooses between DisplayReloadImage and DisplayImage. The data, keyword and like list are swapped
 * by setters without notifying the list, and dispose clears the image loader's cache.
 */
package com.music.star.tag.adapter.album;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoaderNew;
import com.music.star.startag.R;
import com.music.star.tag.common.util.PlayerStringUtil;
import com.music.star.tag.data.AlbumData;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;

public class AlbumListAdapter extends AlbumBaseAdapter {
    /**
     * Reassigned on each getView call and holds only the holder of the row being bound.
     */
    private ViewHolder mViewHolder;
    private int nResource;
    private LayoutInflater mInflater;
    public ArrayList<String> mLikeKeys = new ArrayList<String>();
    private ImageLoaderNew imageLoaderLazyList = null;
    private String mKeyword = "";

    public AlbumListAdapter(Context context, int resource, ArrayList<AlbumData> albumDatas, ArrayList<String> likeKeys, Activity activity) {
        super(context);
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.nResource = resource;
        this.albumDatas = albumDatas;
        this.mLikeKeys = likeKeys;
        // Uses mContext, so it must come after super(context) has set it.
        this.imageLoaderLazyList = new ImageLoaderNew(mContext, 0);
        this.mActivity = activity;
    }

    /**
     * Clears only the image cache; the album and like lists are left as they are.
     */
    public void dispose() {
        if (imageLoaderLazyList != null)
            imageLoaderLazyList.clearCache();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem and getItemId do not check for null.
        return albumDatas != null ? albumDatas.size() : 0;
    }

    @Override
    public AlbumData getItem(int position) {
        return albumDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the albums' own ids, not positions.
        return albumDatas.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = mInflater.inflate(nResource, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_adapter_singername = (TextView) rowView.findViewById(R.id.tv_adapter_singername);
            mViewHolder.tv_adapter_albumname = (TextView) rowView.findViewById(R.id.tv_adapter_albumname);
            mViewHolder.iv_adapter_album = (ImageView) rowView.findViewById(R.id.iv_adapter_album);
            mViewHolder.iv_adapter_album_like = (ImageView) rowView.findViewById(R.id.iv_adapter_album_like);
            mViewHolder.ll_song_adapter_more = (RelativeLayout) rowView.findViewById(R.id.ll_song_adapter_more);
            rowView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) rowView.getTag();
        }
        try {
            AlbumData album = getItem(position);
            String albumName = album.getAlbum();
            // A null or empty keyword means plain text; otherwise the name, the keyword and the
            // highlight colour are handed to changeKeywordColor.
            if (mKeyword != null && !"".equals(mKeyword))
                PlayerStringUtil.changeKeywordColor(mViewHolder.tv_adapter_albumname, albumName, mKeyword, mContext.getResources().getColor(R.color.holo_background_item_blue));
            else
                mViewHolder.tv_adapter_albumname.setText(album.getAlbum());
            // The artist text is always reset, so a recycled row never shows the previous artist.
            mViewHolder.tv_adapter_singername.setText(album.getArtist());
            // The image key is the album id turned into text, so album 42 is looked up as "42".
            if (mIsImgReload) {
                imageLoaderLazyList.DisplayReloadImage(mContext, "" + album.getId(), mViewHolder.iv_adapter_album);
            } else {
                imageLoaderLazyList.DisplayImage(mContext, "" + album.getId(), mViewHolder.iv_adapter_album);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return rowView;
    }

    /**
     * Swaps the list by reference; the change shows after notifyDataSetChanged or the next redraw.
     */
    public void setAlbumList(ArrayList<AlbumData> albumList) {
        this.albumDatas = albumList;
    }

    /**
     * Takes effect on the next bind; an empty string turns highlighting off.
     */
    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public void setLikeKeyList(ArrayList<String> likeList) {
        this.mLikeKeys = likeList;

    }

    /**
     * One holder per inflated row, keeping the views found in getView.
     */
    protected final static class ViewHolder {
        protected TextView tv_adapter_singername;
        protected TextView tv_adapter_albumname;
        protected ImageView iv_adapter_album;
        protected ImageView iv_adapter_album_like;
        protected RelativeLayout ll_song_adapter_more;
    }
}
