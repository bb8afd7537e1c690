/*
 * Shows a dialog's list of string choices, turning two marker values into bracketed labels and,
 * for the lyrics type, moving long values into a separate lyric layout. Each bind first resets
 * both layouts' visibility, then picks the text view from the value and mType, so a recycled row
 * never keeps the layout chosen for its previous value. mType is fixed at construction and
 * compared against TagSelectButtonDialogFragment.TAG_SELECT_TYPE_LYRICS.
 */
package com.music.star.tag.adapter.etc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.music.star.startag.R;
import com.music.star.tag.fragment.dialog.TagSelectButtonDialogFragment;
import com.music.star.tag.utils.Logger;

import java.util.ArrayList;

public class TagSelectButtonDialogAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ViewHolder mViewHolder;
	private ArrayList<String> mList;
	private int nResource;
    /**
     * Only the lyrics constant changes how rows render; every other type shows each value plainly
     * in the normal text view.
     */
    private int mType;

	public TagSelectButtonDialogAdapter(Context context, int resource, ArrayList<String> values, int type) {

		mContext = context;
		mList = values;
		nResource = resource;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mType = type;
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public String getItem(int position) {

		return mList.get(position);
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

			mViewHolder.tv_adapter_select_item = convertView.findViewById(R.id.tv_adapter_select_item);
			mViewHolder.tv_adapter_select_lyric_item = convertView.findViewById(R.id.tv_adapter_select_lyric_item);
			mViewHolder.rl_adapter_select_layout = convertView.findViewById(R.id.rl_adapter_select_layout);
			mViewHolder.rl_adapter_select_lyric_layout = convertView.findViewById(R.id.rl_adapter_select_lyric_layout);

			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			final String value = getItem(position);

			// Reset on every bind; without it a recycled row that last showed a long lyric would
			// keep the normal layout hidden.
			mViewHolder.rl_adapter_select_lyric_layout.setVisibility(View.GONE);
			mViewHolder.rl_adapter_select_layout.setVisibility(View.VISIBLE);

			// The marker "-1" is shown as the keep string resource in parentheses instead of the
			// raw value.
			if ("-1".equals(value)) {
				mViewHolder.tv_adapter_select_item.setText("(" + mContext.getString(R.string.tag_button_keep) + ")");
			} else if (("_" + mContext.getString(R.string.tag_button_input) + "_").equals(value)) {
				mViewHolder.tv_adapter_select_item.setText("(" + mContext.getString(R.string.tag_button_input) + ")");
			} else {
                if(mType==TagSelectButtonDialogFragment.TAG_SELECT_TYPE_LYRICS) {
                    // Example: an 11-character value goes to the lyric layout, while a value of 10
                    // characters stays in the normal text view.
                    if (value.length() > 10) {
                        mViewHolder.rl_adapter_select_layout.setVisibility(View.GONE);
                        mViewHolder.rl_adapter_select_lyric_layout.setVisibility(View.VISIBLE);
                        mViewHolder.tv_adapter_select_lyric_item.setText(value);
                    } else {
                        mViewHolder.tv_adapter_select_item.setText(value);
                    }
                }else{
                    mViewHolder.tv_adapter_select_item.setText(value);
                }
			}
		} catch (Exception e) {
			// A null value in the lyrics branch throws at value.length() and is logged here,
			// leaving the row with the layout visibility reset above.
			Logger.error(e);
		}

		return convertView;
	}

	final static class ViewHolder {

		protected TextView tv_adapter_select_item;
		protected RelativeLayout rl_adapter_select_layout;
		protected TextView tv_adapter_select_lyric_item;
		protected RelativeLayout rl_adapter_select_lyric_layout;
	}
}
