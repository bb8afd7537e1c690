/*
 * Hands out one shared pool that builds API implementations on first request and keeps them in a
 * map by interface. Only AutoImageSearchApi has an implementation, which sends an album search
 * over HttpURLConnection and returns the reply body.
 */
package com.music.star.tag.api;

import com.google.android.gms.common.util.IOUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates and keeps one implementation per API interface. The search service's address is the
 * system property startag.search.url.
 */
public class ApiPool {

	private static final ApiPool pool = new ApiPool();
	private final Map<Class<?>, Object> apis = new HashMap<>();

	public static ApiPool get() {
		return pool;
	}

	/**
	 * Synchronized so that two threads asking at once get the same instance; any interface other
	 * than AutoImageSearchApi gets null.
	 */
	public synchronized <T> T getApi(Class<T> clss) {
		if (!apis.containsKey(clss) && clss == AutoImageSearchApi.class) {
			apis.put(clss, new SearchApi());
		}
		return clss.cast(apis.get(clss));
	}

	private static class SearchApi implements AutoImageSearchApi {
		@Override
		public String getSpotifySearch(String query) throws Exception {
			String base = System.getProperty("startag.search.url", "https://api.spotify.com");
			// The query is URL-encoded, so spaces and symbols in tag words pass safely as one
			// parameter.
			URL url = new URL(base + "/v1/search?q=" + URLEncoder.encode(query, "UTF-8") + "&type=album");
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// A failing HTTP status makes getInputStream throw, so callers get an exception rather
			// than an error body.
			try (InputStream in = con.getInputStream()) {
				return new String(IOUtils.readInputStreamFully(in), "UTF-8");
			} finally {
				con.disconnect();
			}
		}
	}
}
