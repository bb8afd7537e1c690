// Replacement for LazyList's ImageLoaderNew: album art by MediaStore album id, loaded off the main
// thread through Picasso (with its memory cache); an album without art shows the theme's
// baseAlbumMiddleDrawable. The list type (0 albums, 1 artists, 2 songs) does not change loading.
package com.fedorvlasov.lazylist;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.ImageView;

import com.music.star.startag.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.HashSet;
import java.util.Set;

public class ImageLoaderNew {

	private final Set<Uri> loaded = new HashSet<>();

	public ImageLoaderNew(Context context, int type) {
	}

	public void DisplayImage(Context context, String albumId, ImageView imageView) {
		request(context, albumId).into(imageView);
	}

	// After a tag edit: skips the memory cache and stores the fresh art in its place.
	public void DisplayReloadImage(Context context, String albumId, ImageView imageView) {
		request(context, albumId).memoryPolicy(MemoryPolicy.NO_CACHE).into(imageView);
	}

	public void clearCache() {
		for (Uri uri : loaded)
			Picasso.get().invalidate(uri);
		loaded.clear();
	}

	private RequestCreator request(Context context, String albumId) {
		Uri uri = Uri.parse("content://media/external/audio/albumart/" + albumId);
		loaded.add(uri);
		TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.baseAlbumMiddleDrawable, typedValue, true);
		return Picasso.get().load(uri).placeholder(typedValue.resourceId).error(typedValue.resourceId);
	}
}
