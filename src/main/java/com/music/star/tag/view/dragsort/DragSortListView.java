package com.music.star.tag.view.dragsort;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows can be moved and removed by touch. A touch that starts on one row and is
 * let go over another row after a vertical move calls drop(from, to); when the list scrolls under
 * the finger the row stays the same, so scrolling drops nothing. A horizontal swipe across a third
 * of the width calls remove(which). Both gestures are cancelled for the list, so no click follows.
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	public interface RemoveListener {
		void remove(int which);
	}

	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private int mDownPosition = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		mRemoveListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDownPosition != INVALID_POSITION) {
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			int from = mDownPosition;
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			mDownPosition = INVALID_POSITION;
			if (mRemoveListener != null && Math.abs(dx) > getWidth() / 3 && Math.abs(dx) > 2 * Math.abs(dy)) {
				cancelTouch(ev);
				mRemoveListener.remove(from);
				return true;
			}
			if (mDropListener != null && to != INVALID_POSITION && to != from && Math.abs(dy) > mTouchSlop) {
				cancelTouch(ev);
				mDropListener.drop(from, to);
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void cancelTouch(MotionEvent ev) {
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
	}
}
