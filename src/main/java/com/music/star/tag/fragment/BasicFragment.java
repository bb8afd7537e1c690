/*
 * Base fragment that passes action bar visibility checks on to a listener it can be given, and
 * offers empty hooks for subclasses to override.
 */
package com.music.star.tag.fragment;

import androidx.fragment.app.Fragment;

import com.music.star.tag.listener.OnActionBarCheckListener;

public class BasicFragment extends Fragment implements OnActionBarCheckListener {
	
	private OnActionBarCheckListener onActionBarCheckListener;
	
	public BasicFragment() {
		this.onActionBarCheckListener = null;
	}
	
	public void initActionBar(){}

	public void setAdapterData(String searchText){}

	public OnActionBarCheckListener getOnActionBarCheckListener() {
		return onActionBarCheckListener;
	}
	
	public void setOnActionBarCheckListener(OnActionBarCheckListener onActionBarCheckListener)
	{
		this.onActionBarCheckListener = onActionBarCheckListener;
	}
	
	public void onStartServiceConnection(){}

	/**
	 * With no listener set, which is the default, the call does nothing.
	 */
	@Override
	public void onCheckVisiable(boolean flag) {
		if(getOnActionBarCheckListener() != null){
			getOnActionBarCheckListener().onCheckVisiable(flag);
		}
	}
}
