/*
 * Items become text rows in one LinearLayout of the given orientation, each optionally followed by
 * a one-pixel gray separator. Each row keeps the position it was added at and reports it, with its
 * action id, to whatever click listener is set at click time. removeActionItem clears all rows and
 * restarts positions at zero.
 */
package com.music.star.tag.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup list of action items. Building it shows nothing; picking an item calls onItemClick and
 * dismisses, and every dismiss calls onDismiss.
 */
public class QuickAction extends PopupWindow {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private Context mContext;
	/**
	 * mTrack is the popup's content view; mCount is the position the next added row will get.
	 */
	private LinearLayout mTrack;
	private int mCount = 0;
	private OnActionItemClickListener mItemClickListener;

	public QuickAction(Context context, int orientation) {
		super(context);
		mContext = context;
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(orientation);
		setContentView(mTrack);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		// Being focusable and outside-touchable with a background set lets a tap outside the popup
		// dismiss it.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	// The popup keeps the window's default animation and look.
	public void setAnimStyle(int animStyle) {
	}

	public void setPopupType(int popupType) {
	}

	public void removeActionItem() {
		mTrack.removeAllViews();
		mCount = 0;
	}

	public void addActionItem(final ActionItem action, boolean isSeparator) {
		// The position is taken before the increment, so the first row is 0; separators are not
		// counted, so rows keep positions 0, 1, 2 even with separators between them.
		final int pos = mCount++;
		TextView tv = new TextView(mContext);
		tv.setText(action.getTitle());
		tv.setTextColor(Color.WHITE);
		// 12dp converted to pixels, for example 24 at density 2.0.
		int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
				}
				// The listener runs before dismiss, so the popup is still showing while it runs.
				dismiss();
			}
		});
		mTrack.addView(tv);
		if (isSeparator) {
			View separator = new View(mContext);
			separator.setBackgroundColor(Color.GRAY);
			// The separator is one pixel across the stacking direction: full width in a vertical
			// list, full height in a horizontal one.
			mTrack.addView(separator, mTrack.getOrientation() == LinearLayout.VERTICAL
					? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(final OnDismissListener listener) {
		super.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});
	}
}
