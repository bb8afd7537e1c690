/*
 * Mutable holder for one playlist's id, data, name and date added, filled only through setters.
 */
package com.music.star.tag.data;

public class PlayListData
{
	long id;
	String data;
	String name;
	String date_added;

	public void setId(long id) {
		this.id = id;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}
}
