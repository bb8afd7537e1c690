/*
 * Supplies the rows of a left-side menu list from a list of LeftMenuModel entries, each row
 * showing an icon, a title and an indicator view. getView reuses recycled rows through a Holder
 * kept in the row's tag, then sets the icon, title text and title colour from the model. The
 * selected row shows the indicator and takes a theme colour only while isIndicate is true.
 * setDataList and setIsIndicate take effect on the next redraw.
 */
package com.music.star.tag.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.star.startag.R;
import com.music.star.tag.data.LeftMenuModel;
import com.music.star.tag.utils.Logger;

import java.util.List;

public class LeftMenuAdapter extends BaseAdapter {
    /**
     * When false, every row hides the indicator and uses the normal text colour, including the
     * selected row.
     */
    private boolean isIndicate = true;//是否显示指示线
    private Context context = null;
    private List<LeftMenuModel> dataList = null;

    /**
     * The list is stored by reference, not copied; getCount and getView read it directly, so it
     * must not be null.
     */
    public LeftMenuAdapter(Context context, List<LeftMenuModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    public List<LeftMenuModel> getDataList() {
        return dataList;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.left_menu_item_layout, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.left_menu_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.left_menu_item_title);
            holder.indicate = convertView.findViewById(R.id.left_menu_item_indicate);
            // Keeping the holder in the tag lets a recycled row skip the findViewById lookups in
            // the else branch.
            convertView.setTag(holder);
        }
        else {
            holder = (Holder) convertView.getTag();
        }
        try {
            LeftMenuModel model = dataList.get(position);
            // The icon is set visible again in the else branch because a recycled row may still be
            // hidden from an expanded item.
            if (model.isExpand()) {
                holder.icon.setVisibility(View.GONE);
            }
            else {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(model.getIconRes());
            }
            holder.title.setText(model.getTitle());
            // Both branches set the indicator and the colour so a recycled row never keeps the
            // previous row's look. resolveAttribute with resolveRefs true yields the colour
            // resource id, which getColor then loads.
            if (model.isSelected() && isIndicate) {
                holder.indicate.setVisibility(View.VISIBLE);
                TypedValue value = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.leftmenuTitleTextColor, value, true);
                holder.title.setTextColor(context.getResources().getColor(value.resourceId));
            }
            else {
                holder.indicate.setVisibility(View.GONE);
                TypedValue value = new TypedValue();
                context.getTheme().resolveAttribute(R.attr.leftmenuTextColor, value, true);
                holder.title.setTextColor(context.getResources().getColor(value.resourceId));
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return convertView;
    }

    /**
     * Only swaps the reference; the list shows the new data once it redraws or
     * notifyDataSetChanged is called.
     */
    public void setDataList(List<LeftMenuModel> dataList) {
        this.dataList = dataList;
    }

    public void setIsIndicate(boolean isIndicate) {
        this.isIndicate = isIndicate;
    }

    /**
     * Caches the three child views of one row so they are looked up once per inflated row.
     */
    class Holder {
        ImageView icon = null;
        TextView title = null;
        View indicate = null;
    }
}
