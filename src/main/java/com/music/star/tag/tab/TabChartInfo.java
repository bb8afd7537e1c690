package com.music.star.tag.tab;

import android.os.Bundle;

/**
 * Describes one pager tab: its shown title, the fragment class for the page and its arguments.
 * The last constructor argument is a short id that nothing reads.
 */
public class TabChartInfo {
	private String title;
	private Class<?> clss;
	private Bundle args;

	public TabChartInfo(String title, Class<?> clss, Bundle args, String tag) {
		this.title = title;
		this.clss = clss;
		this.args = args;
	}

	public Class<?> getClss() {
		return clss;
	}

	public Bundle getArgs() {
		return args;
	}

	/**
	 * Returns the tab's title, which the pager shows as its page title.
	 */
	public String getTag() {
		return title;
	}
}
