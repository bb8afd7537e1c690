// Replacement for LazyList's ImageLoader: holds loaded images in memory; clearCache empties them.
package com.fedorvlasov.lazylist;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

	private final Map<String, Bitmap> memoryCache = new HashMap<>();

	public ImageLoader(Context context) {
	}

	public void clearCache() {
		memoryCache.clear();
	}
}
