package com.music.star.tag.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * An indeterminate progress dialog. It is created on the first viewDialog, so the constructor
 * may run before any window exists.
 */
public class StarProgressDialog
{
	private Context mContext;
	private ProgressDialog mDialog;

	public StarProgressDialog(Context context) {
		mContext = context;
	}

	public void viewDialog() {
		if (mDialog == null) {
			mDialog = new ProgressDialog(mContext);
			mDialog.setIndeterminate(true);
		}
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public void closeDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
