/*
 * Supplies rows that each show one AutoImageData's image, loaded from its URL with Picasso into
 * the row's ImageView. The scale mode is read once in the constructor from the "SETTING"
 * preferences and applied the same way to every bound row. The theme's album drawable serves as
 * both placeholder and error image. The backing list is held by reference and can be swapped
 * through setAlbumList, after which the hosting view must be refreshed by the caller.
 */
package com.music.star.tag.adapter.etc;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.music.star.startag.R;
import com.music.star.tag.common.SharedPreferencesConstants;
import com.music.star.tag.data.AutoImageData;
import com.music.star.tag.utils.Logger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AutoImageAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Holder of the row currently being bound; every getView call reassigns it before use, so it
	 * means nothing outside that call.
	 */
	private ViewHolder mViewHolder;

	public ArrayList<AutoImageData> albumDatas = new ArrayList<>();
	public Context mContext;
	private int nResource;
	private ImageLoader imageLoaderLazyList;

    int type = 0;

	public AutoImageAdapter(Context context, int resource, ArrayList<AutoImageData> mAlbumList) {

		mContext = context;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		nResource = resource;
		albumDatas = mAlbumList;
		
		imageLoaderLazyList = new ImageLoader(mContext);	

		SharedPreferences pref = this.mContext.getSharedPreferences("SETTING", Context.MODE_PRIVATE);
		// Read only here, so a preference change made after construction takes effect only when a
		// new adapter is built.
		type = pref.getInt("tag_image_setting", SharedPreferencesConstants.IMAGE_BASE);
	}
	
	/**
	 * Clears only the lazylist loader's cache; nothing here touches Picasso.
	 */
	public void dispose(){
		if(imageLoaderLazyList!=null)
		imageLoaderLazyList.clearCache();
		
	}

	@Override
	public int getCount() {

		return albumDatas != null ? albumDatas.size() : 0;
	}

	@Override
	public AutoImageData getItem(int position) {

		// No null or range check; getCount reports 0 for a null list, so the list view does not
		// ask for items then.
		return albumDatas.get(position);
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

			mViewHolder.iv_adapter_album = convertView.findViewById(R.id.iv_adapter_album);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			final AutoImageData albumData = getItem(position);

			// Values other than the two crop constants, including the IMAGE_BASE default, set no
			// scale type, so the row keeps the one from the inflated layout.
			switch (type){
			   case SharedPreferencesConstants.IMAGE_CENTER_CROP:
                   mViewHolder.iv_adapter_album.setScaleType(ImageView.ScaleType.CENTER_CROP);
			       break;
               case SharedPreferencesConstants.IMAGE_CENTER_INSIDE:
                   mViewHolder.iv_adapter_album.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                   break;
			}

			final TypedValue typedValue = new TypedValue();
			mContext.getTheme().resolveAttribute(R.attr.baseAlbumMiddleDrawable, typedValue, true);
			// Appending "" turns a null URL into the string "null", so load never receives null;
			// the resolved theme drawable is shown while loading and on failure.
			Picasso.get().load(albumData.getImgUrl()+"").placeholder(typedValue.resourceId).error(typedValue.resourceId).into(mViewHolder.iv_adapter_album);

		} catch (Exception e) {
			// Any failure while binding is logged and the row is still returned, so the list keeps
			// drawing.
			Logger.error(e);
		}

		return convertView;
	}

	/**
	 * Replaces only the reference; it does not call notifyDataSetChanged.
	 */
	public void setAlbumList(ArrayList<AutoImageData> albumDatas) {
		this.albumDatas = albumDatas;
	}

	protected final static class ViewHolder {
		protected ImageView iv_adapter_album;
	}
}
