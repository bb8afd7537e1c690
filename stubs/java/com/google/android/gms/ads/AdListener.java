// Stand-in for the ad SDK's AdListener: banner events, no-op by default.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
