/*
 * Mutable holder for one genre: a long id and its name, both set through setters.
 */
package com.music.star.tag.data;

public class GenreData
{
	long id;
	String name;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
