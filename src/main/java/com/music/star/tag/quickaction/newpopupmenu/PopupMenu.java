/*
 * Items are kept in a list in add order; each show builds a fresh PopupWindow with one text row
 * per item, so items added after a show appear the next time it is shown. Picking a row closes
 * that popup and passes its MenuItem to the listener set at click time.
 */
package com.music.star.tag.quickaction.newpopupmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * An anchored popup of menu items in the order they were added. Picking an item dismisses the popup
 * and calls onItemSelected.
 */
public class PopupMenu {

	public interface OnItemSelectedListener {
		void onItemSelected(MenuItem item);
	}

	private Context mContext;
	private List<MenuItem> mItems = new ArrayList<MenuItem>();
	private OnItemSelectedListener mListener;

	public PopupMenu(Context context) {
		mContext = context;
	}

	public MenuItem add(int itemId, int titleResId) {
		return add(itemId, titleResId, -1);
	}

	/**
	 * The item is returned so the caller can chain setIcon before the menu is shown.
	 */
	public MenuItem add(int itemId, int titleResId, int position) {
		MenuItem item = new MenuItem(itemId, titleResId, position);
		mItems.add(item);
		return item;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mListener = listener;
	}

	/**
	 * Shows the menu under the anchor, aligned to its left edge.
	 */
	public void show(View anchor) {
		buildPopup().showAsDropDown(anchor);
	}

	/**
	 * Shows the menu under the action bar's overflow button, aligned to its right edge.
	 */
	public void showForActionbar(View anchor) {
		buildPopup().showAsDropDown(anchor, 0, 0, Gravity.END);
	}

	private PopupWindow buildPopup() {
		LinearLayout list = new LinearLayout(mContext);
		list.setOrientation(LinearLayout.VERTICAL);
		// The true argument makes the popup focusable, and with the background set below, a tap
		// outside dismisses it.
		final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		popup.setOutsideTouchable(true);
		// 12dp in pixels; each row's right padding is doubled to leave room after the title.
		int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
		for (final MenuItem item : mItems) {
			TextView row = new TextView(mContext);
			// getTitle returns a string resource id, so this calls setText(int), which resolves
			// the text from resources.
			row.setText(item.getTitle());
			row.setTextColor(Color.WHITE);
			row.setPadding(pad, pad, pad * 2, pad);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setCompoundDrawablePadding(pad);
			// A null icon leaves the row with no left drawable.
			row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The popup is closed before the listener runs, so anything the listener opens
					// does not appear under it.
					popup.dismiss();
					if (mListener != null) {
						mListener.onItemSelected(item);
					}
				}
			});
			list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return popup;
	}
}
