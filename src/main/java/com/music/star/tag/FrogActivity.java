package com.music.star.tag;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.music.star.startag.R;

/**
 * A secondary screen: the fragment for the intent's UI_TYPE under the action bar, titled with
 * TITLE_NAME; the home button goes back.
 */
public class FrogActivity extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		findViewById(R.id.ll_action_quick).setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.tv_action_title);
		title.setVisibility(View.VISIBLE);
		title.setText(getIntent().getStringExtra("TITLE_NAME"));
	}

	@Override
	public int getLeftIndiType() {
		return getIntent().getIntExtra("LEFT_TYPE", UI_HOME);
	}
}
