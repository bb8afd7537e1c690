// Stand-in for the ad SDK's AdSize (no ad service here): an opaque size; the stand-in AdView has a fixed height.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize();
	}
}
