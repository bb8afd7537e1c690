package com.music.star.tag.api;

/**
 * Album image search; returns the service's raw JSON reply.
 */
public interface AutoImageSearchApi {
	String getSpotifySearch(String query) throws Exception;
}
