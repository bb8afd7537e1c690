/*
 * Declares an activity whose onCreate only runs the base setup and sets no content view.
 */
package com.music.star.tag;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class UrlSchemeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
