/*
 * Fills a settings choice list, such as the theme picker, with rows that each hold a name and a
 * radio button. The radio button's checked state mirrors SettingData.isSelect, so the selection is
 * only read here and whoever changes it must refresh the list. The row layout comes from the
 * resource id given to the constructor and must contain the two view ids looked up in getView.
 * Recycled rows carry their ViewHolder in the tag.
 */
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
     * Reassigned on every getView call, so it only ever holds the holder of the row being bound
     * right now.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            // The parent is passed for layout parameters but attachToRoot is false, because the
            // list adds the row itself.
            rowView = mInflater.inflate(nResource, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_adapter_radio_dialog_title = (TextView) rowView.findViewById(R.id.tv_adapter_radio_dialog_title);
            mViewHolder.rb_adapter_radio_dialog = (RadioButton) rowView.findViewById(R.id.rb_adapter_radio_dialog);
            rowView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) rowView.getTag();
        }
        try {
            SettingData setting = getItem(position);
            mViewHolder.tv_adapter_radio_dialog_title.setText(setting.getName());
            // Both branches set the state so a recycled radio button never keeps the previous
            // row's check.
            if (setting.isSelect()) {
                mViewHolder.rb_adapter_radio_dialog.setChecked(true);
            } else {
                mViewHolder.rb_adapter_radio_dialog.setChecked(false);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return rowView;
    }

    /**
     * Replaces the list by reference without notifying, so the change shows on the next redraw.
     */
    public void setPlaylistList(ArrayList<SettingData> themeList) {
        this.mThemeList = themeList;
    }

    final static class ViewHolder {
        protected TextView tv_adapter_radio_dialog_title;
        protected RadioButton rb_adapter_radio_dialog;
    }
}
