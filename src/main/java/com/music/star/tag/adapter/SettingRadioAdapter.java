package com.music.star.tag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.music.star.startag.R;
import com.music.star.tag.data.SettingData;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;

/**
 * setting 테마변경용Adapter
 */
public class SettingRadioAdapter extends BaseAdapter {
    private ArrayList<SettingData> mThemeList;
    /**
     * Holder shared through a field. It is reassigned on every getView, so it is valid only within
     * that call.
     */
    private ViewHolder mViewHolder;
    private LayoutInflater mInflater;
    private int nResource;

    /**
     * 테마변경용 생성자
     *
     * @param context
     * @param resource
     * @param themeList
     */
    public SettingRadioAdapter(Context context, int resource, ArrayList<SettingData> themeList) {
        this.mThemeList = themeList;
        this.nResource = resource;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mThemeList.size();
    }

    @Override
    public SettingData getItem(int position) {
        return mThemeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertViewAllShuffle = convertView;
        if (convertViewAllShuffle == null) {
            // Inflating against parent with attachToRoot false keeps the layout's root params
            // without adding the view.
            convertViewAllShuffle = mInflater.inflate(nResource, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_adapter_radio_dialog_title = (TextView) convertViewAllShuffle.findViewById(R.id.tv_adapter_radio_dialog_title);
            mViewHolder.rb_adapter_radio_dialog = (RadioButton) convertViewAllShuffle.findViewById(R.id.rb_adapter_radio_dialog);
            convertViewAllShuffle.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertViewAllShuffle.getTag();
        }
        try {
            SettingData index = getItem(position);
            mViewHolder.tv_adapter_radio_dialog_title.setText(index.getName());
            // The check state is set both ways because a recycled row keeps its previous checked
            // state.
            if (index.isSelect()) {
                mViewHolder.rb_adapter_radio_dialog.setChecked(true);
            } else {
                mViewHolder.rb_adapter_radio_dialog.setChecked(false);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return convertViewAllShuffle;
    }

    /**
     * Replaces the backing list without a refresh; call notifyDataSetChanged afterwards.
     */
    public void setPlaylistList(ArrayList<SettingData> playlistList) {
        this.mThemeList = playlistList;
    }

    final static class ViewHolder {
        protected TextView tv_adapter_radio_dialog_title;
        protected RadioButton rb_adapter_radio_dialog;
    }
}
